/*
 * Shows the welcome layout, then after a fixed delay opens MainActivity and closes itself;
 * onDestroy cancels the pending switch.
 */
package com.draviria.kiwi.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.draviria.kiwi.R;

/**
 * 欢迎页: 停留片刻后进入主界面
 */
public class WelcomeActivity extends BaseActivity {

    /**
     * Delay before switching, in milliseconds (1.5 s).
     */
    private static final long DELAY = 1500;

    private Handler mHandler = new Handler();

    private Runnable mGoMain = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        mHandler.postDelayed(mGoMain, DELAY);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending runnable stops MainActivity from opening after the user has already
        // left during the delay.
        mHandler.removeCallbacks(mGoMain);
        super.onDestroy();
    }
}
