/*
 * Shows a share-platform dialog for a ShareContent. showShare creates the dialog and starts a
 * background task that turns the content into an image file path; on the main thread the task
 * gives that path, the content, the callback and a "more" click handler to the dialog and shows
 * it. The dialog is kept in a field so onActivityResult can forward results to it.
 */
package com.velviria.core.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.velviria.core.share.callback.ShareCallback;
import com.velviria.core.share.data.ShareContent;
import com.velviria.core.share.ui.SharePlatformDialog;
import com.velviria.core.share.utils.PreferenceUtils;
import com.velviria.core.share.utils.ShareCache;
import com.velviria.core.share.utils.ShareUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class ShareLauncher {

    private SharePlatformDialog dialog;

    /**
     * 获取分享的图片路径
     */
    private static String resolveImagePath(Context context, ShareContent content) {
        if (content == null) {
            return null;
        }
        // 使用logo作为保底图片
        String defaultImg = ShareCache.getResIDFile(
                context,
                com.velviria.core.share.R.drawable.logo)
                .getAbsolutePath();
        if (!TextUtils.isEmpty(content.imagePath)) {
            // 图片存在本地
            return content.imagePath;
        }
        if (content.view != null) {
            try {
                Bitmap bitmap = ShareCache.getViewBitmap(content.view);
                File bitmapFile = ShareCache.getBitmapFile(context, bitmap);
                if (bitmapFile != null) {
                    return bitmapFile.getAbsolutePath();
                }
            } catch (Throwable e) {
                e.printStackTrace();
                return defaultImg;// 保底图片
            }
        }
        if (content.bitmap != null) {
            File bitmapFile = ShareCache.getBitmapFile(context, content.bitmap);
            if (bitmapFile != null) {
                return bitmapFile.getAbsolutePath();
            }
        }
        if (content.imageResID != 0) {
            File resIDFile = ShareCache.getResIDFile(context,
                    content.imageResID);
            if (resIDFile != null) {
                return resIDFile.getAbsolutePath();
            }
        }
        return defaultImg;// 保底图片
    }

    /**
     * Does nothing before the first showShare call.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (dialog != null) {
            dialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 默认加载图片、友盟点击统计
     *
     * @param context  activity 执行上下文
     * @param listener 当分享成功或者取消状态监听
     * @param shareImg 分享实体类
     */
    public void showShare(Activity context, String name, boolean silent,
                          final ShareCallback listener, ShareContent shareImg) {
        // Each call replaces the stored dialog, so only the most recent one receives activity
        // results.
        dialog = new SharePlatformDialog(context);
        //分享图
        new ShareImageTask(context, dialog, listener, shareImg).execute();

    }

    /**
     * 处理图片分享的异步任务
     */
    public static class ShareImageTask extends AsyncTask<ShareContent, Integer, String> {

        private Activity activity;
        private ShareContent shareParams;
        private SharePlatformDialog shareDialog;
        private ShareCallback callback;

        /**
         * The content comes through the constructor; execute() is called with no arguments, and
         * doInBackground ignores its varargs and uses shareParams.
         */
        ShareImageTask(Activity activity, SharePlatformDialog shareDialog, ShareCallback callback, ShareContent params) {
            this.activity = activity;
            this.shareParams = params;
            this.shareDialog = shareDialog;
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {

            // 准备工作,在线程开始前执行
        }

        @Override
        protected String doInBackground(ShareContent... params) {
            return resolveImagePath(activity, shareParams);
        }

        @Override
        protected void onPostExecute(final String imagePath) {
            // An activity that is gone or finishing by the time the path is ready gets no dialog.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            //--初始化
            PreferenceUtils.putBoolean(activity, "shareSDK_isMore", false);
            // On click the image file is decoded and sent to the system share sheet as PNG at
            // quality 90 with the content's title and text; only when that returns true is the
            // click event logged and the "more" flag, cleared just above, set to true.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                    if (ShareUtils.goSystemSharePhoto(activity, bitmap, Bitmap.CompressFormat.PNG, 90, "", shareParams.title, shareParams.content)) {
                        MobclickAgent.onEvent(activity, "share_more_click");
                        PreferenceUtils.putBoolean(activity, "shareSDK_isMore", true);
                    }
                }
            };
            shareDialog.setShareParams(imagePath, shareParams, callback, onClickListener);
            shareDialog.show();
        }
    }
}
