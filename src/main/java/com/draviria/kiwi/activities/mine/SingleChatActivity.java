/*
 * Chat screen that loads a message history from the server, either with one friend or from a
 * notification's detail, and sends new messages to that friend. onCreate reads the friend id,
 * avatar, name and notification flag from the intent extras and calls loadMessages when the
 * network is up. loadMessages decodes the reply into mDatas and builds the MessagesAdapter if none
 * exists; eventSendMessage posts a message and appends it to the same list. Whichever callback
 * succeeds first creates mDatas and the adapter, and later sends add to that list. Both requests
 * send the application's cookie store and read currentUser, so they assume a logged-in session.
 */
package com.draviria.kiwi.activities.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draviria.kiwi.R;
import com.draviria.kiwi.activities.BaseActivity;
import com.draviria.kiwi.adapters.MessagesAdapter;
import com.draviria.kiwi.application.KiwiApplication;
import com.draviria.kiwi.models.Message;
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SingleChatActivity extends BaseActivity {

    @ViewInject(R.id.tvTitle)
    private TextView mTvTitle;
    @ViewInject(R.id.lvForMessages)
    private ListView mLvForMessages;
    @ViewInject(R.id.etMessage)
    private EditText mEtMessage;

    /**
     * Avatar path of the other participant, handed unchanged to the adapter for their messages.
     */
    private String mFriendAvatar;
    /**
     * Recipient of each send. It starts from the extras and can be replaced by the first sender in
     * the loaded history who is not the current user.
     */
    private int mFriendId;
    private MessagesAdapter mMessagesAdapter;
    /**
     * Backing list shared with the adapter; null until a load or the first send succeeds.
     */
    private List<Message> mDatas;
    /**
     * True when opened from a notification. The history request then goes to the
     * notification-detail endpoint keyed by mNotifyId instead of the message list keyed by friend
     * id.
     */
    private boolean mFlagFromNotify;
    private int mNotifyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_chat);
        ViewUtils.inject(this);
        Bundle _bundle = getIntent().getExtras();
        // Without extras nothing is loaded and mFriendId keeps its default of 0.
        if (_bundle != null) {
            mFriendId = _bundle.getInt(Const.INTENT_FRIEND_ID);
            mFriendAvatar = _bundle.getString(Const.INTENT_FRIEND_AVATAR);
            mTvTitle.setText(_bundle.getString(Const.INTENT_FRIEND_USERNAME));
            // This key is a literal rather than a Const entry, so the sender of the intent must
            // use exactly this name.
            mFlagFromNotify = _bundle.getBoolean("intentFromNotify");
            mNotifyId = _bundle.getInt(Const.INTENT_NOTIFY_ID);
            // With no network nothing is loaded, and the list has no adapter until a send
            // succeeds.
            if (isNetworkAvaliable(this)) {
                loadMessages();
            }
        }
    }

    @OnClick(R.id.tvBack)
    private void eventBack(View v) {
        finish();
    }

    private void loadMessages() {
        final KiwiApplication _app = (KiwiApplication) getApplication();
        // currentUser is read without a null check, so a logged-in user is a precondition.
        final int _currentUserId = _app.currentUser.getId();
        final String _currentUserAvatar = _app.currentUser.getAvatar();
        RequestParams _params = new RequestParams();
        HttpUtils _http = new HttpUtils();
        // A cache expiry of 0 makes each load go to the server instead of reusing a cached reply.
        _http.configCurrentHttpCacheExpiry(0);
        _http.configCookieStore(_app.cookieStore);
        String _url = "";
        if (mFlagFromNotify) {
            _url = "https://app-server.example/api/notification/detail?id=" + mNotifyId;
        } else {
            _url = "https://app-server.example/api/message/list?user_id=" + mFriendId;
        }

        _http.send(HttpRequest.HttpMethod.GET, _url,
                _params, new RequestCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseInfo<Object> responseInfo) {
                        try {
                            JSONObject _jo = new JSONObject(responseInfo.result.toString());
                            // Only a reply with success true is used. success false leaves the
                            // screen unchanged, and malformed JSON is caught below.
                            if (_jo.getBoolean("success")) {
                                Type _listType = new TypeToken<List<Message>>() {
                                }.getType();
                                Gson _gson = new Gson();
                                // The data field must be a JSON array; Gson decodes it into
                                // Message objects through the reflected list type.
                                mDatas = _gson.fromJson(_jo.getString("data"), _listType);
                                //获取好友id
                                if (mDatas.size() > 0) {
                                    // Example: current user 5 and senders 5, 5, 9 give mFriendId
                                    // 9. If every message is from 5, the id from the extras is
                                    // kept. Later sends go to whoever wrote in this history.
                                    for (Message m : mDatas) {
                                        if (m.getUser_id() != _currentUserId) {
                                            mFriendId = m.getUser_id();
                                            break;
                                        }
                                    }
                                }
                                // The adapter is built here only if a send has not already created
                                // it.
                                if (null == mMessagesAdapter) {
                                    mMessagesAdapter = new MessagesAdapter(mDatas, getLayoutInflater(),
                                            _currentUserId, mFriendAvatar, _currentUserAvatar);
                                    // After attaching, the selection is moved to the last index so
                                    // the newest message is in view.
                                    mLvForMessages.setAdapter(mMessagesAdapter);
                                    //滚动到最底部
                                    mLvForMessages.setSelection(mDatas.size() - 1);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The dialog is hidden after a used reply, a false success and a parse
                        // error alike.
                        hideLoadingDialog();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        hideLoadingDialog();
                    }
                });
    }

    @OnClick(R.id.tvSend)
    private void eventSendMessage(View v) {
        // Input is trimmed, so whitespace-only text counts as empty and shows the empty-message
        // toast.
        String _message = mEtMessage.getText().toString().trim();
        if (_message.length() == 0) {
            showToast(R.string.message_null);
        } else {
            if (isNetworkAvaliable(this)) {
                // The dialog is shown only when a request actually goes out; with no network the
                // click does nothing visible.
                showLoadingDialog();
                final KiwiApplication _app = (KiwiApplication) getApplication();
                final int _currentUserId = _app.currentUser.getId();

                RequestParams _params = new RequestParams();
                // The recipient is the current mFriendId, which a completed history load may have
                // changed.
                _params.addBodyParameter("user_id", mFriendId + "");
                _params.addBodyParameter("message", _message);

                HttpUtils _http = new HttpUtils();
                _http.configCookieStore(_app.cookieStore);
                _http.send(HttpRequest.HttpMethod.POST, "https://app-server.example/api/message/create",
                        _params, new RequestCallBack<Object>() {
                            @Override
                            public void onSuccess(ResponseInfo<Object> responseInfo) {
                                try {
                                    JSONObject _jo = new JSONObject(responseInfo.result.toString());
                                    // On success the message is added locally instead of
                                    // reloading, with only its text and the current user id set.
                                    if (_jo.getBoolean("success")) {
                                        Message _msg = new Message();
                                        _msg.setMessage(_message);
                                        _msg.setUser_id(_currentUserId);
                                        // When history never loaded, a new list and adapter are
                                        // created here so the sent message can still be shown.
                                        if (null == mMessagesAdapter) { // 消息记录未能加载时
                                            mDatas = new ArrayList<Message>();
                                            mMessagesAdapter = new MessagesAdapter(mDatas, getLayoutInflater(),
                                                    _currentUserId, mFriendAvatar, _app.currentUser.getAvatar());
                                            mLvForMessages.setAdapter(mMessagesAdapter);
                                        }
                                        // changeDatas receives the same list the adapter may
                                        // already hold; notifyDataSetChanged then redraws it.
                                        mDatas.add(_msg);
                                        //刷新数据
                                        mMessagesAdapter.changeDatas(mDatas);
                                        mMessagesAdapter.notifyDataSetChanged();
                                        // Input is cleared only after a confirmed success, so
                                        // after a failed send the text stays for another try.
                                        mEtMessage.setText("");
                                        showToast(R.string.message_send_success);
                                        //滚动到最底部
                                        mLvForMessages.setSelection(mDatas.size() - 1);
                                    }
                                } catch (Exception e) {
                                    // A reply that is not valid JSON is reported as a send
                                    // failure, while success false shows no toast.
                                    e.printStackTrace();
                                    showToast(R.string.message_send_failure);
                                }
                                hideLoadingDialog();
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                hideLoadingDialog();
                                showToast(R.string.message_send_failure);
                            }
                        });

            }
        }

    }

}
