/*
 * Shows a placeholder view at first and swaps in the real content once the fragment has a view and
 * is visible to the user. onCreateView wraps everything in a FrameLayout it creates itself and
 * keeps the inflater and saved state for later. The real content is loaded by onViewCreated if the
 * fragment is already visible, or later by setUserVisibleHint once it becomes visible.
 * onDestroyView clears the flags and the inflater, so the next view goes through the same
 * placeholder-then-content sequence.
 */
package oms.mmc.android.fast.framwork.lazy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 懒加载Fragment：先显示createContentView返回的View，
 * Fragment对用户可见后再通过onLazyCreateView创建真正的内容，并回调setupContentView。
 */
public abstract class LazyFragment extends BaseFragment {

    private View lazyView;
    private boolean lazyViewCreated = false;
    private boolean fragmentVisible = false;
    private LayoutInflater inflater;
    private Bundle savedState;
    protected FrameLayout container;

    /**
     * The subclass inflates the real content, the placeholder is removed if one exists, and the
     * new view is added without explicit layout params. setupContentView receives the wrapping
     * container rather than the inflated view.
     */
    private void loadLazyView() {
        View view = onLazyCreateView(inflater, container, savedState);
        if (null != lazyView) {
            container.removeView(lazyView);
        }
        container.addView(view);

        // Setting the flag first means repeated visibility calls, or calls made from inside
        // setupContentView, do not load the content twice.
        lazyViewCreated = true;
        setupContentView(container, savedState);
    }

    public boolean getFragmentIsVisible() {
        return fragmentVisible;
    }

    public boolean isLazyViewCreated() {
        return lazyViewCreated;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container argument is ignored; the field of the same name is replaced with a new
        // FrameLayout below.
        this.inflater = inflater;
        this.savedState = savedInstanceState;

        this.container = new FrameLayout(getContext().getApplicationContext());

        //添加最开始需要的View
        lazyView = createContentView(inflater);
        if (null != lazyView) {
            this.container.addView(lazyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        this.container.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return this.container;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the inflater makes setUserVisibleHint skip loading until onCreateView runs
        // again.
        this.fragmentVisible = false;
        this.lazyViewCreated = false;
        this.inflater = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Handles a fragment that was already marked visible before its view existed, when
        // setUserVisibleHint could not load because the inflater was still null.
        if (this.getUserVisibleHint() && !lazyViewCreated) {
            loadLazyView();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        fragmentVisible = isVisibleToUser;

        // A non-null inflater stands for "view created", so a visibility change before
        // onCreateView or after onDestroyView loads nothing.
        if (fragmentVisible && !lazyViewCreated && inflater != null) {
            loadLazyView();
        }
    }

    protected abstract void setupContentView(View contentView, Bundle savedInstanceState);

    /**
     * 创建首次显示的提示view,一般是loading布局
     */
    protected abstract View createContentView(LayoutInflater inflater);

    protected abstract View onLazyCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
}
