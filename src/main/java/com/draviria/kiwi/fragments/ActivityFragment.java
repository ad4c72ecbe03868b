/*
 * Shows a pull-to-refresh list of activity posts fetched from the search API and lets the user
 * narrow it by date range, activity tag and publisher tag. Every filter change, refresh gesture,
 * and publish or delete event funnels into search. search rebuilds the GET URL from the current
 * filter fields and the application's coordinates, then replaces the adapter's data. Views must be
 * injected in onCreateView before search runs, and the EventBus registration made there is paired
 * with the unregister in onDestroyView.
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

/**
 *@Description 活动页面fragment
 */
public class ActivityFragment extends BaseFragment {

	@ViewInject(R.id.ptrForActivity)
	private PullToRefreshView mPtrForActivity;
	@ViewInject(R.id.ddMenu)
	private DropDownMenu mDDMenu;
	@ViewInject(R.id.lvForActivity)
	private ListView mLvForActivity;

	private TasksAdapter mTasksAdapter;
	private List<Task> mDatas;
	//日期范围在Const.TASK_DATE_RANGE数组中的index加1
	private int mDateRangeIndex;
	//活动标签
	private int mTagId;
	//发布者标签
	private int mPublisherId;

	@OnClick(R.id.btnPublishInActivity)
	private void eventPublish(View view){

		// Users who are not logged in are sent to the login screen for a result. A logged-in user
		// may publish only when the identity status is none of -1, 2 or 0, and each of those
		// values shows its own refusal toast.
		KiwiApplication app = (KiwiApplication) getActivity().getApplication();
		if (!app.isLogin()) {
			Intent intent = new Intent(getActivity(), LoginOrRegisterActivity.class);
			intent.putExtra(Const.INTENT_FROM_PERSON_PROFILE, true);
			startActivityForResult(intent, Const.RESULT_BACK_FROM_LOGIN);
		} else {
			int identity = app.currentUser.getIdentity_status();
			if (identity == -1){
				showToast(R.string.can_not_publish_unsubmit);
			}else if (identity == 2){
                showToast(R.string.can_not_publish_unpass);
			}else if (identity == 0){
                showToast(R.string.can_not_publish_wait);
			}else {
				Intent intent = new Intent(getActivity(), PublishTaskActivity.class);
				intent.putExtra(Const.INTENT_PUBLISH_TYPE, TYPE_ACTIVITY);
				startActivity(intent);
			}
		}
	}

	@OnClick(R.id.tvFilterInActivity)
	private void eventFilterClick(View view){
		Intent intent = new Intent(getActivity(), FilterActivity.class);
		// Passes the current ids so the filter screen can start from them; it is started without a
		// request code, so no activity result comes back here.
		intent.putExtra(Const.INTENT_CHOOSE_ACTIVITY_TAG, true);
		intent.putExtra(Const.INTENT_CHOOSED_FILTER_TAG_ID, mTagId);
		intent.putExtra(Const.INTENT_CHOOSED_FILTER_PUBLISHER_ID, mPublisherId);
		startActivity(intent);
	}

