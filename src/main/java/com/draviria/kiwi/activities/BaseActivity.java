/*
 * Common base for the app's screens. It fixes them in portrait without a title bar, reports resume
 * and pause to Umeng analytics and tells Umeng push that the app started. It also gives subclasses
 * helpers for toasts, warning dialogs, connectivity checks and a loading overlay.
 */
package com.draviria.kiwi.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.draviria.kiwi.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class BaseActivity extends FragmentActivity {

    public static final int TYPE_ACTIVITY = 1;
    public static final int TYPE_TASK = 2;

    private ProgressDialog mProgressDialog;

    private RelativeLayout mLoadingWrap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content is set, so it runs ahead of
        // super.onCreate and the subclass's setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        //强制竖屏;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking pairs each onResume with onPause, so subclasses that override
        // either must call super.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Returns true only when a context is given and the active network reports available. With no
     * active network it also shows the network-error toast; a null context returns false without a
     * toast.
     */
    public boolean isNetworkAvaliable(Context ctx) {
        boolean isNetworkAvaliable = false;
        if (null != ctx) {
            ConnectivityManager cm = (ConnectivityManager) ctx
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (null != networkInfo && networkInfo.isAvailable()) {
                isNetworkAvaliable = true;
            } else {
                showToast(R.string.network_error);
            }
        }
        return isNetworkAvaliable;
    }

    public void showToast(int resId) {
        Toast.makeText(getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String info) {
        Toast.makeText(getApplicationContext(), info, Toast.LENGTH_SHORT).show();
    }

    public void showWarnDialog(String msg, DialogInterface.OnClickListener listener){
        // Nothing is shown for an activity that is already finishing. The dialog cannot be
        // cancelled by back or by an outside touch, and Cancel just dismisses it without a
        // callback.
        if(!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.app_name);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.ok, listener);
            builder.setNegativeButton(R.string.cancel, null);
            builder.setMessage(msg);
            builder.show();
        }
    }

    public void showLoadingDialog() {
        // The overlay is looked up in the current content view on each call, so this works only
        // after setContentView and does nothing in layouts without viewLoading. hideLoadingDialog
        // acts on the view found by the last call here.
        mLoadingWrap = (RelativeLayout) findViewById(R.id.viewLoading);
        if ( mLoadingWrap != null ) {
            mLoadingWrap.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoadingDialog() {
        if ( mLoadingWrap != null ) {
            mLoadingWrap.setVisibility(View.GONE);
        }
    }

}
