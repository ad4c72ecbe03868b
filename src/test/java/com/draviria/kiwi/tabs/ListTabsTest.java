/*
 * Robolectric tests run each scenario on both list tabs, the task tab and the activity tab, which
 * share one screen design; a Tab record supplies each tab's ids, post type and seeded post's tags.
 * The scenarios cover listing and pull-to-refresh, opening a post's detail, the login and identity
 * checks before publishing, the date-range menu, the filter screen's tags, and tabs destroyed
 * while a request or a filter event is still on its way. Posts are made through the app's HTTP
 * library with the current cookie store, and list rows are read by building each adapter view.
 */
package com.draviria.kiwi.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draviria.kiwi.KiwiTestBase;
import com.draviria.kiwi.R;
import com.draviria.kiwi.activities.FilterActivity;
import com.draviria.kiwi.activities.MainActivity;
import com.draviria.kiwi.activities.PublishTaskActivity;
import com.draviria.kiwi.activities.TaskDetailActivity;
import com.draviria.kiwi.activities.Users.LoginOrRegisterActivity;
import com.draviria.kiwi.application.KiwiPreference;
import com.draviria.kiwi.models.FilterTags;
import com.draviria.kiwi.models.Tag;
import com.draviria.kiwi.models.Task;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import kiwi.server.KiwiServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.simple.eventbus.EventBus;

/** The task tab (TaskFragment) and the activity tab (ActivityFragment): the same screen twice. */
public class ListTabsTest extends KiwiTestBase {

    /** What tells the two tabs apart: ids, post type, seeded post and its tags, another tag of the type. */
    private static final class Tab {
        final int type, button, list, ptr, publish, filter, tagId, publisherId, otherTagId;
        final String seeded;

        /**
         * tags must hold at least three values in the order tag, publisher, other tag; with fewer,
         * the constructor throws ArrayIndexOutOfBoundsException.
         */
        Tab(int type, int button, int list, int ptr, int publish, int filter, String seeded, int... tags) {
            this.type = type; this.button = button; this.list = list; this.ptr = ptr;
            this.publish = publish; this.filter = filter; this.seeded = seeded;
            tagId = tags[0]; publisherId = tags[1]; otherTagId = tags[2];
        }
    }

    /**
     * Type 2 with tag 11 and publisher 21 matches the seeded task; 12 is another task tag.
     */
    private static final Tab TASKS = new Tab(2, R.id.btnTask, R.id.lvForTask, R.id.ptrForTask,
            R.id.ivTopButtonForPublish, R.id.ibtnTopButtonForFilter, "帮忙取快递", 11, 21, 12);
    /**
     * Type 1 with tag 1 and publisher 23 matches the seeded activity; 2 is another activity tag.
     */
    private static final Tab ACTIVITIES = new Tab(1, R.id.btnActivity, R.id.lvForActivity, R.id.ptrForActivity,
            R.id.btnPublishInActivity, R.id.tvFilterInActivity, "周末羽毛球", 1, 23, 2);
    private static final Tab[] TABS = {TASKS, ACTIVITIES};

    @Test
    public void taskTabListsTasksRefreshesOnPullAndOpensTheDetail() throws Exception {
        listsRefreshesOnPullAndOpensTheDetail(TASKS);
    }

    @Test
    public void activityTabListsActivitiesRefreshesOnPullAndOpensTheDetail() throws Exception {
        listsRefreshesOnPullAndOpensTheDetail(ACTIVITIES);
    }

