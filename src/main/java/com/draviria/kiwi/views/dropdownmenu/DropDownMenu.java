/*
 * setMenuItems builds a bar of equal-width cells, one per menu. A tap on a cell calls openMenu,
 * which shows a PopupWindow below the bar with a ListView of that menu's items. mTitles, mArrows
 * and mSelected are all indexed by menu number, and mPopup holds the popup that was opened last.
 * The title style and the down arrow are read in setMenuItems, so their setters must run before
 * it. The list style, the check, the show count and the up arrow are read each time a menu opens.
 */
package com.draviria.kiwi.views.dropdownmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A bar of menu titles, each with an arrow. A tap on a title opens its list of items under the bar;
 * the item picked becomes the title and is handed to the OnMenuSelectedListener.
 */
public class DropDownMenu extends LinearLayout {

    /**
     * Converted to pixels in openMenu by screen density: at density 2, a row is 88 px.
     */
    private static final int ROW_HEIGHT_DP = 44;

    /**
     * 0 or less means one menu per array; a positive value caps the menu count.
     */
    private int mMenuCount;
    private int mShowCount = 5;
    private boolean mShowCheck;
    private int mMenuTitleTextSize = 16;
    private int mMenuTitleTextColor = Color.BLACK;
    private int mMenuListTextSize = 14;
    private int mMenuListTextColor = Color.BLACK;
    private int mUpArrow;
    private int mDownArrow;
    private List<String[]> mMenuItems = new ArrayList<String[]>();
    private OnMenuSelectedListener mMenuSelectedListener;

    private List<TextView> mTitles = new ArrayList<TextView>();
    private List<ImageView> mArrows = new ArrayList<ImageView>();
    /**
     * The picked row of each menu. setMenuItems resets every entry to 0, which matches the title
     * showing the first item.
     */
    private int[] mSelected = new int[0];
    /**
     * Kept so that a later title tap can close the open popup instead of stacking a second one.
     */
    private PopupWindow mPopup;

    public DropDownMenu(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setMenuCount(int menuCount) {
        mMenuCount = menuCount;
    }

    /**
     * Most rows shown at once in an open list; more rows scroll.
     */
    public void setShowCount(int showCount) {
        mShowCount = showCount;
    }

    /**
     * Whether the picked row of an open list is marked with a check.
     */
    public void setShowCheck(boolean showCheck) {
        mShowCheck = showCheck;
    }

    public void setMenuTitleTextSize(int sp) {
        mMenuTitleTextSize = sp;
    }

    public void setMenuTitleTextColor(int color) {
        mMenuTitleTextColor = color;
    }

    public void setMenuListTextSize(int sp) {
        mMenuListTextSize = sp;
    }

    public void setMenuListTextColor(int color) {
        mMenuListTextColor = color;
    }

    public void setUpArrow(int resId) {
        mUpArrow = resId;
    }

    public void setDownArrow(int resId) {
        mDownArrow = resId;
    }

    public void setMenuSelectedListener(OnMenuSelectedListener listener) {
        mMenuSelectedListener = listener;
    }

    /**
     * One array of item names per menu; each title starts as its menu's first item.
     */
    public void setMenuItems(List<String[]> menuItems) {
        mMenuItems = menuItems;
        removeAllViews();
        mTitles.clear();
        mArrows.clear();
        // With mMenuCount 3 and five arrays, three menus are built; with mMenuCount 0, all five
        // are built.
        int _count = mMenuCount > 0 ? Math.min(mMenuCount, menuItems.size()) : menuItems.size();
        mSelected = new int[_count];
        for (int _i = 0; _i < _count; _i++) {
            // A final copy, so each cell's listener captures its own menu index.
            final int _menu = _i;
            LinearLayout _cell = new LinearLayout(getContext());
            _cell.setOrientation(HORIZONTAL);
            _cell.setGravity(Gravity.CENTER);
            TextView _title = new TextView(getContext());
            _title.setTextSize(TypedValue.COMPLEX_UNIT_SP, mMenuTitleTextSize);
            _title.setTextColor(mMenuTitleTextColor);
            String[] _items = menuItems.get(_i);
            // An empty array gives an empty title.
            _title.setText(_items.length > 0 ? _items[0] : "");
            ImageView _arrow = new ImageView(getContext());
            _arrow.setImageResource(mDownArrow);
            _cell.addView(_title);
            _cell.addView(_arrow);
            _cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMenu(_menu);
                }
            });
            // Width 0 with weight 1 splits the bar's width equally among the cells.
            addView(_cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            mTitles.add(_title);
            mArrows.add(_arrow);
        }
    }

    private void openMenu(final int menu) {
        // A tap on any title while a popup is showing only closes that popup and opens nothing.
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();
            return;
        }
        final String[] _items = mMenuItems.get(menu);
        final int _rowHeight = (int) (ROW_HEIGHT_DP * getResources().getDisplayMetrics().density);

        final ListView _list = new ListView(getContext());
        // Copies the bar's background through its constant state, so the list gets its own
        // drawable instance. Without a constant state, the list gets plain white.
        Drawable _bg = getBackground();
        _list.setBackground(_bg != null && _bg.getConstantState() != null
                ? _bg.getConstantState().newDrawable() : new ColorDrawable(Color.WHITE));
        _list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return _items.length;
            }

            @Override
            public Object getItem(int position) {
                return _items[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Every property is set again on each call, because a reused row still carries the
                // text and check of the row it showed before.
                TextView _row = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
                _row.setLayoutParams(new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, _rowHeight));
                _row.setGravity(Gravity.CENTER);
                _row.setTextSize(TypedValue.COMPLEX_UNIT_SP, mMenuListTextSize);
                _row.setTextColor(mMenuListTextColor);
                _row.setText(_items[position]);
                // The check goes only on the row equal to mSelected[menu]. Passing 0 clears the
                // right-hand drawable on every other row.
                boolean _checked = mShowCheck && position == mSelected[menu];
                _row.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        _checked ? android.R.drawable.checkbox_on_background : 0, 0);
                return _row;
            }
        });
        _list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pick is recorded and the title updated before the dismiss. The dismiss runs
                // the dismiss listener, which restores the down arrow. The menu listener then gets
                // the ListView, the row position and the menu index.
                mSelected[menu] = position;
                mTitles.get(menu).setText(_items[position]);
                mPopup.dismiss();
                if (mMenuSelectedListener != null)
                    mMenuSelectedListener.onSelected(_list, position, menu);
            }
        });

        // With 8 items and showCount 5, the height is 5 × 88 = 440 px at density 2. With 3 items
        // it is 3 rows, and a showCount of 0 or less shows all rows.
        int _height = Math.min(_items.length, mShowCount > 0 ? mShowCount : _items.length) * _rowHeight;
        // The popup is as wide as the bar and focusable.
        mPopup = new PopupWindow(_list, getWidth(), _height, true);
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopup.setOutsideTouchable(true);
        // Every dismissal, whether by a pick, a second tap or a touch outside, puts the down arrow
        // back.
        mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mArrows.get(menu).setImageResource(mDownArrow);
            }
        });
        mArrows.get(menu).setImageResource(mUpArrow);
        // Anchored to the whole bar, so the list opens directly beneath it, aligned with the bar's
        // left edge.
        mPopup.showAsDropDown(this);
    }
}
