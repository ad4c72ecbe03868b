/*
 * Shows tags in a grid where an item is highlighted if it is at the position chosen through
 * setChoosedPosition, or if its id matches a tag in the selectedDatas list given at construction.
 * The chosen position is -1 when none is chosen, and the selected list is only read here.
 * Highlighting also sets the TextView's selected state, so state-based drawables follow it.
 */
package com.draviria.kiwi.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draviria.kiwi.R;
import com.draviria.kiwi.models.Tag;

import java.util.List;

public class UserTagsAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<Tag> mDatas;
    private List<Tag> mSelectedDatas;
    private int mChoosedPosition;

    public UserTagsAdapter(List<Tag> datas, List<Tag> selectedDatas, LayoutInflater inflater) {
        mDatas = datas;
        mSelectedDatas = selectedDatas;
        mInflater = inflater;
        // nothing chosen yet
        mChoosedPosition = -1;
    }

    /**
     * A single-choice toggle: the same position again resets to -1 and returns false, and any
     * other position becomes chosen and returns true; the caller redraws the grid.
     */
    public boolean setChoosedPosition(int position) {
        if (mChoosedPosition == position) {
            mChoosedPosition = -1;
            return false; // unselected
        }
        mChoosedPosition = position;
        return true; // selected
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Tag getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = mInflater.inflate(R.layout.tag_gv_item, null);
        }
        Tag _tag = getItem(i);
        TextView _tvTagName = (TextView) view.findViewById(R.id.tvTagName);
        _tvTagName.setText(_tag.getName());
        // set selected color
        if (mChoosedPosition == i || (mSelectedDatas != null && checkSelectedOrNot(_tag))) {
            _tvTagName.setBackgroundResource(R.drawable.tag_selected_bg);
            _tvTagName.setTextColor(Color.WHITE);
            _tvTagName.setSelected(true);
        } else {

            _tvTagName.setBackgroundResource(R.drawable.tag_bg);
            _tvTagName.setTextColor(Color.BLACK);
            _tvTagName.setSelected(false);
        }
        view.setTag(_tag);
        return view;
    }

    /**
     * Matches by id rather than by object identity, so Tag instances from different lists count as
     * the same tag; this scans the selected list once per item drawn.
     */
    private boolean checkSelectedOrNot(Tag tag) {
        for (Tag _tag : mSelectedDatas)
            if (tag.getId() == _tag.getId())
                return true;
        return false;
    }
}
