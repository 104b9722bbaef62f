/*
 * Dialog that offers to turn on Wi-Fi or mobile data when there is no connection, recording an
 * analytics event for each action. Each toggle starts an animation and queues message 1 on
 * networkHandler, which after a delay shows a toast and dismisses the dialog. If mobile data
 * cannot be switched on by reflection, the system settings screen opens and openedSettings is set.
 * onWindowFocusChanged then checks the mobile state on return and either queues the same dismissal
 * sooner or resets the mobile toggle.
 */
package oms.mmc.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;

import oms.mmc.R;
import oms.mmc.pay.MMCPayController;

public class NoNetworkDialog extends Dialog {

	private Activity activity;
	private AnimationDrawable wifiAnim;
	private AnimationDrawable gprsAnim;
	private MMCPayController.PayListener orderResultListener;
	private ImageView wifiToggle, wifiAnimView, gprsToggle, gprsAnimView;

	/**
	 * Message 1 is the only one handled: it shows a toast saying the network was opened and closes
	 * the dialog. Callers queue it with a delay so the connection has time to come up.
	 */
	Handler networkHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(activity, R.string.oms_mmc_netword_open_text, Toast.LENGTH_SHORT).show();
				dismiss();
				break;
			}
			super.handleMessage(msg);
		}

	};
	/**
	 * Set only after falling back to the settings screen, so that later focus changes run the
	 * mobile data check.
	 */
	private boolean openedSettings = false;

	public NoNetworkDialog(Activity context, int theme) {
		super(context, theme);
		activity = context;
		MobclickAgent.onEvent(context, "no_ internet_pop-up_number");
	}

	private void toggleMobileData(Context context, boolean enabled) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		try {
			// setMobileDataEnabled is looked up by reflection; if it is missing or the call
			// throws, the catch block sends the user to system settings instead.
			Method setMobileDataEnableMethod = connectivityManager.getClass().getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
			setMobileDataEnableMethod.invoke(connectivityManager, enabled);

			// Dismissal is queued 6000 ms after the switch, without checking whether the
			// connection came up.
			networkHandler.sendEmptyMessageDelayed(1, 6000);

			playGprsAnimation();

		} catch (Exception e) {
			Toast.makeText(context, R.string.oms_mmc_netword_hand_open_text, Toast.LENGTH_SHORT).show();
			context.startActivity(new Intent(Settings.ACTION_SETTINGS));
			openedSettings = true;
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when a mobile NetworkInfo exists and is in the CONNECTED state; a device
	 * without mobile networking yields false.
	 */
	public static boolean isMoblieActive(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (mobInfo == null) {
			return false;
		}
		NetworkInfo.State mobile = mobInfo.getState();
		return NetworkInfo.State.CONNECTED == mobile;
	}

	protected void playGprsAnimation() {
		gprsToggle.setImageDrawable(activity.getResources().getDrawable(R.drawable.oms_mmc_network_toggle_pre));
		gprsAnim.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager windowManager = activity.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		// The dialog content is 80% of the display width, e.g. 864 px on a 1080 px wide screen.
		int width = (int) (metrics.widthPixels * 0.8);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);

		View v = LayoutInflater.from(activity).inflate(R.layout.oms_mmc_network_dialog, null);
		wifiToggle = v.findViewById(R.id.oms_mmc_toggle_wifi);
		wifiAnimView = v.findViewById(R.id.iv_network_wifi_anim);
		gprsToggle = v.findViewById(R.id.oms_mmc_toggle_gprs);
		gprsAnimView = v.findViewById(R.id.iv_network_gprs_anim);
		// Both animation drawables come from the layout and are stopped, so they run only after a
		// toggle is tapped.
		wifiAnim = (AnimationDrawable) wifiAnimView.getDrawable();
		wifiAnim.stop();
		gprsAnim = (AnimationDrawable) gprsAnimView.getDrawable();
		gprsAnim.stop();

		wifiToggle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(activity, "click_WiFi_switch_number");
				Toast.makeText(activity, R.string.oms_mmc_netword_opening_text, Toast.LENGTH_SHORT).show();
				wifiToggle.setImageDrawable(activity.getResources().getDrawable(R.drawable.oms_mmc_network_toggle_pre));
				WifiManager wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
				wifiManager.setWifiEnabled(true);
				wifiAnim.start();
				// Same 6000 ms confirm-and-dismiss as the mobile data path.
				networkHandler.sendEmptyMessageDelayed(1, 6000);
			}
		});

		gprsToggle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(activity, "click_network_switch_number");
				Toast.makeText(activity, R.string.oms_mmc_netword_opening_text, Toast.LENGTH_SHORT).show();
				toggleMobileData(activity, true);
			}
		});

		TextView close = v.findViewById(R.id.tvclose);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(activity, "close_network_button");
				dismiss();
			}
		});

		setContentView(v, params);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs when the dialog regains focus after the settings screen; openedSettings stays true,
		// so each later focus gain repeats the check.
		if (hasFocus && openedSettings) {
			if (isMoblieActive(getContext())) {
				gprsToggle.setImageDrawable(activity.getResources().getDrawable(R.drawable.oms_mmc_network_toggle_pre));
				gprsAnimView.setImageDrawable(activity.getResources().getDrawable(R.drawable.oms_mmc_network_gprs_icon6));
				// Mobile data is up, so the toggle shows its pressed image and the dialog closes
				// after 1500 ms.
				networkHandler.sendEmptyMessageDelayed(1, 1500);
			} else {
				gprsToggle.setImageDrawable(activity.getResources().getDrawable(R.drawable.oms_mmc_network_toggle));
				gprsAnimView.setImageDrawable(activity.getResources().getDrawable(R.drawable.oms_mmc_network_gprs_anim));
				// The image was just replaced, so gprsAnim is fetched again from the new drawable
				// to keep playGprsAnimation pointing at the drawable on screen.
				gprsAnim = (AnimationDrawable) gprsAnimView.getDrawable();
				gprsAnim.stop();
			}
		}
	}

	public void setOnOrderResult(MMCPayController.PayListener listener) {
		orderResultListener = listener;
	}

}
