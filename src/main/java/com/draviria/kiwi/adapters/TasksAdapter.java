/*
 * Renders tasks or activities in a list, choosing the row layout and date format by the type
 * passed in: BaseFragment.TYPE_TASK gives task rows, and any other value gives activity rows. The
 * views found in a row are cached in a ViewHolder stored as the row's tag together with the bound
 * Task, so click handlers reach the Task through the holder. Distance is shown only when the
 * isLogin flag given at construction is true. changeDatas swaps the list without redrawing.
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
import com.draviria.kiwi.fragments.BaseFragment;
import com.draviria.kiwi.models.Task;
import com.draviria.kiwi.utils.Util;

import java.util.List;

public class TasksAdapter extends BaseAdapter {

    private List<Task> mDatas;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private int mType;
    private boolean mIsLogin;

    public TasksAdapter(Context context, List<Task> datas, LayoutInflater inflater,
                        int type, boolean isLogin) {
        this.mContext = context;
        this.mDatas = datas;
        this.mLayoutInflater = inflater;
        this.mType = type;
        this.mIsLogin = isLogin;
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
        ViewHolder _holder;
        // A holder is created only when a new row is inflated; a recycled row's tag is read back
        // as this holder, since every row this adapter hands out gets one.
        if (view == null) {
            view = mLayoutInflater.inflate(mType ==
                            BaseFragment.TYPE_TASK ?
                            R.layout.task_list_item :
                            R.layout.activity_list_item,
                    null);
            // holder
            _holder = new ViewHolder();
            _holder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            _holder.tvEffectiveTime = (TextView) view.findViewById(R.id.tvEffectiveTime);
            _holder.tvIntroduction = (TextView) view.findViewById(R.id.tvIntroduction);
            _holder.sdvHead = (SimpleDraweeView) view.findViewById(R.id.sdvUserHead);
            _holder.tvDistance = (TextView) view.findViewById(R.id.tvDistance);
            _holder.sdvCover = (SimpleDraweeView) view.findViewById(R.id.frescoImageView);
        } else
            _holder = (ViewHolder) view.getTag();
        // task
        Task _task = getItem(i);
        // The holder is set as the tag again on each bind so that its task field points at the
        // Task now shown, not the one the recycled row showed before.
        _holder.task = _task;
        view.setTag(_holder);
        // title
        _holder.tvTitle.setText(_task.getTitle());
        // effective time
        if (mType == BaseFragment.TYPE_TASK) { // task list
            _holder.tvEffectiveTime.setText(Util.getFormattedDate(_task.getEndtime())
                    + mContext.getString(R.string.end));
        } else { // activity list
            _holder.tvEffectiveTime.setText(Util.getFormattedDateTime(_task.getStarttime())
                    + " - "
                    + Util.getFormattedDateTime(_task.getEndtime()));
        }
        // cover
        if (_task.getCover() != null && _task.getCover().length() > 0) {
            _holder.sdvCover.setImageURI(Uri.parse("http://app-server.example/" + _task.getCover()));
            // In task rows the cover and the introduction share the slot: a cover hides the
            // introduction, and without a cover the task content is shown instead. Activity rows
            // leave visibility as the layout sets it.
            if (mType == BaseFragment.TYPE_TASK) {
                _holder.sdvCover.setVisibility(View.VISIBLE);
                _holder.tvIntroduction.setVisibility(View.GONE);
            }
        } else {
            _holder.sdvCover.setImageURI((Uri) null);
            if (mType == BaseFragment.TYPE_TASK) {
                _holder.sdvCover.setVisibility(View.GONE);
                _holder.tvIntroduction.setVisibility(View.VISIBLE);
                _holder.tvIntroduction.setText(_task.getContent());
            }
        }

        // The poster's avatar path is appended to the base URL; empty or null clears it.
        if (_task.getAvatar() != null && _task.getAvatar().length() > 0) {
            _holder.sdvHead.setImageURI(Uri.parse("http://app-server.example/" + _task.getAvatar()));
        } else {
            _holder.sdvHead.setImageURI((Uri) null);
        }
        // 距离
        if (mIsLogin) {
            String _distance;
            // 2560 meters gives 2.56, which calculator rounds to 2.6, plus the kilometer string;
            // 999 shows 999 plus the meter string. Visibility is set in both branches because rows
            // are recycled.
            if (_task.getDistance() >= 1000) {
                _distance = calculator(_task.getDistance() / 1000.0f) + mContext.getString(R.string.kilometer);
            } else
                _distance = _task.getDistance() + mContext.getString(R.string.meter);
            _holder.tvDistance.setVisibility(View.VISIBLE);
            _holder.tvDistance.setText(_distance);
        } else
            _holder.tvDistance.setVisibility(View.GONE);
        return view;
    }

    /**
     * task is public so listeners can take the Task from a clicked row's tag; the view fields are
     * filled once per inflated row.
     */
    public static class ViewHolder {
        public Task task;
        TextView tvTitle;
        TextView tvEffectiveTime;
        TextView tvIntroduction;
        TextView tvDistance;
        SimpleDraweeView sdvHead;
        SimpleDraweeView sdvCover;
    }

    /**
     * Rounds to one decimal place: 2.56 times 10 is 25.6, Math.round gives 26, and dividing by 10
     * gives 2.6.
     */
    private float calculator(float value) {
        return (float) Math.round(value * 10.0f) / 10.0f;
    }
}
