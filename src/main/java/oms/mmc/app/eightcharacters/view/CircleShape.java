/*
 * Draws one circle from a stored centre, radius and its own antialiased paint, with a shadow
 * circle drawn beneath it, offset vertically by shadowDy in shadowColor. Setters only store
 * values, and draw reads the current fields each time it runs.
 */
package oms.mmc.app.eightcharacters.view;

import android.graphics.Canvas;
import android.graphics.Paint;

import oms.mmc.widget.graphics.draw.Draw;

public class CircleShape  extends Draw {
    private Paint paint;
    private float centerX;
    private float centerY;
    private float radius;
    private float shadowDy;

    /**
     * Defaults to 0, a fully transparent ARGB colour, so no shadow shows until setShadowDy
     * supplies a colour.
     */
    int shadowColor ;//阴影的填充色

    public CircleShape() {
        shadowColor = 0;

        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void draw(Canvas canvas) {
        // Copying the paint gives the shadow the main style and stroke width, while changing its
        // colour leaves the main paint untouched.
        Paint p = new Paint(paint);
        p.setColor(shadowColor);
        // Drawn first, so the main circle is painted over the shadow.
        canvas.drawCircle(centerX, centerY + shadowDy, radius, p);
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

    public float getRadius() {
        return radius;
    }

    public float getcX() {
        return centerX;
    }

    public float getcY() {
        return centerY;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }


    public void setShadowDy(float dy, int shadowColor) {
        shadowDy = dy;
        this.shadowColor = shadowColor;
    }

    public void setStrokeWidth(float width) {
        paint.setStrokeWidth(width);
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    public void setcX(float position) {
        centerX = position;
    }

    public void setcY(float position) {
        centerY = position;
    }
}
