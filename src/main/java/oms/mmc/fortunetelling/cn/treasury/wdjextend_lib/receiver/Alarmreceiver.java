/*
 * Handles two broadcasts and downloads APK files. The "anzhuang" action opens the system installer
 * for an APK path carried in the intent, and "short" runs a DelayedInstallTask after ten seconds.
 * downloadApp builds the file name, skips the work if the finished APK already exists, resolves
 * the URL, resumes a partial ".temp" file with a Range header, then hands the response to
 * writeResponseToFile. That method appends the bytes and updates the shared DownloadState's sizes,
 * progress and state code, then renames the finished file and checks that it parses as a package.
 * writeResponseToFile reads the context field that onReceive stores.
 */
package oms.mmc.fortunetelling.cn.treasury.wdjextend_lib.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;

import oms.mmc.util.Logger;
import oms.mmc.util.AppShareHelper;
import oms.mmc.util.StringUtil;
import oms.mmc.fortunetelling.cn.treasury.baoku.BaokuConfig;
import oms.mmc.fortunetelling.cn.treasury.baoku.UrlResolver;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class Alarmreceiver extends BroadcastReceiver {

	// 文件存放的根目录
	public static final String baseDirPath = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/BaoKu";

	// 从网络下载应用的存储根目录
	public static final String appDirPath = baseDirPath + "/app";

	// 网络下载应用信息时的临时目录
	public static final String cacheDirPath = appDirPath + "/.cache";

	String appName;
	String downloadUrl;
	String versionName;
	String fileName;

	Context context;
	File cacheFile;
	NotificationManager notificationManager;
	SharedPreferences preferences;

	// 创建下载任务(开启一个线程下载)
	private File downloadInBackground(final String appName,
			final String versionName, final String downloadUrl,
			final String fileName) {
		// The task runs on a new thread, so this method returns without waiting for the download.
		Runnable task = new DownloadTask(this, appName, versionName,
				downloadUrl, fileName);
		new Thread(task).start();
		return cacheFile;
	}

	public static String buildApkFileName(String appName, String versionName) {
		StringBuilder builder = new StringBuilder();
		builder.append(appName);
		if (!StringUtil.isEmpty(versionName)) {
			builder.append("@").append(versionName);
		}
		builder.append(".").append("apk");
		return builder.toString();
	}

	/**
	 * 下载应用安装包，支持断点续传
	 */

	final void downloadApp(DownloadState state) {

		// The same name names the final APK and, with ".temp" added, the partial file, so a later
		// call resumes the matching download.
		String fileName = buildApkFileName(state.appName, state.versionName);
		// 创建根目录
		File cacheDir = new File(BaokuConfig.cacheDir);
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		File appDir = new File(BaokuConfig.appDir);
		if (!appDir.exists()) {
			appDir.mkdirs();
		}
		// 判单是否存在对应的包
		File apkFile = new File(appDir, fileName);
		// A finished APK already on disk counts as complete (state 3), and no request is made.
		if (apkFile.exists()) {
			Logger.d("Alarmreceiver", "文件已经存在");
			state.state = 3;
			return;
		}

		File cacheFile = new File(cacheDir, fileName + ".temp");
		try {
			String url = UrlResolver.resolve(state.url);
			// State 6 is the failure code here and in every other failure branch below.
			if (StringUtil.isEmpty(url)) {
				Logger.e("Alarmreceiver", "请求下载地址失败!");
				state.state = 6;
				return;
			}

			Logger.info("Alarmreceiver", "应用名%s,下载地址:%s", state.appName, url);

			// Newlines are stripped from the resolved URL before the request is built.
			String trimUrl = url.replace("\n", "").trim();
			// State codes used in this class: 1 request started, 2 receiving bytes, 3 complete, 5
			// cancelled, 6 failed.
			state.state = 1;

			DefaultHttpClient client = new DefaultHttpClient();
			BasicHttpParams params = new BasicHttpParams();
			// Both the connect and the read timeouts are 10,000 ms.
			HttpConnectionParams.setConnectionTimeout(params, 10000);
			HttpConnectionParams.setSoTimeout(params, 10000);
			client.setParams(params);
			HttpGet get = new HttpGet(trimUrl);

			// When resuming, a 4096-byte temp file sends "Range: bytes=4096-" and downloadedSize
			// starts at 4096.
			if (cacheFile.exists() && cacheFile.length() > 0) {
				Logger.info("Alarmreceiver", "缓冲文件存在,%d", cacheFile.length());
				state.downloadedSize = cacheFile.length();
				get.addHeader("Range", "bytes=" + state.downloadedSize + "-");
			}

			state.client = client;
			HttpResponse response = state.client.execute(get);
			// A 200 reply instead of 206 means the whole body is coming again, so the partial file
			// is dropped and the count restarts at 0; otherwise the full body would be appended
			// after the old bytes.
			if (state.downloadedSize > 0
					&& response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 服务器返回完整内容,从头重新写入
				state.downloadedSize = 0;
				cacheFile.delete();
			}
			writeResponseToFile(response, state, cacheFile, apkFile);
			// Releases the client's connections once the body has been handled.
			state.client.getConnectionManager().shutdown();
			state.client = null;

		} catch (ConnectTimeoutException e) {
			Logger.e("Alarmreceiver", String.format(
					"请求下载文件-->超时%s发现ConnectTimeoutException, 错误次数:%d",
					state.fileName, state.retryCount), e);
			state.state = 6;
		} catch (IOException e) {
			e.printStackTrace();
			state.state = 6;
		} catch (Exception e) {
			// Other exceptions are printed, and the state keeps whatever value it last had.
			e.printStackTrace();
		}
	}

	// 将响应文件保存到文件中
	private void writeResponseToFile(HttpResponse response,
			DownloadState state, File tempFile, File destFile) {
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			HttpEntity entity = response.getEntity();
			long contentLength = entity.getContentLength();
			// Total is the resumed bytes plus the remaining length: 4096 + 6000 gives 10096. An
			// unknown length (-1) makes the total -1.
			state.totalSize = contentLength < 0 ? -1 : state.downloadedSize + contentLength;
			boolean finished = false;
			// Append mode puts new bytes after any data already in the partial file.
			fos = new FileOutputStream(tempFile, true);
			is = entity.getContent();
			int length = 100 * 1024;
			byte[] buf = new byte[length];
			int len;
			// Cancellation is checked before each read of up to 100 KB. A failed write sets state
			// 6 and stops the loop.
			while (!state.cancelled) {
				len = is.read(buf);
				if (len == -1) {
					finished = true;
					break;
				}
				try {
					fos.write(buf, 0, len);
				} catch (IOException e) {
					state.state = 6;
					break;
				}
				state.downloadedSize += len;
				if (state.totalSize > 0) {
					// 100L keeps the product in long arithmetic; 5048 of 10096 bytes gives 50.
					state.progress = (int) (100L * state.downloadedSize / state.totalSize);
				}
				state.state = 2;
			}
			Logger.info("Alarmreceiver", "size=%d, progress=%d", state.totalSize,
					state.downloadedSize);
			// With an unknown length, only reaching end of stream counts as complete; otherwise
			// downloaded bytes must reach totalSize.
			if (state.totalSize < 0 ? finished : state.downloadedSize >= state.totalSize) {
				tempFile.renameTo(destFile);
				PackageManager pm = context.getPackageManager();
				PackageInfo info = null;
				try {
					info = pm.getPackageArchiveInfo(destFile.getAbsolutePath(),
							0);
				} catch (Exception e) {
				}
				// A file that does not parse as a package is deleted, so the next attempt
				// downloads it again rather than treating it as finished.
				if (info == null) {
					// 解析包失败
					Logger.d("Alarmreceiver", "解析包出错");
					destFile.delete();
					state.state = 6;
					return;
				}
				state.state = 3;
				long lasttime = Calendar.getInstance().getTimeInMillis();
				// The completion time is saved under "lasttime".
				preferences.edit().putLong("lasttime", lasttime).commit();
			} else if (state.cancelled) {
				state.state = 5;
			}
		} catch (IOException e) {
			e.printStackTrace();
			state.state = 6;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Streams are closed in every case, and errors on close are ignored.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Collects the names of all installed packages and checks for pkgName; a null list gives
	 * false.
	 */
	private boolean isPackageInstalled(Context context, String pkgName) {
		List<PackageInfo> list = context.getPackageManager()
				.getInstalledPackages(0);
		List<String> pkgNames = new ArrayList<String>();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				PackageInfo info = list.get(i);
				pkgNames.add(info.packageName);
			}
		}
		return pkgNames.contains(pkgName);
	}

	static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// True only when there is an active network and it is Wi-Fi; no active network gives
		// false.
		boolean isConnected = activeNetwork != null
				&& activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
		return isConnected;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		// The "path" extra points to an APK. The installer is opened only if that file exists,
		// with a URI from AppShareHelper and read permission granted.
		if (intent.getAction().equals("anzhuang")) {
			String path = intent.getStringExtra("path");
			if (path != null) {
				File appDir = new File(path);
				if (appDir.exists()) {
					Intent intent1 = new Intent(Intent.ACTION_VIEW);
					intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent1.setDataAndType(AppShareHelper.getUriFromFile(context, appDir),
							"application/vnd.android.package-archive");
					this.context.startActivity(intent1);
				}
			}
		} else if (intent.getAction().equals("short")) {
			// 延迟10秒执行任务
			Timer timer = new Timer();
			// The Timer runs the task on its own thread after 10,000 ms, after onReceive has
			// returned.
			DelayedInstallTask myTimerTask = new DelayedInstallTask(this,
					context);
			timer.schedule(myTimerTask, 10000);
		}

	}
}
