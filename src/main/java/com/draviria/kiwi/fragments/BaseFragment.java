/*
 * Base for the app's fragments: it reports each resume and pause to the MobclickAgent analytics
 * calls. It also offers toast, network-check and loading-overlay helpers, plus the TYPE_ACTIVITY
 * and TYPE_TASK post types that its subclasses share.
 */
package com.draviria.kiwi.fragments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.draviria.kiwi.R;
import com.umeng.analytics.MobclickAgent;

/**
 *
 *@Description fragment基类
 */
public class BaseFragment extends Fragment {

	private RelativeLayout mLoadingWrap;

	//fragments中有用到，直接定义在这里
	public static final int TYPE_ACTIVITY = 1;
    public static final int TYPE_TASK = 2;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
	}

	public boolean isNetworkAvaliable(Context context) {

		// Returns false with no toast when context is null; otherwise a missing or unavailable
		// network also shows the network_error toast as a side effect.
		boolean isNetworkAvaliable = false;

		if (context != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
			if (ni != null && ni.isAvailable()) {
				isNetworkAvaliable = true;
			} else {
				showToast(R.string.network_error);
			}
		}

		return isNetworkAvaliable;
	}

	public void showToast(int resId) {
		Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
	}

	public void showToast(String message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	}

	public void showLoadingDialog(){
		// The overlay is looked up in the host activity, not in this fragment's view; if that
		// layout has no viewLoading view, both show and hide do nothing.
		mLoadingWrap = (RelativeLayout) getActivity().findViewById(R.id.viewLoading);
		if (mLoadingWrap != null) {
			mLoadingWrap.setVisibility(View.VISIBLE);
		}
	}

	public void hideLoadingDialog(){
		if (mLoadingWrap != null) {
			mLoadingWrap.setVisibility(View.GONE);
		}
	}
}
