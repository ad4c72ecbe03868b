/*
 * Tests profile editing. A full edit of nickname, university, gender, avatar and tags must show on
 * the profile, the Mine tab and the map marker, and must survive a fresh login. Other tests cover
 * nickname and email validation, the five-tag limit in the tag chooser, and the dropping of tag
 * choices when the chooser is left by back or when they arrive after the edit screen is destroyed.
 * The map marker is read by reflection from the map's private overlays. Tags are tapped through
 * their enclosing grid so that the adapter's item-click path runs.
 */
package com.draviria.kiwi.me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.draviria.kiwi.KiwiTestBase;
import com.draviria.kiwi.R;
import com.draviria.kiwi.activities.MainActivity;
import com.draviria.kiwi.activities.mine.ChooseUserTagActivity;
import com.draviria.kiwi.activities.mine.EditPersonProfileActivity;
import com.draviria.kiwi.activities.mine.PersonProfileActivity;
import com.draviria.kiwi.application.KiwiPreference;
import com.draviria.kiwi.models.Tag;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.simple.eventbus.EventBus;

public class PersonProfileActivityTest extends KiwiTestBase {

    private static final byte[] PHOTO = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4};

    @Test
    public void editedProfileIsSavedAndShownOnProfileMineAndMap() throws Exception {
        login(USER);
        MainActivity main = start(MainActivity.class);
        // The user tags and the own-place marker load asynchronously; both are awaited before the
        // male icon is checked.
        waitUntil(() -> KiwiPreference.getUserTagsPref(app).length() > 0 && myIcon(main) != 0);
        assertEquals(R.drawable.map_ic_my_location_male, myIcon(main));
        click(main, R.id.btnMine);
        shadowOf(Looper.getMainLooper()).idle();
        // Repeats started(main) until it yields null, so that the next started(main) is the
        // profile screen opened by the head tap.
        while (started(main) != null) { }
        click(main, R.id.rlTopFroHead);
        PersonProfileActivity profile = start(PersonProfileActivity.class, started(main));
        assertEquals("小明", text(profile, R.id.tvNickname));
        click(profile, R.id.tvRight);
        EditPersonProfileActivity edit = start(EditPersonProfileActivity.class, started(profile));
        type(edit, R.id.etNickname, "小明同学");
        type(edit, R.id.etUniversity, "清华大学");
        click(edit, R.id.rlForSex);
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> female = new ArrayList<View>();
        // The gender choice is a dialog; its option is found by text in the latest dialog's view
        // tree.
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(female, string(R.string.female), View.FIND_VIEWS_WITH_TEXT);
        female.get(0).performClick();
        // avatar: pick a photo, then the crop screen writes what it cut where it was told
        pickPhoto(edit, R.id.rlForImage, PHOTO);
        pickPhotoCancellingTheCrop(edit, R.id.rlForImage); // the first photo stays
        click(edit, R.id.llForTags); // has 摄影 and 篮球
        ChooseUserTagActivity choose = start(ChooseUserTagActivity.class, started(edit));
        tapTag(choose, "计算机");
        click(choose, R.id.tvRight);
        shadowOf(Looper.getMainLooper()).idle(); // the chosen tags reach the edit screen

        click(edit, R.id.tvRight);
        waitUntil(() -> edit.isFinishing());
        assertEquals(string(R.string.edit_person_profile_success), toast());
        assertEquals("小明同学", text(profile, R.id.tvNickname));
        assertEquals("清华大学", text(profile, R.id.tvUniversity));
        assertEquals(string(R.string.female), text(profile, R.id.tvSex));
        // The two starting tags plus the one tapped make three cells.
        assertEquals(3, ((GridView) profile.findViewById(R.id.gvForTags)).getAdapter().getCount());
        assertEquals("小明同学", text(main, R.id.tvUsername));
        // Choosing female also swaps the map's own-place icon.
        assertEquals(R.drawable.map_ic_my_location_female, myIcon(main));

        // Logging in again reloads the user from the server, so these checks see saved data rather
        // than the screens' copies.
        login(USER); // the server kept it all
        assertEquals("小明同学", app.currentUser.getUsername());
        // Gender 0 is what the server stored after female was chosen.
        assertEquals(0, app.currentUser.getGender());
        List<Integer> tags = new ArrayList<Integer>();
        for (Tag t : app.currentUser.getTagList()) {
            tags.add(t.getId());
        }
        assertEquals(3, tags.size());
        assertTrue(tags.contains(121));
        byte[] avatar = new byte[PHOTO.length];
        // The avatar path is relative; prefixed with the api.server system property it is
        // downloaded, and readFully takes exactly PHOTO.length bytes for the comparison.
        new java.io.DataInputStream(new java.net.URL(System.getProperty("api.server") + "/"
                + app.currentUser.getAvatar()).openStream()).readFully(avatar);
        assertArrayEquals(PHOTO, avatar);
    }

    @Test
    public void nicknameAndEmailAreChecked() throws Exception {
        login(USER);
        EditPersonProfileActivity edit = start(EditPersonProfileActivity.class);
        // A blank nickname counts as empty, a one-character one fails the length check, and then
        // an empty email is refused.
        type(edit, R.id.etNickname, " ");
        click(edit, R.id.tvRight);
        assertEquals(string(R.string.nickname_null), toast());
        type(edit, R.id.etNickname, "明");
        click(edit, R.id.tvRight);
        assertEquals(string(R.string.nickname_length_wrong), toast());
        type(edit, R.id.etNickname, "小明同学");
        type(edit, R.id.etEmail, "");
        click(edit, R.id.tvRight);
        assertEquals(string(R.string.email_null), toast());
        settle();
        assertFalse(edit.isFinishing());
        login(USER);
        assertEquals("小明", app.currentUser.getUsername()); // nothing was sent
    }

    @Test
    public void atMostFiveUserTags() throws Exception {
        login(USER); // has 摄影 and 篮球
        start(MainActivity.class); // loads the user tags
        waitUntil(() -> KiwiPreference.getUserTagsPref(app).length() > 0);
        EditPersonProfileActivity edit = start(EditPersonProfileActivity.class);
        click(edit, R.id.llForTags);
        ChooseUserTagActivity choose = start(ChooseUserTagActivity.class, started(edit));
        // With two tags already held, three taps reach five, so the fourth tap is over the limit:
        // it raises the toast and leaves that tag unselected.
        tapTag(choose, "音乐");
        tapTag(choose, "阅读");
        tapTag(choose, "计算机");
        tapTag(choose, "数学");
        assertEquals(string(R.string.user_tags_number_exceed), toast());
        assertFalse(tagView(choose, "数学").isSelected());
        tapTag(choose, "摄影"); // unselect one: room for another
        tapTag(choose, "数学");
        assertTrue(tagView(choose, "数学").isSelected());
        click(choose, R.id.tvRight);
        shadowOf(Looper.getMainLooper()).idle();
        // Five cells: the two starting tags, minus the one unselected, plus four new ones.
        assertEquals(5, ((GridView) edit.findViewById(R.id.gvForTags)).getAdapter().getCount());
    }

    @Test
    public void tagsLeftByBackAndChoicesReachingAClosedScreenAreDropped() throws Exception {
        login(USER); // has 摄影 and 篮球
        start(MainActivity.class);
        waitUntil(() -> KiwiPreference.getUserTagsPref(app).length() > 0);
        // Built through a controller so that the test can drive the edit screen through destroy
        // itself.
        ActivityController<EditPersonProfileActivity> controller = Robolectric.buildActivity(EditPersonProfileActivity.class).setup();
        EditPersonProfileActivity edit = controller.get();
        click(edit, R.id.llForTags);
        ChooseUserTagActivity choose = start(ChooseUserTagActivity.class, started(edit));
        tapTag(choose, "音乐");
        // Back discards the tapped tag, so the user still has two.
        click(choose, R.id.tvBack);
        assertEquals(2, app.currentUser.getTagList().size());

        controller.pause().stop().destroy();
        // Posts an empty tag list under chooseUserTag, as the chooser does; the destroyed screen
        // must not apply it, so its grid still shows two.
        EventBus.getDefault().post(new ArrayList<Tag>(), "chooseUserTag");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((GridView) edit.findViewById(R.id.gvForTags)).getAdapter().getCount());
    }

    /** The icon the map shows at the user's own place (0 while there is none). */
    private static int myIcon(MainActivity main) throws Exception {
        // Walks the map's private overlays list by reflection; a marker with no icon counts as
        // resId 0 and so never matches.
        BaiduMap map = ((MapView) main.findViewById(R.id.bmapView)).getMap();
        for (Object marker : (List<?>) field(map, "overlays")) {
            Object icon = field(marker, "icon");
            int resId = icon == null ? 0 : (Integer) field(icon, "resId");
            if (resId == R.drawable.map_ic_my_location_male || resId == R.drawable.map_ic_my_location_female) {
                return resId;
            }
        }
        return 0;
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField searches only the runtime class itself, not its superclasses, so each
        // name must be declared there.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static View tagView(ChooseUserTagActivity choose, String name) {
        ArrayList<View> found = new ArrayList<View>();
        // Searches by visible text inside the tags wrapper only and returns the first match;
        // get(0) throws IndexOutOfBoundsException when nothing matches.
        choose.findViewById(R.id.llForUserTagsWrap).findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /** Taps the grid cell of that tag, as a finger does. */
    private static void tapTag(ChooseUserTagActivity choose, String name) {
        View cell = tagView(choose, name);
        // Climbs from the text view to the grid's direct child, which performItemClick and
        // getPositionForView need.
        while (!(cell.getParent() instanceof GridView)) {
            cell = (View) cell.getParent();
        }
        AdapterView<?> grid = (AdapterView<?>) cell.getParent();
        grid.performItemClick(cell, grid.getPositionForView(cell), 0);
    }
}
