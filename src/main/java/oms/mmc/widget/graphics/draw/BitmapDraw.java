/*
 * Draw that paints one bitmap through the matrix inherited from TransformableDraw, with a Paint
 * carrying alpha and anti-aliasing. Its width and height are the bitmap's pixel size, so a bitmap
 * must be set before drawing or measuring.
 */
package oms.mmc.widget.graphics.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

public class BitmapDraw extends TransformableDraw {
    private Bitmap bitmap;

    private Paint paint;

    private void initMatrix() {
        paint = new Paint();
    }

    public BitmapDraw(Bitmap b) {
        initMatrix();
        setBitmap(b);
    }

    public BitmapDraw(int id, Context c) {
        // decodeResource returns null when the resource cannot be decoded, leaving no bitmap.
        this(BitmapFactory.decodeResource(c.getResources(), id));
    }

    @Override
    protected void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, getMatrix(), paint);
    }

    public int getAlpha() {
        return paint.getAlpha();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public float getHeight() {
        return bitmap.getHeight();
    }

    @Override
    public float getWidth() {
        return bitmap.getWidth();
    }

    /**
     * Alpha runs from 0, fully transparent, to 255, opaque.
     */
    public void setAlpha(int i) {
        paint.setAlpha(i);
    }

    public void setAntiAlias(boolean b) {
        paint.setAntiAlias(b);
    }

    public void setBitmap(Bitmap b) {
        bitmap = b;
    }

    public void setBitmap(int id, Context c) {
        setBitmap(BitmapFactory.decodeResource(c.getResources(), id));
    }
}
