/*
 * Draws a caller-owned Path with its own antialiased paint, filled or stroked as set. The Path is
 * kept by reference, so points the guides add after construction appear in the next draw.
 */
package oms.mmc.app.eightcharacters.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import oms.mmc.widget.graphics.draw.Draw;

public class PathShape extends Draw {
    private Path path;
    private Paint paint;

    public PathShape(Path p) {
        path = p;
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void draw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setStrokeWidth(float width) {
        paint.setStrokeWidth(width);
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }
}
