/*
 * Keeps CircleModel objects in the order they are added and turns each into a MyCircleLayoutItem
 * bound to its model, its position and the single listener passed to the constructor. add does not
 * notify observers, and CircleLayout.setAdapter reads the models only once, so models added later
 * appear only after setAdapter is called again.
 */
package com.draviria.kiwi.views.CircleLayout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes a MyCircleLayoutItem for each CircleModel added, all telling the same listener.
 */
public class MyCircleLayoutAdapter extends BaseAdapter {

    private List<CircleModel> mModels = new ArrayList<CircleModel>();
    private CircularLayoutItem.OnClickFocusListener mListener;

    public MyCircleLayoutAdapter(CircularLayoutItem.OnClickFocusListener listener) {
        mListener = listener;
    }

    public void add(CircleModel model) {
        mModels.add(model);
    }

    @Override
    public int getCount() {
        return mModels.size();
    }

    @Override
    public Object getItem(int position) {
        return mModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the model, not the position, so it matches the id the items report to
        // the listener.
        return mModels.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyCircleLayoutItem _item;
        // CircleLayout.setAdapter passes a null convertView, so it gets a new item on every call.
        // When the parent is a CircleLayout, the item also receives a reference to it.
        if (convertView instanceof MyCircleLayoutItem)
            _item = (MyCircleLayoutItem) convertView;
        else if (parent instanceof CircleLayout)
            _item = new MyCircleLayoutItem(parent.getContext(), (CircleLayout) parent);
        else
            _item = new MyCircleLayoutItem(parent.getContext());
        // This runs for reused views too, so a recycled item takes this position's title, id and
        // index.
        _item.setup(mModels.get(position), position, mListener);
        return _item;
    }
}
