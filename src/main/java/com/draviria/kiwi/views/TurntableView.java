/*
 * Places seven rotated labels on an arc and turns them as a finger drags around the view. setDatas
 * must run first, since it builds the labels and their positions. Each move converts the finger
 * position to an angle about the view's centre, adds the change to a running turn, and recomputes
 * every position from that turn.
 */
package com.draviria.kiwi.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.draviria.kiwi.models.InterestKind;

import java.util.ArrayList;
import java.util.List;

public class TurntableView extends RelativeLayout {
    private Context mContext;
    private List<InterestKind> mDatas;
    /**
     * Number of labels shown. mDatas must hold at least this many entries, since the first seven
     * are read by index.
     */
    private int mBlockNumber = 7;
    private int mPerBlockDegree = 36;
    /**
     * 旋转轴心半径
     */
    private int mRadius = 280;
    private int mDefaultFontWidth = 120;
    private int mDefaultFontHeight = 100;
    private List<AngleTextView> mTvList;
    private int mScreenWidth;
    private List<Coordinate> mCoordinateList;
    private double mStartAngle=0;
    private float mLastX, mLastY;
    /**
     * Total turn in degrees, kept across gestures. Each DOWN resets only mStartAngle, so a new
     * drag continues from where the last one stopped.
     */
    private float mTmpAngle;
    private int mWidth,mHeight;

    public TurntableView(Context context) {
        super(context);
        mContext = context;
    }

    public TurntableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public TurntableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Rebuilds all seven positions for a turn of moveAngle degrees. With moveAngle 0, block 3 sits
     * at 90 degrees, so x is 0 and y is 280, straight above the pivot; block 0 at 198 degrees
     * gives about x -266, y -86.
     */
    private void initCoordinateList(int moveAngle) {
        Log.i("xxxxxxxxx-moveAngle",moveAngle+"");
        mCoordinateList = new ArrayList<>();
        // 7 blocks 36 degrees apart on the wheel, from 198 down to -18 degrees; a turn moves them all
        for (int i = 0; i < mBlockNumber; i++) {
            double radian = getRadian(198 - mPerBlockDegree * i - moveAngle);
            Coordinate coordinate = new Coordinate();
            coordinate.x = (int) (mRadius * Math.cos(radian));
            coordinate.y = (int) (mRadius * Math.sin(radian));
            // Text tilt: block 3 gets exactly moveAngle, and each step away adds or removes 36,
            // running from -108 at block 0 to 108 at block 6 when unturned.
            coordinate.angle = moveAngle + mPerBlockDegree * (i - 3);
            mCoordinateList.add(coordinate);
        }
    }

    public void setDatas(List<InterestKind> interestKinds, int ScreenWidth) {
        mDatas = interestKinds;
        mScreenWidth = ScreenWidth;
        mTvList = new ArrayList<>();
        initCoordinateList(0);
        initViews(false);
    }

    /**
     * With hasCreate false it creates, styles and adds one new label per block. With true it
     * reuses mTvList, which must already hold seven labels.
     */
    private void initViews(boolean hasCreate) {
        for (int i = 0; i < mBlockNumber; i++) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mDefaultFontWidth, mDefaultFontHeight);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            // Labels are bottom-aligned, so y counts up from the layout's bottom edge. A negative
            // y, as for the two end blocks when unturned, pushes the label below that edge.
            params.bottomMargin = mCoordinateList.get(i).y;
            InterestKind kind = mDatas.get(i);
            AngleTextView textView;
            if (!hasCreate) {
                textView = new AngleTextView(mContext);
                textView.setText(kind.getName());
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.BLACK);
                textView.setTextSize(14);
                this.addView(textView);
                mTvList.add(textView);
            }else{
                textView=mTvList.get(i);
            }
            textView.setLayoutParams(params);
            textView.setX(mScreenWidth / 2 + mCoordinateList.get(i).x - mDefaultFontWidth / 2);
            textView.setInitRotateAngle(mCoordinateList.get(i).angle);
        }

    }

    /**
     * Claims every event, so the move and up events of a drag keep arriving after the down.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = x;
                mLastY = y;
                mStartAngle = getAngle(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                mLastX = x;
                mLastY = y;
                double moveAngle=getAngle(x,y);
                // mTmpAngle: the wheel's whole turn, counterclockwise; the blocks follow the finger
                mTmpAngle += moveAngle - mStartAngle;
                // When the finger crosses the 0/360 line, one step jumps by about 360. That shifts
                // positions and tilts by a full turn, so the labels look the same.
                initCoordinateList((int) -mTmpAngle);
                mStartAngle = moveAngle;
                initViews(true);
                break;
            case MotionEvent.ACTION_UP:
                Log.i("angle:", mStartAngle + "|" + mTmpAngle);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private class Coordinate {
        int x, y;
        float angle;
    }

    private double getRadian(int degress) {
        return degress * Math.PI / 180;
    }

    /**
     * Returns the touch's angle from 0 to 360 degrees, counterclockwise from the right of the
     * view's centre. For example, a touch 10 px left of and 10 px above the centre gives
     * asin(10/14.14) = 45 in quadrant 2, so 135.
     */
    private double getAngle(double xTouch, double yTouch) {
        double x, y;
        double angle = 0;
        if(mWidth==0||mHeight==0){
            mWidth=getWidth();
            mHeight=getHeight();
        }
        x = xTouch-(mWidth/ 2d);
        y = mHeight - yTouch -(mHeight/2d);
        switch (getQuadrant(x, y)) {
            case 1:
                angle = Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;
                break;
            case 2:
                angle = 180 - Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;
                break;
            case 3:
                angle = -1 * Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI + 180;
                break;
            case 4:
                angle = 360 + Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;
                break;
        }
        return angle;
    }

    /**
     * 根据触摸的位置，计算角度所在的象限
     */
    private static int getQuadrant(double x, double y) {
        if (x >= 0) {
            return y >= 0 ? 1 : 4;
        } else {
            return y >= 0 ? 2 : 3;
        }
    }
}
