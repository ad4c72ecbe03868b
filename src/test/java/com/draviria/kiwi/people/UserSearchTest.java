/*
 * Covers the main screen's user search. One test picks a child tag under a parent tag in the
 * circle and checks the result row's highlighted tag, mutual-friend count and distance. Another
 * searches by phone number. openSearch waits for the tag grid to load before opening the search
 * panel. results, which the friends tests also use, waits for the result list's adapter. The
 * number test first registers a fresh account so that a user whose name is still the number
 * exists.
 */
package com.draviria.kiwi.people;

import static org.junit.Assert.*;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.draviria.kiwi.KiwiTestBase;
import com.draviria.kiwi.R;
import com.draviria.kiwi.activities.MainActivity;
import com.draviria.kiwi.activities.SearchUserResultActivity;
import com.draviria.kiwi.activities.Users.RegisterActivity;
import com.draviria.kiwi.models.Friend;

import kiwi.server.KiwiServer;

import org.junit.Test;

/** The user search of the main screen and its results. */
public class UserSearchTest extends KiwiTestBase {

    @Test
    public void aChildTagFindsUsersWithThatTagAndOpensOne() throws Exception {
        login(ADMIN);
        MainActivity main = openSearch();
        ViewGroup circle = (ViewGroup) main.findViewById(R.id.clForSearch);
        GridView grid = (GridView) main.findViewById(R.id.gvForUserTags);
        assertEquals(4, circle.getChildCount()); // "all" and the three parent tags
        circle.getChildAt(3).performClick();     // 运动(球类)
        // The chosen parent lists three child tags in the grid.
        assertEquals(3, grid.getAdapter().getCount());
        clickItem(grid, 0);                      // 篮球
        Intent next = started(main);
        // The result screen is asked for the chosen child tag by id, and choosing it also hides
        // the search panel.
        assertEquals(131, next.getIntExtra("intentTagId", 0));
        assertEquals(View.GONE, main.findViewById(R.id.rlTurntableWrap).getVisibility());

        SearchUserResultActivity result = start(SearchUserResultActivity.class, next);
        ListView list = results(result);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("小明", text(row, R.id.tvUsername));
        Spanned tags = (Spanned) ((TextView) row.findViewById(R.id.tvTags)).getText();
        // Only the tag that matches the search is coloured: exactly one span, covering that tag's
        // name.
        ForegroundColorSpan[] marked = tags.getSpans(0, tags.length(), ForegroundColorSpan.class);
        assertEquals(1, marked.length);
        assertEquals("篮球", tags.subSequence(tags.getSpanStart(marked[0]), tags.getSpanEnd(marked[0])).toString());
        assertEquals(string(R.string.same_friend_count, 0), text(row, R.id.tvSameFriendCount));
        // The distance is formatted with one decimal and the kilometre unit inside the far_from
        // string.
        assertEquals(string(R.string.far_from, "12.6" + string(R.string.kilometer)), text(row, R.id.tvDistance));
        clickItem(list, 0);
        assertEquals("小明", ((Friend) started(result).getSerializableExtra("intentFriend")).getUsername());
    }

    @Test
    public void aNumberSearchNeedsElevenDigitsMasksMobileNamesAndShowsTheEmptyHint() throws Exception {
        RegisterActivity r = start(RegisterActivity.class); // someone whose name is still the number
        type(r, R.id.etTel, "13900000003");
        click(r, R.id.tvGetVerifyCode);
        // The SMS code is read back from the test server once it has been sent.
        waitUntil(() -> KiwiServer.smsCode("13900000003") != null);
        type(r, R.id.etVerifyCode, KiwiServer.smsCode("13900000003"));
        type(r, R.id.etPwd, PASSWORD);
        click(r, R.id.btnRegister);
        waitUntil(() -> started(r) != null); // registered: on to LoginActivity
        login(ADMIN);
        MainActivity main = openSearch();
        EditText number = (EditText) main.findViewById(R.id.etSearchWithNumber);
        number.setText("1390000");
        // A seven-digit number is refused with a toast and starts no screen.
        pressEnter(number);
        assertEquals(string(R.string.tel_valid), toast());
        assertNull(started(main));
        number.setText("13900000003");
        pressEnter(number);
        Intent next = started(main);
        assertNull(started(main)); // one press, one result screen
        ListView list = results(start(SearchUserResultActivity.class, next));
        // A user named by number shows masked, with the middle four of the eleven digits replaced.
        assertEquals("139****0003", text(list.getAdapter().getView(0, null, list), R.id.tvUsername));

        // A number no one registered gives an empty result, which shows the empty hint.
        SearchUserResultActivity none = start(SearchUserResultActivity.class,
                new Intent(main, SearchUserResultActivity.class).putExtra("intentTagName", "13900000009"));
        waitUntil(() -> none.findViewById(R.id.llForEmptyHintWrap).getVisibility() == View.VISIBLE);
    }

    private MainActivity openSearch() throws Exception {
        MainActivity main = start(MainActivity.class);
        waitUntil(() -> ((GridView) main.findViewById(R.id.gvForUserTags)).getAdapter() != null);
        click(main, R.id.ivBtnSearch);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rlTurntableWrap).getVisibility());
        return main;
    }

    private static void pressEnter(View v) {
        // Both down and up are sent, as a real key press does.
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    static ListView results(SearchUserResultActivity result) throws Exception {
        ListView list = (ListView) result.findViewById(R.id.lvForResult);
        waitUntil(() -> list.getAdapter() != null);
        return list;
    }
}