    private void listsRefreshesOnPullAndOpensTheDetail(Tab tab) throws Exception {
        MainActivity main = start(MainActivity.class);
        click(main, tab.button);
        ListView list = shown(main, tab);
        // Before the login below, the tab lists only its own seeded post.
        assertEquals(Arrays.asList(tab.seeded), titles(list));   // only its own type

        login(ADMIN);
        // The new post lies two days ahead, with another tag and publisher 22.
        createPost(tab, "新发布", at(2, 0), tab.otherTagId, 22);
        pull(main.findViewById(tab.ptr));
        waitUntil(() -> !refreshing(main, tab));
        assertEquals(Arrays.asList("新发布", tab.seeded), titles(list));   // nearest first

        // drain calls started until it returns null, so the started call below sees only the
        // intent from this click.
        drain(main);
        // getView builds row 0 straight from the adapter, so the click needs no layout of the
        // list.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent detail = started(main);
        assertEquals(TaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("新发布", ((Task) detail.getSerializableExtra("intentTask")).getTitle());
    }

    @Test
    public void publishNeedsLoginAndAPassedIdentity() throws Exception {
        MainActivity main = start(MainActivity.class);
        for (Tab tab : TABS) {
            click(main, tab.button);
            shown(main, tab);
            drain(main);
            // While logged out, each tab's publish button opens the login or register screen
            // instead.
            click(main, tab.publish);
            assertEquals(LoginOrRegisterActivity.class.getName(), started(main).getComponent().getClassName());
        }

        login(USER);   // identity never submitted: -1
        publishRefused(main, R.string.can_not_publish_unsubmit);

        // Submitting an identity with a card photo puts the user's status at 0, which relogin
        // waits for below.
        assertTrue(post("user/identity-update", "identity_name", "小明", "identity_no", "110101199001010022",
                "identity_type", 1, "identity_photo", File.createTempFile("card", ".jpg")).contains("\"success\":true"));
        relogin(USER, 0);
        publishRefused(main, R.string.can_not_publish_wait);

        // A review result of 2 refuses the identity, and the next login reports that status.
        KiwiServer.reviewIdentity(app.currentUser.getId(), 2);
        relogin(USER, 2);
        publishRefused(main, R.string.can_not_publish_unpass);

        // The admin's status 1 lets both tabs open the publish screen, and each passes its own
        // post type.
        relogin(ADMIN, 1);
        for (Tab tab : TABS) {
            drain(main);
            click(main, tab.publish);
            Intent publish = started(main);
            assertEquals(PublishTaskActivity.class.getName(), publish.getComponent().getClassName());
            assertEquals(tab.type, publish.getIntExtra("intentPublishType", 0));
        }
    }

    @Test
    public void eachDateRangeRowFiltersTheList() throws Exception {
        login(ADMIN);
        List<String> mine = Arrays.asList("今天", "明天", "二十天后");
        for (Tab tab : TABS) {   // a task counts by its end, an activity by its start
            // at(0, 1) is today at 00:01, at(1, 720) is tomorrow at noon, and at(20, 720) is noon
            // twenty days on.
            createPost(tab, "今天", at(0, 1), tab.tagId, tab.publisherId);
            createPost(tab, "明天", at(1, 12 * 60), tab.tagId, tab.publisherId);
            createPost(tab, "二十天后", at(20, 12 * 60), tab.tagId, tab.publisherId);
        }
        String[][] expected = {   // nearest first, then newest first
                {"二十天后", "明天", "今天"},   // row 0: all
                {"今天"},                      // today
                {"明天"},                      // tomorrow
                {"明天", "今天"},              // within a week
                {"二十天后", "明天", "今天"}};  // within a month

        MainActivity main = start(MainActivity.class);
        for (Tab tab : TABS) {
            click(main, tab.button);
            ListView list = shown(main, tab);
            // Row 0 comes last so the tab ends unfiltered, and each pick differs from the one
            // before it, so every pick changes the list.
            for (int row : new int[]{1, 2, 3, 4, 0}) {
                pickDateRange(main, tab, row);
                waitUntil(() -> !refreshing(main, tab));
                List<String> shownMine = titles(list);
                // retainAll keeps only this test's titles, in list order, and drops the seeded
                // posts.
                shownMine.retainAll(mine);
                assertEquals("type " + tab.type + " row " + row, Arrays.asList(expected[row]), shownMine);
            }
        }
    }

    @Test
    public void chosenFilterTagsNarrowTheList() throws Exception {
        login(ADMIN);
        for (Tab tab : TABS) {
            // Each new post differs from the seeded one only in its tag or only in its publisher,
            // so both choices are needed to leave the seeded post alone.
            createPost(tab, "别的标签", at(2, 0), tab.otherTagId, tab.publisherId);
            createPost(tab, "别的发布者", at(2, 0), tab.tagId, 22);
        }
        MainActivity main = start(MainActivity.class);
        // The filter screen is opened only after all three tag lists are stored.
        waitUntil(() -> KiwiPreference.getTaskTagsPref(app).length() > 0
                && KiwiPreference.getActivityTagsPref(app).length() > 0
                && KiwiPreference.getPublisherTagsPref(app).length() > 0);
        for (Tab tab : TABS) {
            click(main, tab.button);
            ListView list = shown(main, tab);
            assertEquals(3, titles(list).size());
            drain(main);
            click(main, tab.filter);
            // The intent that the filter button started is used to start the filter screen itself.
            FilterActivity filter = start(FilterActivity.class, started(main));
            choose(filter, R.id.gvForTags, tab.tagId);
            choose(filter, R.id.gvForPublishers, tab.publisherId);
            // tvRight confirms the choices.
            click(filter, R.id.tvRight);
            waitUntil(() -> !refreshing(main, tab));
            assertEquals(Arrays.asList(tab.seeded), titles(list));
        }
    }

    @Test
    public void tabsLeftBeforeTheirAnswerLetItGo() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        for (Tab tab : TABS) {
            click(controller.get(), tab.button);
            // Running pending transactions creates the tab's fragment at once, before the next tab
            // is clicked or the activity is destroyed.
            controller.get().getSupportFragmentManager().executePendingTransactions(); // it asks
        }
        controller.pause().stop().destroy();
        settle(); // the answers reach tabs that have gone, and nothing fails
    }

