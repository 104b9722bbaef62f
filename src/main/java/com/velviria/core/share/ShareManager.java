/*
 * Entry point for sharing. Static initSDK starts the share SDK, clears the share cache and then
 * initializes other SDK dependents. getInstance returns a new manager on every call, so each
 * instance has its own listener and launcher. The manager passes itself to its ShareLauncher as
 * the ShareCallback and relays events to the caller's listener: cancel, complete and start are
 * posted to the main looper, while error is relayed on the calling thread.
 */
package com.velviria.core.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.line.Line;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.MobSDK;
import com.velviria.core.share.callback.ShareCallback;
import com.velviria.core.share.data.ShareContent;
import com.velviria.core.share.utils.ShareCache;
import com.velviria.core.share.utils.SharePlatformHelper;

public class ShareManager implements ShareCallback {

    /**
     * Set by each share call; when null, events are dropped.
     */
    private ShareCallback listener;
    private Handler handler = new Handler(Looper.getMainLooper()); // 切换到ui线程的hander
    /**
     * showShareDialog reuses this launcher; the deprecated share2* methods replace it.
     */
    private ShareLauncher launcher = new ShareLauncher();

    /**
     * Not a singleton: a caller must keep the same instance so onActivityResult reaches the
     * launcher whose dialog it opened.
     */
    public static ShareManager getInstance() {
        ShareManager instance = new ShareManager();
        return instance;
    }

    /**
     * 初始化其他依赖中的shareSDK
     *
     * @param context 上下文
     */
    public static void initOther(Context context) {
        SharePlatformHelper.initOther(context);
    }

    /**
     * The SDK is initialized before the cache is cleared and before other dependents are set up.
     */
    public static void initSDK(Context context) {
        MobSDK.init(context, "YOUR_MOB_APP_KEY",
                "YOUR_MOB_APP_SECRET");
        // 清除分享缓存
        ShareCache.clearShareCache(context);
        // 检测自己是否使用sharesdk
        initOther(context);
    }

    /**
     * This must reach the same launcher whose dialog is showing; the deprecated share2* methods
     * store their launcher in the field, so results from those arrive here too.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        launcher.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 分享操作取消
     */
    @Override
    public void onCancel(final Platform platform) {
        // The listener is read when the runnable runs, not when it is posted, so a listener
        // replaced in between receives the event.
        handler.post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onCancel(platform);
                }
            }
        });
    }

    /**
     * 分享成功
     */
    @Override
    public void onComplete(final Platform platform) {
        handler.post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onComplete(platform);
                }
            }
        });
    }

    /**
     * 分享操作遇到异常
     *
     * @param throwable 异常信息
     */
    @Override
    public void onError(Platform platform, Throwable throwable) {
        String text = "分享失败 --> throwable msg :: " + throwable.getMessage();
        // Unlike the other events, this is passed through on the thread that reported the error,
        // without posting to the handler.
        if (listener != null) {
            listener.onError(platform, throwable);
        }
    }

    /**
     * 开始分享
     */
    @Override
    public void onStartShare(final Platform platform) {
        handler.post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onStartShare(platform);
                }
            }
        });
    }

    @Deprecated
    public void share2FaceBook(Activity context, ShareContent shareContent,
                               ShareCallback callback) {
        // Each share2* method overwrites the single listener, so only the latest caller gets
        // events. Its new launcher replaces the field, and the platform name and silent flag are
        // not used by ShareLauncher.showShare.
        listener = callback;
        launcher = new ShareLauncher();
        launcher.showShare(context, Facebook.NAME, false, this, shareContent);
    }

    @Deprecated
    public void share2Line(Activity context, ShareContent shareContent,
                           ShareCallback callback) {
        listener = callback;
        launcher = new ShareLauncher();
        launcher.showShare(context, Line.NAME, false, this, shareContent);
    }

    @Deprecated
    public void share2QQ(Activity context, ShareContent shareContent,
                         ShareCallback callback) {
        listener = callback;
        launcher = new ShareLauncher();
        launcher.showShare(context, QQ.NAME, false, this, shareContent);
    }

    @Deprecated
    public void share2QZone(Activity context, ShareContent shareContent,
                            ShareCallback callback) {
        listener = callback;
        launcher = new ShareLauncher();
        launcher.showShare(context, QZone.NAME, false, this, shareContent);
    }

    @Deprecated
    public void share2SinaWeibo(Activity context, ShareContent shareContent,
                                ShareCallback callback) {
        listener = callback;
        launcher = new ShareLauncher();
        launcher.showShare(context, SinaWeibo.NAME, false, this, shareContent);
    }

    @Deprecated
    public void share2Twitter(Activity context, ShareContent shareContent,
                              ShareCallback callback) {
        listener = callback;
        launcher = new ShareLauncher();
        launcher.showShare(context, Twitter.NAME, false, this, shareContent);
    }

    @Deprecated
    public void share2Wechat(Activity context, ShareContent shareContent,
                             ShareCallback callback) {
        listener = callback;
        launcher = new ShareLauncher();
        launcher.showShare(context, Wechat.NAME, false, this, shareContent);
    }

    @Deprecated
    public void share2WechatMoments(Activity context, ShareContent shareContent,
                                    ShareCallback callback) {
        listener = callback;
        launcher = new ShareLauncher();
        launcher.showShare(context, WechatMoments.NAME, false, this, shareContent);
    }

    /**
     * Reuses this manager's launcher, so a second call replaces its dialog and listener; no
     * platform name is passed.
     */
    public void showShareDialog(Activity activity, ShareContent content, ShareCallback listener) {
        this.listener = listener;
        launcher.showShare(activity, null, false, this, content);
    }
}
