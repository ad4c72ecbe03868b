/*
 * Opens the two screens that other apps start and checks what they show. The push screen shows a
 * toast only when its intent carries extras. The chat callback screen is exported in the manifest
 * and finishes at once.
 */
package com.draviria.kiwi.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.draviria.kiwi.KiwiTestBase;
import com.draviria.kiwi.activities.DealWithNotificationActivity;
import com.draviria.kiwi.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The screens other apps open: the push service's and the chat app's after sharing. */
public class DealWithNotificationActivityTest extends KiwiTestBase {

    @Test
    public void aPushWithExtrasShowsItsToast() {
        start(DealWithNotificationActivity.class, new Intent(app, DealWithNotificationActivity.class)
                .putExtra("type", "2").putExtra("related_id", "7"));
        assertEquals("receive notification", toast());
        // Cleared so the count below covers only the second start.
        ShadowToast.reset();
        start(DealWithNotificationActivity.class); // nothing pushed: nothing shown
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void theChatAppsCallbackScreenCanBeOpenedFromOutsideAndCloses() throws Exception {
        // exported is read from the package manager, so it reflects the manifest entry that
        // outside apps depend on.
        ActivityInfo info = app.getPackageManager().getActivityInfo(new ComponentName(app, WXEntryActivity.class), 0);
        assertTrue(info.exported);
        WXEntryActivity entry = start(WXEntryActivity.class);
        assertTrue(entry.isFinishing());
    }
}
