// Stand-in for the Yalantis Phoenix pull-to-refresh library: a container around one scrolling
// child; pulling down while the child is at its top and letting go past a threshold shows the
// refreshing indicator and calls OnRefreshListener.onRefresh(). setRefreshing(b) only shows or
// hides the indicator.
package com.yalantis.phoenix;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class PullToRefreshView extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final int mTouchSlop;
    private final int mThreshold;
    /**
     * A plain ProgressBar laid over the child stands for the indicator, unlike the Phoenix
     * library, which draws its own animated refresh picture behind the content.
     */
    private ProgressBar mIndicator;
    private OnRefreshListener mListener;
    private boolean mRefreshing;
    private boolean mDragging;
    private float mDownY;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        indicator();
    }

    // Added after the inflated child so that it is drawn over it.
    private ProgressBar indicator() {
        if (mIndicator == null) {
            mIndicator = new ProgressBar(getContext());
            mIndicator.setVisibility(mRefreshing ? View.VISIBLE : View.GONE);
            int size = (int) (40 * getResources().getDisplayMetrics().density);
            LayoutParams lp = new LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            lp.topMargin = size / 4;
            addView(mIndicator, lp);
        }
        return mIndicator;
    }

    private View target() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mIndicator) {
                return getChildAt(i);
            }
        }
        return null;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * As in Phoenix, this does not call the listener; unlike Phoenix, the child is not moved down
     * to make room while refreshing.
     */
    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        indicator().setVisibility(refreshing ? View.VISIBLE : View.GONE);
    }

    private boolean canChildScrollUp() {
        View target = target();
        return target != null && target.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isEnabled() && !mRefreshing && !canChildScrollUp()
                        && ev.getY() - mDownY > mTouchSlop) {
                    mDragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View target = target();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the touch: a pull may still start from here.
                mDownY = ev.getY();
                return !mRefreshing && !canChildScrollUp();
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - mDownY;
                if (!mDragging && dy > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging && target != null) {
                    target.setTranslationY(Math.max(0, Math.min(dy / 2, mThreshold * 2)));
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                boolean pulled = mDragging && ev.getActionMasked() == MotionEvent.ACTION_UP
                        && ev.getY() - mDownY > mThreshold;
                mDragging = false;
                if (target != null) {
                    // The child always springs back to 0 here, even when a refresh starts, unlike
                    // Phoenix, which animates the content to rest below the indicator until
                    // refreshing ends.
                    target.setTranslationY(0);
                }
                if (pulled) {
                    setRefreshing(true);
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                }
                return true;
            }
        }
        return false;
    }
}
