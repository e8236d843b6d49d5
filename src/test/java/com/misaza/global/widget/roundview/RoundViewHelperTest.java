/*
 * Checks the fill colour a RoundTextView draws while touched. Each view is built from an attribute
 * set with a background and an optional press colour, sent one touch event, rendered into a
 * bitmap, and judged by its centre pixel. Native graphics mode makes the drawing land in the
 * bitmap's real pixels.
 */
package com.misaza.global.widget.roundview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.misaza.global.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundViewHelperTest {

    /**
     * Lays the view out at 200 by 60 px and gives it a click listener, since the last test shows
     * that a view without one ignores the press.
     */
    private RoundTextView button(String background, String pressed) {
        RoundTextView view = new RoundTextView(RuntimeEnvironment.getApplication(), pressed == null
                ? Robolectric.buildAttributeSet().addAttribute(R.attr.hg_rv_backgroundColor, background).build()
                : Robolectric.buildAttributeSet().addAttribute(R.attr.hg_rv_backgroundColor, background)
                .addAttribute(R.attr.hg_rv_backgroundPressColor, pressed).build());
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 60);
        view.setOnClickListener(v -> { });
        return view;
    }

    /**
     * The event lands at (5, 5), inside the view, and the colour is read at (100, 30), the centre
     * of the 200 by 60 bitmap.
     */
    private int colour(RoundTextView view, int action) {
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, 5, 5, 0));
        Bitmap bitmap = Bitmap.createBitmap(200, 60, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(100, 30);
    }

    @Test
    public void pressDrawsThePressColourAndReleaseTheNormalOne() {
        RoundTextView view = button("#FF0000", "#0000FF");
        assertEquals(Color.BLUE, colour(view, MotionEvent.ACTION_DOWN));
        assertEquals(Color.RED, colour(view, MotionEvent.ACTION_UP));
    }

    @Test
    public void pressWithoutPressColourKeepsTheNormalOne() {
        // Without hg_rv_backgroundPressColor, ACTION_DOWN still draws the green background.
        assertEquals(Color.GREEN, colour(button("#00FF00", null), MotionEvent.ACTION_DOWN));
    }

    @Test
    public void viewWithoutClickListenerIgnoresPress() {
        RoundTextView view = button("#FF0000", "#0000FF");
        view.setOnClickListener(null);
        // Removing the listener is enough: the same press colour is set, yet the normal red is
        // drawn.
        assertEquals(Color.RED, colour(view, MotionEvent.ACTION_DOWN));
    }
}
