/*
 * Checks a server for a newer build of the app and hands the result to UpdateManager, which either
 * downloads the APK or shows an update prompt. checkUpdate starts a silent check after a random
 * delay, and skips it when the stored SP_DATE equals today and test mode is off. getVersionInfo
 * starts a visible check with a progress dialog. Both paths go through requestUpdate, which
 * fetches the version endpoint through OkGo with a two-hour cache keyed by version. parseResponse
 * then stores the update flag and copies the server fields into this singleton, and startDownload
 * and UpdateTask read those shared fields later, first off the main thread and then on the UI
 * thread.
 */
package oms.mmc.version.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.Date;

import oms.mmc.util.AppShareHelper;
import oms.mmc.util.AppUtils;

import org.json.JSONObject;

public class VersionUpdater {
    /**
     * Keys into UpdatePrefs. SP_DATE is compared with today's date, SP_VERSION with the server's
     * version, SP_HAVE_UPDARE holds the last check result, and SP_CLOSE_TIME holds a count
     * compared with closeTimes.
     */
    public static final String SP_DATE = "SP_DATE";
    public static final String SP_VERSION = "SP_VERSION";
    public static final String SP_HAVE_UPDARE = "SP_HAVE_UPDARE";
    public static final String SP_CLOSE_TIME = "SP_CLOSE_TIME";

    /**
     * In silent checks, a stored SP_CLOSE_TIME count below this limit still lets an update proceed
     * for a version already stored in SP_VERSION. With the default 3, a count of 2 proceeds and a
     * count of 3 does not.
     */
    private int closeTimes = 3;

    private boolean isTest = false;
    /**
     * 1 means download directly and 0 means show the prompt. parseResponse resets it to 0 for
     * English or visible checks, and startDownload resets it to 0 when the device is not on Wi-Fi.
     */
    int guideType = 0;
    int isMyself = 1;
    String url = "";
    String updateMessage = "";
    String titleText = "";
    String appVersion = "";
    private String appBundle = "";
    /**
     * Created only by a visible requestUpdate; both onFinish and UpdateTask dismiss it when the
     * check is not silent.
     */
    ProgressDialog progressDialog;
    private int dialogTextColor;
    private int closeBtnBackground;
    private int updateBtnBackground;

    public static VersionUpdater updateVersion;

    /**
     * Lazily creates the shared instance on the first call; every later call returns that same
     * object and its update fields.
     */
    public static VersionUpdater getInstance() {
        if (updateVersion == null) {
            updateVersion = new VersionUpdater();
        }
        return updateVersion;
    }

    private VersionUpdater() {

    }

