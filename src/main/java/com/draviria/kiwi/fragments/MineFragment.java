/*
 * Shows the profile tab: user name, avatar, an unread-message marker, real-name verification
 * status and a logout button, filled from KiwiApplication state when the view is created. For a
 * logged-in user, loadUserIdentity fetches the verification record over HTTP, keeps it in
 * mRealNameAuth and turns its status into label text; that record is later handed to the
 * verification screen. EventBus subscribers refresh the same views after login, profile edits,
 * message reads and verification submits. Registration happens in onCreateView and is undone in
 * onDestroyView, and menu taps route to login first when nobody is signed in.
 */
package com.draviria.kiwi.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.draviria.kiwi.R;
import com.draviria.kiwi.activities.Users.LoginOrRegisterActivity;
import com.draviria.kiwi.activities.mine.FeedbackActivity;
import com.draviria.kiwi.activities.mine.MessageNotifyActivity;
import com.draviria.kiwi.activities.mine.MyAuthActivity;
import com.draviria.kiwi.activities.mine.MyFriendActivity;
import com.draviria.kiwi.activities.mine.MyTaskActivity;
import com.draviria.kiwi.activities.mine.PersonProfileActivity;
import com.draviria.kiwi.application.KiwiApplication;
import com.draviria.kiwi.models.RealNameAuth;
import com.draviria.kiwi.models.User;
import com.draviria.kiwi.utils.Const;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MineFragment extends BaseFragment {

    @ViewInject(R.id.btnLogout)
    private ImageView mBtnLogout;
    @ViewInject(R.id.tvUsername)
    private TextView mTvUsername;
    @ViewInject(R.id.sdvHead)
    private SimpleDraweeView mSDVHead;
    @ViewInject(R.id.sdvHasMessageTag)
    private SimpleDraweeView mSDVHasMessageTag;
    @ViewInject(R.id.ivAuthFlag)
    private ImageView mIvAuthFlag;
    @ViewInject(R.id.tvAuthStatus)
    private TextView mTvAuthStatus;

    /**
     * Verification record from the identity request or from a submit event; it stays null until
     * one arrives and is passed as-is to MyAuthActivity, so that screen can receive null.
     */
    private RealNameAuth mRealNameAuth;

    /**
     * Sends the logout request with the app-wide cookie store so the server sees the current
     * session. On a success flag it clears the header views, resets login state in KiwiApplication
     * and opens the login screen for a result. The loading dialog shown first is hidden in both
     * callbacks.
     */
    private void logout() {
        showLoadingDialog();

        HttpUtils _http = new HttpUtils();
        KiwiApplication _app = (KiwiApplication) getActivity().getApplication();
        _http.configCookieStore(_app.cookieStore);
        // A cache expiry of zero keeps xUtils from answering this GET with a cached response.
        _http.configCurrentHttpCacheExpiry(0);
        RequestParams _params = new RequestParams();
        _http.send(HttpRequest.HttpMethod.GET,
                "https://server.example/api/logout",
                _params,
                new RequestCallBack<Object>() {

                    @Override
                    public void onSuccess(ResponseInfo<Object> responseInfo) {
                        hideLoadingDialog();
                        JSONObject json = null;
                        try {
                            json = new JSONObject(responseInfo.result.toString());
                            // getBoolean throws if the key is missing or not a boolean; the catch
                            // below then swallows it and the screen stays as it was.
                            if (json.getBoolean("success")) {
                                EventBus.getDefault().register(this);
                                mSDVHead.setImageURI((Uri) null);
                                mBtnLogout.setVisibility(View.GONE);
                                mTvUsername.setText("");
                                mIvAuthFlag.setVisibility(View.GONE);
                                mTvAuthStatus.setVisibility(View.GONE);

                                // Login flag and user are cleared so later reads of
                                // KiwiApplication, such as in eventClickOnItem, treat the user as
                                // signed out.
                                KiwiApplication _app = (KiwiApplication) getActivity().getApplication();
                                _app.setIsLogin(false);
                                _app.currentUser = null;

                                Intent _intent = new Intent(getActivity(), LoginOrRegisterActivity.class);
                                _intent.putExtra(Const.INTENT_FROM_PERSON_PROFILE, true);
                                startActivityForResult(_intent, Const.RESULT_BACK_FROM_LOGIN);
                                getActivity().overridePendingTransition(android.R.anim.slide_in_left,
                                        android.R.anim.slide_out_right);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        hideLoadingDialog();
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View _view = inflater.inflate(R.layout.fragment_mine, container, false);
        ViewUtils.inject(this, _view);

        KiwiApplication _app = (KiwiApplication) getActivity().getApplication();
        // The marker is made visible here and hidden by clearUnreadMessage.
        if (_app.getHasUnreadMessage()) {
            mSDVHasMessageTag.setVisibility(View.VISIBLE);
        }

        // A logged-in flag with a null currentUser still shows the logout button and loads
        // identity, but leaves name and avatar blank.
        if (_app.isLogin()) {
            if (_app.currentUser != null) {
                mTvUsername.setText(_app.currentUser.getUsername());
                // A non-empty avatar path is appended to the server root to form the image URL; a
                // role 1 user without an avatar gets the admin placeholder instead.
                if (!_app.currentUser.getAvatar().isEmpty()) {
                    mSDVHead.setImageURI(Uri.parse("http://server.example/" + _app.currentUser.getAvatar()));
                } else if (_app.currentUser.getRole() == 1) {
                    mSDVHead.getHierarchy().setPlaceholderImage(R.drawable.admin_ic_default_head);
                }
            }
            mBtnLogout.setVisibility(View.VISIBLE);
            // Identity is fetched only with a network connection; otherwise the status label keeps
            // its layout text.
            if (isNetworkAvaliable(getActivity())) {
                loadUserIdentity();
            }
        } else {
            // Signed-out users see no verification flag or status.
            mIvAuthFlag.setVisibility(View.GONE);
            mTvAuthStatus.setVisibility(View.GONE);
        }

        // Registered after the views are bound so subscriber methods can update them;
        // onDestroyView unregisters so events stop reaching a destroyed view.
        EventBus.getDefault().register(this);

        return _view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs when a login-success event carries a User: re-shows the verification views that a
     * signed-out onCreateView hid, fills name and avatar, and reloads identity. A null user leaves
     * the screen untouched.
     */
    @Subscriber(tag = Const.EVENT_TAG_LOGIN_SUCCESS)
    private void autologinSuccess(User user) {
        if (user != null) {
            mIvAuthFlag.setVisibility(View.VISIBLE);
            mTvAuthStatus.setVisibility(View.VISIBLE);
            mBtnLogout.setVisibility(View.VISIBLE);
            mTvUsername.setText(user.getUsername());
            if (!user.getAvatar().isEmpty()) {
                mSDVHead.setImageURI(Uri.parse("http://server.example/" + user.getAvatar()));
            }
            loadUserIdentity();
        }
    }

    /**
     * Refreshes name and avatar after a profile edit; a null or empty avatar clears the image.
     */
    @Subscriber(tag = Const.EVENT_TAG_UPDATE_USER_SUCCESS)
    private void updateUserSuccess(User user) {
        mTvUsername.setText(user.getUsername());
        if (user.getAvatar() != null && user.getAvatar().length() > 0) {
            mSDVHead.setImageURI(Uri.parse("http://server.example/" + user.getAvatar()));
        } else {
            mSDVHead.setImageURI((Uri) null);
        }
    }

    @Subscriber(tag = Const.EVENT_TAG_CLEAR_UNREAD_TAG)
    private void clearUnreadMessage(Object obj) {
        mSDVHasMessageTag.setVisibility(View.GONE);
    }

    /**
     * Keeps the submitted record for the next btnAuth tap and shows the waiting label without a
     * network round trip.
     */
    @Subscriber(tag = Const.EVENT_TAG_AUTH_SUBMIT_SUCCESS)
    private void submitAuthSuccess(RealNameAuth auth) {
        mRealNameAuth = auth;
        mTvAuthStatus.setText(R.string.wait_auth);

    }

    /**
     * Every listed item needs login: when signed out, any of them opens the login screen with the
     * slide animation. When signed in, the view id picks the target screen, and each target
     * receives INTENT_FROM_PERSON_PROFILE set to true.
     */
    @OnClick({R.id.rlTopFroHead, R.id.btnAuth, R.id.btnMyTask, R.id.btnMyActivity,
            R.id.btnMyFriend, R.id.btnMessageNotify, R.id.btnFeedback})
    private void eventClickOnItem(View item) {
        KiwiApplication _app = (KiwiApplication) getActivity().getApplication();
        Intent _intent = null;
        if (!_app.isLogin()) {
            _intent = new Intent(getActivity(), LoginOrRegisterActivity.class);
            _intent.putExtra(Const.INTENT_FROM_PERSON_PROFILE, true);
            startActivity(_intent);
            getActivity().overridePendingTransition(android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right);
        } else {
            switch (item.getId()) {
                case R.id.rlTopFroHead:
                    _intent = new Intent(getActivity(), PersonProfileActivity.class);
                    break;
                case R.id.btnAuth:

                    _intent = new Intent(getActivity(), MyAuthActivity.class);
                    Bundle _bundle = new Bundle();
                    _bundle.putSerializable(Const.INTENT_REAL_NAME_AUTH, mRealNameAuth);
                    _intent.putExtras(_bundle);
                    break;
                case R.id.btnMyTask:
                    _intent = new Intent(getActivity(), MyTaskActivity.class);
                    // The task and activity buttons open the same screen, told apart by the
                    // TYPE_TASK or TYPE_ACTIVITY extra.
                    _intent.putExtra(Const.INTENT_TASK_OR_ACTIVITY_TYPE, TYPE_TASK);
                    break;
                case R.id.btnMyActivity:
                    _intent = new Intent(getActivity(), MyTaskActivity.class);
                    _intent.putExtra(Const.INTENT_TASK_OR_ACTIVITY_TYPE, TYPE_ACTIVITY);
                    break;
                case R.id.btnMyFriend:
                    _intent = new Intent(getActivity(), MyFriendActivity.class);
                    break;
                case R.id.btnMessageNotify:
                    _intent = new Intent(getActivity(), MessageNotifyActivity.class);
                    break;
                case R.id.btnFeedback:
                    _intent = new Intent(getActivity(), FeedbackActivity.class);
                    break;
            }
            // Guards against an id that matches no case, which leaves the intent null.
            if (_intent != null) {
                _intent.putExtra(Const.INTENT_FROM_PERSON_PROFILE, true);
                startActivity(_intent);
            }
        }
    }

    @OnClick(R.id.btnLogout)
    private void eventLogout(View item) {
        if (isNetworkAvaliable(getActivity()))
            logout();
    }

    /**
     * Fetches the verification record with the session cookies. A success flag with a non-empty
     * data string is parsed by Gson into mRealNameAuth, and identity_status picks the label: 0
     * waiting, 1 passed plus the verified icon, 2 not passed. Any other status leaves the label
     * unchanged, and request failures are ignored.
     */
    private void loadUserIdentity() {
        HttpUtils _http = new HttpUtils();
        KiwiApplication _app = (KiwiApplication) getActivity().getApplication();
        _http.configCookieStore(_app.cookieStore);
        _http.configCurrentHttpCacheExpiry(0);
        RequestParams _params = new RequestParams();
        _http.send(HttpRequest.HttpMethod.GET,
                "https://server.example/api/user/identity",
                _params,
                new RequestCallBack<Object>() {

                    @Override
                    public void onSuccess(ResponseInfo<Object> responseInfo) {
                        JSONObject json = null;
                        try {
                            json = new JSONObject(responseInfo.result.toString());
                            // getString returns the data value as text, so an object arrives as
                            // its JSON string for Gson; an empty string skips parsing and keeps
                            // any earlier record.
                            if (json.getBoolean("success") && json.getString("data").length() != 0) {
                                Gson gson = new Gson();
                                mRealNameAuth = gson.fromJson(json.getString("data"),
                                        RealNameAuth.class);
                                if (mRealNameAuth != null) {
                                    switch (mRealNameAuth.getIdentity_status()) {
                                        case 0:
                                            mTvAuthStatus.setText(R.string.wait_auth);
                                            break;
                                        case 1:
                                            mTvAuthStatus.setText(R.string.pass_auth);
                                            mIvAuthFlag.setImageResource(R.drawable.mine_ic_auth);
                                            break;
                                        case 2:
                                            mTvAuthStatus.setText(R.string.un_pass_auth);
                                            break;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                });
    }
}
