/*
 * Wraps each page in a frame built by ActivityViewDelegate: every setContentView form ends in the
 * two-argument one, which hands the content to the delegate, installs the delegate's container as
 * the window content and then runs the bar hooks. Titles go to the delegate first and reach the
 * framework only when it declines them. Ad and bar requests, show flags and pause, resume and
 * destroy are forwarded to the same delegate, which onCreate starts with this activity and its
 * saved state.
 */
package oms.mmc.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import oms.mmc.R;
import oms.mmc.app.delegate.ActivityViewDelegate;
import oms.mmc.widget.MMCAdView;
import oms.mmc.widget.MMCBottomBarView;
import oms.mmc.widget.MMCTopBarView;

public class BaseMMCActionBarActivity extends BaseActionBarActivity {

    ActivityViewDelegate viewDelegate = new ActivityViewDelegate();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDelegate.onCreate(this, savedInstanceState);
    }

    @Override
    public void setContentView(View view) {
        // Fills the parent in both directions by default and continues through the overload that
        // wraps the view.
        setContentView(view, new
            android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
            android.view.ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 关闭某个广告条
     */
    public void requestAds(boolean repeat) {
        viewDelegate.requestAds(repeat);
    }

    public void requestAdsSize(boolean repeat) {
        viewDelegate.requestAdsSize(repeat);
    }

    public void requestBottomView(boolean repeat) {
        viewDelegate.requestBottomView(repeat);
    }

    /**
     * 是否显示最上面的Top 或者是所有的
     */
    public void requestFloatTopView(boolean repeat) {
        viewDelegate.requestFloatTopView(repeat);
    }

    public void requestTopView(boolean repeat) {
        viewDelegate.requestTopView(repeat);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with no parent, so the layout root's own parameters are dropped and the
        // full-size ones from setContentView(View) apply.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    public void setFirstActivity(boolean isFirst) {
        viewDelegate.setFirstActivity(isFirst);
    }

    @Override
    public void setTitle(CharSequence title) {
        // The delegate returns true when it has handled the title; only on false does the
        // framework title change.
        if (!viewDelegate.setTitle(title)) {
            super.setTitle(title);
        }
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        viewDelegate.initContentView(view);
        // The delegate's container, not the caller's view, becomes the window content, so the
        // caller's layout sits inside it.
        super.setContentView(viewDelegate.getBaseContainerView(), params);
        // Runs after the container is installed, and again on every setContentView call.
        setupBars();
    }

    @Override
    public void setTitle(int titleId) {
        if (!viewDelegate.setTitle(titleId)) {
            super.setTitle(titleId);
        }
    }

    /**
     * Hands the bars and top bar children to the hooks in a fixed order: top bar, bottom bar,
     * title text, left button, right button. The top bar is dereferenced directly, so the delegate
     * has to supply one by this point.
     */
    private void setupBars() {

        final MMCTopBarView topBarView = viewDelegate.getTopBarView();

        final MMCBottomBarView mBottomBar = viewDelegate.getBottomBarView();

        onTopBarCreated(topBarView);
        onBottomBarCreated(mBottomBar);
        final TextView tv = topBarView.getTopTextView();
        onTopTextViewCreated(tv);
        final Button btnBack = topBarView.getLeftButton();
        bindBackButton(btnBack);
        final Button btnClear = topBarView.getRightButton();
        onRightButtonCreated(btnClear);
    }

    protected void onBottomBarCreated(MMCBottomBarView mTopBar) {
        // nothing
    }

    protected void onTopBarCreated(MMCTopBarView mTopBar) {
        // nothing
    }

    protected void onTopTextViewCreated(TextView mTopTextView) {
        // nothing
    }

    /**
     * By default the left button finishes this activity; override to change or drop that.
     */
    protected void bindBackButton(Button btnBack) {
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    protected void onRightButtonCreated(Button btnClear) {
        // nothing
    }

    public boolean isFirstActivity() {
        return viewDelegate.isFirstActivity();
    }

    public boolean isShowAdsSizeView() {
        return viewDelegate.isShowAdsSizeView();
    }

    public boolean isShowAdsView() {
        return viewDelegate.isShowAdsView();
    }

    public boolean isShowBottomView() {
        return viewDelegate.isShowBottomView();
    }

    public boolean isShowTopView() {
        return viewDelegate.isShowTopView();
    }

    public boolean isShowingAdsView() {
        return viewDelegate.isShowAdsView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewDelegate.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        viewDelegate.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewDelegate.onResume();
    }

    public MMCAdView getAdView() {
        return viewDelegate.getAdView();
    }

    public MMCBottomBarView getBottomBarView() {
        return viewDelegate.getBottomBarView();
    }

    public ViewGroup getBottomLayout() {
        // Found by id in the current content, so this is null until content containing that id has
        // been set.
        return (ViewGroup) findViewById(R.id.oms_mmc_bottom_layout);
    }

    public MMCTopBarView getTopBarView() {
        return viewDelegate.getTopBarView();
    }
}