    /**
     * 解析服务器返回的内容
     */
    private void parseResponse(Activity context, boolean isEnglish, boolean isSilence, String response) {
        // A missing "isUpdate" key or a value of 0 records "no update". Otherwise the method
        // records true, copies the fields, and stops with a toast when the server version equals
        // the installed version name, or when isMyself is 0 and appBundle is installed. Any JSON
        // failure is printed and swallowed, so fields copied before the failing key keep their new
        // values.
        try {
            JSONObject jso = new JSONObject(response);
            if (jso.has("isUpdate")) {
                int islast = jso.getInt("isUpdate");
                if (islast == 0) {// 0- 没有更新；1-有更新
                    UpdatePrefs.put(context, SP_HAVE_UPDARE, false);
                    if (!isSilence) {
                        Toast.makeText(context, context.getString(R.string.update_zuixinbanben), Toast.LENGTH_LONG).show();
                    }
                } else {
                    UpdatePrefs.put(context, SP_HAVE_UPDARE, true);
                    isMyself = jso.getInt("isMyself");
                    guideType = jso.getInt("guideType");// 1 表示直接下载
                    appVersion = jso.getString("appVerion") ;
                    titleText = jso.getString("appTitle"); // 标题
                    updateMessage = jso.getString("appContent") ;
                    url = jso.getString("appUrl");
                    appBundle = jso.getString("appBundle");

                    // 英文版或非静默状态时不直接下载
                    if ((isEnglish | !isSilence) && guideType == 1) {
                        guideType = 0;
                    }

                    if (appVersion.equals(AppUtils.getVersionName(context))) {
                        if (!isSilence) {
                            Toast.makeText(context, context.getString(R.string.update_zuixinbanben), Toast.LENGTH_LONG).show();
                        }
                        return ;
                    }

                    // isMyself 为 0 并且已经安装了 appBundle 就不弹框了
                    if (isMyself == 0 && isPackageInstalled(context, appBundle)) {
                        if (!isSilence) {
                            Toast.makeText(context, context.getString(R.string.update_zuixinbanben), Toast.LENGTH_LONG).show();
                        }
                        return ;
                    }

                    // The stored count defaults to 0 when nothing has been saved.
                    int times = (int) UpdatePrefs.get(context, SP_CLOSE_TIME, 0);

                    if (isSilence) {
                        // With closeTimes 3 and a count of 1 this is true. With a count of 3 and
                        // SP_VERSION equal to appVersion, the silent check ends here without any
                        // action.
                        boolean haveDownLoad = closeTimes > times;
                        boolean notSameVersion = !appVersion.equals(UpdatePrefs.get(context, SP_VERSION, ""));
                        if (notSameVersion | haveDownLoad) {
                            startDownload(context, isSilence);
                        }
                    } else {
                        startDownload(context, isSilence);
                    }
                }
            } else {
                // 没有更新
                UpdatePrefs.put(context,SP_HAVE_UPDARE, false);
                if (!isSilence) {
                    Toast.makeText(context,context.getString(R.string.update_zuixinbanben), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取渠道
     */
    private String getChannel(Context context) {
        // Reads UMENG_CHANNEL from the app properties first and falls back to the manifest
        // meta-data when that value is empty.
        String channel = AppShareHelper.getAppProperties(context, "UMENG_CHANNEL");
        if (TextUtils.isEmpty(channel)) {
            channel = AppShareHelper.getMetaData(context, "UMENG_CHANNEL");
        }
        return channel;
    }

    /**
     * 请求服务器 版本更新
     * @param appid     应用id
     * @param isEnglish 是否是英文
     * @param isSilence 是否静默（不显示Dialog）
     */
    private void requestUpdate(final Activity context, String appid, final boolean isEnglish, final boolean isSilence) {

        // lang is 2 for English and 1 otherwise; platform is always 1; version and channel come
        // from the installed package.
        String url = oms.mmc.util.ServerConfig.getBaseUrl(context) + "/app/version?appid="
                + appid + "&version="
                + getVersionName(context) + "&channel="
                + getChannel(context) + "&platform=1&lang=" + (isEnglish?2:1);

        // Including the installed version name means a cached answer from before an app upgrade is
        // not reused.
        String cacheKey="upateVersionKey" + AppUtils.getVersionName(context);
        if(!isSilence){
            progressDialog = ProgressDialog.show(context,
                    context.getString(R.string.update_banbengengxin),
                    context.getString(R.string.update_zhengzaiqingqiu));
            progressDialog.setCancelable(true);

            // Visible checks clear the cache so they always reach the network. Silent checks can
            // reuse a body cached within the last 7200000 ms, which is two hours.
            com.lzy.okgo.db.CacheManager.getInstance().remove(cacheKey);
        }
        // 按版本缓存请求结果，缓存 2 小时
        OkGo.<String>get(url)
                .cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
                .cacheKey(cacheKey)
                .cacheTime(7200000L)
                .execute(new StringCallback() {

                    @Override
                    public void onCacheSuccess(Response<String> response) {
                        super.onCacheSuccess(response);
                        // A cached body goes through the same path as a fresh network response.
                        onSuccess(response);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // Skips parsing when the activity is finishing, so no toast or dialog is
                        // attached to a closing screen.
                        if (AppShareHelper.isFinishing(context)) {
                            return ;
                        }

                        parseResponse(context, isEnglish, isSilence, response.body());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        if (AppShareHelper.isFinishing(context)) {
                            return ;
                        }

                        // A failed request shows the same "latest version" message used when there
                        // is no update.
                        if (!isSilence) {
                            Toast.makeText(context, context.getString(R.string.update_zuixinbanben), Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onFinish() {
                        if (AppShareHelper.isFinishing(context)) {
                            return ;
                        }

                        if (!isSilence) {
                            // The dialog exists here because it is only created when isSilence is
                            // false.
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 是否已经安装
     */
    private boolean isPackageInstalled(Context context, String packageName) {
        boolean installed;
        PackageManager pm = context.getPackageManager();
        try {
            // A missing package makes getPackageInfo throw; any exception is treated as "not
            // installed".
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (Exception e) {
            e.printStackTrace();
            installed = false;
        }
        return installed;
    }

    /**
     * 是否是wifi 链接
     */
    private boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, or with a non-Wi-Fi type, this returns false.
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null
                && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * 在后台线程准备更新信息，再回到主线程下载或显示更新框
     */
    private void startDownload(final Context context, final boolean isSilence) {
        // Can only lower guideType from 1 to 0; a value of 0 is never raised.
        if (guideType == 1) { //非wifi情况下不直接下载
            if (isWifiConnected(context)) {
                guideType = 1;
            } else {
                guideType = 0;
            }
        }
        final String installPath = UpdateManager.getInstance().getInstallPath(context);
        // For example, titleText "Foo" and appVersion "2.1" give "Foo2.1.apk", which is later
        // appended to installPath.
        final String fileName =  titleText + appVersion + ".apk";
        // The APK validity check runs on this new thread so that file access stays off the UI
        // thread.
        new Thread(new UpdateTask(this, fileName, installPath, context, isSilence)).start();

    }

    /**
     * 获取版本名
     */
    public String getVersionName(Context context) {
        try {
            // Looks up this app's own package; on any failure the method returns an empty string.
            PackageInfo packageinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageinfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 是否有更新
     */
    public boolean isUpdate(final Context context) {
        // Returns the result stored by the last parseResponse, which is false before any check has
        // run.
        boolean isUpdate = (boolean) UpdatePrefs.get(context, SP_HAVE_UPDARE, false);
        if (isUpdate) {
            return true;
        }
        return false;
    }

    /**
     * 版本更新检测
     */
    public void checkUpdate(final Activity context, final String appid, final boolean isEnglish) {
        // Dates are compared as yyyy-MM-dd strings.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Object updateDate = UpdatePrefs.get(context, SP_DATE, "");
        // 每天检测一次更新
        if (updateDate.equals(today) && !isTest) {
            return ;
        }

        // 随机延迟  1-5秒后, ui线程执行
        int needTime = (int) (1 + Math.random() * 5);
        // new Handler() binds to the calling thread's Looper, so checkUpdate must be called from a
        // thread that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AppShareHelper.isFinishing(context)) {
                    return ;
                }
                // Automatic checks always run silently.
                requestUpdate(context, appid, isEnglish, true);
            }
        }, needTime * 1000);
    }

    /**
     * 获取版本信息
     */
    public void getVersionInfo(final Activity context, final String appid, final boolean isEnglish) {
        // While UpdateManager reports a download in progress, a visible check is refused with a
        // toast.
        if (UpdateManager.getInstance().isDownloading()) {
            Toast.makeText(context, context .getString(R.string.update_zhengzaixiazai), Toast.LENGTH_LONG).show();
            return ;
        }

        requestUpdate(context, appid, isEnglish, false);
    }

    public VersionUpdater setTest(boolean test) {
        isTest = test;
        return this;
    }

    public int getDialogTextColor() {
        return dialogTextColor;
    }

    public VersionUpdater setDialogTextColor(int dialogTextColor) {
        this.dialogTextColor = dialogTextColor;
        return this;
    }

    public int getCloseBtnBackground() {
        return closeBtnBackground;
    }

    public VersionUpdater setCloseBtnBackground(int closeBtnBackground) {
        this.closeBtnBackground = closeBtnBackground;
        return this;
    }

    public int getUpdateBtnBackground() {
        return updateBtnBackground;
    }

    public VersionUpdater setUpdateBtnBackground(int updateBtnBackground) {
        this.updateBtnBackground = updateBtnBackground;
        return this;
    }

    public VersionUpdater setCloseTimes(int closeTimes) {
        this.closeTimes = closeTimes;
        return this;
    }

    /**
     * Fixes the file name, path and silence flag when created, but reads the updater's guideType
     * and server fields only when it runs.
     */
    static class UpdateTask implements Runnable {

        final VersionUpdater updater;
        final String fileName;
        final String installPath;
        final Context context;
        final boolean isSilence;

        UpdateTask(VersionUpdater updater, String fileName, String installPath, Context context, boolean isSilence) {
            this.updater = updater;
            this.fileName = fileName;
            this.installPath = installPath;
            this.context = context;
            this.isSilence = isSilence;
        }

        @Override
        public void run() {
            // Configures UpdateManager from the updater's current fields and records whether a
            // valid APK already exists at installPath + fileName. The context is then cast to
            // Activity so that it can post back to the UI thread.
            UpdateManager.getInstance().setType(updater.guideType)
                    .setIsMyself(updater.isMyself)
                    .setUrl(updater.url)
                    .setTitleText(updater.titleText)
                    .setUpdateMessage(updater.updateMessage)
                    .setAppversion(updater.appVersion)
                    .setFileName(fileName)
                    .setIsDownload(ApkUtils.isLegalApk(installPath + fileName));

            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isSilence) {
                        updater.progressDialog.dismiss();
                    }
                    // Downloads directly only when guideType is still 1 and no valid file exists;
                    // otherwise the dialog is shown, using the isDownload flag set above.
                    if (updater.guideType==1 && !ApkUtils.isLegalApk(installPath + fileName)) {
                        // 直接下载
                        UpdateManager.getInstance().downloadFile(context);
                    } else {
                        UpdateManager.getInstance().showDialog(context);
                    }
                }
            });
        }
    }
}
