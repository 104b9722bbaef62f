/*
 * Handles the "anzhuang" broadcast: if its "path" extra names an existing file, it reports the
 * "taskname" extra on a background thread and opens that file in the package installer.
 */
package oms.mmc.fortunetelling.cn.treasury.wdjextend_lib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;

import oms.mmc.fortunetelling.cn.treasury.wdjextend_lib.util.BaokuReporter;
import oms.mmc.util.AppShareHelper;

public class InstallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("anzhuang"))
		{
			String path = intent.getStringExtra("path");
			// Stored in a field so the Runnable below can read it.
			taskName=intent.getStringExtra("taskname");
			if(path !=null)
			{
				File file = new File(path);
				if(file.exists())
				{
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							
							BaokuReporter.Notification_baoku(taskName);
						}
					}).start();
					
					Intent i = new Intent(Intent.ACTION_VIEW);
					// NEW_TASK is needed when starting an activity from a receiver's context; the
					// read grant lets the installer open the file's URI.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
					i.setDataAndType(AppShareHelper.getUriFromFile(context, file), "application/vnd.android.package-archive");
					context.startActivity(i);
					
				}
			}
		}
	}

	String taskName;
}
