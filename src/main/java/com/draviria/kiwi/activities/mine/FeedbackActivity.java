/*
 * Sends user feedback, a title plus a body, to the server after checking that both are non-empty.
 * The send button in the title bar triggers a check of the title first, then the body, and each
 * empty field gets a toast and takes focus. The POST shares the application's cookie store, and
 * the reply's "success" field decides which toast appears. The screen stays open after sending.
 */
package com.draviria.kiwi.activities.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.draviria.kiwi.R;
import com.draviria.kiwi.activities.BaseActivity;
import com.draviria.kiwi.application.KiwiApplication;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity {

    @ViewInject(R.id.etFeedbackTitle)
    private EditText mEtFeedbackTitle;

    @ViewInject(R.id.etFeedback)
    private EditText mEtFeedback;

    @ViewInject(R.id.tvRight)
    private TextView mTvRight;
    
    @ViewInject(R.id.tvTitle)
    private TextView mTvTitle;

    @OnClick(R.id.ivForBack)
    private void eventBack(View v) {
        finish();
    }

    @OnClick(R.id.tvRight)
    private void eventSend(View v) {
    	String _title = mEtFeedbackTitle.getText().toString().trim();
    	
        if (_title.length() == 0) {
            showToast(R.string.feedback_title_null);
            mEtFeedbackTitle.requestFocus();
        } else {
        	String _feedback = mEtFeedback.getText().toString().trim();
        	if (_feedback.length() == 0) {
        		showToast(R.string.feedback_null);
        		mEtFeedback.requestFocus();
        	} else {
        		// With no network reported, nothing is sent and no message is shown here.
        		if (isNetworkAvaliable(this)) {
        			showLoadingDialog();
        			KiwiApplication _app = (KiwiApplication)getApplication();

        			RequestParams _params = new RequestParams();
        			_params.addBodyParameter("title", _title);
        			_params.addBodyParameter("feedback", _feedback);

        			// 发送网络请求
        			HttpUtils _http = new HttpUtils();
        			_http.configCurrentHttpCacheExpiry(0);
        			_http.configCookieStore(_app.cookieStore);
        			_http.send(HttpRequest.HttpMethod.POST, "https://appserver.example/api/feedback/create", _params,
        					new RequestCallBack<Object>() {
        				@Override
        				public void onSuccess(ResponseInfo<Object> responseInfo) {
        					try {
        						JSONObject _mainJo = new JSONObject(responseInfo.result.toString());
        						// getString also returns a boolean value as text, so a JSON true
        						// compares equal to "true". A missing key throws JSONException and
        						// shows the failure toast.
        						if (_mainJo.getString("success").equals("true")) {
        							showToast(R.string.send_feedback_success);
        						} else {
        							showToast(R.string.send_feedback_failure);
        						}
        					} catch (JSONException e) {
        						e.printStackTrace();
        						showToast(R.string.send_feedback_failure);
        					}

        					// Hides the dialog after both the success and the parse-error paths.
        					// The activity is not finished, so the text stays in the fields.
        					hideLoadingDialog();
        				}

        				@Override
        				public void onFailure(HttpException error, String msg) {
        					hideLoadingDialog();
        					showToast(R.string.send_feedback_failure);
        				}
        			});
        		}
        	}

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ViewUtils.inject(this);
        
        mTvTitle.setText(getString(R.string.user_feedback));
        // The shared title bar's right-hand text view acts as the send button, and it is hidden
        // until made visible here.
        mTvRight.setText(R.string.send);
        mTvRight.setVisibility(View.VISIBLE);
    }
}
