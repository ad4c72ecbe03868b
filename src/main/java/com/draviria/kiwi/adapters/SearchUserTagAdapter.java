/*
 * Shows a plain grid of tag names for the user search screen, one item per tag. Each Tag is stored
 * as its view's tag for click handling, and changeDatas replaces the list without redrawing.
 */
package com.draviria.kiwi.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draviria.kiwi.R;
import com.draviria.kiwi.models.Tag;

import java.util.List;

public class SearchUserTagAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<Tag> mDatas;

    public SearchUserTagAdapter(List<Tag> datas, LayoutInflater inflater) {
        mDatas = datas;
        mInflater = inflater;
    }

    public void changeDatas(List<Tag> datas) {
        mDatas = datas;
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
            view = mInflater.inflate(R.layout.tag_gv_item_for_search_user, null);
        }
        Tag _tag = getItem(i);
        ((TextView)view.findViewById(R.id.tvTagName)).setText(_tag.getName());
        // Click listeners read the Tag back from the clicked view's tag.
        view.setTag(_tag);
        return view;
    }
}
