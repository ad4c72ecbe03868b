/*
 * Subclass of CircularLayoutItem that only forwards each constructor to the parent and overrides
 * initialize() with an empty body.
 */
package com.draviria.kiwi.views.CircleLayout;

import android.content.Context;
import android.util.AttributeSet;

public class MyCircleLayoutItem extends CircularLayoutItem {

    public MyCircleLayoutItem(Context context) {
        super(context);
    }

    public MyCircleLayoutItem(Context context, CircleLayout cl) {
        super(context, cl);
    }

    public MyCircleLayoutItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCircleLayoutItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Left empty, so this item adds no setup of its own beyond what the parent constructors do.
     */
    @Override
    public void initialize() {

    }

}
