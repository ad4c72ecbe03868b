/* Stand-in for the Baidu search SDK's GeoCoder: reverseGeoCode asks android.location.Geocoder
   (listener variant) for the point's address and hands the listener, on the main thread, a
   ReverseGeoCodeResult with the first address line, NO_ERROR, or RESULT_NOT_FOUND when there is
   none. Geocoder needs the context given to SDKInitializer.initialize. */
package com.baidu.mapapi.search.geocode;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class GeoCoder {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener mListener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        new Geocoder(SDKInitializer.getContext()).getFromLocation(option.location.latitude,
                option.location.longitude, 1, new Geocoder.GeocodeListener() {
                    @Override
                    public void onGeocode(List<Address> addresses) {
                        String address = null;
                        if (!addresses.isEmpty() && addresses.get(0).getMaxAddressLineIndex() >= 0) {
                            address = addresses.get(0).getAddressLine(0);
                        }
                        deliver(address);
                    }

                    @Override
                    public void onError(String message) {
                        deliver(null);
                    }
                });
        return true;
    }

    public void destroy() {
        mListener = null;
    }

    private void deliver(String address) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(address != null
                ? SearchResult.ERRORNO.NO_ERROR : SearchResult.ERRORNO.RESULT_NOT_FOUND, address);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetReverseGeoCodeResult(result);
                }
            }
        });
    }
}
