/*
 * Single-choice tag grid adapter that highlights at most one chosen tag. The initial choice is a
 * tag id given to the constructor. Once setChoosedPosition is called, the choice is a position and
 * that id is cleared. getView paints the match in the selected style and records its position, so
 * the two ways of choosing merge into one.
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

public class FilterTagsAdapter extends BaseAdapter {

    private List<Tag> mDatas;
    private LayoutInflater mInflater;
    /**
     * Id of the tag chosen at construction, compared against each Tag's id; set to -1 by any tap.
     */
    private int mChoosedTaskId;
    /**
     * Chosen row index, with -1 meaning none.
     */
    private int mChoosedPosition;

    public FilterTagsAdapter(List<Tag> datas, LayoutInflater inflater, int choosedTaskId) {
        mDatas = datas;
        mInflater = inflater;
        mChoosedTaskId = choosedTaskId;
        mChoosedPosition = -1;
    }

    /**
     * Toggle that returns whether a tag is now chosen. Example: with 2 chosen, passing 2 clears it
     * and returns false; passing 4 chooses 4 and returns true. The caller must refresh the grid.
     */
    public boolean setChoosedPosition(int position) {
        boolean _flag;
        mChoosedTaskId = -1;
        if (mChoosedPosition == position) {
            mChoosedPosition = -1;
            _flag = false;
        } else {
            mChoosedPosition = position;
            _flag = true;
        }
        return _flag;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Tag getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.tag_gv_item, null);
        }
        Tag _tag = getItem(position);
        TextView _tvTagName = (TextView) convertView.findViewById(R.id.tvTagName);
        _tvTagName.setText(_tag.getName());
        // A match by the initial id also stores its position. After the first draw, tapping that
        // tag deselects it just like a tapped choice.
        if (mChoosedPosition == position || mChoosedTaskId == _tag.getId()) {
            mChoosedPosition = position;
            _tvTagName.setBackgroundResource(R.drawable.tag_selected_bg);
            _tvTagName.setTextColor(Color.WHITE);
        } else {
            _tvTagName.setBackgroundResource(R.drawable.tag_bg);
            _tvTagName.setTextColor(Color.BLACK);
        }

        convertView.setTag(_tag);

        return convertView;
    }

}
