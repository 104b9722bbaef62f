package oms.mmc.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

/**
 * Draws a "new" badge over a view at a corner given by a gravity (default top right). With a key
 * set, the badge shows only while that key is not yet marked seen in the "new" preferences.
 */
public class NewController {

    private static final String PREFS_NAME = "oms_mmc_new_flags";

    private final Context context;
    private Drawable newDrawable;
    private int gravity = Gravity.TOP | Gravity.RIGHT;
    private String newKey;

    public NewController(Context context) {
        this.context = context;
    }

    public NewController(Context context, AttributeSet attrs) {
        this(context);
    }

    public void setNewDrawable(Drawable drawable) {
        this.newDrawable = drawable;
    }

    public void setNewDrawable(int resId) {
        this.newDrawable = resId == 0 ? null : context.getResources().getDrawable(resId);
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setNewKey(String newKey) {
        this.newKey = newKey;
    }

    private boolean isNew() {
        if (newKey == null) {
            return true;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return !sp.getBoolean(newKey, false);
    }

    public void draw(Canvas canvas, View view) {
        if (newDrawable == null || !isNew()) {
            return;
        }
        int w = newDrawable.getIntrinsicWidth();
        int h = newDrawable.getIntrinsicHeight();
        if (w <= 0 || h <= 0) {
            w = h = Math.min(view.getWidth(), view.getHeight()) / 3;
        }
        int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        int left = horizontal == Gravity.LEFT ? 0
                : horizontal == Gravity.CENTER_HORIZONTAL ? (view.getWidth() - w) / 2 : view.getWidth() - w;
        int top = vertical == Gravity.BOTTOM ? view.getHeight() - h
                : vertical == Gravity.CENTER_VERTICAL ? (view.getHeight() - h) / 2 : 0;
        int sx = view.getScrollX();
        int sy = view.getScrollY();
        newDrawable.setBounds(sx + left, sy + top, sx + left + w, sy + top + h);
        newDrawable.draw(canvas);
    }
}
