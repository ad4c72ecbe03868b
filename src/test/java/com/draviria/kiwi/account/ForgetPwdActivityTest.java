/*
 * Drives the password reset screen the way a person reaches it, from the login screen. The first
 * test asks for an SMS code, reads that code from the test server, sets a new password and then
 * logs in with it. The second test walks through the refusals. Refusals made on the device are
 * read at once, while the server's refusals are waited for. It ends by logging in with the old
 * password.
 */
package com.draviria.kiwi.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.draviria.kiwi.KiwiTestBase;
import com.draviria.kiwi.R;
import com.draviria.kiwi.activities.Users.ForgetPwdActivity;
import com.draviria.kiwi.activities.Users.LoginActivity;

import kiwi.server.KiwiServer;

import org.junit.Test;

public class ForgetPwdActivityTest extends KiwiTestBase {

    @Test
    public void aCodeFromTheSmsSetsANewPassword() throws Exception {
        ForgetPwdActivity forget = open();
        type(forget, R.id.etTel, USER);
        click(forget, R.id.tvGetVerifyCode);
        waitUntil(() -> KiwiServer.smsCode(USER) != null);   // only sent for forget=1
        TextView getCode = forget.findViewById(R.id.tvGetVerifyCode);
        // Seeing 60 and then 59 shows that the countdown has started and is ticking before the
        // code is entered.
        waitUntil(() -> getCode.getText().toString().equals(string(R.string.get_verify_code_after, 60)));
        waitUntil(() -> getCode.getText().toString().equals(string(R.string.get_verify_code_after, 59)));
        type(forget, R.id.etVerifyCode, KiwiServer.smsCode(USER));
        type(forget, R.id.etPwd, "newpass1");
        click(forget, R.id.btnResetPassword);
        waitUntil(() -> string(R.string.reset_pwd_success).equals(toast()));

        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.etTel, USER);
        type(login, R.id.etPwd, "newpass1");
        // Settled before the click, as every login in these tests is.
        settle();
        click(login, R.id.btnLogin);
        waitUntil(() -> app.isLogin());
        assertEquals(USER, app.currentUser.getMobile());
    }

    @Test
    public void eachRefusalHasItsToast() throws Exception {
        ForgetPwdActivity forget = open();
        // These are refused on the device before any request, so each toast is read at once with
        // no wait. The second row has only ten digits.
        String[][] refused = {{"", string(R.string.tel_null)}, {"1390000000", string(R.string.tel_valid)}};
        for (String[] r : refused) {
            type(forget, R.id.etTel, r[0]);
            click(forget, R.id.tvGetVerifyCode);
            assertEquals(r[1], toast());
        }
        type(forget, R.id.etTel, "13900000009");   // unknown: the server's details
        click(forget, R.id.tvGetVerifyCode);
        waitUntil(() -> "The mobile is not registered".equals(toast()));
        // No code was stored for the refused number.
        assertNull(KiwiServer.smsCode("13900000009"));

        type(forget, R.id.etTel, USER);
        // A code the server never sent.
        type(forget, R.id.etVerifyCode, "000000");
        type(forget, R.id.etPwd, "newpass1");
        click(forget, R.id.btnResetPassword);
        waitUntil(() -> string(R.string.reset_pwd_failure).equals(toast()));
        login(USER);   // the old password still holds
    }

    /** Opened from the login screen's "forgot password", as a person does. */
    private static ForgetPwdActivity open() {
        // The forget-password link is clicked first, so the screen opens from the intent that the
        // login screen launched.
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tvForgetPwd);
        return start(ForgetPwdActivity.class, started(login));
    }
}
