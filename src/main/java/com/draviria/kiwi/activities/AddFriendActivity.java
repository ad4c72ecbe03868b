/*
 * Shows a friend-request form whose note is prefilled with a greeting naming the current user. The
 * send button posts the target friend's id and the note to the friend-apply endpoint, using the
 * app's shared cookie store. The Friend arrives as a Serializable extra under Const.INTENT_FRIEND.
 * BaseActivity's loading overlay covers the request, and the screen closes only when the server
 * reports success.
 */
package com.draviria.kiwi.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.draviria.kiwi.R;
import com.draviria.kiwi.application.KiwiApplication;
import com.draviria.kiwi.models.Friend;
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

public class AddFriendActivity extends BaseActivity {

    @ViewInject(R.id.tvTitle)
    private TextView mTvTitle;
    @ViewInject(R.id.tvRight)
    private TextView mTvRight;

    @ViewInject(R.id.etNote)
    private EditText mEtNote;

    private Friend mFriend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        // Injection must follow setContentView, because ViewUtils resolves the @ViewInject fields
        // and the @OnClick handler against that layout's views.
        ViewUtils.inject(this);

        mTvTitle.setText(R.string.friend_validate);
        mTvRight.setText(R.string.send);
        mTvRight.setVisibility(View.VISIBLE);

        Bundle _bundle = getIntent().getExtras();
        // Without extras mFriend stays null and the note stays empty. The greeting is only filled
        // in when the application object holds a logged-in user.
        if ( _bundle != null ) {
            mFriend = (Friend) _bundle.getSerializable(Const.INTENT_FRIEND);
            KiwiApplication _app = (KiwiApplication) getApplication();
            if ( _app.currentUser != null ) {
                mEtNote.setText(String.format(getString(R.string.frind_validate_i_am), _app.currentUser.getUsername()));
            }
        }
    }

    //发送好友验证
    @OnClick(R.id.tvRight)
    private void eventAddFriend(View v) {
        // When offline, isNetworkAvaliable shows its own network-error toast and returns false, so
        // no request is sent.
        if ( isNetworkAvaliable(this) ) {
            showLoadingDialog();
            RequestParams _params = new RequestParams();
            _params.addBodyParameter("user_id", ""+mFriend.getId());
            _params.addBodyParameter("note", mEtNote.getText().toString());
            HttpUtils _http = new HttpUtils();
            KiwiApplication _app = (KiwiApplication) getApplication();
            // The application's cookie store sends the logged-in session with the request. A cache
            // expiry of 0 keeps xUtils from reusing a cached reply.
            _http.configCookieStore(_app.cookieStore);
            _http.configCurrentHttpCacheExpiry(0);
            _http.send(HttpRequest.HttpMethod.POST, "https://api.service.example/api/friend/apply", _params, new RequestCallBack<Object>() {

                @Override
                public void onSuccess(ResponseInfo<Object> responseInfo) {
                    hideLoadingDialog();
                    try {
                        // The body's success field is read as text and compared with "true". A
                        // missing field, a non-JSON body or any other value falls through to the
                        // failure toast below.
                        JSONObject _json = new JSONObject(responseInfo.result.toString());
                        String _success = _json.getString("success");
                        if (_success.equals("true")) {
                            // 发送成功
                            showToast(R.string.friend_validate_send_success);
                            finish();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    showToast(R.string.friend_validate_send_failure);
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    showToast(R.string.friend_validate_send_failure);
                    hideLoadingDialog();
                }
            });
        }
    }

}
