/*
 * Checks that a notice produced by an identity review appears in the notification list and opens
 * in the detail screen with its title and content. The review for the logged-in operator is made
 * directly on the test server. The list is then polled until its single row arrives, and that row
 * is clicked.
 */
package com.draviria.kiwi.me;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.draviria.kiwi.KiwiTestBase;
import com.draviria.kiwi.R;
import com.draviria.kiwi.activities.mine.MessageNotifyActivity;
import com.draviria.kiwi.activities.mine.NotifyDetailActivity;

import kiwi.server.KiwiServer;

import org.junit.Test;

public class NotifyDetailActivityTest extends KiwiTestBase {

    @Test
    public void aNoticeOpensWithItsTitleAndText() throws Exception {
        login(ADMIN);
        KiwiServer.reviewIdentity(app.currentUser.getId(), 1); // the operator's review sends a notice
        MessageNotifyActivity list = start(MessageNotifyActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.smlNotifications);
        // The list loads asynchronously; waiting for exactly one row also makes position 0 the
        // review notice.
        waitUntil(() -> rows.getAdapter().getCount() == 1);
        rows.performItemClick(null, 0, 0);
        NotifyDetailActivity detail = start(NotifyDetailActivity.class, started(list));
        assertEquals(string(R.string.notify_detail), text(detail, R.id.tvTitle));
        assertEquals("实名认证", text(detail, R.id.tvNotifyTitle));
        assertEquals("你的实名认证已通过", text(detail, R.id.tvNotifyContent));
    }
}
