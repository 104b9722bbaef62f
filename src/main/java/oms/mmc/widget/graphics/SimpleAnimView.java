/*
 * Plain View that hosts a DrawManager and paints it in the normal onDraw pass. A size change
 * stores the width and height and calls initialize while the manager is not yet created. Gaining
 * focus resumes the manager, losing focus pauses it, and detaching releases it. Each frame the
 * manager asks for becomes an invalidate on the UI thread, and the onDraw that follows paints the
 * manager's draws.
 */
package oms.mmc.widget.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import oms.mmc.widget.graphics.draw.DrawManager;

public class SimpleAnimView extends View {
    /**
     * Built in the constructor, so it posts to the thread that created the view.
     */
    private Handler handler;
    private ViewDrawManager drawManager;

    /**
     * Redeclaring the protected methods in this package is what lets the outer view call them;
     * only drawFrame adds behaviour.
     */
    private class ViewDrawManager extends DrawManager {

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
         * Posts an invalidate to the UI thread and blocks until it has run.
         */
        @Override
        protected void drawFrame() {
            // The wait ends once invalidate has been requested, not once onDraw has run; the
            // painting itself happens later on the UI thread.
            synchronized (this) {
                handler.postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        invalidate();
                        synchronized (ViewDrawManager.this) {
                            ViewDrawManager.this.notifyAll();
                        }
                    }
                });
                try {
                    this.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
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

    public SimpleAnimView(Context c) {
        this(c, null);
    }

    public SimpleAnimView(Context c, AttributeSet attr) {
        this(c, attr, 0);
    }

    public SimpleAnimView(Context c, AttributeSet attr, int defStyle) {
        super(c, attr, defStyle);

        handler = new Handler();
        drawManager = new ViewDrawManager();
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
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawManager.draw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Size is stored before initialize because creation needs both sides above zero; a zero
        // size leaves the manager uncreated, so the next size change tries again.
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
