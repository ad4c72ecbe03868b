/*
 * Builds a two-part filter, one optional publisher and one optional tag, and sends it back to the
 * opening screen. The intent extras choose task or activity mode and give the ids selected
 * earlier. onCreate loads both tag lists from KiwiPreference JSON and matches those ids back to
 * Tag objects. That way, pressing OK without touching anything keeps the earlier filter. Clicks on
 * either grid update that grid's selection, and OK posts a FilterTags on the EventBus under the
 * tag for the current mode.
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
import com.draviria.kiwi.models.FilterTags;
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

public class FilterActivity extends BaseActivity {

	@ViewInject(R.id.tvTitle)
	private TextView mTvTitle;
	@ViewInject(R.id.tvRight)
	private TextView mTvRight;
	@ViewInject(R.id.gvForPublishers)
	private GridView mGvForPublishers;
	@ViewInject(R.id.gvForTags)
	private GridView mGvForTags;
	
	private FilterTagsAdapter mPublishersAdapter;
	private FilterTagsAdapter mTagsAdapter;
	private boolean mIsChooseTaskTag;
	private boolean mIsChooseActivityTag;
	/**
	 * Hold the parsed publisher and tag lists that feed the two grids.
	 */
	private List<Tag> mPublisherDatas,mTagDatas;
	private Tag mChoosedPublisher,mChoosedTag;
	/**
	 * Come from Bundle.getInt, so 0 means no earlier selection, and only ids above 0 are matched
	 * while loading.
	 */
	private int mChoosedTagId,mChoosedPublisherId;
	
	@OnClick(R.id.llForBack)
	private void eventBack(View v) {
		finish();
	}
	
	@OnItemClick({R.id.gvForPublishers,R.id.gvForTags})
	private void eventItemClick(AdapterView<?> parent,View view,int position,long id) {
		if(view.getTag()!=null) {
			// Both grids share this handler; the grid's id picks which adapter and which choice
			// field to update.
			if(parent.getId()==R.id.gvForTags) {
				if(mTagsAdapter.setChoosedPosition(position)) {
					mChoosedTag = (Tag) view.getTag();
				}else {
					mChoosedTag=null;
				}
				mTagsAdapter.notifyDataSetChanged();
			}else {
				if(mPublishersAdapter.setChoosedPosition(position)) {
					mChoosedPublisher = (Tag) view.getTag();
				}else {
					mChoosedPublisher=null;
				}
				mPublishersAdapter.notifyDataSetChanged();
			}
		}
	}
	
	@OnClick(R.id.tvRight)
	private void eventChoose(View v){
		// A null choice leaves that field of FilterTags unset, so the receiver can tell "no
		// publisher" or "no tag" apart from a chosen one.
		FilterTags _filterTags = new FilterTags();
		if(mChoosedPublisher!=null) {
			_filterTags.setPublisherTag(mChoosedPublisher);
		}
		if(mChoosedTag!=null) {
			_filterTags.setTag(mChoosedTag);
		}
		if(mIsChooseTaskTag) {
			EventBus.getDefault().post(_filterTags, Const.EVENT_TAG_CHOOSE_FILTER_TASK_TAG);
		}else if(mIsChooseActivityTag) {
			EventBus.getDefault().post(_filterTags, Const.EVENT_TAG_CHOOSE_FILTER_ACTIVITY_TAG);
		}
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filter);
		ViewUtils.inject(this);
		
		mTvTitle.setText(R.string.filter);
		mTvRight.setText(R.string.ok);
		mTvRight.setVisibility(View.VISIBLE);
		
		Bundle _bundle =getIntent().getExtras();
		if (_bundle!=null) {
			mIsChooseTaskTag = _bundle.getBoolean(Const.INTENT_CHOOSE_TASK_TAG);
			mIsChooseActivityTag = _bundle.getBoolean(Const.INTENT_CHOOSE_ACTIVITY_TAG);
			
			mChoosedTagId = _bundle.getInt(Const.INTENT_CHOOSED_FILTER_TAG_ID);
			mChoosedPublisherId = _bundle.getInt(Const.INTENT_CHOOSED_FILTER_PUBLISHER_ID);
		}
		
		String _tagJson = null;
		if(mIsChooseTaskTag) {
			_tagJson = KiwiPreference.getTaskTagsPref(FilterActivity.this);
		}else if(mIsChooseActivityTag) {
			_tagJson = KiwiPreference.getActivityTagsPref(FilterActivity.this);
		}
		
		if(_tagJson!=null) {
			mTagDatas = new ArrayList<Tag>();
			try {
				JSONArray _ja = new JSONArray(_tagJson);
				Gson _gson = new Gson();
				int _l = _ja.length();
				for(int i=0;i<_l;i++) {
					Tag _tag = _gson.fromJson(_ja.get(i).toString(),Tag.class);
					// For example, with mChoosedTagId 7, the parsed Tag whose id is 7 becomes
					// mChoosedTag before any click.
					if(mChoosedTagId>0&&_tag.getId()==mChoosedTagId) {
						mChoosedTag = _tag;
					}
					mTagDatas.add(_tag);
				}
				
				mTagsAdapter = new FilterTagsAdapter(mTagDatas,getLayoutInflater(),mChoosedTagId);
				mGvForTags.setAdapter(mTagsAdapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// The publisher list is loaded only inside the outer check, so it stays empty unless a
			// mode flag was set and its tag list was found.
			_tagJson =KiwiPreference.getPublisherTagsPref(FilterActivity.this);
			if(_tagJson!=null) {
				mPublisherDatas = new ArrayList<Tag>();
				try {
					JSONArray _ja = new JSONArray(_tagJson);
					Gson _gson = new Gson();
					int _l = _ja.length();
					for(int i=0;i<_l;i++) {
						Tag _tag = _gson.fromJson(_ja.get(i).toString(),Tag.class);
						if(mChoosedPublisherId>0&&_tag.getId()==mChoosedPublisherId) {
							mChoosedPublisher = _tag;
						}
						mPublisherDatas.add(_tag);
					}
					
					mPublishersAdapter = new FilterTagsAdapter(mPublisherDatas,getLayoutInflater(),mChoosedPublisherId);
					mGvForPublishers.setAdapter(mPublishersAdapter);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
