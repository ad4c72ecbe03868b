/*
 * Robolectric tests of the map tab inside the main screen cover post markers and their icons, the
 * info window that opens a post's detail, the countdown and reload after a drag, the my-location
 * button, the filter panel's effect on which markers appear, and a destroyed map that ignores
 * events. The map's drawn overlays are read from a private field by reflection, and each post
 * marker carries its Task in its extra info, so the helpers turn the overlay list into titles,
 * icons and distances. Taps and drags are synthesized as MotionEvents at screen points computed
 * from the map's centre and zoom.
 */
package com.draviria.kiwi.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.draviria.kiwi.KiwiTestBase;
import com.draviria.kiwi.R;
import com.draviria.kiwi.activities.MainActivity;
import com.draviria.kiwi.activities.TaskDetailActivity;
import com.draviria.kiwi.models.Task;
import com.draviria.kiwi.models.User;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.simple.eventbus.EventBus;

public class MapFragmentTest extends KiwiTestBase {

    private static final String ACTIVITY = "周末羽毛球"; // the admin's activity, tag 1, publisher 23
    private static final String TASK = "帮忙取快递";      // USER's task, tag 11, publisher 21

    @Test
    public void markersShowNearbyPostsAndTheirInfoWindowOpensTheDetail() throws Exception {
        // The login gives createActivity's request a session; with the two seeded posts, the new
        // activity makes three markers.
        login(USER);
        createActivity("读书会");
        MainActivity main = start(MainActivity.class);
        MapView map = (MapView) main.findViewById(R.id.bmapView);
        waitUntil(() -> titles(map).size() == 3 && map.getMap().getMapStatus().zoom == 16);

        // Each of the three posts gets a different marker drawable: one for the admin's activity,
        // one for the user's task and one for the user's new activity.
        assertEquals(R.drawable.map_admin_ic_marker, iconOf(marker(map, ACTIVITY)));
        assertEquals(R.drawable.map_ic_marker_task, iconOf(marker(map, TASK)));
        assertEquals(R.drawable.map_ic_marker_activity, iconOf(marker(map, "读书会")));

        // The tap opens an info window, a MapView child that holds a tvTitle view; clicking it
        // starts the detail screen and removes the window.
        tap(map, marker(map, ACTIVITY).getPosition());
        View window = infoWindow(map);
        assertEquals(ACTIVITY, ((TextView) window.findViewById(R.id.tvTitle)).getText().toString());
        window.performClick();
        Intent next = started(main);
        assertEquals(TaskDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ACTIVITY, ((Task) next.getSerializableExtra("intentTask")).getTitle());
        assertNull(infoWindow(map));
    }

