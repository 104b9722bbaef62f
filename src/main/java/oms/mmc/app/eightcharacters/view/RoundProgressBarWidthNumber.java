/*
 * Redraws the inherited progress bar as a circular gauge: a thick background ring, an arc for the
 * reached share starting at twelve o'clock, a white inner disc, and the progress number with the
 * unit 分 in the centre. It reuses the parent's paint, bar heights, colours and dp/sp helpers.
 * Because one paint is shared, onDraw resets its style, colour and width before each shape, so the
 * order of those calls matters.
 */
package oms.mmc.app.eightcharacters.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import oms.mmc.app.eightcharacters.R;

public class RoundProgressBarWidthNumber extends HorizontalProgressBarWithNumber {
    private String progressText;

    private int radius = dpToPx(30);

    public RoundProgressBarWidthNumber(Context context) {
        this(context, null);
    }

    public RoundProgressBarWidthNumber(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The reached arc is 2.5 times the unreached bar height, truncated: 2px gives 5px.
        reachedBarHeight = (int) (unreachedBarHeight * 2.5F);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBarWidthNumber);
        // The radius attribute overrides the 30dp default; the TypedArray is recycled once read.
        radius = (int) ta.getDimension(R.styleable.RoundProgressBarWidthNumber_radius, radius);
        ta.recycle();

        textSize = spToPx(14);

        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeCap(Paint.Cap.SQUARE);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        progressText = getProgress() + "";

        // Measured before the text sizes below are set, so this uses the paint's current size,
        // which on later draws is the 24sp left from the unit text.
        float textWidth = paint.measureText(progressText);
        // Ascent is negative, so this half-sum is negative; subtracting it from a y coordinate
        // lowers the baseline by about half the text height, centring the glyphs.
        float textHeight = (paint.descent() + paint.ascent()) / 2;
        
        String danwei= "分";
        float unitWidth = paint.measureText(danwei);
        float unitHeight= (paint.descent() + paint.ascent()) / 2;
        


        // 移动画笔到正确的位置
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());

        // 画未达到的圆环
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(unreachedBarColor);
        paint.setStrokeWidth(unreachedBarHeight*3);
        canvas.drawCircle(radius, radius, radius + reachedBarHeight, paint);

        paint.setColor(reachedBarColor);
        paint.setStrokeWidth(reachedBarHeight);
        // Example: progress 75 of max 100 sweeps 270 degrees clockwise from -90, the top.
        float sweepAngle = getProgress() * 1.0f / getMax() * 360;
        RectF oval = new RectF(0, 0, radius * 2, radius * 2);
        canvas.drawArc(oval, -90, sweepAngle, false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFEFEFE);
        // Painted after the arc, so it covers the part of the arc's stroke lying more than 1dp
        // inside the radius.
        canvas.drawCircle(radius, radius, radius-dpToPx(1), paint);
        
        // 画进度文字
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(reachedBarColor);
        paint.setTextSize(spToPx(52));
        canvas.drawText(progressText, radius - textWidth / 2-spToPx(25), (radius - textHeight) * 1.1f, paint);
        paint.setTextSize(spToPx(24));
        canvas.drawText(danwei, radius + unitWidth / 2+spToPx(6), radius - unitHeight, paint);
        canvas.restore();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int barHeight = Math.max(reachedBarHeight, unreachedBarHeight);
        int width = radius * 2 + getPaddingLeft() + getPaddingRight() + barHeight;
        // Unless a mode is EXACTLY, that size becomes the diameter plus padding plus the thicker
        // bar. For example, radius 60px with no padding and a 5px bar gives 125px.
        int height = radius * 2 + getPaddingTop() + getPaddingBottom() + barHeight;

        if (heightMode == MeasureSpec.EXACTLY) {
            // do nothing
        } else {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }

        if (widthMode == MeasureSpec.EXACTLY) {
            // do nothing
        } else {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        }
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }
}
