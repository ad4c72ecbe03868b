package com.draviria.kiwi.views.CircleLayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Base class of the items of a CircleLayout: a text that tells its listener when it is tapped,
 * when it reaches the focus position of the circle and when it leaves it.
 */
public abstract class CircularLayoutItem extends TextView {

    public interface OnClickFocusListener {

        void onClick(int id, int index);

        void onFocus(int id, int index);

        void onUnFocus(int id);
    }

    protected CircleLayout mCircleLayout;
    private int mItemId;
    private int mIndex;
    private OnClickFocusListener mListener;

    public CircularLayoutItem(Context context) {
        super(context);
        init();
    }

    public CircularLayoutItem(Context context, CircleLayout cl) {
        super(context);
        mCircleLayout = cl;
        init();
    }

    public CircularLayoutItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircularLayoutItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        setTextColor(new ColorStateList(
                new int[][] {new int[] {android.R.attr.state_selected}, new int[0]},
                new int[] {Color.rgb(255, 213, 79), Color.WHITE}));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onClick(mItemId, mIndex);
            }
        });
        initialize();
    }

    /**
     * Called at the end of each constructor for the subclass's own set up.
     */
    public abstract void initialize();

    /**
     * Gives the item its data, its place in the circle and the listener to tell.
     */
    public void setup(CircleModel model, int index, OnClickFocusListener listener) {
        setText(model.getTitle());
        mItemId = model.getId();
        mIndex = index;
        mListener = listener;
    }

    public void onFocus() {
        setSelected(true);
        if (mListener != null)
            mListener.onFocus(mItemId, mIndex);
    }

    public void onUnFocus() {
        setSelected(false);
        if (mListener != null)
            mListener.onUnFocus(mItemId);
    }
}
