/* Stand-in for the Baidu location SDK's LocationClient: on start() and requestLocation() it reads
   the last fix of Android's LocationManager (gps, then network), fills city and address from
   android.location.Geocoder when the option asks for an address, and hands every registered
   listener a BDLocation on the main thread. No fix, no callback. */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    public LocationClient(Context context) {
        mContext = context;
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    /**
     * This stub locates once per start() and requestLocation(), and only from Android's last known
     * fix; the Baidu SDK keeps locating at the interval set with setScanSpan.
     */
    public void start() {
        if (!mStarted) {
            mStarted = true;
            locate();
        }
    }

    public void stop() {
        mStarted = false;
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void requestLocation() {
        if (mStarted) {
            locate();
        }
    }

    private void locate() {
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location fix = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (fix == null) {
            fix = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        // With no last known fix, this stub never calls the listeners; the Baidu SDK still calls
        // back, with a BDLocation whose location type marks the failure.
        if (fix == null) {
            return;
        }
        final BDLocation location = new BDLocation();
        // The coordinates are passed on unconverted, and the option's setCoorType is ignored; the
        // Baidu SDK converts them to the chosen coordinate type.
        location.latitude = fix.getLatitude();
        location.longitude = fix.getLongitude();
        location.radius = fix.getAccuracy();
        if (!mOption.isNeedAddress) {
            deliver(location);
            return;
        }
        new Geocoder(mContext).getFromLocation(location.latitude, location.longitude, 1,
                new Geocoder.GeocodeListener() {
                    @Override
                    public void onGeocode(List<Address> addresses) {
                        if (!addresses.isEmpty()) {
                            Address a = addresses.get(0);
                            location.city = a.getLocality() != null ? a.getLocality() : a.getAdminArea();
                            if (a.getMaxAddressLineIndex() >= 0) {
                                location.addrStr = a.getAddressLine(0);
                            }
                        }
                        deliver(location);
                    }

                    @Override
                    public void onError(String message) {
                        deliver(location);
                    }
                });
    }

    private void deliver(final BDLocation location) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mStarted) {
                    return;
                }
                for (BDLocationListener listener : new ArrayList<>(mListeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
