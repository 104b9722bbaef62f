/*
 * Draws a star-rating strip from two bitmaps placed at the same origin: the empty (gray) image in
 * full, then the filled (light) image clipped to a width proportional to rating out of 5. Both
 * bitmaps come from XML attributes with packaged defaults, or are replaced through
 * setGrayAndLight. Measurement and vertical placement use only the gray bitmap's size plus
 * padding, and the light bitmap is drawn at the same position over it.
 */
package com.melterio.sdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.melterio.sdk.R;

public class LingjiRatingBar extends View {

    private Paint paint;
    private Bitmap grayBitmap;
    private Bitmap lightBitmap;
    private float rating;

    public LingjiRatingBar(Context context) {
        this(context, null);
    }

    public LingjiRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LingjiRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LingjiRatingBar);
        // Packaged star drawables are used when the attributes are absent.
        int gray = typedArray.getResourceId(R.styleable.LingjiRatingBar_rating_empty, R.drawable.chat_rate_star_gray);
        int light = typedArray.getResourceId(R.styleable.LingjiRatingBar_rating_fill, R.drawable.chat_rate_star_light);
        typedArray.recycle();
        grayBitmap = BitmapFactory.decodeResource(getResources(), gray);
        lightBitmap = BitmapFactory.decodeResource(getResources(), light);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    }

    /**
     * EXACTLY keeps the given size; otherwise the size is padding plus bitmap height, capped by an
     * AT_MOST limit. Padding 4+4 with a 40px bitmap needs 48, which is reduced to 30 under AT_MOST
     * 30.
     */
    private int measureHeight(int heightMeasureSpec) {
        int mode = View.MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);

        if (mode != MeasureSpec.EXACTLY) {
            int needSize = getPaddingTop() + getPaddingBottom() + grayBitmap.getHeight();

            if (mode == MeasureSpec.AT_MOST) {
                needSize = Math.min(needSize, size);
            }

            size = needSize;

        }

        return size;
    }

    /**
     * Same rule as measureHeight, using horizontal padding and the gray bitmap's width.
     */
    private int measureWidth(int widthMeasureSpec) {
        int mode = View.MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);

        if (mode != MeasureSpec.EXACTLY) {
            int needSize = getPaddingLeft()
                    + getPaddingRight()
                    + grayBitmap.getWidth();

            if (mode == MeasureSpec.AT_MOST) {
                needSize = Math.min(needSize, size);

            }

            size = needSize;

        }
        return size;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int left = getPaddingLeft();
        // Centers the bitmap vertically, ignoring top padding: a height of 60 with a 40px bitmap
        // gives top 10 and bottom 50.
        int top = getHeight() / 2 - grayBitmap.getHeight() / 2;
        int bottom = top + grayBitmap.getHeight();

        canvas.drawBitmap(grayBitmap, (float) left, (float) top, paint);

        // Saved so the clip below applies only to the light bitmap and is undone by restore.
        canvas.save();

        // The lit width is rating/5 of the bitmap width: rating 3.5 on a 200px bitmap with left
        // padding 10 gives right = 150.
        int right = left + (int) (rating / 5f * grayBitmap.getWidth());
        canvas.clipRect(0, top, right, bottom);

        canvas.drawBitmap(lightBitmap, (float) left, (float) top, paint);

        canvas.restore();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    public void setGrayAndLight(Bitmap gray, Bitmap light) {
        this.grayBitmap = gray;
        this.lightBitmap = light;
        // Only redraws; the measured size changes on the next measure pass.
        invalidate();
    }

    /**
     * Invalidates the view so the new value is drawn on the next frame.
     */
    public void setRating(float rating) {
        // A rating of 0 shows none of the light image, 2.5 half of it, 5 all of it.
        this.rating = rating;
        invalidate();

    }
}
