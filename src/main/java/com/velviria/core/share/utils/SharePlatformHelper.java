/*
 * Decides which share platforms can be offered on this device and runs a share on the one the user
 * picks. getEnableSharePlatform starts from the parsed asset config and keeps entries that are
 * enabled, whose platform classes load and, where a package is mapped, whose app is installed. It
 * then turns each entry into a display entry and caches the list in static state. The same pass
 * sets the static facebookInstalled and sinaNeedsSdkShare flags that initOther and
 * handleSharePlatformOnClick read, so the list must be built before those calls. onActivityResult
 * must be forwarded so that Facebook dialog results arrive.
 */
package com.velviria.core.share.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.velviria.core.share.R;
import com.velviria.core.share.callback.ShareCallback;
import com.velviria.core.share.constant.MMCShareConstant.PlatformType;
import com.velviria.core.share.data.ShareContent;
import com.velviria.core.share.data.SharePlatformInfo;
import com.velviria.core.share.data.SharePlatformConfig;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListIterator;

public class SharePlatformHelper {
    /**
     * 新浪微博未配置以客户端方式分享时为true，此时改用ShareUtils分享
     */
    private static boolean sinaNeedsSdkShare;

    /**
     * 是否引入了Facebook SDK
     */
    private static boolean facebookInstalled;

    /**
     * 所有平台对应的ShareSDK中的类的全名
     */
    private static HashMap<PlatformType, String> platformClassNames = new HashMap<PlatformType, String>();

    static {
        // Each value is loaded with Class.forName. A platform whose class is not on the classpath
        // is filtered out, and its ShareSDK name is read from that class's public static NAME
        // field.
        platformClassNames.put(PlatformType.wechat, "cn.sharesdk.wechat.friends.Wechat");
        platformClassNames.put(PlatformType.wechatMoments, "cn.sharesdk.wechat.moments.WechatMoments");
        platformClassNames.put(PlatformType.qq, "cn.sharesdk.tencent.qq.QQ");
        platformClassNames.put(PlatformType.qzone, "cn.sharesdk.tencent.qzone.QZone");
        platformClassNames.put(PlatformType.sina, "cn.sharesdk.sina.weibo.SinaWeibo");
        platformClassNames.put(PlatformType.fackBook, "cn.sharesdk.facebook.Facebook");
        platformClassNames.put(PlatformType.line, "cn.sharesdk.line.Line");
        platformClassNames.put(PlatformType.twitter, "cn.sharesdk.twitter.Twitter");
        platformClassNames.put(PlatformType.email, "cn.sharesdk.system.email.Email");
    }

    /**
     * 所有平台对应的包名
     */
    private static HashMap<PlatformType, String> platformPackageNames = new HashMap<PlatformType, String>();

    static {
        // Used for the installed-app check. Email has no entry, so it is never removed for a
        // missing app, and two platform types can share one package.
        platformPackageNames.put(PlatformType.wechat, "com.tencent.mm");
        platformPackageNames.put(PlatformType.wechatMoments, "com.tencent.mm");
        platformPackageNames.put(PlatformType.qq, "com.tencent.mobileqq");
        platformPackageNames.put(PlatformType.qzone, "com.tencent.mobileqq");
        platformPackageNames.put(PlatformType.sina, "com.sina.weibo");
        platformPackageNames.put(PlatformType.fackBook, "com.facebook.katana");
        platformPackageNames.put(PlatformType.line, "jp.naver.line.android");
        platformPackageNames.put(PlatformType.twitter, "com.twitter.android");
    }

    /**
     * Filled by the first getEnableSharePlatform call that finds any platform. While the list is
     * empty, every call parses and filters again.
     */
    private static ArrayList<SharePlatformInfo> enabledPlatforms;

    /**
     * Created only when the Facebook SDK class loads; otherwise it stays null and onActivityResult
     * forwards nothing.
     */
    private CallbackManager callbackManager;

    public SharePlatformHelper() {
        initCallbackManager();
    }

