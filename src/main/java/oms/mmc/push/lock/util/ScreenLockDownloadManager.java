/*
 * Downloads a lock-screen push image with an OkGo GET request into savePath/fileName and reports
 * the outcome to an optional listener and to the screen lock event tracker. The start notice and
 * request event are posted through ScreenLockUtil.post, not run inline. On success the result is
 * dropped if the context is finishing. Otherwise the target directory and the saved file are
 * checked before onDownloadComplete receives the directory path and file name. A request failure
 * reports "下载失败" to the listener. Every event label is prefixed by the import type.
 */
package oms.mmc.push.lock.util;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

import java.io.File;

/**
 * <p>Title: ScreenLockDownloadManager</p>
 * <p>Description: 锁屏 Push 图片下载管理 <p/>
 */
public class ScreenLockDownloadManager {

	public static void init(Context context){
	}
	
	public interface IDownloadListener {
		void onDownloadStart();
		void onDownloadComplete(String savePath, String fileName);
		void onDownloadError(String errorInfo);
		void onDownloadProgressUpdate(long progress);
	}
	
	/**
	 * A no-op adapter, so callers can override only the callbacks they need.
	 */
	public static class SimpleDownloadListener implements IDownloadListener {
		@Override
		public void onDownloadStart() {
		
		}
		@Override
		public void onDownloadComplete(String savePath, String fileName) {
		
		}
		@Override
		public void onDownloadError(String errorInfo) {
		
		}
		@Override
		public void onDownloadProgressUpdate(long progress) {
		}
	}

	/**
	 * The listener may be null; each call to it is guarded. importType only chooses the event
	 * prefix, and an unknown value gives the "undefined" one.
	 */
	public static void getFileFromNet(final Context context, final String downloadUrl, final String importType, final String savePath,
			final String fileName, final IDownloadListener listener) {

		// 开始下载
		ScreenLockUtil.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onDownloadStart();
				}
				
				ScreenLockMobEventUtil.onScreenLockEvent(ScreenLockMobEventUtil.MobEvent.DOWNLOAD_PUSH_IMAGE_REQUEST, ScreenLockMobEventUtil.MobEventType.getTargetImportType(importType));
				
				String startMsg = "ScreenLockDownloadManager onDownloadStart ---> imageUrl ::: " + downloadUrl
						+ " savePath ::: " + savePath
								+ "fileName ::: " + fileName;
			}
		});
		
		final File targetDir = new File(savePath);
		
		// The request is tagged with the context, so requests started from the same context share
		// one OkGo tag.
		GetRequest<File> fileGetRequest = OkGo.<File>get(downloadUrl).tag(context);
		// FileCallback writes the response body to targetDir/fileName before onSuccess runs.
		fileGetRequest.execute(new FileCallback(targetDir.getAbsolutePath(), fileName){  //文件下载时，需要指定下载的文件目录和文件名
		
			@Override
			public void onSuccess(Response<File> response) {
				
				// If the context is finishing, the result is discarded with no listener call and
				// no event.
				if (ScreenLockUtil.isFinishing(context)) {
					return;
				}
				
				File saveFile = response.body();
				
				// The directory is checked after the download, so a missing directory is reported
				// as an error even when the response arrived.
				if (!targetDir.exists()) {
					if (listener != null) {
						listener.onDownloadError("创建文件夹失败");
					}
					ScreenLockMobEventUtil.onScreenLockEvent(ScreenLockMobEventUtil.MobEvent.DOWNLOAD_PUSH_IMAGE_ERROR_CAN_NOT_CREATE_DIRECTORY, ScreenLockMobEventUtil.MobEventType.getTargetImportType(importType));
					return;
				}
				
				// 保存文件完毕
				if (saveFile != null) {
					
					if (saveFile.getAbsoluteFile().exists()) {
						
						// The directory and name are passed separately. This matches the
						// parent-dir and name pair that the lock screen joins with new File(dir,
						// name).
						String downloadImageLocalFilePath = targetDir.getAbsolutePath();
						
						// 响应成功，下载完毕
						ScreenLockMobEventUtil.onScreenLockEvent(ScreenLockMobEventUtil.MobEvent.DOWNLOAD_PUSH_IMAGE_SUCCESS, ScreenLockMobEventUtil.MobEventType.getTargetImportType(importType));
						
						if (listener != null) {
							listener.onDownloadComplete(downloadImageLocalFilePath, fileName);
						}
						
					} else {
						// 下载完毕后，依然发现文件不存在，说明，可能文件下载不正常
						
						ScreenLockMobEventUtil.onScreenLockEvent(ScreenLockMobEventUtil.MobEvent.DOWNLOAD_PUSH_IMAGE_ERROR_CAN_NOT_CREATE_DIRECTORY, ScreenLockMobEventUtil.MobEventType.getTargetImportType(importType));
						
						String errorMsg = "ScreenLockDownloadManager onDownloadError ---> imageUrl ::: " + downloadUrl + "下载失败，下载的文件不存在";
					}
				} else {
					ScreenLockMobEventUtil.onScreenLockEvent(ScreenLockMobEventUtil.MobEvent.DOWNLOAD_PUSH_IMAGE_ERROR_CAN_NOT_CREATE_DIRECTORY, ScreenLockMobEventUtil.MobEventType.getTargetImportType(importType));
					String errorMsg = "ScreenLockDownloadManager onDownloadError ---> imageUrl ::: " + downloadUrl + "下载失败，下载的文件不存在";
				}
			}
			@Override
			public void onStart(Request<File, ? extends Request> request) {
				// 开始下载
			}
			
			@Override
			public void onError(Response<File> response) {
				
				// Same finishing guard as onSuccess: nothing is reported for a closed screen.
				if (ScreenLockUtil.isFinishing(context)) {
					return;
				}

				String errorMsg = "下载失败";
				
				if (listener != null) {
					listener.onDownloadError(errorMsg);
				}
				
				ScreenLockMobEventUtil.onScreenLockEvent(ScreenLockMobEventUtil.MobEvent.DOWNLOAD_PUSH_IMAGE_ERROR_NETWORK_ERROR, ScreenLockMobEventUtil.MobEventType.getTargetImportType(importType));
				
				String logMsg = "ScreenLockDownloadManager onDownloadError ---> imageUrl ::: " + downloadUrl + " ErrorMsg ::: ";
			}
		});
	}
}
