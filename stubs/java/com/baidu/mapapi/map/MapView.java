/* Stand-in for the Baidu map SDK's MapView: a plain view holding one BaiduMap. It draws a plain
   background, the markers' icons (bottom centre at their point) and, when enabled, a dot for the
   my-location data, in an equirectangular projection around the map's centre (256 * 2^zoom pixels
   for 360 degrees). A drag moves the map; a tap on a marker's icon calls the marker listener,
   elsewhere the map-click listener. The shown InfoWindow's view is a child placed over its point. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {

    private static final int BACKGROUND = 0xFFF2EFE9;
    private static final int MY_LOCATION = 0xFF3385FF;

    private final BaiduMap mMap = new BaiduMap(this);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTouchSlop;
    private float mDownX, mDownY, mLastX, mLastY;
    private boolean mDragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public BaiduMap getMap() {
        return mMap;
    }

    /**
     * This does nothing in this stub, which has no zoom buttons to show or hide.
     */
    public void showZoomControls(boolean show) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * This stub only marks the map destroyed, so animations posted later are skipped; overlays and
     * listeners stay in place.
     */
    public void onDestroy() {
        mMap.destroyed = true;
    }

    void mapMoved() {
        invalidate();
        if (mMap.infoWindow != null) {
            requestLayout();
        }
    }

    private double pixelsPerDegree() {
        // Distances away from the centre therefore differ from the Baidu map, which uses a
        // Mercator projection.
        return 256 * Math.pow(2, mMap.status.zoom) / 360;
    }

    private float xOf(LatLng point) {
        return (float) (getWidth() / 2f + (point.longitude - mMap.status.target.longitude) * pixelsPerDegree());
    }

    private float yOf(LatLng point) {
        return (float) (getHeight() / 2f - (point.latitude - mMap.status.target.latitude) * pixelsPerDegree());
    }

    private LatLng pointAt(float x, float y) {
        LatLng target = mMap.status.target;
        return new LatLng(target.latitude - (y - getHeight() / 2f) / pixelsPerDegree(),
                target.longitude + (x - getWidth() / 2f) / pixelsPerDegree());
    }

    /** The marker's icon, with its bounds set where it is drawn; null if it has none. */
    private Drawable iconOf(Marker marker) {
        if (marker.icon == null || marker.position == null) {
            return null;
        }
        Drawable d = getContext().getDrawable(marker.icon.resId);
        int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : 48;
        int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : 48;
        int x = Math.round(xOf(marker.position));
        int y = Math.round(yOf(marker.position));
        d.setBounds(x - w / 2, y - h, x - w / 2 + w, y);
        return d;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(BACKGROUND);
        for (Overlay overlay : mMap.overlays) {
            if (overlay instanceof Marker) {
                Drawable icon = iconOf((Marker) overlay);
                if (icon != null) {
                    icon.draw(canvas);
                }
            }
        }
        MyLocationData data = mMap.myLocationData;
        if (mMap.myLocationEnabled && data != null) {
            mPaint.setColor(MY_LOCATION);
            LatLng point = new LatLng(data.latitude, data.longitude);
            // This stub draws the dot at a fixed 12 px radius and no accuracy circle around it.
            canvas.drawCircle(xOf(point), yOf(point), 12, mPaint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        InfoWindow window = mMap.infoWindow;
        if (window != null && window.view.getParent() == this) {
            View v = window.view;
            int x = Math.round(xOf(window.position));
            int y = Math.round(yOf(window.position)) + window.yOffset;
            int w = v.getMeasuredWidth();
            v.layout(x - w / 2, y - v.getMeasuredHeight(), x - w / 2 + w, y);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Only one-finger drags and taps are handled; pinch, double-tap and fling do not zoom or
        // move the map, as they do in the Baidu MapView.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mDragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && (Math.abs(x - mDownX) > mTouchSlop || Math.abs(y - mDownY) > mTouchSlop)) {
                    mDragging = true;
                    mLastX = mDownX;
                    mLastY = mDownY;
                    mMap.changeStart();
                }
                if (mDragging) {
                    LatLng target = mMap.status.target;
                    double ppd = pixelsPerDegree();
                    mMap.moveTo(new LatLng(target.latitude + (y - mLastY) / ppd,
                            target.longitude - (x - mLastX) / ppd), mMap.status.zoom);
                    mLastX = x;
                    mLastY = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mDragging = false;
                    mMap.changeFinish();
                } else {
                    tap(x, y);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    mMap.changeFinish();
                }
                return true;
            default:
                return true;
        }
    }

    private void tap(float x, float y) {
        if (mMap.markerClickListener != null) {
            for (int i = mMap.overlays.size() - 1; i >= 0; i--) {
                Overlay overlay = mMap.overlays.get(i);
                if (overlay instanceof Marker) {
                    Drawable icon = iconOf((Marker) overlay);
                    Rect bounds = icon != null ? icon.getBounds() : null;
                    if (bounds != null && bounds.contains(Math.round(x), Math.round(y))) {
                        mMap.markerClickListener.onMarkerClick((Marker) overlay);
                        return;
                    }
                }
            }
        }
        if (mMap.mapClickListener != null) {
            mMap.mapClickListener.onMapClick(pointAt(x, y));
        }
    }
}
