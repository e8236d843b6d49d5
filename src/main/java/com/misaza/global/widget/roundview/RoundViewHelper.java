/*
 * Draws a rounded, stroked background for a host view and switches to a pressed look while the
 * view is touched. The constructor reads the styled attributes once. The host view then calls
 * drawBackground while drawing, passes touch events to handlePressEvent, and reports listener
 * changes through setClickListenerState or setLongClickListenerState. These calls share the
 * pressed flag, the clickable flag and the saved text colors, so touches change nothing until a
 * click state has been reported. Pressed colors that were left unset hold Integer.MAX_VALUE and
 * fall back to the normal colors on the first pressed draw.
 */
package com.misaza.global.widget.roundview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.misaza.global.R;
import com.misaza.global.util.ResourceUtils;

import java.util.Arrays;

public class RoundViewHelper {
    /**
     * Normal and pressed styling live in separate drawables, and both are reused on every draw
     * instead of being created each time.
     */
    private GradientDrawable backgroundDrawable = new GradientDrawable();
    private GradientDrawable pressDrawable = new GradientDrawable();
    /**
     * Filled on ACTION_DOWN so the release branch can put back the full state-based color list,
     * not just one color.
     */
    private ColorStateList textColors;
    private View view;
    private Context context;
    /**
     * Set only by handlePressEvent, and decides which of the two drawables drawBackground paints.
     */
    private boolean pressed;
    /**
     * Stays false until one of the listener-state setters runs; while it is false, touch events
     * leave the pressed flag unchanged.
     */
    private boolean clickable;
    private int backgroundColor;
    /**
     * Integer.MAX_VALUE here, and in strokePressColor and textPressColor, means "not set by the
     * layout".
     */
    private int backgroundPressColor;
    /**
     * Uniform radius in pixels; when radiusHalfHeight is true it is overwritten on every draw.
     */
    private int cornerRadius;
    private int strokeWidth;
    private int strokeColor;
    private int strokePressColor;
    private int textPressColor;
    private boolean radiusHalfHeight;
    private boolean widthHeightEqual;
    /**
     * Per-corner radii, used in place of cornerRadius as soon as any one of them is positive.
     */
    private int cornerRadiusTL;
    private int cornerRadiusTR;
    private int cornerRadiusBL;
    private int cornerRadiusBR;
    /**
     * Eight floats holding an x/y radius pair for each corner, in the order top-left, top-right,
     * bottom-right, bottom-left.
     */
    private float[] cornerRadii = new float[8];

    public RoundViewHelper(View view, Context context, AttributeSet attrs) {
        this.view = view;
        this.context = context;
        // for ViewGroup , call super.onDraw() otherwise subView not show
        if (view instanceof ViewGroup) {
            view.setWillNotDraw(false);
        }
        initAttributes(context, attrs);
    }

