/*
 * Shows one task or activity in full and lets the viewer join, favorite, comment, open the map,
 * invite friends or delete it. The intent brings either a Task, which showTask draws at once, or
 * only a task id from a notification. In both cases onCreate then calls loadDetail, which GETs the
 * server's copy, replaces mTask and the joiner grid, and redraws with showTask and showButtons.
 * Join and favorite changes go through operate, which POSTs the task id and on success calls
 * loadDetail again, so mIsJoined, mIsVoted and the button labels always come from the server.
 * Every request uses the application's shared cookie store, and each handler that uses the task
 * returns early while mTask is null.
 */
package com.draviria.kiwi.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draviria.kiwi.R;
import com.draviria.kiwi.activities.Users.LoginOrRegisterActivity;
import com.draviria.kiwi.activities.mine.FriendDetailActivity;
import com.draviria.kiwi.activities.mine.MyFriendActivity;
import com.draviria.kiwi.adapters.JoinedUserAdapter;
import com.draviria.kiwi.application.KiwiApplication;
import com.draviria.kiwi.models.JoinedUser;
import com.draviria.kiwi.models.Task;
import com.draviria.kiwi.utils.Const;
import com.draviria.kiwi.utils.Url;
import com.draviria.kiwi.utils.Util;
import com.draviria.kiwi.views.NoScrollGridView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 任务/活动详情
 * <p/>
 * 从列表/地图/我的任务进入时带入 intentTask,
 * 从任务通知进入时带入 intentFromNotify 和 intentRelatedId(任务ID)
 */
public class TaskDetailActivity extends BaseActivity {

    /**
     * All view fields are bound by ViewUtils.inject in onCreate and are null before that call.
     */
    @ViewInject(R.id.tvTitle)
    private TextView mTvTitle;
    @ViewInject(R.id.sdvTop)
    private SimpleDraweeView mSdvTop;
    @ViewInject(R.id.tvTaskTitle)
    private TextView mTvTaskTitle;
    @ViewInject(R.id.sdvUserHead)
    private SimpleDraweeView mSdvUserHead;
    @ViewInject(R.id.tvPublishUsername)
    private TextView mTvPublishUsername;
    @ViewInject(R.id.tvTaskTime)
    private TextView mTvTaskTime;
    @ViewInject(R.id.tvTaskContent)
    private TextView mTvTaskContent;
    @ViewInject(R.id.tvAddress)
    private TextView mTvAddress;
    @ViewInject(R.id.sdvMap)
    private SimpleDraweeView mSdvMap;
    @ViewInject(R.id.tvActivityNumberLimit)
    private TextView mTvActivityNumberLimit;
    @ViewInject(R.id.gvJoiner)
    private NoScrollGridView mGvJoiner;
    @ViewInject(R.id.llForBtnsWrap)
    private LinearLayout mLlForBtnsWrap;
    @ViewInject(R.id.btnFavorite)
    private Button mBtnFavorite;
    @ViewInject(R.id.btnJoin)
    private Button mBtnJoin;
    @ViewInject(R.id.btnInvite)
    private Button mBtnInvite;
    @ViewInject(R.id.btnDelete)
    private Button mBtnDelete;

    /**
     * Null until an intent Task arrives or loadDetail succeeds; each successful load replaces it
     * with a new object.
     */
    private Task mTask;
    /**
     * Id used by loadDetail; it stays 0 when there are no extras or the intent Task is missing,
     * and then no request is made.
     */
    private int mTaskId;
    /**
     * Set when the screen is opened from the user's own publications; it makes isMine true without
     * comparing user ids.
     */
    private boolean mFlagFromMyPublish;
    /**
     * mIsJoined and mIsVoted are copied from the server's is_joined and is_voted flags (1 means
     * true) on each load; they choose which action operate sends and set the button labels.
     */
    private boolean mIsJoined;
    private boolean mIsVoted;

    @OnClick(R.id.btnBack)
    private void eventBack(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail);
        ViewUtils.inject(this);

