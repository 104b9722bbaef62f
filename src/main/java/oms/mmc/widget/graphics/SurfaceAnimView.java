/*
 * SurfaceView that hosts a DrawManager and draws each frame straight onto its surface from the
 * manager's handler thread, without onDraw. Size, focus, touch and detach events reach the manager
 * as in the plain view: width and height are stored and initialize is retried until created, focus
 * toggles resume and pause, and detaching releases the manager.
 */
package oms.mmc.widget.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

import oms.mmc.widget.graphics.draw.DrawManager;

public class SurfaceAnimView extends SurfaceView {
    private SurfaceDrawManager drawManager;

    /**
     * Redeclaring the protected methods here puts them in this package so the outer view can call
     * them; only drawFrame adds behaviour.
     */
    private class SurfaceDrawManager extends DrawManager {

        @Override
        protected void draw(Canvas canvas) {
            super.draw(canvas);
        }

        @Override
        protected void initialize() {
            super.initialize();
        }

        @Override
        protected void release() {
            super.release();
        }

        @Override
        protected void pause() {
            super.pause();
        }

        @Override
        protected void resume() {
            super.resume();
        }

        @Override
        protected boolean onTouch(MotionEvent event) {
            return super.onTouch(event);
        }

        /*
         * Draws straight onto the surface's canvas.
         */
        @Override
        protected void drawFrame() {
            Canvas canvas = getHolder().lockCanvas();
            // lockCanvas returns null while the surface is not available, and that frame is then
            // skipped; a locked canvas must be unlocked and posted for the frame to appear.
            if (canvas != null) {
                drawManager.draw(canvas);
                getHolder().unlockCanvasAndPost(canvas);
            }
        }

        @Override
        protected void attach(Context c) {
            super.attach(c);
        }

        @Override
        protected void setLocalHeight(int i) {
            super.setLocalHeight(i);
        }

        @Override
        protected void setLocalWidth(int i) {
            super.setLocalWidth(i);
        }

    }

    public SurfaceAnimView(Context c) {
        this(c, null);
    }

    public SurfaceAnimView(Context c, AttributeSet attr) {
        this(c, attr, 0);
    }

    public SurfaceAnimView(Context c, AttributeSet attr, int defStyle) {
        super(c, attr, defStyle);

        drawManager = new SurfaceDrawManager();
        drawManager.attach(c);
    }

    public DrawManager getDrawManager() {
        return drawManager;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        drawManager.release();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Both sides must be above zero before initialize for the manager to become created.
        drawManager.setLocalWidth(w);
        drawManager.setLocalHeight(h);
        if (!drawManager.isCreated()) {
            drawManager.initialize();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return drawManager.onTouch(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            drawManager.resume();
        } else {
            drawManager.pause();
        }
    }
}
