/*
 * Base SupportActivity that wraps each content view in a container holding the top bar, bottom bar
 * and ad views, and passes lifecycle and analytics calls to two delegates. topBarHelper owns the
 * bars and ads; mmcHelper supplies the application, the version helper and event logging. Every
 * setContentView overload ends in the two-argument one, which builds the container and then calls
 * the empty hook methods in a fixed order so subclasses can configure the bars. Page statistics in
 * onPause and onResume change with what useFragment returns.
 */
package oms.mmc.app.eightcharacters.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;

import me.yokeyword.fragmentation.SupportActivity;

import oms.mmc.app.MMCApplication;
import oms.mmc.app.delegate.ActivityDelegate;
import oms.mmc.app.delegate.ActivityViewDelegate;
import oms.mmc.app.eightcharacters.R;
import oms.mmc.span.StatisticsHelper;
import oms.mmc.version.VersionManagerCenter;
import oms.mmc.widget.MMCAdView;
import oms.mmc.widget.MMCBottomBarView;
import oms.mmc.widget.MMCTopBarView;

public class BaseSupportMMcActionBarActivity extends SupportActivity {

    /**
     * Supplies the MMC application and version helper, logs events, and receives the pause and
     * resume statistics calls.
     */
    ActivityDelegate mmcHelper = new ActivityDelegate();
    /**
     * Owns the top bar, bottom bar, ad views and the wrapping container; onCreate, onPause,
     * onResume and onDestroy each pass their call on to it.
     */
    ActivityViewDelegate topBarHelper = new ActivityViewDelegate();


    public MMCAdView getAdView() {
        return topBarHelper.getAdView();
    }

    public MMCBottomBarView getBottomBarView() {
        return topBarHelper.getBottomBarView();
    }
    public ViewGroup getBottomLayout() {
        return (ViewGroup) this.findViewById(R.id.oms_mmc_bottom_layout);
    }

    public MMCApplication getMMCApplication() {
        return mmcHelper.getMMCApplication();
    }

    public MMCTopBarView getTopBarView() {
        return topBarHelper.getTopBarView();
    }

    public VersionManagerCenter getVersionHelper() {
        return mmcHelper.getVersionHelper();
    }

    /**
     * The default left button finishes the activity; initBars binds it after onTitleReady.
     */
    protected void bindLeftButton(Button leftBtn) {
        leftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BaseSupportMMcActionBarActivity.this.finish();
            }
        });
    }

    public Activity getActivity() {
        return this;
    }

    public boolean isFirstActivity() {
        return topBarHelper.isFirstActivity();
    }

    public boolean isShowAdsSizeView() {
        return topBarHelper.isShowAdsSizeView();
    }

    public boolean isShowAdsView() {
        return topBarHelper.isShowAdsView();
    }

    public boolean isShowBottomView() {
        return topBarHelper.isShowBottomView();
    }

    public boolean isShowTopView() {
        return topBarHelper.isShowTopView();
    }

    /**
     * Returns the same value as isShowAdsView.
     */
    public boolean isShowingAdsView() {
        return topBarHelper.isShowAdsView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both delegates are set up after super.onCreate, so a subclass that calls super.onCreate
        // before setContentView has topBarHelper ready when the container is built.
        mmcHelper.onCreate(this);
        StatisticsHelper.umengPushStatistics(this);
        topBarHelper.onCreate(this, savedInstanceState);
    }

    protected void onBottomBarReady(MMCBottomBarView bottomBarView) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        topBarHelper.onDestroy();
    }

    public void onEvent(Object label) {
        mmcHelper.onEvent(label);
    }

    public void onEvent(Object label, HashMap<String, String> props) {
        mmcHelper.onEvent(label, props);
    }

    public void onEvent(Object label, String props) {
        mmcHelper.onEvent(label, props);
    }

    @Override
    protected void onPause() {
        super.onPause();
        topBarHelper.onPause();
        // With the default useFragment of false, a fragment pause keyed by the local class name is
        // recorded before the activity pause; when true, only the activity pause is recorded.
        if (useFragment()) {
            mmcHelper.onPause();
        } else {
            mmcHelper.onFragmentPause(getLocalClassName());
            mmcHelper.onPause();
        }
    }

    protected void onRightButtonReady(Button rightBtn) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        topBarHelper.onResume();
        if (useFragment()) {
            mmcHelper.onResume();
        } else {
            mmcHelper.onFragmentResume(getLocalClassName());
            mmcHelper.onResume();
        }
    }

    protected void onTitleReady(TextView topTxv) {
    }

    protected void onTopBarReady(MMCTopBarView view) {
    }

    public void requestAds(boolean request) {
        topBarHelper.requestAds(request);
    }

    public void requestAdsSize(boolean request) {
        topBarHelper.requestAdsSize(request);
    }

    public void requestBottomView(boolean request) {
        topBarHelper.requestBottomView(request);
    }

    public void requestFloatTopView(boolean request) {
        topBarHelper.requestFloatTopView(request);
    }

    public void requestTopView(boolean request) {
        topBarHelper.requestTopView(request);
    }

    @Override
    public void setContentView(View view) {
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the content fills the window in both
        // directions.
        setContentView(view, new ViewGroup.LayoutParams(-1, -1));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // The view goes into the delegate's container first, then the container becomes the window
        // content, and only after that does initBars run the hooks, so the hooks see bars already
        // in place.
        topBarHelper.initContentView(view);
        super.setContentView(topBarHelper.getBaseContainerView(), params);
        initBars();
    }

    @Override
    public void setContentView(int layoutId) {
        // Inflating with a null root drops the root's own layout attributes; the MATCH_PARENT
        // params from the one-argument overload take their place.
        setContentView(getLayoutInflater().inflate(layoutId, null));
    }

    public void setFirstActivity(boolean isFirstActivity) {
        topBarHelper.setFirstActivity(isFirstActivity);
    }

    @Override
    public void setTitle(int resId) {
        // The platform title is set only when the top bar does not take the title.
        if (!topBarHelper.setTitle(resId))
            super.setTitle(resId);
    }

    @Override
    public void setTitle(CharSequence title) {
        if (!topBarHelper.setTitle(title))
            super.setTitle(title);
    }

    /**
     * Returning true here drops the per-class fragment pause and resume records in onPause and
     * onResume.
     */
    public boolean useFragment() {
        return false;
    }

    /**
     * Runs on every setContentView call and expects a top bar to exist. The hooks run as
     * onTopBarReady, onBottomBarReady, onTitleReady with the bar's text view, bindLeftButton, then
     * onRightButtonReady.
     */
    private void initBars() {
        MMCBottomBarView bottomBar;
        MMCTopBarView topBarView = topBarHelper.getTopBarView();
        bottomBar = topBarHelper.getBottomBarView();
        onTopBarReady(topBarView);
        onBottomBarReady(bottomBar);
        onTitleReady(topBarView.getTopTextView());
        bindLeftButton(topBarView.getLeftButton());
        onRightButtonReady(topBarView.getRightButton());
    }
}