        // With no extras, nothing is drawn and no request is made.
        Bundle _bundle = getIntent().getExtras();
        if (_bundle == null) {
            return;
        }
        // A notification carries only the id, so nothing is drawn until loadDetail returns.
        if (_bundle.getBoolean("intentFromNotify")) {
            // 任务通知: related_id 为任务ID
            mTaskId = _bundle.getInt(Const.INTENT_RELATED_ID);
        } else {
            mTask = (Task) _bundle.getSerializable(Const.INTENT_TASK);
            mFlagFromMyPublish = _bundle.getBoolean(Const.INTENT_FROM_MY_PUBLISH);
            // The passed copy is drawn at once so the page is not blank while the fresh copy
            // loads; the buttons wait for the server's join and favorite state.
            if (mTask != null) {
                mTaskId = mTask.getId();
                showTask();
            }
        }
        // Offline, the page keeps the intent copy and showButtons never runs, so the bottom
        // buttons keep their layout state.
        if (mTaskId > 0 && isNetworkAvaliable(TaskDetailActivity.this)) {
            loadDetail();
        }
    }

    /**
     * 显示任务内容
     */
    private void showTask() {
        // TYPE_TASK separates a task from an activity; this choice sets the title, the time text
        // and whether the people limit is shown.
        boolean _isTask = mTask.getType() == TYPE_TASK;
        mTvTitle.setText(_isTask ? R.string.task_detail : R.string.activity_detail);
        // Cover and avatar are paths appended to IMAGE_BASE_URL; when one is null or empty, that
        // view is left unchanged.
        if (mTask.getCover() != null && mTask.getCover().length() > 0) {
            mSdvTop.setImageURI(Uri.parse(Url.IMAGE_BASE_URL + mTask.getCover()));
        }
        mTvTaskTitle.setText(mTask.getTitle());
        mTvPublishUsername.setText(mTask.getUsername());
        if (mTask.getAvatar() != null && mTask.getAvatar().length() > 0) {
            mSdvUserHead.setImageURI(Uri.parse(Url.IMAGE_BASE_URL + mTask.getAvatar()));
        }
        // A task shows only its end date followed by the end suffix; an activity shows its start
        // and end date-times and its people limit.
        if (_isTask) {
            mTvTaskTime.setText(Util.getFormattedDate(mTask.getEndtime()) + getString(R.string.end));
            mTvActivityNumberLimit.setVisibility(View.GONE);
        } else {
            mTvTaskTime.setText(Util.getFormattedDateTime(mTask.getStarttime())
                    + " - "
                    + Util.getFormattedDateTime(mTask.getEndtime()));
            mTvActivityNumberLimit.setText(getString(R.string.task_detail_number_limit, mTask.getMax_people()));
            mTvActivityNumberLimit.setVisibility(View.VISIBLE);
        }
        mTvTaskContent.setText(mTask.getContent());
        mTvAddress.setText(mTask.getLocation());
        // 百度静态地图
        String _center = mTask.getLongitude() + "," + mTask.getLatitude();
        // The center string puts longitude first and latitude second, and it is used both as the
        // map center and as the marker. For example, longitude 10.5 and latitude 20.25 give
        // center=10.5,20.25. Width 400, height 200 and zoom 16 are fixed.
        mSdvMap.setImageURI(Uri.parse(Url.URL_LOAD_MAP_IMAGE + "?center=" + _center
                + "&width=400&height=200&zoom=16&markers=" + _center));
    }

    /**
     * 按发布者/报名/收藏状态显示底部按钮
     */
    private void showButtons() {
        // The owner gets the invite and delete buttons; anyone else gets join and favorite.
        if (isMine()) {
            mBtnJoin.setVisibility(View.GONE);
            mBtnFavorite.setVisibility(View.GONE);
            mBtnInvite.setVisibility(View.VISIBLE);
            mBtnDelete.setVisibility(View.VISIBLE);
            mBtnDelete.setText(mTask.getType() == TYPE_TASK ? R.string.delete_task : R.string.delete_activity);
        } else {
            mBtnInvite.setVisibility(View.GONE);
            mBtnDelete.setVisibility(View.GONE);
            mBtnJoin.setVisibility(View.VISIBLE);
            mBtnFavorite.setVisibility(View.VISIBLE);
            // Expiry disables the join button whatever its label. Joined and expired reads
            // task_has_joined, joined and open reads cancel_join, not joined and expired reads
            // has_expired, and otherwise it shows the join label for the type.
            boolean _expired = mTask.getIs_expired() == 1;
            if (mIsJoined) {
                mBtnJoin.setText(_expired ? R.string.task_has_joined : R.string.cancel_join);
            } else if (_expired) {
                mBtnJoin.setText(R.string.has_expired);
            } else {
                mBtnJoin.setText(mTask.getType() == TYPE_TASK ? R.string.join_task : R.string.join_activity);
            }
            mBtnJoin.setEnabled(!_expired);
            // The selected state marks a join or a favorite that is already in place.
            mBtnJoin.setSelected(mIsJoined);
            mBtnFavorite.setText(mIsVoted ? R.string.task_detail_cancel_favorite : R.string.favorite);
            mBtnFavorite.setSelected(mIsVoted);
        }
        // The button bar is made visible only here, so it appears only after a successful load.
        mLlForBtnsWrap.setVisibility(View.VISIBLE);
    }

    /**
     * True when the screen was opened from the user's own publications, or when a logged-in user's
     * id equals the task's user_id. It needs mTask to be non-null.
     */
    private boolean isMine() {
        KiwiApplication _app = (KiwiApplication) getApplication();
        return mFlagFromMyPublish
                || (_app.isLogin() && _app.currentUser != null && _app.currentUser.getId() == mTask.getUser_id());
    }

    /**
     * GETs the detail by appending mTaskId to the detail URL. It then replaces mTask, both flags
     * and the joiner grid, and redraws. operate calls it again after each change.
     */
    private void loadDetail() {
        showLoadingDialog();
        KiwiApplication _app = (KiwiApplication) getApplication();
        RequestParams _params = new RequestParams();
        HttpUtils _http = new HttpUtils();
        // A cache expiry of 0 keeps this GET from being answered out of the xUtils response cache,
        // which matters because operate reloads the same URL right after a change.
        _http.configCurrentHttpCacheExpiry(0);
        // Using the application's cookie store makes the request carry the logged-in session's
        // cookies.
        _http.configCookieStore(_app.cookieStore);
        _http.send(HttpRequest.HttpMethod.GET, Url.BASE_URL + Url.URL_LOAD_TASK_DETAIL + mTaskId, _params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                try {
                    JSONObject _jo = new JSONObject(responseInfo.result.toString());
                    // success is read as a string, so a JSON boolean true also matches. On any
                    // other value, or on a parse error, the page stays as it was and only the
                    // dialog closes.
                    if (_jo.getString("success").equals("true")) {
                        JSONObject _data = _jo.getJSONObject("data");
                        Gson _gson = new Gson();
                        mTask = _gson.fromJson(_data.toString(), Task.class);
                        mIsJoined = mTask.getIs_joined() == 1;
                        mIsVoted = mTask.getIs_voted() == 1;

                        // The list starts empty, so a response without users still replaces the
                        // grid with an empty adapter.
                        List<JoinedUser> _users = new ArrayList<JoinedUser>();
                        if (_data.has("users")) {
                            _users = _gson.fromJson(_data.getJSONArray("users").toString(),
                                    new TypeToken<List<JoinedUser>>() {
                                    }.getType());
                        }
                        mGvJoiner.setAdapter(new JoinedUserAdapter(_users, getLayoutInflater()));

                        // Redrawing comes after all state is set, because showButtons reads mTask,
                        // mIsJoined and mIsVoted.
                        showTask();
                        showButtons();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after success, after a false success value and after a caught exception, so
                // the dialog closes in each of these cases.
                hideLoadingDialog();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                hideLoadingDialog();
            }
        });
    }

    @OnItemClick(R.id.gvJoiner)
    private void eventJoinerClick(AdapterView<?> parent, View view, int position, long id) {
        // Each grid item's tag holds its JoinedUser; an item without a tag does nothing.
        if (view.getTag() != null) {
            JoinedUser _user = (JoinedUser) view.getTag();
            Intent _intent = new Intent(TaskDetailActivity.this, FriendDetailActivity.class);
            _intent.putExtra(Const.INTENT_USER_ID, _user.getId());
            startActivity(_intent);
        }
    }

    @OnClick(R.id.btnComment)
    private void eventComment(View v) {
        if (mTask == null) {
            return;
        }
        Intent _intent = new Intent(TaskDetailActivity.this, CommentActivity.class);
        _intent.putExtra(Const.INTENT_TASK_ID, mTask.getId());
        _intent.putExtra(Const.INTENT_HAS_EXPIRED, mTask.getIs_expired() == 1);
        startActivity(_intent);
    }

    /**
     * Both the map image and the navigation icon open the map screen, with the whole Task
     * serialized into the intent.
     */
    @OnClick({R.id.sdvMap, R.id.ivNavigation})
    private void eventMap(View v) {
        if (mTask == null) {
            return;
        }
        Intent _intent = new Intent(TaskDetailActivity.this, TaskMapDetailActivity.class);
        Bundle _bundle = new Bundle();
        _bundle.putSerializable(Const.INTENT_TASK, mTask);
        _intent.putExtras(_bundle);
        startActivity(_intent);
    }

    /**
     * 未登录时进入登录/注册
     */
    private boolean checkLogin() {
        // Returns false after opening the login screen, and the caller then drops the tap.
        KiwiApplication _app = (KiwiApplication) getApplication();
        if (!_app.isLogin()) {
            startActivity(new Intent(TaskDetailActivity.this, LoginOrRegisterActivity.class));
            return false;
        }
        return true;
    }

    @OnClick(R.id.btnJoin)
    private void eventJoin(View v) {
        if (mTask == null || !checkLogin()) {
            return;
        }
        // A user who has not joined cannot join an expired task, but a user who has joined may
        // still cancel.
        if (!mIsJoined && mTask.getIs_expired() == 1) {
            showToast(R.string.has_expired);
            return;
        }
        if (mIsJoined) {
            operate(Url.URL_CANCEL_JOIN, R.string.cancel_joined_success, R.string.cancel_joined_failure);
        } else {
            operate(Url.URL_JOIN_TASK, R.string.join_task_success, R.string.join_task_failure);
        }
    }

    @OnClick(R.id.btnFavorite)
    private void eventFavorite(View v) {
        if (mTask == null || !checkLogin()) {
            return;
        }
        if (mIsVoted) {
            operate(Url.URL_CANCEL_FAVORITE, R.string.task_cancel_favorite_success, R.string.task_cancel_favorite_failure);
        } else {
            operate(Url.URL_FAVORITE, R.string.task_favorite_success, R.string.task_favorite_failure);
        }
    }

    /**
     * 报名/取消报名/收藏/取消收藏, 成功后重新查询详情
     */
    private void operate(String url, final int successResId, final int failureResId) {
        // Offline, nothing is sent and no message is chosen here.
        if (!isNetworkAvaliable(TaskDetailActivity.this)) {
            return;
        }
        showLoadingDialog();
        KiwiApplication _app = (KiwiApplication) getApplication();
        RequestParams _params = new RequestParams();
        // The server identifies the task by the post_id form field, sent as the decimal id.
        _params.addBodyParameter("post_id", mTask.getId() + "");
        HttpUtils _http = new HttpUtils();
        _http.configCookieStore(_app.cookieStore);
        _http.send(HttpRequest.HttpMethod.POST, Url.BASE_URL + url, _params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                // This dialog closes before loadDetail opens its own.
                hideLoadingDialog();
                try {
                    JSONObject _jo = new JSONObject(responseInfo.result.toString());
                    if (_jo.getString("success").equals("true")) {
                        showToast(successResId);
                        // The detail is reloaded instead of flipping the flags locally, so the
                        // labels match the server's state.
                        loadDetail();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached when success is not true or when parsing throws.
                showToast(failureResId);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                hideLoadingDialog();
                showToast(failureResId);
            }
        });
    }

    @OnClick(R.id.btnInvite)
    private void eventInvite(View v) {
        if (mTask == null) {
            return;
        }
        Intent _intent = new Intent(TaskDetailActivity.this, MyFriendActivity.class);
        // Opens the friend list in invite mode for this task id.
        _intent.putExtra(Const.INTENT_INVITE_FRIEND_MODE, true);
        _intent.putExtra(Const.INTENT_TASK_ID, mTask.getId());
        startActivity(_intent);
    }

    @OnClick(R.id.btnDelete)
    private void eventDelete(View v) {
        if (mTask == null) {
            return;
        }
        // Deletion runs only after the user confirms the warning dialog.
        showWarnDialog(getString(R.string.task_detail_delete_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                deleteTask();
            }
        });
    }

    private void deleteTask() {
        if (!isNetworkAvaliable(TaskDetailActivity.this)) {
            return;
        }
        showLoadingDialog();
        KiwiApplication _app = (KiwiApplication) getApplication();
        RequestParams _params = new RequestParams();
        _params.addBodyParameter("post_id", mTask.getId() + "");
        HttpUtils _http = new HttpUtils();
        _http.configCookieStore(_app.cookieStore);
        _http.send(HttpRequest.HttpMethod.POST, Url.BASE_URL + Url.URL_DELETE_TASK, _params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                hideLoadingDialog();
                try {
                    JSONObject _jo = new JSONObject(responseInfo.result.toString());
                    if (_jo.getString("success").equals("true")) {
                        showToast(R.string.delete_task_success);
                        // The deleted Task is posted under the delete tag before the screen
                        // closes, so subscribers holding it can remove it.
                        EventBus.getDefault().post(mTask, Const.EVENT_TAG_DELETE_TASK_SUCCESS);
                        finish();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showToast(R.string.delete_task_failure);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                hideLoadingDialog();
                showToast(R.string.delete_task_failure);
            }
        });
    }
}
