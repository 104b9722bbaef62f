// Stand-in for the Kuaiyou AdView SDK (com.kuaiyou.loader), written from the app's calls.
// There are no ads here and nothing is shown: as soon as a listener is set it gets
// onAdFailedReceived with a non-null message.
package com.kuaiyou.loader;

import android.content.Context;
import android.view.ViewGroup;

import com.kuaiyou.loader.loaderInterface.AdViewSpreadListener;

public class AdViewSpreadManager {

    public AdViewSpreadManager(Context context, String appKey, ViewGroup container) {
    }

    public void setSpreadNotifyType(int notifyType) {
    }

    public void setOnAdViewListener(AdViewSpreadListener listener) {
        if (listener != null) {
            listener.onAdFailedReceived("no ad (Kuaiyou stand-in)");
        }
    }
}
