// Stand-in for the SwipeMenuListView library: a ListView whose rows are wrapped with a hidden
// menu (made by the SwipeMenuCreator); a left swipe over a row shows that row's menu, a right
// swipe hides it, and a tap on a menu item calls OnMenuItemClickListener(position, menu, index)
// (the menu closes unless the listener returns true). One menu is open at a time.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mSwiping;
    private int mOpenPosition = -1; // adapter position of the row whose menu shows

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mOpenPosition = -1;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    private boolean isHorizontalSwipe(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        return Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isHorizontalSwipe(ev)) {
                    // A row's child took the touch: take it back for the swipe.
                    mSwiping = true;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            // A tap elsewhere leaves an open menu showing. Only a swipe or a menu-item tap closes
            // it, while the library closes an open menu on a down touch on another row.
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mSwiping && isHorizontalSwipe(ev)) {
                    mSwiping = true;
                    cancelListTouch(ev);
                }
                if (mSwiping) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    cancelListTouch(ev);
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        int position = pointToPosition((int) mDownX, (int) mDownY) - getHeaderViewsCount();
                        // Any leftward release opens the menu, with no distance threshold and no
                        // dragging. In the library, the row follows the finger and then opens or
                        // springs back, depending on how far it went.
                        if (ev.getX() < mDownX && position >= 0
                                && position < getCount() - getHeaderViewsCount() - getFooterViewsCount()) {
                            openMenu(position);
                        } else {
                            openMenu(-1);
                        }
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** Ends the list's own tap/scroll handling of this gesture. */
    private void cancelListTouch(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    /** Shows the menu of the row at this adapter position (-1: none) and hides the others. */
    private void openMenu(int position) {
        mOpenPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof MenuRow) {
                MenuRow row = (MenuRow) child;
                row.showMenu(row.mPosition == position);
            }
        }
    }

    private void onMenuItemClick(MenuRow row, int index) {
        boolean keepOpen = false;
        if (mOnMenuItemClickListener != null) {
            keepOpen = mOnMenuItemClickListener.onMenuItemClick(row.mPosition, row.mMenu, index);
        }
        if (!keepOpen) {
            openMenu(-1);
        }
    }

    /** A row: the adapter's view and, after it, the menu (hidden until swiped). */
    private class MenuRow extends LinearLayout {

        final SwipeMenu mMenu;
        final LinearLayout mMenuView;
        View mContent;
        int mPosition;

        MenuRow(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            // The menu is built once per MenuRow and kept when the row is recycled. The creator is
            // not told the row's view type, unlike the library, which sets the view type on the
            // menu before calling the creator, so menus can differ by type.
            mMenu = new SwipeMenu(context);
            if (mMenuCreator != null) {
                mMenuCreator.create(mMenu);
            }
            mMenuView = new LinearLayout(context);
            mMenuView.setOrientation(HORIZONTAL);
            List<SwipeMenuItem> items = mMenu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                SwipeMenuItem item = items.get(i);
                TextView tv = new TextView(context);
                tv.setGravity(Gravity.CENTER);
                tv.setBackground(item.mBackground);
                if (item.mTitle != null) {
                    tv.setText(item.mTitle);
                }
                if (item.mTitleSize > 0) {
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.mTitleSize);
                }
                tv.setTextColor(item.mTitleColor);
                final int index = i;
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMenuItemClick(MenuRow.this, index);
                    }
                });
                mMenuView.addView(tv, new LayoutParams(
                        item.mWidth > 0 ? item.mWidth : ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            mMenuView.setVisibility(GONE);
            addView(mMenuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        void setContent(View content) {
            if (content == mContent) {
                return;
            }
            if (mContent != null) {
                removeView(mContent);
            }
            ViewGroup.LayoutParams old = content.getLayoutParams();
            int height = old != null && old.height > 0 ? old.height : ViewGroup.LayoutParams.WRAP_CONTENT;
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            addView(content, 0, new LayoutParams(0, height, 1));
            mContent = content;
        }

        void showMenu(boolean show) {
            // Visibility switches at once and the content is narrowed to make room, unlike the
            // library, where the row slides sideways with an animation to reveal the menu.
            mMenuView.setVisibility(show ? VISIBLE : GONE);
        }
    }

    private class MenuAdapter implements WrapperListAdapter {

        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView
                    : new MenuRow(parent.getContext());
            row.setContent(mAdapter.getView(position, row.mContent, row));
            row.mPosition = position;
            row.showMenu(position == mOpenPosition);
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
