/*
 * Shows a user's profile and lets the signed-in user act on the relationship: open a chat, remove
 * a friend, go to the add-friend screen, or approve or reject a friend request that arrived as a
 * notification. onCreate picks one of three entry paths from the intent extras. A positive user id
 * loads the profile from the user detail endpoint. Otherwise a Friend passed in directly is
 * rendered at once, or, when coming from a notification, the local Notification record decides
 * which controls show before the notification detail is fetched. loadDetail parses the response
 * into mFriend and then calls init to fill the views. Every request reuses the application's
 * cookie store.
 */
package com.draviria.kiwi.activities.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draviria.kiwi.R;
import com.draviria.kiwi.activities.AddFriendActivity;
import com.draviria.kiwi.activities.BaseActivity;
import com.draviria.kiwi.adapters.TagsAdapter;
import com.draviria.kiwi.application.KiwiApplication;
import com.draviria.kiwi.models.Friend;
import com.draviria.kiwi.models.Notification;
import com.draviria.kiwi.models.Tag;
import com.draviria.kiwi.utils.Const;
import com.draviria.kiwi.views.NoScrollGridView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class FriendDetailActivity extends BaseActivity {

    /**
     * These view fields are filled by ViewUtils.inject in onCreate and stay null before that call.
     */
    @ViewInject(R.id.sdvHead)
    private SimpleDraweeView mSDVHead;
    @ViewInject(R.id.tvTitle)
    private TextView mTvTitle;
    @ViewInject(R.id.tvNickname)
    private TextView mTvNickname;
    @ViewInject(R.id.tvEmail)
    private TextView mTvEmail;
    @ViewInject(R.id.tvSelfIntroduction)
    private TextView mTvSelfIntro;
    @ViewInject(R.id.tvUniversity)
    private TextView mTvUniversity;
    @ViewInject(R.id.tvUsername)
    private TextView mTvUsername;
    @ViewInject(R.id.ivOperateFriend)
    private ImageView mIvOperateFriend;
    @ViewInject(R.id.gvForTags)
    private NoScrollGridView mGvForTags;
    @ViewInject(R.id.btnApprove)
    private Button mBtnApprove;
    @ViewInject(R.id.btnReject)
    private Button mBtnReject;
    @ViewInject(R.id.ivSendMsg)
    private ImageView mIvSendMsg;
    @ViewInject(R.id.tvOperateResult)
    private TextView mTvOperateResult;
    @ViewInject(R.id.llForApproveWrap)
    private LinearLayout mLlForApproveWrap;

    /**
     * A value above 0 selects the profile path in onCreate and the user detail endpoint in
     * loadDetail; it stays 0 when the extra is absent, because Bundle.getInt defaults to 0.
     */
    private int mUserId;
    /**
     * Set either from the intent or by loadDetail and null until then, which is why the click
     * handlers check it; init dereferences it without a check, so it must be assigned before init
     * runs.
     */
    private Friend mFriend;

    /**
     * Id of the local Notification row, also sent as the id query parameter of the notification
     * detail request.
     */
    private int mNotifyId;
    /**
     * Id posted to the approve and reject endpoints; it is read only on the notification path of
     * onCreate.
     */
    private int mRelatedId;
    /**
     * When true, loadDetail reads is_friend from the top level of the response data and onCreate
     * shows the friend-request controls.
     */
    private boolean mFlagFromNotify;

    @OnClick(R.id.ivBack)
    private void eventBack(View view){
        finish();
    }

    /**
     * Does nothing at all when offline, not even a toast. On success it hides the approve/reject
     * wrapper, shows the rejected text and stores operate_result 2 so that onCreate shows the same
     * result next time.
     */
    @OnClick(R.id.btnReject)
    private void eventReject(View view){

        if(isNetworkAvaliable(FriendDetailActivity.this)){
            showLoadingDialog();

            RequestParams _params=new RequestParams();
            _params.addBodyParameter("id",""+mRelatedId);

            HttpUtils _http=new HttpUtils();
            KiwiApplication _app=(KiwiApplication) getApplication();
            _http.configCookieStore(_app.cookieStore);
            // An expiry of 0 keeps xUtils from answering with a cached response, so each tap
            // reaches the server.
            _http.configCurrentHttpCacheExpiry(0);

            _http.send(HttpRequest.HttpMethod.POST, "https://social-app.example/api/friend/reject", _params, new RequestCallBack<Object>() {
                @Override
                public void onSuccess(ResponseInfo<Object> responseInfo) {
                    hideLoadingDialog();
                    try{
                        JSONObject _jo=new JSONObject(responseInfo.result.toString());
                        // getString turns the value into text, so both a JSON boolean true and the
                        // string "true" pass this check.
                        if(_jo.getString("success").equals("true")){

                            mLlForApproveWrap.setVisibility(View.GONE);
                            mTvOperateResult.setText(R.string.notify_have_reject_apply);
                            mTvOperateResult.setVisibility(View.VISIBLE);

                            DbUtils _db=DbUtils.create(getApplicationContext());
                            Notification _notify=_db.findById(Notification.class,mNotifyId);
                            if(_notify!=null){
                                _notify.setOperate_result(2);
                                _db.update(_notify);
                            }
                            // The return skips the failure toast below; any other outcome,
                            // including a parse or database exception, falls through to it.
                            return;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    showToast(R.string.friend_reject_failure);
                }

                @Override
                public void onFailure(HttpException e, String msg) {
                    hideLoadingDialog();
                    showToast(R.string.friend_reject_failure);
                }
            });
        }


    }

    /**
     * Mirrors eventReject with the approve endpoint, but also shows a success toast and stores
     * operate_result 1, which onCreate maps to the agreed text.
     */
    @OnClick(R.id.btnApprove)
    private void eventApprove(View view){
        if(isNetworkAvaliable(FriendDetailActivity.this)){
            showLoadingDialog();

            RequestParams _params=new RequestParams();
            _params.addBodyParameter("id",""+mRelatedId);

            HttpUtils _http=new HttpUtils();
            KiwiApplication _app=(KiwiApplication) getApplication();
            _http.configCookieStore(_app.cookieStore);
            _http.configCurrentHttpCacheExpiry(0);

            _http.send(HttpRequest.HttpMethod.POST, "https://social-app.example/api/friend/approve", _params, new RequestCallBack<Object>() {
                @Override
                public void onSuccess(ResponseInfo<Object> responseInfo) {
                    hideLoadingDialog();
                    try{
                        JSONObject _jo=new JSONObject(responseInfo.result.toString());
                        if(_jo.getString("success").equals("true")){
                            showToast(R.string.friend_apply_success);

                            mLlForApproveWrap.setVisibility(View.GONE);
                            mTvOperateResult.setText(R.string.notify_have_agree_apply);
                            mTvOperateResult.setVisibility(View.VISIBLE);

                            DbUtils _db=DbUtils.create(getApplicationContext());
                            Notification _notify=_db.findById(Notification.class,mNotifyId);
                            if(_notify!=null){
                                _notify.setOperate_result(1);
                                _db.update(_notify);
                            }

                            return;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    showToast(R.string.friend_apply_failure);
                }

                @Override
                public void onFailure(HttpException e, String msg) {
                    hideLoadingDialog();
                    showToast(R.string.friend_apply_failure);
                }
            });
        }
    }

    /**
     * Ignored until mFriend is set. For a friend (is_friend 1) it asks for confirmation and then
     * calls deleteFriend; otherwise it opens AddFriendActivity with the Friend passed as a
     * Serializable extra.
     */
    @OnClick(R.id.ivOperateFriend)
    private void eventAddFriend(View view){
        if(mFriend!=null){
            if(mFriend.getIs_friend()==1){
                showWarnDialog(getString(R.string.friend_delete_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        deleteFriend();
                    }
                });
            }else{
                Intent _intent=new Intent(FriendDetailActivity.this,AddFriendActivity.class);
                Bundle _bundle=new Bundle();
                _bundle.putSerializable(Const.INTENT_FRIEND,mFriend);
                _intent.putExtras(_bundle);
                startActivity(_intent);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_detail);

        ViewUtils.inject(this);

        // With no extras nothing is loaded and the layout keeps its defaults.
        Bundle _bundle=getIntent().getExtras();

        if(_bundle!=null){
            mUserId=_bundle.getInt(Const.INTENT_USER_ID);
            mFlagFromNotify=_bundle.getBoolean("intentFromNotify");


            if(mUserId>0){
                mTvTitle.setText(R.string.friend_detail);
                if(isNetworkAvaliable(FriendDetailActivity.this)){
                    loadDetail();
                }
            }else{
                // No user id and not from a notification: the caller passed a whole Friend, so it
                // is rendered without any network call.
                if(!mFlagFromNotify){
                    mTvTitle.setText(R.string.friend_detail);
                    mFriend=(Friend)_bundle.getSerializable(Const.INTENT_FRIEND);
                    init();
                }else{
                    mNotifyId=_bundle.getInt(Const.INTENT_NOTIFY_ID);

                    mTvTitle.setText(R.string.friend_apply);

                    try{
                        DbUtils _db= DbUtils.create(getApplicationContext());
                        Notification _notify=_db.findById(Notification.class,mNotifyId);
                        // An operate_result above 0 means the request was already handled (1
                        // approved, 2 rejected, as written by the approve and reject handlers), so
                        // the buttons are replaced by the stored result; otherwise the approve
                        // wrapper shows and the friend icon is hidden.
                        if(_notify!=null&&_notify.getOperate_result()>0){

                            mLlForApproveWrap.setVisibility(View.GONE);

                            mTvOperateResult.setText(_notify.getOperate_result()==1?R.string.notify_have_agree_apply:
                                    R.string.notify_have_reject_apply);
                            mTvOperateResult.setVisibility(View.VISIBLE);
                            mIvOperateFriend.setVisibility(View.VISIBLE);
                        }else{
                            mLlForApproveWrap.setVisibility(View.VISIBLE);
                            mIvOperateFriend.setVisibility(View.GONE);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // Because mUserId is 0 on this path, loadDetail queries the notification
                    // endpoint with mNotifyId rather than this related id.
                    mRelatedId=_bundle.getInt(Const.INTENT_RELATED_ID);
                    if(isNetworkAvaliable(FriendDetailActivity.this)){
                        loadDetail();
                    }
                }
            }
        }
    }

    /**
     * Copies mFriend into the views; it runs either directly from onCreate or after loadDetail has
     * parsed the response.
     */
    private void init(){
        if(mFriend.getAvatar()!=null&&mFriend.getAvatar().length()>0){
            mSDVHead.setImageURI(Uri.parse("http://social-app.example/"+mFriend.getAvatar()));
        }

        KiwiApplication _app=(KiwiApplication)getApplication();

        mTvNickname.setText(mFriend.getUsername());
        // The full email is shown only when the viewer is logged in and already a friend; everyone
        // else sees the masked form below.
        if(_app.isLogin()&&mFriend.getIs_friend()==1){
            mTvEmail.setText(mFriend.getEmail());
        }else{
            if(mFriend.getEmail()!=null&&mFriend.getEmail().length()>0){
                // mask the part before '@' for non-friends
                String _email=mFriend.getEmail();
                _email="****"+_email.substring(_email.indexOf("@"));
                mTvEmail.setText(_email);
            }
        }
        mTvSelfIntro.setText(mFriend.getIntroduce());
        mTvUniversity.setText(mFriend.getUniversity());
        mTvUsername.setText(mFriend.getUsername());

        // On one's own profile the operate icon is hidden. For a non-friend the icon's image and
        // visibility are left as onCreate or the layout set them.
        if((_app.currentUser!=null&&_app.currentUser.getId()==mFriend.getId())){
            mIvOperateFriend.setVisibility(View.GONE);
        }else if(mFriend.getIs_friend()==1){
            mIvOperateFriend.setImageResource(R.drawable.friend_ic_delete);
            mIvOperateFriend.setVisibility(View.VISIBLE);
        }

        // With an empty or null tag list no adapter is set, so the grid keeps any earlier adapter
        // or none.
        if(mFriend.getTagList()!=null&&mFriend.getTagList().size()>0){
            TagsAdapter _adapter=new TagsAdapter(mFriend.getTagList(),getLayoutInflater());
            mGvForTags.setAdapter(_adapter);
        }

        // Friends get the send-message icon in place of the approve/reject buttons. The buttons'
        // wrapper, mLlForApproveWrap, is controlled separately in onCreate and the approve/reject
        // handlers.
        if(mFriend.getIs_friend()==1){
            mBtnApprove.setVisibility(View.GONE);
            mBtnReject.setVisibility(View.GONE);

            mIvSendMsg.setVisibility(View.VISIBLE);
            mIvSendMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   // Passes id, username and avatar as extras, so the chat screen has what it
                   // needs without another lookup.
                   if(mFriend!=null){
                       Intent _intent=new Intent(FriendDetailActivity.this,SingleChatActivity.class);
                       _intent.putExtra(Const.INTENT_FRIEND_ID,mFriend.getId());
                       _intent.putExtra(Const.INTENT_FRIEND_USERNAME,mFriend.getUsername());
                       _intent.putExtra(Const.INTENT_FRIEND_AVATAR,mFriend.getAvatar());
                       startActivity(_intent);
                   }
                }
            });
        }else{
            mBtnApprove.setVisibility(View.VISIBLE);
            mBtnReject.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the profile with GET and rebuilds the screen; the loading dialog is closed whether
     * parsing succeeds or fails.
     */
    private void loadDetail(){
        if(isNetworkAvaliable(FriendDetailActivity.this)){

            showLoadingDialog();
            RequestParams _params=new RequestParams();

            HttpUtils _http=new HttpUtils();
            KiwiApplication _app=(KiwiApplication) getApplication();
            _http.configCookieStore(_app.cookieStore);
            _http.configCurrentHttpCacheExpiry(0);

            String url="";
            // Example: mUserId 42 requests user_id=42; with mUserId 0 the request uses the
            // notification id instead.
            if(mUserId>0){
                url="https://social-app.example/api/user/detail?user_id="+mUserId;
            }else{
                url="https://social-app.example/api/notification/detail?id="+mNotifyId;
            }

            _http.send(HttpRequest.HttpMethod.GET, url, _params, new RequestCallBack<Object>() {
                @Override
                public void onSuccess(ResponseInfo<Object> responseInfo) {
                    try {
                        JSONObject _jo = new JSONObject(responseInfo.result.toString());
                        if (_jo.getString("success").equals("true")) {
                            Gson _gson = new Gson();
                            Type _listType=new TypeToken<List<Tag>>(){}.getType();
                            String _friendJson;
                            String _tagJson;
                            // The user detail response carries the friend fields, tags included,
                            // directly in data; the notification response nests them under
                            // data.from_user.
                            if(mUserId>0){
                                _friendJson=_jo.getString("data");
                                _tagJson=_jo.getJSONObject("data").getString("tags");
                            }else{
                                _friendJson=_jo.getJSONObject("data").getString("from_user");
                                _tagJson=_jo.getJSONObject("data").getJSONObject("from_user").getString("tags");
                            }


                            // Tags are parsed on their own through a TypeToken, since the generic
                            // List<Tag> type is erased at runtime, and are then attached to the
                            // Friend.
                            mFriend=_gson.fromJson(_friendJson,Friend.class);
                            List<Tag> _tagList=_gson.fromJson(_tagJson,_listType);

                            mFriend.setTagList(_tagList);

                            // For a notification, is_friend sits at the data level beside
                            // from_user and overrides whatever the parsed Friend held.
                            if(mFlagFromNotify){
                                mFriend.setIs_friend(_jo.getJSONObject("data").getInt("is_friend"));
                            }

                            // Runs only when success is "true"; otherwise the views keep their
                            // earlier content.
                            init();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    hideLoadingDialog();
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    hideLoadingDialog();
                }
            });

        }
    }

    /**
     * Posts friend_id to the cancel endpoint without a loading dialog. On success it sets
     * is_friend to 0 and switches the icon to the add image, so the next tap on the operate icon
     * opens AddFriendActivity instead of the delete confirmation.
     */
    private void deleteFriend(){
        if(isNetworkAvaliable(FriendDetailActivity.this)){

            RequestParams _params=new RequestParams();
            _params.addBodyParameter("friend_id",""+mFriend.getId());

            HttpUtils _http=new HttpUtils();
            KiwiApplication _app=(KiwiApplication) getApplication();
            _http.configCookieStore(_app.cookieStore);

            _http.send(HttpRequest.HttpMethod.POST, "https://social-app.example/api/friend/cancel", _params, new RequestCallBack<Object>() {
                @Override
                public void onSuccess(ResponseInfo<Object> responseInfo) {
                    try{
                        JSONObject _jo=new JSONObject(responseInfo.result.toString());
                        if(_jo.getString("success").equals("true")){
                            mFriend.setIs_friend(0);
                            mIvOperateFriend.setImageResource(R.drawable.friend_ic_add);
                            showToast(R.string.friend_delete_success);
                            return;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // Shown when success is not "true" or when parsing throws; onFailure shows the
                    // same message for network errors.
                    showToast(R.string.friend_delete_failure);
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    showToast(R.string.friend_delete_failure);
                }
            });
        }
    }
}
