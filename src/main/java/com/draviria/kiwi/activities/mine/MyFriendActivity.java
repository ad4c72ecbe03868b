/*
 * Shows the signed-in user's friend list, loaded from the server, and opens a one-to-one chat when
 * a row is tapped. onCreate reads an optional invite mode and task id from the intent extras,
 * wires the row click and the pull-to-refresh gesture, then starts the first load at once with the
 * spinner on. loadFriends sends a GET that reuses the application's cookie store and skips the
 * HTTP cache, and turns each returned entry into a Friend with its tag list. It then either
 * creates the adapter, passing the invite flag and task id, or swaps the new list into the
 * existing one. An empty array drops the adapter and shows the empty hint.
 */
package com.draviria.kiwi.activities.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draviria.kiwi.R;
import com.draviria.kiwi.activities.BaseActivity;
import com.draviria.kiwi.adapters.FriendsAdapter;
import com.draviria.kiwi.application.KiwiApplication;
import com.draviria.kiwi.models.Friend;
import com.draviria.kiwi.models.Tag;
import com.draviria.kiwi.utils.Const;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.yalantis.phoenix.PullToRefreshView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通讯录
 * <p/>
 * **********************************************
 * activity_my_friend.xml
 * intent:mFlagInviteFriend
 * intent:mTaskId
 * if mFlagInviteFriend is true,
 * it's purpose is to invite my some
 * friends participate in my current task.
 * else it is a common query friend list
 * *************************************************
 */

public class MyFriendActivity extends BaseActivity {

    /**
     * Filled by ViewUtils.inject in onCreate; this and the other annotated views are null before
     * that call.
     */
    @ViewInject(R.id.tvTitle)
    private TextView mTvTitle;

    @ViewInject(R.id.lvForFriend)
    private ListView mLvForFriend;              // 好友列表

    @ViewInject(R.id.ptrForFriend)
    private PullToRefreshView mPtrForFriend;    // PullToRefresh容器

    @ViewInject(R.id.tvEmptyHint)
    private TextView mTvEmptyHint;              // 空页面提示

    /**
     * True only when the extras carry the invite-mode boolean set to true; otherwise it stays
     * false. It is handed to the adapter when the adapter is created.
     */
    private boolean mFlagInviteFriend;

    /**
     * Read only in invite mode, otherwise left at 0; passed to the adapter constructor together
     * with the invite flag.
     */
    private int mTaskId;

    /**
     * Created on the first non-empty load and reused by later loads; set back to null when a load
     * returns no friends, so the next non-empty load builds and attaches a new one.
     */
    private FriendsAdapter mFriendsAdapter;

    /**
     * Replaced by a new list at the start of every successful response, so a refresh swaps the
     * data rather than appending to it.
     */
    private List<Friend> mDatas;

    @OnClick(R.id.btnBack)
    private void eventBack(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_friend);
        // Must come after setContentView so the annotated view ids can be found, and before any of
        // those fields is used below.
        ViewUtils.inject(this);
        Bundle _bundle = getIntent().getExtras();

        // getBoolean returns false when the key is absent, so missing or partial extras leave the
        // screen in plain friend-list mode.
        if (_bundle != null && _bundle.getBoolean(Const.INTENT_INVITE_FRIEND_MODE)) {
            mTaskId = _bundle.getInt(Const.INTENT_TASK_ID);
            mFlagInviteFriend = true;
        }

        mTvTitle.setText(R.string.my_friend);

        mLvForFriend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The Friend is read from the row view's tag rather than from the position; a row
                // without a tag does nothing on click.
                if (view.getTag() != null) {
                    Friend _friend = (Friend) view.getTag();

                    // The chat screen receives the friend's id, username and avatar as separate
                    // extras, not the Friend object itself.
                    Intent _intent = new Intent(MyFriendActivity.this, SingleChatActivity.class);
                    _intent.putExtra(Const.INTENT_FRIEND_ID, _friend.getId());
                    _intent.putExtra(Const.INTENT_FRIEND_USERNAME, _friend.getUsername());
                    _intent.putExtra(Const.INTENT_FRIEND_AVATAR, _friend.getAvatar());
                    startActivity(_intent);
                }
            }
        });

        mPtrForFriend.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The pull gesture only triggers a request when the network is available.
                if (isNetworkAvaliable(getApplication())) {
                    loadFriends();
                }
            }
        });

        // The spinner is switched on by hand because this first load is not started by a pull
        // gesture; it also runs without the network check.
        mPtrForFriend.setRefreshing(true);
        loadFriends();
    }

    /**
     * 查询好友列表数据
     */
    private void loadFriends() {
        RequestParams _params = new RequestParams();
        HttpUtils _http = new HttpUtils();

        KiwiApplication _app = (KiwiApplication) getApplication();
        // 配置Cookie
        _http.configCookieStore(_app.cookieStore);
        // A cache expiry of 0 makes each GET reach the server instead of returning a cached
        // response.
        _http.configCurrentHttpCacheExpiry(0);

        _http.send(HttpRequest.HttpMethod.GET, "https://api.tasks.example/api/friend/list", _params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                mDatas = new ArrayList<>();

                try {
                    JSONObject _jo = new JSONObject(responseInfo.result.toString());
                    // The success field is compared as the string "true". Any other value leaves
                    // the list and the hint unchanged, and only the spinner is stopped.
                    if (_jo.getString("success").equals("true")) {
                        Gson _gson = new Gson();

                        JSONArray _ja = _jo.getJSONArray("data");
                        if (_ja.length() > 0) {
                            // A TypeToken keeps the generic List<Tag> type for Gson, which cannot
                            // recover it from an erased List class.
                            Type _listType = new TypeToken<List<Tag>>() {
                            }.getType();
                            int _l = _ja.length();
                            for (int _i = 0; _i < _l; _i++) {
                                // Each entry is parsed twice: the whole object into a Friend, and
                                // its "tags" string into the tag list. is_friend is forced to 1
                                // because every entry comes from the friend list.
                                Friend _friend = _gson.fromJson(_ja.get(_i).toString(), Friend.class);
                                _friend.setIs_friend(1);
                                // getString throws a JSONException when an entry has no "tags"
                                // key. That ends the whole loop, so the adapter is not updated,
                                // although the spinner is still stopped below.
                                List<Tag> _tagList = _gson.fromJson(_ja.getJSONObject(_i).getString("tags"), _listType);
                                _friend.setTagList(_tagList);
                                mDatas.add(_friend);
                            }

                            // The invite flag and task id are fixed when the adapter is built;
                            // later loads only replace its data.
                            if (mFriendsAdapter == null) {
                                mFriendsAdapter = new FriendsAdapter(MyFriendActivity.this, mDatas, getLayoutInflater(),
                                        mFlagInviteFriend, mTaskId);
                                mLvForFriend.setAdapter(mFriendsAdapter);
                            } else {
                                mFriendsAdapter.changeDatas(mDatas);
                                mFriendsAdapter.notifyDataSetChanged();
                            }

                            mTvEmptyHint.setVisibility(View.GONE);
                        } else {
                            // 当返回的好友列表数据为空时, 空页面提示
                            mFriendsAdapter = null;
                            // Detaching the adapter together with the null assignment above makes
                            // the next non-empty load take the create branch.
                            mLvForFriend.setAdapter(null);
                            mTvEmptyHint.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs after a normal parse and also after a caught JSONException, so the spinner
                // stops in both cases.
                mPtrForFriend.setRefreshing(false);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                mPtrForFriend.setRefreshing(false);
            }
        });
    }
}
