/*
 * Robolectric tests of the launch path check two cases. On a first launch the splash shows a
 * four-page guide, and the last page's enter button saves that the guide was shown and opens the
 * main screen. Once that is saved, the splash goes straight to the welcome screen, which opens the
 * main screen after a delay of more than 1400 and at most 1500 ms.
 */
package com.draviria.kiwi.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.draviria.kiwi.KiwiTestBase;
import com.draviria.kiwi.R;
import com.draviria.kiwi.activities.LastSplashFragment;
import com.draviria.kiwi.activities.MainActivity;
import com.draviria.kiwi.activities.SplashActivity;
import com.draviria.kiwi.activities.WelcomeActivity;
import com.draviria.kiwi.application.KiwiPreference;

import java.time.Duration;

import org.junit.Test;

public class SplashActivityTest extends KiwiTestBase {

    @Test
    public void firstLaunchShowsTheGuideAndEnterOpensTheMainScreen() throws Exception {
        SplashActivity splash = start(SplashActivity.class);
        ViewPager pager = (ViewPager) splash.findViewById(R.id.guide_container);
        assertEquals(4, pager.getAdapter().getCount());
        int[] pages = {R.drawable.splash_1, R.drawable.splash_2, R.drawable.splash_3};
        for (int i = 0; i < 4; i++) {
            // Switching without smooth scrolling and then settling lets each page's fragment be
            // created before it is looked up.
            pager.setCurrentItem(i, false);
            settle();
            // android:switcher:<pager id>:<position> is the tag that FragmentPagerAdapter gives
            // its page fragments.
            View page = splash.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.guide_container + ":" + i).getView();
            if (i < 3) {
                assertEquals(pages[i], shadowOf(page.getBackground()).getCreatedFromResId());
            }
        }
        // Browsing all four pages starts no activity.
        assertNull(started(splash));
        assertTrue(splash.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.guide_container + ":3") instanceof LastSplashFragment);

        click(splash, R.id.btnEnter);
        assertTrue(KiwiPreference.isSplashShowed(app));
        assertEquals(MainActivity.class.getName(), started(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterLaunchGoesThroughTheWelcomeToTheMainScreen() throws Exception {
        KiwiPreference.setSplashShowed(app);
        SplashActivity splash = start(SplashActivity.class);
        Intent welcome = started(splash);
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        WelcomeActivity w = start(WelcomeActivity.class, welcome);
        // Nothing starts after 1400 ms, and another 100 ms brings the main screen, so the delay
        // lies between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(started(w));
        assertFalse(w.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), started(w).getComponent().getClassName());
        assertTrue(w.isFinishing());
    }
}
