/*
 * Draws a colored indicator under the selected tab of a row of tab views, plus a bottom border
 * across the full width. The layout pushes the selected position and a 0-to-1 drag offset through
 * setSelectedIndicatorPosition. onDraw then slides the indicator's edges and blends its color
 * between the current tab and the next. Colors come from a custom colorizer when one is set, and
 * otherwise from an internal one that cycles through a color array.
 */
package oms.mmc.app.eightcharacters.widget.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import oms.mmc.app.eightcharacters.widget.tab.SlidingTabLayout.TabColorizer;

class SlidingTabStrip extends LinearLayout {
    private final int bottomBorderThickness;
    private final Paint bottomBorderPaint;
    /**
     * Takes precedence over defaultColorizer when non-null.
     */
    private TabColorizer customColorizer;
    private final int defaultBottomBorderColor;
    private final SimpleTabColorizer defaultColorizer;
    private int selectedPosition;
    private float selectionOffset;
    private final int selectedIndicatorThickness;
    private final Paint selectedIndicatorPaint;

    /**
     * Picks colors by wrapping the position around the array: with three colors, position 4 uses
     * index 1. The array must hold at least one color, because the index is taken modulo its
     * length.
     */
    private static class SimpleTabColorizer implements TabColorizer {
        private int[] colors;

        private SimpleTabColorizer() {
        }

        public final int getIndicatorColor(int position) {
            return this.colors[position % this.colors.length];
        }

        void setColors(int... colors) {
            this.colors = colors;
        }
    }

    SlidingTabStrip(Context context) {
        this(context, null);
    }

    SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout skips onDraw by default; without this call the indicator and border are
        // never drawn.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
        // The border color is the theme's foreground color with its alpha replaced.
        this.defaultBottomBorderColor = withAlpha(outValue.data, (byte) 38);
        this.defaultColorizer = new SimpleTabColorizer();
        this.defaultColorizer.setColors(0xFF33B5E5);
        this.bottomBorderThickness = (int) (0.0f * density);
        this.bottomBorderPaint = new Paint();
        this.bottomBorderPaint.setColor(this.defaultBottomBorderColor);
        // Indicator height is 3dp, e.g. 6px at density 2.
        this.selectedIndicatorThickness = (int) (3.0f * density);
        this.selectedIndicatorPaint = new Paint();
    }

    /**
     * Called on every scroll frame; invalidate makes onDraw repaint at the new position.
     */
    void setSelectedIndicatorPosition(int position, float positionOffset) {
        this.selectedPosition = position;
        this.selectionOffset = positionOffset;
        invalidate();
    }

    void setCustomColorizer(TabColorizer customColorizer) {
        this.customColorizer = customColorizer;
        invalidate();
    }

    /**
     * Clearing the custom colorizer lets these colors take effect, so whichever of the two color
     * setters ran last wins.
     */
    void setSelectedIndicatorColors(int... colors) {
        this.customColorizer = null;
        this.defaultColorizer.setColors(colors);
        invalidate();
    }

    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        int childCount = getChildCount();
        TabColorizer tabColorizer = this.customColorizer != null ? this.customColorizer : this.defaultColorizer;
        if (childCount > 0) {
            // selectedPosition must index an existing child.
            View selectedTitle = getChildAt(this.selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = tabColorizer.getIndicatorColor(this.selectedPosition);
            // Interpolates only while dragging toward a following tab; the last tab has none.
            if (this.selectionOffset > 0.0f && this.selectedPosition < getChildCount() - 1) {
                int nextColor = tabColorizer.getIndicatorColor(this.selectedPosition + 1);
                if (color != nextColor) {
                    // Shifts toward the next color as the offset grows: a red channel of 100 here
                    // and 200 next gives 125 at offset 0.25.
                    color = blendColors(nextColor, color, this.selectionOffset);
                }
                View nextTitle = getChildAt(this.selectedPosition + 1);
                // The edges move linearly: a tab spanning 0 to 100, with the next spanning 100 to
                // 220, gives 50 to 160 at offset 0.5.
                left = (int) ((this.selectionOffset * ((float) nextTitle.getLeft())) + ((1.0f - this.selectionOffset) * ((float) left)));
                right = (int) ((this.selectionOffset * ((float) nextTitle.getRight())) + ((1.0f - this.selectionOffset) * ((float) right)));
            }
            this.selectedIndicatorPaint.setColor(color);
            canvas.drawRect((float) left, (float) (height - this.selectedIndicatorThickness), (float) right, (float) height, this.selectedIndicatorPaint);
        }
        // The border is drawn after the indicator, so it paints on top where the two overlap.
        canvas.drawRect(0.0f, (float) (height - this.bottomBorderThickness), (float) getWidth(), (float) height, this.bottomBorderPaint);
    }

    /**
     * Mixes each RGB channel as color1 times ratio plus color2 times (1 - ratio). The result is
     * fully opaque, since Color.rgb sets alpha to 255.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        float inverseRatio = 1.0f - ratio;
        return Color.rgb((int) ((((float) Color.red(color1)) * ratio) + (((float) Color.red(color2)) * inverseRatio)), (int) ((((float) Color.green(color1)) * ratio) + (((float) Color.green(color2)) * inverseRatio)), (int) ((((float) Color.blue(color1)) * ratio) + (((float) Color.blue(color2)) * inverseRatio)));
    }

    /**
     * Keeps the RGB channels of color and sets the alpha to the given byte.
     */
    private static int withAlpha(int color, byte alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }
}
