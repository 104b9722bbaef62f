/*
 * Wraps ShareManager so screens can share text, an image or a view through a chooser dialog,
 * straight to one platform, or to WeChat Moments. Each public overload fills its unused arguments
 * with null or 0 and calls one of three builders: shareWithDialog, shareWechatMoments or
 * lingjiShare2SpecialPlatform. All three initialise the SDK, fill a ShareContent with defaults
 * from string resources and hand it to ShareManager. Without a listener, ShareCallback is used,
 * which logs a success event and recycles the shared bitmap.
 */
package oms.mmc.app.eightcharacters.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import cn.sharesdk.framework.Platform;

import com.velviria.core.share.ShareManager;
import com.velviria.core.share.listener.ShareListener;
import com.velviria.core.share.data.ShareContent;
import com.umeng.analytics.MobclickAgent;

import oms.mmc.app.eightcharacters.R;

public class ShareUtils {

    /**
     * platform uses the codes handled in lingjiShare2SpecialPlatform; any other value opens the
     * share dialog.
     */
    public static void share2SpecialPlatform(Context context, String title, String content, String site,
                                             Bitmap bmp, int platform, ShareListener callback) {
        lingjiShare2SpecialPlatform(context, title, content, site, bmp, null, null, 0, null, platform, callback);
    }

    public static void share2WXmoments(Context context, String title, String content, String site, Bitmap bmp,
                                       ShareListener callback) {
        // With a null callback the bitmap is recycled after a completed or cancelled share, so
        // callers must not draw it afterwards.
        shareWechatMoments(context, title, content, site, bmp, null, null, 0, null, callback);
    }

    public static void share2SpecialPlatform(Context context, String title, String content, String site, int resID,
                                             int platform, ShareListener callback) {
        // resID is used only when non-zero; 0 leaves the content without a resource image.
        lingjiShare2SpecialPlatform(context, title, content, site, null, null, null, resID, null, platform, callback);
    }

    /**
     * 微信朋友圈分享
     */
    public static void share2WXmoments(Context context, String title, String content, String site, int resID,
                                       ShareListener callback) {
        shareWechatMoments(context, title, content, site, null, null, null, resID, null, callback);
    }


    public static void showShare(Context context) {
        // Shares the app icon with the default title, message and site text.
        shareWithDialog(context, null, null, null, null, null, null, R.drawable.eightcharacters_icon, null, null);
    }

    public static void showShare(Context context, Bitmap bitmap, String content) {
        // A null bitmap makes the call do nothing: no dialog and no callback.
        if (bitmap != null) {
            shareWithDialog(context, null, content, null, bitmap, null, null, 0, null, null);
        }
    }

    public static void showShare(Context context, View view, String content) {
        // Same no-op rule for a null view.
        if (view != null) {
            shareWithDialog(context, null, content, null, null, view, null, 0, null, null);
        }
    }

    public static void showShare(Context context, String content) {
        // content may be empty; shareWithDialog then substitutes the default share message.
        shareWithDialog(context, null, content, null, null, null, null, 0, null, null);
    }

    public static void showShare(Context context, View view) {
        if (view != null) {
            shareWithDialog(context, null, null, null, null, view, null, 0, null, null);
        }
    }

    public static void showShare(Context context, String title, String content, String site, int resID,
                                 ShareListener callback) {
        shareWithDialog(context, title, content, site, null, null, null, resID, null, callback);
    }

    public static void showShare(Context context, String title, String content, String site, Bitmap bmp,
                                 ShareListener callback) {
        shareWithDialog(context, title, content, site, bmp, null, null, 0, null, callback);
    }

    public static void showShare(Context context, View view, ShareListener callback) {
        if (view != null) {
            shareWithDialog(context, null, null, null, null, view, null, 0, null, callback);
        }
    }

    /**
     * Unlike the builders, this sets no title, text or site defaults, so only the image goes into
     * the content; ShareCallback recycles it after completion or cancel.
     */
    public static void shareOnlyPhoto(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        ShareManager.initSDK(context);
        ShareContent shareContent = new ShareContent();
        shareContent.bitmap = bitmap;
        // context must be an Activity, or the cast throws ClassCastException; the same holds for
        // every share path here.
        ShareManager.getInstance().showShareDialog((Activity) context, shareContent,
                new ShareCallback(context, shareContent.bitmap));
    }

