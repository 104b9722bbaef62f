/*
 * Reacts to package-added broadcasts. It takes the installed package's name from the intent data,
 * loads that app's icon through the PackageManager, converts it with IconConverter, and saves the
 * result into the shared IconStore via IconManager. Other actions are only logged.
 */
package oms.mmc.fortunetelling.cn.treasury.wdjextend_lib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.util.Log;

import oms.mmc.util.Logger;
import oms.mmc.fortunetelling.cn.treasury.wdjextend_lib.icon.IconConverter;
import oms.mmc.fortunetelling.cn.treasury.wdjextend_lib.icon.IconManager;
import oms.mmc.fortunetelling.cn.treasury.wdjextend_lib.icon.IconStore;

/**
 * 广播接收器.接收程序的安装信息
 */
public class AppBroadcastReceiver extends BroadcastReceiver {

	private static final String TAG = "AppBroadcastReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// For data "package:com.example.app", the scheme-specific part is "com.example.app".
		// Missing data gives null.
		String pckName = intent.getData() != null ? intent.getData()
				.getSchemeSpecificPart() : null;
		Logger.d(TAG, "安装了包名" + pckName + " action:" + action);
		if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			Logger.d(TAG, "安装了:" + pckName);
			PackageManager pm = context.getPackageManager();
			Drawable tempDrawable = null;

			PackageInfo pinfo;
			// If the package cannot be found, tempDrawable stays null, and the save below still
			// runs with the conversion of a null drawable.
			try {
				pinfo = pm.getPackageInfo(pckName, 0);
				ApplicationInfo teAppInfo = pinfo.applicationInfo;
				tempDrawable = teAppInfo.loadIcon(pm);

			} catch (NameNotFoundException e) {
				Log.d("安装了：", "tempDrawable in null");
				e.printStackTrace();
			}
			// The converter and the store are both built from the broadcast context on every
			// install event.
			IconConverter converter = new IconConverter(context);
			IconManager.saveIcon(context, converter.convert(tempDrawable),
					IconStore.getInstance(context));
		}
	}

}
