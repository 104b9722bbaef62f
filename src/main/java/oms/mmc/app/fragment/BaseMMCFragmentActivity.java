/*
 * Activity counterpart of BaseMMCFragment. Every setContentView overload ends in the
 * three-argument one, which wraps the given content in an ActivityViewDelegate container with top
 * bar, bottom bar and ads, installs that container as the real content, and then runs the bar
 * configuration hooks. Titles go to the delegate first and fall back to the platform title when
 * the delegate declines. The delegate also receives lifecycle calls after the BaseFragmentActivity
 * ones, and replaceFragment without a container id targets the base layout inside that container.
 */
package oms.mmc.app.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import oms.mmc.R;
import oms.mmc.app.delegate.ActivityViewDelegate;
import oms.mmc.widget.MMCAdView;
import oms.mmc.widget.MMCBottomBarView;
import oms.mmc.widget.MMCTopBarView;

public class BaseMMCFragmentActivity extends BaseFragmentActivity {
    ActivityViewDelegate viewHelper = new ActivityViewDelegate();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the base delegate and the statistics helper.
        this.viewHelper.onCreate(this, savedInstanceState);
    }

    private void configureBars() {
        MMCTopBarView topBarView = this.viewHelper.getTopBarView();
        MMCBottomBarView bottomBarView = this.viewHelper.getBottomBarView();
        configureTopBar(topBarView);
        configureBottomBar(bottomBarView);
        configureTitle(topBarView.getTopTextView());
        configureLeftButton(topBarView.getLeftButton());
        configureRightButton(topBarView.getRightButton());
    }

    protected void configureTopBar(MMCTopBarView topBar) {
    }

    protected void configureBottomBar(MMCBottomBarView bottomBar) {
    }

    protected void configureTitle(TextView title) {
    }

    /**
     * The left button first pops the fragment back stack immediately; only when nothing was popped
     * does it fall back to onBackPressed.
     */
    protected void configureLeftButton(Button leftButton) {
        leftButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!BaseMMCFragmentActivity.this.getSupportFragmentManager().popBackStackImmediate()) {
                    BaseMMCFragmentActivity.this.onBackPressed();
                }
            }
        });
    }

    protected void configureRightButton(Button rightButton) {
    }

    public void setContentView(int layoutResID) {
        // Inflated with no parent; the match-parent params come from the next overload.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(-1, -1));
    }

    /**
     * The order matters: the delegate must build its container before it is installed, and
     * configureBars reads the bars from that container. Each call runs the hooks again, so they
     * run more than once if content is set more than once.
     */
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        this.viewHelper.initContentView(view);
        super.setContentView(this.viewHelper.getBaseContainerView(), params);
        configureBars();
    }

    public void setTitle(CharSequence title) {
        // A false result from the delegate sends the title to the platform implementation instead.
        if (!this.viewHelper.setTitle(title)) {
            super.setTitle(title);
        }
    }

    public void setTitle(int titleId) {
        if (!this.viewHelper.setTitle(titleId)) {
            super.setTitle(titleId);
        }
    }

    public MMCTopBarView getTopBarView() {
        return this.viewHelper.getTopBarView();
    }

    public MMCBottomBarView getBottomBarView() {
        return this.viewHelper.getBottomBarView();
    }

    /**
     * Unlike the fragment version, this looks up the bottom layout by id in the activity's view
     * tree rather than asking the delegate.
     */
    public ViewGroup getBottomLayout() {
        return (ViewGroup) findViewById(R.id.oms_mmc_bottom_layout);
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

    protected void onResume() {
        super.onResume();
        this.viewHelper.onResume();
    }

    protected void onPause() {
        super.onPause();
        this.viewHelper.onPause();
    }

    protected void onDestroy() {
        super.onDestroy();
        this.viewHelper.onDestroy();
    }

    /**
     * Puts the fragment into the base layout with the default transition code and a null
     * back-stack name, adding it to the back stack.
     */
    public void replaceFragment(Fragment f1) {
        replaceFragment(f1, 4097, null);
    }

    public void replaceFragment(Fragment f1, int cross, String backTag) {
        // The base layout lives inside the delegate's container, so setContentView should run
        // before this.
        replaceFragment(R.id.oms_mmc_base_layout, f1, cross, backTag);
    }
}
