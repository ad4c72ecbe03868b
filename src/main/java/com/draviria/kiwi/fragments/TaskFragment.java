/*
 * Lists tasks from the server in a pull-to-refresh list and lets the user narrow them by date
 * range, tag and publisher. Three fields hold the current filter: the drop-down menu sets the date
 * index, a filter event from FilterActivity sets tag and publisher ids, and each change calls
 * search. search rebuilds the query URL from all three plus the app's stored location, then
 * replaces the adapter's data with the parsed result, creating the adapter on the first response.
 * Publish and delete events, pull-to-refresh and activity creation also trigger search.
 */
package com.draviria.kiwi.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.draviria.kiwi.R;
import com.draviria.kiwi.activities.FilterActivity;
import com.draviria.kiwi.activities.PublishTaskActivity;
import com.draviria.kiwi.activities.TaskDetailActivity;
import com.draviria.kiwi.activities.Users.LoginOrRegisterActivity;
import com.draviria.kiwi.adapters.TasksAdapter;
import com.draviria.kiwi.application.KiwiApplication;
import com.draviria.kiwi.models.FilterTags;
import com.draviria.kiwi.models.Task;
import com.draviria.kiwi.utils.Const;
import com.draviria.kiwi.views.dropdownmenu.DropDownMenu;
import com.draviria.kiwi.views.dropdownmenu.OnMenuSelectedListener;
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
import com.yalantis.phoenix.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class TaskFragment extends BaseFragment {

    @ViewInject(R.id.ddMenu)
    private DropDownMenu mDDMenu;
    @ViewInject(R.id.lvForTask)
    private ListView mLvForTask;
    @ViewInject(R.id.ptrForTask)
    private PullToRefreshView mPtrForTask;
    private TasksAdapter mTasksAdapter;
    /**
     * Replaced with a new list on each response, never appended to.
     */
    private List<Task> mDatas;
    /**
     * Filter state read by search; zero means no tag or publisher filter, and date index 0 is the
     * all-dates row.
     */
    private int mTagId;
    private int mPublisherId;
    private int mDateRangeIndex;

    /**
     * Publishing needs login and a passed identity check: status -1 (not submitted), 0 (waiting)
     * and 2 (not passed) each show a toast, and any other value opens the publish screen with
     * TYPE_TASK.
     */
    @OnClick(R.id.ivTopButtonForPublish)
    private void eventPublish(View item) {
        KiwiApplication _app = (KiwiApplication) getActivity().getApplication();
        if (!_app.isLogin()) {
            Intent _intent = new Intent(getActivity(), LoginOrRegisterActivity.class);
            _intent.putExtra(Const.INTENT_FROM_PERSON_PROFILE, true);
            startActivityForResult(_intent, Const.RESULT_BACK_FROM_LOGIN);
        } else {
            // Assumes currentUser is set whenever isLogin returns true.
            int _identityStatus = _app.currentUser.getIdentity_status();

            if (_identityStatus == -1) {
                showToast(R.string.can_not_publish_unsubmit);

            } else if (_identityStatus == 2) {
                showToast(R.string.can_not_publish_unpass);
            } else if (_identityStatus == 0) {
                showToast(R.string.can_not_publish_wait);

            } else {
                Intent _intent = new Intent(getActivity(), PublishTaskActivity.class);
                _intent.putExtra(Const.INTENT_PUBLISH_TYPE, TYPE_TASK);
                startActivity(_intent);
            }
        }
    }

    @OnItemClick(R.id.lvForTask)
    private void eventItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        // Rows carry a TasksAdapter.ViewHolder tag holding their Task; a row without a tag is
        // ignored.
        if (view.getTag() != null) {
            TasksAdapter.ViewHolder _holder = (TasksAdapter.ViewHolder) view.getTag();
            Task _task = _holder.task;
            Intent _intent = new Intent(getActivity(), TaskDetailActivity.class);
            Bundle _bundle = new Bundle();
            _bundle.putSerializable(Const.INTENT_TASK, _task);
            _intent.putExtras(_bundle);
            startActivity(_intent);
        }
    }

    @OnClick(R.id.ibtnTopButtonForFilter)
    private void eventFilterClick(View item) {
        // Passes the current tag and publisher ids so the filter screen can show them; the new
        // choice comes back as an EVENT_TAG_CHOOSE_FILTER_TASK_TAG event, not as an activity
        // result.
        Intent _intent = new Intent(getActivity(), FilterActivity.class);
        _intent.putExtra(Const.INTENT_CHOOSE_TASK_TAG, true);
        _intent.putExtra(Const.INTENT_CHOOSED_FILTER_TAG_ID, mTagId);
        _intent.putExtra(Const.INTENT_CHOOSED_FILTER_PUBLISHER_ID, mPublisherId);
        startActivity(_intent);

    }

    /**
     * One menu column with five date-range rows; the selected row index becomes mDateRangeIndex,
     * so row 2 (tomorrow) later selects TASK_DATE_RANGE[1] in search.
     */
    private void initDropDownMenu() {
        mDDMenu.setMenuCount(1);
        mDDMenu.setShowCount(6);
        mDDMenu.setShowCheck(false);
        mDDMenu.setMenuTitleTextSize(16);
        mDDMenu.setMenuTitleTextColor(Color.WHITE);
        mDDMenu.setMenuListTextColor(Color.WHITE);

        mDDMenu.setUpArrow(R.drawable.arrow_up);
        mDDMenu.setDownArrow(R.drawable.arrow_down);
        mDDMenu.setBackgroundColor(Color.rgb(40, 44, 54));
        String _arr[] = new String[] {"全部", "今天", "明天", "一周内", "一个月内"};
        List<String[]> _items = new ArrayList<String[]>();
        _items.add(_arr);
        mDDMenu.setMenuItems(_items);
        mDDMenu.setMenuSelectedListener(new OnMenuSelectedListener() {

            @Override
            public void onSelected(View listview, int RowIndex, int ColumnIndex) {
                mDateRangeIndex = RowIndex;
                search();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View _view = inflater.inflate(R.layout.fragment_task, container, false);
        ViewUtils.inject(this, _view);

        mPtrForTask.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isNetworkAvaliable(getActivity()))
                    search();
            }
        });
        // The spinner starts on before the first search from onActivityCreated; search sets it
        // again and the response callbacks clear it.
        mPtrForTask.setRefreshing(true);

        // Registered for the publish, delete and filter events below; onDestroyView unregisters.
        EventBus.getDefault().register(this);
        initDropDownMenu();
        return _view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A new search makes the list reflect the published task; the Task payload itself is not used.
     */
    @Subscriber(tag = Const.EVENT_TAG_PUBLISH_SUCCESS)
    private void publishSuccess(Task task) {
        if (isNetworkAvaliable(getActivity())) {
            mPtrForTask.setRefreshing(true);
            search();
        }
    }

    @Subscriber(tag = Const.EVENT_TAG_DELETE_TASK_SUCCESS)
    private void eventDeleteTaskSuccess(Task task) {
        if (isNetworkAvaliable(getActivity())) {
            mPtrForTask.setRefreshing(true);
            search();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load happens here, once the hosting activity exists, since search reads it for
        // location and the network check.
        if (isNetworkAvaliable(getActivity())) {
            search();
        }
    }

    @Subscriber(tag = Const.EVENT_TAG_CHOOSE_FILTER_TASK_TAG)
    private void chooseFilterTaskTagSuccess(FilterTags tag) {
        // A missing tag or publisher choice maps to 0, which search treats as no filter; the date
        // index is kept.
        mTagId = tag.getTag() != null ? tag.getTag().getId() : 0;
        mPublisherId = tag.getPublisherTag() != null ? tag.getPublisherTag().getId() : 0;
        search();
    }

    /**
     * Builds the query from type, filters and location: for tag 5, no publisher and date row 3,
     * the URL gets tag_id=5, no publish_id, date_range from TASK_DATE_RANGE[2], then latitude and
     * longitude.
     */
    private void search() {
        mPtrForTask.setRefreshing(true);

        RequestParams _params = new RequestParams();
        HttpUtils _http = new HttpUtils();
        _http.configCurrentHttpCacheExpiry(0);
        String _url = "https://server.example/api/post/search?type=" + TYPE_TASK;

        if (mTagId > 0) {
            _url += "&tag_id=" + mTagId;
        }
        if (mPublisherId > 0) {
            _url += "&publish_id=" + mPublisherId;
        }

        // Row 0 of the menu means no date range filter
        if (mDateRangeIndex > 0) {
            _url += "&date_range=" + Const.TASK_DATE_RANGE[mDateRangeIndex - 1];
        }

        KiwiApplication _app = (KiwiApplication) getActivity().getApplication();
        _url += "&latitude=" + _app.latitude + "&longitude=" + _app.longitude;


        _http.send(HttpRequest.HttpMethod.GET,
                _url,
                _params,
                new RequestCallBack<Object>() {

                    @Override
                    public void onSuccess(ResponseInfo<Object> responseInfo) {
                        if (getActivity() == null) {
                            return; // 已离开页面
                        }
                        // With a fresh list, a success value other than "true" empties the shown
                        // tasks, while a JSONException skips the adapter update below and leaves
                        // the old rows.
                        mDatas = new ArrayList<Task>();
                        try {
                            JSONObject json = new JSONObject(responseInfo.result.toString());
                            // success is read with getString, so both a boolean true and the text
                            // "true" pass this check.
                            if (json.getString("success").equals("true")) {
                                Gson gson = new Gson();
                                JSONArray _ja = json.getJSONArray("data");
                                int _l = _ja.length();
                                for (int i = 0; i < _l; i++) {
                                    Task _task = gson.fromJson(_ja.get(i).toString(), Task.class);
                                    mDatas.add(_task);
                                }
                            }
                            // The adapter is created once with the login state at that moment;
                            // later responses only swap its data.
                            if (mTasksAdapter == null) {
                                KiwiApplication _app = (KiwiApplication) getActivity().getApplication();
                                mTasksAdapter = new TasksAdapter(getActivity(), mDatas, getLayoutInflater(null), TYPE_TASK, _app.isLogin());
                                mLvForTask.setAdapter(mTasksAdapter);
                            } else {
                                mTasksAdapter.changeDatas(mDatas);
                                mTasksAdapter.notifyDataSetChanged();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Every response that gets past the activity check clears the spinner,
                        // including parse failures.
                        mPtrForTask.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        mPtrForTask.setRefreshing(false);
                    }
                });
    }
}
