/*
 * Decides when to report this device's details to the server and records each attempt's outcome as
 * JSON under one key in the default SharedPreferences. upDeviveInFo is the entry point: it reads
 * the stored UploadRecord and skips the upload if the last one succeeded under the current version
 * name, or if three or more failures are recorded for today. Otherwise saveDeviceInFo looks up the
 * IP address on a background thread, builds a ReportInfo through getModelData, and posts it to
 * "/api/collect". saveSp then writes a success record or increments the day's failure count. Most
 * steps return early when ActivityUtils reports the context as finishing.
 */
package oms.mmc.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.velviria.base.http.HttpRequest;
import com.velviria.base.http.HttpManager;
import com.velviria.base.http.SimpleHttpCallback;
import com.velviria.base.http.model.ApiResult;
import com.umeng.message.PushAgent;

import oms.mmc.model.ReportInfo;
import oms.mmc.span.StatisticsHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传设备号
 */
public class DeviceInfoUploader {

    /**
     * 上传设备信息. 用于管理设备号.
     */
    public static void saveDeviceInFo(final Context context) {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                // A null result here makes onPostExecute return without uploading.
                if (ActivityUtils.isFinishing(context)) {
                    return null;
                }
                // The IP lookup runs off the main thread. A null or empty address stops the upload
                // without recording a failure, so it does not count toward the daily limit.
                return NetworkUtils.getIPAddress();
            }

