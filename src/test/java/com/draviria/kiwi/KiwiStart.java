package com.draviria.kiwi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start in its host here, Robolectric (run: mvn -B -ntp test -Dtest=KiwiStart):
 * with KiwiTestBase's setup (the stand-in server started, api.server pointed at it, a location
 * fix on the device), launches the manifest's launcher activity as Android does, follows the
 * activities it opens (guide, welcome, main), writes target/screenshots/start.png and prints the
 * visible texts.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class KiwiStart extends KiwiTestBase {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setClassName(app, info.activityInfo.name);
        Activity current = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        for (int step = 0; step < 10; step++) {
            idle();
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null && !current.isFinishing()) {
                View enter = enterButtonOf(current);
                if (enter == null) break;
                enter.performClick();   // the guide's last page: "enter"
                continue;
            }
            if (next == null) break;
            System.out.println("start: " + current.getClass().getSimpleName() + " -> " + next.getComponent().getShortClassName());
            current = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        idle();
        View root = current.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        File png = new File("target/screenshots/start.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("start: reached " + current.getClass().getName() + ", screen in " + png.getAbsolutePath());
        printTexts(root);
    }

    /** Lets the stand-in server answer and the main looper run what it posted. */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /** On the guide, turns to its last page and gives back its enter button. */
    private static View enterButtonOf(Activity a) throws Exception {
        ViewPager pager = findPager(a.getWindow().getDecorView());
        if (pager == null || pager.getAdapter() == null) return null;
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        idle();
        return a.findViewById(R.id.btnEnter);
    }

    private static ViewPager findPager(View v) {
        if (v instanceof ViewPager) return (ViewPager) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ViewPager p = findPager(((ViewGroup) v).getChildAt(i));
                if (p != null) return p;
            }
        }
        return null;
    }

    private static void printTexts(View v) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            System.out.println("  text: " + ((TextView) v).getText());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                printTexts(((ViewGroup) v).getChildAt(i));
    }
}
