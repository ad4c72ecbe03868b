/*
 * Shows tags in a grid where at most one is chosen, drawn with the selected background and white
 * text. The choice is a position held in mChoosedPosition, with -1 meaning none.
 * setChoosedPosition changes it without redrawing, so the caller refreshes the grid afterwards.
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

public class TagsAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<Tag> mDatas;
    private int mChoosedPosition;

    public TagsAdapter(List<Tag> datas, LayoutInflater inflater) {
        mDatas = datas;
        mInflater = inflater;
        // nothing chosen yet
        mChoosedPosition = -1;
    }

    /**
     * Returns true when the position becomes chosen and false when the already chosen position is
     * cleared; choosing 2 then 2 again leaves -1, while choosing 2 then 5 moves the choice to 5.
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
        if (mChoosedPosition == i) {
            _tvTagName.setBackgroundResource(R.drawable.tag_selected_bg);
            _tvTagName.setTextColor(Color.WHITE);
        } else {
            _tvTagName.setBackgroundResource(R.drawable.tag_bg);
            _tvTagName.setTextColor(Color.BLACK);
        }
        view.setTag(_tag);
        return view;
    }
}
