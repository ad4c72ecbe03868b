/*
 * Tests the notification list against the test server and the local database. Users are switched
 * by logging in, so one account sends messages, friend requests or invitations and another reads
 * them. The list merges saved rows with fetched ones, and each type opens its own screen when
 * tapped. Deleting a row or clearing all also empties the local copy. The unread mark on the Mine
 * tab and the clearUnreadTag event follow the last unread row. The helpers at the end read rows
 * from the adapter, tap a row by type and drive the swipe menu with real touch events.
 */
package com.draviria.kiwi.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.draviria.kiwi.KiwiTestBase;
import com.draviria.kiwi.R;
import com.draviria.kiwi.activities.AddFriendActivity;
import com.draviria.kiwi.activities.MainActivity;
import com.draviria.kiwi.activities.TaskDetailActivity;
import com.draviria.kiwi.activities.mine.FriendDetailActivity;
import com.draviria.kiwi.activities.mine.MessageNotifyActivity;
import com.draviria.kiwi.activities.mine.MyFriendActivity;
import com.draviria.kiwi.activities.mine.MyTaskActivity;
import com.draviria.kiwi.activities.mine.NotifyDetailActivity;
import com.draviria.kiwi.activities.mine.SingleChatActivity;
import com.draviria.kiwi.models.Friend;
import com.draviria.kiwi.models.Notification;
import com.draviria.kiwi.models.Task;
import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;

import java.util.ArrayList;
import java.util.List;

import kiwi.server.KiwiServer;

