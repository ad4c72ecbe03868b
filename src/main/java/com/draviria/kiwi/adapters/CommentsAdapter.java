/*
 * Adapter that renders a list of Comment objects as rows with comment text, author name, creation
 * time and avatar. Rows are recycled through convertView, so each field is set again on every
 * call. changeDatas only swaps the list reference, and the caller must call notifyDataSetChanged.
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
import com.draviria.kiwi.models.Comment;

import java.util.List;

public class CommentsAdapter extends BaseAdapter {

    private List<Comment> mDatas;
    private LayoutInflater mInflater;

    public CommentsAdapter(List<Comment> datas, LayoutInflater inflater) {
        mDatas = datas;
        mInflater = inflater;
    }

    public void changeDatas(List<Comment> datas) {
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Comment getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int id) {
        // Every id is the constant 0; rows are not identified by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.comment_list_item, null);
        }
        Comment _comment = getItem(position);

        TextView _tvComment = (TextView) convertView.findViewById(R.id.tvComment);
        _tvComment.setText(_comment.getComment());

        TextView _tvUsername = (TextView) convertView.findViewById(R.id.tvUsername);
        _tvUsername.setText(_comment.getUsername());

        TextView _tvCreateTime = (TextView) convertView.findViewById(R.id.tvCreateTime);
        // The creation time is shown as the model's raw string, with no formatting here.
        _tvCreateTime.setText(_comment.getCreated_at());

        SimpleDraweeView _sdv = (SimpleDraweeView) convertView.findViewById(R.id.sdvHead);
        // Both branches set the image, so a recycled row never keeps the previous comment's
        // avatar. A null or empty path clears it; otherwise the relative path is joined to the
        // server base address.
        if (_comment.getAvatar() != null && _comment.getAvatar().length() > 0) {
            _sdv.setImageURI(Uri.parse("http://app-server.example/" + _comment.getAvatar()));
        } else {
            _sdv.setImageURI((Uri) null);
        }
        return convertView;
    }
}
