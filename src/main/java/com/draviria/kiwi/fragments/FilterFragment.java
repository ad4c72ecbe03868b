/*
 * Lets the user pick filter tags from three grids, for task, activity and publisher tags, filled
 * from tag JSON cached in KiwiPreference, and posts the choice as a FilterCondition on the
 * EventBus. Item clicks update mFilterCondition as they happen and keep task and activity tags
 * mutually exclusive. The confirm and choose-all buttons then publish it under
 * EVENT_TAG_CHOOSE_FILTER_SUCCESS. Two buttons switch which of the task and activity grids is
 * visible, while the publisher grid stays as it is.
 */
package com.draviria.kiwi.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.google.gson.Gson;
import com.draviria.kiwi.R;
import com.draviria.kiwi.adapters.TagsAdapter;
import com.draviria.kiwi.application.KiwiPreference;
import com.draviria.kiwi.models.FilterCondition;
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

/**
 * @Description 筛选条件页面fragment
 */
public class FilterFragment extends BaseFragment {

    @ViewInject(R.id.gvForTaskTags)
    private GridView mGvForTaskTags;
    @ViewInject(R.id.gvForActivityTags)
    private GridView mGvForActivityTags;
    @ViewInject(R.id.gvForPublisherTags)
    private GridView mGvForPublisherTags;
    @ViewInject(R.id.btnTaskInFilter)
    private Button mBtnTaskInFilter;
    @ViewInject(R.id.btnActivityInFilter)
    private Button mBtnActivityInFilter;

    private TagsAdapter mTaskTagsAdapter;
    private TagsAdapter mActivityTagsAdapter;
    private TagsAdapter mPublisherTagsAdapter;
    /**
     * Created lazily on the first tag click or confirm, and replaced by an empty one when
     * choose-all is pressed.
     */
    private FilterCondition mFilterCondition;

    /**
     * 标签区域的点击，空实现
     */
    @OnClick(R.id.llTagsWrap)
    private void eventClickTagsWrap(View view) {
    }

    @OnClick({R.id.btnTaskInFilter, R.id.btnActivityInFilter})
    private void eventClick(View view) {
        // The pressed button becomes selected with the darker background and its grid is shown;
        // the other button gets the lighter color and its grid is hidden.
        if (view.getId() == R.id.btnTaskInFilter) {
            mBtnTaskInFilter.setSelected(true);
            mBtnActivityInFilter.setSelected(false);
            mBtnTaskInFilter.setBackgroundColor(Color.rgb(29, 32, 39));
            mBtnActivityInFilter.setBackgroundColor(Color.rgb(40, 44, 54));
            mGvForTaskTags.setVisibility(View.VISIBLE);
            mGvForActivityTags.setVisibility(View.GONE);
        } else {
            mBtnTaskInFilter.setSelected(false);
            mBtnActivityInFilter.setSelected(true);
            mBtnActivityInFilter.setBackgroundColor(Color.rgb(29, 32, 39));
            mBtnTaskInFilter.setBackgroundColor(Color.rgb(40, 44, 54));
            mGvForTaskTags.setVisibility(View.GONE);
            mGvForActivityTags.setVisibility(View.VISIBLE);
        }
    }

    @OnItemClick({R.id.gvForTaskTags, R.id.gvForActivityTags, R.id.gvForPublisherTags})
    private void eventItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (view.getTag() != null) {
            if (mFilterCondition == null) {
                mFilterCondition = new FilterCondition();
            }

            // Each grid cell's tag is its Tag model; setChoosedPosition reports whether that
            // position ends up chosen, and a false result sets the matching field to null.
            Tag tag = (Tag) view.getTag();
            if (parent.getId() == R.id.gvForPublisherTags) {
                boolean selected = mPublisherTagsAdapter.setChoosedPosition(position);
                mFilterCondition.setPublisherTag(selected ? tag : null);
                mPublisherTagsAdapter.notifyDataSetChanged();
            } else if (parent.getId() == R.id.gvForTaskTags) {
                // Choosing a task tag drops any activity tag, and the activity branch below drops
                // the task tag, so at most one of the two is set; the publisher tag combines with
                // either.
                mFilterCondition.setActivityTag(null);
                boolean selected = mTaskTagsAdapter.setChoosedPosition(position);
                mFilterCondition.setTaskTag(selected ? tag : null);
                mTaskTagsAdapter.notifyDataSetChanged();
            } else {
                boolean selected = mActivityTagsAdapter.setChoosedPosition(position);
                mFilterCondition.setActivityTag(selected ? tag : null);
                mFilterCondition.setTaskTag(null);
                mActivityTagsAdapter.notifyDataSetChanged();
            }

        }
    }

    @OnClick({R.id.btnConfirmInFilter, R.id.btnChooseAll})
    private void eventConfirmFilterCondition(View view) {
        // Choose-all clears every grid and posts an empty condition, and confirming before any tag
        // was clicked also posts an empty one; a normal confirm posts the condition built by the
        // clicks.
        if (view.getId() == R.id.btnChooseAll || mFilterCondition == null) {
            if (view.getId() == R.id.btnChooseAll) {
                clearChoosed();
            }

            mFilterCondition = new FilterCondition();
        }

        //使用Eventbus，把FilterCondition对象传递出去
        EventBus.getDefault().post(mFilterCondition, Const.EVENT_TAG_CHOOSE_FILTER_SUCCESS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filter, container, false);
        ViewUtils.inject(this, view);
        // Marks the task button selected before any click, the same state eventClick gives it.
        mBtnTaskInFilter.setSelected(true);
        init();
        return view;
    }

    private void init() {
        String publisherJson = KiwiPreference.getPublisherTagsPref(getActivity());
        mPublisherTagsAdapter = new TagsAdapter(getDatas(publisherJson), getLayoutInflater(null));
        mGvForPublisherTags.setAdapter(mPublisherTagsAdapter);

        String taskJson = KiwiPreference.getTaskTagsPref(getActivity());
        mTaskTagsAdapter = new TagsAdapter(getDatas(taskJson), getLayoutInflater(null));
        mGvForTaskTags.setAdapter(mTaskTagsAdapter);

        String actJson = KiwiPreference.getActivityTagsPref(getActivity());
        mActivityTagsAdapter = new TagsAdapter(getDatas(actJson), getLayoutInflater(null));
        mGvForActivityTags.setAdapter(mActivityTagsAdapter);
    }

    private List<Tag> getDatas(String json) {
        List<Tag> datas = new ArrayList<Tag>();

        try {
            // With no saved JSON the preference getters return an empty string, which JSONArray
            // rejects; the catch then leaves the list empty, and a failure part-way keeps the tags
            // parsed before it.
            JSONArray ja = new JSONArray(json);
            Gson gson = new Gson();
            int length = ja.length();
            for (int i = 0; i < length; i++) {
                Tag tag = gson.fromJson(ja.get(i).toString(), Tag.class);
                datas.add(tag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return datas;
    }

    /**
     * 清除所有选中状态
     */
    private void clearChoosed() {
        // Position -1 clears the choice in each adapter; the caller replaces mFilterCondition
        // right after.
        mActivityTagsAdapter.setChoosedPosition(-1);
        mActivityTagsAdapter.notifyDataSetChanged();

        mTaskTagsAdapter.setChoosedPosition(-1);
        mTaskTagsAdapter.notifyDataSetChanged();

        mPublisherTagsAdapter.setChoosedPosition(-1);
        mPublisherTagsAdapter.notifyDataSetChanged();
    }
}
