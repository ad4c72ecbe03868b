// Stand-in for the material-menu library: a view drawing its IconState as plain lines (burger,
// arrow, X, check); animateState switches at once. Colour from the layout's mm_color, else white.
package com.balysv.materialmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MaterialMenuView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private MaterialMenuDrawable.IconState mState = MaterialMenuDrawable.IconState.BURGER;

    public MaterialMenuView(Context context) {
        this(context, null);
    }

    public MaterialMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int color = Color.WHITE;
        // Only mm_color is read, so any other material-menu attributes in the layout have no
        // effect here, unlike the library, which also reads settings such as stroke width and
        // scale.
        if (attrs != null) {
            // The library has no resources of its own: read mm_color by name.
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("mm_color".equals(attrs.getAttributeName(i))) {
                    int res = attrs.getAttributeResourceValue(i, 0);
                    color = res != 0 ? context.getResources().getColor(res) : attrs.getAttributeIntValue(i, color);
                }
            }
        }
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public MaterialMenuDrawable.IconState getState() {
        return mState;
    }

    public void setState(MaterialMenuDrawable.IconState state) {
        mState = state;
        invalidate();
    }

    /**
     * Sets the new icon at once, unlike the library's view, which animates from the current icon
     * to the new one.
     */
    public void animateState(MaterialMenuDrawable.IconState state) {
        setState(state);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + w / 2;
        float cy = getPaddingTop() + h / 2;
        float r = Math.min(w, h) / 4; // half the icon's width
        switch (mState) {
            case BURGER:
                canvas.drawLine(cx - r, cy - r * 2 / 3, cx + r, cy - r * 2 / 3, mPaint);
                canvas.drawLine(cx - r, cy, cx + r, cy, mPaint);
                canvas.drawLine(cx - r, cy + r * 2 / 3, cx + r, cy + r * 2 / 3, mPaint);
                break;
            case ARROW:
                canvas.drawLine(cx - r, cy, cx + r, cy, mPaint);
                canvas.drawLine(cx - r, cy, cx, cy - r, mPaint);
                canvas.drawLine(cx - r, cy, cx, cy + r, mPaint);
                break;
            case X:
                canvas.drawLine(cx - r, cy - r, cx + r, cy + r, mPaint);
                canvas.drawLine(cx - r, cy + r, cx + r, cy - r, mPaint);
                break;
            case CHECK:
                canvas.drawLine(cx - r, cy, cx - r / 3, cy + r * 2 / 3, mPaint);
                canvas.drawLine(cx - r / 3, cy + r * 2 / 3, cx + r, cy - r * 2 / 3, mPaint);
                break;
        }
    }
}
