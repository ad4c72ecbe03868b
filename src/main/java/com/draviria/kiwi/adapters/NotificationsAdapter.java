/*
 * Shows notifications with a cover picture, title, body text, creation date and an unread marker.
 * Each row's Notification is stored as its tag before binding, so handlers can read it back.
 * changeDatas replaces the list without redrawing, and a null list counts as zero rows.
 */
package com.draviria.kiwi.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.draviria.kiwi.R;
import com.draviria.kiwi.models.Notification;

import java.util.List;

public class NotificationsAdapter extends BaseAdapter {

    private List<Notification> mDatas;
    private LayoutInflater mLayoutInflater;
    private Context mContext;

    public NotificationsAdapter(Context ctx, List<Notification> datas, LayoutInflater inflater) {
        mContext = ctx;
        mDatas = datas;
        mLayoutInflater = inflater;
    }

    public void changeDatas(List<Notification> datas) {
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Notification getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null)
            view = mLayoutInflater.inflate(R.layout.notification_list_item, null);
        Notification _notify = getItem(i);
        view.setTag(_notify);
        // head
        SimpleDraweeView _sdHead = (SimpleDraweeView) view.findViewById(R.id.sdvHead);
        // The cover path is appended to the server base URL; empty or null clears the picture so a
        // recycled row does not keep an old one.
        if (_notify.getCover() != null && _notify.getCover().length() > 0)
            _sdHead.setImageURI(Uri.parse("http://app-server.example/" + _notify.getCover()));
        else
            _sdHead.setImageURI((Uri) null);
        // title
        ((TextView) view.findViewById(R.id.tvTitle)).setText(_notify.getTitle());
        ((TextView) view.findViewById(R.id.tvNotification)).setText(_notify.getNotification());
        ((TextView) view.findViewById(R.id.tvDate)).setText(_notify.getCreated_at());
        SimpleDraweeView _sdvReadTag = (SimpleDraweeView) view.findViewById(R.id.sdvReadTag);
        // is_read == 1 hides the marker with INVISIBLE, which keeps its space so text does not
        // shift between read and unread rows; any other value shows it.
        _sdvReadTag.setVisibility(_notify.getIs_read() == 1 ?
                View.INVISIBLE : View.VISIBLE);
        return view;
    }
}
