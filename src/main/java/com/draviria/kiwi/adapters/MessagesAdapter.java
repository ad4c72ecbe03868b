/*
 * Renders a chat thread as a list in which a message goes on the right when its sender id equals
 * the id given to the constructor, and on the left otherwise. Only two avatars are held, one per
 * side, so every left-side row shows the same picture. changeDatas swaps the backing list without
 * redrawing; the list only updates once the caller notifies the adapter.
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
import com.draviria.kiwi.models.Message;

import java.util.List;

public class MessagesAdapter extends BaseAdapter {

    private List<Message> mDatas;
    private LayoutInflater mLayoutInflater;
    private String mLeftAvatar;
    private String mRightAvatar;
    private int mCurrentUserId;

    /**
     * id is the current user's id, compared with each message's user_id; leftAvatar and
     * rightAvatar are relative image paths for the other party and the current user.
     */
    public MessagesAdapter(List<Message> datas, LayoutInflater inflater, int id, String leftAvatar, String rightAvatar) {
        mDatas = datas;
        mLayoutInflater = inflater;
        mCurrentUserId = id;
        mLeftAvatar = leftAvatar;
        mRightAvatar = rightAvatar;
    }

    public void changeDatas(List<Message> datas) {
        mDatas = datas;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the adapter can be built before any messages load.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Message getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null)
            view = mLayoutInflater.inflate(R.layout.message_list_item, null);
        TextView _tvLeftMessage = (TextView) view.findViewById(R.id.tvLeftMessage);
        TextView _tvRightMessage = (TextView) view.findViewById(R.id.tvRightMessage);
        SimpleDraweeView _sdvLeftHead = (SimpleDraweeView) view.findViewById(R.id.sdvLeftHead);
        SimpleDraweeView _sdvRightHead = (SimpleDraweeView) view.findViewById(R.id.sdvRightHead);
        // check user id
        Message _msg = getItem(i);
        // Both sides exist in the one layout, and each branch hides the other side's views; this
        // is needed because a recycled row may last have shown a message from the other sender.
        if (mCurrentUserId == _msg.getUser_id()) { // current user
            _tvLeftMessage.setVisibility(View.GONE);
            _sdvLeftHead.setVisibility(View.GONE);
            _tvRightMessage.setVisibility(View.VISIBLE);
            _sdvRightHead.setVisibility(View.VISIBLE);
            _tvRightMessage.setText(_msg.getMessage());
            // Avatar paths are appended to the server base URL; an empty or null path clears the
            // image.
            if (mRightAvatar != null && mRightAvatar.length() > 0)
                _sdvRightHead.setImageURI(Uri.parse("http://app-server.example/" + mRightAvatar));
            else
                _sdvRightHead.setImageURI((Uri) null);
        } else { // others
            _tvLeftMessage.setVisibility(View.VISIBLE);
            _sdvLeftHead.setVisibility(View.VISIBLE);
            _tvRightMessage.setVisibility(View.GONE);
            _sdvRightHead.setVisibility(View.GONE);
            _tvLeftMessage.setText(_msg.getMessage());
            if (mLeftAvatar != null && mLeftAvatar.length() > 0)
                _sdvLeftHead.setImageURI(Uri.parse("http://app-server.example/" + mLeftAvatar));
            else
                _sdvLeftHead.setImageURI((Uri) null);
        }
        return view;
    }
}
