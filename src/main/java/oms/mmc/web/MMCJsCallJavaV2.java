/*
 * Gives JavaScript a single postMessage entry point and relays each message to a WebMessageSender
 * delegate on the main thread through a main-looper Handler, so the script's call returns before
 * the delegate runs.
 */
package oms.mmc.web;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import java.io.Serializable;

/**
 * 平台内其他 H5应用 与 Native 交互接口
 * 设置 WebView 时 需要 setJavascriptEnabled(true)
 * 
 */
public class MMCJsCallJavaV2 implements Serializable, WebMessageSender {
	protected WebMessageSender mCallBack;
	protected Handler mHandler;

	public MMCJsCallJavaV2(WebMessageSender callBack) {
		mCallBack = callBack;
		mHandler = new Handler(Looper.getMainLooper());
	}

	@JavascriptInterface
	@Override
	public void postMessage(final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mCallBack.postMessage(message);
			}
		});
	}

	/**
	 * Posts even when already on the main thread, so delivery is always deferred.
	 */
	protected void runOnUiThread(Runnable r) {
		mHandler.post(r);
	}
}
