// Stand-in for the fir.im crash-report SDK: a Map as a JSONObject.
package im.fir.sdk.utils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class d {

    public static JSONObject a(Map map) throws JSONException {
        JSONObject json = new JSONObject();
        for (Object entry : map.entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            json.put(String.valueOf(e.getKey()), e.getValue());
        }
        return json;
    }
}
