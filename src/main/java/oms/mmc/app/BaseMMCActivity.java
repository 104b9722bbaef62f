/*
 * Wraps each page of a plain Activity in the frame that ActivityViewDelegate builds. Any
 * setContentView call ends up handing the page to the delegate. The delegate's container is then
 * set as the real window content, and the top bar, bottom bar, title and buttons are passed to
 * overridable hooks. setTitle tries the delegate before the framework. Show requests, show flags
 * and pause, resume and destroy all go to the one delegate that onCreate starts.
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

/**
 * MMC 所有Activity的基类
 *
 */
public class BaseMMCActivity extends BaseActivity {

    /**
     * 工具类。用来委托
     **/
    ActivityViewDelegate viewDelegate = new ActivityViewDelegate();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the base class has attached its delegate, and before a subclass's own
        // setContentView call.
        viewDelegate.onCreate(this, savedInstanceState);
    }

    @Override
    public void setContentView(View view) {
        // No parameters given means filling the parent both ways; the work happens in the
        // two-argument overload.
        setContentView(view, new
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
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
        // A null parent means the inflated root keeps none of its XML layout parameters; it gets
        // full-size ones instead.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    public void setFirstActivity(boolean isFirst) {
        viewDelegate.setFirstActivity(isFirst);
    }

    @Override
    public void setTitle(CharSequence title) {
        // The framework title is changed only when the delegate returns false, meaning it did not
        // take the title.
        if (!viewDelegate.setTitle(title)) {
            super.setTitle(title);
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        viewDelegate.initContentView(view);
        // The caller's view was handed to the delegate first; the container that holds it is what
        // the window shows.
        super.setContentView(viewDelegate.getBaseContainerView(), params);
        // Each setContentView call wires the bars again.
        setupBars();
    }

    @Override
    public void setTitle(int titleId) {
        if (!viewDelegate.setTitle(titleId)) {
            super.setTitle(titleId);
        }
    }

    /**
     * Hooks run top bar, bottom bar, title text, left button, right button, in that order. A null
     * top bar from the delegate would fail at the first child lookup.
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
     * Default click handling closes this activity; subclasses may replace it.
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
        // Null until content with this id has been set.
        return (ViewGroup) findViewById(R.id.oms_mmc_bottom_layout);
    }

    public MMCTopBarView getTopBarView() {
        return  viewDelegate.getTopBarView();
    }
}
