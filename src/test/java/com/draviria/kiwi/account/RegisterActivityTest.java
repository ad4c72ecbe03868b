/*
 * Exercises registration from the chooser. A new number gets its code through a simulated incoming
 * SMS, which the screen copies into the code field; it then registers and logs in. Local and
 * server refusals each show their own toast. A second code request is ignored until the 60-second
 * countdown ends. receiveSms builds a real SMS-DELIVER PDU so the app's own SMS handling reads it.
 */
package com.draviria.kiwi.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.provider.Telephony;

import com.draviria.kiwi.KiwiTestBase;
import com.draviria.kiwi.R;
import com.draviria.kiwi.activities.Users.LoginActivity;
import com.draviria.kiwi.activities.Users.LoginOrRegisterActivity;
import com.draviria.kiwi.activities.Users.RegisterActivity;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import kiwi.server.KiwiServer;

import org.junit.Test;

public class RegisterActivityTest extends KiwiTestBase {

    /**
     * An unregistered number; the registration test creates its account.
     */
    private static final String NEW = "13900000009";

    @Test
    public void registerWithTheCodeFromTheSmsThenLogin() throws Exception {
        RegisterActivity register = open();
        type(register, R.id.etTel, NEW);
        click(register, R.id.tvGetVerifyCode);
        waitUntil(() -> KiwiServer.smsCode(NEW) != null);
        String code = KiwiServer.smsCode(NEW);
        // The code reaches the screen only through this broadcast; the field is never typed.
        receiveSms("Your Kiwi code is " + code);
        waitUntil(() -> text(register, R.id.etVerifyCode).equals(code));

        type(register, R.id.etPwd, PASSWORD);
        click(register, R.id.btnRegister);
        waitUntil(register::isFinishing);
        assertEquals(string(R.string.register_success), toast());
        // After success the screen launches the login screen and finishes.
        assertEquals(LoginActivity.class.getName(), started(register).getComponent().getClassName());
        login(NEW);
        assertEquals(NEW, app.currentUser.getMobile());
    }

    @Test
    public void eachRefusalHasItsToast() throws Exception {
        RegisterActivity register = open();
        // The rows are a blank mobile, a number starting with 2, a missing code and a password of
        // two spaces. Each is refused before any request is made.
        String[][] refused = {   // mobile, code, password, toast
                {"", "123456", PASSWORD, string(R.string.tel_null)},
                {"23900000009", "123456", PASSWORD, string(R.string.tel_valid)},
                {NEW, "", PASSWORD, string(R.string.verify_code_null)},
                {NEW, "123456", "  ", string(R.string.null_pwd)}};
        for (int i = 0; i < refused.length; i++) {
            String[] r = refused[i];
            type(register, R.id.etTel, r[0]);
            type(register, R.id.etVerifyCode, r[1]);
            type(register, R.id.etPwd, r[2]);
            click(register, R.id.btnRegister);
            assertEquals(r[3], toast());
            if (i < 2) {   // the code request checks the mobile alike
                click(register, R.id.tvGetVerifyCode);
                assertEquals(r[3], toast());
            }
        }
        // Settled so that any request a refusal had sent would have reached the server. None did,
        // so no code exists for NEW.
        settle();
        assertNull(KiwiServer.smsCode(NEW));

        type(register, R.id.etTel, USER);   // taken: the server refuses the code ...
        click(register, R.id.tvGetVerifyCode);
        // Server wording, hence the wait instead of a direct read.
        waitUntil(() -> "The mobile has already been taken".equals(toast()));
        type(register, R.id.etVerifyCode, "123456");   // ... and the registration
        type(register, R.id.etPwd, PASSWORD);
        click(register, R.id.btnRegister);
        waitUntil(() -> string(R.string.register_phone_is_taken).equals(toast()));
        // A refused registration leaves the screen open.
        assertFalse(register.isFinishing());
    }

    @Test
    public void theCodeCanBeAskedAgainOnlyAfterTheCountdown() throws Exception {
        RegisterActivity register = open();
        type(register, R.id.etTel, NEW);
        click(register, R.id.tvGetVerifyCode);
        waitUntil(() -> text(register, R.id.tvGetVerifyCode).equals(string(R.string.get_verify_code_after, 60)));
        String first = KiwiServer.smsCode(NEW);
        click(register, R.id.tvGetVerifyCode);   // ignored while counting
        settle();
        // The stored code is unchanged, so no second request went out.
        assertEquals(first, KiwiServer.smsCode(NEW));
        // the countdown runs on a java.util.Timer: wall clock, one tick a second
        waitUntil(() -> text(register, R.id.tvGetVerifyCode).equals(string(R.string.get_verify_code_after, 59)));

        // the rest of the 60 s cut short: between two ticks, the timer's counter is set to its last second
        settle();
        Field second = RegisterActivity.class.getDeclaredField("mSecond");
        second.setAccessible(true);
        // The field is private, so it is written through reflection.
        second.setInt(register, 1);
        waitUntil(() -> text(register, R.id.tvGetVerifyCode).equals(string(R.string.get_verify_code_after, 1)));
        // The plain label means the countdown is over, so the next click is accepted and replaces
        // the stored code.
        waitUntil(() -> text(register, R.id.tvGetVerifyCode).equals(string(R.string.get_verify_code)));
        click(register, R.id.tvGetVerifyCode);
        waitUntil(() -> !first.equals(KiwiServer.smsCode(NEW)));
    }

    /** Opened from LoginOrRegisterActivity, as a person does. */
    private static RegisterActivity open() {
        LoginOrRegisterActivity chooser = start(LoginOrRegisterActivity.class);
        click(chooser, R.id.btnGotoRegister);
        return start(RegisterActivity.class, started(chooser));
    }

    /** The system's SMS_RECEIVED broadcast carrying one GSM SMS-DELIVER PDU (7-bit text). */
    private void receiveSms(String body) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // no SMSC, SMS-DELIVER, sender 10690000 (8 digits, nibbles swapped), PID, DCS GSM 7-bit, time stamp
        byte[] head = {0, 4, 8, (byte) 0x81, 0x01, (byte) 0x96, 0, 0, 0, 0, 0x52, 0x10, 0x71, 0x21, 0x43, 0x65, 0};
        b.write(head, 0, head.length);
        // The user-data length counts septets, one per character, not bytes. The single byte
        // written here holds bodies of at most 255 characters.
        b.write(body.length());
        // Packs each character's low 7 bits above the bits still pending in acc, and writes a byte
        // whenever 8 or more are pending. So 8 characters take 56 bits, or 7 bytes. For "Yo", 'Y'
        // leaves 7 bits pending; 'o' raises that to 14, so one byte goes out and 6 bits stay.
        int acc = 0, bits = 0;
        for (int i = 0; i < body.length(); i++) {
            acc |= (body.charAt(i) & 0x7f) << bits;
            for (bits += 7; bits >= 8; bits -= 8, acc >>>= 8)
                b.write(acc & 0xff);
        }
        // The last partial byte, with its unused high bits left zero.
        if (bits > 0) b.write(acc & 0xff);
        // The PDU goes in the pdus array together with its 3gpp format, which are the extras the
        // platform's SMS intent parsing reads.
        app.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{b.toByteArray()})
                .putExtra("format", "3gpp"));
    }
}
