package com.draviria.kiwi.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
}
