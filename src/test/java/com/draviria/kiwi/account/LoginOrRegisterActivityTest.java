/*
 * Checks that each of the chooser's two buttons launches its own screen, login or register, and
 * closes the chooser.
 */
package com.draviria.kiwi.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.draviria.kiwi.KiwiTestBase;
import com.draviria.kiwi.R;
import com.draviria.kiwi.activities.Users.LoginActivity;
import com.draviria.kiwi.activities.Users.LoginOrRegisterActivity;
import com.draviria.kiwi.activities.Users.RegisterActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginOrRegisterActivityTest extends KiwiTestBase {

    @Test
    public void itsButtonsOpenLoginOrRegisterAndLeave() {
        int[] buttons = {R.id.btnGotoLogin, R.id.btnGotoRegister};
        Class<?>[] screens = {LoginActivity.class, RegisterActivity.class};
        // A new chooser is made for each button, because the previous one is already finishing
        // after its click.
        for (int i = 0; i < buttons.length; i++) {
            // as the Mine tab opens it
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginOrRegisterActivity.class)
                    .putExtra("intentFromPersonProfile", true);
            LoginOrRegisterActivity chooser = start(LoginOrRegisterActivity.class, intent);
            click(chooser, buttons[i]);
            // started(chooser) is the intent the click produced; only its target class is
            // compared.
            assertEquals(screens[i].getName(), started(chooser).getComponent().getClassName());
            assertTrue(chooser.isFinishing());
        }
    }
}
