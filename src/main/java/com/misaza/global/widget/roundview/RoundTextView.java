/*
 * TextView that hands background drawing, press handling and click state to a RoundViewHelper
 * built from its XML attributes. When the helper asks for equal sides, the view is measured
 * square.
 */
package com.misaza.global.widget.roundview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * TextView drawn on a rounded background that RoundViewHelper paints from the hg_rv_ attributes,
 * with their pressed colours while touched.
 */
public class RoundTextView extends TextView {
    private final RoundViewHelper helper;

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper = new RoundViewHelper(this, context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (helper.isWidthHeightEqual()) {
            // Takes the larger side, so a measured 120 by 48 becomes 120 by 120 and the square
            // still covers the text.
            int side = Math.max(getMeasuredWidth(), getMeasuredHeight());
            setMeasuredDimension(side, side);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background is painted before super draws the text, so the text sits on top of it.
        helper.drawBackground(canvas);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The helper sees each event first; the return value still comes from TextView's own
        // handling.
        helper.handlePressEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(listener);
        // The helper is told after super has set the listener, so it also sees a null listener.
        helper.setClickListenerState(listener);
    }
}