	@OnItemClick(R.id.lvForActivity)
	private void eventItemClick(AdapterView<?> parent, View view, int position,long id){
		// Rows whose view carries no tag are ignored; otherwise the tag is the adapter's
		// ViewHolder, and its task goes to the detail screen as a Serializable extra.
		if (view.getTag() != null) {
			TasksAdapter.ViewHolder holder = (TasksAdapter.ViewHolder) view.getTag();
			Task task = holder.task;
			Intent intent = new Intent(getActivity(), TaskDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable(Const.INTENT_TASK, task);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_activity, container, false);
		ViewUtils.inject(this, view);

		//下拉刷新
		mPtrForActivity.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
				if (isNetworkAvaliable(getActivity())) {
					search();
				}
            }
        });
		// Shows the spinner right away; the first search, started from onActivityCreated, turns it
		// off when its request ends.
		mPtrForActivity.setRefreshing(true);

		// Registration here lets the private @Subscriber methods below receive filter, publish and
		// delete events until onDestroyView unregisters them.
		EventBus.getDefault().register(this);
		initDropDownMenu();

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	private void initDropDownMenu() {
		mDDMenu.setMenuCount(1);
		mDDMenu.setShowCount(6);
		mDDMenu.setShowCheck(false);
		mDDMenu.setMenuTitleTextSize(16);
		mDDMenu.setMenuTitleTextColor(Color.WHITE);
		mDDMenu.setMenuListTextSize(16);
		mDDMenu.setMenuListTextColor(Color.WHITE);
		mDDMenu.setUpArrow(R.drawable.arrow_up);
		mDDMenu.setDownArrow(R.drawable.arrow_down);
        mDDMenu.setBackgroundColor(Color.rgb(40, 44, 54));
		// Row index 0 means no date limit, and row r above 0 maps to Const.TASK_DATE_RANGE[r - 1]:
		// picking the third title (row 2) sends TASK_DATE_RANGE[1].
		String[] titles = { "全部", "今天", "明天", "一周内", "一个月内" };
		List<String[]> items = new ArrayList<String[]>();
		items.add(titles);

		mDDMenu.setMenuItems(items);

		mDDMenu.setMenuSelectedListener(new OnMenuSelectedListener() {
			@Override
			public void onSelected(View listview, int RowIndex, int ColumnIndex) {
				mDateRangeIndex = RowIndex;
				search();
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (isNetworkAvaliable(getActivity())) {
			search();
		}
	}

	@Subscriber(tag = Const.EVENT_TAG_CHOOSE_FILTER_ACTIVITY_TAG)
	private void chooseFilterActivityTagSuccess(FilterTags tags){

		// Both ids are reset first, so a null tag or publisher in the event clears that filter
		// instead of keeping the previous one.
		mTagId = 0;
		mPublisherId = 0;

		if (tags.getTag() != null) {
			mTagId = tags.getTag().getId();
		}

		if (tags.getPublisherTag() != null) {
			mPublisherId = tags.getPublisherTag().getId();
		}

		search();
	}

	@Subscriber(tag = Const.EVENT_TAG_DELETE_TASK_SUCCESS)
	private void eventDeleteActivtySuccess(Task task){
		if (isNetworkAvaliable(getActivity())) {
			mPtrForActivity.setRefreshing(true);
			search();
		}
	}

	/**
	 * 按条件搜索活动
	 */
	private void search() {
		mPtrForActivity.setRefreshing(true);
		RequestParams rp = new RequestParams();
		HttpUtils hu = new HttpUtils();
		// A cache expiry of 0 makes every search go to the server rather than reuse an earlier
		// response for the same URL.
		hu.configCurrentHttpCacheExpiry(0);
		String url = "https://kiwi.example/api/post/search?type=" + BaseFragment.TYPE_ACTIVITY;

		//按照标签搜索
		if(mTagId > 0){
			// An id of 0 means no filter and adds no parameter; the publisher and date-range
			// parameters below follow the same rule.
			url += ("&tag_id=" + mTagId);
		}

		//按照发布者标签搜索
		if (mPublisherId > 0) {
			url += "&publish_id=" + mPublisherId;
		}

		//按日期范围去搜索
		if (mDateRangeIndex > 0) {
			url += ("&date_range=" + Const.TASK_DATE_RANGE[mDateRangeIndex - 1]);
		}

		KiwiApplication app = (KiwiApplication) getActivity().getApplication();
		// The coordinates are read from the application at request time and are appended whatever
		// filters are set.
		url += ("&latitude=" + app.latitude + "&longitude=" + app.longitude);
		hu.send(HttpRequest.HttpMethod.GET, url, rp, new RequestCallBack<Object>() {
			@Override
			public void onSuccess(ResponseInfo<Object> responseInfo) {
				// The callback can arrive after the fragment has left its activity; returning here
				// avoids touching getActivity() and the views.
				if (getActivity() == null) {
					return; // 已离开页面
				}
				// A fresh list is built for every response, so a response whose success is not
				// "true" empties the displayed list.
				mDatas = new ArrayList<Task>();
				try {
					JSONObject jo = new JSONObject(responseInfo.result.toString());
					// getString turns a JSON boolean true into "true", so success passes whether
					// the server sends it as a string or a boolean.
					boolean success = jo.getString("success").equals("true");
					if (success) {
						Gson gson = new Gson();
						JSONArray ja = jo.getJSONArray("data");
						int size = ja.length();
						for (int i = 0; i < size; i++) {
							Task task = gson.fromJson(ja.get(i).toString(), Task.class);
							mDatas.add(task);
						}
					}

					// The adapter is created on the first response and captures the login state at
					// that moment; later responses only swap its data.
					if (mTasksAdapter == null) {
                        KiwiApplication app = (KiwiApplication) getActivity().getApplication();
						mTasksAdapter = new TasksAdapter(getActivity(), mDatas, getLayoutInflater(null)
                                , TYPE_ACTIVITY, app.isLogin());
						mLvForActivity.setAdapter(mTasksAdapter);
					}else{
						mTasksAdapter.changeDatas(mDatas);
						mTasksAdapter.notifyDataSetChanged();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Reached after a JSONException too, so the spinner stops even when the body
				// cannot be parsed.
				mPtrForActivity.setRefreshing(false);
			}

			@Override
			public void onFailure(HttpException e, String s) {
				mPtrForActivity.setRefreshing(false);
			}
		});
	}

	/**
	 * A successful publish, like a deletion, shows the spinner and reloads the list with the
	 * current filters, but only when a network is available.
	 */
	@Subscriber(tag = Const.EVENT_TAG_PUBLISH_SUCCESS)
	private void publishSuccess(Task task){
		if (isNetworkAvaliable(getActivity())) {
			mPtrForActivity.setRefreshing(true);
			search();
		}
	}
}
