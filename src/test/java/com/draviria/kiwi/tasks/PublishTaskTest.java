/*
 * Drives PublishTaskActivity and its sub-screens (field editor, date-time picker, tag chooser,
 * address chooser) the way a user would. Each helper clicks a button on the publish screen and
 * starts the sub-screen from the intent that click launched. It then fills the sub-screen,
 * confirms, and idles the main looper so the choice reaches the publish screen. The tests cover
 * three cases: a task published and then found in the reloaded list; an activity refused one
 * missing item at a time, with a toast each time, until it is complete; and a destroyed publish
 * screen ignoring a later tag event. Places shadows Geocoder, so locating the device and searching
 * by keyword both return fixed addresses.
 */
package com.draviria.kiwi.tasks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.*;

import com.baidu.mapapi.map.MapView;
import com.draviria.kiwi.KiwiTestBase;
import com.draviria.kiwi.R;
import com.draviria.kiwi.activities.*;
import com.draviria.kiwi.application.KiwiPreference;
import com.draviria.kiwi.models.Tag;
import com.draviria.kiwi.models.Task;

import java.io.InputStream;
import java.net.URL;
import java.util.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.simple.eventbus.EventBus;

/** Publishing a task or an activity through the publish screen and its sub-screens. */
@Config(shadows = PublishTaskTest.Places.class)
public class PublishTaskTest extends KiwiTestBase {

    @Test
    public void aTaskFilledThroughItsScreensIsPublishedAndListed() throws Exception {
        login(ADMIN);
        MainActivity main = startMain();
        // Waiting for exactly one task first means a count of 2 later proves the list was
        // reloaded.
        ListView tasks = tab(main, R.id.btnTask, R.id.lvForTask, 1);
        click(main, R.id.ivTopButtonForPublish);
        // The publish screen is started from the intent that the top publish button launched.
        PublishTaskActivity publish = start(PublishTaskActivity.class, started(main));
        // An end time 48 hours ahead keeps the task open. TaskDetailTest uses -2 hours to get an
        // expired one.
        Calendar end = inHours(48);
        fillTask(publish, "修自行车", end);
        click(publish, R.id.btnPublish);
        waitUntil(publish::isFinishing);
        assertEquals(string(R.string.task_publish_success), toast());

        waitUntil(() -> tasks.getAdapter().getCount() == 2); // "publishSuccess" reloaded the list
        Task task = (Task) tasks.getAdapter().getItem(find(tasks, "修自行车"));
        // value(end) rounds the time to the minute, with seconds at 00, to match what the
        // date-time picker hands back.
        assertEquals(value(end), task.getEndtime());
        assertEquals(13, task.getTag_id());     // 维修
        assertEquals(21, task.getPublish_id()); // 个人
        // Searching "体育馆" matches WORLD[1] and WORLD[2], in that order. chooseAddress taps the
        // first match, so the task gets 东城区体育馆 at latitude 39.91.
        assertEquals("东城区体育馆", task.getLocation());
        assertEquals(39.91, task.getLatitude(), 1e-6);
    }

    @Test
    public void eachMissingItemOfAnActivityIsRefusedInTurn() throws Exception {
        login(ADMIN);
        MainActivity main = startMain();
        ListView activities = tab(main, R.id.btnActivity, R.id.lvForActivity, 1);
        click(main, R.id.btnPublishInActivity);
        PublishTaskActivity publish = start(PublishTaskActivity.class, started(main));
        // Each refused call taps Publish and expects one toast. The expected order is: cover,
        // title, end time, content, tag, location, people limit, publisher.
        refused(publish, R.string.activity_image_null);
        // These decoded bytes are kept so the test can compare them with what the server serves as
        // the cover at the end.
        byte[] cover = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", Base64.DEFAULT);
        pickPhoto(publish, R.id.btnChoosePhoto, cover); // a small PNG, cropped as it is
        pickPhotoCancellingTheCrop(publish, R.id.btnChoosePhoto); // the first cover stays
        refused(publish, R.string.task_title_null);
        editField(publish, R.id.btnEditTitle, "读书会");
        refused(publish, R.string.task_endtime_null);
        Calendar start = inHours(24);
        pickDateTime(publish, R.id.btnChooseActivityEndDateTime, inHours(26));
        // An end time alone is not enough for an activity. Until a start time is picked, the
        // end-time toast still shows.
        refused(publish, R.string.task_endtime_null); // the start time is needed too
        pickDateTime(publish, R.id.btnChooseActivityStartDateTime, start);
        refused(publish, R.string.task_content_null);
        editField(publish, R.id.btnEditIntroduction, "一起读《活着》");
        refused(publish, R.string.publish_tag_null);
        chooseTag(publish, R.id.btnChooseTag, 2);
        refused(publish, R.string.task_location_null);
        chooseAddress(publish, "体育馆");
        refused(publish, R.string.activity_max_people_less_1);
        click(publish, R.id.btnEditNumberLimit);
        PublishTaskEditFieldActivity limit = start(PublishTaskEditFieldActivity.class, started(publish));
        type(limit, R.id.etField, ""); // it shows the current limit, 0
        // An empty limit is refused with a toast, and the editor stays open.
        click(limit, R.id.tvRight);
        assertEquals(string(R.string.number_limit_null), toast());
        assertFalse(limit.isFinishing());
        type(limit, R.id.etField, "5");
        click(limit, R.id.tvRight);
        // Idling delivers the limit of 5 to the publish screen before the next refusal check.
        idle();
        refused(publish, R.string.task_publisher_null);
        chooseTag(publish, R.id.btnChoosePublisher, 1);

        click(publish, R.id.btnPublish);
        waitUntil(publish::isFinishing);
        // Like the task case, publishing reloads the activity list from one post to two.
        waitUntil(() -> activities.getAdapter().getCount() == 2);
        Task activity = (Task) activities.getAdapter().getItem(find(activities, "读书会"));
        assertEquals(value(start), activity.getStarttime());
        assertEquals(5, activity.getMax_people());
        assertEquals(3, activity.getTag_id());     // 讲座
        assertEquals(22, activity.getPublish_id()); // 社团
        // Fetches the stored cover from the server named by the api.server property. The one spare
        // byte in the buffer lets a longer body show up as a read count that does not match.
        try (InputStream in = new URL(System.getProperty("api.server") + "/" + activity.getCover()).openStream()) {
            byte[] served = new byte[cover.length + 1];
            assertEquals(cover.length, in.read(served));
            assertArrayEquals(cover, Arrays.copyOf(served, cover.length));
        }
    }

