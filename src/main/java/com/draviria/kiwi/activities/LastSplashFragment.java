/*
 * Last page of the first-run splash. Its button records in KiwiPreference that the splash was
 * shown, opens MainActivity and finishes the host activity.
 */
package com.draviria.kiwi.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.draviria.kiwi.R;
import com.draviria.kiwi.application.KiwiPreference;

public class LastSplashFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View _view = inflater.inflate(R.layout.fragment_last_splash, null);
		
		ImageButton _ibBenter = (ImageButton) _view.findViewById(R.id.btnEnter);
		_ibBenter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Recorded before leaving, so later launches can skip the splash.
				KiwiPreference.setSplashShowed(getActivity());
				
				startActivity(new Intent(getActivity(), MainActivity.class));
				// Finishing the host keeps Back in MainActivity from returning to the splash.
				getActivity().finish();
			}
		});
		
		return _view;
	}
}
