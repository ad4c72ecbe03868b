// Stand-in for the chechezhi guide library: AbsGuideActivity shows the pages of
// buildGuideContent() in a ViewPager (id getPagerId()), each page its custom fragment or its
// background drawable, with a row of dots (dotSelected() for the current page, dotDefault() for
// the others) when drawDot(). The layout is built in code, as the library has no resources.
package com.chechezhi.ui.guide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

public abstract class AbsGuideActivity extends FragmentActivity {

    private List<SinglePage> mPages;
    private ImageView[] mDots;
    private Bitmap mDotDefault;
    private Bitmap mDotSelected;

    public abstract List<SinglePage> buildGuideContent();

    public abstract boolean drawDot();

    public abstract int getPagerId();

    public abstract Bitmap dotDefault();

    public abstract Bitmap dotSelected();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPages = buildGuideContent();

        FrameLayout root = new FrameLayout(this);
        ViewPager pager = new ViewPager(this);
        pager.setId(getPagerId());
        root.addView(pager, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (drawDot()) {
            mDotDefault = dotDefault();
            mDotSelected = dotSelected();
            LinearLayout dotRow = new LinearLayout(this);
            dotRow.setOrientation(LinearLayout.HORIZONTAL);
            int gap = (int) (6 * getResources().getDisplayMetrics().density);
            mDots = new ImageView[mPages.size()];
            for (int i = 0; i < mDots.length; i++) {
                ImageView dot = new ImageView(this);
                dot.setPadding(gap, 0, gap, 0);
                dotRow.addView(dot);
                mDots[i] = dot;
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            lp.bottomMargin = gap * 4;
            root.addView(dotRow, lp);
            selectDot(0);
        }

        pager.setAdapter(new GuideAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
        setContentView(root);
    }

    private void selectDot(int position) {
        if (mDots == null) {
            return;
        }
        for (int i = 0; i < mDots.length; i++) {
            mDots[i].setImageBitmap(i == position ? mDotSelected : mDotDefault);
        }
    }

    private class GuideAdapter extends FragmentPagerAdapter {

        GuideAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            SinglePage page = mPages.get(position);
            if (page.mCustomFragment != null) {
                return page.mCustomFragment;
            }
            return new BackgroundFragment();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The fragment may be one the framework re-created after a restart: give it its
            // drawable here rather than only in getItem.
            Object item = super.instantiateItem(container, position);
            if (item instanceof BackgroundFragment) {
                ((BackgroundFragment) item).setBackground(mPages.get(position).mBackground);
            }
            return item;
        }

        @Override
        public int getCount() {
            return mPages.size();
        }
    }

    /** A page showing only a background drawable over its whole size. */
    public static class BackgroundFragment extends Fragment {

        private Drawable mBackground;

        public BackgroundFragment() {
        }

        void setBackground(Drawable background) {
            mBackground = background;
            if (getView() != null) {
                getView().setBackground(background);
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = new View(getActivity());
            view.setBackground(mBackground);
            return view;
        }
    }
}