    @Test
    public void aMovedMapCountsDownThreeSecondsThenReloadsAtItsCentreAndMyLocationReturns() throws Exception {
        MainActivity main = start(MainActivity.class);
        MapView map = (MapView) main.findViewById(R.id.bmapView);
        View pin = main.findViewById(R.id.rlForPinWrap);
        TextView seconds = (TextView) main.findViewById(R.id.tvTimeSecond);
        // the first fix centres the map, which itself counts down once: let that pass
        waitUntil(() -> map.getMap().getMapStatus().zoom == 16 && pin.getVisibility() == View.GONE);
        waitUntil(() -> !titles(map).isEmpty());

        // The drag moves 150 px right and 100 px down from the centre, which must leave the map
        // centre away from the starting latitude 39.9087.
        drag(map, 150, 100);
        LatLng centre = map.getMap().getMapStatus().target;
        assertTrue(Math.abs(centre.latitude - 39.9087) > 0.001);
        assertEquals(View.VISIBLE, pin.getVisibility());
        // A sorted set collects each distinct countdown text seen while the pin is visible; it
        // prints as [1, 2, 3] only if all three seconds were shown.
        TreeSet<String> shown = new TreeSet<>();
        waitUntil(() -> {
            if (pin.getVisibility() == View.VISIBLE) {
                shown.add(seconds.getText().toString());
                assertEquals(39.9087, app.latitude, 1e-9); // no reload while counting
            }
            // The wait ends when the pin is hidden and the app's latitude equals the new map
            // centre, which is when the reload has used that centre.
            return pin.getVisibility() == View.GONE && app.latitude == centre.latitude;
        });
        assertEquals("[1, 2, 3]", shown.toString());
        // the reloaded markers carry distances from the new centre
        double far = metres(centre, marker(map, ACTIVITY).getPosition());
        waitUntil(() -> Math.abs(distanceOf(taskOf(marker(map, ACTIVITY))) - far) < far / 100);

        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9200);
        fix.setLongitude(116.4100);
        fix.setTime(System.currentTimeMillis());
        // This last known GPS fix at 39.9200, 116.4100 is where the my-location button should move
        // the map and the app's stored position.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        click(main, R.id.btnMyLocation);
        assertEquals(string(R.string.do_location), toast());
        waitUntil(() -> map.getMap().getMapStatus().target.latitude == 39.9200);
        assertEquals(39.9200, app.latitude, 1e-9);
        assertEquals(116.4100, app.longitude, 1e-9);
    }

    @Test
    public void filterChoicesReachTheSearchAndAllClearsThem() throws Exception {
        MainActivity main = start(MainActivity.class);
        MapView map = (MapView) main.findViewById(R.id.bmapView);
        View pin = main.findViewById(R.id.rlForPinWrap);
        // let the countdown of the first centring pass, so that no unfiltered reload comes late
        waitUntil(() -> map.getMap().getMapStatus().zoom == 16 && pin.getVisibility() == View.GONE);
        // The two markers are the seeded activity and task; the filter steps below first narrow
        // them and then restore them.
        waitUntil(() -> titles(map).size() == 2);

        click(main, R.id.mmvView);
        // The grid is looked up again inside the condition because it may not exist until the
        // filter panel is built, and chooseTag reads only laid-out children, so the child count
        // must be above zero.
        waitUntil(() -> main.findViewById(R.id.gvForTaskTags) != null
                && ((GridView) main.findViewById(R.id.gvForTaskTags)).getChildCount() > 0);
        View confirm = main.findViewById(R.id.btnConfirmInFilter);
        assertTrue(confirm.isShown());
        chooseTag(main, R.id.gvForTaskTags, "跑腿");
        confirm.performClick();
        // With the task tag chosen only the task marker remains, and confirming hides the filter
        // panel.
        waitUntil(() -> titles(map).equals(list(TASK)));
        assertFalse(confirm.isShown());

        // an activity tag replaces the task tag; the publisher narrows further
        click(main, R.id.mmvView);
        click(main, R.id.btnActivityInFilter);
        settle();
        chooseTag(main, R.id.gvForActivityTags, "运动");
        chooseTag(main, R.id.gvForPublisherTags, "个人");
        confirm.performClick();
        // The activity tag with publisher 个人 matches neither seeded post; the activity tag stays
        // chosen when the panel reopens, and publisher 学校 then leaves only ACTIVITY.
        waitUntil(() -> titles(map).isEmpty() && !confirm.isShown());
        click(main, R.id.mmvView);
        chooseTag(main, R.id.gvForPublisherTags, "学校");
        confirm.performClick();
        waitUntil(() -> titles(map).equals(list(ACTIVITY)));

        click(main, R.id.mmvView);
        // The choose-all button clears every choice, so both seeded markers come back and the
        // panel closes.
        click(main, R.id.btnChooseAll);
        waitUntil(() -> titles(map).size() == 2 && !confirm.isShown());
    }

    // ---- helpers ----

    /** Makes an activity of the logged-in user near the fix, as the publish screen's request does. */
    private void createActivity(String title) throws Exception {
        // The fields describe an activity of type 1 with tag 3 and publisher 21, placed near the
        // position used as the fix in these tests.
        RequestParams p = new RequestParams();
        String[][] fields = {{"type", "1"}, {"title", title}, {"content", "每周一本书"}, {"location", "图书馆"},
                {"latitude", "39.9080"}, {"longitude", "116.3960"}, {"starttime", "2030-01-01 10:00:00"},
                {"endtime", "2030-01-01 12:00:00"}, {"max_people", "8"}, {"tag_id", "3"}, {"publish_id", "21"}};
        for (String[] f : fields) {
            p.addBodyParameter(f[0], f[1]);
        }
        HttpUtils http = new HttpUtils();
        http.configCookieStore(app.cookieStore);
        // The one-element array lets the callback set the flag that the wait polls; only a success
        // answer whose body contains "success":true sets it.
        boolean[] done = {false};
        http.send(HttpRequest.HttpMethod.POST, "http://app-server.example/api/post/create", p, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> info) {
                done[0] = info.result.contains("\"success\":true");
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
        waitUntil(() -> done[0]);
    }

    @Test
    public void aClosedMapNoLongerRedrawsItsMarkers() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MapView map = (MapView) controller.get().findViewById(R.id.bmapView);
        waitUntil(() -> titles(map).size() == 2 && map.getMap().getMapStatus().zoom == 16);
        // Field.get returns the map's own list object, so reading its size after destroy shows any
        // redraw made in the meantime.
        List<Object> drawn = overlays(map);
        int shown = drawn.size(); // the posts and my place
        controller.pause().stop().destroy();
        // The event is posted after destroy; the count stays the same only if the closed map did
        // not redraw its markers in answer.
        EventBus.getDefault().post(new User(), "modifyUserSexSuccess");
        settle();
        assertEquals(shown, drawn.size());
    }

    private static List<String> list(String... titles) {
        List<String> l = new ArrayList<>();
        for (String t : titles) l.add(t);
        return l;
    }

    /** Everything the map draws, the my-location icon too: the map's own list. */
    @SuppressWarnings("unchecked")
    private static List<Object> overlays(MapView map) throws Exception {
        // getDeclaredField searches only the runtime class of the map object, not its
        // superclasses, and throws NoSuchFieldException if that class declares no field of this
        // name.
        Field f = map.getMap().getClass().getDeclaredField("overlays");
        f.setAccessible(true);
        return (List<Object>) f.get(map.getMap());
    }

    /** The markers of posts (the my-location icon has no post), in the map's order. */
    private static List<Marker> markers(MapView map) throws Exception {
        List<Marker> found = new ArrayList<>();
        for (Object o : overlays(map)) {
            if (o instanceof Marker && ((Marker) o).getExtraInfo() != null) found.add((Marker) o);
        }
        return found;
    }

    private static List<String> titles(MapView map) throws Exception {
        List<String> l = new ArrayList<>();
        for (Marker m : markers(map)) l.add(taskOf(m).getTitle());
        return l;
    }

    private static Task taskOf(Marker m) {
        // Each post marker carries its Task under the key intentTask, the same key the detail
        // intent uses.
        return (Task) m.getExtraInfo().get("intentTask");
    }

    private static Marker marker(MapView map, String title) throws Exception {
        // The first marker with the title is returned; a missing title fails the test with an
        // AssertionError.
        for (Marker m : markers(map)) if (taskOf(m).getTitle().equals(title)) return m;
        throw new AssertionError("no marker " + title);
    }

    /**
     * Reads the marker's private icon object and then that object's resId field, which gives the
     * drawable resource the icon was made from.
     */
    private static int iconOf(Marker m) throws Exception {
        Field icon = Marker.class.getDeclaredField("icon");
        icon.setAccessible(true);
        Object d = icon.get(m);
        Field res = d.getClass().getDeclaredField("resId");
        res.setAccessible(true);
        return res.getInt(d);
    }

    /**
     * The private distance field is compared with the metres from Location.distanceBetween, so the
     * tests read it as metres.
     */
    private static int distanceOf(Task t) throws Exception {
        Field f = Task.class.getDeclaredField("distance");
        f.setAccessible(true);
        return f.getInt(t);
    }

    private static double metres(LatLng a, LatLng b) {
        float[] r = new float[1];
        Location.distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude, r);
        return r[0];
    }

    /**
     * Returns the first MapView child that contains a tvTitle view, or null when no info window is
     * open.
     */
    private static View infoWindow(MapView map) {
        for (int i = 0; i < map.getChildCount(); i++) {
            if (map.getChildAt(i).findViewById(R.id.tvTitle) != null) return map.getChildAt(i);
        }
        return null;
    }

    /** Taps just above a point of the map (the markers' icons stand on their point). */
    private static void tap(MapView map, LatLng point) {
        MapStatus s = map.getMap().getMapStatus();
        // Pixels per degree is 256 * 2^zoom / 360; at zoom 16 this is 256 * 65536 / 360, about
        // 46603, so a point 0.0001 degree east of the centre lands about 4.7 px to its right.
        double ppd = 256 * Math.pow(2, s.zoom) / 360;
        float x = (float) (map.getWidth() / 2f + (point.longitude - s.target.longitude) * ppd);
        // Screen y grows downward, so a point north of the centre gets a smaller y; latitude uses
        // the same per-degree scale as longitude.
        float y = (float) (map.getHeight() / 2f - (point.latitude - s.target.latitude) * ppd) - 10;
        touch(map, MotionEvent.ACTION_DOWN, x, y);
        touch(map, MotionEvent.ACTION_UP, x, y);
    }

    private static void drag(MapView map, float dx, float dy) {
        float x = map.getWidth() / 2f, y = map.getHeight() / 2f;
        touch(map, MotionEvent.ACTION_DOWN, x, y);
        // Five equal moves reach the end point in steps of dx/5 and dy/5, which is 30 px and 20 px
        // for the 150 by 100 drag.
        for (int i = 1; i <= 5; i++) touch(map, MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5);
        touch(map, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; the event is recycled after dispatch because
        // MotionEvent.obtain takes it from a pool.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static void chooseTag(MainActivity main, int gridId, String name) {
        GridView grid = (GridView) main.findViewById(gridId);
        // Only children that are already laid out are searched, so the grid must have been
        // measured and drawn; a name that is absent fails with an AssertionError.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            if (((TextView) item.findViewById(R.id.tvTagName)).getText().toString().equals(name)) {
                grid.performItemClick(item, i, grid.getItemIdAtPosition(i));
                return;
            }
        }
        throw new AssertionError("no tag " + name);
    }
}
