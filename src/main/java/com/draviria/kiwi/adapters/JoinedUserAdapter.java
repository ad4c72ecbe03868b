/*
 * Supplies a list or grid with one row per joined user, each row showing only that user's avatar
 * image; rows are recycled views inflated from one layout, and the bound JoinedUser is stored as
 * the row's tag so click handlers can read it back.
 */
package com.draviria.kiwi.adapters;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.draviria.kiwi.R;
import com.draviria.kiwi.models.JoinedUser;

import java.util.List;

public class JoinedUserAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<JoinedUser> mDatas;

    public JoinedUserAdapter(List<JoinedUser> datas, LayoutInflater
            inflater) {
        this.mDatas = datas;
        this.mInflater = inflater;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public JoinedUser getItem(int i) {
        return mDatas == null ? null : mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null)
            view = mInflater.inflate(R.layout.task_joined_user_item, null);
        JoinedUser _ju = getItem(i);
        SimpleDraweeView _sdv = (SimpleDraweeView) view.findViewById(R.id.sdvHead);
        // An empty or null avatar path clears the image, so a recycled row does not keep the
        // previous user's picture.
        if (_ju.getAvatar() != null && _ju.getAvatar().length() > 0) {
            _sdv.setImageURI(Uri.parse("http://app-server.example/" + _ju.getAvatar()));
        } else {
            _sdv.setImageURI((Uri) null);
        }
        view.setTag(_ju);
        return view;
    }
}
