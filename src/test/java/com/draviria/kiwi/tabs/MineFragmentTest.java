/*
 * Drives the Mine tab of MainActivity. Logged in as ADMIN, the tab shows the user, and each entry
 * in ITEMS launches its own screen with the expected extras. Without a login, every entry leads to
 * LoginOrRegisterActivity. A later login fills the tab in, and logout empties it again. The open
 * helper returns the intent that a single tap started.
 */
package com.draviria.kiwi.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.draviria.kiwi.KiwiTestBase;
import com.draviria.kiwi.R;
import com.draviria.kiwi.activities.MainActivity;
import com.draviria.kiwi.activities.Users.LoginOrRegisterActivity;
import com.draviria.kiwi.activities.mine.FeedbackActivity;
import com.draviria.kiwi.activities.mine.MessageNotifyActivity;
import com.draviria.kiwi.activities.mine.MyAuthActivity;
import com.draviria.kiwi.activities.mine.MyFriendActivity;
import com.draviria.kiwi.activities.mine.MyTaskActivity;
import com.draviria.kiwi.activities.mine.PersonProfileActivity;
import com.draviria.kiwi.models.RealNameAuth;

import org.junit.Test;

public class MineFragmentTest extends KiwiTestBase {

    /**
     * The order matters: the first test pairs ITEMS[i] with screens[i], and it reads the extras of
     * opened[1] to opened[3] by position.
     */
    private static final int[] ITEMS = {R.id.rlTopFroHead, R.id.btnAuth, R.id.btnMyTask, R.id.btnMyActivity,
            R.id.btnMyFriend, R.id.btnMessageNotify, R.id.btnFeedback};

    @Test
    public void mineTabShowsTheUserAndItsItemsOpenTheirScreens() throws Exception {
        login(ADMIN);
        MainActivity main = start(MainActivity.class);
        click(main, R.id.btnMine);
        // The auth status reading pass_auth shows that the tab has loaded the logged-in user, so
        // the name and logout checks below do not race the load.
        waitUntil(() -> main.findViewById(R.id.tvAuthStatus) != null
                && text(main, R.id.tvAuthStatus).equals(string(R.string.pass_auth)));
        assertEquals("Kiwi官方", text(main, R.id.tvUsername));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnLogout).getVisibility());

        // Index 2 (btnMyTask) and index 3 (btnMyActivity) both open MyTaskActivity. Only their
        // type extra tells them apart.
        Class<?>[] screens = {PersonProfileActivity.class, MyAuthActivity.class, MyTaskActivity.class,
                MyTaskActivity.class, MyFriendActivity.class, MessageNotifyActivity.class, FeedbackActivity.class};
        Intent[] opened = new Intent[ITEMS.length];
        for (int i = 0; i < ITEMS.length; i++) {
            opened[i] = open(main, ITEMS[i]);
            assertEquals(screens[i].getName(), opened[i].getComponent().getClassName());
        }
        // opened[1] came from btnAuth, so its intent must carry a RealNameAuth with
        // identity_status 1.
        assertEquals(1, ((RealNameAuth) opened[1].getSerializableExtra("intentRealNameAuth")).getIdentity_status());
        // btnMyTask opens the list in type 2 and btnMyActivity opens it in type 1. The default of
        // 0 makes a missing extra fail.
        assertEquals(2, opened[2].getIntExtra("intentTaskOrActivityType", 0));
        assertEquals(1, opened[3].getIntExtra("intentTaskOrActivityType", 0));
    }

    @Test
    public void withoutLoginItemsAskForItAndLogoutEndsIt() throws Exception {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.btnMine);
        // With nobody logged in there is no name to wait for, so this only waits for the tab's
        // views to exist.
        waitUntil(() -> main.findViewById(R.id.tvUsername) != null);
        for (int item : ITEMS)
            assertEquals(LoginOrRegisterActivity.class.getName(), open(main, item).getComponent().getClassName());

        login(USER);   // "loginSuccess" reaches the tab
        // The tab shows the new user without being reopened.
        waitUntil(() -> text(main, R.id.tvUsername).equals("小明"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnLogout).getVisibility());
        assertEquals(PersonProfileActivity.class.getName(), open(main, R.id.rlTopFroHead).getComponent().getClassName());

        click(main, R.id.btnLogout);
        // Logout finishes asynchronously, so the checks wait until the application reports no
        // login.
        waitUntil(() -> !app.isLogin());
        assertNull(app.currentUser);
        assertEquals("", text(main, R.id.tvUsername));
        assertEquals(View.GONE, main.findViewById(R.id.btnLogout).getVisibility());
        // The logout itself launched LoginOrRegisterActivity. The loop below still works because
        // open first takes that queued intent away.
        assertEquals(LoginOrRegisterActivity.class.getName(), started(main).getComponent().getClassName());
        for (int item : ITEMS)
            assertEquals(LoginOrRegisterActivity.class.getName(), open(main, item).getComponent().getClassName());
    }
    /** Taps an item and gives back the screen it opened. */
    private static Intent open(Activity main, int item) {
        while (started(main) != null) ;
        // The empty loop above keeps taking intents until none is left. That way the intent
        // returned below is the one this click started, not one queued earlier.
        click(main, item);
        return started(main);
    }
}
