/*
 * Shows user search results with a name, avatar, tags, mutual friend count and distance,
 * highlighting any tag whose name matches the search keyword. Display text comes from string
 * resources through the Context, and the distance switches from meters to kilometers at 1000. The
 * keyword is fixed at construction, while changeDatas replaces the list without redrawing.
 */
package com.draviria.kiwi.adapters;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.draviria.kiwi.R;
import com.draviria.kiwi.models.Friend;
import com.draviria.kiwi.models.Tag;

import java.util.List;

public class SearchUserResultAdapter extends BaseAdapter {

    private List<Friend> mDatas;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private String mKeyword;

    public SearchUserResultAdapter(Context ctx, List<Friend> datas,
                                   LayoutInflater inflater, String keyword) {
        this.mContext = ctx;
        this.mDatas = datas;
        this.mLayoutInflater = inflater;
        this.mKeyword = keyword;
    }

    public void changeDatas(List<Friend> datas) {
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Friend getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null)
            view = mLayoutInflater.inflate(R.layout.search_user_list_item, null);
        Friend _friend = getItem(i);
        // user name
        String _username = _friend.getUsername();
        // When the username is the mobile number, characters at index 3 to 6 are masked:
        // "13812345678" becomes "138****5678".
        if (_username.equals(_friend.getMobile())) {
            _username = _username.substring(0, 3) + "****" + _username.substring(7);
        }
        ((TextView) view.findViewById(R.id.tvUsername)).setText(_username);
        // image
        SimpleDraweeView _sdv = (SimpleDraweeView) view.findViewById(R.id.sdvHead);
        if (_friend.getAvatar() == null)
            _sdv.setImageURI((Uri) null);
        else
            _sdv.setImageURI(Uri.parse("http://app-server.example/" + _friend.getAvatar()));
        // tags
        TextView _tvTags = (TextView) view.findViewById(R.id.tvTags);
        List<Tag> _tags = _friend.getTagList();
        // Tag names are joined with trailing spaces into an HTML string; a name exactly equal to
        // the keyword (case-sensitive) is wrapped in a green font tag, and Html.fromHtml turns
        // that into styled text. With no tags the text is set to empty so recycled rows are
        // cleared.
        if (_tags != null && _tags.size() > 0) {
            String _tagsStr = "";
            for (Tag _tag : _tags) {
                if (_tag.getName().equals(mKeyword))
                    _tagsStr += ("<font color='#21b47e'>" + _tag.getName() + "</font> ");
                else
                    _tagsStr += (_tag.getName() + " ");
            }
            _tvTags.setText(Html.fromHtml(_tagsStr));
        } else
            _tvTags.setText("");
        // same friends
        ((TextView) view.findViewById(R.id.tvSameFriendCount))
                .setText(String.format(
                        mContext.getString(R.string.same_friend_count),
                        _friend.getSame_friend_count()));
        // distance
        String _distance;
        // Distances are in meters: 1234 becomes 1.234, which calculator rounds to 1.2, plus the
        // kilometer string; 850 stays 850 plus the meter string.
        if (_friend.getDistance() >= 1000) {
            _distance = calculator(_friend.getDistance() / 1000.0f) + mContext.getString(R.string.kilometer);
        } else
            _distance = _friend.getDistance() + mContext.getString(R.string.meter);
        ((TextView) view.findViewById(R.id.tvDistance))
                .setText(String.format(
                        mContext.getString(R.string.far_from),
                        _distance));
        view.setTag(_friend);
        return view;
    }

    /**
     * Rounds to one decimal place: 1.25 times 10 is 12.5, Math.round gives 13, and dividing by 10
     * gives 1.3.
     */
    private float calculator(float value) {
        return (float) Math.round(value * 10.0f) / 10.0f;
    }
}
