/*
 * Chooser screen that opens either the login screen or the register screen and then closes itself.
 */
package com.draviria.kiwi.activities.Users;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.draviria.kiwi.R;
import com.draviria.kiwi.activities.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class LoginOrRegisterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_login_or_register);
        ViewUtils.inject(this);
    }
    
    @OnClick(R.id.btnBack)
    private void eventBack(View v) {
    	this.finish();
    }

	@OnClick({R.id.btnGotoLogin, R.id.btnGotoRegister})
    private void eventGotoLoginOrRegister(View v) {
		Intent _intent = null;
		// Both buttons share this handler, and any id other than btnGotoLogin opens
		// RegisterActivity. Because the chooser finishes after the zoom transition, pressing Back
		// on the next screen skips it.
		if (v.getId() == R.id.btnGotoLogin) {
			_intent = new Intent(this, LoginActivity.class);
		} else {
			_intent = new Intent(this, RegisterActivity.class);
		}
		this.startActivity(_intent);
		this.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
		this.finish();
	}
}
