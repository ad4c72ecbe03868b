/*
 * Collects the fields of a new task or activity on one form and posts them to the server as a
 * multipart request. Each row's click opens an editing or picking screen, which reports back
 * through the default EventBus under a tag; the matching @Subscriber method copies the value into
 * mTask and into that row's view. The publish button checks the fields in a fixed order and shows
 * a toast for the first one missing; otherwise it sends them, and on a success reply it posts an
 * event and closes. A cover image goes through pick, then crop, and the cropped cache file is what
 * gets uploaded.
 */
package com.draviria.kiwi.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.draviria.kiwi.R;
import com.draviria.kiwi.application.KiwiApplication;
import com.draviria.kiwi.models.DateTime;
import com.draviria.kiwi.models.Field;
import com.draviria.kiwi.models.Location;
import com.draviria.kiwi.models.Tag;
import com.draviria.kiwi.models.Task;
import com.draviria.kiwi.utils.Const;
import com.draviria.kiwi.views.ActionSheet;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.soundcloud.android.crop.Crop;
import com.umeng.message.UmengRegistrar;

import java.io.File;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 发布任务
 * 
 */
public class PublishTaskActivity extends BaseActivity implements ActionSheet.ActionSheetListener
{

	/**
	 * Preview of the cropped cover, set from the crop output Uri in handleCrop.
	 */
	@ViewInject(R.id.sdvCover)
	private SimpleDraweeView mSDVCover;
	/**
	 * Participant-limit row, made visible in onCreate only for activities.
	 */
	@ViewInject(R.id.llForNumberLimitWrap)
	private LinearLayout mLlForNumberLimitWrap;

	@ViewInject(R.id.tvTitle)
	private TextView mTvTitle;
	@ViewInject(R.id.tvTaskTitle)
	private TextView mTvTaskTitle;
	@ViewInject(R.id.tvTaskDate)
	private TextView mTvTaskDate;
	/**
	 * Start and end rows for activities; onCreate shows them for activities and hides the single
	 * date button and its split line instead.
	 */
	@ViewInject(R.id.llForActivityDateTimeWrap)
	private LinearLayout mLlForActivityDateTimeWrap;
	@ViewInject(R.id.tvTaskIntroduction)
	private TextView mTvTaskIntroduction;
	@ViewInject(R.id.tvTaskTag)
	private TextView mTvTaskTag;
	@ViewInject(R.id.etTaskAddress)
	private TextView mEtTaskAddress;
	@ViewInject(R.id.tvTaskUserNumber)
	private TextView mTvTaskUserNumber;
	@ViewInject(R.id.tvActivityStartDate)
	private TextView mTvActivityStartDateTime;
	@ViewInject(R.id.tvActivityEndDate)
	private TextView mTvActivityEndDateTime;
	@ViewInject(R.id.tvTaskPublisher)
	private TextView mTvTaskPublisher;
	@ViewInject(R.id.btnPublish)
	private Button mBtnPublish;

	@ViewInject(R.id.btnChooseTaskDateTime)
	private LinearLayout mBtnChooseTaskDateTime;
	@ViewInject(R.id.viewSplitForActivityDateTime)
	private View mViewSplitForActivityDateTime;

	/**
	 * The item being built; every subscriber writes into it and eventCreate validates and sends
	 * its values.
	 */
	private Task mTask;
	/**
	 * Set by the click handler just before the date-time picker opens and read when the picked
	 * value comes back, so an activity's result lands on the start or the end time; tasks ignore
	 * it.
	 */
	private boolean mFlagIsSetStartTime;
	/**
	 * Cropped cover in the cache dir, null until a crop succeeds; replaced and deleted on a new
	 * crop, deleted in onDestroy, and required before an activity can be published.
	 */
	private File mCropCacheFile;

