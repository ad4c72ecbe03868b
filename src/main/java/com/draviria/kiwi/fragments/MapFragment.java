/*
 * Shows nearby tasks and activities as markers on a Baidu map and reloads them around whichever
 * point the user pans the map to. The location client's first fix stores the device position in
 * the application object, loads posts around it and centres the map. After the user pans, a
 * one-second timer counts down on screen, then the map centre becomes the new search point and the
 * posts reload. Filter choices and gender changes arrive as EventBus events and feed the same load
 * and redraw path: loadTaskAndActivity fills mDatas, and addMarkers rebuilds every overlay from
 * it.
 */
package com.draviria.kiwi.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.draviria.kiwi.R;
import com.draviria.kiwi.activities.TaskDetailActivity;
import com.draviria.kiwi.application.KiwiApplication;
import com.draviria.kiwi.application.KiwiPreference;
import com.draviria.kiwi.models.FilterCondition;
import com.draviria.kiwi.models.Location;
import com.draviria.kiwi.models.Task;
import com.draviria.kiwi.models.User;
import com.draviria.kiwi.utils.Const;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MapFragment extends BaseFragment {

    /**
     * Set by the my-location button so that the next location fix recentres the map, just as the
     * first fix does.
     */
    private boolean mIsRequest;
    private boolean mIsFirstLoc = true;
    private boolean mFlagReLocationed;
    /**
     * Seconds left before a panned map reloads; onCreateView sets it to 3 and it is set back to 3
     * after each reload.
     */
    private int mDefaultTimeSeconds;

    /**
     * Filter values from chooseFilterSuccess; zero in any of the three leaves that parameter out
     * of the search URL.
     */
    private int mFilterType;
    private int mFilterTagId;
    private int mFilterPublishId;

    private BDLocation mMyLocation;
    /**
     * Search point: built from the first or requested fix, then moved to the map centre after each
     * pan. While it is null, panning starts no countdown.
     */
    private Location mLocation;
    private Animation mRotateAnim;
    /**
     * Posts from the last successful search; addMarkers draws one marker per entry.
     */
    private List<Task> mDatas;

    private Timer mTimer;
    private TimerTask mTimerTask;

    private BaiduMap mBaiduMap;
    private InfoWindow mInfoWindow;
    private LocationClient mLocationClient;

    @ViewInject(R.id.rlForPinWrap)
    private RelativeLayout mRlForPinWrap;
    @ViewInject(R.id.ivPinKiwi)
    private ImageView mIvPinKiwi;
    @ViewInject(R.id.bmapView)
    private MapView mMapView;
    @ViewInject(R.id.ivTimeLoading)
    private ImageView mIvTimeLoading;
    @ViewInject(R.id.tvTimeSecond)
    private TextView mTvTimeSecond;

    /**
     * Each pan shows the pin overlay, then starts the countdown that reloads posts around the new
     * map centre.
     */
    private BaiduMap.OnMapStatusChangeListener mOnMapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {
            // 每次地图移动后先隐藏infowindow
            if (mInfoWindow != null) {
                mBaiduMap.hideInfoWindow();
            }
            mIvTimeLoading.setVisibility(View.GONE);
            mIvPinKiwi.setVisibility(View.VISIBLE);
            mRlForPinWrap.setVisibility(View.VISIBLE);
            // The counter is not reset here, so a pan made during a countdown shows and continues
            // from the seconds already left.
            mTvTimeSecond.setText(mDefaultTimeSeconds + "");
        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {
        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            mIvTimeLoading.setAnimation(mRotateAnim);
            LatLng _latLng = mapStatus.target;
            if (mLocation != null && _latLng != null) {
                mLocation.setLatitude(_latLng.latitude);
                mLocation.setLongitude(_latLng.longitude);
                mFlagReLocationed = true;

                // Any running countdown is stopped before a new one starts, so only one timer ever
                // posts ticks.
                mTimer.cancel();
                if (mTimerTask != null) {
                    mTimerTask.cancel();
                }

                // Timer 实时更新时间显示控件
                mTimer = new Timer();
                // The timer runs on a background thread, so each tick only posts a message; the
                // view updates happen in mHandler on the main thread.
                mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        mHandler.sendEmptyMessage(0);
                    }
                };
                // First tick at once, then one per second. Starting from 3, the ticks show 3, 2
                // and 1, and the fourth tick, about three seconds later, triggers the reload.
                mTimer.schedule(mTimerTask, 0, 1000);

                mIvPinKiwi.setVisibility(View.GONE);
                mIvTimeLoading.setVisibility(View.VISIBLE);
            }
        }
    };

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Shows the current value, then decrements it. Only when it reaches zero does the else
            // branch run.
            if (mDefaultTimeSeconds > 0) {
                mTvTimeSecond.setText(mDefaultTimeSeconds + "");
                mDefaultTimeSeconds--;
            } else {
                // 销毁 Timer 及 TimerTask 并隐藏时间控件，然后按地图中心重新加载
                mIvTimeLoading.clearAnimation();
                mRlForPinWrap.setVisibility(View.GONE);
                // Set back to 3 before the timers are cancelled, so the next pan starts a full
                // countdown.
                mDefaultTimeSeconds = 3;
                if (mTimer != null) {
                    mTimer.cancel();
                }
                if (mTimerTask != null) {
                    mTimerTask.cancel();
                }

                // The search reads its coordinates from the application object, so the map centre
                // is copied there first. The getActivity check skips the reload if the fragment
                // has been detached.
                if (mLocation != null && getActivity() != null) {
                    KiwiApplication _app = (KiwiApplication) getActivity().getApplication();
                    _app.latitude = mLocation.getLatitude();
                    _app.longitude = mLocation.getLongitude();
                    loadTaskAndActivity();
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View _view = inflater.inflate(R.layout.fragment_map, container, false);
        ViewUtils.inject(this, _view);
        EventBus.getDefault().register(this);

        // init
        mDefaultTimeSeconds = 3;
        // 设置时间图标播放的动画
        mRotateAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_360);
        mRotateAnim.setInterpolator(new LinearInterpolator());
        mTimer = new Timer();

        mMapView.showZoomControls(false);
        // Needed for getMapDrawingCache to return a bitmap of the map.
        mMapView.setDrawingCacheEnabled(true);

        // set
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // The device position is drawn as an ordinary marker by addMyLocationIcon, not by the
        // map's location layer.
        mBaiduMap.setMyLocationEnabled(false);
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);

        mBaiduMap.setOnMapStatusChangeListener(mOnMapStatusChangeListener);

        // 地图点击事件处理
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (mInfoWindow != null) {
                    mBaiduMap.hideInfoWindow();
                }
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });

        // 覆盖物的点击事件处理
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Bundle _bundle = marker.getExtraInfo();
                // 传递参数处理
                if (_bundle == null) {
                    return false;
                }

                if (mInfoWindow != null) {
                    mBaiduMap.hideInfoWindow();
                }

                Task _task = (Task) _bundle.get(Const.INTENT_TASK);
                View _view = getActivity().getLayoutInflater().inflate(R.layout.map_marker_infowindow, null);
                // The task is stored on the view so the click handler can read it back when the
                // info window is tapped.
                _view.setTag(_task);
                _view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag() != null) {
                            Task _task = (Task) v.getTag();
                            Intent _intent = new Intent(getActivity(), TaskDetailActivity.class);
                            Bundle _bundle = new Bundle();
                            _bundle.putSerializable(Const.INTENT_TASK, _task);
                            _intent.putExtras(_bundle);
                            startActivity(_intent);
                            // 此处特意消除 InfoWindow
                            mBaiduMap.hideInfoWindow();
                        }
                    }
                });
                TextView _title = (TextView) _view.findViewById(R.id.tvTitle);
                _title.setText(_task.getTitle());

                // 生成InfoWindow
                mInfoWindow = new InfoWindow(_view, marker.getPosition(), -100);
                // 显示InfoWindow
                mBaiduMap.showInfoWindow(mInfoWindow);
                return true;
            }
        });

        mLocationClient = new LocationClient(getActivity().getApplicationContext());
        mLocationClient.registerLocationListener(new BDLocationListenerImpl());
        // Options must be set before start() so the first fix already uses them.
        setLocationOption();
        mLocationClient.start();

        return _view;
    }

    /**
     * Redraws all markers so the my-location icon matches the new gender.
     */
    @Subscriber(tag = Const.EVENT_TAG_MODIFY_USER_SEX_SUCCESS)
    private void modifyUserSexSuccess(User user) {
        addMarkers();
    }

    @Subscriber(tag = Const.EVENT_TAG_CHOOSE_FILTER_SUCCESS)
    private void chooseFilterSuccess(FilterCondition condition) {
        if (isNetworkAvaliable(getActivity())) {
            // 获取发布者id
            mFilterPublishId = condition.getPublisherTag() != null ?
                    condition.getPublisherTag().getId() : 0;
            // 获取类型
            if (condition.getTaskTag() != null) {
                mFilterType = TYPE_TASK;
                mFilterTagId = condition.getTaskTag().getId();
            } else if (condition.getActivityTag() != null) {
                mFilterType = TYPE_ACTIVITY;
                mFilterTagId = condition.getActivityTag().getId();
            } else {
                mFilterType = 0;
                mFilterTagId = 0;
            }

            showLoadingDialog();
            loadTaskAndActivity();
        }
    }

    private void setLocationOption() {
        LocationClientOption _option = new LocationClientOption();
        // 是否打开 GPS
        _option.setOpenGps(true);
        // 设置定位模式
        // Hight_Accuracy 高精度模式
        _option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 设置坐标系，bd09ll：统一使用bd坐标系
        _option.setCoorType("bd09ll");
        // 设置发起定位请求的间隔时间为10s 10000 ms
        _option.setScanSpan(10 * 1000);
        // 设置定位结果包含地址信息
        _option.setIsNeedAddress(true);

        _option.setNeedDeviceDirect(true);

        // 设置定位参数
        mLocationClient.setLocOption(_option);
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Stops whichever countdown timer is current, so no tick reaches the handler after the
        // view is gone.
        mTimer.cancel();
        mMapView.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

    // 重新发起定位请求
    @OnClick(R.id.btnMyLocation)
    private void eventRequestMyLocation(View v) {
        // Set even when the client is not running, so the next fix that does arrive will still
        // recentre the map.
        mIsRequest = true;
        if (mLocationClient != null && mLocationClient.isStarted()) {
            showToast(R.string.do_location);
            mLocationClient.requestLocation();
        }
    }

    /**
     * Draws the device marker, choosing its icon from the gender of the signed-in user or, if
     * there is none, the user stored in preferences. Gender 0 selects the female icon; any other
     * value, or no user at all, keeps the male one.
     */
    private void addMyLocationIcon() {
        if (mMyLocation != null) {
            // 根据user性别显示不同的个人图标
            int _resId = R.drawable.map_ic_my_location_male;
            KiwiApplication _app = (KiwiApplication) getActivity().getApplication();
            if (_app.currentUser == null) {
                User _userFromPref = KiwiPreference.getUserFromPref(getActivity());
                if (_userFromPref != null && _userFromPref.getGender() == 0) {
                    _resId = R.drawable.map_ic_my_location_female;
                }
            } else {
                if (_app.currentUser.getGender() == 0) {
                    _resId = R.drawable.map_ic_my_location_female;
                }
            }
            LatLng _point = new LatLng(mMyLocation.getLatitude(), mMyLocation.getLongitude());
            BitmapDescriptor _bitmap = BitmapDescriptorFactory.fromResource(_resId);
            OverlayOptions _option = new MarkerOptions()
                    .position(_point)
                    .icon(_bitmap);
            mBaiduMap.addOverlay(_option);
        }
    }

    /**
     * 加载任务数据 && 活动数据
     */
    private void loadTaskAndActivity() {
        // Builds a GET URL from the application's stored coordinates plus any non-zero filters.
        // For example, latitude 30.5, longitude 114.3 and publisher 7 with no type or tag give
        // "?latitude=30.5&longitude=114.3&publish_id=7" after the path.
        if (isNetworkAvaliable(getActivity())) {
            KiwiApplication _app = (KiwiApplication) getActivity().getApplication();
            // 加载区域
            String _suffix = "?latitude=" + _app.latitude
                    + "&longitude=" + _app.longitude;
            // 加载类型
            String _url = "https://service.example/api/post/search" + _suffix;
            if (mFilterPublishId > 0) {
                _url += "&publish_id=" + mFilterPublishId;
            }
            if (mFilterType > 0) {
                _url += "&type=" + mFilterType;
            }
            if (mFilterTagId > 0) {
                _url += "&tag_id=" + mFilterTagId;
            }
            HttpUtils _http = new HttpUtils();
            // A cache expiry of 0 makes every search go to the network, so repeated searches at
            // the same point still return fresh results.
            _http.configCurrentHttpCacheExpiry(0);
            // Sends the application's shared cookies with the request.
            _http.configCookieStore(_app.cookieStore);
            _http.send(HttpRequest.HttpMethod.GET, _url, new RequestCallBack<Object>() {
                @Override
                public void onSuccess(ResponseInfo<Object> responseInfo) {
                    if (getActivity() == null) {
                        return; // 已离开页面
                    }
                    // The list is replaced before parsing. If the response is not successful or
                    // the JSON fails, mDatas ends up empty or partly filled, but the map keeps its
                    // old markers until the next addMarkers call.
                    mDatas = new ArrayList<>();
                    try {
                        JSONObject _jo = new JSONObject(responseInfo.result.toString());
                        boolean _success = _jo.getString("success").equals("true");
                        if (_success) {
                            Gson _gson = new Gson();
                            JSONArray _ja = _jo.getJSONArray("data");
                            int _l = _ja.length();
                            for (int _i = 0; _i < _l; _i++) {
                                // Each array element is serialised back to a string and mapped to
                                // Task by Gson.
                                Task _task = _gson.fromJson(_ja.get(_i).toString(), Task.class);
                                mDatas.add(_task);
                            }
                            addMarkers();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs on both the success and the parse-error path, so the dialog from
                    // chooseFilterSuccess is always closed.
                    hideLoadingDialog();
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    hideLoadingDialog();
                }
            });
        }
    }

    private void addMarkers() {
        // clear() removes every overlay, including the device marker and any info window, which is
        // why addMyLocationIcon runs again at the end.
        mBaiduMap.clear();
        if (mDatas != null) {
            for (Task _task : mDatas) {
                // 添加普通 Marker,定义 Marker 坐标点
                LatLng _point = new LatLng(_task.getLatitude(), _task.getLongitude());
                // 根据不同的发布者角色及任务类型显示不同的 marker
                // 构建 Marker 图标
                BitmapDescriptor _bitmap;
                // Role 1 gets the admin icon whatever the post type. Otherwise TYPE_TASK gets the
                // task icon and every other type gets the activity icon.
                if (_task.getRole() == 1) {
                    _bitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_admin_ic_marker);
                } else {
                    if (_task.getType() == TYPE_TASK) {
                        _bitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_ic_marker_task);
                    } else {
                        _bitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_ic_marker_activity);
                    }
                }

                // 设置传递参数
                Bundle _bundle = new Bundle();
                // The task travels with the marker so onMarkerClick can build its info window
                // without looking it up again.
                _bundle.putSerializable(Const.INTENT_TASK, _task);

                // 添加 Marker
                OverlayOptions _option = new MarkerOptions()
                        .position(_point)
                        .icon(_bitmap)
                        .extraInfo(_bundle);
                mBaiduMap.addOverlay(_option);
            }
        }
        // 添加定位辅助图标
        addMyLocationIcon();
    }

    /**
     * Returns a snapshot bitmap of the map view.
     */
    public Bitmap getMapDrawingCache() {
        // 每次都要先销毁原来的 DrawingCache 再获取
        mMapView.destroyDrawingCache();
        return mMapView.getDrawingCache();
    }

    private class BDLocationListenerImpl implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Fixes can arrive after the view has been torn down; this check skips them once the
            // client or map view is gone.
            if (mLocationClient == null || mMapView == null) {
                return;
            }

            // 设置定位数据
            MyLocationData _locData = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius())
                    .latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude())
                    .build();
            mBaiduMap.setMyLocationData(_locData);

            // Later periodic fixes only update the location data. Moving the map and changing the
            // search point happen only on the first fix or after a button request.
            if (mIsFirstLoc || mIsRequest) {
                mMyLocation = bdLocation;
                KiwiApplication _app = (KiwiApplication) getActivity().getApplication();
                _app.latitude = bdLocation.getLatitude();
                _app.longitude = bdLocation.getLongitude();

                // 首次定位后，加载任务数据并发送登录事件
                if (mIsFirstLoc) {
                    // Only on the first fix: it loads posts around the fix just stored in the
                    // application object and posts the login event.
                    loadTaskAndActivity();
                    EventBus.getDefault().post(new User(), Const.EVENT_TAG_LOGIN);
                }

                // 动画到要显示的点
                mIsFirstLoc = false;
                mIsRequest = false;
                MapStatusUpdate _u = MapStatusUpdateFactory
                        .newLatLngZoom(new LatLng(bdLocation.getLatitude(),
                                bdLocation.getLongitude()), 16);
                mBaiduMap.animateMapStatus(_u);

                // 缓存定位信息
                mLocation = new Location();
                mLocation.setAddress(bdLocation.getAddrStr());
                mLocation.setLatitude(bdLocation.getLatitude());
                mLocation.setLongitude(bdLocation.getLongitude());
            }
        }
    }

}
