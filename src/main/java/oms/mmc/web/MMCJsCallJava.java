/*
 * Exposes native actions to JavaScript in a WebView by forwarding every bridge method to an
 * MMCJsInterface delegate given at construction. JavaScript calls these methods on a WebView
 * background thread. Void methods wrap the delegate call in a Runnable posted to a main-looper
 * Handler, so it runs later on the UI thread, in posting order, while the script's call returns at
 * once. String methods call the delegate directly on the calling thread, because their value must
 * go back to the script synchronously.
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
public class MMCJsCallJava implements MMCJsInterface, Serializable {
	/**
	 * Not checked for null; every forwarded call dereferences it, inside the posted Runnable for
	 * void methods.
	 */
	protected MMCJsInterface mJsCallJavaCallBack;
	/**
	 * Bound to the main looper whichever thread builds the bridge, so posted work always reaches
	 * the UI thread.
	 */
	protected Handler mHandler;

	public MMCJsCallJava(final MMCJsInterface jsCallCallBack) {
		mJsCallJavaCallBack = jsCallCallBack;
		mHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Always posts, even from the UI thread, so the Runnable runs after the current message rather
	 * than inline.
	 */
	protected void runOnUiThread(Runnable r) {
		mHandler.post(r);
	}

	@JavascriptInterface
	@Override
	public void MMCCloseWindow() {
		// The delegate call is deferred to the main thread, so any exception it throws surfaces
		// there and never reaches the script.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mJsCallJavaCallBack.MMCCloseWindow();
			}
		});
	}

	@JavascriptInterface
	@Override
	public void MMCCloseWindow(final String json) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mJsCallJavaCallBack.MMCCloseWindow(json);
			}
		});
	}

	@JavascriptInterface
	@Override
	public void MMCComment() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mJsCallJavaCallBack.MMCComment();
			}
		});
	}

	@JavascriptInterface
	@Override
	public void MMCComment(final String json) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mJsCallJavaCallBack.MMCComment(json);
			}
		});
	}

	@JavascriptInterface
	@Override
	public void MMCDailySign(final String url, final String isforce) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mJsCallJavaCallBack.MMCDailySign(url, isforce);
			}
		});
	}

	@JavascriptInterface
	@Override
	public void MMCDailySign(final String json) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mJsCallJavaCallBack.MMCDailySign(json);
			}
		});
	}

	@JavascriptInterface
	@Override
	public void MMCDownLoadApp(final String url) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mJsCallJavaCallBack.MMCDownLoadApp(url);
			}
		});
	}

	@JavascriptInterface
	@Override
	public String MMCGetCommonParams(final String json) {
		// Runs on the bridge's calling thread, not the UI thread, so the delegate must not touch
		// views here, and the script waits until it returns.
		return mJsCallJavaCallBack.MMCGetCommonParams(json);
	}

	@JavascriptInterface
	@Override
	public String MMCGetCommonParams() {
		return mJsCallJavaCallBack.MMCGetCommonParams();
	}

	@JavascriptInterface
	@Override
	public void MMCGoto(final String objects) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mJsCallJavaCallBack.MMCGoto(objects);
			}
		});
	}

	@JavascriptInterface
	@Override
	public void MMCGoto(final String url, final String title) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mJsCallJavaCallBack.MMCGoto(url, title);
			}
		});
	}

	@JavascriptInterface
	@Override
	public void MMCLocalNotification(final String json) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mJsCallJavaCallBack.MMCLocalNotification(json);
			}
		});
	}

	@JavascriptInterface
	@Override
	public void MMCLocalNotification(final String s, final String s1) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mJsCallJavaCallBack.MMCLocalNotification(s, s1);
			}
		});
	}

	@JavascriptInterface
	@Override
	public void MMCLogin() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mJsCallJavaCallBack.MMCLogin();
			}
		});
	}

	@JavascriptInterface
	@Override
	public void MMCLogin(final String json) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mJsCallJavaCallBack.MMCLogin(json);
			}
		});
	}

	@JavascriptInterface
	@Override
	public void MMCLogout() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mJsCallJavaCallBack.MMCLogout();
			}
		});
	}

	@JavascriptInterface
	@Override
	public String MMCOnlineGetUserInfo(final String json) {
		// As with the other String methods, the user info is read on the calling thread and
		// returned straight to the script.
		return mJsCallJavaCallBack.MMCOnlineGetUserInfo(json);
	}

	@JavascriptInterface
	@Override
	public String MMCOnlineGetUserInfo(final String s, final String s1) {
		return mJsCallJavaCallBack.MMCOnlineGetUserInfo(s, s1);
	}

	@JavascriptInterface
	@Override
	public void MMCOnlinePay(final String url) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mJsCallJavaCallBack.MMCOnlinePay(url);
			}
		});
	}

	@JavascriptInterface
	@Override
	public void MMCOnlinePay(final String s, final String s1) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mJsCallJavaCallBack.MMCOnlinePay(s, s1);
			}
		});
	}

	@JavascriptInterface
	@Override
	public void MMCOnlineUserInfo(final String s) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mJsCallJavaCallBack.MMCOnlineUserInfo(s);
			}
		});
	}

	@JavascriptInterface
	@Override
	public void MMCOnlineUserInfo(final String s, final String s1) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mJsCallJavaCallBack.MMCOnlineUserInfo(s, s1);
			}
		});
	}

	@JavascriptInterface
	@Override
	public void MMCOpenWindow(final String url) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mJsCallJavaCallBack.MMCOpenWindow(url);
			}
		});
	}

	@JavascriptInterface
	@Override
	public void MMCOpenWindow(final String s, final String s1) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mJsCallJavaCallBack.MMCOpenWindow(s, s1);
			}
		});
	}

	@JavascriptInterface
	@Override
	public void MMCRegist() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mJsCallJavaCallBack.MMCRegist();
			}
		});
	}

	@JavascriptInterface
	@Override
	public void MMCRegist(final String s) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mJsCallJavaCallBack.MMCRegist(s);
			}
		});
	}

	@JavascriptInterface
	@Override
	public void MMCShare(final String json) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mJsCallJavaCallBack.MMCShare(json);
			}
		});
	}

	@JavascriptInterface
	@Override
	public void MMCShare(final String s, final String s1) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mJsCallJavaCallBack.MMCShare(s, s1);
			}
		});
	}

	/**
	 * 跳微信咨询
	 *
	 * @param json
	 */
	@JavascriptInterface
	@Override
	public void QimingAskForWechat(final String json) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mJsCallJavaCallBack.QimingAskForWechat(json);
			}
		});
	}

	/**
	 * 跳微信咨询
	 *
	 * @param s
	 * @param id
	 */
	@JavascriptInterface
	@Override
	public void QimingAskForWechat(String s, String id) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// s and id are not declared final but are never reassigned, so they are
				// effectively final and the Runnable may capture them.
				mJsCallJavaCallBack.QimingAskForWechat(s, id);
			}
		});
	}

	/**
	 * 给大师留言
	 *
	 * @param json
	 */
	@JavascriptInterface
	@Override
	public void QimingDashiMsg(final String json) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mJsCallJavaCallBack.QimingDashiMsg(json);
			}
		});
	}

	/**
	 * 给大师留言
	 *
	 * @param s
	 * @param id
	 */
	@JavascriptInterface
	@Override
	public void QimingDashiMsg(String s, String id) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mJsCallJavaCallBack.QimingDashiMsg(s, id);
			}
		});
	}

	/**
	 * 开启付费弹出
	 *
	 * @param type
	 */
	@JavascriptInterface
	@Override
	public void QimingShowPaidTipsDialog(final String type) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mJsCallJavaCallBack.QimingShowPaidTipsDialog(type);
			}
		});
	}

	/**
	 * 开启付费弹出
	 *
	 * @param s
	 * @param id
	 */
	@JavascriptInterface
	@Override
	public void QimingShowPaidTipsDialog(String s, String id) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mJsCallJavaCallBack.QimingShowPaidTipsDialog(s, id);
			}
		});
	}

	@Override
	@JavascriptInterface
	public String getAppInfo(String json) {
		// The getAppInfo, getDeviceInfo, getLastUserInfoFromApp and getUserInfo overloads all
		// return the delegate's value directly on the calling thread.
		return mJsCallJavaCallBack.getAppInfo(json);
	}

	@Override
	@JavascriptInterface
	public String getAppInfo() {
		return mJsCallJavaCallBack.getAppInfo();
	}

	@Override
	@JavascriptInterface
	public String getDeviceInfo(String json) {
		return mJsCallJavaCallBack.getDeviceInfo(json);
	}

	@Override
	@JavascriptInterface
	public String getDeviceInfo() {
		return mJsCallJavaCallBack.getDeviceInfo();
	}

	@Override
	@JavascriptInterface
	public String getLastUserInfoFromApp(String json) {
		return mJsCallJavaCallBack.getLastUserInfoFromApp(json);
	}

	@Override
	@JavascriptInterface
	public String getLastUserInfoFromApp() {
		return mJsCallJavaCallBack.getLastUserInfoFromApp();
	}

	@Override
	@JavascriptInterface
	public String getUserInfo(String json) {
		return mJsCallJavaCallBack.getUserInfo(json);
	}

	@Override
	@JavascriptInterface
	public String getUserInfo() {
		return mJsCallJavaCallBack.getUserInfo();
	}

	@Override
	@JavascriptInterface
	public void showAd() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Follows the void pattern: the call is queued for the main thread and no value
				// goes back to the script.
				mJsCallJavaCallBack.showAd();
			}
		});
	}
}
