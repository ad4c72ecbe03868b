// Stand-in for the Umeng update SDK: update checks do nothing (no update service here).
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    public static void update(Context context) {
    }
}
