/*
 * TextView whose onDraw turns the canvas by a stored angle about the view's centre before drawing
 * the text.
 */
package com.draviria.kiwi.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class AngleTextView extends TextView {
    private float mInitAngle;
    private Canvas mCanvas;

    public AngleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AngleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AngleTextView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mCanvas=canvas;
        // Positive angles turn clockwise.
        canvas.rotate(mInitAngle,getMeasuredWidth()/2,getMeasuredHeight()/2);
        super.onDraw(canvas);
    }

    /**
     * Stores the angle only; it shows at the next onDraw, which is not requested here.
     */
    public void setInitRotateAngle(float animAngle){
        mInitAngle =animAngle;
    }
}
