/*
 * Base fragment whose content is wrapped by an ActivityViewDelegate in a container with a top bar,
 * bottom bar and ad area. onCreateView asks the subclass for its content through getFragmentView,
 * hands it to the delegate, runs the bar configuration hooks and then onLayoutReady. It returns
 * the delegate's container rather than the content itself. View lookups and the show or hide
 * requests for bars and ads go to the same delegate, which also receives the create, resume, pause
 * and destroy calls after the BaseFragment ones.
 */
package oms.mmc.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import oms.mmc.app.delegate.ActivityViewDelegate;
import oms.mmc.widget.MMCAdView;
import oms.mmc.widget.MMCBottomBarView;
import oms.mmc.widget.MMCTopBarView;

public abstract class BaseMMCFragment extends BaseFragment {
    ActivityViewDelegate viewHelper = new ActivityViewDelegate();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after BaseFragment has passed the activity to its own delegate.
        this.viewHelper.onCreate(getActivity(), savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Subclasses supply only their content; the container returned below is what the fragment
        // manager attaches.
        View view = getFragmentView(inflater, container, savedInstanceState);
        this.viewHelper.initContentView(view);
        configureBars();
        // Called after the bars are configured, so subclasses can use the configured bars here.
        onLayoutReady();
        return this.viewHelper.getBaseContainerView();
    }

    /**
     * Searches through the delegate instead of through getView as BaseFragment does.
     */
    public <T extends View> T findViewById(int id) {
        return this.viewHelper.findViewById(id);
    }

    /**
     * initContentView must already have run, since the title and buttons are read from the
     * delegate's top bar. The hooks run in a fixed order: top bar, bottom bar, title, left button,
     * right button.
     */
    private void configureBars() {
        MMCTopBarView topBarView = this.viewHelper.getTopBarView();
        MMCBottomBarView bottomBarView = this.viewHelper.getBottomBarView();
        configureTopBar(topBarView);
        configureBottomBar(bottomBarView);
        configureTitle(topBarView.getTopTextView());
        configureLeftButton(topBarView.getLeftButton());
        configureRightButton(topBarView.getRightButton());
    }

    public MMCTopBarView getTopBarView() {
        return this.viewHelper.getTopBarView();
    }

    public MMCBottomBarView getBottomBarView() {
        return this.viewHelper.getBottomBarView();
    }

    public ViewGroup getBottomLayout() {
        return this.viewHelper.getBottomLayout();
    }

    public MMCAdView getAdView() {
        return this.viewHelper.getAdView();
    }

    public void setFirstActivity(boolean isFirstActivity) {
        this.viewHelper.setFirstActivity(isFirstActivity);
    }

    public boolean isFirstActivity() {
        return this.viewHelper.isFirstActivity();
    }

    /**
     * Same result as isShowAdsView.
     */
    public boolean isShowingAdsView() {
        return this.viewHelper.isShowAdsView();
    }

    public boolean isShowAdsView() {
        return this.viewHelper.isShowAdsView();
    }

    public boolean isShowAdsSizeView() {
        return this.viewHelper.isShowAdsSizeView();
    }

    public boolean isShowBottomView() {
        return this.viewHelper.isShowBottomView();
    }

    public boolean isShowTopView() {
        return this.viewHelper.isShowTopView();
    }

    public void requestTopView(boolean isShow) {
        this.viewHelper.requestTopView(isShow);
    }

    public void requestFloatTopView(boolean isShow) {
        this.viewHelper.requestFloatTopView(isShow);
    }

    public void requestAdsSize(boolean isShow) {
        this.viewHelper.requestAdsSize(isShow);
    }

    public void requestAds(boolean isShow) {
        this.viewHelper.requestAds(isShow);
    }

    public void requestBottomView(boolean isShow) {
        this.viewHelper.requestBottomView(isShow);
    }

    public void onResume() {
        super.onResume();
        this.viewHelper.onResume();
    }

    public void onPause() {
        super.onPause();
        this.viewHelper.onPause();
    }

    public void onDestroy() {
        super.onDestroy();
        this.viewHelper.onDestroy();
    }

    protected void configureTopBar(MMCTopBarView topBar) {
    }

    protected void configureBottomBar(MMCBottomBarView bottomBar) {
    }

    protected void configureTitle(TextView title) {
    }

    /**
     * By default the left button pops this fragment manager's back stack at once; if there is
     * nothing to pop, the host activity handles it as a normal back press. Override to change this
     * behavior.
     */
    protected void configureLeftButton(Button leftButton) {
        leftButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!BaseMMCFragment.this.getFragmentManager().popBackStackImmediate()) {
                    BaseMMCFragment.this.getActivity().onBackPressed();
                }
            }
        });
    }

    protected void configureRightButton(Button rightButton) {
    }

    /**
     * Returns the content view only; the base class wraps it.
     */
    public abstract View getFragmentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle);

    protected void onLayoutReady() {
    }
}
