/*
 * Drives TaskDetailActivity for a post opened from MainActivity's lists. press toggles join and
 * favourite and waits for the reloaded button text. The tests also cover a publisher deleting a
 * post, which reloads every live list, and comments sent through CommentActivity, including after
 * the list failed to load. An expired post takes neither a join nor a comment. The helpers build
 * on PublishTaskTest's static ones.
 */
package com.draviria.kiwi.tasks;

import static com.draviria.kiwi.tasks.PublishTaskTest.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.draviria.kiwi.KiwiTestBase;
import com.draviria.kiwi.R;
import com.draviria.kiwi.activities.*;
import com.draviria.kiwi.activities.mine.FriendDetailActivity;
import com.draviria.kiwi.activities.mine.MyTaskActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The detail of a task or activity and its comments. */
@Config(shadows = PublishTaskTest.Places.class)
public class TaskDetailTest extends KiwiTestBase {

    @Test
    public void aUserJoinsAndFavouritesThenCancelsAndOpensJoinersCommentsAndMap() throws Exception {
        login(USER);
        TaskDetailActivity detail = open(startMain(), R.id.btnActivity, R.id.lvForActivity, 1, "周末羽毛球");
        assertEquals("北京市东城区体育馆", text(detail, R.id.tvAddress));
        // The activity's people limit is 10.
        assertEquals(string(R.string.task_detail_number_limit, 10), text(detail, R.id.tvActivityNumberLimit));
        // USER did not publish this activity, so Delete is hidden. For the publisher, ADMIN, it is
        // Join that is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.btnDelete).getVisibility());
        assertEquals(string(R.string.join_activity), text(detail, R.id.btnJoin));
        GridView joiners = (GridView) detail.findViewById(R.id.gvJoiner);
        press(detail, R.id.btnJoin, R.string.cancel_join);
        assertEquals(string(R.string.join_task_success), toast());
        // After joining, USER is the first joiner. Tapping that joiner opens their profile, which
        // shows 小明.
        clickItem(joiners, 0);
        FriendDetailActivity joiner = start(FriendDetailActivity.class, started(detail));
        waitUntil(() -> text(joiner, R.id.tvNickname).equals("小明"));
        press(detail, R.id.btnJoin, R.string.join_activity);
        assertEquals(string(R.string.cancel_joined_success), toast());
        // Cancelling the join empties the joiners grid.
        assertEquals(0, joiners.getAdapter().getCount());
        press(detail, R.id.btnFavorite, R.string.task_detail_cancel_favorite);
        // Favouriting twice returns the button to its first text.
        press(detail, R.id.btnFavorite, R.string.favorite);

        click(detail, R.id.btnComment);
        Intent comments = started(detail);
        // The default of true means only an extra set to false passes, so a post that has not
        // expired must say so.
        assertFalse(comments.getBooleanExtra("intentHasExpired", true));
        assertTrue(comments.getIntExtra("intentTaskId", 0) > 0);
        click(detail, R.id.sdvMap);
        TaskMapDetailActivity map = start(TaskMapDetailActivity.class, started(detail));
        click(map, R.id.btnNavi);
        Intent navigation = started(map);
        assertEquals(Intent.ACTION_VIEW, navigation.getAction());
        // The geo URI uses latitude 39.91 and longitude 116.40, and the double prints as 116.4.
        assertEquals("geo:39.91,116.4", navigation.getDataString());
    }

