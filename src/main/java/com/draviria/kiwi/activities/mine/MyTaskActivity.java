/*
 * Shows the user's published, joined and favorited tasks, or activities, in three lists switched
 * by three tab buttons. mType comes from the intent and is used as the type query parameter of
 * each request and to pick the title and hint wording. onCreate registers on EventBus, which
 * onDestroy reverses, selects the publish tab and loads only that list; the joined and favorited
 * lists load when their tabs are clicked. Each loader shows the loading dialog and sends a GET
 * with the shared cookie store and no cache. It parses "data" into Task objects and binds a
 * MineTasksAdapter in mode 1, 2 or 3, or shows the empty hint for an empty array. A delete-task
 * event reloads the publish list, and a tapped row opens TaskDetailActivity with the task and a
 * flag naming its source list.
 */
package com.draviria.kiwi.activities.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.draviria.kiwi.R;
import com.draviria.kiwi.activities.BaseActivity;
import com.draviria.kiwi.activities.TaskDetailActivity;
import com.draviria.kiwi.adapters.MineTasksAdapter;
import com.draviria.kiwi.application.KiwiApplication;
import com.draviria.kiwi.models.Task;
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
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 我的任务
 * <p/>
 * 进入本页面区分"我的任务"和"我的活动"
 * 是根据intent标志位来判断
 */
public class MyTaskActivity extends BaseActivity {

    @ViewInject(R.id.tvTitle)
    private TextView mTvTitle;

    @ViewInject(R.id.lvForMyPublish)
    private ListView mLvForMyPublish;

    @ViewInject(R.id.lvForMyJoin)
    private ListView mLvForMyJoin;

    @ViewInject(R.id.lvForMyFavorite)
    private ListView mLvForMyFavorite;

    @ViewInject(R.id.btnMyPublish)
    private LinearLayout mBtnMyPublish;

    @ViewInject(R.id.btnMyJoin)
    private LinearLayout mBtnMyJoin;

    @ViewInject(R.id.btnMyFavorite)
    private LinearLayout mBtnMyFavorite;

    @ViewInject(R.id.llForEmptyHintWrap)
    private LinearLayout mLlForEmptyHintWrap;

    @ViewInject(R.id.tvEmptyHint)
    private TextView mTvEmptyHint;

    /**
     * Appended to every list URL as the type parameter, and compared with TYPE_TASK to choose
     * between task and activity wording.
     */
    private int mType;                              // 任务/活动, 请求接口的参数

    /**
     * Null before the first publish load finishes and after a load that returned nothing;
     * eventClick treats null as "show the empty hint".
     */
    private MineTasksAdapter mMyPublishAdapter;     // 我的发布

    /**
     * Built again on every non-empty joined load rather than reused.
     */
    private MineTasksAdapter mMyJoinAdapter;        // 我的参与

    private MineTasksAdapter mMyFavoriteAdapter;    // 我的收藏

    /**
     * Set once the joined list comes back empty and not cleared anywhere in this class, so later
     * clicks on that tab show the hint without asking the server again.
     */
    private boolean mFlagJoinListNull;              // 我的参与空页面标志位

    /**
     * Same rule as the joined flag: after one empty favorites response, the tab shows the hint
     * without another request.
     */
    private boolean mFlagFavoriteListNull;          // 我的收藏空页面标志位

    @OnClick(R.id.btnBack)
    private void eventBack(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_task);
        ViewUtils.inject(this);
        // Registration is needed for the delete-task subscriber to receive events; the matching
        // unregister in onDestroy stops the bus from holding on to a finished activity.
        EventBus.getDefault().register(this);
        // The publish tab starts selected because it is the only list loaded in onCreate.
        mBtnMyPublish.setSelected(true);

        Bundle _bundle = getIntent().getExtras();
        // Without any extras the screen defaults to activities. With extras that lack the key,
        // getInt yields 0.
        if (_bundle == null) {
            mType = TYPE_ACTIVITY;
        } else {
            mType = _bundle.getInt(Const.INTENT_TASK_OR_ACTIVITY_TYPE);
        }

