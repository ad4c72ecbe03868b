/*
 * First-run guide screen. It gives the guide base class four pages: three splash images and a
 * final page built from LastSplashFragment. The page-indicator dots come from two bitmap
 * resources. When the preference says the splash was already shown, onCreate goes straight to
 * WelcomeActivity instead.
 */
package com.draviria.kiwi.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.chechezhi.ui.guide.AbsGuideActivity;
import com.chechezhi.ui.guide.SinglePage;
import com.draviria.kiwi.R;
import com.draviria.kiwi.application.KiwiPreference;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends AbsGuideActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This check runs after super.onCreate, so the base activity has already been created.
		// Calling finish() takes this screen off the back stack, so pressing Back from
		// WelcomeActivity does not return to the guide.
		if (KiwiPreference.isSplashShowed(this)) {
			startActivity(new Intent(this, WelcomeActivity.class));
			finish();
		}
	}

	@Override
	public List<SinglePage> buildGuideContent() {
		List<SinglePage> _guideContent = new ArrayList<SinglePage>();
		
		SinglePage _sp1 = new SinglePage();
		_sp1.mBackground = getResources().getDrawable(R.drawable.splash_1);
		_guideContent.add(_sp1);

		SinglePage _sp2 = new SinglePage();
		_sp2.mBackground = getResources().getDrawable(R.drawable.splash_2);
		_guideContent.add(_sp2);

		SinglePage _sp3 = new SinglePage();
		_sp3.mBackground = getResources().getDrawable(R.drawable.splash_3);
		_guideContent.add(_sp3);
		
		SinglePage _sp4 = new SinglePage();
		_sp4.mCustomFragment = new LastSplashFragment();
		_guideContent.add(_sp4);
		
		return _guideContent;
	}

	@Override
	public boolean drawDot() {
		return true;
	}

	@Override
	public int getPagerId() {
		return R.id.guide_container;
	}

	@Override
	public Bitmap dotDefault() {
		return BitmapFactory.decodeResource(getResources(), R.drawable.ic_dot_default);
	}

	@Override
	public Bitmap dotSelected() {
		return BitmapFactory.decodeResource(getResources(), R.drawable.ic_dot_selected);
	}
}
