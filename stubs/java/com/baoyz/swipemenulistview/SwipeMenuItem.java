// Stand-in for the SwipeMenuListView library: one button of a row's swipe menu.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Holds values only, unlike the library's item, which also has icon setters and setters that take
 * resource ids.
 */
public class SwipeMenuItem {

    final Context mContext;
    Drawable mBackground;
    int mWidth;
    String mTitle;
    int mTitleSize;
    int mTitleColor;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public void setBackground(Drawable background) {
        mBackground = background;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /** In sp. */
    public void setTitleSize(int titleSize) {
        mTitleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        mTitleColor = titleColor;
    }
}