        // Only TYPE_TASK gets the task title; any other value, including a missing one, gets the
        // activity title.
        mTvTitle.setText(mType == TYPE_TASK ? R.string.my_task : R.string.my_activity);

        // 初始化时查询"我的发布"列表
        loadMyPublishTasks();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus 删除任务之后的回调
     *
     * @param task 被删除的任务
     */
    @Subscriber(tag = Const.EVENT_TAG_DELETE_TASK_SUCCESS)
    private void deleteTaskSuccess(Task task) {
        // 当前Activity中处理逻辑, 重新请求接口更新列表
        loadMyPublishTasks();
    }

    @OnClick({R.id.btnMyPublish, R.id.btnMyJoin, R.id.btnMyFavorite})
    private void eventClick(View view) {
        // All three buttons, lists and the shared hint are reset first, so only the clicked tab's
        // views end up visible.
        mBtnMyPublish.setSelected(false);
        mBtnMyJoin.setSelected(false);
        mBtnMyFavorite.setSelected(false);

        mLvForMyPublish.setVisibility(View.GONE);
        mLvForMyJoin.setVisibility(View.GONE);
        mLvForMyFavorite.setVisibility(View.GONE);

        mLlForEmptyHintWrap.setVisibility(View.GONE);

        switch (view.getId()) {
            case R.id.btnMyPublish:
                mBtnMyPublish.setSelected(true);
                mLvForMyPublish.setVisibility(View.VISIBLE);
                // The publish tab never reloads on click; it relies on the adapter state from the
                // last load, so a null adapter means an empty or unfinished load.
                if (mMyPublishAdapter == null) {
                    // 空页面
                    mLlForEmptyHintWrap.setVisibility(View.VISIBLE);
                    setEmptyHint(R.string.my_publish_task_activity_null);
                }
                break;
            case R.id.btnMyJoin:
                mBtnMyJoin.setSelected(true);
                mLvForMyJoin.setVisibility(View.VISIBLE);
                // Joined and favorites reload on every click unless flagged empty. For example,
                // the first click on an empty joined list requests it, sets the flag and shows the
                // hint; the second click shows the hint straight away with no request.
                if (!mFlagJoinListNull) {
                    loadMyJoinTasks();
                } else {
                    // 空页面
                    mLlForEmptyHintWrap.setVisibility(View.VISIBLE);
                    setEmptyHint(R.string.my_join_task_activity_null);
                }
                break;
            case R.id.btnMyFavorite:
                mBtnMyFavorite.setSelected(true);
                mLvForMyFavorite.setVisibility(View.VISIBLE);
                if (!mFlagFavoriteListNull) {
                    loadMyFavoriteTasks();
                } else {
                    // 空页面
                    mLlForEmptyHintWrap.setVisibility(View.VISIBLE);
                    setEmptyHint(R.string.my_favorite_task_activity_null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 任务列表点击事件
     */
    @OnItemClick({R.id.lvForMyPublish, R.id.lvForMyJoin, R.id.lvForMyFavorite})
    private void eventItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's Task comes from the view tag; a row without one does nothing.
        if (view.getTag() != null) {
            Task _task = (Task) view.getTag();
            Intent _intent = new Intent(MyTaskActivity.this, TaskDetailActivity.class);
            Bundle _bundle = new Bundle();
            _bundle.putSerializable(Const.INTENT_TASK, _task);
            // INTENT_FROM_MINE is set for every row, and the switch below adds exactly one flag
            // telling the detail screen which of the three lists the task came from.
            _bundle.putBoolean(Const.INTENT_FROM_MINE, true);
            switch (parent.getId()) {
                case R.id.lvForMyPublish:
                    _bundle.putBoolean(Const.INTENT_FROM_MY_PUBLISH, true);
                    break;
                case R.id.lvForMyJoin:
                    _bundle.putBoolean(Const.INTENT_FROM_MY_JOIN, true);
                    break;
                case R.id.lvForMyFavorite:
                    _bundle.putBoolean(Const.INTENT_FROM_MY_FAVORITE, true);
                    break;
            }

            _intent.putExtras(_bundle);
            startActivity(_intent);
        }
    }

    /**
     * 我发布的任务
     */
    private void loadMyPublishTasks() {
        // When offline, nothing happens: no dialog is shown and no request is sent.
        if (isNetworkAvaliable(MyTaskActivity.this)) {
            // The dialog is hidden again in both onSuccess and onFailure.
            showLoadingDialog();
            KiwiApplication _app = (KiwiApplication) getApplication();
            RequestParams _params = new RequestParams();
            HttpUtils _http = new HttpUtils();
            // A cache expiry of 0 means a reload after a delete event fetches fresh data instead
            // of a cached response.
            _http.configCurrentHttpCacheExpiry(0);

            _http.configCookieStore(_app.cookieStore);
            // mType becomes the type query parameter, so the same endpoint serves both tasks and
            // activities.
            _http.send(HttpRequest.HttpMethod.GET, "https://api.tasks.example/api/post/list?type=" + mType, _params, new RequestCallBack<Object>() {
                @Override
                public void onSuccess(ResponseInfo<Object> responseInfo) {
                    List<Task> _datas = new ArrayList<>();
                    try {
                        JSONObject _jo = new JSONObject(responseInfo.result.toString());

                        // A success value other than "true" changes neither the list nor the hint;
                        // only the dialog is closed.
                        if (_jo.getString("success").equals("true")) {
                            Gson _gson = new Gson();
                            JSONArray _ja = _jo.getJSONArray("data");
                            if (_ja.length() > 0) {
                                int _l = _ja.length();
                                for (int _i = 0; _i < _l; _i++) {
                                    // Each array element is turned back into a string and parsed
                                    // by Gson into a Task.
                                    Task _task = _gson.fromJson(_ja.get(_i).toString(), Task.class);
                                    _datas.add(_task);
                                }

                                // The first non-empty load creates the adapter in mode 1; later
                                // loads, such as the one after a delete event, swap the data into
                                // it and notify the list.
                                if (mMyPublishAdapter == null) {
                                    mMyPublishAdapter = new MineTasksAdapter(_datas, getLayoutInflater(), 1);
                                    mLvForMyPublish.setAdapter(mMyPublishAdapter);
                                } else {
                                    mMyPublishAdapter.changeDatas(_datas);
                                    mMyPublishAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // 空页面
                                mMyPublishAdapter = null;
                                // Clearing the adapter here is what lets eventClick detect the
                                // empty state when the user returns to this tab.
                                mLvForMyPublish.setAdapter(null);
                                mLlForEmptyHintWrap.setVisibility(View.VISIBLE);
                                setEmptyHint(R.string.my_publish_task_activity_null);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Reached after normal parsing and after a caught JSONException, so the dialog
                    // closes in both cases.
                    hideLoadingDialog();
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    hideLoadingDialog();
                }
            });
        }
    }

    /**
     * 我参与的任务
     */
    private void loadMyJoinTasks() {
        // Same offline guard as the publish loader: no dialog and no request.
        if (isNetworkAvaliable(MyTaskActivity.this)) {
            showLoadingDialog();
            KiwiApplication _app = (KiwiApplication) getApplication();
            RequestParams _params = new RequestParams();
            HttpUtils _http = new HttpUtils();
            _http.configCurrentHttpCacheExpiry(0);
            _http.configCookieStore(_app.cookieStore);
            // Uses the joinlist endpoint with the same type parameter.
            _http.send(HttpRequest.HttpMethod.GET, "https://api.tasks.example/api/post/joinlist?type=" + mType, _params, new RequestCallBack<Object>() {
                @Override
                public void onSuccess(ResponseInfo<Object> responseInfo) {
                    List<Task> _datas = new ArrayList<>();
                    try {
                        JSONObject _jo = new JSONObject(responseInfo.result.toString());

                        if (_jo.getString("success").equals("true")) {
                            Gson _gson = new Gson();
                            JSONArray _ja = _jo.getJSONArray("data");
                            if (_ja.length() > 0) {
                                int _l = _ja.length();
                                for (int _i = 0; _i < _l; _i++) {
                                    Task _task = _gson.fromJson(_ja.get(_i).toString(), Task.class);
                                    _datas.add(_task);
                                }

                                // Mode 2 tells the adapter this is the joined list; the adapter is
                                // rebuilt on each load instead of having its data swapped.
                                mMyJoinAdapter = new MineTasksAdapter(_datas, getLayoutInflater(), 2);
                                mLvForMyJoin.setAdapter(mMyJoinAdapter);
                            } else {
                                // From here on, clicks on the joined tab skip the request and go
                                // straight to the hint.
                                mFlagJoinListNull = true;
                                mMyJoinAdapter = null;
                                mLvForMyJoin.setAdapter(null);

                                // 空页面
                                mLlForEmptyHintWrap.setVisibility(View.VISIBLE);
                                setEmptyHint(R.string.my_join_task_activity_null);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    hideLoadingDialog();
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    hideLoadingDialog();
                }
            });
        }
    }

    /**
     * 我收藏的任务
     */
    private void loadMyFavoriteTasks() {
        // Same offline guard as the other loaders.
        if (isNetworkAvaliable(MyTaskActivity.this)) {
            showLoadingDialog();
            KiwiApplication _app = (KiwiApplication) getApplication();
            RequestParams _params = new RequestParams();
            HttpUtils _http = new HttpUtils();
            _http.configCurrentHttpCacheExpiry(0);
            _http.configCookieStore(_app.cookieStore);
            // Uses the votelist endpoint for favorites, with the same type parameter.
            _http.send(HttpRequest.HttpMethod.GET, "https://api.tasks.example/api/post/votelist?type=" + mType, _params, new RequestCallBack<Object>() {
                @Override
                public void onSuccess(ResponseInfo<Object> responseInfo) {
                    List<Task> _datas = new ArrayList<>();
                    try {
                        JSONObject _jo = new JSONObject(responseInfo.result.toString());

                        if (_jo.getString("success").equals("true")) {
                            Gson _gson = new Gson();
                            JSONArray _ja = _jo.getJSONArray("data");
                            if (_ja.length() > 0) {
                                int _l = _ja.length();
                                for (int _i = 0; _i < _l; _i++) {
                                    Task _task = _gson.fromJson(_ja.get(_i).toString(), Task.class);
                                    _datas.add(_task);
                                }

                                // Mode 3 marks the favorites list; a new adapter is built on each
                                // non-empty load.
                                mMyFavoriteAdapter = new MineTasksAdapter(_datas, getLayoutInflater(), 3);
                                mLvForMyFavorite.setAdapter(mMyFavoriteAdapter);
                            } else {
                                // Makes later favorites-tab clicks show the hint without a
                                // request.
                                mFlagFavoriteListNull = true;
                                mMyFavoriteAdapter = null;
                                mLvForMyFavorite.setAdapter(null);

                                // 空页面
                                mLlForEmptyHintWrap.setVisibility(View.VISIBLE);
                                setEmptyHint(R.string.my_favorite_task_activity_null);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    hideLoadingDialog();
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    hideLoadingDialog();
                }
            });
        }
    }

    /**
     * 空布局提示文字
     *
     * @param strId 提示文字的格式字符串资源
     */
    private void setEmptyHint(int strId) {
        // The resource is used as a format string whose single placeholder is filled with the
        // localized word for task or activity, chosen by the same TYPE_TASK test as the title. For
        // example, with mType equal to TYPE_TASK, the R.string.task text replaces the placeholder.
        mTvEmptyHint.setText(String.format(getString(strId), getString(mType == TYPE_TASK ? R.string.task : R.string.activity)));
    }
}