            @Override
            protected void onPostExecute(final String s) {
                super.onPostExecute(s);
                if (ActivityUtils.isFinishing(context)) {
                    return;
                }
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                ReportInfo info = getModelData(context, s);
                // The report is serialized to a JSON string and sent as the "data" parameter with
                // method 1.
                String dataStr = ReportInfo.toJson(info).toString();
                HttpRequest.Builder request = new HttpRequest.Builder(ServerConfig.getBaseUrl(context) + "/api/collect")
                        .setMethod(1)
                        .addParam("data", dataStr);
                final HttpRequest mRequest = request.build();
                HttpManager.getInstance(context).request(mRequest, new SimpleHttpCallback<String>() {
                    @Override
                    public void onError(ApiResult apiResult) {
                        if (ActivityUtils.isFinishing(context)) {
                            return;
                        }
                        // Records a failure, which raises today's failure count used by
                        // upDeviveInFo.
                        saveSp(context, false);
                        Logger.e("[mmcsdk] [upload]", "新接口上传设备信息失败!!!");
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (ActivityUtils.isFinishing(context)) {
                            return;
                        }
                        // Records a success with the current version, which stops further uploads
                        // until the version name changes.
                        saveSp(context, true);
                    }
                }, this);
            }
        }.execute();
    }

    /**
     * 新接口每次成功了本地版本没变, 不需要再去上传设备信息
     */
    public static void saveSp(Context context, boolean isSuccess) {
        if (ActivityUtils.isFinishing(context)) {
            return;
        }
        // The yyyyMMdd day key in the default time zone is what groups failures by calendar day.
        String time = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        String version = AppUtils.getVersionName(context);
        UploadRecord record;
        // 如果是成功, 就直接写入数据
        if (isSuccess) {
            // A success replaces any earlier record, including a previous failure count.
            record = new UploadRecord();
            record.count = 1;
            record.isuccess = true;
            record.date = time;
            record.version = version;
        } else {
            // 如果是失败,  就取出上传记录. 然后判断是否是今天.
            record = getSpDataFromSp(context);
            // Example: three failures on the same day store counts 1, 2 and 3, while a failure on
            // a new day restarts at 1.
            if (record != null) {
                // 如果今天已经传过了, 就+1
                if (time.equals(record.date)) {
                    record.count += 1;
                } else {
                    record.count = 1;
                }
            } else {
                // With no readable stored record, counting starts fresh at 1.
                record = new UploadRecord();
                record.count = 1;
            }
            record.isuccess = false;
            record.date = time;
            record.version = version;
        }
        // On JSONException nothing is written, so the previously stored record stays as it was.
        JSONObject object = new JSONObject();
        try {
            object.put("isuccess", record.isuccess);
            object.put("count", record.count);
            object.put("date", record.date);
            object.put("version", record.version);
            String str = object.toString();
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            // apply writes asynchronously.
            sp.edit().putString("mmc_sdk_sp_upload_device_info", str).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Persisted outcome of the last upload attempt: whether it succeeded, the failure count for
     * date (yyyyMMdd), and the version name at that time.
     */
    public static class UploadRecord {
        public boolean isuccess;
        public int count;
        public String date;
        public String version;
    }

    public static UploadRecord getSpDataFromSp(Context context) {
        if (ActivityUtils.isFinishing(context)) {
            return null;
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing, empty or malformed value, or a missing key, yields null, which callers treat
        // as never uploaded.
        String str = sp.getString("mmc_sdk_sp_upload_device_info", null);
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject object = new JSONObject(str);
                UploadRecord record = new UploadRecord();
                record.isuccess = object.getBoolean("isuccess");
                record.count = object.getInt("count");
                record.date = object.getString("date");
                record.version = object.getString("version");
                return record;
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * 检查上传记录, 需要时上传设备信息
     *
     * @param context context
     */
    public static void upDeviveInFo(Context context) {
        // 检查是否上传成功过.
        if (ActivityUtils.isFinishing(context)) {
            return;
        }
        // A null record always leads to an upload.
        UploadRecord record = getSpDataFromSp(context);
        if (record != null) {
            if (record.isuccess) {
                // A successful record is rechecked only against the version name, so a version
                // change triggers a new upload.
                String newVer = AppUtils.getVersionName(context);
                // 如果版本没有变化, 就直接返回
                if (record.version.equals(newVer)) {
                    return;
                }
            } else {
                // A failure from an earlier day always retries. On the same day it retries only
                // while count < 3, so a count of 2 uploads and a count of 3 returns.
                String time = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
                // 如果日期没有变, 就检查是否到达3次.
                if (time.equals(record.date)) {
                    if (record.count >= 3) {
                        return;
                    }
                }
            }
        }
        // Reached when there is no record, the version changed, or the failure limit has not been
        // hit.
        saveDeviceInFo(context);
    }

    public static ReportInfo getModelData(Context context, String ip) {
        // Returned unfilled when the context is finishing, leaving every field at its default.
        ReportInfo info = new ReportInfo();
        if (ActivityUtils.isFinishing(context)) {
            return info;
        }
        try {
            // 应用包名
            info.pluginid = context.getPackageName();
            // 设备号(udid)
            String udid = DeviceUtils.getUUID(context);
            info.udid = udid;
            // udid and deviceid receive the same value, from two calls to DeviceUtils.getUUID.
            info.deviceid = DeviceUtils.getUUID(context);
            //上传从友盟获取的真实umid
            String appKeyFromUmeng = StatisticsHelper.getUmengAppKey(context);
            info.umid = appKeyFromUmeng;

            // deveicetoken : 用于推送
            String deviceToken = null;
            try {
                // Probes for the push library class first. If it is absent, the
                // ClassNotFoundException leaves deviceToken null.
                Class.forName("com.umeng.message.PushAgent");
                deviceToken = PushAgent.getInstance(context).getRegistrationId();

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                Logger.e("没有引入友盟PushSDK");
            }

            // A null or empty token leaves devicetoken unset.
            if (!TextUtils.isEmpty(deviceToken)) {
                info.devicetoken = deviceToken;
            }
            // 版本号
            info.version = AppUtils.getVersionName(context);
            // 手机型号
            info.module = Build.MODEL;
            // 语言
            Locale locale = context.getResources().getConfiguration().locale;
            info.language = locale.getLanguage();
            // 地区
            info.area = locale.getCountry();
            // 系统版本
            info.system = Build.VERSION.RELEASE;
            // 平台: 2:Android
            info.platform = 2;
            //上传从友盟获取的真实渠道
            info.channel = StatisticsHelper.getUmengChannel(context);

            // 手机的时区
            TimeZone timezone = TimeZone.getDefault();
            // Short standard-time name of the default zone, without a daylight-saving variant.
            info.timezone = timezone.getDisplayName(false, TimeZone.SHORT);

            // 网络环境
            info.netstatus = NetworkUtils.getNetWorkTypeName(context);

            // 服务器获取的IP地址
            info.ipAddress = ip;
        } catch (Exception e) {
            // An exception partway through leaves the remaining fields at their defaults, yet the
            // partly filled info is still returned and uploaded.
            e.printStackTrace();
        }
        return info;
    }
}
