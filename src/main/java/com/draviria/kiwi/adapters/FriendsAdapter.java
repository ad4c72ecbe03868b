/*
 * Friend list adapter with two modes fixed at construction: a plain list with a call control on
 * each row, or an invite list for one task with an invite button per row. In both modes each row's
 * avatar area opens the friend's detail screen, with the Friend passed as a serializable extra.
 * The shared click listeners read the Friend from the clicked view's tag, so getView sets or
 * clears that tag on every bind. The invite listener posts to the server with the application's
 * cookie store and, on success, marks the Friend invited and redraws.
 */
package com.draviria.kiwi.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.draviria.kiwi.R;
import com.draviria.kiwi.activities.mine.FriendDetailActivity;
import com.draviria.kiwi.application.KiwiApplication;
import com.draviria.kiwi.models.Friend;
import com.draviria.kiwi.utils.Const;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONObject;

public class FriendsAdapter extends BaseAdapter {

    /**
     * Starts the detail screen and the call, and shows toasts. For invites its application context
     * is cast to KiwiApplication to reach the cookie store.
     */
    private Context mContext;
    private List<Friend> mDatas;
    private LayoutInflater mLayoutInflater;
    private boolean mIsInviteFriend;//true,邀请朋友; false,朋友列表
    /**
     * Sent as post_id with every invite; only read in invite mode.
     */
    private int mTaskId;

    public FriendsAdapter(Context ctx, List<Friend> datas, LayoutInflater inflater,
                          boolean isInviteFriend, int taskId) {
        mContext = ctx;
        mDatas = datas;
        mLayoutInflater = inflater;
        mIsInviteFriend = isInviteFriend;
        mTaskId = taskId;
    }

    public void changeDatas(List<Friend> datas) {
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Friend getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = mLayoutInflater.inflate(R.layout.friend_list_item, null);
        }
        Friend _friend = getItem(position);

        TextView _tvUsername = (TextView) convertView.findViewById(R.id.tvUsername);
        _tvUsername.setText(_friend.getUsername());

        SimpleDraweeView _sdv = (SimpleDraweeView) convertView.findViewById(R.id.sdvHead);

        // Only null counts as no avatar here. Both branches set the image, so a recycled row drops
        // the previous friend's avatar.
        if (_friend.getAvatar() == null) {
            _sdv.setImageURI((Uri) null);
        } else {
            _sdv.setImageURI(Uri.parse("http://app-server.example/" + _friend.getAvatar()));
        }

        LinearLayout _llForHeadWrap = (LinearLayout) convertView.findViewById(R.id.llForHeadWrap);
        // A new listener is attached on each bind. It reads the Friend from the tag set just
        // above, which keeps a recycled row pointing at its current friend.
        _llForHeadWrap.setTag(_friend);
        _llForHeadWrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null) {
                    Friend _friend = (Friend) v.getTag();
                    Intent _intent = new Intent(mContext, FriendDetailActivity.class);
                    Bundle _bundle = new Bundle();
                    _bundle.putSerializable(Const.INTENT_FRIEND, _friend);
                    _intent.putExtras(_bundle);
                    mContext.startActivity(_intent);
                }
            }
        });

        RelativeLayout _rlCallWrap = (RelativeLayout) convertView.findViewById(R.id.rlCallWrap);
        Button _btnInviteFriend = (Button) convertView.findViewById(R.id.btnInviteFriend);
        // Each mode hides the other mode's control, so a row recycled from either state shows only
        // the right one.
        if (mIsInviteFriend) {
            _btnInviteFriend.setVisibility(View.VISIBLE);
            if (_friend.isInvited()) {
                //已经邀请
                _btnInviteFriend.setText(R.string.have_invite);
                _btnInviteFriend.setBackgroundResource(R.drawable.friend_btn_have_invite_bg);
                _btnInviteFriend.setTextColor(Color.WHITE);
                // An invited row loses both its listener and its tag. A recycled button therefore
                // cannot send another invite, and the listener also returns early when the tag is
                // null.
                _btnInviteFriend.setOnClickListener(null);
                _btnInviteFriend.setTag(null);
            } else {
                _btnInviteFriend.setTag(_friend);
                // Listener and tag are set again because the button may come from a row that was
                // shown as invited.
                _btnInviteFriend.setOnClickListener(mInviteListener);
                _btnInviteFriend.setText(R.string.invite);
                _btnInviteFriend.setBackgroundResource(R.drawable.friend_btn_invite_bg);
                _btnInviteFriend.setTextColor(Color.rgb(33, 180, 126));
            }
            _rlCallWrap.setVisibility(View.GONE);
        } else {
            _rlCallWrap.setTag(_friend);
            _btnInviteFriend.setVisibility(View.GONE);
            _rlCallWrap.setVisibility(View.VISIBLE);
            _rlCallWrap.setOnClickListener(mCallListener);
        }

        convertView.setTag(_friend);
        return convertView;
    }

    /**
     * One listener is shared by all invite buttons. It takes the Friend from the button's tag and
     * posts the task id as post_id and the friend's id as user_id.
     */
    View.OnClickListener mInviteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null) {
                final Friend _friend = (Friend) v.getTag();
                final KiwiApplication _app = (KiwiApplication) mContext.getApplicationContext();
                RequestParams _params = new RequestParams();
                _params.addBodyParameter("post_id", mTaskId + "");
                _params.addBodyParameter("user_id", _friend.getId() + "");

                HttpUtils _http = new HttpUtils();
                _http.configCookieStore(_app.cookieStore);
                _http.send(HttpRequest.HttpMethod.POST, "https://app-server.example/api/post/invite", _params, new RequestCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseInfo<Object> responseInfo) {
                        try {
                            JSONObject _jo = new JSONObject(responseInfo.result.toString());
                            // success false and unparsable replies both show the failure toast and
                            // leave the Friend unmarked.
                            if (_jo.getBoolean("success")) {
                                //刷新数据
                                _friend.setIsInvited(true);
                                // The Friend comes from mDatas itself, so after its flag is set,
                                // notifyDataSetChanged redraws that row as invited with its button
                                // inactive.
                                notifyDataSetChanged();
                                Toast.makeText(mContext, R.string.invite_friend_success, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, R.string.invite_friend_failure, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, R.string.invite_friend_failure, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Toast.makeText(mContext, R.string.invite_friend_failure, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    };

    /**
     * Shared listener for the call control that reads the Friend from the view's tag.
     */
    View.OnClickListener mCallListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null) {
                Friend _friend = (Friend) v.getTag();
                // ACTION_CALL places the call directly, without the dialer confirmation that
                // ACTION_DIAL gives, and Android requires the CALL_PHONE permission for it.
                Intent _intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + _friend.getMobile()));
                mContext.startActivity(_intent);
            }
        }
    };

}
