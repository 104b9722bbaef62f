package ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in base of the ad adapters: no ad network is reached, so no ad arrives, the listener is
 * never told of one and the container stays hidden.
 */
public class NoAdAdapter implements AdAdapter {

    protected AdListener listener;

    public void setAdsListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void setAdView(Context context, ViewGroup container, boolean autoLoad) {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    @Override
    public Object getAds() {
        return null;
    }

    @Override
    public void onResume(Context context, ViewGroup container) {
    }

    @Override
    public void onPause(Context context, ViewGroup container) {
    }

    @Override
    public void onDestroy(Context context, ViewGroup container) {
    }
}
