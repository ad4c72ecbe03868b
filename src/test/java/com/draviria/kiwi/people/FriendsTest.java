/*
 * Drives friend flows between two accounts, USER and ADMIN, on the test server. It covers a
 * request sent from a number search, its approval or rejection from the notification, and the
 * friend list with its chat, profile and call actions. It also covers inviting a friend to a
 * published task and chat history in both directions. The step methods build on one another: apply
 * sends the request as USER, request logs in as ADMIN and returns the notification's intent, and
 * befriend chains both and approves. notification returns the intent its click started, so tests
 * can reopen the same screen later.
 */
package com.draviria.kiwi.people;

import static com.draviria.kiwi.people.UserSearchTest.results;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.draviria.kiwi.KiwiTestBase;
import com.draviria.kiwi.R;
import com.draviria.kiwi.activities.AddFriendActivity;
import com.draviria.kiwi.activities.SearchUserResultActivity;
import com.draviria.kiwi.activities.TaskDetailActivity;
import com.draviria.kiwi.activities.mine.*;
import com.draviria.kiwi.models.Friend;
import com.draviria.kiwi.models.Notification;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A user's profile and friend requests, the friend list, the chat. */
public class FriendsTest extends KiwiTestBase {

    @Test
    public void aRequestIsApprovedFromTheNotificationAndThenTheFriendCanBeMessagedAndDeleted() throws Exception {
        apply();
        Intent request = request();
        FriendDetailActivity detail = start(FriendDetailActivity.class, request);
        assertEquals(string(R.string.friend_apply), text(detail, R.id.tvTitle));
        click(detail, R.id.btnApprove);
        waitUntil(() -> text(detail, R.id.tvOperateResult).equals(string(R.string.notify_have_agree_apply)));
        assertEquals(string(R.string.friend_apply_success), toast());

        // Reopening from the same intent shows the stored outcome in place of the approve buttons.
        FriendDetailActivity again = start(FriendDetailActivity.class, request);
        assertEquals(View.GONE, again.findViewById(R.id.llForApproveWrap).getVisibility());
        assertEquals(string(R.string.notify_have_agree_apply), text(again, R.id.tvOperateResult));
        waitUntil(() -> text(again, R.id.tvEmail).equals("xiaoming@kiwi.example")); // a friend's is shown
        click(again, R.id.ivSendMsg);
        assertEquals("小明", started(again).getStringExtra("intentFriendUsername")); // to SingleChatActivity
        MyFriendActivity friends = start(MyFriendActivity.class);
        ListView list = (ListView) friends.findViewById(R.id.lvForFriend);
        // The friend list is loaded before the delete, so the later pull must reflect the removal.
        waitUntil(() -> list.getAdapter() != null);
        click(again, R.id.ivOperateFriend);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> string(R.string.friend_delete_success).equals(toast()));
        pull(friends.findViewById(R.id.ptrForFriend));
        waitUntil(() -> friends.findViewById(R.id.tvEmptyHint).getVisibility() == View.VISIBLE);
        assertTrue(list.getAdapter() == null || list.getAdapter().getCount() == 0); // the removed row is gone
    }

    @Test
    public void aRejectedRequestIsKeptAndTheEmailStaysMasked() throws Exception {
        apply();
        Intent request = request();
        FriendDetailActivity detail = start(FriendDetailActivity.class, request);
        click(detail, R.id.btnReject);
        waitUntil(() -> text(detail, R.id.tvOperateResult).equals(string(R.string.notify_have_reject_apply)));

        FriendDetailActivity again = start(FriendDetailActivity.class, request);
        assertEquals(View.GONE, again.findViewById(R.id.llForApproveWrap).getVisibility());
        assertEquals(string(R.string.notify_have_reject_apply), text(again, R.id.tvOperateResult));
        waitUntil(() -> text(again, R.id.tvNickname).equals("小明"));
        assertEquals("****@kiwi.example", text(again, R.id.tvEmail));
    }

    @Test
    public void theFriendListRefreshesOnPullAndOpensChatProfileAndCall() throws Exception {
        login(ADMIN);
        MyFriendActivity friends = start(MyFriendActivity.class);
        // The empty hint shows first, so it is the later pull that brings the new friend in.
        waitUntil(() -> friends.findViewById(R.id.tvEmptyHint).getVisibility() == View.VISIBLE);
        befriend();
        pull(friends.findViewById(R.id.ptrForFriend));
        ListView list = (ListView) friends.findViewById(R.id.lvForFriend);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(View.GONE, friends.findViewById(R.id.tvEmptyHint).getVisibility());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("小明", text(row, R.id.tvUsername));
        // A row click opens the chat; the head and call areas of the same row view lead elsewhere.
        clickItem(list, 0);
        assertEquals(SingleChatActivity.class.getName(), started(friends).getComponent().getClassName());
        row.findViewById(R.id.llForHeadWrap).performClick();
        // The profile tap passes the whole friend as a serializable extra, and its mobile
        // identifies USER.
        assertEquals(USER, ((Friend) started(friends).getSerializableExtra("intentFriend")).getMobile());
        row.findViewById(R.id.rlCallWrap).performClick();
        Intent call = started(friends);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + USER, call.getDataString());
    }

    @Test
    public void thePublisherInvitesAFriendWhoGetsTheTaskNotification() throws Exception {
        befriend();
        // With intentTaskOrActivityType 1 the screen fills the published list that the test reads.
        MyTaskActivity mine = start(MyTaskActivity.class, new Intent().putExtra("intentTaskOrActivityType", 1));
        ListView published = (ListView) mine.findViewById(R.id.lvForMyPublish);
        waitUntil(() -> published.getAdapter() != null);
        clickItem(published, 0);
        TaskDetailActivity task = start(TaskDetailActivity.class, started(mine));
        // Awaited because the task detail loads asynchronously.
        waitUntil(() -> task.findViewById(R.id.btnInvite).getVisibility() == View.VISIBLE);
        click(task, R.id.btnInvite);
        // Opened from a task, the friend list is in invite mode: no call area and an invite button
        // on each row.
        MyFriendActivity invite = start(MyFriendActivity.class, started(task));
        ListView list = (ListView) invite.findViewById(R.id.lvForFriend);
        waitUntil(() -> list.getAdapter() != null);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.rlCallWrap).getVisibility());
        assertEquals(string(R.string.invite), text(row, R.id.btnInviteFriend));
        row.findViewById(R.id.btnInviteFriend).performClick();
        waitUntil(() -> string(R.string.invite_friend_success).equals(toast()));
        // A freshly built row view reflects the adapter's updated state, which now reads as
        // invited.
        assertEquals(string(R.string.have_invite), text(list.getAdapter().getView(0, null, list), R.id.btnInviteFriend));

        login(USER);
        // The type-2 notification opens the task that USER was invited to.
        TaskDetailActivity invited = start(TaskDetailActivity.class, notification(2));
        waitUntil(() -> text(invited, R.id.tvTaskTitle).equals("周末羽毛球"));
    }

    @Test
    public void aChatKeepsItsHistoryBothWays() throws Exception {
        befriend();
        MyFriendActivity friends = start(MyFriendActivity.class);
        ListView list = (ListView) friends.findViewById(R.id.lvForFriend);
        waitUntil(() -> list.getAdapter() != null);
        clickItem(list, 0);
        Intent fromList = started(friends);
        SingleChatActivity chat = start(SingleChatActivity.class, fromList);
        // The history starts empty, so messages waits for zero rows.
        ListView messages = messages(chat, 0);
        click(chat, R.id.tvSend);
        // An empty message is refused with a toast.
        assertEquals(string(R.string.message_null), toast());
        send(chat, "周六打球吗");
        assertEquals("周六打球吗", text(messages.getAdapter().getView(0, null, messages), R.id.tvRightMessage));

        login(USER);
        // The other side opens the chat from its type-4 notification and sees the message on the
        // left, with no right bubble.
        SingleChatActivity reply = start(SingleChatActivity.class, notification(4));
        ListView history = messages(reply, 1);
        View first = history.getAdapter().getView(0, null, history);
        assertEquals("周六打球吗", text(first, R.id.tvLeftMessage));
        assertEquals(View.GONE, first.findViewById(R.id.tvRightMessage).getVisibility());
        send(reply, "好");

        login(ADMIN);
        // Reusing the intent from the list reopens the same chat as ADMIN: two rows, with the
        // reply second and on the left.
        ListView both = messages(start(SingleChatActivity.class, fromList), 2);
        assertEquals("好", text(both.getAdapter().getView(1, null, both), R.id.tvLeftMessage));
    }

    @Test
    public void aMessageSentWhenTheHistoryCouldNotLoadIsShown() throws Exception {
        befriend();
        MyFriendActivity friends = start(MyFriendActivity.class);
        ListView list = (ListView) friends.findViewById(R.id.lvForFriend);
        waitUntil(() -> list.getAdapter() != null);
        clickItem(list, 0);
        // The network is off only while the chat screen starts, so its history load fails but the
        // later send succeeds.
        network(false);
        SingleChatActivity chat = start(SingleChatActivity.class, started(friends));
        network(true);
        send(chat, "周六打球吗");
        // The sent message still shows as the single row even though no history was loaded.
        ListView messages = messages(chat, 1);
        assertEquals("周六打球吗", text(messages.getAdapter().getView(0, null, messages), R.id.tvRightMessage));
    }

    // ---- steps ----

    /** USER asks ADMIN, found by number, to be friends. */
    private void apply() throws Exception {
        login(USER);
        SearchUserResultActivity search = start(SearchUserResultActivity.class,
                new Intent(app, SearchUserResultActivity.class).putExtra("intentTagName", ADMIN));
        // results waits for the asynchronously filled list before row 0 is clicked.
        clickItem(results(search), 0);
        FriendDetailActivity admin = start(FriendDetailActivity.class, started(search));
        assertEquals("Kiwi官方", text(admin, R.id.tvNickname));
        // Seen by a non-friend, ADMIN's email is masked.
        assertEquals("****@kiwi.example", text(admin, R.id.tvEmail));
        click(admin, R.id.ivOperateFriend);
        AddFriendActivity add = start(AddFriendActivity.class, started(admin));
        // The note is prefilled with the sender's own nickname.
        assertEquals(string(R.string.frind_validate_i_am, "小明"), text(add, R.id.etNote));
        click(add, R.id.tvRight);
        waitUntil(add::isFinishing);
        assertEquals(string(R.string.friend_validate_send_success), toast());
    }

    /** ADMIN opens the friend request from the notifications. */
    private Intent request() throws Exception {
        login(ADMIN);
        Intent request = notification(1);
        FriendDetailActivity detail = start(FriendDetailActivity.class, request);
        waitUntil(() -> text(detail, R.id.tvNickname).equals("小明"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.llForApproveWrap).getVisibility());
        return request;
    }

    /** USER and ADMIN become friends; ADMIN stays logged in. */
    private void befriend() throws Exception {
        apply();
        FriendDetailActivity detail = start(FriendDetailActivity.class, request());
        click(detail, R.id.btnApprove);
        waitUntil(() -> string(R.string.friend_apply_success).equals(toast()));
    }

    /** Opens the notification list and taps the first notification of that type. */
    private Intent notification(int type) throws Exception {
        MessageNotifyActivity notify = start(MessageNotifyActivity.class);
        ListView list = (ListView) notify.findViewById(R.id.smlNotifications);
        // A one-element array lets the lambda record the index; the scan stops at the first match.
        int[] at = {-1};
        waitUntil(() -> {
            // Rescanned on each poll until a row of that type has loaded.
            for (int i = 0; i < list.getAdapter().getCount() && at[0] < 0; i++) {
                if (((Notification) list.getAdapter().getItem(i)).getType() == type) at[0] = i;
            }
            return at[0] >= 0;
        });
        clickItem(list, at[0]);
        return started(notify);
    }

    private static ListView messages(SingleChatActivity chat, int count) throws Exception {
        ListView list = (ListView) chat.findViewById(R.id.lvForMessages);
        // Waits for an exact count, so extra or missing rows keep the condition false.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    private static void send(SingleChatActivity chat, String message) throws Exception {
        type(chat, R.id.etMessage, message);
        click(chat, R.id.tvSend);
        waitUntil(() -> text(chat, R.id.etMessage).isEmpty()); // emptied once sent
        assertEquals(string(R.string.message_send_success), toast());
    }
}
