/*
 * Receives the broadcast sent after a push record is inserted and starts an asynchronous download
 * of the record's lock-screen image. An Intent whose target package is empty or differs from this
 * app's package is ignored. Otherwise the id, image URL and import type from the extras go to
 * ScreenLockUIHelper, along with a listener whose callbacks each defer to SimpleDownloadListener.
 */
package oms.mmc.push.lock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import oms.mmc.push.lock.util.ScreenLockDownloadManager;
import oms.mmc.push.lock.util.ScreenLockUIHelper;
import oms.mmc.push.lock.util.ScreenLockUtil;

public class ScreenPushInsertReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        // A null Intent is ignored without any work.
        if (intent != null) {
            //Push推送带过来的ID
            final String pushInfoId = intent.getStringExtra("bundle_key_push_info_id");
            //Push推送 显示锁屏时图片的下载链接
            final String imgUrl = intent.getStringExtra("bundle_key_push_info_image_url");
            //Push推送到达的APP工程的包名
            final String targetAppPackage = intent.getStringExtra("bundle_key_push_package_name");
            //Push推送 插入数据库的类型
            final String targetImportType = intent.getStringExtra("bundle_key_push_info_import_type");

            //获取当前APP所在的包名
            String currentAppPackage = ScreenLockUtil.getPackageName(ScreenLockUtil.getApplicationContext());

            try {
                //判断目标到达的Push的APP包名是否合法并与当前APP包名一致
                if (TextUtils.isEmpty(targetAppPackage) || !targetAppPackage.equals(currentAppPackage)) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            //Push消息文件异步下载
            ScreenLockUIHelper.startDownloadPushImage(context, pushInfoId, imgUrl, targetImportType, new ScreenLockDownloadManager.SimpleDownloadListener() {
                @Override
                public void onDownloadComplete(String downloadFilePath, String filename) {
                    super.onDownloadComplete(downloadFilePath, filename);
                    String message = "ScreenPushInsertReceiver <onDownloadComplete> 下载Push图片成功... 下载路径 " + downloadFilePath + " fileName " + filename;
                }

                @Override
                public void onDownloadError(String errMsg) {
                    super.onDownloadError(errMsg);
                    String message = "ScreenPushInsertReceiver <onDownloadError> 下载Push图片失败... ErrorMsg" + errMsg;
                }

                @Override
                public void onDownloadProgressUpdate(long curProgress) {
                    super.onDownloadProgressUpdate(curProgress);
                    String message = "ScreenPushInsertReceiver <onDownloadProgressUpdate> 下载Push图片中...当前进度 curProgress " + curProgress;
                }

                @Override
                public void onDownloadStart() {
                    super.onDownloadStart();
                }
            });
        }
    }
}