    /**
     * Attribute ids are resolved at run time through ResourceUtils rather than read from a fixed
     * styleable array, so the array is built here and then each value is looked up by its id.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        int[] attrsArray = new int[]{
                ResourceUtils.getAttrId(context, R.attr.hg_rv_backgroundColor),//0
                ResourceUtils.getAttrId(context, R.attr.hg_rv_backgroundPressColor),//1
                ResourceUtils.getAttrId(context, R.attr.hg_rv_cornerRadius),//2
                ResourceUtils.getAttrId(context, R.attr.hg_rv_strokeWidth),//3
                ResourceUtils.getAttrId(context, R.attr.hg_rv_strokeColor),//4
                ResourceUtils.getAttrId(context, R.attr.hg_rv_strokePressColor),//5
                ResourceUtils.getAttrId(context, R.attr.hg_rv_textPressColor),//6
                ResourceUtils.getAttrId(context, R.attr.hg_rv_isRadiusHalfHeight),//7
                ResourceUtils.getAttrId(context, R.attr.hg_rv_isWidthHeightEqual),//8
                ResourceUtils.getAttrId(context, R.attr.hg_rv_cornerRadius_TL),//9
                ResourceUtils.getAttrId(context, R.attr.hg_rv_cornerRadius_TR),//10
                ResourceUtils.getAttrId(context, R.attr.hg_rv_cornerRadius_BL),//11
                ResourceUtils.getAttrId(context, R.attr.hg_rv_cornerRadius_BR)//12
        };
        // obtainStyledAttributes expects its attribute ids in ascending order. Sorting breaks the
        // //0 to //12 positions, so each read below finds its index by binary search on the id.
        Arrays.sort(attrsArray);
        // Both default style arguments are 0, so values come only from the XML attributes and the
        // theme.
        TypedArray ta = context.obtainStyledAttributes(attrs, attrsArray, 0, 0);
        backgroundColor = ta.getColor(Arrays.binarySearch(attrsArray, ResourceUtils.getAttrId(context, R.attr.hg_rv_backgroundColor)), 0);
        // The Integer.MAX_VALUE default marks the pressed background as unset; drawBackground
        // later replaces it with backgroundColor.
        backgroundPressColor = ta.getColor(Arrays.binarySearch(attrsArray, ResourceUtils.getAttrId(context, R.attr.hg_rv_backgroundPressColor)), Integer.MAX_VALUE);
        // Dimensions are converted to whole pixels, and a missing attribute gives 0, which means
        // square corners.
        cornerRadius = ta.getDimensionPixelSize(Arrays.binarySearch(attrsArray, ResourceUtils.getAttrId(context, R.attr.hg_rv_cornerRadius)), 0);
        strokeWidth = ta.getDimensionPixelSize(Arrays.binarySearch(attrsArray, ResourceUtils.getAttrId(context, R.attr.hg_rv_strokeWidth)), 0);
        strokeColor = ta.getColor(Arrays.binarySearch(attrsArray, ResourceUtils.getAttrId(context, R.attr.hg_rv_strokeColor)), 0);
        strokePressColor = ta.getColor(Arrays.binarySearch(attrsArray, ResourceUtils.getAttrId(context, R.attr.hg_rv_strokePressColor)), Integer.MAX_VALUE);
        textPressColor = ta.getColor(Arrays.binarySearch(attrsArray, ResourceUtils.getAttrId(context, R.attr.hg_rv_textPressColor)), Integer.MAX_VALUE);
        radiusHalfHeight = ta.getBoolean(Arrays.binarySearch(attrsArray, ResourceUtils.getAttrId(context, R.attr.hg_rv_isRadiusHalfHeight)), false);
        widthHeightEqual = ta.getBoolean(Arrays.binarySearch(attrsArray, ResourceUtils.getAttrId(context, R.attr.hg_rv_isWidthHeightEqual)), false);


        //topLeftRadius
        cornerRadiusTL = ta.getDimensionPixelSize(Arrays.binarySearch(attrsArray, ResourceUtils.getAttrId(context, R.attr.hg_rv_cornerRadius_TL)), 0);

        //topRightRadius
        cornerRadiusTR = ta.getDimensionPixelSize(Arrays.binarySearch(attrsArray, ResourceUtils.getAttrId(context, R.attr.hg_rv_cornerRadius_TR)), 0);

        //bottomLeftRadius
        cornerRadiusBL = ta.getDimensionPixelSize(Arrays.binarySearch(attrsArray, ResourceUtils.getAttrId(context, R.attr.hg_rv_cornerRadius_BL)), 0);

        //bottomRightRadius
        cornerRadiusBR = ta.getDimensionPixelSize(Arrays.binarySearch(attrsArray, ResourceUtils.getAttrId(context, R.attr.hg_rv_cornerRadius_BR)), 0);

        // The TypedArray is handed back after the last read; no values are read from it after this
        // call.
        ta.recycle();
    }

    /**
     * dynamic set stroke color
     *
     * @param strokeColor color int
     */
    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        // Only schedules a redraw; the new color is applied when drawBackground next calls
        // setStroke.
        view.invalidate();
    }

    /**
     * Paints the full view bounds with either the normal or the pressed drawable. For example, a
     * 48 px tall view with radiusHalfHeight gets cornerRadius 24, which draws pill-shaped ends.
     */
    protected void drawBackground(Canvas canvas) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (radiusHalfHeight) {
            cornerRadius = height / 2;
        }
        if (!pressed) {
            backgroundDrawable.setColor(backgroundColor);
            // Per-corner values take precedence as soon as one is positive. With TL = 8 and the
            // other three at 0, only the top-left corner is rounded and the rest are square,
            // whatever cornerRadius holds.
            if (cornerRadiusTL <= 0 && cornerRadiusTR <= 0 && cornerRadiusBR <= 0 && cornerRadiusBL <= 0) {
                backgroundDrawable.setCornerRadius(cornerRadius);
            } else {
                // Each corner gets the same x and y radius, so every corner is a circular arc.
                cornerRadii[0] = cornerRadiusTL;
                cornerRadii[1] = cornerRadiusTL;

                cornerRadii[2] = cornerRadiusTR;
                cornerRadii[3] = cornerRadiusTR;

                cornerRadii[4] = cornerRadiusBR;
                cornerRadii[5] = cornerRadiusBR;

                cornerRadii[6] = cornerRadiusBL;
                cornerRadii[7] = cornerRadiusBL;
                backgroundDrawable.setCornerRadii(cornerRadii);
            }

            backgroundDrawable.setStroke(strokeWidth, strokeColor);
            // Bounds are reset on every draw so the shape follows any size change of the view.
            backgroundDrawable.setBounds(0, 0, width, height);
            backgroundDrawable.draw(canvas);
        } else {
            // The fallback is stored back into the field, so after the first pressed draw the
            // pressed color stays at the value backgroundColor had at that moment.
            if (backgroundPressColor == Integer.MAX_VALUE) {
                backgroundPressColor = backgroundColor;
            }
            pressDrawable.setColor(backgroundPressColor);
            if (cornerRadiusTL <= 0 && cornerRadiusTR <= 0 && cornerRadiusBR <= 0 && cornerRadiusBL <= 0) {
                pressDrawable.setCornerRadius(cornerRadius);
            } else {
                cornerRadii[0] = cornerRadiusTL;
                cornerRadii[1] = cornerRadiusTL;

                cornerRadii[2] = cornerRadiusTR;
                cornerRadii[3] = cornerRadiusTR;

                cornerRadii[4] = cornerRadiusBR;
                cornerRadii[5] = cornerRadiusBR;

                cornerRadii[6] = cornerRadiusBL;
                cornerRadii[7] = cornerRadiusBL;
                pressDrawable.setCornerRadii(cornerRadii);
            }

            // Same fallback for the stroke: an unset pressed stroke takes the current stroke color
            // and keeps it from then on.
            if (strokePressColor == Integer.MAX_VALUE) {
                strokePressColor = strokeColor;
            }
            pressDrawable.setStroke(strokeWidth, strokePressColor);
            pressDrawable.setBounds(0, 0, width, height);
            pressDrawable.draw(canvas);
        }
    }

    /**
     * ACTION_DOWN enters the pressed look. UP, CANCEL, or any other action that arrives once the
     * view no longer reports isPressed leaves it. Both branches do nothing unless clickable is
     * true.
     */
    protected void handlePressEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (clickable) {
                pressed = true;
                if (view instanceof TextView) {
                    if (textPressColor != Integer.MAX_VALUE) {
                        // The color list is saved before it is overridden, and this happens only
                        // when a press text color was configured.
                        textColors = ((TextView) view).getTextColors();
                        ((TextView) view).setTextColor(textPressColor);
                    }
                }
                // Redraws so drawBackground switches to pressDrawable.
                view.invalidate();
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP
                || !view.isPressed()) {
            if (clickable) {
                pressed = false;
                if (view instanceof TextView) {
                    if (textPressColor != Integer.MAX_VALUE) {
                        ((TextView) view).setTextColor(textColors);
                    }
                }
                view.invalidate();
            }
        }
    }


    /**
     * For example, an enabled view that is not long-clickable gets clickable = false when the
     * click listener is set to null, and true for a non-null listener.
     */
    protected void setClickListenerState(View.OnClickListener listener) {
        clickable = view.isEnabled() && (listener != null || view.isLongClickable());
    }

    protected void setLongClickListenerState(View.OnLongClickListener listener) {
        // Mirror of the click case: a long-click listener, or an already attached click listener,
        // makes an enabled view clickable.
        clickable = view.isEnabled() && (listener != null || view.hasOnClickListeners());

    }

    /**
     * Exposed for the host view; nothing in this class acts on the flag.
     */
    public boolean isWidthHeightEqual() {
        return widthHeightEqual;
    }
}
