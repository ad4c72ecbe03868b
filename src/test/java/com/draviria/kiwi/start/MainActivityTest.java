/*
 * Robolectric tests drive the main screen through start-up and user input, then check its views,
 * fragments, toasts, dialogs, started intents, stored preferences and local database. Each test
 * prepares the app through KiwiTestBase helpers such as login, start and waitUntil, and some also
 * post EventBus events or register a subscriber. The two private helpers tell whether a fragment
 * type is on screen and press the back key, idling the main looper after the press so that posted
 * work runs before the next assertion.
 */
package com.draviria.kiwi.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draviria.kiwi.KiwiTestBase;
import com.draviria.kiwi.R;
import com.draviria.kiwi.activities.MainActivity;
import com.draviria.kiwi.application.KiwiPreference;
import com.draviria.kiwi.fragments.ActivityFragment;
import com.draviria.kiwi.fragments.MapFragment;
import com.draviria.kiwi.fragments.MineFragment;
import com.draviria.kiwi.fragments.TaskFragment;
import com.draviria.kiwi.models.Notification;
import com.draviria.kiwi.models.User;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import java.time.Duration;
import java.util.List;

import kiwi.server.KiwiServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MainActivityTest extends KiwiTestBase {

    @Test
    public void startLoadsTheTagsAndTheTabsSwitchFragments() throws Exception {
        MainActivity main = start(MainActivity.class);
        // The condition holds once each of the four tag preferences contains a name that the
        // start-up tag requests return, so the later steps run with all tag lists saved.
        waitUntil(() -> KiwiPreference.getActivityTagsPref(app).contains("运动")
                && KiwiPreference.getTaskTagsPref(app).contains("跑腿")
                && KiwiPreference.getPublisherTagsPref(app).contains("学校")
                && KiwiPreference.getUserTagsPref(app).contains("羽毛球"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog()); // GPS is on
        View filter = main.findViewById(R.id.llForMMVWrap);
        assertTrue(shown(main, MapFragment.class) && filter.isShown());

        // Each row pairs a tab button id with the fragment type it should show; the map row comes
        // last, so the loop ends on the screen it started from.
        Object[][] tabs = {{R.id.btnTask, TaskFragment.class}, {R.id.btnActivity, ActivityFragment.class},
                {R.id.btnMine, MineFragment.class}, {R.id.btnMap, MapFragment.class}};
        for (Object[] tab : tabs) {
            int id = (Integer) tab[0];
            Class<?> type = (Class<?>) tab[1];
            click(main, id);
            waitUntil(() -> shown(main, type));
            for (Object[] other : tabs) {
                // The rows are distinct array objects, so a reference comparison is enough to skip
                // the current tab.
                if (other != tab) {
                    assertFalse(shown(main, (Class<?>) other[1]));
                    assertFalse(main.findViewById((Integer) other[0]).isSelected());
                }
            }
            assertTrue(main.findViewById(id).isSelected());
            // The filter bar wrapper shows only on the map tab: the expected value is true for the
            // map button and false for the other three.
            assertEquals(id == R.id.btnMap, filter.isShown());
        }
    }

    @Test
    public void warnsWhenGpsIsOffAndOffersTheSettings() throws Exception {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The provider has to be off before start, because the dialog is looked for right after
        // the activity starts.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity main = start(MainActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string(R.string.gps_close_hint), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the click's posted work run before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_SETTINGS, started(main).getAction());
    }

    @Test
    public void backClosesTheFilterThenTheSearchThenExitsOnASecondPressWithinOneAndAHalfSeconds() throws Exception {
        login(USER);
        MainActivity main = start(MainActivity.class);
        View search = main.findViewById(R.id.rlTurntableWrap);
        click(main, R.id.mmvView);
        click(main, R.id.ivBtnSearch);
        settle();
        View filter = main.findViewById(R.id.btnConfirmInFilter);
        // Both panels are open here, so the back presses below can show their order: the filter
        // closes first, then the search, then the exit prompt appears.
        assertTrue(filter.isShown() && search.isShown());

        back(main);
        assertFalse(filter.isShown());
        assertTrue(search.isShown());
        back(main);
        assertFalse(search.isShown());

        // With nothing left to close, the first press only shows the exit tip and leaves the
        // activity running.
        back(main);
        assertEquals(string(R.string.main_exit_tip), toast());
        assertFalse(main.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600)); // too late: asks again
        // Clearing the toasts makes the next assertion see only the toast from the following
        // press.
        ShadowToast.reset();
        back(main);
        assertEquals(string(R.string.main_exit_tip), toast());
        assertFalse(main.isFinishing());
        // 1400 ms lies inside the one and a half second window, so the press below finishes the
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void firstFixLogsInAgainWithTheSavedUserAndFetchesUnreadNotifications() throws Exception {
        login(ADMIN);
        KiwiServer.reviewIdentity(app.currentUser.getId(), 1); // a notice for the admin
        // a later start of the app: only the saved user is left
        app.currentUser = null;
        app.cookieStore = null;
        app.setIsLogin(false);
        // The watcher is registered before start, so the loginSuccess post from the first fix
        // cannot arrive before it listens.
        LoginWatcher watcher = new LoginWatcher();
        EventBus.getDefault().register(watcher);

        MainActivity main = start(MainActivity.class);
        waitUntil(() -> watcher.user != null && app.getHasUnreadMessage());
        assertEquals(ADMIN, watcher.user.getMobile());
        assertTrue(app.isLogin());
        assertEquals(ADMIN, app.currentUser.getMobile());
        List<Notification> saved = DbUtils.create(app).findAll(Selector.from(Notification.class));
        // Exactly one notification is stored, the one made by reviewIdentity above, and its
        // is_read of 0 marks it unread.
        assertEquals(1, saved.size());
        assertEquals("实名认证", saved.get(0).getTitle());
        assertEquals(0, saved.get(0).getIs_read());
        Button mine = (Button) main.findViewById(R.id.btnMine);
        // Index 1 of getCompoundDrawables is the top drawable, which must have switched to the
        // mine button's has-message icon.
        assertEquals(R.drawable.main_btn_mine_has_msg, shadowOf(mine.getCompoundDrawables()[1]).getCreatedFromResId());
    }

    @Test
    public void aClosedMainScreenAndItsMineTabNoLongerActOnEvents() throws Exception {
        // The controller is kept so that the activity can be paused, stopped and destroyed later
        // in the test.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        click(main, R.id.btnMine);
        settle();
        TextView name = main.findViewById(R.id.tvUsername);
        controller.pause().stop().destroy();
        User renamed = new User();
        renamed.setUsername("小明同学");
        EventBus.getDefault().post(renamed, "updateUserSuccess");
        EventBus.getDefault().post(new Object(), "hasNewNotify"); // the push SDK's news
        settle();
        // The name stays empty and the unread flag stays false only if neither the destroyed
        // screen nor its mine tab reacted to the two tags posted after destroy.
        assertEquals("", name.getText().toString());
        assertFalse(app.getHasUnreadMessage());
    }

    /**
     * Records the user from the last loginSuccess post; the field stays null until such a post
     * arrives.
     */
    public static class LoginWatcher {
        User user;

        @Subscriber(tag = "loginSuccess")
        private void loginSuccess(User u) {
            user = u;
        }
    }

    /**
     * Only the first fragment of the type counts, and it must be visible with its view shown; when
     * no fragment of the type is added, the answer is false.
     */
    private static boolean shown(MainActivity main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.isVisible() && f.getView().isShown();
        }
        return false;
    }

    /**
     * Sending both the down and the up event means a back handler on either one sees a full press.
     */
    private static void back(MainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
