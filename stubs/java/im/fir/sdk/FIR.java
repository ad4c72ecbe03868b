// Stand-in for the fir.im crash-report SDK: init installs the app's CrashHandler; the app
// key and the custom values go into every report.
package im.fir.sdk;

import android.content.Context;

import im.fir.sdk.crash.CrashHandler;

import java.util.HashMap;
import java.util.Map;

public class FIR {

    public static final String GENERAL_KEY = "kiwi-crash-key";

    private static final Map<String, String> customizeValue = new HashMap<String, String>();

    public static void init(Context context) {
        new CrashHandler(context.getApplicationContext());
    }

    public static Map<String, String> getCustomizeValue() {
        return customizeValue;
    }
}