    private static void shareWithDialog(Context context, String title, String content, String site, Bitmap bmp,
                                        View view, String imagePath, int imageResID, String url, ShareListener callback) {
        // initSDK is called at the start of every share, before any content is built.
        ShareManager.initSDK(context);
        ShareContent shareContent = new ShareContent();

        // Text fields that StringUtils.isEmpty reports empty get string resources instead: the app
        // name for the title, eightcharacters_share_message_2 for content and
        // eightcharacters_share_message_3 for siteUrl below.
        shareContent.title = StringUtils.isEmpty(title) ? context
                .getString(R.string.eightcharacters_app_name) : title;
        shareContent.content = StringUtils.isEmpty(content) ? context
                .getString(R.string.eightcharacters_share_message_2) : content;

        // Image sources are copied only when given (non-null, non-empty or non-zero), so
        // ShareContent keeps its own values for the rest; several can be set at once.
        if (bmp != null) {
            shareContent.bitmap = bmp;
        }

        if (view != null) {
            shareContent.view = view;
        }

        if (!StringUtils.isEmpty(imagePath)) {
            shareContent.imagePath = imagePath;
        }

        if (imageResID != 0) {
            shareContent.imageResID = imageResID;
        }

        if (!StringUtils.isEmpty(url)) {
            // The url argument goes into imageUrl, not siteUrl; the link comes from site.
            shareContent.imageUrl = url;
        }

        shareContent.siteUrl = StringUtils.isEmpty(site) ? context
                .getString(R.string.eightcharacters_share_message_3) : site;

        // The default ShareCallback captures shareContent.bitmap, so it recycles only a bitmap
        // passed in bmp; a caller's own listener gets no recycling.
        if (callback == null) {
            ShareManager.getInstance().showShareDialog((Activity) context, shareContent,
                    new ShareCallback(context, shareContent.bitmap));
        } else {
            ShareManager.getInstance().showShareDialog((Activity) context, shareContent, callback);
        }

    }

    private static void shareWechatMoments(Context context, String title, String content, String site, Bitmap bmp,
                                           View view, String imagePath, int imageResID, String url, ShareListener callback) {
        ShareManager.initSDK(context);
        // Fills ShareContent with the same defaults as shareWithDialog, so a change to those
        // defaults has to be made in all three builders.
        ShareContent shareContent = new ShareContent();

        /**
         * --------------------title------------------
         */
        shareContent.title = StringUtils.isEmpty(title) ? context
                .getString(R.string.eightcharacters_app_name) : title;

        /**
         * --------------------content------------------
         */
        shareContent.content = StringUtils.isEmpty(content) ? context
                .getString(R.string.eightcharacters_share_message_2) : content;
        if (bmp != null) {
            shareContent.bitmap = bmp;
        }

        if (view != null) {
            shareContent.view = view;
        }

        if (!StringUtils.isEmpty(imagePath)) {
            shareContent.imagePath = imagePath;
        }

        if (imageResID != 0) {
            shareContent.imageResID = imageResID;
        }

        if (!StringUtils.isEmpty(url)) {
            shareContent.imageUrl = url;
        }

        shareContent.siteUrl = StringUtils.isEmpty(site) ? context
                .getString(R.string.eightcharacters_share_message_3) : site;

        if (callback == null) {
            ShareManager.getInstance().share2WechatMoments((Activity) context, shareContent,
                    new ShareCallback(context, shareContent.bitmap));
        } else {
            ShareManager.getInstance().share2WechatMoments((Activity) context, shareContent, callback);
        }
    }


