/*
 * Lists users the server finds for a tag, or for a mobile number when the tag id is 0, and opens a
 * user's detail page on tap. onCreate reads the tag id and name, shows the name as the title and
 * queries the server when the network is available. Each element of the reply's data array is
 * parsed into a Friend with Gson, including its nested tags list, and handed to the adapter; an
 * empty array shows the empty hint instead.
 */
package com.draviria.kiwi.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draviria.kiwi.R;
import com.draviria.kiwi.activities.mine.FriendDetailActivity;
import com.draviria.kiwi.adapters.SearchUserResultAdapter;
import com.draviria.kiwi.application.KiwiApplication;
import com.draviria.kiwi.models.Friend;
import com.draviria.kiwi.models.Tag;
import com.draviria.kiwi.utils.Const;
import com.draviria.kiwi.utils.Url;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户搜索结果
 * 
 */
public class SearchUserResultActivity extends BaseActivity
{

	@ViewInject(R.id.tvTitle)
	private TextView mTvTitle;
	@ViewInject(R.id.lvForResult)
	private ListView mLvForResult;
	@ViewInject(R.id.llForEmptyHintWrap)
	private LinearLayout mLlForEmptyHintWrap;

	private List<Friend> mDatas;
	/**
	 * 0 selects search by mobile number, with mTagName holding the number.
	 */
	private int mTagId;
	/**
	 * Used as the title, as the mobile search term when mTagId is 0, and passed to the adapter.
	 */
	private String mTagName;

	@OnClick(value = R.id.btnBack)
	private void eventBack(View v)
	{
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_user_result);
		ViewUtils.inject(this);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			mTagId = bundle.getInt(Const.INTENT_TAG_ID);
			mTagName = bundle.getString(Const.INTENT_TAG_NAME);
			mTvTitle.setText(mTagName);
			// 去服务器查询用户列表
			if (isNetworkAvaliable(this))
			{
				searchUsers();
			}
		}
	}

	@OnItemClick(value = R.id.lvForResult)
	private void eventItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Rows without a view tag are ignored; the tag is cast to Friend and passed serialized to
		// the detail page.
		if (view.getTag() != null)
		{
			Friend friend = (Friend) view.getTag();

			Intent intent = new Intent(this, FriendDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable(Const.INTENT_FRIEND, friend);
			intent.putExtras(bundle);
			startActivity(intent);
		}

	}

	private void searchUsers()
	{
		showLoadingDialog();
		KiwiApplication app = (KiwiApplication) getApplication();
		HttpUtils http = new HttpUtils();
		http.configCookieStore(app.cookieStore);
		http.configCurrentHttpCacheExpiry(0);
		// With mTagId 5 the path is URL_SEARCH_USER followed by "5"; with 0 it is
		// URL_SEARCH_USER_BY_MOBILE followed by the number in mTagName.
		String url = "https://tasks-backend.example/api/"
				+ (mTagId == 0 ? Url.URL_SEARCH_USER_BY_MOBILE + mTagName : Url.URL_SEARCH_USER + mTagId);
		// Appended with "&", so both Url paths carry their own query part; the position comes from
		// the application object.
		url = url + "&latitude=" + app.latitude + "&longitude=" + app.longitude;
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>()
		{

			public void onFailure(HttpException error, String msg)
			{
				// Only closes the dialog; the list stays blank and the empty hint stays hidden.
				hideLoadingDialog();
			}

			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				try
				{
					JSONObject jobj = new JSONObject(responseInfo.result);
					boolean success = jobj.getBoolean("success");
					// When success is false neither the list nor the empty hint is shown.
					if (success)
					{
						mDatas = new ArrayList<Friend>();
						Gson gson = new Gson();
						JSONArray data = jobj.getJSONArray("data");
						if (data.length() > 0)
						{
							for (int i = 0, len = data.length(); i < len; i++)
							{
								JSONObject user = data.getJSONObject(i);
								Friend friend = gson.fromJson(user.toString(), Friend.class);
								// tags is parsed separately into a List of Tag; the TypeToken
								// supplies the element type that a plain Class cannot express.
								if (user.has("tags"))
								{
									Type listType = new TypeToken<List<Tag>>() {
									}.getType();
									List<Tag> taglist = gson.fromJson(user.getString("tags"), listType);
									friend.setTagList(taglist);
								}

								mDatas.add(friend);
							}

							mLvForResult.setAdapter(new SearchUserResultAdapter(SearchUserResultActivity.this,
									mDatas, getLayoutInflater(), mTagName));
						}
						else
						{
							mLlForEmptyHintWrap.setVisibility(View.VISIBLE);
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				// Runs after the try and the catch alike, so the dialog closes even when parsing
				// fails.
				hideLoadingDialog();
			}

		});
	}

}
