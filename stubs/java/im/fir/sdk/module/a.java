// Stand-in for the fir.im crash-report SDK: the app part of a report (set by CrashHandler).
package im.fir.sdk.module;

import org.json.JSONException;
import org.json.JSONObject;

public class a {

    public static String d_3; // package name
    public static String b;   // version code
    public static String c;   // version name

    public static JSONObject a() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("package_name", d_3);
        json.put("version_code", b);
        json.put("version_name", c);
        return json;
    }
}
