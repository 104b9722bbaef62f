package ads;

import android.content.Context;
import android.view.ViewGroup;

/**
 * The ad-adapter layer that MMCAdView and MMCAdSizeView drive: one adapter per ad network puts
 * its ad into the given container and follows the host's lifecycle. The adapters here are plain
 * stand-ins that show no ad.
 */
public interface AdAdapter {

    /**
     * Told when an ad arrives or is clicked.
     */
    interface AdListener {
        void onAdsReceived(ViewGroup adView);

        void onAdsClicked();
    }

    void setAdView(Context context, ViewGroup container, boolean autoLoad);

    /**
     * @return the network's ad view, or null when there is none
     */
    Object getAds();

    void onResume(Context context, ViewGroup container);

    void onPause(Context context, ViewGroup container);

    void onDestroy(Context context, ViewGroup container);
}
