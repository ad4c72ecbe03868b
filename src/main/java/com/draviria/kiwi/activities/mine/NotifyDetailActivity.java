/*
 * Shows a single notification whose title and content come straight from the intent extras. When
 * online, it also sends a GET for that notification's detail by id, reusing the application's
 * cookie store and skipping the HTTP cache. Without extras, the text views stay empty and no
 * request is made.
 */
package com.draviria.kiwi.activities.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draviria.kiwi.R;
import com.draviria.kiwi.activities.BaseActivity;
import com.draviria.kiwi.application.KiwiApplication;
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

/**
 * 通知详情
 * <p/>
 * activity_notifiy_detail.xml
 */
public class NotifyDetailActivity extends BaseActivity {

    @ViewInject(R.id.tvTitle)
    private TextView mTvTitle;

    @ViewInject(R.id.tvNotifyTitle)
    private TextView mTvNotifyTitle;

    @ViewInject(R.id.tvNotifyContent)
    private TextView mTvNotifyContent;

    /**
     * Read from the extras and sent as the id query parameter; getInt gives 0 when the key is
     * missing.
     */
    private int mNotifyId;

    @OnClick(R.id.btnBack)
    private void eventBack(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifiy_detail);
        ViewUtils.inject(this);

        mTvTitle.setText(R.string.notify_detail);

        Bundle _bundle = getIntent().getExtras();
        // Without extras, nothing is filled in and no request is sent.
        if (_bundle != null) {
            mTvNotifyTitle.setText(_bundle.getString(Const.INTENT_NOTIFY_TITLE));
            mTvNotifyContent.setText(_bundle.getString(Const.INTENT_NOTIFY_CONTENT));
            mNotifyId = _bundle.getInt(Const.INTENT_NOTIFY_ID);
            // When offline, the screen still shows the title and content from the extras and
            // simply skips the request.
            if (isNetworkAvaliable(NotifyDetailActivity.this)) {
                loadDetail();
            }
        }
    }

    /**
     * 查询通知详情
     */
    private void loadDetail() {
        RequestParams _params = new RequestParams();
        HttpUtils _http = new HttpUtils();
        KiwiApplication _app = (KiwiApplication) getApplication();
        // Shares the application's cookie store so the request carries the same session cookies as
        // the app's other requests.
        _http.configCookieStore(_app.cookieStore);
        _http.configCurrentHttpCacheExpiry(0);
        // The id is concatenated straight into the query string.
        _http.send(HttpRequest.HttpMethod.GET, "https://api.tasks.example/api/notification/detail?id=" + mNotifyId, _params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                try {
                    JSONObject _jo = new JSONObject(responseInfo.result.toString());

                    if (_jo.getString("success").equals("true")) {

                    }
                } catch (Exception e) {
                    // Catches every exception type, so a malformed body, a null result or a
                    // missing success key is only logged.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }
}
