/* Stand-in for the Baidu search SDK's place search: searchInCity asks android.location.Geocoder
   (listener variant) for "<city> <keyword>" and hands the listener, on the main thread, a PoiResult
   of the addresses that have a position (name: feature name or first address line; address: first
   address line), NO_ERROR, or RESULT_NOT_FOUND when there are none. Geocoder needs the context
   given to SDKInitializer.initialize. */
package com.baidu.mapapi.search.poi;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    private static final int MAX_RESULTS = 10;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener mListener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        String query = option.city != null && !option.city.isEmpty()
                ? option.city + " " + option.keyword : option.keyword;
        new Geocoder(SDKInitializer.getContext()).getFromLocationName(query, MAX_RESULTS,
                new Geocoder.GeocodeListener() {
                    @Override
                    public void onGeocode(List<Address> addresses) {
                        List<PoiInfo> pois = new ArrayList<>();
                        for (Address a : addresses) {
                            if (!a.hasLatitude() || !a.hasLongitude()) {
                                continue;
                            }
                            PoiInfo poi = new PoiInfo();
                            poi.address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
                            poi.name = a.getFeatureName() != null ? a.getFeatureName() : poi.address;
                            poi.location = new LatLng(a.getLatitude(), a.getLongitude());
                            pois.add(poi);
                        }
                        deliver(pois);
                    }

                    @Override
                    public void onError(String message) {
                        deliver(new ArrayList<PoiInfo>());
                    }
                });
        return true;
    }

    public void destroy() {
        mListener = null;
    }

    private void deliver(List<PoiInfo> pois) {
        final PoiResult result = new PoiResult(pois.isEmpty()
                ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR, pois);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetPoiResult(result);
                }
            }
        });
    }
}
