/*
 * Checks MyTaskActivity against what a user has done. USER first joins and favours the activity
 * "周末羽毛球" through TaskDetailActivity. The test then opens the screen in task mode (2) and activity
 * mode (1) and walks its published, joined and favourite lists, or their empty hints. Cancelling
 * the join from a detail opened via My Join empties the joined list. The second test makes sure a
 * destroyed MyTaskActivity does not reload on a "deleteTaskSuccess" event.
 */
package com.draviria.kiwi.tasks;

import static com.draviria.kiwi.tasks.PublishTaskTest.startMain;
import static com.draviria.kiwi.tasks.TaskDetailTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.draviria.kiwi.KiwiTestBase;
import com.draviria.kiwi.R;
import com.draviria.kiwi.activities.TaskDetailActivity;
import com.draviria.kiwi.activities.mine.MyTaskActivity;
import com.draviria.kiwi.models.Task;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.simple.eventbus.EventBus;

/** My published, joined and favourite tasks and activities. */
public class MyTaskTest extends KiwiTestBase {

    @Test
    public void myListsShowWhatIPublishedJoinedAndFavouredOrTheirEmptyHints() throws Exception {
        login(USER);
        // The activity tab must hold exactly one post before the post is opened.
        TaskDetailActivity detail = TaskDetailTest.open(startMain(), R.id.btnActivity, R.id.lvForActivity, 1, "周末羽毛球");
        // press waits until the detail reloads and the button text changes. After joining, the
        // button offers cancel_join.
        press(detail, R.id.btnJoin, R.string.cancel_join);
        press(detail, R.id.btnFavorite, R.string.task_detail_cancel_favorite);

        // Type 2 is the task list, whose title is my_task.
        MyTaskActivity tasks = mine(2);
        assertEquals(string(R.string.my_task), text(tasks, R.id.tvTitle));
        ListView published = (ListView) tasks.findViewById(R.id.lvForMyPublish);
        waitUntil(() -> published.getAdapter() != null);
        // USER published this task, so it is the first row of the published list.
        assertEquals("帮忙取快递", ((Task) published.getAdapter().getItem(0)).getTitle());
        clickItem(published, 0);
        // A row tapped in the published list opens the detail with intentFromMyPublish set.
        assertTrue(started(tasks).getBooleanExtra("intentFromMyPublish", false));
        click(tasks, R.id.btnMyJoin);
        // USER joined an activity, not a task, so the task-mode joined list is empty and its hint
        // names R.string.task.
        waitUntil(() -> emptyHint(tasks).equals(string(R.string.my_join_task_activity_null, string(R.string.task))));
        click(tasks, R.id.btnMyFavorite);
        waitUntil(() -> emptyHint(tasks).equals(string(R.string.my_favorite_task_activity_null, string(R.string.task))));

        MyTaskActivity activities = mine(1);
        // USER has published no activity, so activity mode first shows the empty published hint.
        waitUntil(() -> emptyHint(activities).equals(string(R.string.my_publish_task_activity_null, string(R.string.activity))));
        click(activities, R.id.btnMyJoin);
        ListView joined = (ListView) activities.findViewById(R.id.lvForMyJoin);
        waitUntil(() -> joined.getAdapter() != null);
        // While the joined list has rows, the empty hint is hidden.
        assertEquals(View.GONE, activities.findViewById(R.id.llForEmptyHintWrap).getVisibility());
        assertEquals("周末羽毛球", ((Task) joined.getAdapter().getItem(0)).getTitle());
        clickItem(joined, 0);
        Intent open = started(activities);
        assertEquals(TaskDetailActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("intentFromMyJoin", false));
        click(activities, R.id.btnMyFavorite);
        ListView favourite = (ListView) activities.findViewById(R.id.lvForMyFavorite);
        waitUntil(() -> favourite.getAdapter() != null);
        assertEquals("周末羽毛球", ((Task) favourite.getAdapter().getItem(0)).getTitle());

        // The detail is started from the intent captured above, so it opens as coming from My
        // Join.
        TaskDetailActivity left = start(TaskDetailActivity.class, open);
        waitUntil(() -> left.findViewById(R.id.llForBtnsWrap).getVisibility() == View.VISIBLE);
        // Pressing Join on an activity already joined cancels the join, and the button goes back
        // to join_activity.
        press(left, R.id.btnJoin, R.string.join_activity);
        click(activities, R.id.btnMyJoin); // asks again: none joined now
        waitUntil(() -> emptyHint(activities).equals(string(R.string.my_join_task_activity_null, string(R.string.activity))));
        // Once the joined list is empty, the screen leaves the list without an adapter.
        assertNull(joined.getAdapter());
    }

    @Test
    public void aClosedListNoLongerReloadsOnADeletion() throws Exception {
        login(ADMIN);
        // setup() takes the screen through create, start and resume, so its first load begins
        // here.
        ActivityController<MyTaskActivity> controller = Robolectric.buildActivity(MyTaskActivity.class,
                new Intent().putExtra("intentTaskOrActivityType", 1)).setup();
        // The first load completes here, so the loading view is already hidden before the event.
        settle();
        controller.pause().stop().destroy();
        EventBus.getDefault().post(new Task(), "deleteTaskSuccess");
        shadowOf(Looper.getMainLooper()).idle(); // a reload would show its loading view now
        // The loading view is still GONE, which shows the destroyed screen ignored the deletion.
        assertEquals(View.GONE, controller.get().findViewById(R.id.viewLoading).getVisibility());
    }

    /** MyTaskActivity as the Mine tab opens it. */
    private static MyTaskActivity mine(int type) {
        // Adds intentFromPersonProfile as true, as the Mine tab's entries do.
        return start(MyTaskActivity.class, new Intent().putExtra("intentTaskOrActivityType", type)
                .putExtra("intentFromPersonProfile", true));
    }

    private static String emptyHint(MyTaskActivity a) {
        // A hidden hint gives "". The waitUntil comparisons therefore hold only when the hint is
        // visible and shows the expected text.
        return a.findViewById(R.id.llForEmptyHintWrap).getVisibility() == View.VISIBLE ? text(a, R.id.tvEmptyHint) : "";
    }
}
