/*
 * Checks logging in through the login screen. A success leaves a logged-in user, a session cookie,
 * the user saved in preferences and the success toast. Each refusal shows its own toast and leaves
 * nobody logged in, whether it is for a missing location fix, a malformed field or the server's
 * verdict.
 */
package com.draviria.kiwi.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.draviria.kiwi.KiwiTestBase;
import com.draviria.kiwi.R;
import com.draviria.kiwi.activities.Users.LoginActivity;
import com.draviria.kiwi.application.KiwiPreference;

import org.junit.Test;

public class LoginActivityTest extends KiwiTestBase {

    @Test
    public void loginKeepsTheSessionAndTheUser() throws Exception {
        login(USER);
        assertEquals(USER, app.currentUser.getMobile());
        assertFalse(app.cookieStore.getCookies().isEmpty());
        assertEquals(USER, KiwiPreference.getUserFromPref(app).getUsername());
        assertEquals(string(R.string.login_success), toast());
    }

    @Test
    public void eachRefusalHasItsToast() throws Exception {
        // The last GPS fix is kept so it can be put back once the no-location case is done.
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        LoginActivity unlocated = start(LoginActivity.class);
        type(unlocated, R.id.etTel, USER);
        type(unlocated, R.id.etPwd, PASSWORD);
        settle();
        click(unlocated, R.id.btnLogin);
        assertEquals(string(R.string.request_location_failure), toast());
        // Settled so that a login finishing late would show up as logged in.
        settle();
        assertFalse(app.isLogin());

        // Restored before the new screen starts, so the remaining attempts have a location.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        LoginActivity login = start(LoginActivity.class);
        settle();
        String[][] refused = {
                {"", PASSWORD, string(R.string.null_tel)},
                {"1390000000", PASSWORD, string(R.string.tel_length_wrong)},
                {USER, "", string(R.string.null_pwd)},
                {USER, "kiwi1", string(R.string.pwd_length_wrong)}};
        for (String[] r : refused) {
            type(login, R.id.etTel, r[0]);
            type(login, R.id.etPwd, r[1]);
            click(login, R.id.btnLogin);
            // The message names the row, so a failure shows which mobile/password pair broke.
            assertEquals(r[0] + "/" + r[1], r[2], toast());
        }
        // The mobile field still holds USER from the table's last row; only the password changes.
        type(login, R.id.etPwd, "wrong-password");
        click(login, R.id.btnLogin);
        waitUntil(() -> "The mobile or password is wrong".equals(toast()));   // the server's details
        settle();
        assertFalse(app.isLogin());
        // The screen stays open for another try.
        assertFalse(login.isFinishing());
    }
}
