/*
 * Gathers static helpers that an app built on this library calls from its own screens. They record
 * launch counts, open URLs in browsers, app stores or other apps with fallbacks, send text or
 * images to the system share chooser, read manifest meta-data and channel properties, and build
 * WebView user-agent strings and feedback URLs. The prompt dialogs (Facebook, rating, Weixin) all
 * pass through the shared showDialog and record state in SharedPreferences, so they stop appearing
 * once the user acts on them. The class also holds one static ChannelInfoProvider, which
 * getAppProperties checks before it reads the assets file. setupAppFirstStart must run at launch
 * before isAppFirstStart can report anything meaningful.
 */
package oms.mmc.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.UUID;

import oms.mmc.R;
import oms.mmc.lib.almanac.util.RandomUtils;
import oms.mmc.app.WebBrowserActivity;
import oms.mmc.codec.Base64Codec;
import oms.mmc.model.LingjiAdManager;
import oms.mmc.span.StatisticsHelper;

public class AppShareHelper {

    /**
     * Process-wide callback that getAppProperties asks first; it stays null until
     * setChannelInfoListener is called, and every later lookup in the process shares it.
     */
    private static ChannelInfoProvider channelInfoProvider = null;

    /**
     * This string does two jobs: showWeiXinDialog and openWeixin use it as the name of a private
     * preferences file and also as the boolean key inside that file, so both places must keep
     * using this same value.
     */
    public static String getWeixinSharedPreferencesKey(Context context) {
        return "wei_xin_" + context.getPackageName();
    }

    /**
     * Keeps two default-preference values, "start_count" and "start_code", so that a launch count
     * restarts whenever the app's version code changes; it should be called once per launch.
     */
    public static void setupAppFirstStart(Context ctx) {
        final SharedPreferences mPreference = PreferenceManager.getDefaultSharedPreferences(ctx);
        int savedCode = mPreference.getInt("start_code", 0);
        int startCount = mPreference.getInt("start_count", 0);
        int currentCode = AppUtils.getVersionCode(ctx);
        // Example: on the first install savedCode is 0 and the count goes from 0 to 1; on
        // relaunches of the same version it goes 1→2→3; after an upgrade from version 5 to 6 the
        // else branch resets it to 1.
        if (savedCode == 0 || savedCode == currentCode) {
            startCount++;
        } else {
            startCount = 1;
        }

        SharedPreferences.Editor editor = mPreference.edit();
        editor.putInt("start_count", startCount);
        editor.putInt("start_code", currentCode);
        // commit writes synchronously, so a call to isAppFirstStart right after this one sees the
        // new count.
        editor.commit();
    }

    /**
     * 是否为程序第一次被打开
     *
     * @param ctx
     * @return
     */
    public static boolean isAppFirstStart(Context ctx) {
        final SharedPreferences mPreference = PreferenceManager.getDefaultSharedPreferences(ctx);
        // Reads the count that setupAppFirstStart stored; 0 means that method has not run yet, and
        // the result is then false.
        int startCount = mPreference.getInt("start_count", 0);
        // True on the first launch after install and also on the first launch after any version
        // change, because both paths set the count to exactly 1.
        return startCount == 1;
    }

    /**
     * 读取是否需要恢复的标记，读取后清除该标记
     */
    public static boolean isNeedRecover(Context ctx) {
        SharedPreferences mPreference = PreferenceManager.getDefaultSharedPreferences(ctx);
        // Reads a one-shot flag: once a true value is read it is reset to false, so a second call
        // returns false until something stores the flag again.
        boolean needRecover = mPreference.getBoolean("isNeedRecover", false);
        if (needRecover) {
            SharedPreferences.Editor editor = mPreference.edit();
            editor.putBoolean("isNeedRecover", false);
            editor.commit();
        }
        return needRecover;
    }

    /**
     * 选择系统浏览器打开指定URL
     *
     * @param context
     * @param url
     */
    public static boolean goSystemBrowser(Context context, String url) {
        Intent it = new Intent(Intent.ACTION_VIEW);
        it.setData(Uri.parse(url));
        // NEW_TASK lets a non-Activity context such as an Application or Service start the
        // activity.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The copy is the one that gets pinned to a single browser package, so the original intent
        // stays unpinned for the fallback query below.
        Intent browserIntent = new Intent(it);
        try {
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // If the package is not installed, startActivity throws ActivityNotFoundException; the
            // exception is logged and the fallback runs.
            browserIntent.setPackage("com.android.browser");
            context.startActivity(browserIntent);
            return true;
        } catch (Exception ex) {
            Logger.w(ex.getMessage(), ex);
        }

        try {
            PackageManager pm = context.getPackageManager();
            // Fallback: takes the first activity the package manager resolves for this VIEW intent
            // and pins the intent to that package. An empty result returns false without starting
            // anything.
            List<ResolveInfo> list = pm.queryIntentActivities(it, PackageManager.MATCH_DEFAULT_ONLY);
            if (list != null && list.size() > 0) {
                ResolveInfo info = list.get(0);
                String pkgName = info.activityInfo.packageName;
                it.setPackage(pkgName);
                context.startActivity(it);
                return true;
            } else {
                Logger.w("list 为空!");
            }
        } catch (Exception ex) {
            Logger.w(ex.getMessage(), ex);
        }
        return false;
    }

