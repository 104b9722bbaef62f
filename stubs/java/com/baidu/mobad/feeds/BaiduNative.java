// Stand-in for the Baidu Mobads SDK (com.baidu.mobad.feeds), written from the app's calls.
// There are no ads here: makeRequest reports onNativeFail(NativeErrorCode.LOAD_AD_FAILED)
// to the network listener right away, and no event is ever sent to the event listener.
package com.baidu.mobad.feeds;

import android.content.Context;

import java.util.List;

public class BaiduNative {

    private final BaiduNativeNetworkListener networkListener;
    private BaiduNativeEventListener eventListener;

    public BaiduNative(Context context, String adPlaceId, BaiduNativeNetworkListener listener) {
        this.networkListener = listener;
    }

    public void setNativeEventListener(BaiduNativeEventListener listener) {
        this.eventListener = listener;
    }

    public void makeRequest(RequestParameters parameters) {
        if (networkListener != null) {
            networkListener.onNativeFail(NativeErrorCode.LOAD_AD_FAILED);
        }
    }

    public interface BaiduNativeNetworkListener {
        void onNativeLoad(List<NativeResponse> list);

        void onNativeFail(NativeErrorCode errorCode);
    }

    public interface BaiduNativeEventListener {
        void onImpressionSended();

        void onClicked();
    }
}
