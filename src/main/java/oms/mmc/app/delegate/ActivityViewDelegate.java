package oms.mmc.app.delegate;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import oms.mmc.R;
import oms.mmc.widget.MMCAdSizeView;
import oms.mmc.widget.MMCAdView;
import oms.mmc.widget.MMCBottomBarView;
import oms.mmc.widget.MMCTopBarView;

/**
 * Builds the frame the MMC base screens put their content in: the top bar, the content area
 * ({@code R.id.oms_mmc_base_layout}), the sized ad, the ad banner and the bottom layout
 * ({@code R.id.oms_mmc_bottom_layout}) with the bottom bar. The request* calls may come before
 * or after the content is set: they are kept and applied when the frame exists.
 */
public class ActivityViewDelegate {

    private Activity activity;

    private LinearLayout baseContainer;
    private FrameLayout baseLayout;
    private MMCTopBarView topBarView;
    private MMCAdSizeView adSizeView;
    private MMCAdView adView;
    private LinearLayout bottomLayout;
    private MMCBottomBarView bottomBarView;

    private boolean showTopView = true;
    private boolean floatTopView = false;
    private boolean showAdsView = true;
    private boolean showAdsSizeView = true;
    private boolean showBottomView = true;
    private boolean firstActivity = false;

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
    }

    /**
     * Puts the content view into the frame, building the frame on first use.
     */
    public void initContentView(View content) {
        if (baseContainer == null) {
            buildContainer();
        }
        baseLayout.removeAllViews();
        if (content != null) {
            ViewGroup parent = (ViewGroup) content.getParent();
            if (parent != null) {
                parent.removeView(content);
            }
            baseLayout.addView(content, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        applyState();
    }

    private void buildContainer() {
        baseContainer = new LinearLayout(activity);
        baseContainer.setId(R.id.oms_mmc_base_container);
        baseContainer.setOrientation(LinearLayout.VERTICAL);

        topBarView = new MMCTopBarView(activity);
        topBarView.setId(R.id.oms_mmc_top_bar_view);

        baseLayout = new FrameLayout(activity);
        baseLayout.setId(R.id.oms_mmc_base_layout);

        adSizeView = new MMCAdSizeView(activity);
        adView = new MMCAdView(activity);

        bottomLayout = new LinearLayout(activity);
        bottomLayout.setId(R.id.oms_mmc_bottom_layout);
        bottomLayout.setOrientation(LinearLayout.VERTICAL);
        bottomBarView = new MMCBottomBarView(activity);
        bottomBarView.setId(R.id.oms_mmc_bottom_bar_view);
        bottomLayout.addView(bottomBarView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        baseContainer.addView(topBarView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        baseContainer.addView(baseLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        baseContainer.addView(adSizeView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        baseContainer.addView(adView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        baseContainer.addView(bottomLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Applies the requested visibilities; a floating top bar lies over the content instead of
     * above it.
     */
    private void applyState() {
        if (baseContainer == null) {
            return;
        }
        ViewGroup topParent = (ViewGroup) topBarView.getParent();
        ViewGroup wantedParent = floatTopView ? baseLayout : baseContainer;
        if (topParent != wantedParent) {
            if (topParent != null) {
                topParent.removeView(topBarView);
            }
            if (floatTopView) {
                baseLayout.addView(topBarView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                baseContainer.addView(topBarView, 0, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        } else if (floatTopView && baseLayout.indexOfChild(topBarView) != baseLayout.getChildCount() - 1) {
            // Content added after the bar must stay under it.
            topBarView.bringToFront();
        }
        topBarView.setVisibility(showTopView ? View.VISIBLE : View.GONE);
        if (!showAdsView) {
            adView.setVisibility(View.GONE);
        }
        if (!showAdsSizeView) {
            adSizeView.setVisibility(View.GONE);
        }
        bottomLayout.setVisibility(showBottomView ? View.VISIBLE : View.GONE);
    }

    public View getBaseContainerView() {
        return baseContainer;
    }

    public <T extends View> T findViewById(int id) {
        if (baseContainer == null) {
            return null;
        }
        return baseContainer.findViewById(id);
    }

    public MMCTopBarView getTopBarView() {
        return topBarView;
    }

    public MMCBottomBarView getBottomBarView() {
        return bottomBarView;
    }

    public ViewGroup getBottomLayout() {
        return bottomLayout;
    }

    public MMCAdView getAdView() {
        return adView;
    }

    /**
     * Shows the title in the top bar.
     *
     * @return false when there is no top bar yet, so the caller sets the window title instead
     */
    public boolean setTitle(CharSequence title) {
        if (topBarView == null || topBarView.getTopTextView() == null) {
            return false;
        }
        topBarView.getTopTextView().setText(title);
        return true;
    }

    public boolean setTitle(int titleId) {
        if (topBarView == null || topBarView.getTopTextView() == null) {
            return false;
        }
        topBarView.getTopTextView().setText(titleId);
        return true;
    }

    public void requestTopView(boolean isShow) {
        showTopView = isShow;
        applyState();
    }

    public void requestFloatTopView(boolean isFloat) {
        floatTopView = isFloat;
        applyState();
    }

    public void requestAds(boolean isShow) {
        showAdsView = isShow;
        applyState();
    }

    public void requestAdsSize(boolean isShow) {
        showAdsSizeView = isShow;
        applyState();
    }

    public void requestBottomView(boolean isShow) {
        showBottomView = isShow;
        applyState();
    }

    public boolean isShowTopView() {
        return showTopView;
    }

    public boolean isShowAdsView() {
        return showAdsView;
    }

    public boolean isShowAdsSizeView() {
        return showAdsSizeView;
    }

    public boolean isShowBottomView() {
        return showBottomView;
    }

    public void setFirstActivity(boolean isFirst) {
        firstActivity = isFirst;
    }

    public boolean isFirstActivity() {
        return firstActivity;
    }

    public void onResume() {
        if (adView != null) {
            adView.onResume();
        }
        if (adSizeView != null) {
            adSizeView.onResume();
        }
    }

    public void onPause() {
        if (adView != null) {
            adView.onPause();
        }
        if (adSizeView != null) {
            adSizeView.onPause();
        }
    }

    public void onDestroy() {
        if (adView != null) {
            adView.onDestroy();
        }
        if (adSizeView != null) {
            adSizeView.onDestroy();
        }
    }
}
