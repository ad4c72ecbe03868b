/*
 * Password reset screen. The user enters a phone number, requests an SMS verification code, and
 * then posts the number, the new password and the code to the reset endpoint. An SMS receiver
 * registered in onStart writes any message it receives into the code field. mFlagVerifyCodeSended
 * guards the code request. It is set when a request is sent and cleared when the request fails or
 * when a 60-second Timer countdown, shown on the same text view, reaches zero.
 */
package com.draviria.kiwi.activities.Users;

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

public class ForgetPwdActivity extends BaseActivity {

	@ViewInject(R.id.etPwd)
	private EditText mEtPwd;

	@ViewInject(R.id.etTel)
	private EditText mEtTel;

	@ViewInject(R.id.etVerifyCode)
	private EditText mEtVerifyCode;

	@ViewInject(R.id.btnShowPwd)
	private Button mBtnShowPwd;

	@ViewInject(R.id.tvGetVerifyCode)
	private TextView mTvGetVerifyCode;

	private SMSBroadcastReceiver mSMSBroadcastReceiver;

	/**
	 * True while a code request is in flight or the resend countdown is running;
	 * eventGetVerifyCode ignores taps while it is set.
	 */
	private boolean mFlagVerifyCodeSended;

	private Timer mTimer;

	private TimerTask mTimerTask;

	/**
	 * Seconds left on the resend countdown. The timer thread writes this value and reads it back
	 * on each tick.
	 */
	private int mSecond;

	@OnClick(R.id.btnBack)
	private void eventBack(View v) {
		this.finish();
	}

	@OnClick(R.id.btnShowPwd)
	private void eventShowPwd(View v) {
		// The button's selected state records whether the password is shown in plain text, so each
		// tap flips both the state and the transformation.
		if (this.mBtnShowPwd.isSelected()) {
			this.mBtnShowPwd.setSelected(false);
			this.mEtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
		} else {
			this.mBtnShowPwd.setSelected(true);
			this.mEtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_forget_pwd);
		ViewUtils.inject(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart can run many times during the activity's life. Unregistering the previous
		// receiver first keeps exactly one receiver registered.
		if (this.mSMSBroadcastReceiver != null) {
			this.unregisterReceiver(this.mSMSBroadcastReceiver);
		}
		this.mSMSBroadcastReceiver = new SMSBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(SMSBroadcastReceiver.SMS_RECEIVED_ACTION);
		// Maximum priority lets this receiver get the SMS broadcast before receivers with lower
		// priority.
		intentFilter.setPriority(Integer.MAX_VALUE);
		registerReceiver(this.mSMSBroadcastReceiver, intentFilter);
		this.mSMSBroadcastReceiver.setOnReceivedMessageListener(new SMSBroadcastReceiver.MessageListener() {
			@Override
			public void onReceived(String message) {
				mEtVerifyCode.setText(message);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver created in the most recent onStart, and cancels any running
		// countdown so its task stops posting to the destroyed views.
		this.unregisterReceiver(this.mSMSBroadcastReceiver);
		if (this.mTimer != null) {
			this.mTimer.cancel();
		}
	}

	@OnClick(R.id.btnResetPassword)
	private void eventRestPassword(View v) {
		if (this.isNetworkAvaliable(this)) {
			this.showLoadingDialog();
			RequestParams _params = new RequestParams();
			_params.addBodyParameter("mobile", this.mEtTel.getText().toString());
			_params.addBodyParameter("password", this.mEtPwd.getText().toString());
			_params.addBodyParameter("verifycode", this.mEtVerifyCode.getText().toString());
			HttpUtils _http = new HttpUtils();
			_http.send(HttpRequest.HttpMethod.POST, "https://taskapp.example/api/user/forget", _params, new RequestCallBack<Object>() {
				@Override
				public void onSuccess(ResponseInfo<Object> responseInfo) {
					try {
						// Only the boolean success field decides which toast is shown. A body that
						// is not JSON, or that lacks the field, counts as a failure. The loading
						// dialog is hidden on every path.
						boolean _success = new JSONObject(responseInfo.result.toString()).getBoolean("success");
						if (_success) {
							showToast(R.string.reset_pwd_success);
						} else {
							showToast(R.string.reset_pwd_failure);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showToast(R.string.reset_pwd_failure);
					}
					hideLoadingDialog();
				}

				@Override
				public void onFailure(HttpException e, String s) {
					showToast(R.string.reset_pwd_failure);
					hideLoadingDialog();
				}
			});
		}
	}

	@OnClick(R.id.tvGetVerifyCode)
	private void eventGetVerifyCode(View v) {
		if (!this.mFlagVerifyCodeSended) {
			String _tel = this.mEtTel.getText().toString().trim();
			if (_tel.length() == 0) {
				this.showToast(R.string.tel_null);
				this.mEtTel.requestFocus();
				return;
			}
			// Accepts exactly 11 digits starting with 1. For example, 13800000000 passes, while a
			// 10-digit number or one starting with 2 is rejected.
			if (!_tel.matches("[1]\\d{10}")) {
				this.showToast(R.string.tel_valid);
				this.mEtTel.requestFocus();
				return;
			}
			if (this.isNetworkAvaliable(this)) {
				// The flag is set before the request goes out, so repeated taps send nothing more.
				// Each failure path below clears it again.
				this.mFlagVerifyCodeSended = true;
				RequestParams _params = new RequestParams();
				_params.addBodyParameter("mobile", _tel);
				_params.addBodyParameter("forget", "1");
				HttpUtils _http = new HttpUtils();
				_http.send(HttpRequest.HttpMethod.POST, "https://taskapp.example/api/verifycode", _params, new RequestCallBack<Object>() {
					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						try {
							JSONObject _jo = new JSONObject(responseInfo.result.toString());
							boolean _success = _jo.getBoolean("success");
							if (_success) {
								mSecond = 60;
								mTvGetVerifyCode.setText(String.format(
										getString(R.string.get_verify_code_after),
										60));
								startVerifyCodeTimer();
							} else {
								if (_jo.has("details")) {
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

	/**
	 * Ticks every 1000 ms, starting at once. With mSecond at 60, the ticks show 60, 59 and so on
	 * down to 1, decrementing after each. On the 61st tick mSecond is 0, so the timer is cancelled
	 * and the label and flag are reset, about 60 seconds after the request succeeded. Label
	 * updates are posted to the view because the TimerTask runs on a background thread.
	 */
	private void startVerifyCodeTimer() {
		this.mTimer = new Timer();
		this.mTimerTask = new TimerTask() {
			@Override
			public void run() {
				if (mSecond == 0) {
					mTimer.cancel();
					mTimer = null;
					mTvGetVerifyCode.post(new Runnable() {
						public void run() {
							mFlagVerifyCodeSended = false;
							mTvGetVerifyCode.setText(R.string.get_verify_code);
						}
					});
				} else {
					final int _second = mSecond;
					mTvGetVerifyCode.post(new Runnable() {
						public void run() {
							mTvGetVerifyCode.setText(String.format(
									getString(R.string.get_verify_code_after),
									_second));
						}
					});
					--mSecond;
				}
			}
		};
		this.mTimer.schedule(this.mTimerTask, 0, 1000);
	}
}
