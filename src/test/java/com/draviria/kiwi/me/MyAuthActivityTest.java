/*
 * Exercises the identity-verification screen against the test server: a full submission by ID
 * card, the order in which missing or malformed fields are refused, and a resubmission after a
 * rejection. Each test logs in, fills the form with the base class's type, click and pickPhoto
 * helpers, and checks the toast the screen raises. After a submission it reopens the screen from
 * the Mine tab to see how the stored record is shown. openMine calls started(main) until it yields
 * null, so a later started(main) is read after the auth button's click.
 */
package com.draviria.kiwi.me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;

import com.draviria.kiwi.KiwiTestBase;
import com.draviria.kiwi.R;
import com.draviria.kiwi.activities.MainActivity;
import com.draviria.kiwi.activities.mine.MyAuthActivity;

import java.io.File;
import java.nio.file.Files;

import kiwi.server.KiwiServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MyAuthActivityTest extends KiwiTestBase {

    /**
     * Bytes uploaded as the identity photo; the first test reads them back from the cache to check
     * that exactly these came back.
     */
    private static final byte[] PHOTO = {(byte) 0x89, 'P', 'N', 'G', 5, 6, 7, 8};
    private static final String ID = "11010119900101002X";

    @Test
    public void submittedIdentityWaitsAndShowsReadOnlyWithItsPhoto() throws Exception {
        login(USER);
        MainActivity main = openMine();
        click(main, R.id.btnAuth);
        MyAuthActivity auth = start(MyAuthActivity.class, started(main));
        type(auth, R.id.etRealName, "王小明");
        type(auth, R.id.etIdCard, ID);
        pickPhoto(auth, R.id.sdvChooseIdCard, PHOTO);
        click(auth, R.id.tvRight);
        // The screen finishes only after the submission is accepted, so the toast and the Mine
        // status are checked after that.
        waitUntil(() -> auth.isFinishing());
        assertEquals(string(R.string.real_verify_submit_success), toast());
        assertEquals(string(R.string.wait_auth), text(main, R.id.tvAuthStatus));

        click(main, R.id.btnAuth);
        MyAuthActivity again = start(MyAuthActivity.class, started(main));
        // A pending record opens read-only: the submit button is hidden and the fields are
        // disabled, yet they are filled from the stored record.
        assertEquals(View.GONE, again.findViewById(R.id.tvRight).getVisibility());
        assertFalse(again.findViewById(R.id.etRealName).isEnabled());
        assertEquals("王小明", text(again, R.id.etRealName));
        assertTrue(((CompoundButton) again.findViewById(R.id.rbForIdCard)).isChecked());
        assertEquals(ID, text(again, R.id.etIdCard));
        File photo = new File(app.getCacheDir(), "id-card.png");
        // The photo comes back asynchronously, so the test waits until the cached file has the
        // upload's length before it compares the bytes.
        waitUntil(() -> photo.length() == PHOTO.length);
        assertArrayEquals(PHOTO, Files.readAllBytes(photo.toPath()));
    }

    @Test
    public void eachMissingOrWrongItemIsRefused() throws Exception {
        login(USER);
        MyAuthActivity auth = start(MyAuthActivity.class);
        save(auth, R.string.real_name_null);
        type(auth, R.id.etRealName, "王小明");
        save(auth, R.string.id_card_null);
        // the field takes only digits and X, at most 18 of them
        for (String wrong : new String[]{"11010119900101002", "1101011990010100X2"}) {
            type(auth, R.id.etIdCard, wrong);
            save(auth, R.string.id_card_format_wrong);
        }
        // An 18-digit number passes the format check, so the next refusal is the missing photo.
        type(auth, R.id.etIdCard, "110101199001010021");
        save(auth, R.string.id_card_phone_null);
        type(auth, R.id.etIdCard, ID);
        save(auth, R.string.id_card_phone_null); // the first time a photo is needed
        pickPhotoCancellingTheCrop(auth, R.id.sdvChooseIdCard);
        // Clears earlier toasts so that save reads only the toast raised by this click.
        ShadowToast.reset();
        save(auth, R.string.id_card_phone_null); // a cancelled crop gives none

        // Switching to the student card shows the university block, and each of its two fields is
        // required in turn before the photo.
        click(auth, R.id.rbForStudentCard);
        assertEquals(View.VISIBLE, auth.findViewById(R.id.llForUniversityWrap).getVisibility());
        save(auth, R.string.student_card_null);
        type(auth, R.id.etStudentCard, "2016001");
        save(auth, R.string.university_null);
        type(auth, R.id.etUniversity, "北京大学");
        save(auth, R.string.id_card_phone_null);
        // Once pending work settles, none of the refused saves may have closed the screen.
        settle();
        assertFalse(auth.isFinishing());
    }

    @Test
    public void aRefusedOneIsSentAgainWithoutANewPhoto() throws Exception {
        login(USER);
        MyAuthActivity auth = start(MyAuthActivity.class);
        type(auth, R.id.etRealName, "王小明");
        type(auth, R.id.etIdCard, ID);
        pickPhoto(auth, R.id.sdvChooseIdCard, PHOTO);
        click(auth, R.id.tvRight);
        waitUntil(() -> auth.isFinishing());
        // Records a review with outcome 2 for the current user, which the Mine tab then shows as
        // not passed.
        KiwiServer.reviewIdentity(app.currentUser.getId(), 2);

        MainActivity main = openMine();
        waitUntil(() -> string(R.string.un_pass_auth).equals(text(main, R.id.tvAuthStatus)));
        click(main, R.id.btnAuth);
        MyAuthActivity again = start(MyAuthActivity.class, started(main));
        // A refused record stays editable: the submit button is visible and the old ID number is
        // prefilled.
        assertEquals(View.VISIBLE, again.findViewById(R.id.tvRight).getVisibility());
        assertEquals(ID, text(again, R.id.etIdCard));
        click(again, R.id.rbForStudentCard);
        type(again, R.id.etStudentCard, "2016001");
        type(again, R.id.etUniversity, "北京大学");
        // No new photo is picked, yet the resubmission is accepted.
        click(again, R.id.tvRight);
        waitUntil(() -> again.isFinishing());
        assertEquals(string(R.string.real_verify_submit_success), toast());
        assertEquals(string(R.string.wait_auth), text(main, R.id.tvAuthStatus));
        click(main, R.id.btnAuth);
        MyAuthActivity shown = start(MyAuthActivity.class, started(main));
        assertEquals(View.GONE, shown.findViewById(R.id.tvRight).getVisibility());
        assertTrue(((CompoundButton) shown.findViewById(R.id.rbForStudentCard)).isChecked());
        assertEquals("2016001", text(shown, R.id.etStudentCard));
        assertEquals("北京大学", text(shown, R.id.etUniversity));
    }

    private MainActivity openMine() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.btnMine);
        shadowOf(Looper.getMainLooper()).idle();
        // Repeats started(main) until it yields null, so that no intent from opening the tab is
        // mistaken for the one the next click starts.
        while (started(main) != null) { }
        return main;
    }

    /**
     * Clicks submit and asserts that the toast equals the given string resource; each refusal step
     * uses it.
     */
    private static void save(MyAuthActivity auth, int toast) {
        click(auth, R.id.tvRight);
        assertEquals(string(toast), toast());
    }
}