import org.junit.Test;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MessageNotifyActivityTest extends KiwiTestBase {

    /**
     * Payloads of clearUnreadTag events, collected only while this test object is registered on
     * the event bus.
     */
    private final List<Object> cleared = new ArrayList<Object>();

    @Subscriber(tag = "clearUnreadTag")
    private void clearUnread(Object o) {
        cleared.add(o);
    }

    @Test
    public void listsSavedAndNewNotificationsAndTheMarkGoesWhenAllAreRead() throws Exception {
        // Leaves ADMIN logged in, so the next line switches to USER.
        int adminId = idOf(ADMIN);
        login(USER);
        sendMessage(adminId, "周末一起打球吗");
        login(ADMIN);
        MainActivity main = start(MainActivity.class);
        // The user's message is now unread for ADMIN.
        waitUntil(() -> app.getHasUnreadMessage()); // fetched into the local database
        click(main, R.id.btnMine);
        // Runs the main-thread work the tab switch posted, so the mark's state is current.
        shadowOf(Looper.getMainLooper()).idle();
        View mark = main.findViewById(R.id.sdvHasMessageTag);
        assertEquals(View.VISIBLE, mark.getVisibility());
        assertEquals(R.drawable.main_btn_mine_has_msg, mineIcon(main));

        KiwiServer.reviewIdentity(adminId, 1); // a new one waits on the server
        // started(main) is read until it gives null, so the intent taken below is the one this
        // click makes.
        while (started(main) != null) { }
        click(main, R.id.btnMessageNotify);
        MessageNotifyActivity screen = start(MessageNotifyActivity.class, started(main));
        // The saved message and the notice fetched from the server.
        waitUntil(() -> rows(screen).size() == 2);
        assertEquals(NotifyDetailActivity.class.getName(), tap(screen, 3).getComponent().getClassName());
        assertEquals(View.VISIBLE, mark.getVisibility()); // the message is still unread
        assertEquals(SingleChatActivity.class.getName(), tap(screen, 4).getComponent().getClassName());
        // Reading the message, the last unread row, hides the mark and restores the plain icon.
        assertEquals(View.GONE, mark.getVisibility());
        assertEquals(R.drawable.main_btn_mine, mineIcon(main));

        MainActivity later = start(MainActivity.class); // as after turning the phone
        click(later, R.id.btnMine);
        shadowOf(Looper.getMainLooper()).idle();
        // Still hidden, so the read state outlived the activity.
        assertEquals(View.GONE, later.findViewById(R.id.sdvHasMessageTag).getVisibility());
    }

    @Test
    public void eachTypeOpensItsScreenWithWhatItNeeds() throws Exception {
        int adminId = idOf(ADMIN);
        login(USER);
        // Built from JSON with just the id; nothing else is set.
        Friend admin = new Gson().fromJson("{\"id\":" + adminId + "}", Friend.class);
        AddFriendActivity apply = start(AddFriendActivity.class,
                new Intent(app, AddFriendActivity.class).putExtra("intentFriend", admin));
        // tvRight sends the friend request.
        click(apply, R.id.tvRight);
        waitUntil(() -> string(R.string.friend_validate_send_success).equals(toast()));
        sendMessage(adminId, "在吗");

        login(ADMIN);
        MessageNotifyActivity screen = start(MessageNotifyActivity.class);
        // A friend request (type 1) and a message (type 4).
        waitUntil(() -> rows(screen).size() == 2);
        // 1 friend request: approved from the screen it opens
        FriendDetailActivity request = start(FriendDetailActivity.class, tap(screen, 1));
        waitUntil(() -> "小明".equals(text(request, R.id.tvNickname)));
        click(request, R.id.btnApprove);
        waitUntil(() -> string(R.string.notify_have_agree_apply).equals(text(request, R.id.tvOperateResult)));
        // 4 message: the conversation with its sender
        SingleChatActivity chat = start(SingleChatActivity.class, tap(screen, 4));
        waitUntil(() -> count(chat, R.id.lvForMessages) == 1);
        // (3 and 5, notices: NotifyDetailActivityTest)
        // 2 task: the admin, now a friend, invites to the activity; the invited one opens it
        MyTaskActivity mine = start(MyTaskActivity.class,
                new Intent(app, MyTaskActivity.class).putExtra("intentTaskOrActivityType", 1));
        // Type 1 lists ADMIN's own published activities; exactly one row is expected.
        waitUntil(() -> count(mine, R.id.lvForMyPublish) == 1);
        // The adapter's first item is the task whose id the invite screen needs.
        Task task = (Task) ((ListView) mine.findViewById(R.id.lvForMyPublish)).getAdapter().getItem(0);
        MyFriendActivity friends = start(MyFriendActivity.class, new Intent(app, MyFriendActivity.class)
                .putExtra("intentInviteFriendMode", true).putExtra("intentTaskId", task.getId()));
        waitUntil(() -> count(friends, R.id.lvForFriend) == 1);
        ListView list = (ListView) friends.findViewById(R.id.lvForFriend);
        // The adapter builds row 0's view here, so its invite button can be clicked without the
        // row being on screen.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btnInviteFriend).performClick();
        waitUntil(() -> string(R.string.invite_friend_success).equals(toast()));
        login(USER);
        MessageNotifyActivity invited = start(MessageNotifyActivity.class);
        // Other rows may be present too; only one of type 2 is waited for.
        waitUntil(() -> rows(invited).stream().anyMatch(n -> n.getType() == 2));
        TaskDetailActivity detail = start(TaskDetailActivity.class, tap(invited, 2));
        waitUntil(() -> "周末羽毛球".equals(text(detail, R.id.tvTaskTitle)));
    }

    @Test
    public void swipeDeletesClearAllEmptiesAndTheMarkGoesWithTheLastUnread() throws Exception {
        int adminId = idOf(ADMIN);
        login(USER);
        sendMessage(adminId, "第一条");
        sendMessage(adminId, "第二条");
        sendMessage(adminId, "第三条");
        login(ADMIN);
        EventBus.getDefault().register(this); // held weakly: the test itself subscribes
        MessageNotifyActivity screen = start(MessageNotifyActivity.class);
        waitUntil(() -> rows(screen).size() == 3);
        swipeAndDelete(screen, 0);
        assertEquals(2, rows(screen).size());
        screen.finish();

        MessageNotifyActivity again = start(MessageNotifyActivity.class);
        settle();
        assertEquals(2, rows(again).size()); // gone from the local database too
        ((ListView) again.findViewById(R.id.smlNotifications)).performItemClick(null, 0, 0);
        assertTrue(cleared.isEmpty()); // one is still unread
        // Deletes whichever of the two rows still shows is_read 0, the last unread one, which
        // posts the event once.
        swipeAndDelete(again, rows(again).get(0).getIs_read() == 0 ? 0 : 1);
        assertEquals(1, cleared.size());

        KiwiServer.reviewIdentity(adminId, 1); // not fetched yet: clear all removes it on the server too
        // tvRight is clear all.
        click(again, R.id.tvRight);
        waitUntil(() -> string(R.string.clean_notification_success).equals(toast()));
        assertEquals(0, rows(again).size());
        assertEquals(View.VISIBLE, again.findViewById(R.id.llForEmptyHintWrap).getVisibility());
        // Clear all posts the event again.
        assertEquals(2, cleared.size());
        MessageNotifyActivity later = start(MessageNotifyActivity.class);
        settle();
        // A new screen gets nothing back, neither locally nor from the server.
        assertEquals(0, rows(later).size());
    }

    @Test
    public void savedNotificationsStayUsableWhenTheServerRefusesNewOnes() throws Exception {
        // A read notice saved straight to the local database, with no server copy behind it.
        DbUtils.create(app).saveOrUpdate(new Gson().fromJson(
                "{id:1,type:3,title:'公告',notification:'明天停课',is_read:1}", Notification.class));
        MessageNotifyActivity screen = start(MessageNotifyActivity.class); // no login: the server refuses
        settle();
        // The tap passes the saved text on in the intent.
        assertEquals("明天停课", tap(screen, 3).getStringExtra("intentNotifyContent"));
    }

    /** Swipes the row left, as a finger does, and taps the delete button its menu shows. */
    private static void swipeAndDelete(MessageNotifyActivity screen, int position) {
        ListView list = (ListView) screen.findViewById(R.id.smlNotifications);
        // Only visible rows are children, so the child index is the position minus the first
        // visible one.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // Starts at the row's vertical middle near its right edge, then moves left to half and
        // then a third of that x.
        float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() * 0.9f;
        // All three events share one down time, spaced 50 ms apart.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x / 2, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x / 3, y, 0));
        ArrayList<View> found = new ArrayList<View>();
        // The delete button is found by its text within the row and must be visible after the
        // swipe.
        row.findViewsWithText(found, string(R.string.delete), View.FIND_VIEWS_WITH_TEXT);
        assertTrue(found.get(0).isShown());
        found.get(0).performClick();
        // Runs what the click posted before the caller checks the rows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int idOf(String mobile) throws Exception {
        // Leaves that mobile logged in; callers log in again as needed.
        login(mobile);
        return app.currentUser.getId();
    }

    private int mineIcon(MainActivity main) {
        // Index 1 of the compound drawables is the top one; the shadow gives the resource it was
        // made from.
        return shadowOf(((Button) main.findViewById(R.id.btnMine)).getCompoundDrawables()[1]).getCreatedFromResId();
    }

    private void sendMessage(int toUserId, String text) throws Exception {
        SingleChatActivity chat = start(SingleChatActivity.class,
                new Intent(app, SingleChatActivity.class).putExtra("intentFriendId", toUserId));
        waitUntil(() -> ((ListView) chat.findViewById(R.id.lvForMessages)).getAdapter() != null);
        type(chat, R.id.etMessage, text);
        click(chat, R.id.tvSend);
        waitUntil(() -> string(R.string.message_send_success).equals(toast()));
    }

    private static List<Notification> rows(MessageNotifyActivity screen) {
        ListView list = (ListView) screen.findViewById(R.id.smlNotifications);
        List<Notification> rows = new ArrayList<Notification>();
        // An unset adapter gives an empty list rather than a failure.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            rows.add((Notification) list.getAdapter().getItem(i));
        }
        return rows;
    }

    /** Taps the row of that type; returns the screen it opens. */
    private static Intent tap(MessageNotifyActivity screen, int type) {
        // Picks the first row of that type; if none is listed, the test fails.
        List<Notification> rows = rows(screen);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getType() == type) {
                ((ListView) screen.findViewById(R.id.smlNotifications)).performItemClick(null, i, 0);
                shadowOf(Looper.getMainLooper()).idle(); // the events it posts
                return started(screen);
            }
        }
        throw new AssertionError("no notification of type " + type);
    }

    private static int count(Activity a, int id) {
        ListView list = (ListView) a.findViewById(id);
        // Zero while the list has no adapter yet.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }
}