    @Test
    public void closedTabsNoLongerSearchOnAChosenFilter() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        List<ViewGroup> ptrs = new ArrayList<>();
        for (Tab tab : TABS) {
            click(controller.get(), tab.button);
            shown(controller.get(), tab);
            // The refresh layouts are kept before destroy so that their indicators can be checked
            // afterwards.
            ptrs.add(controller.get().findViewById(tab.ptr));
        }
        controller.pause().stop().destroy();
        // Both filter tags are posted after destroy; no indicator may show afterwards, so neither
        // closed tab may start a search.
        EventBus.getDefault().post(new FilterTags(), "chooseFilterTaskTag");
        EventBus.getDefault().post(new FilterTags(), "chooseFilterActivityTag");
        settle();
        for (ViewGroup ptr : ptrs) assertFalse(refreshing(ptr));
    }

    // ---- helpers ----

    private void publishRefused(MainActivity main, int toastId) {
        for (Tab tab : TABS) {
            drain(main);
            click(main, tab.publish);
            assertEquals(string(toastId), toast());
            // A refusal only shows the toast and starts nothing.
            assertEquals(null, started(main));
        }
    }

    /** Logs in again (already logged in) and waits for the new login's identity status. */
    private void relogin(String mobile, int status) throws Exception {
        login(mobile);
        // The mobile is checked as well, so a previous user who has the same status cannot end the
        // wait early.
        waitUntil(() -> app.currentUser.getMobile().equals(mobile) && app.currentUser.getIdentity_status() == status);
    }

    /** Waits for the tab's answer and gives back its list. */
    private static ListView shown(MainActivity main, Tab tab) throws Exception {
        // The list view is null until the tab's fragment view exists, and a visible indicator
        // means the tab's search has not answered yet.
        waitUntil(() -> main.findViewById(tab.list) != null && !refreshing(main, tab));
        return main.findViewById(tab.list);
    }

    /** Whether the tab's pull-to-refresh indicator shows (a search is under way). */
    private static boolean refreshing(MainActivity main, Tab tab) {
        return refreshing((ViewGroup) main.findViewById(tab.ptr));
    }

    /**
     * Only direct children are searched and the first ProgressBar decides; a layout without one
     * counts as not refreshing.
     */
    private static boolean refreshing(ViewGroup ptr) {
        for (int i = 0; i < ptr.getChildCount(); i++)
            if (ptr.getChildAt(i) instanceof ProgressBar)
                return ptr.getChildAt(i).getVisibility() == View.VISIBLE;
        return false;
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        // Rows are built with no view to reuse, so each title comes from a fresh view; a list
        // without an adapter gives an empty list.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tvTitle))
                    .getText().toString());
        return titles;
    }

    private static void drain(MainActivity main) {
        while (started(main) != null) ;
    }

    /** Opens the tab's date-range menu and taps one of its rows. */
    private static void pickDateRange(MainActivity main, Tab tab, int row) {
        // The date-range menu sits beside the refresh layout under the same parent, and its first
        // child is the header that opens the popup of rows.
        View root = (View) main.findViewById(tab.ptr).getParent();
        ((ViewGroup) root.findViewById(R.id.ddMenu)).getChildAt(0).performClick();
        // The rows are the content of the latest popup window the application has shown.
        ListView rows = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
    }

    private static void choose(FilterActivity filter, int gridId, int tagId) {
        AdapterView<?> grid = filter.findViewById(gridId);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            // Cells are matched by the Tag object stored as the view's tag, so the tag id picks
            // the cell, not the name shown.
            if (((Tag) cell.getTag()).getId() == tagId) {
                grid.performItemClick(cell, i, 0);
                return;
            }
        }
        throw new AssertionError("no tag " + tagId);
    }

    /** Today's midnight plus days and minutes, as the server writes times. */
    private static String at(int days, int minutes) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        // Minutes above 59 roll over into hours because Calendar is lenient by default, so 720
        // minutes gives 12:00.
        c.set(Calendar.MINUTE, minutes);
        c.set(Calendar.SECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, days);
        // Milliseconds keep their current value, but the pattern leaves them out.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(c.getTime());
    }

    /** A post by the logged-in user at the device's position: a task ending, or an activity starting, at time. */
    private void createPost(Tab tab, String title, String time, int tagId, int publishId) throws Exception {
        // Every post sits at 39.9087, 116.3975; time is sent as endtime, and also as starttime
        // when the type is not 2.
        assertTrue(post("post/create", "type", tab.type, "title", title, "content", title, "location", "天安门",
                "latitude", 39.9087, "longitude", 116.3975, "tag_id", tagId, "publish_id", publishId,
                "max_people", 5, tab.type == 2 ? "endtime" : "starttime", time, "endtime", time)
                .contains("\"success\":true"));
    }

    /** A request in the logged-in user's session, through the app's HTTP library: name, value, ... */
    private String post(String path, Object... params) throws Exception {
        RequestParams p = new RequestParams();
        // params alternate name and value; a File value is sent as a file part and any other value
        // as its string form.
        for (int i = 0; i < params.length; i += 2) {
            if (params[i + 1] instanceof File) p.addBodyParameter((String) params[i], (File) params[i + 1]);
            else p.addBodyParameter((String) params[i], "" + params[i + 1]);
        }
        // The one-element array lets the callback hand back the answer that the wait polls.
        final String[] answer = new String[1];
        HttpUtils http = new HttpUtils();
        http.configCookieStore(app.cookieStore);
        http.send(HttpRequest.HttpMethod.POST, "http://server.example/api/" + path, p, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> info) {
                answer[0] = info.result;
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                // A failure fills the answer too, so the polled condition becomes true and the
                // caller's success check fails.
                answer[0] = "failure: " + msg;
            }
        });
        waitUntil(() -> answer[0] != null);
        return answer[0];
    }
}