    @Test
    public void aClosedPublishScreenTakesNoLaterChoice() throws Exception {
        // No login is needed, because no choice made here is ever published.
        ActivityController<PublishTaskActivity> controller = Robolectric.buildActivity(PublishTaskActivity.class).setup();
        click(controller.get(), R.id.btnBack);
        controller.pause().stop().destroy();
        Tag tag = new Tag();
        tag.setName("维修");
        // The tag event arrives after destroy(), so tvTaskTag must stay empty.
        EventBus.getDefault().post(tag, "chooseTaskTag");
        idle();
        assertEquals("", text(controller.get(), R.id.tvTaskTag));
    }

    // ---- the screens, driven as a person does ----

    static MainActivity startMain() throws Exception {
        MainActivity main = start(MainActivity.class);
        // Holds the test until MainActivity has stored non-empty publisher, task and activity tag
        // lists in KiwiPreference.
        waitUntil(() -> KiwiPreference.getPublisherTagsPref(main).length() > 0
                && KiwiPreference.getTaskTagsPref(main).length() > 0
                && KiwiPreference.getActivityTagsPref(main).length() > 0);
        return main;
    }

    /** Opens a tab of the main screen and waits for its list to hold that many posts. */
    static ListView tab(MainActivity main, int tab, int list, int count) throws Exception {
        click(main, tab);
        // Waits until the list exists, has an adapter, and holds exactly count posts. Any other
        // count keeps it waiting.
        waitUntil(() -> {
            ListView l = (ListView) main.findViewById(list);
            return l != null && l.getAdapter() != null && l.getAdapter().getCount() == count;
        });
        // The list is looked up again because the lambda's local variable cannot be reached from
        // here.
        return (ListView) main.findViewById(list);
    }

    /** Title, end time, introduction, tag 维修, address 东城区体育馆, publisher 个人. */
    static void fillTask(PublishTaskActivity publish, String title, Calendar end) throws Exception {
        // Fills the fields in order: title, end time, introduction, tag at position 2, the 体育馆
        // address, and publisher at position 0.
        editField(publish, R.id.btnEditTitle, title);
        pickDateTime(publish, R.id.btnChooseTaskDateTime, end);
        editField(publish, R.id.btnEditIntroduction, "后轮漏气");
        chooseTag(publish, R.id.btnChooseTag, 2);
        chooseAddress(publish, "体育馆");
        chooseTag(publish, R.id.btnChoosePublisher, 0);
    }

    static void editField(PublishTaskActivity publish, int button, String text) {
        click(publish, button);
        // Every sub-screen is started by hand from the intent the publish screen launched.
        PublishTaskEditFieldActivity edit = start(PublishTaskEditFieldActivity.class, started(publish));
        type(edit, R.id.etField, text);
        done(edit, R.id.tvRight);
    }

    static void pickDateTime(PublishTaskActivity publish, int button, Calendar c) {
        click(publish, button);
        ChooseDateTimeActivity choose = start(ChooseDateTimeActivity.class, started(publish));
        ((DatePicker) choose.findViewById(R.id.datePicker))
                .updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // The date is set above and the time here. Both read from the same Calendar, so the picked
        // moment is c to the minute.
        TimePicker time = (TimePicker) choose.findViewById(R.id.timePicker);
        time.setHour(c.get(Calendar.HOUR_OF_DAY));
        time.setMinute(c.get(Calendar.MINUTE));
        done(choose, R.id.tvRight);
    }

