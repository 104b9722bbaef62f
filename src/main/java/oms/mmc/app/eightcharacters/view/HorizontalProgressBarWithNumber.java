/*
 * Horizontal progress bar drawn by hand. It shows a thick grey track, a gold fill in proportion to
 * progress, the score as progress plus 分 at the right edge, and optional extra text at the left.
 * The constructor sets defaults, and XML attributes override them before the paint gets its text
 * size and colour. onMeasure forces an exact height when the parent does not fix one, and
 * onSizeChanged stores the width inside the padding. onDraw does all drawing on a canvas shifted
 * to the vertical middle.
 */
package oms.mmc.app.eightcharacters.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import oms.mmc.app.eightcharacters.R;

/**
 * 带分数文字的水平进度条
 */
public class HorizontalProgressBarWithNumber extends ProgressBar {

    // 去除左右内边距后的可用宽度
    protected int maxBarWidth;

    /**
     * painter of all drawing
     */
    protected Paint paint = new Paint();

    /**
     * color of progress number
     */
    protected int textColor = 0xFFFC00D1;

    /**
     * size of text
     */
    protected int textSize = spToPx(14);

    /**
     * height of reached progress bar
     */
    protected int reachedBarHeight;


    /**
     * 运程文字
     */
    protected String extraText = null;

    /**
     * 运程文字颜色
     */
    protected int extraTextColor = Color.WHITE;
    /**
     * distance between text and progress bar
     */
    protected int textOffset;

    /**
     * color of reached bar
     */
    protected int reachedBarColor;

    /**
     * color of unreached bar
     */
    protected int unreachedBarColor;

    /**
     * height of unreached progress bar
     */
    protected int unreachedBarHeight;

    /**
     * whether text is supposed to be visible
     */
    protected boolean textVisible;

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // default values, can be overwritten by values declared in layout file
        reachedBarHeight = dpToPx(2);
        reachedBarColor = 0xFFFC00D1;
        unreachedBarColor = 0x28D2A771;
        unreachedBarHeight = dpToPx(2);
        textOffset = dpToPx(10);
        textVisible = true;

        // 启用水平滚动条
        this.setHorizontalScrollBarEnabled(true);
        // values from XML
        readAttributes(attrs);