    @Test
    public void thePublisherDeletesItAndTheListsDropIt() throws Exception {
        login(ADMIN);
        // MyTaskActivity is started first, in activity mode, so it is alive when the delete event
        // is posted.
        MyTaskActivity mine = start(MyTaskActivity.class, new Intent().putExtra("intentTaskOrActivityType", 1));
        ListView published = (ListView) mine.findViewById(R.id.lvForMyPublish);
        waitUntil(() -> published.getAdapter() != null);
        MainActivity main = startMain();
        TaskDetailActivity detail = open(main, R.id.btnActivity, R.id.lvForActivity, 1, "周末羽毛球");
        // For the publisher, Join is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.btnJoin).getVisibility());
        click(detail, R.id.btnDelete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete dialog is confirmed through its positive button, and the detail then closes.
        waitUntil(detail::isFinishing);
        assertEquals(string(R.string.delete_task_success), toast());
        ListView activities = (ListView) main.findViewById(R.id.lvForActivity);
        waitUntil(() -> activities.getAdapter().getCount() == 0); // "deleteTaskSuccess" reloaded the lists
        waitUntil(() -> mine.findViewById(R.id.llForEmptyHintWrap).getVisibility() == View.VISIBLE);
        // An emptied list may have no adapter at all, as in MyTaskTest, so either case passes.
        assertTrue(published.getAdapter() == null || published.getAdapter().getCount() == 0);
    }

    @Test
    public void aCommentIsSentAndKeptWhileAnEmptyOneIsRefused() throws Exception {
        login(USER);
        TaskDetailActivity detail = open(startMain(), R.id.btnActivity, R.id.lvForActivity, 1, "周末羽毛球");
        click(detail, R.id.btnComment);
        Intent intent = started(detail);
        CommentActivity comments = start(CommentActivity.class, intent);
        // Waits for the comment list to load empty. The header then reads a count of 0.
        ListView list = comments(comments, 0);
        assertEquals(string(R.string.comment_number, 0), text(comments, R.id.tvRight));
        click(comments, R.id.btnPublishComment);
        // An empty comment is refused with message_null and nothing is sent.
        assertEquals(string(R.string.message_null), toast());
        type(comments, R.id.etComment, "几点开始？");
        click(comments, R.id.btnPublishComment);
        waitUntil(() -> text(comments, R.id.etComment).isEmpty()); // emptied once sent
        assertEquals(string(R.string.comment_send_success), toast());
        assertEquals(string(R.string.comment_number, 1), text(comments, R.id.tvRight));
        // row builds the first row from the adapter, so no layout pass is needed.
        assertEquals("几点开始？", row(list, R.id.tvComment));

        // A fresh CommentActivity from the same intent loads the comment back from the server,
        // with its author.
        ListView kept = comments(start(CommentActivity.class, intent), 1);
        assertEquals("几点开始？", row(kept, R.id.tvComment));
        assertEquals("小明", row(kept, R.id.tvUsername));
    }

    @Test
    public void aCommentSentWhenTheListCouldNotLoadIsShown() throws Exception {
        login(USER);
        TaskDetailActivity detail = open(startMain(), R.id.btnActivity, R.id.lvForActivity, 1, "周末羽毛球");
        click(detail, R.id.btnComment);
        // The network is off only while the screen starts, so its first load fails, then it comes
        // back before sending.
        network(false);
        CommentActivity comments = start(CommentActivity.class, started(detail));
        network(true);
        type(comments, R.id.etComment, "几点开始？");
        click(comments, R.id.btnPublishComment);
        // Even though the first load failed, the list shows the sent comment.
        ListView list = comments(comments, 1);
        assertEquals(string(R.string.comment_send_success), toast());
        assertEquals("几点开始？", row(list, R.id.tvComment));
    }

    @Test
    public void anExpiredPostCanBeNeitherJoinedNorCommented() throws Exception {
        login(ADMIN);
        MainActivity main = startMain();
        tab(main, R.id.btnTask, R.id.lvForTask, 1);
        click(main, R.id.ivTopButtonForPublish);
        PublishTaskActivity publish = start(PublishTaskActivity.class, started(main));
        // An end time two hours in the past is accepted at publishing, which is how the expired
        // post is made.
        fillTask(publish, "昨天的快递", inHours(-2));
        click(publish, R.id.btnPublish);
        waitUntil(publish::isFinishing);

        login(USER);
        // Switching users is asynchronous, so the test waits for the current user to become USER.
        waitUntil(() -> USER.equals(app.currentUser.getMobile()));
        TaskDetailActivity detail = open(main, R.id.btnTask, R.id.lvForTask, 2, "昨天的快递");
        assertEquals(string(R.string.has_expired), text(detail, R.id.btnJoin));
        // The Join button is disabled, yet the click below still gets the has_expired toast.
        assertFalse(detail.findViewById(R.id.btnJoin).isEnabled());
        click(detail, R.id.btnJoin);
        assertEquals(string(R.string.has_expired), toast());
        click(detail, R.id.btnComment);
        CommentActivity comments = start(CommentActivity.class, started(detail));
        // On an expired post the comment screen hides its send box.
        assertEquals(View.GONE, comments.findViewById(R.id.llForSendWrap).getVisibility());
    }

    /** Taps the post with that title in a tab's list; waits for its detail and buttons. */
    static TaskDetailActivity open(MainActivity main, int tab, int list, int count, String title) throws Exception {
        ListView posts = tab(main, tab, list, count);
        clickItem(posts, find(posts, title));
        TaskDetailActivity detail = start(TaskDetailActivity.class, started(main));
        // The button bar shows once the detail has loaded, so callers can read the buttons
        // straight away.
        waitUntil(() -> detail.findViewById(R.id.llForBtnsWrap).getVisibility() == View.VISIBLE);
        return detail;
    }

    /** Clicks a button and waits for the detail, loaded again, to give it that text. */
    static void press(TaskDetailActivity detail, int button, int text) throws Exception {
        String was = text(detail, button);
        click(detail, button);
        // The old text is kept so the wait ends on any change. The assertion then requires the
        // exact new text.
        waitUntil(() -> !text(detail, button).equals(was));
        assertEquals(string(text), text(detail, button));
    }

    private static ListView comments(CommentActivity comments, int count) throws Exception {
        ListView list = (ListView) comments.findViewById(R.id.lvForComments);
        // The list must hold exactly count comments. A different count keeps waiting.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    private static String row(ListView list, int id) {
        // Builds row 0 straight from the adapter and reads one TextView from it.
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(id)).getText().toString();
    }
}