	@OnClick(value = R.id.btnBack)
	private void eventBack(View v)
	{
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_task);
		// Must follow setContentView so the @ViewInject fields and @OnClick handlers bind to the
		// inflated views.
		ViewUtils.inject(this);
		mTask = new Task();
		Bundle bundle = getIntent().getExtras();
		// With no extras the screen is a task; otherwise the type comes from the intent, and
		// Bundle.getInt yields 0 if that key is absent.
		if (bundle == null)
		{
			mTask.setType(TYPE_TASK);
			mTvTitle.setText(R.string.create_task);
		}
		else
		{
			mTask.setType(bundle.getInt(Const.INTENT_PUBLISH_TYPE));
		}
		if (mTask.getType() == TYPE_TASK)
		{
			mTvTitle.setText(R.string.create_task);
			mBtnPublish.setText(R.string.publish_task);
		}
		else
		{
			// 新建活动
			mTvTitle.setText(R.string.create_activity);
			mBtnPublish.setText(R.string.publish_activity);
			mLlForActivityDateTimeWrap.setVisibility(View.VISIBLE);
			mBtnChooseTaskDateTime.setVisibility(View.GONE);
			mViewSplitForActivityDateTime.setVisibility(View.GONE);
			mLlForNumberLimitWrap.setVisibility(View.VISIBLE);
		}
		// Enables the @Subscriber methods below; paired with unregister in onDestroy so a finished
		// screen stops receiving events.
		EventBus.getDefault().register(this);
		String deviceToken = UmengRegistrar.getRegistrationId(getApplicationContext());
		Log.i("deviceToken", deviceToken);
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel)
	{
	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index)
	{
	}

	/**
	 * 编辑任务标题成功
	 * 
	 * @param field
	 */
	@Subscriber(tag = Const.EVENT_TAG_EDIT_FIELD_TITLE)
	private void editFieldTitleSuccess(Field field)
	{
		// Runs when the edit screen posts a saved title; that screen has already trimmed the text
		// and rejected empty input.
		mTask.setTitle(field.getContent());
		mTvTaskTitle.setText(field.getContent());
	}

	/**
	 * 编辑任务介绍成功
	 * 
	 * @param field
	 */
	@Subscriber(tag = Const.EVENT_TAG_EDIT_FIELD_INTRODUCTION)
	private void editFieldIntroductionSuccess(Field field)
	{
		mTask.setContent(field.getContent());
		mTvTaskIntroduction.setText(field.getContent());
	}

	/**
	 * 编辑任务人数成功
	 * 
	 * @param field
	 */
	@Subscriber(tag = Const.EVENT_TAG_EDIT_FIELD_NUMBER_LIMIT)
	private void editFieldNumberLimitSuccess(Field field)
	{
		mTvTaskUserNumber.setText(field.getContent());
		// The edit screen uses a number-only keyboard for this field, so the text is digits; "20"
		// parses to 20, which eventCreate later requires to be above 0 for activities.
		mTask.setMax_people(Integer.parseInt(field.getContent()));
	}

	/**
	 * 选择任务标签成功
	 * 
	 * @param tag
	 */
	@Subscriber(tag = Const.EVENT_TAG_CHOOSE_TASK_TAG)
	private void chooseTaskTagSuccess(Tag tag)
	{
		mTvTaskTag.setText(tag.getName());
		// A tag id of 0 counts as no tag chosen in eventCreate.
		mTask.setTag_id(tag.getId());
	}

	/**
	 * 选择活动标签成功
	 * 
	 * @param tag
	 */
	@Subscriber(tag = Const.EVENT_TAG_CHOOSE_ACTIVITY_TAG)
	private void chooseActivityTagSuccess(Tag tag)
	{
		mTvTaskTag.setText(tag.getName());
		// Same row and same field as the task-tag handler; only the event tag differs by publish
		// type.
		mTask.setTag_id(tag.getId());
	}

	/**
	 * 选择日期时间成功
	 * 
	 * @param dt
	 */
	@Subscriber(tag = Const.EVENT_TAG_CHOOSE_DATE_TIME)
	private void chooseDateTimeSuccess(DateTime dt)
	{
		// A task has one date, stored as its end time; for an activity mFlagIsSetStartTime, set
		// when the button was clicked, decides start or end.
		if (mTask.getType() == TYPE_TASK)
		{
			// 设置任务结束时间
			mTvTaskDate.setText(dt.getValue());
			mTask.setEndtime(dt.getValue());
		}
		else
		{
			// 设置活动开始或结束时间
			if (mFlagIsSetStartTime)
			{
				mTvActivityStartDateTime.setText(dt.getValue());
				mTask.setStarttime(dt.getValue());
			}
			else
			{
				mTvActivityEndDateTime.setText(dt.getValue());
				mTask.setEndtime(dt.getValue());
			}
		}
	}

	/**
	 * 选择任务地址成功
	 * 
	 * @param location
	 */
	@Subscriber(tag = Const.EVENT_TAG_CHOOSE_ADDRESS)
	private void chooseAddressSuccess(Location location)
	{
		// eventCreate checks and sends this view's text as the location, not the value stored in
		// mTask.
		mEtTaskAddress.setText(location.getAddress());
		mEtTaskAddress.setEnabled(true);
		mTask.setLocation(location.getAddress());
		mTask.setLatitude(location.getLatitude());
		mTask.setLongitude(location.getLongitude());
		hideKeyboard();
	}

	/**
	 * 选择任务发布人成功
	 * 
	 * @param tag
	 */
	@Subscriber(tag = Const.EVENT_TAG_CHOOSE_PUBLISHER)
	private void choosePublisherSuccess(Tag tag)
	{
		// The publisher is picked on the tag screen and returned as a Tag; its id must be non-zero
		// to publish.
		mTask.setPublish_id(tag.getId());
		mTvTaskPublisher.setText(tag.getName());
	}

	@OnClick(value =
	{ R.id.btnEditTitle, R.id.btnChooseTaskDateTime, R.id.btnChooseActivityStartDateTime,
			R.id.btnChooseActivityEndDateTime, R.id.btnEditIntroduction, R.id.btnChooseTag, R.id.btnChooseAddress,
			R.id.btnEditNumberLimit, R.id.btnChoosePublisher })
	private void eventClickOnCreateTaskItem(View v)
	{
		// Stays null for any id not matched, so nothing is started.
		Intent intent = null;
		switch (v.getId())
		{
		case R.id.btnEditTitle:
			// 编辑标题
			intent = new Intent(this, PublishTaskEditFieldActivity.class);
			intent.putExtra(Const.INTENT_PUBLISH_EDIT_FIELD, "title");
			intent.putExtra(Const.INTENT_PUBLISH_EDIT_FIELD_TEXT, mTask.getTitle());
			break;
		// Falls through: the task date and the activity end date both clear the flag and share the
		// end-time path.
		case R.id.btnChooseTaskDateTime:
			// 选择任务时间
		case R.id.btnChooseActivityEndDateTime:
			// 选择活动结束时间
			mFlagIsSetStartTime = false;
			intent = new Intent(this, ChooseDateTimeActivity.class);
			break;
		case R.id.btnChooseActivityStartDateTime:
			// 选择活动开始时间
			mFlagIsSetStartTime = true;
			intent = new Intent(this, ChooseDateTimeActivity.class);
			break;
		case R.id.btnEditIntroduction:
			// 编辑介绍
			intent = new Intent(this, PublishTaskEditFieldActivity.class);
			intent.putExtra(Const.INTENT_PUBLISH_EDIT_FIELD, "introduction");
			intent.putExtra(Const.INTENT_PUBLISH_EDIT_FIELD_TEXT, mTask.getContent());
			break;
		case R.id.btnChooseTag:
			// 选择标签
			intent = new Intent(this, ChooseTagActivity.class);
			// The extra key depends on the type, matching the task-tag and activity-tag
			// subscribers above.
			intent.putExtra(mTask.getType() == TYPE_TASK ? Const.INTENT_CHOOSE_TASK_TAG : Const.INTENT_CHOOSE_ACTIVITY_TAG,
					true);
			break;
		case R.id.btnChooseAddress:
			// 选择地址
			intent = new Intent(this, ChooseAddressActivity.class);
			break;
		case R.id.btnEditNumberLimit:
			// 人数限制
			intent = new Intent(this, PublishTaskEditFieldActivity.class);
			intent.putExtra(Const.INTENT_PUBLISH_EDIT_FIELD, "numberLimit");
			// Sent as an int; the edit screen reads it back with getInt for the number-limit
			// field.
			intent.putExtra(Const.INTENT_PUBLISH_EDIT_FIELD_TEXT, mTask.getMax_people());
			break;
		case R.id.btnChoosePublisher:
			// 选择任务发布人
			intent = new Intent(this, ChooseTagActivity.class);
			intent.putExtra(Const.INTENT_CHOOSE_PUBLISHER_TAG, true);
			break;
		}
		if (intent != null)
		{
			startActivity(intent);
		}
	}

	/**
	 * 发布任务或活动
	 * 
	 * @param v
	 */
	@OnClick(R.id.btnPublish)
	private void eventCreate(View v)
	{
		// 相关Check
		if (mTask.getType() == TYPE_ACTIVITY && mCropCacheFile == null)
		{
			showToast(R.string.activity_image_null);
		}
		else if (mTask.getTitle() == null)
		{
			showToast(R.string.task_title_null);
		}
		else if (mTask.getEndtime() == null || (mTask.getType() == TYPE_ACTIVITY && mTask.getStarttime() == null))
		{
			showToast(R.string.task_endtime_null);
		}
		else if (mTask.getContent() == null)
		{
			showToast(R.string.task_content_null);
		}
		else if (mTask.getTag_id() == 0)
		{
			showToast(R.string.publish_tag_null);
		}
		else if (mEtTaskAddress.getText().length() == 0)
		{
			showToast(R.string.task_location_null);
		}
		else if (mTask.getType() == TYPE_ACTIVITY && mTask.getMax_people() <= 0)
		{
			showToast(R.string.activity_max_people_less_1);
		}
		else if (mTask.getPublish_id() == 0)
		{
			showToast(R.string.task_publisher_null);
		}
		else
		{
			// Check通过
			// 显示加载对话框
			showLoadingDialog();
			// 获取全局变量KiwiApplication
			KiwiApplication app = (KiwiApplication) getApplication();
			// 准备需要传输的参数
			RequestParams params = new RequestParams();

			// Optional for tasks; an activity always has a cover here because of the first check.
			if (mCropCacheFile != null)
			{
				params.addBodyParameter("cover", mCropCacheFile);
			}
			params.addBodyParameter("title", mTask.getTitle());
			// 介绍
			params.addBodyParameter("content", mTask.getContent());
			// 位置
			params.addBodyParameter("location", mEtTaskAddress.getText().toString());
			// 如果是活动还需要传开始时间与人数限制
			if (mTask.getType() == TYPE_ACTIVITY)
			{
				params.addBodyParameter("starttime", mTask.getStarttime());
				// Numbers are sent as strings by concatenation, so 20 goes as "20".
				params.addBodyParameter("max_people", mTask.getMax_people() + "");
			}
			// 结束时间
			params.addBodyParameter("endtime", mTask.getEndtime());
			params.addBodyParameter("type", mTask.getType() + "");
			// 标签
			params.addBodyParameter("tag_id", mTask.getTag_id() + "");
			params.addBodyParameter("latitude", mTask.getLatitude() + "");
			params.addBodyParameter("longitude", mTask.getLongitude() + "");
			params.addBodyParameter("publish_id", mTask.getPublish_id() + "");
			// 创建时，status为1
			params.addBodyParameter("status", 1 + "");
			// 发起Http请求
			HttpUtils http = new HttpUtils();
			// Shares the application's cookie store with other requests, and expiry 0 keeps a
			// cached reply from being reused.
			http.configCookieStore(app.cookieStore);
			http.configCurrentHttpCacheExpiry(0);
			http.send(HttpRequest.HttpMethod.POST, "https://tasks-backend.example/api/post/create", params,
					new RequestCallBack<Object>()
					{

						@Override
						public void onSuccess(ResponseInfo<Object> responseInfo)
						{
							try
							{
								// The reply must be JSON with a boolean success; a parse error
								// lands in the catch and is shown as a publish failure.
								JSONObject jsonobect = new JSONObject(responseInfo.result.toString());
								boolean success = jsonobect.getBoolean("success");
								if (success)
								{
									showToast(R.string.task_publish_success);
									// Posts an empty Task under the publish-success tag as a
									// signal only; it carries none of the sent values.
									EventBus.getDefault().post(new Task(), Const.EVENT_TAG_PUBLISH_SUCCESS);
									finish();
								}
								else
								{
									showToast(R.string.task_publish_failure);
								}
							}
							catch (Exception e)
							{
								e.printStackTrace();
								showToast(R.string.task_publish_failure);
							}
							// Runs after every path through the try, including the catch.
							hideLoadingDialog();
						}

						@Override
						public void onFailure(HttpException error, String msg)
						{
							hideLoadingDialog();
							showToast(R.string.task_publish_failure);
						}

					});
		}
	}

	private void beginCrop(Uri source)
	{
		// A timestamped name gives each crop its own cache file, so a new crop never overwrites
		// the file mCropCacheFile still points to.
		Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped-" + System.currentTimeMillis()));
		// Aspect 800:500, that is 8:5, with output capped at 800 by 500 pixels.
		Crop.of(source, destination).withAspect(800, 500).withMaxSize(800, 500).start(this);
	}

	private void handleCrop(int resultCode, Intent result)
	{
		if (resultCode == RESULT_OK)
		{
			// 裁剪成功才替换之前的封面，取消或失败时保留原来的
			if (mCropCacheFile != null)
			{
				mCropCacheFile.delete();
			}
			// The output Uri is the file Uri built in beginCrop, so its path names the cached
			// file.
			mCropCacheFile = new File(Crop.getOutput(result).getPath());
			mSDVCover.setImageURI(Crop.getOutput(result));
		}
		else if (resultCode == Crop.RESULT_ERROR)
		{
			showToast(Crop.getError(result).getMessage());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result)
	{
		// A cancelled pick is ignored; a crop result goes to handleCrop whatever its code, so crop
		// errors reach the toast.
		if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK)
		{
			beginCrop(result.getData());
		}
		else if (requestCode == Crop.REQUEST_CROP)
		{
			handleCrop(resultCode, result);
		}
	}

	// 照片选择
	@OnClick(value = R.id.btnChoosePhoto)
	private void eventChoosePhoto(View v)
	{
		Crop.pickImage(this);
	}

	private void hideKeyboard()
	{
		// Moves focus to the publish button after hiding the keyboard, so the address field does
		// not take focus again.
		mEtTaskAddress.clearFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEtTaskAddress.getWindowToken(), 0);
		mBtnPublish.requestFocus();
	}

	@Override
	protected void onDestroy()
	{
		// Deletes the cropped file, which is only ever uploaded, never kept; a successful publish
		// also ends here through finish.
		EventBus.getDefault().unregister(this);
		if (mCropCacheFile != null)
		{
			mCropCacheFile.delete();
		}
		super.onDestroy();
	}

}