    /**
     * 优先使用指定的浏览器打开URL，都没有时使用第一个可用的浏览器
     *
     * @param context
     * @param url
     */
    public static boolean goAdvanceBrowser(Context context, String[] browser, String url) {
        // Returns true once an activity has been started, and false when no activity can handle
        // the URL or the start throws.
        Intent it = new Intent(Intent.ACTION_VIEW);
        it.setData(Uri.parse(url));
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> list = pm.queryIntentActivities(it, PackageManager.MATCH_DEFAULT_ONLY);
            if (list != null && list.size() > 0) {
                boolean isCustomBrowser = false;
                // The outer loop keeps going after a match, so if several preferred browsers are
                // installed, the last one in the resolved list wins and not the first in the
                // browser array.
                for (ResolveInfo info : list) {
                    String pkgName = info.activityInfo.packageName;
                    for (int i = 0; i < browser.length; i++) {
                        if (pkgName.equals(browser[i])) {
                            it.setPackage(info.activityInfo.packageName);
                            isCustomBrowser = true;
                            break;
                        }
                    }
                }
                // When no preferred package is installed, the intent is pinned to the first
                // resolved activity, the same as the fallback in goSystemBrowser.
                if (!isCustomBrowser) {
                    it.setPackage(list.get(0).activityInfo.packageName);
                }
                context.startActivity(it);
                return true;
            } else {
                Logger.w("list 为空!");
            }
        } catch (Exception ex) {
            Logger.w(ex.getMessage(), ex);
        }
        return false;
    }

    /**
     * 保存图片后调用系统分享<br>
     */
    public static boolean goSharePhoto(Context context, Bitmap bitmap, Bitmap.CompressFormat format, int quality, String subject, String title, String content) {
        try {
            // 保存内容到SD卡
            File path = context.getExternalFilesDir(null);
            // Every share writes into one subdirectory of the app-specific external files dir;
            // this path must be covered by the FileProvider paths used in getUriFromFile on
            // Android N and later.
            File shareDir = new File(path, "appvendor_sdk_share");
            if (!shareDir.exists()) {
                shareDir.mkdirs();
            } else {
                // Earlier shared images are deleted before a new one is written, so at most one
                // file remains here after each call. If getExternalFilesDir or listFiles returns
                // null, the catch returns false.
                for (File f : shareDir.listFiles()) {
                    f.delete();
                }
            }

            // A random UUID name means the chooser never gets a URI that was used before for
            // different content.
            final File photo = new File(shareDir, UUID.randomUUID().toString() + ".png");
            return goSharePhoto(context, bitmap, photo, format, quality, subject, title, content);
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Shares a file that already exists, without the save step.
     */
    public static boolean goSharePhoto(Context context, String filePath, String subject, String title, String content) {
        return goSharePhoto(context, new File(filePath), subject, title, content);
    }

    public static boolean goSharePhoto(Context context, Bitmap bitmap, File photo, Bitmap.CompressFormat format, int quality, String subject, String title, String content) {
        // If the bitmap cannot be written to the file, the method returns false before any intent
        // is built.
        if (!DeviceUtils.saveBitmap(bitmap, photo, format, quality)) {
            return false;
        }
        return goSharePhoto(context, photo, subject, title, content);
    }

    public static boolean goSharePhoto(Context context, File photo, String subject, String title, String content) {
        // 创建Intent
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // 添加图片地址
        shareIntent.putExtra(Intent.EXTRA_STREAM, getUriFromFile(context, photo));
        // Android 7.0及以上需要授予读取权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Without this read grant, the app that receives a content URI from FileProvider
            // cannot open the stream.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        shareIntent.setType("image/*");
        // 意图分享的标题
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // 图片分享的内容
        shareIntent.putExtra(Intent.EXTRA_TEXT, content);
        // Besides EXTRA_TEXT, the same content goes under two more extra keys, "Kdescription" and
        // "sms_body", for targets that read the text from those keys.
        shareIntent.putExtra("Kdescription", content);
        shareIntent.putExtra("sms_body", content);
        // 添加Flag
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            // 创建Chooser
            Intent intent = Intent.createChooser(shareIntent, title);
            // Exceptions from getUriFromFile happen above this try and are not caught here; only a
            // failure to start the chooser produces the toast and a false return.
            context.startActivity(intent);
            return true;
        } catch (Exception ex) {
            Logger.w("MMPublicUtil", "没有找到可分享的应用", ex);
            Toast.makeText(context, R.string.oms_mmc_share_nofound, Toast.LENGTH_LONG).show();
        }
        return false;
    }

    public static boolean goSharePhoto(Context context, View view, Bitmap.CompressFormat format, int quality, Bitmap.Config config, String subject, String title, String content) {
        // The view has to be laid out already: zero width or height makes createBitmap throw, and
        // that exception is not caught here.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), config);
        view.draw(new Canvas(bitmap));
        boolean flag = AppShareHelper.goSharePhoto(context, bitmap, format, quality, subject, title, content);
        // The bitmap can be recycled safely at this point because the image has already been
        // compressed to a file, or saving has failed.
        bitmap.recycle();
        return flag;
    }


    /**
     * Text-only version of the photo share: the same extras and chooser handling, with no stream
     * or URI grant.
     */
    public static boolean goShareView(Context context, String subject, String title, String content) {
        // 创建Intent
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/*");
        // 意图分享的标题
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // 分享的内容
        shareIntent.putExtra(Intent.EXTRA_TEXT, content);
        shareIntent.putExtra("Kdescription", content);
        shareIntent.putExtra("sms_body", content);
        // 添加Flag
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            // 创建Chooser
            Intent intent = Intent.createChooser(shareIntent, title);
            context.startActivity(intent);
            return true;
        } catch (Exception ex) {
            Logger.w("MMPublicUtil", "没有找到可分享的应用", ex);
            Toast.makeText(context, R.string.oms_mmc_share_nofound, Toast.LENGTH_LONG).show();
        }
        return false;
    }

    /**
     * 跳转到Google Play中本应用的页面
     */
    public static boolean goGooglePlay(Context context) {
        // Opens the store page for the calling app's own package.
        return goGooglePlay(context, context.getPackageName());
    }

    /**
     * 跳转到Google Play中指定包名的应用页面
     *
     * @param packageName 包名字符串
     * @return 是否成功打开
     */
    public static boolean goGooglePlay(Context context, String packageName) {
        // The market scheme plus setPackage sends the request straight to the store app; if it is
        // missing, the catch branch tries getGooglePlayIntent.
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.setPackage("com.android.vending");
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(goToMarket);
            return true;
        } catch (Exception ex) {
            Logger.w(ex.getMessage(), ex);
            // getGooglePlayIntent returns only a package-pinned intent with no action or data, so
            // the URI is set again below before the second start attempt.
            Intent intent = AppShareHelper.getGooglePlayIntent(context);
            if (intent == null) {
                return false;
            }

            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException anf) {
                Logger.w(anf.getMessage(), anf);
                return false;
            }
        }
    }

    public static Intent getGooglePlayIntent(Context context) {
        // The bare market URI with an empty id is used only as a probe to list installed handlers
        // of the market scheme.
        Intent googlePlayIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "market://details?id="));
        try {
            PackageManager localPackageManager = context.getPackageManager();
            List<ResolveInfo> localList = localPackageManager.queryIntentActivities(
                    googlePlayIntent, 0);
            if ((localList != null) && (localList.size() > 0)) {
                for (int i = 0; i < localList.size(); i++) {
                    ResolveInfo info = localList.get(i);
                    String pkgname = info.activityInfo.packageName;
                    // Handlers are skipped until the com.android.vending package is found; a
                    // non-empty list without it falls out of the loop and returns null.
                    if (!"com.android.vending".equals(pkgname)) {
                        continue;
                    }

                    // A fresh Intent is built that carries only the package; callers must add the
                    // action and data themselves.
                    googlePlayIntent = new Intent();
                    googlePlayIntent.setPackage(info.activityInfo.packageName);
                    return googlePlayIntent;
                }
            } else {
                return null;
            }
        } catch (Exception ex) {
            Logger.w("", ex);
            return null;
        }
        return null;
    }

    /**
     * 友盟 中国站友盟画报的分享地址
     */
    public static String getCnShareUrl(Context ctx) {
        // Builds the URL from the context's own package name.
        return getCnShareUrl(ctx.getPackageName());
    }

    public static String getCnShareUrl(String packageName) {
        // The package name is placed into the single %1$s slot; every other query parameter is
        // fixed.
        return String.format("http://a.app.qq.com/o/simple.jsp?pkgname=%1$s&g_f=991653", packageName);
    }

    /**
     * 友盟 国际站友盟画报的分享地址
     */
    public static String getGmShareUrl(Context ctx) {
        return getGmShareUrl(ctx.getPackageName());
    }

    /**
     * 根据包名得出，GooglePlay应用的市场路径
     *
     * @param packageName
     * @return
     */
    public static String getGmShareUrl(String packageName) {
        return String.format("https://play.google.com/store/apps/details?id=%1$s", packageName);
    }

    /**
     * 用包名格式化分享地址
     *
     * @param ctx
     * @return
     */
    public static String getShareURL(Context ctx) {
        // The format string comes from a resource, so its first placeholder must accept the
        // package name.
        return String.format(ctx.getString(R.string.oms_mmc_gm_shareurl), ctx.getPackageName());
    }

    /**
     * 获取Manifest 的Application节点下的 meta-data信息
     *
     * @param context
     * @param key
     * @return
     */
    public static String getMetaData(Context context, String key) {
        // Every failure, including a missing meta-data bundle (a NullPointerException on
        // info.metaData), is swallowed and produces null.
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // Integer values such as android:value="123" come back as "123". Other types such as
            // Boolean or Float are not handled and produce null.
            Object val = info.metaData.get(key);
            if (val instanceof String) {
                return (String) val;
            } else if (val instanceof Integer) {
                int v = (Integer) val;
                return String.valueOf(v);
            }
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * 获取Manifest的receiver节点下的meta-data值
     *
     * @param context
     * @param receiver
     * @return
     */
    public static Bundle getMetaData(Context context, Class<?> receiver) {
        // Looks up the receiver by class within the calling package. If it is not declared in the
        // manifest, NameNotFoundException is printed and null is returned.
        ComponentName component = new ComponentName(context, receiver);
        try {
            ActivityInfo info = context.getPackageManager().getReceiverInfo(component, PackageManager.GET_META_DATA);
            if (info != null) {
                return info.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 关闭流
     *
     * @param closeables
     */
    public static void closeIO(Closeable... closeables) {
        // Each closeable is closed in turn. Null entries are skipped, and an IOException is
        // printed but does not stop the remaining closes.
        if (null == closeables) {
            return;
        }
        for (Closeable closeable : closeables) {
            try {
                if (null != closeable) {
                    closeable.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 关闭流
     *
     * @param closeables
     */
    public static void closeIOQuietly(Closeable... closeables) {
        // Same loop as closeIO, except IOExceptions are dropped without being printed.
        if (null == closeables) {
            return;
        }
        for (Closeable closeable : closeables) {
            try {
                if (null != closeable) {
                    closeable.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * Tells the app's default process apart from others such as ":remote": the process name has to
     * equal the package name exactly.
     */
    public static boolean mainProcess(Context ctx) {
        String packageName = ctx.getPackageName();
        int pid = android.os.Process.myPid();
        String processName = getProcessName(pid);

        boolean defaultProcess = false;
        // If the process name cannot be read, the result stays false, so an unreadable /proc entry
        // counts as not the main process.
        if (!TextUtils.isEmpty(processName)) {
            defaultProcess = processName.equals(packageName);
        }

        return defaultProcess;
    }

    /**
     * 获取进程名称
     *
     * @param pid
     * @return
     */
    public static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // /proc/<pid>/cmdline contains the process name followed by NUL bytes, not a newline,
            // so readLine returns the whole buffer.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // String.trim removes characters at or below U+0020 at both ends, and NUL is one
                // of them, so trailing padding is stripped from the name.
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    public static SpannableStringBuilder appendSsb(SpannableStringBuilder ssb, CharSequence cs, Object... flags) {
        // With the varargs array passed through, overload resolution picks the int-flags version
        // below, which applies SPAN_EXCLUSIVE_EXCLUSIVE.
        return appendSsb(ssb, cs, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE, flags); // 代表范围不包括头尾Span , like SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
    }

    public static SpannableStringBuilder appendSsb(SpannableStringBuilder ssb, CharSequence cs, int flags, Object... spans) {
        // Only the newly appended text gets the spans. Example: ssb "ab" plus "cd" sets each span
        // on range 2 to 4.
        int start = ssb.length(); // 插入文字起点
        ssb.append(cs); // 插入文字
        for (Object span : spans) {
            // Every span uses the same flags. Passing a span object that is already attached to
            // ssb moves it to the new range instead of copying it.
            ssb.setSpan(span, start, ssb.length(), flags); // 设置样式
        }
        return ssb;
    }

    public static String getAppProperties(Context ctx, String key) {

        // A null, finishing or destroyed context returns "" before either source is consulted.
        // This differs from the null returned when the key is not found.
        if (isFinishing(ctx)) {
            return "";
        }

        String value = "";
        // 使用回调的方式来获取
        if (channelInfoProvider != null) {
            // Any non-empty value from the provider wins; an empty or null value drops through to
            // app.properties.
            value = channelInfoProvider.getChannelInfo(ctx, key);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }

        // 使用app.properties获取
        try {
            // The assets file is loaded again on every call, since no cache is kept.
            Properties properties = new Properties();
            InputStream inputStream = ctx.getAssets().open("app.properties");
            properties.load(inputStream);
            inputStream.close();

            value = properties.getProperty(key);
            // A value from the file is trimmed before it is returned; a missing key or an empty
            // value gives null.
            if (value != null && !"".equals(value)) {
                return value.trim();
            }
        } catch (IOException e) {
            // A missing app.properties throws an IOException here, so callers get null and not an
            // exception.
            return null;
        }

        return null;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dipTopx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel. Example: 10dp
        // at density 2.75 gives 27.5+0.5=28.0, so 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int pxTodip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Example: 100px at density 2.75 gives 36.36+0.5=36.86, which truncates to 36.
        return (int) (pxValue / scale + 0.5f);
    }

    public static boolean isFinishing(Context context) {
        // A null context counts as finishing, so callers that get true should skip UI work.
        if (context == null) {
            return true;
        }
        if (context instanceof Activity) {
            Activity mContext = (Activity) context;
            if (mContext.isFinishing()) {
                return true;
            }


            // Activity.isDestroyed exists only from API 17, so older devices rely on isFinishing
            // alone.
            if (Build.VERSION.SDK_INT >= 17) {
                if (mContext.isDestroyed()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String setWebViewUa(WebView webView, String productName, String version) {
        String ua = webView.getSettings().getUserAgentString();
        StringBuffer sb = new StringBuffer();
        sb.append(ua);
        // The WebView's user agent is changed in place and the result is returned. Calling this
        // twice on the same WebView appends the suffix twice, e.g. "... appvendor app/1.0
        // appvendor app/1.0".
        sb.append(" appvendor ");
        sb.append(productName + "/" + version);
        webView.getSettings().setUserAgentString(sb.toString());
        return sb.toString();
    }

    /**
     * 获取浏览器ua
     *
     * @param context
     * @param productName
     * @param isGlobal
     * @param p
     * @return
     */
    public static String getWebViewUa(Context context, String productName, boolean isGlobal, String p) {
        // The version defaults to the app's version name from AppUtils.
        return getWebViewUa(context, productName, isGlobal, p, AppUtils.getVersionName(context));
    }

    public static String getWebViewUa(Context context, String productName, boolean isGlobal, String p, String version) {
        return getWebViewUa(context, productName, isGlobal, p, version, null);
    }

    public static String getWebViewUa(Context context, String productName, boolean isGlobal, String p, String version, String nw) {
        // The area tag is "gm" or "cn" and controls only that token and whether the locale is
        // checked.
        String area = isGlobal ? "gm" : "cn";

        // lang的判断
        String lang = "1";
        // lang is "0" only when the call is not global and the locale country is CN
        // (getCountryCode returns 0); every other case, including every global call, gives "1".
        if (!isGlobal) {
            int countryCode = getCountryCode(context);
            if (countryCode == 0) { // cn
                lang = "0";
            } else {
                lang = "1";
            }
        }

        StringBuilder sb = new StringBuilder();
        sb.append("appvendor ");
        sb.append(productName);
        sb.append(" ");
        sb.append(area);
        sb.append("/");
        sb.append(version);

        // Example: productName "app", isGlobal false, CN locale, p "7", version "1.0", nw null
        // gives "appvendor app cn/1.0 {p/7}{lang/0}{zxcs_method/100}". Without p the result is
        // "appvendor app cn/1.0 {lang/0}{zxcs_method/100}".
        if (!TextUtils.isEmpty(p)) {
            sb.append(" {");
            sb.append("p/" + p);
            sb.append("}");

            sb.append("{");
            sb.append("lang/" + lang);
            sb.append("}");
        } else {
            sb.append(" {");
            sb.append("lang/" + lang);
            sb.append("}");
        }

        // Only whether nw is present matters. Its value is not copied, and any non-empty nw adds
        // the fixed "{nw/100}".
        if (!TextUtils.isEmpty(nw)) {
            sb.append("{");
            sb.append("nw/100");
            sb.append("}");
        }

        // This block has no condition, so every generated string ends with it.
        sb.append("{");
        sb.append("zxcs_method/100");
        sb.append("}");

        return sb.toString();
    }


    /**
     * Fills in the library's default confirm and cancel labels.
     */
    public static void showDialog(Context ctx, int icon, String title, String msg, ConfirmCancelListener listener, boolean isDontRemindBox) {
        showDialog(ctx, icon, title, msg, ctx.getString(R.string.oms_mmc_confirm), ctx.getString(R.string.oms_mmc_cancel), listener, isDontRemindBox);
    }

    public static void showDialog(final Context ctx, int icon, String title, String msg, String confirm, String cancel, ConfirmCancelListener listener, boolean isDontRemindBox) {
        // -1 is the sentinel for "no icon". Any other value is loaded as a drawable resource and
        // throws if it does not exist.
        Drawable drawable = icon == -1 ? null : ctx.getResources().getDrawable(icon);
        showDialog(ctx, drawable, title, msg, confirm, cancel, listener, isDontRemindBox);
    }

    /**
     * 展示一个对话框
     *
     * @param ctx
     * @param icon
     * @param title
     * @param msg
     * @param listener
     * @param isDontRemindBox
     */
    public static void showDialog(Context ctx, Drawable icon, String title, String msg, ConfirmCancelListener listener, boolean isDontRemindBox) {
        showDialog(ctx, icon, title, msg, ctx.getString(R.string.oms_mmc_confirm), ctx.getString(R.string.oms_mmc_cancel), listener, isDontRemindBox);
    }

    public static void showDialog(final Context ctx, Drawable icon, String title, String msg,
                                  String confirm, String cancel,
                                  final ConfirmCancelListener listener, boolean isDontRemindBox) {
        // Cancel and confirm share one click listener; buttons dismiss the dialog automatically. A
        // back-press cancel does not fire OnClickListener, so it never reaches the
        // ConfirmCancelListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(title);

        if (icon != null) {
            builder.setIcon(icon);
        }

        final CheckBox settingNewPwCheckBox;
        // With the box, the message goes into a custom layout that holds the checkbox. Without it,
        // setMessage is used and the checkbox stays null.
        if (isDontRemindBox) {
            View view = LayoutInflater.from(ctx).inflate(R.layout.oms_mmc_back_dialog, null);
            TextView dialog_message_text = view.findViewById(R.id.dialog_message_text);
            settingNewPwCheckBox = view.findViewById(R.id.dialog_checkbox);
            dialog_message_text.setText(msg);
            builder.setView(view);
        } else {
            settingNewPwCheckBox = null;
            builder.setMessage(msg);
        }

        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With a null listener, the buttons only dismiss the dialog.
                if (listener == null) {
                    return;
                }
                boolean isDontRemind = false;
                // The checkbox is read when the click happens, so the user's last toggle is what
                // gets reported; without a checkbox the flag is false.
                if (settingNewPwCheckBox != null) {
                    isDontRemind = settingNewPwCheckBox.isChecked();
                }
                // Only BUTTON_POSITIVE and BUTTON_NEGATIVE are routed. No neutral button is set,
                // so no other value should arrive here.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    listener.onClickConfirm(dialog, isDontRemind);
                } else {
                    if (which == DialogInterface.BUTTON_NEGATIVE) {
                        listener.onClickCancel(dialog, isDontRemind);
                    }
                }
            }
        };
        builder.setPositiveButton(confirm, onClickListener);
        builder.setNegativeButton(cancel, onClickListener);

        // Showing needs a context that can host windows; callers here pass an Activity.
        Dialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Prefix for the per-package boolean that, once true, stops showFacebookDialog from appearing.
     */
    public static final String facebook_dialog_shared_preferences = "facebook_dialog";

    public static String getFacebookSharedPreferencesKey(Context context) {
        return facebook_dialog_shared_preferences+"_"+context.getPackageName();
    }

    public static boolean enableOpenWeiXin(Context ctx) {
        // A missing package gives false; so does an installed one at or above the version
        // threshold.
        PackageInfo info = AppUtils.getPackageInfo(ctx, "com.tencent.mm");
        if (info == null) {
            return false;
        }
        // 微信的版本号低于350时才可用
        return info.versionCode < 350;
    }

    private static final String pinfen_shared_preferences = "pin_fen";

    /**
     * Per-package key; once it is true, showPinfenDialog returns false without showing anything.
     */
    public static String getPinfenSharedPreferencesKey(Context context) {
        return pinfen_shared_preferences+"_"+context.getPackageName();
    }

    /**
     * Called only from goMark(Context). A rating prompt that is cancelled does not set this flag.
     */
    private static void markPinfenShown(final Context context) {
        PreferenceManager
                .getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(getPinfenSharedPreferencesKey(context), true)
                .commit();
    }


    public static boolean showFacebookDialog(final Activity activity, int iconResId, DialogInterface.OnClickListener clickListener) {
        // Same -1 sentinel as showDialog: the dialog is shown without an icon.
        Drawable drawable = iconResId == -1 ? null : activity.getResources().getDrawable(iconResId);
        return showFacebookDialog(activity, drawable, clickListener);
    }

    public static boolean showFacebookDialog(final Activity activity, Drawable icon, final DialogInterface.OnClickListener clickListener) {

        // Returns true only when the dialog is actually shown on this call; every other path
        // returns false.
        String key = getFacebookSharedPreferencesKey(activity);
        final SharedPreferences pinfenPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        if (pinfenPreferences.getBoolean(key, false)) {
            return false;
        } else {
            // The threshold is set once, on the first call; -1 means it has not been chosen yet.
            final int randomInt = pinfenPreferences.getInt("facebook_random_times", -1);
            if (randomInt == -1) {
                // The threshold is one more than RandomUtils.nextInt(3). The recursive call then
                // runs the counting branch, so this first call also counts as a visit.
                int random = RandomUtils.nextInt(3) + 1;
                pinfenPreferences.edit().putInt("facebook_random_times", random).commit();
                return showFacebookDialog(activity, icon, clickListener);
            } else {
                // The visit counter is never reset. Once it reaches the threshold, the dialog
                // appears on every later call until the shown flag is set.
                int times = pinfenPreferences.getInt("facebook_show_times",0);
                times++;
                pinfenPreferences.edit().putInt("facebook_show_times", times).commit();
                // Example: with threshold 2, the first call counts 1 and shows nothing; the second
                // counts 2 and shows; later calls count 3, 4 and so on and keep showing.
                if (times >= randomInt) {
                    String msg = activity.getString(R.string.oms_mmc_facebook_dialogtext);

                    // Confirm opens the page through openFacebook, which sets the shown flag
                    // before it does anything else.
                    ConfirmCancelListener ccl = new ConfirmCancelListener() {
                        @Override
                        public void onClickConfirm(DialogInterface dialog, boolean cb) {
                            openFacebook(activity);
                            if (clickListener != null) {
                                clickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            }
                        }

                        @Override
                        public void onClickCancel(DialogInterface dialog, boolean cb) {
                            // Without a clickListener, cancel finishes the activity; the negative
                            // button's label here is the quit string.
                            if (clickListener != null) {
                                clickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                            } else {
                                activity.finish();
                            }
                            // Cancelling stops future prompts only if the user ticked the
                            // checkbox; confirming always stops them through openFacebook.
                            if (cb) {
                                pinfenPreferences.edit().putBoolean(getFacebookSharedPreferencesKey(activity), true).commit();
                            }
                        }
                    };
                    // This is the only prompt that passes true for the checkbox, so only its
                    // cancel path can see a checked value.
                    AppShareHelper.showDialog(activity, icon, activity.getString(R.string.oms_mmc_tips), msg
                            , activity.getString(R.string.oms_mmc_confirm)
                            , activity.getString(R.string.oms_mmc_quit)
                            , ccl, true);
                    return true;
                }
            }
        }
        return false;
    }

    public static void openFacebook(Context ctx) {
        // The flag is set before the launch is attempted, so even a failed open stops future
        // prompts.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean(getFacebookSharedPreferencesKey(ctx), true).commit();
        String uri = "https://www.facebook.com/appvendor";
        // If the com.facebook.katana package is installed, a plain VIEW intent for the https URL
        // is tried. It is not pinned to that package, so the system resolver picks the handler.
        if (AppUtils.getPackageInfo(ctx, "com.facebook.katana") != null) {
            Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
            facebookIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            facebookIntent.setData(Uri.parse(uri));
            try {
                ctx.startActivity(facebookIntent);
                MobclickAgent.onEvent(ctx, "facebook_open", "客户端");
                return;
            } catch (Exception ex) {
                // 客户端打开失败时改用浏览器
            }
        }
        // Reached when the package is missing or the first start throws. goSystemBrowser's result
        // is ignored and the web event is logged anyway.
        goSystemBrowser(ctx, uri);
        MobclickAgent.onEvent(ctx, "facebook_open", "网页");
    }

    public static boolean openWeixin(Context ctx) {
        // Marks the prompt as handled in the same private file and key that showWeiXinDialog
        // checks, before the launch is attempted.
        ctx.getSharedPreferences(getWeixinSharedPreferencesKey(ctx), Context.MODE_PRIVATE).edit().putBoolean(AppShareHelper.getWeixinSharedPreferencesKey(ctx), true).commit();
        String uri = "http://weixin.qq.com/r/YOUR_WEIXIN_ACCOUNT_CODE";
        return openWeixin(ctx, uri, true);
    }

    public static boolean openWeixin(Context ctx, String uri, boolean isShowTips) {
        boolean isOpenSuccess = false;
        try {
            Intent weixinService = new Intent(Intent.ACTION_VIEW);
            // Pinning the package means the intent fails with ActivityNotFoundException instead of
            // falling back to a browser when the package is absent.
            weixinService.setPackage("com.tencent.mm");
            weixinService.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            weixinService.setData(Uri.parse(uri));
            ctx.startActivity(weixinService);
            isOpenSuccess = true;
        } catch (Exception e) {
            // A toast appears only when isShowTips is true. The failure is always logged and false
            // is returned.
            if (isShowTips) {
                Toast.makeText(ctx, ctx.getString(R.string.oms_mmc_notfoundweixin), Toast.LENGTH_LONG).show();
            }
            Logger.w(e.getMessage(), e);
        }
        return isOpenSuccess;
    }

    /**
     * Presence checks based on AppUtils.getPackageInfo returning non-null for the fixed package
     * names.
     */
    public static boolean isInstallWeixin(Context context) {
        return AppUtils.getPackageInfo(context, "com.tencent.mm") != null;
    }

    public static boolean isInstallAlipay(Context context) {
        return AppUtils.getPackageInfo(context, "com.eg.android.AlipayGphone") != null;
    }

    public static boolean isInstallGooglePlay(Context context) {
        return AppUtils.getPackageInfo(context, "com.android.vending") != null;
    }

    public static Uri getUriFromFile(Context context, File file) {
        // The default authority is "<package>.mmc.sdk.share.provider", so the app's manifest must
        // declare a FileProvider with exactly this authority.
        return getUriFromFile(context, context.getPackageName() + ".mmc.sdk.share.provider", file);
    }

    public static Uri getUriFromFile(Context context, String authority, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, authority, file);
        } else {
            return Uri.fromFile(file);
        }
    }

    /**
     * Shows the rating prompt without a click callback, so cancelling finishes the activity.
     */
    public static boolean showPinfenDialog(Activity activity, int iconResId) {
        return showPinfenDialog(activity, iconResId, null);
    }

    public static boolean showPinfenDialog(Activity activity, int iconResId, DialogInterface.OnClickListener clickListener) {
        Drawable drawable = iconResId == -1 ? null : activity.getResources().getDrawable(iconResId);
        return showPinfenDialog(activity, drawable, clickListener);
    }

    /**
     * Shows the rating prompt at most once per calendar day, and never again after goMark(Context)
     * has set the flag.
     */
    public static boolean showPinfenDialog(final Activity activity, Drawable icon, final DialogInterface.OnClickListener clickListener) {
        String key = getPinfenSharedPreferencesKey(activity);
        final SharedPreferences pinfenPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        if (pinfenPreferences.getBoolean(key, false)) {
            return false;
        } else {
            // 0 means the prompt has never been shown, which skips the same-day check.
            long ms = pinfenPreferences.getLong("pingfen_last", 0);
            Calendar dt = Calendar.getInstance();
            if (ms != 0) {
                Calendar lastDt = Calendar.getInstance();
                lastDt.clear();
                lastDt.setTimeInMillis(ms);
                // Year, month and day are compared in the default time zone. Example: last shown
                // at 23:50 and called again at 00:10 the next day counts as a new day, so the
                // prompt shows.
                if ((dt.get(Calendar.YEAR) == lastDt.get(Calendar.YEAR))
                        && (dt.get(Calendar.MONTH) == lastDt.get(Calendar.MONTH))
                        && (dt.get(Calendar.DAY_OF_MONTH) == lastDt.get(Calendar.DAY_OF_MONTH))) {
                    //相同时间
                    return false;
                }
            }

            int countShowTime = pinfenPreferences.getInt("pingfen_times", 0);

            String msg = activity.getString(R.string.oms_mmc_gm_pinfen_dialogtext);

            ConfirmCancelListener ccl = new ConfirmCancelListener() {
                @Override
                public void onClickConfirm(DialogInterface dialog, boolean cb) {
                    goMark(activity);
                    if (clickListener != null) {
                        clickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                }

                @Override
                public void onClickCancel(DialogInterface dialog, boolean cb) {
                    if (clickListener != null) {
                        clickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    } else {
                        activity.finish();
                    }
                }
            };
            // The timestamp is written after show() returns, so only the time of showing counts
            // and not what the user picked.
            AppShareHelper.showDialog(activity, icon, activity.getString(R.string.oms_mmc_tips), msg
                    , activity.getString(R.string.oms_mmc_confirm)
                    , activity.getString(R.string.oms_mmc_quit)
                    , ccl, false);
            // Storing the current time makes every later call on the same day return false.
            pinfenPreferences.edit().putLong("pingfen_last", dt.getTimeInMillis()).commit();
            return true;
        }
    }

    public static void goMark(Context context) {
        // The rating flag is set before the store is opened, so a failed launch still stops future
        // prompts.
        markPinfenShown(context);
        goMark(context, context.getPackageName());
    }

    public static void goMark(Context context, String packageName) {
        // The intent is not pinned to any store package; any handler of the market scheme can take
        // it, and if none exists the exception is swallowed.
        String url = "market://details?id=" + packageName;
        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(it);
        } catch (Exception ex) {
        }
    }

    /**
     * Shows the prompt without a click callback, so cancelling finishes the activity.
     */
    public static boolean showWeiXinDialog(final Activity activity, int drawableId) {
        return showWeiXinDialog(activity, drawableId, null);
    }

    public static boolean showWeiXinDialog(final Activity activity, int drawableId, DialogInterface.OnClickListener clickListener) {
        Drawable d = drawableId == -1 ? null : activity.getResources().getDrawable(drawableId);
        return showWeiXinDialog(activity, d, clickListener);
    }

    public static boolean showWeiXinDialog(final Activity activity, Drawable drawable,final DialogInterface.OnClickListener clickListener) {
        String key = getWeixinSharedPreferencesKey(activity);
        SharedPreferences pinfenPreferences = activity.getSharedPreferences(getWeixinSharedPreferencesKey(activity), 0);
        // Once openWeixin(Context) has stored true in this private file, the prompt is never shown
        // again.
        if (pinfenPreferences.getBoolean(key, false)) {
            return false;
        } else {
            // The prompt also needs the installed version check from enableOpenWeiXin to pass.
            boolean enableOpenWeiXin = enableOpenWeiXin(activity);
            if (!enableOpenWeiXin) {
                return false;
            }

            String msg = activity.getString(R.string.oms_mmc_gm_weixin_dialogtext);
            // Unlike the rating prompt, this one has no daily limit: it shows on every call until
            // confirm stores the flag.
            ConfirmCancelListener ccl = new ConfirmCancelListener() {
                @Override
                public void onClickConfirm(DialogInterface dialog, boolean cb) {
                    openWeixin(activity);
                    if (clickListener != null) {
                        clickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                }

                @Override
                public void onClickCancel(DialogInterface dialog, boolean cb) {
                    if (clickListener != null) {
                        clickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    } else {
                        activity.finish();
                    }
                }
            };
            // Passes false for the checkbox, so both callbacks receive false for it.
            AppShareHelper.showDialog(activity, drawable, activity.getString(R.string.oms_mmc_tips), msg
                    , activity.getString(R.string.oms_mmc_confirm)
                    , activity.getString(R.string.oms_mmc_quit)
                    , ccl, false);
            return true;
        }
    }

    /**
     * Builds "Android_<label>[_<product>][_<channel>]_<activityName>". Example: label "Calendar",
     * product "vip", channel "gp", activity "pay" gives "Android_Calendar_vip_gp_pay".
     */
    public static String getAliPayShopName(Context context, String productName, String activityName) {
        String shopName = null;
        PackageManager pm = context.getPackageManager();
        Intent mIntent = pm.getLaunchIntentForPackage(context.getPackageName());
        try {
            // The launcher activity's label is preferred; if that lookup throws
            // NameNotFoundException, the application label is used instead.
            ComponentName name = mIntent.getComponent();
            ActivityInfo info = pm.getActivityInfo(name, 0);
            shopName = (String) info.loadLabel(pm);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            try {
                ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(), 0);
                shopName = (String) applicationInfo.loadLabel(pm);
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            }

        }
        // The Umeng channel comes from StatisticsHelper and is left out when empty, as the product
        // name is.
        String channel = StatisticsHelper.getUmengChannel(context);
        StringBuilder sb = new StringBuilder();
        sb.append("Android_");
        sb.append(shopName);
        if (!DeviceUtils.isEmpty(productName)) {
            sb.append("_");
            sb.append(productName);
        }
        if (!DeviceUtils.isEmpty(channel)) {
            sb.append("_");
            sb.append(channel);
        }
        // activityName is appended without a check, so a null value shows up as "null" in the
        // result.
        sb.append("_");
        sb.append(activityName);
        return sb.toString();
    }


    /**
     * 获取当前国家码
     *
     * @param ctx
     * @return
     */
    public static int getCountryCode(Context ctx) {
        // The country is checked before the language, so en_HK gives 1, en_US gives 3, and a
        // locale such as fr_FR falls to the default 1.
        Locale locale = ctx.getResources().getConfiguration().locale;
        String countryCode = locale.getCountry();
        if ("CN".equals(countryCode)) { // 大陆
            return 0;
        } else if ("HK".equals(countryCode)) { // 香港
            return 1;
        } else if ("TW".equals(countryCode)) { // 台湾
            return 2;
        } else if ("en".equals(locale.getLanguage())){
            return 3;
        }else {// 直接默认是港的语言
            return 1;
        }
    }

    /**
     * Callback for showDialog. The boolean reports the "don't remind" checkbox and is false
     * whenever the dialog was built without one.
     */
    public static interface ConfirmCancelListener {
        public void onClickConfirm(DialogInterface dialog, boolean isDontRemindCheck);

        public void onClickCancel(DialogInterface dialog, boolean isDontRemindCheck);
    }

    /**
     * Replaces the provider for the whole process; passing null makes getAppProperties go straight
     * to app.properties.
     */
    public static void setChannelInfoListener(ChannelInfoProvider provider) {
        channelInfoProvider = provider;
    }

    /**
     * Should return null or empty for keys it does not supply, so the assets file is used for
     * them.
     */
    public interface ChannelInfoProvider {
        public String getChannelInfo(Context ctx, String key);
    }


    /**
     * 把图片添加到系统相册
     *
     * @param ctx
     * @param photo
     * @param title
     * @return
     */
    public static boolean addPictureToAlbum(final Context ctx, Bitmap photo, String title) {
        // The image is always stored as JPEG at quality 100, whatever the source bitmap was; the
        // title is used for both the display name and the description.
        ContentValues content = new ContentValues();
        content.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, title);
        content.put(MediaStore.Images.Media.DESCRIPTION, title);
        content.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // insert can return null, for example without storage access; openOutputStream then
        // throws, and the catch turns that into false.
        Uri uriPic = ctx.getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, content);
        OutputStream imageout;
        try {
            imageout = ctx.getContentResolver().openOutputStream(uriPic);
            photo.compress(Bitmap.CompressFormat.JPEG, 100, imageout);
            imageout.close();
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * 获取建议
     *
     * @param ctx
     * @param app
     * @param mid
     * @param channel
     */
    public static void goAdvise(final Context ctx, String app, String mid, String channel) {
        // Arguments are passed by position: app fills the leading mid field, mid fills the ver
        // field, channel fills the app field, and the Umeng channel becomes the URL channel.
        String url = buildAdviseUrl(ctx, app, mid, channel, StatisticsHelper.getUmengChannel(ctx));
        WebBrowserActivity.goBrowser(ctx, url);
    }

    public static void goAdvise(final Context ctx, String app) {
        // Only the app field is set; the mid and ver fields are empty and the channel comes from
        // Umeng.
        String url = buildAdviseUrl(ctx, null, null, app, StatisticsHelper.getUmengChannel(ctx));
        WebBrowserActivity.goBrowser(ctx, url);
    }

    public static void goAdvise(final Context ctx, String app, String channel) {
        // The caller's channel is used in the URL path; an empty value becomes "other" in
        // buildAdviseUrl.
        String url = buildAdviseUrl(ctx, null, null, app, channel);
        WebBrowserActivity.goBrowser(ctx, url);
    }


    public static void goAdvise(final Context ctx, String app, Intent intent) {
        // The extra intent is handed to WebBrowserActivity.goBrowser together with the URL.
        String url = buildAdviseUrl(ctx, null, null, app, StatisticsHelper.getUmengChannel(ctx));
        WebBrowserActivity.goBrowser(ctx, url, intent);
    }

    /**
     * Joins seven fields with '#': mid, device model, app versionName, OS release, ver, device id
     * and app. Empty ones stay blank, e.g. "#Pixel#1.2#13###demo".
     */
    @SuppressLint("MissingPermission")
    public static String buildAdviseUrl(Context ctx, String mid, String ver, String app, String channel) {
        StringBuilder sb = new StringBuilder();

        // getDeviceId needs the phone-state permission; any exception leaves the field empty
        // instead of failing the URL build.
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(ctx.TELEPHONY_SERVICE);
        String mid_tmp;
        String rel_tmp;
        String fid_tmp;
        mid_tmp = Build.MODEL;
        PackageInfo pi = null;
        try {
            PackageManager pm = ctx.getPackageManager();
            pi = pm.getPackageInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        rel_tmp = android.os.Build.VERSION.RELEASE;
        fid_tmp = null;
        try {
            fid_tmp = tm.getDeviceId();
        } catch (Exception ex) {

        }

        if (mid != null) {
            sb.append(mid);
        }

        sb.append("#");
        if (!DeviceUtils.isEmpty(mid_tmp)) {
            sb.append(mid_tmp);
        }

        sb.append("#");
        if (pi != null) {
            sb.append(pi.versionName);
        }

        sb.append("#");
        if (!DeviceUtils.isEmpty(rel_tmp)) {
            sb.append(rel_tmp);
        }

        sb.append("#");
        if (ver != null) {
            sb.append(ver);
        }

        sb.append("#");
        if (!DeviceUtils.isEmpty(fid_tmp)) {
            sb.append(fid_tmp);
        }

        sb.append("#");
        if (app != null) {
            sb.append(app);
        }

        // An empty channel becomes "other" in the path.
        if (DeviceUtils.isEmpty(channel)) {
            channel = "other";
        }
        StringBuilder baseSb = new StringBuilder();
        // URL shape: <base>/Index/message/channel/<channel>/mid/<encoded
        // fields>/theme/common/OPEN_SUCCESS.
        baseSb.append(ServerConfig.getBaseUrl(ctx) + "/");
        baseSb.append("Index/message");
        baseSb.append("/channel/").append(channel);
        baseSb.append("/mid/");

        String newValue = null;
        try {
            String mid_finally = sb.toString();
            // UTF-8 keeps non-ASCII fields such as a localized model name intact; the fallback
            // uses the platform default charset.
            newValue = Base64Codec.encode(mid_finally.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            newValue = Base64Codec.encode(sb.toString().getBytes());
            e.printStackTrace();
        }
        // Replacing '+' with '-' and '/' with '_' keeps the encoded text to a single path segment,
        // since a '/' would split it. Any '=' padding stays.
        newValue = newValue.replace('+', '-');
        newValue = newValue.replace('/', '_');

        baseSb.append(newValue).append("/theme/common/OPEN_SUCCESS");
        return baseSb.toString();
    }

    public static void goZanBu(Context ctx) {
        // Each of these helpers opens one fixed path under ServerConfig's base URL in
        // WebBrowserActivity; the overloads that take an Intent pass it through to goBrowser.
        String url = ServerConfig.getBaseUrl(ctx) + "/Tools/index/mot/zb/id/4";
        WebBrowserActivity.goBrowser(ctx, url);
    }

    public static void goXingZuo(Context ctx) {
        String url = ServerConfig.getBaseUrl(ctx) + "/Xz/index/mot/xz/id/1";
        WebBrowserActivity.goBrowser(ctx, url);
    }

    public static void goLingJiMiaoXun(Context ctx) {
        String url = ServerConfig.getBaseUrl(ctx) + "/";
        WebBrowserActivity.goBrowser(ctx, url);
    }

    public static void goLingJiMiaoXun(Context ctx, Intent intent) {
        String url = ServerConfig.getBaseUrl(ctx) + "/";
        WebBrowserActivity.goBrowser(ctx, url, intent);
    }

    public static void goQingGan(Context ctx) {
        String url = ServerConfig.getBaseUrl(ctx) + "/ljms/Html/Emotions/index.html";
        WebBrowserActivity.goBrowser(ctx, url);
    }

    public static void goLingJiQingSuan(Context ctx) {
        String url = ServerConfig.getBaseUrl(ctx) + "/Bazi/zonghe";
        WebBrowserActivity.goBrowser(ctx, url);
    }

    public static void goLingJiQingSuan(Context ctx, Intent intent) {
        String url = ServerConfig.getBaseUrl(ctx) + "/Bazi/zonghe";
        WebBrowserActivity.goBrowser(ctx, url, intent);
    }

    public static void goNewLingjiAdShow(Context context){
        // A new manager is created for each call and its display is started at once.
        LingjiAdManager lingjiAdManager = new LingjiAdManager(context);
        lingjiAdManager.startShowAD();
    }

    public static void goTaLuo(Context ctx) {
        String url = ServerConfig.getBaseUrl(ctx) + "/Index/indexList";
        WebBrowserActivity.goBrowser(ctx, url);
    }

    /**
     * 跳转到商城页面
     *
     * @param context
     */
    public static void goLingJiMarket(Context context, Intent intent, String umengChannel) {
        // The channel is appended without encoding after the "android_" prefix; e.g. "gp" gives
        // "<base>/Shop?channel=android_gp".
        String url = ServerConfig.getBaseUrl(context) + "/Shop?channel=android_" + umengChannel;
        WebBrowserActivity.goBrowser(context, url, intent);
    }

    /**
     * 跳转到商城页面
     *
     * @param context
     */
    public static void goLingJiMarket(Context context, String umengChannel) {
        String url = ServerConfig.getBaseUrl(context) + "/Shop?channel=android_" + umengChannel;
        WebBrowserActivity.goBrowser(context, url);
    }
}
