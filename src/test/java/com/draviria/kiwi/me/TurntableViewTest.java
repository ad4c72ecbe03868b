/*
 * Checks the layout and drag rotation of the turntable view with seven names, using native
 * graphics so that drawing applies each child's rotation. places measures and lays out the wheel
 * at a fixed 720 by 600 px, draws each child into a fresh bitmap canvas, and reads back the
 * child's position and the tilt from the canvas matrix. at builds touch points on a 200 px circle
 * around the view's centre. The test compares the places before and after a synthetic drag.
 */
package com.draviria.kiwi.me;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.draviria.kiwi.KiwiTestBase;
import com.draviria.kiwi.models.InterestKind;
import com.draviria.kiwi.views.TurntableView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TurntableViewTest extends KiwiTestBase {

    private static final String[] NAMES = {"运动", "音乐", "阅读", "旅行", "美食", "电影", "游戏"};
    private static final int W = 720, H = 600;

    @Test
    public void sevenNamesLieOnTheWheelAndADragTurnsThem() {
        Activity a = Robolectric.setupActivity(Activity.class);
        TurntableView wheel = new TurntableView(a);
        List<InterestKind> kinds = new ArrayList<InterestKind>();
        for (String n : NAMES) {
            InterestKind k = new InterestKind();
            k.setName(n);
            kinds.add(k);
        }
        wheel.setDatas(kinds, W);
        float[][] before = places(wheel);
        for (int i = 0; i < 7; i++) {
            assertEquals(NAMES[i], ((TextView) wheel.getChildAt(i)).getText().toString());
            float[] mirror = before[6 - i]; // a fan, symmetric about the middle name
            // Mirror x positions sum to W minus 120, as if each name were 120 px wide and centred
            // symmetrically; the y values match and the tilts are opposite.
            assertEquals(W, before[i][0] + mirror[0] + 120, 1);
            assertEquals(before[i][1], mirror[1], 1);
            assertEquals(-mirror[2], before[i][2], 0);
            // Tilts step by 36 degrees, for example name 0 at -108, the middle name at 0 and name
            // 6 at 108.
            assertEquals(36 * (i - 3), before[i][2], 0);
        }
        // The middle name's box, taken as 120 px wide, is centred at W/2 = 360.
        assertEquals(W / 2, before[3][0] + 60, 1);

        // a clockwise drag of 36 degrees around the wheel: each name takes its neighbour's place
        long t = SystemClock.uptimeMillis();
        // Five moves of 7.3 degrees go from 120 to 83.5, a turn of 36.5 degrees, about one
        // 36-degree slot.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at(120)[0], at(120)[1], 0));
        for (int i = 1; i <= 5; i++) {
            float[] p = at(120 - 7.3 * i);
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, p[0], p[1], 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, at(83.5)[0], at(83.5)[1], 0));
        float[][] after = places(wheel);
        // Names 0 to 5 now sit where names 1 to 6 were, within 2 px, and their tilts must match
        // exactly.
        for (int i = 0; i < 6; i++) {
            assertEquals(before[i + 1][0], after[i][0], 2);
            assertEquals(before[i + 1][1], after[i][1], 2);
            assertEquals(before[i + 1][2], after[i][2], 0);
        }
    }

    /** A point 200 px from the middle of the wheel's view at that angle (counterclockwise from 3 o'clock). */
    private static float[] at(double degrees) {
        double r = Math.toRadians(degrees);
        // Screen y grows downward, so the sine is subtracted to make angles run counterclockwise.
        return new float[]{(float) (W / 2 + 200 * Math.cos(r)), (float) (H / 2 - 200 * Math.sin(r))};
    }

    /** Where each name is drawn (x, y) and how far it is turned (degrees clockwise). */
    private static float[][] places(TurntableView wheel) {
        wheel.measure(View.MeasureSpec.makeMeasureSpec(W, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(H, View.MeasureSpec.EXACTLY));
        wheel.layout(0, 0, W, H);
        float[][] places = new float[7][];
        for (int i = 0; i < 7; i++) {
            View name = wheel.getChildAt(i);
            // A fresh canvas per child, so that each matrix holds only that child's transform.
            Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
            name.draw(canvas);
            float[] m = new float[9];
            canvas.getMatrix().getValues(m);
            // Rounded angle of the matrix's rotation part, atan2 of skew-y over scale-x, so 0
            // means upright.
            float tilt = Math.round(Math.toDegrees(Math.atan2(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X])));
            places[i] = new float[]{name.getX(), name.getY(), tilt};
        }
        return places;
    }
}
