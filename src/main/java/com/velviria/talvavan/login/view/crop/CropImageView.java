package com.velviria.talvavan.login.view.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 头像裁剪控件：图片按比例居中显示，上面画出裁剪框；{@link #getCroppedBitmap()} 返回框内的图片。
 */
public class CropImageView extends AppCompatImageView {

    /** 裁剪框的比例模式。 */
    public enum CropMode {
        /** 1:1 方框。 */
        RATIO_1_1,
        /** 使用 {@link #setCustomRatio(int, int)} 设定的比例。 */
        CUSTOM
    }

    /** 旋转角度。 */
    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_180D(180), ROTATE_270D(270);

        private final int value;

        RotateDegrees(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private Bitmap bitmap;
    private CropMode cropMode = CropMode.RATIO_1_1;
    private int customRatioX = 1;
    private int customRatioY = 1;
    private float initialFrameScale = 1.f;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(3f);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        this.bitmap = bm;
        super.setImageBitmap(bm);
    }

    public void setCropMode(CropMode mode) {
        this.cropMode = mode;
        invalidate();
    }

    public void setCustomRatio(int ratioX, int ratioY) {
        if (ratioX <= 0 || ratioY <= 0) {
            return;
        }
        this.customRatioX = ratioX;
        this.customRatioY = ratioY;
        invalidate();
    }

    /** 裁剪框相对图片的初始大小，0.01 ~ 1。 */
    public void setInitialFrameScale(float scale) {
        this.initialFrameScale = Math.max(0.01f, Math.min(1f, scale));
        invalidate();
    }

    public void rotateImage(RotateDegrees degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees.getValue());
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    /** 裁剪框在图片坐标中的位置：按比例取最大、居中，再乘初始比例。 */
    private RectF getFrameInBitmap() {
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float ratio = cropMode == CropMode.RATIO_1_1 ? 1f : (float) customRatioX / customRatioY;
        float frameW = w;
        float frameH = w / ratio;
        if (frameH > h) {
            frameH = h;
            frameW = h * ratio;
        }
        frameW *= initialFrameScale;
        frameH *= initialFrameScale;
        float left = (w - frameW) / 2f;
        float top = (h - frameH) / 2f;
        return new RectF(left, top, left + frameW, top + frameH);
    }

    /** 框内的图片；没有图片时返回 null。 */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null) {
            return null;
        }
        RectF frame = getFrameInBitmap();
        int width = Math.max(1, Math.round(frame.width()));
        int height = Math.max(1, Math.round(frame.height()));
        int left = Math.min(Math.round(frame.left), bitmap.getWidth() - width);
        int top = Math.min(Math.round(frame.top), bitmap.getHeight() - height);
        return Bitmap.createBitmap(bitmap, Math.max(0, left), Math.max(0, top), width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        RectF frame = getFrameInBitmap();
        getImageMatrix().mapRect(frame);
        frame.offset(getPaddingLeft(), getPaddingTop());
        canvas.drawRect(frame, framePaint);
    }
}
