package oms.mmc.widget.graphics.draw;

import android.content.Context;
import android.view.MotionEvent;

/**
 * A step of a drawing run by a {@link DrawManager}: created once the manager knows its size
 * (onCreate, where it adds its Draws), then told to start, pause and resume, and called around
 * every frame. The hooks run on the manager's handler thread and do nothing by default.
 */
public abstract class Guide {

    private DrawManager drawManager;
    private GuideGroup parent;
    private boolean created;

    /**
     * Called by the manager or the parent group once this guide is bound to a manager.
     */
    protected void init() {
        if (!created) {
            created = true;
            onCreate();
        }
    }

    /**
     * Add the Draws here; the manager's size and data are known by now.
     */
    protected void onCreate() {
    }

    protected void start() {
    }

    protected void pause() {
    }

    protected void resume() {
    }

    protected void beforeDraw() {
    }

    protected void afterDraw() {
    }

    /**
     * @return true when the event was consumed
     */
    protected boolean onTouch(MotionEvent evt) {
        return false;
    }

    public DrawManager getDrawManager() {
        return drawManager;
    }

    void setDrawManager(DrawManager drawManager) {
        this.drawManager = drawManager;
    }

    /**
     * The manager this guide draws with.
     */
    public DrawManager getDrawer() {
        return drawManager;
    }

    public Context getContext() {
        return drawManager == null ? null : drawManager.getContext();
    }

    public GuideGroup getParent() {
        return parent;
    }

    void setParent(GuideGroup parent) {
        this.parent = parent;
    }

    public boolean isCreated() {
        return created;
    }
}
