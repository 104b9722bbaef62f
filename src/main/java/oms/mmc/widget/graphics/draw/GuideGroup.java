/*
 * Guide holding an ordered list of child guides and passing each lifecycle and draw call to them
 * in list order. Touch events go to the children in turn until one returns true. Adding or setting
 * a child binds it to this group's draw manager and runs its init, and a guide already in the list
 * is refused.
 */
package oms.mmc.widget.graphics.draw;

import android.view.MotionEvent;

import java.util.ArrayList;

public class GuideGroup extends Guide {
    private ArrayList<Guide> children;

    public GuideGroup() {
        children = new ArrayList<Guide>();
    }

    @Override
    protected void afterDraw() {
        for (int i = 0; i < children.size(); i++) {
            children.get(i).afterDraw();
        }
    }

    public boolean addChildGuide(Guide newDrawGuild) {
        return addChildGuide(children.size(), newDrawGuild);
    }

    @Override
    protected void beforeDraw() {
        for (int i = 0; i < children.size(); i++) {
            children.get(i).beforeDraw();
        }
    }

    @Override
    protected void start() {
        for (int i = 0; i < children.size(); i++) {
            children.get(i).start();
        }
    }

    @Override
    protected void pause() {
        for (int i = 0; i < children.size(); i++) {
            children.get(i).pause();
        }
    }

    public int getChildGuideCount() {
        return children.size();
    }

    @Override
    protected void resume() {
        for (int i = 0; i < children.size(); i++) {
            children.get(i).resume();
        }

    }

    @Override
    protected boolean onTouch(MotionEvent evt) {
        // The first child that consumes the event ends the loop, so earlier children take
        // priority.
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i).onTouch(evt)) {
                return true;
            }
        }

        return false;
    }

    // Binds the child to this group's draw manager and initializes it
    void adoptChild(Guide guide) {
        // Does nothing while this group has no manager, or when the child already has the same
        // one, so the same manager never initializes a child twice.
        if (getDrawManager() != null && getDrawManager() != guide.getDrawManager()) {
            guide.setDrawManager(getDrawManager());
            guide.setParent(this);
            guide.init();
        }
    }

    ArrayList<Guide> getChildren() {
        return children;
    }

    public void removeAllChildGuide() {
        children.clear();
    }

    public boolean removeChildGuide(Guide guide) {
        return children.remove(guide);
    }

    public boolean setChildGuide(int index, Guide guide) {
        if (!children.contains(guide)) {
            // An index past the end appends instead of throwing; with two children, index 5 adds a
            // third.
            if (children.size() > index) {
                children.set(index, guide);
                adoptChild(guide);
            } else {
                children.add(guide);
                adoptChild(guide);
            }
            return true;
        }
        return false;
    }

    public boolean addChildGuide(int index, Guide newDrawGuild) {
        if (!children.contains(newDrawGuild)) {
            // Unlike setChildGuide, an index past the size makes the list throw
            // IndexOutOfBoundsException.
            children.add(index, newDrawGuild);
            adoptChild(newDrawGuild);
            newDrawGuild.setParent(this);
            return true;
        }
        return false;
    }
}
