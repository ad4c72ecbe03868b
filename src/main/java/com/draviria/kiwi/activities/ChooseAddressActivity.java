/*
 * Lets the user pick a place on a Baidu map and hands it back through EventBus. The first location
 * fix centers the map, creates the Location result from that fix and stores its city. After that,
 * each finished map move copies the map center into that Location and fills its address, either by
 * reverse geocoding or from the search field once a search result was chosen. Typing in the field
 * runs a POI search in the stored city and lists the hits, and picking one moves the map. Save
 * posts the Location under Const.EVENT_TAG_CHOOSE_ADDRESS and closes the screen.
 */
package com.draviria.kiwi.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.draviria.kiwi.R;
import com.draviria.kiwi.adapters.AddressResultsAdatper;
import com.draviria.kiwi.application.KiwiApplication;
import com.draviria.kiwi.models.Location;
import com.draviria.kiwi.utils.Const;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class ChooseAddressActivity extends BaseActivity {

    /**
     * Only the first location fix moves the map and creates mLocation. Later periodic fixes only
     * update the map's location data.
     */
    private boolean mIsFirstLoc = true;

    @ViewInject(R.id.tvTitle)
    private TextView mTvTitle;
    @ViewInject(R.id.bmapView)
    private MapView mMapView;
    @ViewInject(R.id.tvRight)
    private TextView mTvRight;
    @ViewInject(R.id.ivCenterLocation)
    private ImageView mIvCenterLocation;
    @ViewInject(R.id.etAddress)
    private EditText mEtAddress;
    @ViewInject(R.id.lvForResult)
    private ListView mLvForResult;

    private BaiduMap mBaiduMap;
    private LocationClient mLocationClient;

    /**
     * Stays null until the first fix arrives, so saving before then shows the task_location_null
     * toast. Afterwards it is one shared object that every finished map move rewrites.
     */
    private Location mLocation;

    /**
     * City of the first fix; POI searches are skipped while it is null.
     */
    private String mCity;

    private AddressResultsAdatper mAddressResultsAdatper;

    private BDLocationListenerImpl mBDLocationListenerImpl;

    //poi seach
    private PoiSearch mSearch;
    private List<PoiInfo> mPoiInfoDatas;

    //take by mapstatu and input
    private boolean mFlagNotMoveMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_address);
        ViewUtils.inject(this);
        KiwiApplication _app = (KiwiApplication) getApplication();
        // A gender value of 0 swaps the center pin for the female image. Any other value, or no
        // user, keeps the layout's default image.
        if ( _app.currentUser != null && _app.currentUser.getGender() == 0 ) {
            mIvCenterLocation.setImageResource(R.drawable.map_ic_my_location_female);
        }
        mTvTitle.setText(R.string.address);
        mTvRight.setVisibility(View.VISIBLE);

        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);

        // 定位初始化
        mLocationClient = new LocationClient(getApplicationContext());
        // 注册监听函数
        mBDLocationListenerImpl = new BDLocationListenerImpl();
        // The listener is registered and the options are set before start(), so the first fix
        // already uses the high-accuracy, address-enabled settings.
        mLocationClient.registerLocationListener(mBDLocationListenerImpl);
        // 设置定位参数
        setLocationOption();
        // 开始定位
        mLocationClient.start();

        // An emptied field clears the result list by giving the adapter an empty list. Any other
        // text starts a city search whose hits arrive later in onGetPoiResult. Setting the text
        // from code, as eventItemClick does, also triggers a search.
        mEtAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if ( editable.length() == 0 ) {
                    if ( mAddressResultsAdatper != null ) {
                        mAddressResultsAdatper.changeDatas(new ArrayList<PoiInfo>());
                        mAddressResultsAdatper.notifyDataSetChanged();
                    }
                }else {
                    if (mCity != null) {
                        PoiCitySearchOption _option = new PoiCitySearchOption();
                        _option.city(mCity);
                        _option.keyword(editable.toString());
                        mSearch.searchInCity(_option);
                    }
                }

            }
        });
        // poi search start
        mSearch = PoiSearch.newInstance();
        mSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                // A failed or null search leaves the list unchanged. The adapter is created on the
                // first successful result, and later results replace its data.
                if (poiResult == null
                        || poiResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    return;
                }
                mPoiInfoDatas = poiResult.getAllPoi();
                if ( mAddressResultsAdatper == null ) {
                    mAddressResultsAdatper = new AddressResultsAdatper(mPoiInfoDatas, getLayoutInflater());
                    mLvForResult.setAdapter(mAddressResultsAdatper);
                } else {
                    mAddressResultsAdatper.changeDatas(mPoiInfoDatas);
                    mAddressResultsAdatper.notifyDataSetChanged();
                }

            }
            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
                if (poiDetailResult != null
                        && poiDetailResult.error != SearchResult.ERRORNO.NO_ERROR) {
                }
            }
        });
    }

    //定位的配置
    private void setLocationOption() {
        LocationClientOption _option = new LocationClientOption();
        _option.setOpenGps(true);
        _option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Fixes come back as bd09ll latitude and longitude, which are passed straight into LatLng
        // and Location below. A scan span of 100000 ms asks for a new fix every 100 seconds.
        _option.setCoorType("bd09ll");
        // 设置发起定位请求的间隔时间为100000ms
        _option.setScanSpan(100000);
        // Address lookup must be on for getAddrStr and getCity to be filled in the listener.
        _option.setIsNeedAddress(true);
        _option.setNeedDeviceDirect(true);
        mLocationClient.setLocOption(_option);
    }

    //返回
    @OnClick(R.id.ivLeftIcon)
    private void eventBack(View v) {
        // Back first closes an open result list and finishes the screen only when the list is
        // already hidden. onKeyDown applies the same rule to the hardware back key.
        if ( mLvForResult.getVisibility() != View.GONE ) {
            mLvForResult.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    //保存地址
    @OnClick(R.id.tvRight)
    private void eventSaveLocation(View v) {
        // Save does nothing while the result list is showing. Subscribers to the choose-address
        // tag receive the same Location object that map moves have been updating.
        if ( mLvForResult.getVisibility() == View.GONE ) {
            if ( mLocation == null ) {
                showToast(R.string.task_location_null);
            } else {
                EventBus.getDefault().post(mLocation, Const.EVENT_TAG_CHOOSE_ADDRESS);
                finish();
            }
        }
    }

    @OnClick(R.id.etAddress)
    private void eventClickSearch(View v) {
        // Tapping the field opens the result list; the back and save handlers check its
        // visibility.
        mLvForResult.setVisibility(View.VISIBLE);
    }

    @OnItemClick(R.id.lvForResult)
    private void eventItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each row is expected to carry its PoiInfo as the view tag; rows without a tag are
        // ignored.
        if ( view.getTag() != null ) {
            // The flag is set before the map animates, so the next onMapStatusChangeFinish takes
            // the chosen name as the address instead of reverse geocoding the new center. Setting
            // the field's text also starts another search, but the list is hidden just after.
            mFlagNotMoveMap = true;
            PoiInfo _pi = (PoiInfo) view.getTag();
            mEtAddress.setText(_pi.name);
            // 构建 MapStatusUpdate 对象，设置地图的中心点与缩放等级
            MapStatusUpdate _u = MapStatusUpdateFactory
                    .newLatLngZoom(_pi.location, 16f);
            // 更新地图
            mBaiduMap.animateMapStatus(_u);
            mLvForResult.setVisibility(View.GONE);
            InputMethodManager imm =  (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
            // The keyboard is hidden through the window token of the view that currently has
            // focus.
            imm.hideSoftInputFromWindow( getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS );
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ( keyCode == KeyEvent.KEYCODE_BACK
                && mLvForResult.getVisibility() != View.GONE ) {
            mLvForResult.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 定位SDK监听函数
     */
    private class BDLocationListenerImpl implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if ( mLocationClient == null
                    || mMapView == null ) {
                return ;
            }
            // Every fix feeds the map's location data, built from the fix's radius, latitude and
            // longitude.
            MyLocationData _locData = new MyLocationData.Builder().accuracy(bdLocation.getRadius()).latitude(bdLocation.getLatitude()).longitude(bdLocation.getLongitude()).build();
            mBaiduMap.setMyLocationData(_locData);
            if (mIsFirstLoc) {
                mIsFirstLoc = false;
                // 构建 MapStatusUpdate 对象，设置地图的中心点与缩放等级
                MapStatusUpdate _u = MapStatusUpdateFactory
                        .newLatLngZoom(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()), 16f);
                // 更新地图
                mBaiduMap.animateMapStatus(_u);
                // 设置地图结束监听
                mBaiduMap.setOnMapStatusChangeListener(mOnMapStatusChangeListener);

                // The map-status listener is attached only after the first fix, so map moves
                // before then cannot touch mLocation. mLocation starts with the fix's address and
                // coordinates as defaults.
                mLocation = new Location();
                // 设置默认的位置
                mLocation.setAddress(bdLocation.getAddrStr());
                mLocation.setLatitude(bdLocation.getLatitude());
                mLocation.setLongitude(bdLocation.getLongitude());

                // 设置默认的城市
                mCity = bdLocation.getCity();
            }
        }
    }

    // mapview 监听
    private BaiduMap.OnMapStatusChangeListener mOnMapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener(){

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {

        }

        @Override public void onMapStatusChange(MapStatus mapStatus) {

        }

        @Override public void onMapStatusChangeFinish(MapStatus mapStatus) {
            // Latitude and longitude always follow the map center. The address comes from the
            // search field once after a chosen result, or otherwise from an asynchronous reverse
            // geocode. Until that reply arrives, mLocation keeps its previous address.
            LatLng _latLng = mapStatus.target;
            if ( mLocation != null && _latLng != null ) {
                mLocation.setLatitude(_latLng.latitude);
                mLocation.setLongitude(_latLng.longitude);
                if ( mFlagNotMoveMap ) {
                    mFlagNotMoveMap = false;
                    mLocation.setAddress(mEtAddress.getText().toString());
                } else {
                    getAddressByLatLng(_latLng);
                }
            }

        }
    };

    /**
     * Each call creates its own GeoCoder and destroys it in the reverse-geocode callback, and a
     * failed lookup leaves the address unchanged. For example, two quick map moves start two
     * lookups, and the successful reply that arrives last sets the address.
     */
    private void getAddressByLatLng(LatLng latLng) {
        // 初始化搜索模块，注册地址搜索回调事件
        final GeoCoder _geoCoder = GeoCoder.newInstance();
        OnGetGeoCoderResultListener _listener = new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            @Override public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // 获取反向地理编码结果
                if ( result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                    mLocation.setAddress(result.getAddress());
                }
                _geoCoder.destroy();
            }
        };
        // 设置地址或经纬度反编译后的监听，发起地址或经纬度反解析请求，在回调函数中处理反解析结果

        _geoCoder.setOnGetGeoCodeResultListener(_listener);
        _geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));

    }

    @Override
    public void onResume() {
        super.onResume();
        // The Baidu MapView is driven by the activity's resume, pause and destroy calls, so each
        // is forwarded to it here.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // 关闭监听
        mBaiduMap.setOnMapStatusChangeListener(null);
        // The map listener is cleared before the search module and location client are released.
        // The MapView is destroyed last, just ahead of super.onDestroy.
        if (mSearch != null) {
            mSearch.destroy();
        }
        if ( mLocationClient != null ) {
            mLocationClient.stop();
        }
        mBDLocationListenerImpl = null;
        mMapView.onDestroy();
        super.onDestroy();
    }
}
