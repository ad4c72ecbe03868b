/*
 * Shows a blank view and, when the starting intent carries extras, a plain "receive notification"
 * toast; it never finishes itself.
 */
package com.draviria.kiwi.activities;

import android.os.Bundle;
import android.view.View;

public class DealWithNotificationActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new View(this));
		
		Bundle _bundle = getIntent().getExtras();
		if(_bundle!=null) {
			showToast("receive notification");
		}
	}

}
