/*
 * Lets the user pick one tag from a grid and sends it back to whichever screen opened it, then
 * closes. The intent extras say which kind of tag list to show (task, publisher or activity) and
 * which tag id starts out highlighted. onCreate reads that kind, loads the matching tag list saved
 * as JSON in KiwiPreference and shows it in the grid. Each grid click updates mChoosedTag through
 * the adapter. The OK button posts mChoosedTag on the EventBus under the tag for that kind.
 */
package com.draviria.kiwi.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.draviria.kiwi.R;
import com.draviria.kiwi.adapters.FilterTagsAdapter;
import com.draviria.kiwi.application.KiwiPreference;
import com.draviria.kiwi.models.Tag;
import com.draviria.kiwi.utils.Const;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.simple.eventbus.EventBus;

public class ChooseTagActivity extends BaseActivity {

	@ViewInject(R.id.tvTitle)
	private TextView mTvTitle;
	@ViewInject(R.id.tvRight)
	private TextView mTvRight;
	@ViewInject(R.id.gvForTags)
	private GridView mGvForTags;
	
	private FilterTagsAdapter mTagsAdapter;
	/**
	 * Only one of these three flags is acted on, checked in the order task, publisher, activity,
	 * both here and when posting the result.
	 */
	private boolean mIsChooseTaskTag;
	private boolean mIsChoosePublisherTag;
	private boolean mIsChooseActivityTag;
	private List<Tag> mDatas;
	private Tag mChoosedTag;
	/**
	 * Read with Bundle.getInt, so it is 0 when the extra is missing.
	 */
	private int mChoosedTagId;
	
	@OnClick(R.id.llForBack)
	private void eventBack(View v) {
		finish();
	}
	
	@OnItemClick(R.id.gvForTags)
	private void eventItemClick(AdapterView<?> parent,View view,int position,long id) {
		// Cells without a Tag object attached are ignored, so a cast failure or a null choice
		// never comes from them.
		if(view.getTag()!=null) {
			// The adapter's boolean result decides whether the clicked cell becomes the choice
			// (true) or the choice is cleared (false).
			if(mTagsAdapter.setChoosedPosition(position)) {
				mChoosedTag = (Tag) view.getTag();
			}else {
				mChoosedTag=null;
			}
			mTagsAdapter.notifyDataSetChanged();
		}
	}
	
	@OnClick(R.id.tvRight)
	private void eventChoose(View v){
		// When nothing is chosen, an empty Tag is posted instead of null, so receivers always get
		// an object.
		if(mChoosedTag==null) {
			mChoosedTag = new Tag();
		}
		if(mIsChooseTaskTag) {
			EventBus.getDefault().post(mChoosedTag, Const.EVENT_TAG_CHOOSE_TASK_TAG);
		}else if(mIsChoosePublisherTag) {
			EventBus.getDefault().post(mChoosedTag, Const.EVENT_TAG_CHOOSE_PUBLISHER);
		}else if(mIsChooseActivityTag) {
			EventBus.getDefault().post(mChoosedTag, Const.EVENT_TAG_CHOOSE_ACTIVITY_TAG);
		}
		// The activity closes even when no flag was set and nothing was posted.
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_tag);
		ViewUtils.inject(this);
		
		mTvTitle.setText(R.string.choose_tag);
		mTvRight.setText(R.string.ok);
		mTvRight.setVisibility(View.VISIBLE);
		
		Bundle _bundle =getIntent().getExtras();
		if (_bundle!=null) {
			mIsChooseTaskTag = _bundle.getBoolean(Const.INTENT_CHOOSE_TASK_TAG);
			mIsChoosePublisherTag = _bundle.getBoolean(Const.INTENT_CHOOSE_PUBLISHER_TAG);
			mIsChooseActivityTag = _bundle.getBoolean(Const.INTENT_CHOOSE_ACTIVITY_TAG);
			
			mChoosedTagId = _bundle.getInt(Const.INTENT_CHOOSED_FILTER_TAG_ID);
		}
		
		String _tagJson = null;
		if(mIsChooseTaskTag) {
			_tagJson = KiwiPreference.getTaskTagsPref(ChooseTagActivity.this);
		}else if(mIsChoosePublisherTag) {
			_tagJson = KiwiPreference.getPublisherTagsPref(ChooseTagActivity.this);
		}else if(mIsChooseActivityTag) {
			_tagJson = KiwiPreference.getActivityTagsPref(ChooseTagActivity.this);
		}
		
		// _tagJson stays null when no flag was set, and then no adapter is attached, so the grid
		// stays empty and gets no clicks.
		if(_tagJson!=null) {
			mDatas = new ArrayList<Tag>();
			try {
				JSONArray _ja = new JSONArray(_tagJson);
				Gson _gson = new Gson();
				int _l = _ja.length();
				for(int i=0;i<_l;i++) {
					Tag _tag = _gson.fromJson(_ja.get(i).toString(),Tag.class);
					mDatas.add(_tag);
				}
				
				mTagsAdapter = new FilterTagsAdapter(mDatas,getLayoutInflater(),mChoosedTagId);
				mGvForTags.setAdapter(mTagsAdapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