    private void initCallbackManager() {
        try {
            // Class.forName throws when the SDK is absent, and the catch leaves callbackManager
            // null instead of failing construction.
            Class<?> clazz = Class.forName("com.facebook.FacebookSdk");
            if (clazz != null) {
                callbackManager = CallbackManager.Factory.create();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 过滤掉未安装相应客户端的分享平台。
     */
    public static ArrayList<SharePlatformConfig> getImportAndEnableConfigPlatform(Context context) {
        // The parser's list is already sorted by SortId, and each filter below keeps relative
        // order, so the result stays in SortId order.
        ArrayList<SharePlatformConfig> allConfigs = ShareConfigParser.parseShareConfig(context);
        ArrayList<SharePlatformConfig> enableConfigs = new ArrayList<SharePlatformConfig>();
        for (SharePlatformConfig config : allConfigs) {
            if (config.isEnable()) {
                enableConfigs.add(config);
            }
        }

        // 过滤掉未引入对应SDK的平台
        ArrayList<SharePlatformConfig> availableConfigs = new ArrayList<SharePlatformConfig>();
        for (SharePlatformConfig config : enableConfigs) {
            // Facebook is kept when the Facebook SDK loads, without also needing the ShareSDK
            // Facebook class. If the SDK is absent, the code falls through to the same ShareSDK
            // class check as the other platforms.
            if (config.getPlatformType() == PlatformType.fackBook) {
                try {
                    Class<?> clazz = Class.forName("com.facebook.FacebookSdk");
                    if (clazz != null) {
                        // The only assignment of facebookInstalled; initOther and the Facebook
                        // branch of handleSharePlatformOnClick depend on it being set here.
                        facebookInstalled = true;
                        availableConfigs.add(config);
                        continue;
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
            String className = platformClassNames.get(config.getPlatformType());
            try {
                Class<?> c = Class.forName(className);
                if (c != null) {
                    availableConfigs.add(config);
                }
            } catch (ClassNotFoundException e) {
            }
        }
        // 过滤掉未安装客户端的平台
        ListIterator<SharePlatformConfig> iterator = availableConfigs.listIterator();
        while (iterator.hasNext()) {
            SharePlatformConfig config = iterator.next();
            String packageName = platformPackageNames.get(config.getPlatformType());
            // Types with no mapped package, such as email, skip the install check and stay in the
            // list.
            if (packageName == null) {
                continue;
            }
            PackageInfo packageInfo = getPackageInfo(context, packageName);
            if (packageInfo == null) {
                iterator.remove();
            }
        }
        return availableConfigs;
    }

    /**
     * Returns null when the package is not installed, because NameNotFoundException is swallowed;
     * flags 0 requests no extra package details.
     */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        PackageInfo info = null;
        PackageManager pm = context.getPackageManager();
        try {
            info = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return info;
    }

    /**
     * 根据分享平台枚举类型获取其对应ShareSDK名称。
     *
     * @param type 分享平台枚举类型
     * @return 其对应ShareSDK名称。
     */
    public static String getPlatformNameFromType(PlatformType type) {
        // Unmapped types return null here, before any reflection is tried.
        String className = platformClassNames.get(type);
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        try {
            Class<?> c = Class.forName(className);
            // getField finds only public fields, inherited ones included, and throws
            // NoSuchFieldException when there is none.
            Field field = c.getField("NAME");
            if (field == null) {
                return null;
            }
            try {
                // NAME is static, so the object passed to get is ignored. Any loading or lookup
                // failure ends in the null return below.
                String name = (String) field.get(c);
                return name;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } catch (ClassNotFoundException e) {
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void initOther(Context context) {
        // This call must come first, because building the platform list is what sets
        // facebookInstalled, which the check below reads.
        ArrayList<SharePlatformInfo> platforms = getEnableSharePlatform(context);
        if (facebookInstalled) {
            for (SharePlatformInfo info : platforms) {
                if (info.getPlatformType() == PlatformType.fackBook) {
                    // The Facebook SDK gets the AppId from the asset config before it is
                    // initialized with the application context.
                    FacebookSdk.setApplicationId(info.getConfig().getAppId());
                    FacebookSdk.sdkInitialize(context.getApplicationContext());
                }
            }
        }
    }

    /**
     * 获取所有已在assets中配置的分享平台，并且在本机上安装有对应的应用的分享平台。
     */
    public static ArrayList<SharePlatformInfo> getEnableSharePlatform(Context context) {
        // The cache is created once and returned as soon as it holds anything, so later calls skip
        // parsing and filtering.
        if (enabledPlatforms == null) {
            enabledPlatforms = new ArrayList<SharePlatformInfo>();
        }
        if (enabledPlatforms.size() > 0) {
            return enabledPlatforms;
        }
        ArrayList<SharePlatformConfig> availableConfigs = getImportAndEnableConfigPlatform(context);
        ArrayList<SharePlatformInfo> enablePlatforms = new ArrayList<SharePlatformInfo>();
        for (SharePlatformConfig config : availableConfigs) {

            // Each case builds a display entry from a localized name, an icon, the SortId as text
            // and the source config; a type with no case is skipped.
            switch (config.getPlatformType()) {
                case wechat: {
                    // 微信好友
                    SharePlatformInfo info = new SharePlatformInfo();
                    info.setPlatformName(context.getResources().getString(R.string.share_platform_wechat));
                    info.setPlatformType(PlatformType.wechat);
                    info.setPlatformSortId(String.valueOf(config.getSortId()));
                    info.setPlatformIconResId(R.drawable.ic_share_wechat);
                    info.setConfig(config);
                    enablePlatforms.add(info);
                }
                break;
                case wechatMoments: {
                    // 微信朋友圈
                    SharePlatformInfo info = new SharePlatformInfo();
                    info.setPlatformName(context.getResources().getString(R.string.share_platform_moments));
                    info.setPlatformType(PlatformType.wechatMoments);
                    info.setPlatformSortId(String.valueOf(config.getSortId()));
                    info.setPlatformIconResId(R.drawable.ic_share_moments);
                    info.setConfig(config);
                    enablePlatforms.add(info);
                }
                break;
                case sina: {
                    SharePlatformInfo info = new SharePlatformInfo();
                    info.setPlatformName(context.getResources().getString(R.string.share_platform_sina));
                    info.setPlatformType(PlatformType.sina);
                    info.setPlatformSortId(String.valueOf(config.getSortId()));
                    info.setPlatformIconResId(R.drawable.ic_share_sina);
                    info.setConfig(config);
                    enablePlatforms.add(info);
                    // Set when ShareByAppClient is not "true". Nothing in this class clears the
                    // flag, so Sina shares go through ShareUtils for the rest of the process.
                    if (!config.isByClient()) { // 非客户端方式
                        sinaNeedsSdkShare = true;
                    }
                }
                break;
                case qq: {
                    SharePlatformInfo info = new SharePlatformInfo();
                    info.setPlatformName(context.getResources().getString(R.string.share_platform_qq));
                    info.setPlatformType(PlatformType.qq);
                    info.setPlatformSortId(String.valueOf(config.getSortId()));
                    info.setPlatformIconResId(R.drawable.ic_share_qq);
                    info.setConfig(config);
                    enablePlatforms.add(info);
                }
                break;
                case qzone: {
                    SharePlatformInfo info = new SharePlatformInfo();
                    info.setPlatformName(context.getResources().getString(R.string.share_platform_qzone));
                    info.setPlatformType(PlatformType.qzone);
                    info.setPlatformSortId(String.valueOf(config.getSortId()));
                    info.setPlatformIconResId(R.drawable.ic_share_qzone);
                    info.setConfig(config);
                    enablePlatforms.add(info);
                }
                break;
                case fackBook: {
                    SharePlatformInfo info = new SharePlatformInfo();
                    info.setPlatformName(context.getResources().getString(R.string.share_platform_facebook));
                    info.setPlatformType(PlatformType.fackBook);
                    info.setPlatformSortId(String.valueOf(config.getSortId()));
                    info.setPlatformIconResId(R.drawable.ssdk_oks_classic_facebook);
                    info.setConfig(config);
                    enablePlatforms.add(info);
                }
                break;
                case line: {
                    SharePlatformInfo info = new SharePlatformInfo();
                    info.setPlatformName(context.getResources().getString(R.string.share_platform_line));
                    info.setPlatformType(PlatformType.line);
                    info.setPlatformSortId(String.valueOf(config.getSortId()));
                    info.setPlatformIconResId(R.drawable.ssdk_oks_classic_line);
                    info.setConfig(config);
                    enablePlatforms.add(info);
                }
                break;
                case twitter: {
                    SharePlatformInfo info = new SharePlatformInfo();
                    info.setPlatformName(context.getResources().getString(R.string.share_platform_twitter));
                    info.setPlatformType(PlatformType.twitter);
                    info.setPlatformSortId(String.valueOf(config.getSortId()));
                    info.setPlatformIconResId(R.drawable.ssdk_oks_classic_twitter);
                    info.setConfig(config);
                    enablePlatforms.add(info);
                }
                break;
                case email: {
                    SharePlatformInfo info = new SharePlatformInfo();
                    info.setPlatformName(context.getResources().getString(R.string.share_platform_email));
                    info.setPlatformType(PlatformType.email);
                    info.setPlatformSortId(String.valueOf(config.getSortId()));
                    info.setPlatformIconResId(R.drawable.ssdk_oks_classic_email);
                    info.setConfig(config);
                    enablePlatforms.add(info);
                }
                break;
                default:
                    break;
            }
        }
        // The first call returns the freshly built list while the cache gets its entries. Later
        // calls return the cache object itself, so changes a caller makes reach the cache only
        // from the second call on.
        enabledPlatforms.addAll(enablePlatforms);
        return enablePlatforms;
    }

    /**
     * 初始化分享内容。
     */
    private static ShareParams buildShareParams(ShareContent content) {
        // Empty or null fields are left unset. siteUrl is copied into the Url, SiteUrl and
        // TitleUrl fields alike, and the caller sets the image path afterwards.
        ShareParams shareParams = new ShareParams();

        if (!TextUtils.isEmpty(content.title)) {
            shareParams.setTitle(content.title); // 标题
        }
        if (!TextUtils.isEmpty(content.content)) {
            shareParams.setText(content.content); // 内容
        }
        if (!TextUtils.isEmpty(content.address)) {
            shareParams.setAddress(content.address); // 地址
        }
        if (!TextUtils.isEmpty(content.imageUrl)) {
            shareParams.setImageUrl(content.imageUrl); // 分享网络图片
        }
        if (!TextUtils.isEmpty(content.siteUrl)) {
            shareParams.setUrl(content.siteUrl); // 链接地址
        }
        if (!TextUtils.isEmpty(content.siteUrl)) {
            shareParams.setSiteUrl(content.siteUrl); // 网站地址
        }
        if (!TextUtils.isEmpty(content.siteUrl)) {
            shareParams.setTitleUrl(content.siteUrl); // 标题链接地址
        }
        return shareParams;
    }

    /**
     * Returns the platform when a share was started. Returns null when no platform resolved, or
     * when the required client is missing, in which case a toast is shown instead.
     */
    public Platform handleSharePlatformOnClick(Activity activity, SharePlatformInfo info, String imagePath,
                                               ShareContent shareContent, PlatformActionListener listener,
                                               final ShareCallback callback) {
        PlatformType platformType = info.getPlatformType();
        // Set only for platforms whose app is required. While it stays null, the share goes ahead
        // regardless of isClientValid.
        String clientAvailableRemind = null; // 客户端不可用时的提示
        Platform platform = null;
        ShareParams shareParams = buildShareParams(shareContent);
        shareParams.setImagePath(imagePath);
        switch (platformType) {
            case wechat: {
                platform = ShareSDK.getPlatform(getPlatformNameFromType(PlatformType.wechat));
                clientAvailableRemind = activity.getString(R.string.ssdk_wechat_client_inavailable);
                // Text without a title is dropped: with title "" and content "hi", the share
                // carries no text.
                if (!TextUtils.isEmpty(shareParams.getText()) && TextUtils.isEmpty(shareParams.getTitle())) {
                    shareParams.setText(null);
                }
                // getUrl stays unset when buildShareParams skipped an empty siteUrl, so an empty
                // siteUrl gives an image share and a non-empty one gives a web page share.
                if (shareParams.getUrl() == null) {
                    shareParams.setShareType(Platform.SHARE_IMAGE);
                } else {
                    shareParams.setShareType(Platform.SHARE_WEBPAGE);
                }
                // Each branch also logs a click event through MobclickAgent under an id specific
                // to the platform.
                MobclickAgent.onEvent(activity, "share_weixin_click");
            }
            break;
            case wechatMoments: {
                platform = ShareSDK.getPlatform(getPlatformNameFromType(PlatformType.wechatMoments));
                clientAvailableRemind = activity.getString(R.string.ssdk_wechat_client_inavailable);
                if (!TextUtils.isEmpty(shareParams.getText()) && TextUtils.isEmpty(shareParams.getTitle())) {
                    shareParams.setText(null);
                }
                if (shareParams.getUrl() == null) {
                    shareParams.setShareType(Platform.SHARE_IMAGE);
                } else {
                    shareParams.setShareType(Platform.SHARE_WEBPAGE);
                }
                MobclickAgent.onEvent(activity, "share_weixin_moments_click");
            }
            break;
            case sina: {
                platform = ShareSDK.getPlatform(getPlatformNameFromType(PlatformType.sina));
                if (!TextUtils.isEmpty(shareParams.getText()) && TextUtils.isEmpty(shareParams.getTitle())) {
                    shareParams.setText(null);
                }
                MobclickAgent.onEvent(activity, "share_sina_click");
            }
            break;
            case qq: {
                platform = ShareSDK.getPlatform(getPlatformNameFromType(PlatformType.qq));
                if (!TextUtils.isEmpty(shareParams.getText()) && TextUtils.isEmpty(shareParams.getTitle())) {
                    shareParams.setText(null);
                }
                MobclickAgent.onEvent(activity, "share_qq_click");
            }
            break;
            case qzone: {
                platform = ShareSDK.getPlatform(getPlatformNameFromType(PlatformType.qzone));
                clientAvailableRemind = activity.getString(R.string.ssdk_qq_client_inavailable);
                if (!TextUtils.isEmpty(shareParams.getText()) && TextUtils.isEmpty(shareParams.getTitle())) {
                    shareParams.setText(null);
                }
                MobclickAgent.onEvent(activity, "share_qq_zone_click");
            }
            break;
            case fackBook: {
                platform = ShareSDK.getPlatform(getPlatformNameFromType(PlatformType.fackBook));
                clientAvailableRemind = activity.getString(R.string.ssdk_facebookmessenger_client_inavailable);
                MobclickAgent.onEvent(activity, "share_facebook_click");
            }
            break;
            case line: {
                platform = ShareSDK.getPlatform(getPlatformNameFromType(PlatformType.line));
                clientAvailableRemind = activity.getString(R.string.ssdk_line_client_inavailable);
                MobclickAgent.onEvent(activity, "share_line_click");
            }
            break;
            case twitter: {
                platform = ShareSDK.getPlatform(getPlatformNameFromType(PlatformType.twitter));
                MobclickAgent.onEvent(activity, "share_twitter_click");
            }
            break;
            case email: {
                platform = ShareSDK.getPlatform(getPlatformNameFromType(PlatformType.email));
                MobclickAgent.onEvent(activity, "share_email_click");
            }
            break;
            default:
                break;
        }
        if (platform != null) {
            // A client check applies only when a reminder text was set above. For example, QQ with
            // no client still proceeds, while QZone shows the toast.
            if (platform.isClientValid() || TextUtils.isEmpty(clientAvailableRemind)) { // 客户端可用或无需提示
                // Only the last branch attaches listener. The Facebook path reports through
                // callback instead, and the Sina helper path reports through neither.
                if (platformType == PlatformType.fackBook && facebookInstalled) {
                    shareFacebookDialog(activity, platform, shareParams, callback);
                } else if (platformType == PlatformType.sina && sinaNeedsSdkShare) {
                    shareViaSina(activity, platform, shareParams);
                } else {
                    platform.setPlatformActionListener(listener);
                    platform.share(shareParams);
                }
                return platform;
            } else {
                Toast.makeText(activity, clientAvailableRemind, Toast.LENGTH_SHORT).show();
            }
        }
        return null;
    }

    private void shareFacebookDialog(final Activity activity, final Platform platform,
                                     ShareParams sp, final ShareCallback callback) {

        // The image at imagePath is decoded and shared as a single user-generated photo, so no
        // title, text or link reaches Facebook on this path.
        Bitmap shareImage = BitmapFactory.decodeFile(sp.getImagePath());
        SharePhoto photo = new SharePhoto.Builder()
                .setUserGenerated(true)
                .setBitmap(shareImage)
                .build();
        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();
        // The dialog result returns through the host activity's onActivityResult. That call must
        // reach this helper's onActivityResult so callbackManager can pass it to the callback
        // registered below.
        ShareDialog dialog = new ShareDialog(activity);
        dialog.show(content, ShareDialog.Mode.AUTOMATIC);
        dialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                callback.onComplete(platform);
            }

            @Override
            public void onCancel() {
                callback.onCancel(platform);
            }

            @Override
            public void onError(FacebookException error) {
                callback.onError(platform, new Throwable());
            }
        });
    }

    private void shareViaSina(Activity activity, Platform platform, ShareParams sp) {
        // Shares through ShareUtils with the image path, a fixed label and the already adjusted
        // title and text, not through the ShareSDK platform.
        ShareUtils.goShareSina(activity, sp.getImagePath(), "分享",
                sp.getTitle(), sp.getText());
    }

    /**
     * Forwards only when callbackManager exists, which requires the Facebook SDK class to have
     * loaded when this helper was constructed.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
