// Stand-in for the fir.im crash-report SDK: the crash part of a report (set by CrashHandler).
package im.fir.sdk.module;

import org.json.JSONException;
import org.json.JSONObject;

public class b {

    public static String a; // exception
    public static String b; // digest of stack and version
    public static String c; // stack trace

    public static JSONObject a() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("exception", a);
        json.put("digest", b);
        json.put("stack", c);
        return json;
    }
}
