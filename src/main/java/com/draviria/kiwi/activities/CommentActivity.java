/*
 * Shows the comments on one task, identified by the task id in the intent extras, and lets the
 * user post a new one. onCreate loads the list with a GET request, but only if extras exist and
 * the network is up. It hides the send area when the task is marked expired. Both requests reuse
 * the application's cookie store. A successful send appends a locally built Comment to the same
 * mDatas list and adapter instead of reloading from the server. The right-hand title text always
 * shows the current count.
 */
package com.draviria.kiwi.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.draviria.kiwi.R;
import com.draviria.kiwi.adapters.CommentsAdapter;
import com.draviria.kiwi.application.KiwiApplication;
import com.draviria.kiwi.models.Comment;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentActivity extends BaseActivity {

	@ViewInject(R.id.tvTitle)
	private TextView mTvTitle;
	@ViewInject(R.id.tvRight)
	private TextView mTvRight;
	@ViewInject(R.id.lvForComments)
	private ListView mLvForComments;
	@ViewInject(R.id.etComment)
	private EditText mEtComment;
	@ViewInject(R.id.llForSendWrap)
	private LinearLayout mLlForSendWrap;
	
	private CommentsAdapter mCommentAdapter;
	private List<Comment> mDatas;
	/**
	 * Stays 0 when the activity is started without extras, and then no load is attempted.
	 */
	private int mTaskId;
	
	@OnClick(R.id.llForBack)
	private void eventBack(View v) {
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		ViewUtils.inject(this);
		
		mTvTitle.setText(R.string.comment);
		mTvRight.setTextColor(Color.rgb(34, 180, 126));
		mTvRight.setVisibility(View.VISIBLE);
		// Starts at 0 and is rewritten after each successful load or send.
		mTvRight.setText(String.format(getString(R.string.comment_number), 0));
		
		Bundle _bundle = getIntent().getExtras();
		if (_bundle!=null) {
			mTaskId = _bundle.getInt(Const.INTENT_TASK_ID);
			if(isNetworkAvaliable(CommentActivity.this)) {
				loadComments();
			}
			if(_bundle.getBoolean(Const.INTENT_HAS_EXPIRED)) {
				mLlForSendWrap.setVisibility(View.GONE);
			}
		}
	}
	
	private void loadComments() {
		showLoadingDialog();
		final KiwiApplication _app = (KiwiApplication) getApplication();
		RequestParams _params =new RequestParams();
		HttpUtils _http = new HttpUtils();
		// A cache expiry of 0 makes every GET go to the server, so reopening the screen shows
		// fresh comments.
		_http.configCurrentHttpCacheExpiry(0);
		_http.configCookieStore(_app.cookieStore);
		_http.send(HttpRequest.HttpMethod.GET, "https://tasks.example/api/comment/list?post_id="+mTaskId, _params,new RequestCallBack<Object>() {

			@Override
			public void onSuccess(ResponseInfo<Object> responseInfo) {
				try {
					JSONObject _jo = new JSONObject(responseInfo.result.toString());
					// A response with success false changes nothing; only the loading dialog is
					// dismissed below.
					if(_jo.getBoolean("success")) {
						
						mDatas = new ArrayList<Comment>();
						Gson _gson = new Gson();
						JSONArray _ja = _jo.getJSONArray("data");
						int _l = _ja.length();
						for(int i=0;i<_l;i++) {
							Comment _comment = _gson.fromJson(_ja.get(i).toString(),Comment.class);
							mDatas.add(_comment);
						}
						
						mTvRight.setText(String.format(getString(R.string.comment_number), mDatas.size()));
						mCommentAdapter = new CommentsAdapter(mDatas,getLayoutInflater());
						mLvForComments.setAdapter(mCommentAdapter);
						// Scrolls to the newest entry, the last in the list; with an empty list
						// this passes -1.
						mLvForComments.setSelection(mDatas.size() - 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Placed after the try block so the dialog is dismissed whether parsing succeeded
				// or threw.
				hideLoadingDialog();
			}

			@Override
			public void onFailure(HttpException e, String s) {
				hideLoadingDialog();
			}
		});
	}
	
	@OnClick(R.id.btnPublishComment)
	private void eventSendComment(View v) {
		String _comment = mEtComment.getText().toString().trim();
		// The check runs on the trimmed text, so input of only spaces counts as empty.
		if(_comment.length()==0) {
			showToast(R.string.message_null);
			return;
		}else {
			// When the network is unavailable the tap does nothing and shows no message.
			if(isNetworkAvaliable(CommentActivity.this)) {
				showLoadingDialog();
				final KiwiApplication _app = (KiwiApplication) getApplication();
				RequestParams params =new RequestParams();
				params.addBodyParameter("post_id", mTaskId+"");
				params.addBodyParameter("comment", _comment);
				HttpUtils _http = new HttpUtils();
				_http.configCookieStore(_app.cookieStore);
				_http.send(HttpRequest.HttpMethod.POST, "https://tasks.example/api/comment/create", params,new RequestCallBack<Object>() {

					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						try {
							JSONObject _jo = new JSONObject(responseInfo.result.toString());
							if(_jo.getBoolean("success")) {
								showToast(R.string.comment_send_success);
								
								// Built from the typed text and the current user's name and
								// avatar, so the new comment can be shown without another request;
								// its time shows the "just now" string instead of a server
								// timestamp.
								Comment _inserted = new Comment();
								_inserted.setComment(_comment);
								_inserted.setUsername(_app.currentUser.getUsername());
								_inserted.setAvatar(_app.currentUser.getAvatar());
								_inserted.setCreated_at(getString(R.string.just_now));
								if(mDatas == null) { // 评论列表未能加载时
									mDatas = new ArrayList<Comment>();
									mCommentAdapter = new CommentsAdapter(mDatas,getLayoutInflater());
									mLvForComments.setAdapter(mCommentAdapter);
								}
								mDatas.add(_inserted);
								
								// mDatas is the same list the adapter was built with, and this
								// call keeps the adapter pointed at it before the redraw.
								mCommentAdapter.changeDatas(mDatas);
								mCommentAdapter.notifyDataSetChanged();
								mLvForComments.setSelection(mDatas.size() - 1);
								
								mTvRight.setText(String.format(getString(R.string.comment_number), mDatas.size()));
								// The input is cleared only after a confirmed success, so failed
								// text stays editable for a retry.
								mEtComment.setText("");
							}
						} catch (Exception e) {
							e.printStackTrace();
							// Any exception while handling the reply, including a malformed body,
							// reports failure to the user. A reply with success false shows no
							// toast at all.
							showToast(R.string.comment_send_failure);
						}
						hideLoadingDialog();
					}

					@Override
					public void onFailure(HttpException e, String s) {
						hideLoadingDialog();
						showToast(R.string.comment_send_failure);
					}
				});
				
			}
		}
	}
}