    static void chooseTag(PublishTaskActivity publish, int button, int position) {
        click(publish, button);
        ChooseTagActivity choose = start(ChooseTagActivity.class, started(publish));
        // Picks a tag by its position in the grid, not by its name.
        clickItem((GridView) choose.findViewById(R.id.gvForTags), position);
        done(choose, R.id.tvRight);
    }

    /** Once located, searches places by a keyword, taps the first and saves it. */
    static void chooseAddress(PublishTaskActivity publish, String keyword) throws Exception {
        click(publish, R.id.btnChooseAddress);
        ChooseAddressActivity choose = start(ChooseAddressActivity.class, started(publish));
        MapView map = (MapView) choose.findViewById(R.id.bmapView);
        // A non-zero centre latitude shows the screen has located the device before the search
        // begins.
        waitUntil(() -> map.getMap().getMapStatus().target.latitude != 0);
        EditText search = (EditText) choose.findViewById(R.id.etAddress);
        search.requestFocus(); // a tap: the box gets the focus (Robolectric keeps the activity's apart)
        shadowOf(choose).setCurrentFocus(search);
        // The tap comes before the text is set, and the results are waited on right after setting
        // the text.
        search.performClick();
        // Nothing else is pressed before the results are waited on below.
        search.setText(keyword);
        ListView results = (ListView) choose.findViewById(R.id.lvForResult);
        waitUntil(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0);
        clickItem(results, 0);
        idle();
        // Choosing a result hides the results list.
        assertEquals(View.GONE, results.getVisibility());
        done(choose, R.id.tvRight);
    }

    private static void refused(PublishTaskActivity publish, int toast) {
        click(publish, R.id.btnPublish);
        // toast() must equal the expected message, and the screen must stay open.
        assertEquals(string(toast), toast());
        assertFalse(publish.isFinishing());
    }

    private static void done(Activity screen, int confirm) {
        click(screen, confirm);
        // Confirming has to finish the sub-screen. Idling then lets its result reach the publish
        // screen before the next step.
        assertTrue(screen.isFinishing());
        idle();
    }

    static Calendar inHours(int hours) {
        Calendar c = Calendar.getInstance();
        // Negative hours give a time in the past. TaskDetailTest uses -2 to publish an expired
        // task.
        c.add(Calendar.HOUR_OF_DAY, hours);
        return c;
    }

    /** The value ChooseDateTimeActivity gives for that time. */
    static String value(Calendar c) {
        // %tF gives the year-month-day form, and %<tH:%<tM reuse the same argument. Hour 14 and
        // minute 5 give a value ending in " 14:05:00". Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%tF %<tH:%<tM:00", c);
    }

    /** The position of the post with that title in a list. */
    static int find(ListView list, String title) {
        int i = 0;
        while (!((Task) list.getAdapter().getItem(i)).getTitle().equals(title)) i++;
        return i;
    }

    static void idle() {
        // Runs every task queued on the main looper, including results posted by confirmed
        // sub-screens.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A geocoder that knows the device's place and two places of its city. */
    @Implements(Geocoder.class)
    public static class Places {
        /**
         * The order matters. WORLD[0] is the device's place, and search results keep this order.
         */
        private static final Address[] WORLD = {place("东长安街", 39.9087, 116.3975),
                place("东城区体育馆", 39.91, 116.40), place("朝阳体育馆", 39.93, 116.45)};

        private static Address place(String name, double lat, double lng) {
            Address a = new Address(Locale.CHINA);
            a.setFeatureName(name);
            // Every address line is "北京市" plus the name. TaskDetailTest expects the shown address
            // "北京市东城区体育馆".
            a.setAddressLine(0, "北京市" + name);
            a.setLocality("北京市");
            a.setLatitude(lat);
            a.setLongitude(lng);
            return a;
        }

        @Implementation
        protected static boolean isPresent() {
            // Reporting a geocoder as present keeps the app's geocoder calls on this shadow.
            return true;
        }

        @Implementation
        protected void getFromLocation(double lat, double lng, int max, Geocoder.GeocodeListener listener) {
            // Whatever the coordinates, the answer is always WORLD[0].
            listener.onGeocode(Collections.singletonList(WORLD[0])); // asked only where the device is
        }

        @Implementation
        protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) {
            List<Address> found = new ArrayList<>();
            for (Address a : WORLD) {
                // Once found holds max addresses, all starts false and nothing more is added. With
                // max 1, "体育馆" gives only 东城区体育馆.
                boolean all = found.size() < max;
                // Every whitespace-separated word must appear in the address line. "朝阳 体育馆"
                // matches only WORLD[2].
                for (String word : name.trim().split("\\s+")) all &= a.getAddressLine(0).contains(word);
                if (all) found.add(a);
            }
            listener.onGeocode(found);
        }
    }
}
