/*
 * Shows one task on a Baidu map. The Task arrives serialized in the launching intent, and the map
 * is centred on its coordinates at zoom 16. A marker is placed there, with an icon chosen by the
 * current user's gender. The navigation button passes the same coordinates to any app that handles
 * geo URIs. onResume, onPause and onDestroy forward their calls to the map view, and the location
 * client is stopped before the map is destroyed.
 */
package com.draviria.kiwi.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.draviria.kiwi.R;
import com.draviria.kiwi.application.KiwiApplication;
import com.draviria.kiwi.models.Task;
import com.draviria.kiwi.utils.Const;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class TaskMapDetailActivity extends BaseActivity {

	@ViewInject(R.id.bmapView)
	private MapView mBMapView;

	@ViewInject(R.id.tvTitle)
	private TextView mTvTitle;
	
	private BaiduMap mBaiduMap;

	private LocationClient mLocationClient;

	private Task mTask;

	@OnClick(R.id.btnBack)
	private void eventBack(View v) {
		this.finish();
	}
	
	@OnClick(R.id.btnNavi)
	private void eventNavigation(View v) {
		try {
			// Builds a geo URI in the form latitude,longitude; a task at 39.9 and 116.4 gives
			// geo:39.9,116.4. If no installed app handles the URI, startActivity throws, and the
			// catch shows a toast instead.
			Uri _uri = Uri.parse("geo:" + this.mTask.getLatitude() + "," + this.mTask.getLongitude());
			startActivity(new Intent(Intent.ACTION_VIEW, _uri));
		} catch (Exception e) {
			this.showToast(R.string.no_intent_for_navigation);
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_task_map_detail);
		ViewUtils.inject(this);
		this.mTvTitle.setText(R.string.map_detail);
		Bundle _bundle = this.getIntent().getExtras();
		if (_bundle != null) {
			this.mTask = (Task) _bundle.getSerializable(Const.INTENT_TASK);
		}
		// Without a Task the map is never configured and no marker is added. The lifecycle methods
		// below still work, because they only touch the injected MapView and a location client
		// they check for null.
		if (this.mTask == null) {
			return;
		}
		this.mBMapView.showZoomControls(false);
		this.mBaiduMap = this.mBMapView.getMap();
		this.mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		this.mBaiduMap.setMyLocationEnabled(true);
		this.mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);
		this.mLocationClient = new LocationClient(this.getApplicationContext());
		this.mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation bdLocation) {
			}
		});
		this.setLocationOption();
		
		LatLng _ll = new LatLng(this.mTask.getLatitude(), this.mTask.getLongitude());
		// Zoom level 16 centres the camera on the task, and the marker below reuses the same
		// LatLng.
		MapStatusUpdate _u = MapStatusUpdateFactory.newLatLngZoom(_ll, 16.0F);
		mBaiduMap.animateMapStatus(_u);
		
		KiwiApplication _app = (KiwiApplication) this.getApplication();
		int _resId = R.drawable.map_ic_my_location_male;
		// gender 0 is female
		if (_app.currentUser != null && _app.currentUser.getGender() == 0) {
			_resId = R.drawable.map_ic_my_location_female;
		}
		OverlayOptions _option = new MarkerOptions()
				.position(_ll)
				.icon(BitmapDescriptorFactory.fromResource(_resId));
		mBaiduMap.addOverlay(_option);
	}

	private void setLocationOption() {
		LocationClientOption _option = new LocationClientOption();
		_option.setOpenGps(true);
		_option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		_option.setCoorType("bd09ll");
		// The options ask for Baidu bd09ll latitude/longitude and a scan interval of 10000 ms,
		// which is one fix every 10 seconds.
		_option.setScanSpan(10000);
		_option.setIsNeedAddress(true);
		_option.setNeedDeviceDirect(true);
		this.mLocationClient.setLocOption(_option);
	}

	@Override
	public void onResume() {
		super.onResume();
		this.mBMapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		this.mBMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		if (this.mLocationClient != null) {
			this.mLocationClient.stop();
		}
		this.mBMapView.onDestroy();
		super.onDestroy();
	}
}
