/*
 * Registers a new account from a phone number, a password and an SMS verification code. Tapping
 * the get-code text checks the number and posts it to the verification endpoint. On success, a
 * Timer counts 60 seconds down on that text and blocks new requests until it ends. The register
 * button checks all three fields in turn and posts them; success opens the login screen and closes
 * this one. While the screen is started, an SMS receiver writes any received message into the code
 * field.
 */
package com.draviria.kiwi.activities.Users;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.draviria.kiwi.R;
import com.draviria.kiwi.activities.BaseActivity;
import com.draviria.kiwi.application.SMSBroadcastReceiver;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {
    @ViewInject(R.id.etTel)
    private EditText mEtTel;
    @ViewInject(R.id.btnShowPwd)
    private Button mBtnShowPwd;
    @ViewInject(R.id.etPwd)
    private EditText mEtPwd;
    @ViewInject(R.id.etVerifyCode)
    private EditText mEtVerifyCode;
    @ViewInject(R.id.tvGetVerifyCode)
    private TextView mTvGetVerifyCode;

    /**
     * True from the moment a code request is sent until that request fails or the countdown ends;
     * while true, taps on the get-code text do nothing.
     */
    private boolean mFlagVerifyCodeSended;
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Seconds left in the countdown; set to 60 when a code is sent and lowered by the timer thread
     * on each tick.
     */
    private int mSecond;
    /**
     * Registered in onStart and released in onDestroy.
     */
    private SMSBroadcastReceiver mSMSBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Binds the @ViewInject fields and @OnClick methods, so none of them may be used before
        // this call.
        ViewUtils.inject(this);
    }

    @OnClick(R.id.tvBack)
    private void eventBack(View view) {
        finish();
    }

    @OnClick(R.id.btnShowPwd)
    private void eventShowPwd(View view) {
        // The button's selected state records whether the password is shown, with selected meaning
        // plain text, so each tap flips both the state and the transformation.
        if (mBtnShowPwd.isSelected()) {
            mBtnShowPwd.setSelected(false);
            mEtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            mBtnShowPwd.setSelected(true);
            mEtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }

    @OnClick(R.id.btnRegister)
    private void eventRegister(View view) {
        // Fields are checked in the order phone, code, password; the first empty or invalid one
        // gets a toast and the focus, and no request is sent.
        String _tel = mEtTel.getText().toString().trim();
        if (_tel.length() == 0) {
            showToast(R.string.tel_null);
            mEtTel.requestFocus();
        } else if (!_tel.matches("[1]\\d{10}")) {
            showToast(R.string.tel_valid);
            mEtTel.requestFocus();
        } else {
            String _code = mEtVerifyCode.getText().toString().trim();
            if (_code.length() == 0) {
                showToast(R.string.verify_code_null);
                mEtVerifyCode.requestFocus();
            } else {
                String _pwd = mEtPwd.getText().toString().trim();
                if (_pwd.length() == 0) {
                    showToast(R.string.null_pwd);
                    mEtPwd.requestFocus();
                } else {
                    // The request goes out only when a network is available; the loading dialog
                    // shown here is hidden again in both callbacks.
                    if (isNetworkAvaliable(this)) {
                        showLoadingDialog();
                        RequestParams _params = new RequestParams();
                        _params.addBodyParameter("mobile", _tel);
                        _params.addBodyParameter("password", _pwd);
                        _params.addBodyParameter("verifycode", _code);
                        HttpUtils _http = new HttpUtils();
                        _http.send(HttpRequest.HttpMethod.POST, "https://app-server.example/api/register", _params,
                                new RequestCallBack<Object>() {
                                    @Override
                                    public void onSuccess(ResponseInfo<Object> responseInfo) {
                                        hideLoadingDialog();
                                        try {
                                            // The body must be a JSON object with a boolean
                                            // success field; any other body lands in the catch and
                                            // is reported as a general failure.
                                            JSONObject _jo = new JSONObject(responseInfo.result.toString());
                                            if (_jo.getBoolean("success")) {
                                                showToast(R.string.register_success);
                                                startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
                                                finish();
                                            } else {
                                                // A taken number is told apart only by searching the
                                                // raw response text for this exact English message;
                                                // any other wording gives the general failure toast.
                                                if (responseInfo.result.toString().indexOf("The mobile has already been taken") > -1) {
                                                    showToast(R.string.register_phone_is_taken);
                                                } else {
                                                    showToast(R.string.register_failure);
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            showToast(R.string.register_failure);
                                        }
                                    }

                                    @Override
                                    public void onFailure(HttpException e, String s) {
                                        showToast(R.string.register_failure);
                                        hideLoadingDialog();
                                    }
                                });
                    }
                }
            }
        }
    }

    @OnClick(R.id.tvGetVerifyCode)
    private void eventGetVerifyCode(View view) {
        // Ignores taps while a request is pending or the countdown is running.
        if (!mFlagVerifyCodeSended) {
            String _tel = mEtTel.getText().toString().trim();
            if (_tel.length() == 0) {
                showToast(R.string.tel_null);
                mEtTel.requestFocus();
            } else if (!_tel.matches("[1]\\d{10}")) {
                showToast(R.string.tel_valid);
                mEtTel.requestFocus();
            } else {
                // Set before sending so a second tap during the request cannot send another; each
                // failure path below sets it back to false.
                mFlagVerifyCodeSended = true;
                RequestParams _params = new RequestParams();
                _params.addBodyParameter("mobile", _tel);
                HttpUtils _http = new HttpUtils();
                _http.send(HttpRequest.HttpMethod.POST, "https://app-server.example/api/verifycode", _params, new RequestCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseInfo<Object> responseInfo) {
                        try {
                            JSONObject _jo = new JSONObject(responseInfo.result.toString());
                            if (_jo.getBoolean("success")) {
                                // Starts the 60-second wait; the text shows 60 at once, and the
                                // timer's first tick, which runs immediately, shows that same
                                // value again.
                                mSecond = 60;
                                mTvGetVerifyCode.setText(String.format(getString(R.string.get_verify_code_after), 60));
                                startVerifyCodeTimer();
                            } else {
                                if (_jo.has("details")) {
                                    // Shows the server's own details text when present, else the
                                    // generic message.
                                    showToast(_jo.getString("details"));
                                } else {
                                    showToast(R.string.get_verify_code_failure);
                                }
                                mFlagVerifyCodeSended = false;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mFlagVerifyCodeSended = false;
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        showToast(R.string.get_verify_code_failure);
                        mFlagVerifyCodeSended = false;
                    }
                });
            }
        }
    }

    // Counts down once per second until a new code may be requested.
    private void startVerifyCodeTimer() {
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // A TimerTask runs on the Timer's background thread, so each view change is posted
                // to the UI thread. Traced: the ticks show 60 down to 1 over 60 seconds, and the
                // next tick finds 0, stops the timer and restores the get-code text.
                if (mSecond == 0) {
                    mTimer.cancel();
                    mTimer = null;
                    mTvGetVerifyCode.post(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing the flag only here, after the countdown, is what allows the
                            // next code request.
                            mFlagVerifyCodeSended = false;
                            mTvGetVerifyCode.setText(R.string.get_verify_code);
                        }
                    });
                } else {
                    final int _second = mSecond; // the value of this tick, before the decrement below
                    mTvGetVerifyCode.post(new Runnable() {
                        @Override
                        public void run() {
                            mTvGetVerifyCode.setText(String.format(getString(R.string.get_verify_code_after), _second));
                        }
                    });
                    mSecond--;
                }
            }
        };
        // A delay of 0 and a period of 1000 ms: the first tick runs at once, then one runs each
        // second.
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fills in the verification code from an incoming SMS; the receiver of an earlier start
        // gives way to this one.
        if (mSMSBroadcastReceiver != null) {
            unregisterReceiver(mSMSBroadcastReceiver);
        }
        mSMSBroadcastReceiver = new SMSBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(SMSBroadcastReceiver.SMS_RECEIVED_ACTION);
        // Highest priority, so this receiver is offered the SMS broadcast ahead of receivers with
        // lower priority.
        intentFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(mSMSBroadcastReceiver, intentFilter);
        mSMSBroadcastReceiver.setOnReceivedMessageListener(new SMSBroadcastReceiver.MessageListener() {
            @Override
            public void onReceived(String message) {
                // The received message text goes into the code field as it is.
                mEtVerifyCode.setText(message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mSMSBroadcastReceiver);
        // The timer is null once the countdown has finished, or when no code was ever sent; cancel
        // stops a running countdown so that no later tick touches the closed screen.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
