/*
 * Base for draws placed by an affine matrix: moves, rotations and scales are applied after the
 * current transform, and the size comes from the subclass.
 */
package oms.mmc.widget.graphics.draw;

import android.graphics.Matrix;
import android.graphics.RectF;

public abstract class TransformableDraw extends Draw {

    private Matrix matrix;

    private void initMatrix() {
        matrix = new Matrix();
    }

    public TransformableDraw() {
        initMatrix();
    }

    public abstract float getHeight();

    public abstract float getWidth();

    protected Matrix getMatrix() {
        return matrix;
    }

    public boolean contains(float x, float y) {
        // Maps the point back into the draw's own coordinates and tests it against the
        // untransformed box from 0,0 to width,height.
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        Matrix invertMatrix = new Matrix();
        matrix.invert(invertMatrix);

        float[] point = {
                x, y
        };

        invertMatrix.mapPoints(point);

        return rect.contains(point[0], point[1]);
    }

    public int getAngle() {
        float[] values = new float[9];
        matrix.getValues(values);
        // Reads the rotation from the matrix's first column; adding 360 and taking the remainder
        // gives 0 to 359, so -90 degrees comes back as 270.
        return (Math.round((float) (Math.atan2(values[3], values[0]) / Math.PI * 180)) + 360) % 360;
    }

    public float[] getCPosition() {
        return getPositionWithPoint(new float[] {
                getWidth() / 2, getHeight() / 2
        });
    }

    public float[] getPositionWithPoint(float... points) {
        // Maps the given array in place and returns that same array.
        matrix.mapPoints(points);
        return points;
    }

    public void movePosition(float x, float y) {
        matrix.postTranslate(x, y);
    }

    public void rotateAngle(int angle, float... point) {
        // Without exactly two pivot values, the draw's current centre is used.
        if (point.length != 2) {
            point = getCPosition();
        }
        matrix.postRotate(angle, point[0], point[1]);
    }

    public void scaleSize(float sx, float sy, float... point) {
        if (point.length != 2) {
            point = getCPosition();
        }
        matrix.postScale(sx, sy, point[0], point[1]);
    }

    public void setAngle(int angle, float... point) {
        // Rotates by the difference from the current angle: going from 270 to 90 applies -180.
        rotateAngle(angle - getAngle(), point);
    }

    public void setCPositionX(float x) {
        matrix.postTranslate(x - getCPosition()[0], 0);
    }

    public void setCPositionY(float y) {
        matrix.postTranslate(0, y - getCPosition()[1]);
    }
}
