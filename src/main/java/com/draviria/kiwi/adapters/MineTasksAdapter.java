/*
 * Lists the user's own tasks with title, a date, cover image and a past-due label. The adapterType
 * given to the constructor picks which date is shown. Each row's tag holds its Task for click
 * handling, and changeDatas replaces the list without notifying the view.
 */
package com.draviria.kiwi.adapters;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.draviria.kiwi.R;
import com.draviria.kiwi.models.Task;

import java.util.List;

public class MineTasksAdapter extends BaseAdapter {

    private int mAdapterType;
    private LayoutInflater mInflater;
    private List<Task> mDatas;

    public MineTasksAdapter(List<Task> datas, LayoutInflater inflater, int adapterType) {
        this.mDatas = datas;
        this.mInflater = inflater;
        this.mAdapterType = adapterType;
    }

    public void changeDatas(List<Task> datas) {
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Task getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null)
            view = mInflater.inflate(R.layout.mine_task_list_item, null);
        Task _task = getItem(i);
        // task name
        TextView _tvName = (TextView) view.findViewById(R.id.tvTaskName);
        _tvName.setText(_task.getTitle());
        // time
        TextView _tvTime = (TextView) view.findViewById(R.id.tvTaskDate);
        // Type 3 shows the creation time and any other type, e.g. 1, shows the end time, both as
        // the raw strings from the model.
        if (mAdapterType == 3)
            _tvTime.setText(_task.getCreated_at());
        else
            _tvTime.setText(_task.getEndtime());
        // image
        SimpleDraweeView _sdv = (SimpleDraweeView) view.findViewById(R.id.sdvCover);
        // The cover path is appended to the server base URL; empty or null clears the image on
        // recycled rows.
        if (_task.getCover() != null && _task.getCover().length() > 0) {
            _sdv.setImageURI(Uri.parse("http://app-server.example/" + _task.getCover()));
        } else {
            _sdv.setImageURI((Uri) null);
        }
        // expired
        TextView _tvPastDue = (TextView) view.findViewById(R.id.tvPastDue);
        // Only is_expired == 1 shows the label; any other value sets GONE explicitly, which resets
        // a recycled row that had shown it.
        _tvPastDue.setVisibility(_task.getIs_expired() == 1 ? View.VISIBLE : View.GONE);
        view.setTag(_task);
        return view;
    }
}
