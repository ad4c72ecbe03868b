/*
 * Login screen. A Baidu location client started in onCreate supplies the first position fix, which
 * is stored on KiwiApplication; validate() lets a login through only after that fix exists. A
 * login sends the phone number, password, position and push device token, and keeps the session
 * cookies in a new cookie store on the application. On success it parses the returned user, saves
 * it to preferences, marks the application as logged in, posts an EventBus event and finishes.
 */
package com.draviria.kiwi.activities.Users;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draviria.kiwi.R;
import com.draviria.kiwi.activities.BaseActivity;
import com.draviria.kiwi.application.KiwiApplication;
import com.draviria.kiwi.application.KiwiPreference;
import com.draviria.kiwi.models.Tag;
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
import com.umeng.message.UmengRegistrar;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.impl.client.BasicCookieStore;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class LoginActivity extends BaseActivity {

	@ViewInject(R.id.btnShowPwd)
	private Button mBtnShowPwd;

	@ViewInject(R.id.etTel)
	private EditText mEtTel;

	@ViewInject(R.id.etPwd)
	private EditText mEtPwd;

	private LocationClient mLocationClient;

	/**
	 * Stays true until the first location fix arrives. validate() refuses to log in while it is
	 * true, and the listener records only that first fix.
	 */
	private boolean mIsFirstLoc = true;

	private BDLocationListenerImpl mBDLocationListenerImpl;

	@OnClick(R.id.btnBack)
	private void eventBack(View v) {
		this.finish();
	}

	@OnClick(R.id.btnShowPwd)
	private void eventShowPwd(View v) {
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
		this.setContentView(R.layout.activity_login);
		ViewUtils.inject(this);

		this.mLocationClient = new LocationClient(this.getApplicationContext());
		this.mBDLocationListenerImpl = new BDLocationListenerImpl();
		this.mLocationClient.registerLocationListener(this.mBDLocationListenerImpl);
		this.mLocationClient.start();
	}

	/**
	 * The checks run in order and stop at the first failure, each with its own toast: empty phone,
	 * phone not exactly 11 characters, empty password, password shorter than 6 characters, then no
	 * location yet. For example, a 10-character phone reports the length error even if the
	 * password is also empty.
	 */
	private boolean validate() {
		boolean _validated = false;
		if (this.mEtTel.getText().length() == 0) {
			this.showToast(R.string.null_tel);
			this.mEtTel.requestFocus();
		} else if (this.mEtTel.getText().length() != 11) {
			this.showToast(R.string.tel_length_wrong);
			this.mEtTel.requestFocus();
		} else if (this.mEtPwd.getText().length() == 0) {
			this.showToast(R.string.null_pwd);
			this.mEtPwd.requestFocus();
		} else if (this.mEtPwd.getText().length() < 6) {
			this.showToast(R.string.pwd_length_wrong);
			this.mEtPwd.requestFocus();
		} else if (this.mIsFirstLoc) {
			this.showToast(R.string.request_location_failure);
		} else {
			_validated = true;
		}
		return _validated;
	}

	@OnClick(R.id.btnLogin)
	private void eventLogin(View v) {
		// validate() runs first, so a failed check shows its toast and the network check never
		// runs.
		if (this.validate() && this.isNetworkAvaliable(this)) {
			KiwiApplication _app = (KiwiApplication) this.getApplication();
			RequestParams _params = new RequestParams();
			_params.addBodyParameter("username", mEtTel.getText().toString());
			_params.addBodyParameter("password", mEtPwd.getText().toString());
			_params.addBodyParameter("latitude", "" + _app.latitude);
			_params.addBodyParameter("longitude", "" + _app.longitude);
			// 向服务器传递device token
			String _deviceToken = UmengRegistrar.getRegistrationId(this);
			_params.addBodyParameter("device_token", _deviceToken);
			// device_type为1
			_params.addBodyParameter("device_type", "1");
			this.showLoadingDialog();
			HttpUtils _http = new HttpUtils();
			// 用来保存cookie
			_app.cookieStore = new BasicCookieStore();
			_http.configCookieStore(_app.cookieStore);
			// 不保存http缓存
			_http.configCurrentHttpCacheExpiry(0);
			_http.send(HttpRequest.HttpMethod.POST, "https://taskapp.example/api/login", _params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException e, String s) {
							showToast(R.string.login_failure);
							hideLoadingDialog();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								JSONObject _jo = new JSONObject(responseInfo.result);
								if (_jo.getBoolean("success")) {
									Gson _gson = new Gson();
									User _user = _gson.fromJson(_jo.getString("data"), User.class);
									// When the data object has a tags array, it is parsed again
									// into a List<Tag> through a TypeToken and attached with
									// setTagList.
									if (_jo.getJSONObject("data").has("tags")) {
										Type _listType = new TypeToken<List<Tag>>() {
										}.getType();
										List<Tag> _tagList = _gson.fromJson(
												_jo.getJSONObject("data").getString("tags"), _listType);
										_user.setTagList(_tagList);
									}
									// The typed password is set on the user before the user is
									// saved to preferences.
									_user.setPassword(mEtPwd.getText().toString());
									KiwiPreference.saveUserIntoPref(getApplication(), _user);

									KiwiApplication _app = (KiwiApplication) getApplication();
									_app.currentUser = _user;
									_app.setIsLogin(true);
									// A result code is set only when the activity was launched
									// with extras, so a caller that opened login for a result
									// learns that it succeeded.
									if (getIntent().getExtras() != null) {
										setResult(Const.RESULT_BACK_FROM_LOGIN);
									}
									showToast(R.string.login_success);
									EventBus.getDefault().post(_user, Const.EVENT_TAG_LOGIN_SUCCESS);
									finish();
								} else {
									if (_jo.has("details")) {
										showToast(_jo.getString("details"));
									} else {
										showToast(R.string.login_failure);
									}
								}
							} catch (Exception e) {
								showToast(R.string.login_failure);
								e.printStackTrace();
							}
							hideLoadingDialog();
						}
					});
		}
	}

	@OnClick(R.id.tvForgetPwd)
	private void eventForgetPwd(View v) {
		this.startActivity(new Intent(this, ForgetPwdActivity.class));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.mLocationClient != null) {
			this.mLocationClient.stop();
		}
		this.mBDLocationListenerImpl = null;
	}

	private class BDLocationListenerImpl implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation bdLocation) {
			// Only the first fix is written to the application. Later callbacks find mIsFirstLoc
			// false and do nothing.
			if (mLocationClient != null && mIsFirstLoc) {
				KiwiApplication _app = (KiwiApplication) getApplication();
				_app.latitude = bdLocation.getLatitude();
				_app.longitude = bdLocation.getLongitude();
				mIsFirstLoc = false;
			}
		}
	}
}
