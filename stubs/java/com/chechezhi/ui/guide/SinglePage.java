// Stand-in for the chechezhi guide library: one guide page, either a background drawable or a
// custom fragment.
package com.chechezhi.ui.guide;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

public class SinglePage {
    public Drawable mBackground;
    public Fragment mCustomFragment;
}
