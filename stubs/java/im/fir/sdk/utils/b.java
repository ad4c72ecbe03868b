// Stand-in for the fir.im crash-report SDK: the request signature, MD5 hex of timestamp + key.
package im.fir.sdk.utils;

public class b {

    public static String a(String ts, String key) {
        return e.a(ts + key);
    }
}
