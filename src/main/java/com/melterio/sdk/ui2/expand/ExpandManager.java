package com.melterio.sdk.ui2.expand;

import android.animation.ObjectAnimator;
import android.view.View;

import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Opens and closes the expandable part of list rows. A row's holder implements
 * {@link ExpandableHolder}; the shared {@link KeepOneHolder} remembers which adapter positions are
 * open, so recycled rows come back in the right state. With "only one" on (the default), opening a
 * row closes the one that was open before.
 */
public class ExpandManager {

    private static final ExpandManager INSTANCE = new ExpandManager();

    private boolean needExpandedOnlyOne = true;
    /** State of the row toggled last: true when it ended up open. */
    private boolean opened = false;
    private final KeepOneHolder keepOneHolder = new KeepOneHolder();

    public static ExpandManager getInstance() {
        return INSTANCE;
    }

    /** Forgets every open row; returns this so settings can follow. */
    public ExpandManager init() {
        keepOneHolder.reset();
        opened = false;
        return this;
    }

    public ExpandManager setNeedExplanedOnlyOne(boolean needExpandedOnlyOne) {
        this.needExpandedOnlyOne = needExpandedOnlyOne;
        return this;
    }

    /** Whether the row toggled last is open now. */
    public boolean isOpened() {
        return opened;
    }

    public KeepOneHolder getKeepOneHolder() {
        return keepOneHolder;
    }

    /** Turns the arrow icon from one angle to another (degrees). */
    public void rotateExpandIcon(View icon, float from, float to) {
        if (icon == null) {
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(icon, View.ROTATION, from, to);
        animator.setDuration(300);
        animator.start();
    }

    /** A row that has a part to show or hide. */
    public interface ExpandableHolder {
        View getExpandView();

        void doCustomAnim(boolean isExpand);
    }

    /** Remembers the open positions and applies them to the rows. */
    public class KeepOneHolder {
        private final Set<Integer> openPositions = new HashSet<>();
        private final WeakHashMap<ExpandableHolder, Integer> positions = new WeakHashMap<>();

        void reset() {
            openPositions.clear();
            positions.clear();
        }

        /** Called on bind: shows or hides the row's part as its position was left. */
        public void bind(ExpandableHolder holder, int position) {
            positions.put(holder, position);
            setShown(holder, openPositions.contains(position));
        }

        /** Opens a closed row or closes an open one. */
        public void toggle(ExpandableHolder holder) {
            Integer position = positions.get(holder);
            if (position == null) {
                position = -1;
            }
            boolean open = !openPositions.contains(position);
            if (open) {
                if (needExpandedOnlyOne) {
                    // Close the rows that are open and still shown.
                    for (java.util.Map.Entry<ExpandableHolder, Integer> e : positions.entrySet()) {
                        if (e.getKey() != holder && openPositions.contains(e.getValue())) {
                            setShown(e.getKey(), false);
                            e.getKey().doCustomAnim(false);
                        }
                    }
                    openPositions.clear();
                }
                openPositions.add(position);
            } else {
                openPositions.remove(position);
            }
            setShown(holder, open);
            holder.doCustomAnim(open);
            opened = open;
        }

        private void setShown(ExpandableHolder holder, boolean shown) {
            View view = holder.getExpandView();
            if (view != null) {
                view.setVisibility(shown ? View.VISIBLE : View.GONE);
            }
        }
    }
}
