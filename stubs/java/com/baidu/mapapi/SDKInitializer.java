/* Stand-in for the Baidu map SDK's initializer: it only keeps the application context, which the
   search stand-ins (PoiSearch, GeoCoder, created without one) use for android.location.Geocoder. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    /** Not in the real SDK: the context given to initialize, for the search stand-ins. */
    public static Context getContext() {
        return sContext;
    }
}