    /**
     * Both share2SpecialPlatform overloads end here; the fields are filled as in the other
     * builders, and the platform code then picks the ShareManager call.
     */
    public static void lingjiShare2SpecialPlatform(Context context, String title, String content, String site, Bitmap bmp,
                                                   View view, String imagePath, int imageResID, String url, int platform, ShareListener callback) {
        ShareManager.initSDK(context);
        ShareContent shareContent = new ShareContent();

        /**
         * --------------------title------------------
         */
        shareContent.title = StringUtils.isEmpty(title) ? context
                .getString(R.string.eightcharacters_app_name) : title;

        /**
         * --------------------content------------------
         */
        shareContent.content = StringUtils.isEmpty(content) ? context
                .getString(R.string.eightcharacters_share_message_2) : content;
        if (bmp != null) {
            shareContent.bitmap = bmp;
        }

        if (view != null) {
            shareContent.view = view;
        }

        if (!StringUtils.isEmpty(imagePath)) {
            shareContent.imagePath = imagePath;
        }

        if (imageResID != 0) {
            shareContent.imageResID = imageResID;
        }

        if (!StringUtils.isEmpty(url)) {
            shareContent.imageUrl = url;
        }

        /**
         * --------------------site------------------
         */
        shareContent.siteUrl = StringUtils.isEmpty(site) ? context
                .getString(R.string.eightcharacters_share_message_3) : site;

        // 1 微信，2 朋友圈，4 QQ，5 QQ空间，3 新浪微博，其他弹出分享框
        if (platform == 1) {
            // Each branch only chooses the ShareManager method; codes are tested in the order 1,
            // 2, 4, 5, 3, and any other value, including 0, opens the dialog. ShareCallback stands
            // in whenever callback is null.
            if (callback == null) {
                ShareManager.getInstance().share2Wechat((Activity) context, shareContent,
                        new ShareCallback(context, shareContent.bitmap));
            } else {
                ShareManager.getInstance().share2Wechat((Activity) context, shareContent, callback);
            }
        } else if (platform == 2) {
            if (callback == null) {
                ShareManager.getInstance().share2WechatMoments((Activity) context, shareContent,
                        new ShareCallback(context, shareContent.bitmap));
            } else {
                ShareManager.getInstance().share2WechatMoments((Activity) context, shareContent, callback);
            }
        } else if (platform == 4) {
            if (callback == null) {
                ShareManager.getInstance().share2QQ((Activity) context, shareContent,
                        new ShareCallback(context, shareContent.bitmap));
            } else {
                ShareManager.getInstance().share2QQ((Activity) context, shareContent, callback);
            }
        } else if (platform == 5) {
            if (callback == null) {
                ShareManager.getInstance().share2QZone((Activity) context, shareContent,
                        new ShareCallback(context, shareContent.bitmap));
            } else {
                ShareManager.getInstance().share2QZone((Activity) context, shareContent, callback);
            }
        } else if (platform == 3) {
            if (callback == null) {
                ShareManager.getInstance().share2SinaWeibo((Activity) context, shareContent,
                        new ShareCallback(context, shareContent.bitmap));
            } else {
                ShareManager.getInstance().share2SinaWeibo((Activity) context, shareContent, callback);
            }
        } else {
            if (callback == null) {
                ShareManager.getInstance().showShareDialog((Activity) context, shareContent,
                        new ShareCallback(context, shareContent.bitmap));
            } else {
                ShareManager.getInstance().showShareDialog((Activity) context, shareContent, callback);
            }
        }
    }

    /**
     * Default listener: on completion it records the "V308_Success_share" analytics event, and on
     * completion or cancel it recycles the bitmap it was built with. Start and error do nothing,
     * so after an error the bitmap is left as it is.
     */
    private static class ShareCallback implements ShareListener {

        private Context context;
        private Bitmap bitmap;

        public ShareCallback(Context context, Bitmap bitmap) {
            this.context = context;
            this.bitmap = bitmap;
        }

        @Override
        public void onStartShare(Platform platform) {

        }

        @Override
        public void onComplete(Platform platform) {
            // The analytics event is counted only on completion, not on cancel or error.
            MobclickAgent.onEvent(context, "V308_Success_share");
            if (bitmap != null) {
                // Recycling frees the pixel memory, and drawing the bitmap afterwards throws, so
                // the caller must be done with it.
                bitmap.recycle();
            }
        }

        @Override
        public void onCancel(Platform platform) {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }

        @Override
        public void onError(Platform platform, Throwable e) {

        }
    }

}
