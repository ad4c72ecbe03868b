/*
 * Edits one value for the publish screen, namely the title, the introduction or the participant
 * limit, chosen by the INTENT_PUBLISH_EDIT_FIELD extra. On save it trims the text, rejects empty
 * input with a toast for that field, and otherwise posts a Field under the matching EventBus tag
 * for PublishTaskActivity's subscribers, then closes.
 */
package com.draviria.kiwi.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.draviria.kiwi.R;
import com.draviria.kiwi.models.Field;
import com.draviria.kiwi.utils.Const;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.simple.eventbus.EventBus;

/**
 * 发布任务时编辑相关内容
 * 
 */
public class PublishTaskEditFieldActivity extends BaseActivity
{
	@ViewInject(R.id.tvTitle)
	private TextView mTvTitle;
	@ViewInject(R.id.tvRight)
	private TextView mTvRight;
	@ViewInject(R.id.etField)
	private EditText mEtField;

	/**
	 * At most one is true, set from the field name; with no extras all stay false, so save posts
	 * nothing and just closes.
	 */
	private boolean mIsEditTitle;
	private boolean mIsEditIntroduction;
	private boolean mIsEidtNumberLimit;

	@OnClick(value = R.id.btnBack)
	private void eventBack(View v)
	{
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_task_edit_field);
		ViewUtils.inject(this);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			mTvRight.setVisibility(View.VISIBLE);
			mTvRight.setText(R.string.save);
			// 修改标题
			mIsEditTitle = bundle.getString(Const.INTENT_PUBLISH_EDIT_FIELD).equals("title");
			// 修改介绍
			mIsEditIntroduction = bundle.getString(Const.INTENT_PUBLISH_EDIT_FIELD).equals("introduction");
			// 修改人数限制
			mIsEidtNumberLimit = bundle.getString(Const.INTENT_PUBLISH_EDIT_FIELD).equals("numberLimit");

			// The number limit arrives as an int and is turned to text, so 0 shows as "0"; title
			// and introduction arrive as strings and may be null before their first edit.
			mEtField.setText(mIsEidtNumberLimit ? bundle.getInt(Const.INTENT_PUBLISH_EDIT_FIELD_TEXT) + ""
					: bundle.getString(Const.INTENT_PUBLISH_EDIT_FIELD_TEXT));

			if (mIsEditTitle)
			{
				mTvTitle.setText(R.string.edit_title);
				mEtField.setHint(R.string.task_create_title_hint);
			}
			else if (mIsEditIntroduction)
			{
				mTvTitle.setText(R.string.edit_introduction);
				mEtField.setHint(R.string.task_create_introduction_hint);
			}
			else if (mIsEidtNumberLimit)
			{
				mTvTitle.setText(R.string.edit_number_limit);
				mEtField.setHint(R.string.task_create_user_number_hint);
				// A number-only keyboard keeps the text to digits, which the receiver parses with
				// Integer.parseInt.
				mEtField.setInputType(InputType.TYPE_CLASS_NUMBER);
			}
		}
	}

	@OnClick(value = R.id.tvRight)
	private void eventSave(View v)
	{
		// 检查输入的内容
		String text = mEtField.getText().toString().trim();
		if (text.length() == 0)
		{
			if (mIsEditTitle)
			{
				showToast(R.string.edit_title_null);
			}
			else if (mIsEditIntroduction)
			{
				showToast(R.string.edit_introduction_null);
			}
			else if (mIsEidtNumberLimit)
			{
				showToast(R.string.number_limit_null);
			}
		}
		else
		{
			// 将编辑的内容通过事件总线发送到发布任务界面
			Field field = new Field();
			field.setContent(text);
			if (mIsEditTitle)
			{
				EventBus.getDefault().post(field, Const.EVENT_TAG_EDIT_FIELD_TITLE);
			}
			else if (mIsEditIntroduction)
			{
				EventBus.getDefault().post(field, Const.EVENT_TAG_EDIT_FIELD_INTRODUCTION);
			}
			else if (mIsEidtNumberLimit)
			{
				EventBus.getDefault().post(field, Const.EVENT_TAG_EDIT_FIELD_NUMBER_LIMIT);
			}
			// 关闭当前页面
			finish();

			hideKeyboard();
		}
	}

	private void hideKeyboard()
	{
		mEtField.clearFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEtField.getWindowToken(), 0);
		mTvTitle.requestFocus();
	}

}
