package oms.mmc.app.fragment;

/**
 * Page fragment of the MMC base whose ad bar the page switches with requestAds/requestAdsSize;
 * everything it needs is in {@link BaseMMCFragment}.
 */
public abstract class BaseAdsFragment extends BaseMMCFragment {
}
