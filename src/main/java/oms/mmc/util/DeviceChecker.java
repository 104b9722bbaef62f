/*
 * Runs only in debug builds (Logger.Debug) and asks the server whether this device's unique ID is
 * registered, blocking the activity until it is. A "device" preference flag, isAdd, records a
 * positive answer, and once it is set check returns before making any request. A network error, an
 * unregistered device or an unparsable response each end with the activity finishing, either
 * through a non-cancelable dialog button or directly.
 */
package oms.mmc.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class DeviceChecker {

	/**
	 * Path appended to the server base URL for the registration check.
	 */
	public static final String URL = "/api/check";
	
	
	public static void check(final Activity activity) {
		// Outside debug builds the whole check is skipped.
		if (!Logger.Debug) {
			return ;
		}
		SharedPreferences sharedPreferences = activity.getSharedPreferences("device", Context.MODE_PRIVATE);
		// Once true, later calls return before any network request.
		boolean isAdd = sharedPreferences.getBoolean("isAdd", false);
		if (isAdd) {
			return ;
		}

		// GET with the device ID as the "device" query parameter. The callbacks run later, when
		// the activity may already be closing.
		OkGo.<String>get(ServerConfig.getBaseUrl(activity) + URL)
				.params("device", DeviceIdUtils.getUniqueId(activity))   // 添加到url的查询参数
				.execute(new StringCallback() {
					@Override
					public void onError(Response<String> response) {
						// The dialog cannot be dismissed, so its single button, which finishes the
						// activity, is the only way out.
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						builder.setMessage("请开启网络，或者接口访问失败啦，退出吧");
						builder.setCancelable(false);
						builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								activity.finish();
							}
						});
						builder.show();
					}

					@Override
					public void onSuccess(Response<String> response) {
						// Skips all dialog and preference work when the activity is already
						// finishing.
						if (ActivityUtils.isFinishing(activity)) {
							return;
						}
						try {
							JSONObject ret = new JSONObject(response.body());
							final String device = DeviceIdUtils.getUniqueId(activity);
							// Only code 1 counts as registered, and any other code shows the copy
							// dialog. A missing "code" key throws and is handled by the catch
							// below.
							boolean is = ret.getInt("code") == 1 ;
							if (!is) {

								AlertDialog.Builder builder = new AlertDialog.Builder(activity);
								builder.setMessage("该设备号还没添加到Android平台，请前往添加\n"+device);
								builder.setCancelable(false);
								builder.setPositiveButton("复制", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
										// Copies the device ID to the clipboard so it can be
										// registered, then closes the activity.
										ClipData clip = ClipData.newPlainText(null, device);
										clipboard.setPrimaryClip(clip);
										Toast.makeText(activity, "已复制", Toast.LENGTH_LONG).show();
										activity.finish();
									}
								});
								builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										activity.finish();
									}
								});
								builder.show();

							} else {
								SharedPreferences.Editor editor = sharedPreferences.edit();

								editor.putBoolean("isAdd", true);
								// commit writes synchronously, so the flag is stored before any
								// later check reads it.
								editor.commit();
							}
						} catch (Exception e) {
							// Any parsing or other exception closes the activity after the toast.
							Toast.makeText(activity, "解析异常，请联系小明处理", Toast.LENGTH_LONG).show();
							activity.finish();
							e.printStackTrace();
						}
					}
				});


	}


}
