package com.draviria.kiwi.views.CircleLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * A turntable: lays its items evenly on a circle, the focused one at the top.
 * rotateStep(n) turns the circle n steps (one step is 360 / count degrees) so that the item n places
 * further on comes to the top; it then gets onFocus() and the item leaving the top onUnFocus().
 */
public class CircleLayout extends ViewGroup {

    private static final float FOCUS_ANGLE = -90f; // the top of the circle

    private int mChildrenCount;
    private boolean mChildrenPinned = true;
    private int mOffsetY;
    private int mRadius;
    private int mRotation; // index of the item at the focus position

    public CircleLayout(Context context) {
        super(context);
    }

    public CircleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Number of places on the circle; 0 means one place per item.
     */
    public void setChildrenCount(int count) {
        mChildrenCount = count;
        requestLayout();
    }

    /**
     * Pinned items stay upright; unpinned ones turn with the circle.
     */
    public void setChildrenPinned(boolean pinned) {
        mChildrenPinned = pinned;
        requestLayout();
    }

    /**
     * Moves the centre of the circle down (or up when negative) by this many pixels.
     */
    public void setOffsetY(int offsetY) {
        mOffsetY = offsetY;
        requestLayout();
    }

    /**
     * Radius of the circle in pixels; 0 or less fits it to the view.
     */
    public void setRadius(int radius) {
        mRadius = radius;
        requestLayout();
    }

    /**
     * Puts one child per adapter item on the circle. The focus position is kept.
     */
    public void setAdapter(Adapter adapter) {
        removeAllViews();
        int _count = adapter.getCount();
        for (int _i = 0; _i < _count; _i++)
            addView(adapter.getView(_i, null, this));
        mRotation = _count == 0 ? 0 : mRotation % _count;
        for (int _i = 0; _i < _count; _i++)
            getChildAt(_i).setSelected(_i == mRotation);
    }

    public void rotateStep(int step) {
        int _count = getChildCount();
        if (_count == 0 || step % _count == 0)
            return;
        View _old = getChildAt(mRotation);
        mRotation = ((mRotation + step) % _count + _count) % _count;
        View _new = getChildAt(mRotation);
        if (_old instanceof CircularLayoutItem)
            ((CircularLayoutItem) _old).onUnFocus();
        else
            _old.setSelected(false);
        if (_new instanceof CircularLayoutItem)
            ((CircularLayoutItem) _new).onFocus();
        else
            _new.setSelected(true);
        requestLayout();
    }

    private float stepAngle() {
        int _places = mChildrenCount > 0 ? mChildrenCount : getChildCount();
        return _places == 0 ? 0 : 360f / _places;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int _count = getChildCount();
        int _width = r - l;
        int _height = b - t;
        float _cx = _width / 2f;
        float _cy = _height / 2f + mOffsetY;

        int _radius = mRadius;
        if (_radius <= 0) {
            int _maxChild = 0;
            for (int _i = 0; _i < _count; _i++) {
                View _child = getChildAt(_i);
                _maxChild = Math.max(_maxChild, Math.max(_child.getMeasuredWidth(), _child.getMeasuredHeight()));
            }
            _radius = Math.max(0, (Math.min(_width, _height) - _maxChild) / 2);
        }

        float _step = stepAngle();
        for (int _i = 0; _i < _count; _i++) {
            View _child = getChildAt(_i);
            if (_child.getVisibility() == GONE)
                continue;
            float _turn = (_i - mRotation) * _step;
            double _angle = Math.toRadians(FOCUS_ANGLE + _turn);
            int _w = _child.getMeasuredWidth();
            int _h = _child.getMeasuredHeight();
            int _left = Math.round(_cx + (float) (_radius * Math.cos(_angle)) - _w / 2f);
            int _top = Math.round(_cy + (float) (_radius * Math.sin(_angle)) - _h / 2f);
            _child.layout(_left, _top, _left + _w, _top + _h);
            _child.setRotation(mChildrenPinned ? 0 : _turn);
        }
    }
}
