/*
 * Swaps a content view in its parent for another view, such as a loading or error layout, at the
 * same child index with the original's layout params, and can put the original back. The parent,
 * index and params are captured once, on the first showLayout call.
 */
package oms.mmc.factory.load.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * 加载视图控制类
 */
public class LayoutSwitcher implements LoadHost {
    private View view;
    private View currentLayout;
    private ViewGroup.LayoutParams layoutParams;
    private int childIndex;
    private ViewGroup parent;
    
    public LayoutSwitcher(View view) {
        this.view = view;
    }
    
    /**
     * With no parent, falls back to the window's content container. If the view is not among its
     * children, the index stays 0, so swaps replace that container's first child.
     */
    private void captureLayout() {
        this.layoutParams = view.getLayoutParams();
        if (view.getParent() != null) {
            this.parent = (ViewGroup) view.getParent();
        } else {
            this.parent = view.getRootView().findViewById(android.R.id.content);
        }
        int index = 0;
        for (int i = 0; i < this.parent.getChildCount(); i++) {
            if (this.view == this.parent.getChildAt(i)) {
                index = i;
                break;
            }
        }
        this.childIndex = index;
        this.currentLayout = this.view;
    }
    
    @Override
    public Context getContext() {
        return this.view.getContext();
    }
    
    @Override
    public View getView() {
        return view;
    }
    
    @Override
    public View inflate(int resource) {
        // A null root drops the inflated layout's own params, and showLayout applies the original
        // view's captured params instead.
        return LayoutInflater.from(getContext()).inflate(resource, null);
    }
    
    @Override
    public void showLayout(View view) {
        if (this.parent == null) {
            captureLayout();
        }
        this.currentLayout = view;
        // When the slot already holds this view, for example after a second restoreView, only
        // currentLayout changes.
        if (this.parent.getChildAt(this.childIndex) != view) {
            // A view can have only one parent, so it is detached first.
            ViewParent parent = view.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(view);
            }
            View oldView = this.parent.getChildAt(this.childIndex);
            // Clears animations on the outgoing view, or on its direct children when it is a
            // group.
            if (oldView instanceof ViewGroup) {
                final ViewGroup groupView = (ViewGroup) oldView;
                for (int i = 0; i < groupView.getChildCount(); i++) {
                    View tempView = groupView.getChildAt(i);
                    tempView.clearAnimation();
                }
            } else {
                oldView.clearAnimation();
            }
            this.parent.removeView(oldView);
            this.parent.addView(view, this.childIndex, this.layoutParams);
        }
    }
    
    @Override
    public void showLayout(int layoutResID) {
        showLayout(inflate(layoutResID));
    }
    
    @Override
    public void restoreView() {
        showLayout(this.view);
    }
    
    @Override
    public View getCurrentLayout() {
        return this.currentLayout;
    }
}