        // Size and colour are applied after readAttributes, so values from XML take effect.
        paint.setTextSize(textSize);
        paint.setColor(textColor);
    }

    /**
     * read attributes from specified AttributeSet .
     *
     * @param attrs
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray attributes = getContext()
                .obtainStyledAttributes(attrs, R.styleable.HorizontalProgressBarWithNumber);

        textColor = attributes.getColor(R.styleable.HorizontalProgressBarWithNumber_progress_text_color, textColor);
        textSize = (int) attributes
                .getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_text_size, textSize);

        // The reached colour falls back to the text colour just read, not to the default set in
        // the constructor.
        reachedBarColor = attributes
                .getColor(R.styleable.HorizontalProgressBarWithNumber_progress_reached_color, textColor);
        unreachedBarColor = attributes
                .getColor(R.styleable.HorizontalProgressBarWithNumber_progress_unreached_color, unreachedBarColor);
        reachedBarHeight = (int) attributes
                .getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_reached_bar_height, reachedBarHeight);
        unreachedBarHeight = (int) attributes.getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_unreached_bar_height, unreachedBarHeight);
        textOffset = (int) attributes
                .getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_text_offset, textOffset);

        // 0, the default, keeps the text visible and any other value hides it; the attribute can
        // never turn visibility back on.
        int textVisible = attributes
                .getInt(R.styleable.HorizontalProgressBarWithNumber_progress_text_visibility, 0);
        if (textVisible != 0) {
            this.textVisible = false;
        }

        // Recycling returns the TypedArray to the shared pool, so it must not be read after this.
        attributes.recycle();
    }

    /**
     * dp 2 px
     *
     * @param dpVal
     */
    protected int dpToPx(int dpVal) {
        // The cast truncates: for example, 2 dp at density 2.75 is 5.5 px and becomes 5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, getResources().getDisplayMetrics());
    }

    /**
     * sp 2 px
     *
     * @param spVal
     */
    protected int spToPx(int spVal) {
        return (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal, getResources().getDisplayMetrics());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        paint.setColor(Color.parseColor("#D1A673"));
        canvas.save();
        // After this translation, y 0 is the vertical centre. The lines are drawn at y 0, and the
        // text baseline is set relative to it.
        canvas.translate(getPaddingLeft(), getHeight() / 2);

        boolean noNeedUnreached = false;
        // 已完成进度 / 总进度
        float radio = getProgress() * 1.0f / getMax();

        String text = getProgress() + "分";

        // mesure text width
        float textWidth = paint.measureText(text);
        // mesure text height
        float textHeight = (paint.descent() + paint.ascent()) / 2;

        if ((int) ((maxBarWidth - textWidth) * radio) + textWidth > maxBarWidth)
            noNeedUnreached = true;

        // The track runs from x 40 to the width minus 40 minus the text width, leaving room for
        // the score. For example, width 600 and text width 60 give an end at 500.
        float canDrawTextWidth = getWidth() - 40 - textWidth;

        // The bar is drawn only while that length minus half the text offset stays positive;
        // otherwise only the text is drawn.
        if (getWidth() - 40 - textWidth - textOffset / 2 > 0) {
            paint.setStyle(Paint.Style.FILL);
            // 已完成颜色
            paint.setColor(reachedBarColor);
            paint.setAntiAlias(true);
            // 未完成线条的粗细
            paint.setStrokeWidth(2f);
            // Round caps extend each line past both ends by half the stroke width.
            paint.setStrokeCap(Paint.Cap.ROUND);

            // 未完成进度条
            paint.setStrokeWidth(40);
            paint.setColor(Color.parseColor("#F0F0F0"));
            // The stroke of 40 set just above makes this the thick background track.
            canvas.drawLine(40, 0.0f, canDrawTextWidth, 0.0f, paint);
            // 已完成进度条
            paint.setColor(Color.parseColor("#D1A673"));
            // The fill length is progress / max, e.g. progress 42 of 100 gives 0.42
            // × canDrawTextWidth. At progress 0 only the text is drawn.
            if (radio * canDrawTextWidth == 0) {
                drawProgressText(canvas, text, textWidth, textHeight);
                return;
            }
            // The fill starts at x 40 and ends at radio times the track end. For example, progress
            // 50 of 100 with a track end of 500 ends at 250.
            canvas.drawLine(40, 0.0f, radio * canDrawTextWidth, 0.0f, paint);
        }
        drawProgressText(canvas, text, textWidth, textHeight);

        canvas.restore();
    }


    /**
     * 绘制文本
     *
     * @param canvas
     * @param text
     * @param textWidth
     * @param textHeight
     */
    protected void drawProgressText(Canvas canvas, String text, float textWidth, float textHeight) {
        if (textVisible) {
            paint.setColor(textColor);
            // x is the width minus the text width, so with no left padding the score ends flush
            // with the right edge. The y value, -(descent + ascent) / 2, centres the glyphs on the
            // line.
            canvas.drawText(text, getWidth() - textWidth, -textHeight, paint);
        }

        // Drawn only after setYunChengText gives a non-null value, starting at x 30 near the left
        // end of the bar, in white by default.
        if (extraText != null) {
            paint.setColor(extraTextColor);
            canvas.drawText(extraText, 30, -textHeight, paint);
        }
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Unless the parent fixes the height, it becomes the padding plus the largest of the two
        // bar heights and |ascent + descent|. For example, padding 4 and 4 with bars of 6 px and a
        // text value of 20 px gives 28 px.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (getPaddingTop() + getPaddingBottom() + Math
                    .max(Math.max(reachedBarHeight, unreachedBarHeight), Math.abs(paint.descent() + paint.ascent()))), MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Example: w 600 with padding 20 on each side gives 560.
        maxBarWidth = w - getPaddingRight() - getPaddingLeft();
    }

    public void setYunChengText(String value) {
        // Takes effect on the next draw, since this setter does not call invalidate.
        extraText = value;
    }

}
