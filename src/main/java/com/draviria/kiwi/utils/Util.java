/*
 * Static helpers: whether GPS is on, the screen density, and reformatting server time strings for
 * display.
 */
package com.draviria.kiwi.utils;

import android.content.Context;
import android.location.LocationManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Util {

    // the server's time format
    private static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * GPS定位是否打开
     */
    public static boolean checkGPS(Context ctx) {
        // Checks only the GPS provider; network-based location is not considered.
        LocationManager _lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        return _lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static float getDensity(Context ctx) {
        // Multiplier from dp to pixels: at density 2.0, 10 dp gives 20 px.
        return ctx.getResources().getDisplayMetrics().density;
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" -> "MM-dd"
     */
    public static String getFormattedDate(String dateTime) {
        return format(dateTime, "MM-dd");
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" -> "MM-dd HH:mm"
     */
    public static String getFormattedDateTime(String dateTime) {
        return format(dateTime, "MM-dd HH:mm");
    }

    // a time that does not parse is shown as it is
    private static String format(String dateTime, String pattern) {
        // A null time becomes an empty string, so callers can concatenate the result.
        if (dateTime == null)
            return "";
        try {
            // New formatters on every call avoid sharing a SimpleDateFormat, which is not
            // thread-safe. Locale.US keeps digits and parsing independent of the device locale.
            // The output drops the year and seconds, keeping month-day or month-day hour:minute.
            SimpleDateFormat _in = new SimpleDateFormat(SERVER_FORMAT, Locale.US);
            return new SimpleDateFormat(pattern, Locale.US).format(_in.parse(dateTime));
        } catch (ParseException e) {
            return dateTime;
        }
    }
}
