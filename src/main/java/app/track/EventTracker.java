package app.track;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.velviria.lamandys.liba_datapick.enums.LogType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.config.SdkCore;
import app.config.SdkSettings;
import app.device.DeviceInfo;
import app.device.DurationTimer;
import app.device.PageUtils;
import app.storage.ConfigManager;
import app.storage.LogCacheStore;
import app.track.event.LinkEvent;
import app.track.event.UserProfileEvent;
import app.tracking.event.ClickEvent;
import app.tracking.event.CustomEvent;
import app.tracking.event.LoginEvent;
import app.tracking.event.LogoutEvent;
import app.tracking.event.OrderEvent;
import app.tracking.event.PayEvent;
import app.tracking.event.RegisterEvent;
import app.tracking.event.ScanEvent;
import app.util.log.core.LogUtils;
import oms.mmc.util.ServerConfig;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 数据埋点：事件、用户信息与用户关联的记录和上报。
 *
 * <p>Every record is kept on disk first ({@link LogCacheStore}): new records go to the cache
 * ("logStrCache"); {@link #buildLogBeforeUpload} moves the cache into the batch waiting for upload
 * ("logStr"), and the batch is posted as JSON to {@link #UPLOAD_PATH} on the server setting
 * ({@link ServerConfig}). With no server set, or uploads switched off in {@link SdkSettings}, the
 * records stay on disk. A failed upload puts its batch back in front of the waiting records.
 * Nothing here throws to the caller: tracking must never break the app.
 */
public class EventTracker {

    /** 上报接口，拼在服务器地址之后 */
    public static final String UPLOAD_PATH = "/datapick/v1/logs";

    /** 缓存条数达到此数时整理并上报 */
    static final int MAX_CACHE_SIZE = 30;
    /** 待上报条数上限，超出时丢弃最旧的记录 */
    static final int MAX_PENDING_SIZE = 500;
    /** 定时上报间隔（毫秒） */
    static final long UPLOAD_PERIOD = 60 * 1000L;

    static final String TYPE_TRACK = "track";
    static final String TYPE_INFO_LINK = "info_link";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static class Holder {
        private static final EventTracker INSTANCE = new EventTracker();
    }

    public static EventTracker getInstance() {
        return Holder.INSTANCE;
    }

    private final Object lock = new Object();
    /** 页面标题：Activity / Fragment 的 name key -> 标题 */
    private final Map<String, String> scanActivityMap = Collections.synchronizedMap(new HashMap<String, String>());
    private final Map<String, String> scanFragmentMap = Collections.synchronizedMap(new HashMap<String, String>());
    /** 浏览计时：计时名 -> 开始时间 */
    private final Map<String, DurationTimer> scanTimers = new ConcurrentHashMap<>();
    private final ExecutorService uploadExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "datapick-upload");
        thread.setDaemon(true);
        return thread;
    });
    private OkHttpClient httpClient;
    private Timer uploadTimer;
    private boolean uploading;
    private String phone;
    private String lastPageTitle = "";
    private boolean closeAutoTrackStartApp = false;
    private boolean closeCatchImei = false;

    private EventTracker() {
    }

    // ---------------------------------------------------------------- builders

    public ClickEvent.Builder addEventClick() {
        return new ClickEvent.Builder();
    }

    public LoginEvent.Builder addEventLogin() {
        return new LoginEvent.Builder();
    }

    public LogoutEvent.Builder addEventLogout() {
        return new LogoutEvent.Builder();
    }

    public RegisterEvent.Builder addEventRegister() {
        return new RegisterEvent.Builder();
    }

    public PayEvent.Builder addEventPay() {
        return new PayEvent.Builder();
    }

    public OrderEvent.Builder addEventOrder() {
        return new OrderEvent.Builder();
    }

    public CustomEvent.Builder addEventCustom(String eventName) {
        return new CustomEvent.Builder(eventName);
    }

    /** 用户关联（用户 id、手机号） */
    public LinkEvent.LinkEventBuilder userLink() {
        return new LinkEvent.LinkEventBuilder();
    }

    /** 用户信息 */
    public UserProfileEvent.UserProfileBuilder userAdd() {
        return new UserProfileEvent.UserProfileBuilder(LogType.INFO);
    }

    /** 用户信息更新 */
    public UserProfileEvent.UserProfileBuilder userUpdate() {
        return new UserProfileEvent.UserProfileBuilder(LogType.INFO_UPDATE);
    }

    // ---------------------------------------------------------------- page views

    /** 开始一段浏览计时，由同名的 {@link #addEventScanEnd} 或计时结束事件结束 */
    public void addEventScanStart(String timerName) {
        if (timerName == null) return;
        scanTimers.put(timerName, new DurationTimer(TimeUnit.SECONDS));
    }

    /** 结束浏览计时，以计时名为页面标题记一次 $Scan */
    public void addEventScanEnd(String timerName) {
        new ScanEvent.Builder(timerName).putScanPageTitle(timerName).build().logConvertJson();
    }

    /** 记下该页面当前的标题，它停止时的浏览事件用这个标题 */
    public void addScanRecord(Activity activity) {
        if (activity == null) return;
        String title = PageUtils.getActivityTitle(activity);
        if (!TextUtils.isEmpty(title)) {
            scanActivityMap.put(DeviceInfo.getNameKey(activity), title);
        }
    }

    public Map<String, String> getScanActivityMap() {
        return scanActivityMap;
    }

    public Map<String, String> getScanFragmentMap() {
        return scanFragmentMap;
    }

    // ---------------------------------------------------------------- records

    public void track(String eventName, JSONObject properties) {
        record(TYPE_TRACK, eventName, properties, false);
    }

    /** 结束计时并记事件，时长（秒）放在 $scan_time */
    public void trackTimerEnd(String timerName, String eventName, JSONObject properties) {
        track(eventName, withScanTime(timerName, properties));
    }

    /** SDK 自动采集的事件（启动、浏览、退出） */
    public void autoTrack(String eventName, JSONObject properties) {
        if (properties == null) properties = new JSONObject();
        try {
            if ("$Scan".equals(eventName)) {
                lastPageTitle = properties.optString("$title", "");
            } else if ("$EndApp".equals(eventName) && !properties.has("$leave_page")) {
                properties.put("$leave_page", lastPageTitle);
            } else if ("$StartApp".equals(eventName) && !properties.has("$start_way")) {
                properties.put("$start_way", "");
            }
        } catch (JSONException ignored) {
        }
        record(TYPE_TRACK, eventName, properties, true);
    }

    public void autoTrackTimerEnd(String timerName, String eventName, JSONObject properties) {
        autoTrack(eventName, withScanTime(timerName, properties));
    }

    public void info(JSONObject properties) {
        record(LogType.INFO.getType(), null, properties, false);
    }

    public void infoUpdate(JSONObject properties) {
        record(LogType.INFO_UPDATE.getType(), null, properties, false);
    }

    public void infoLink(JSONObject properties) {
        record(TYPE_INFO_LINK, null, properties, false);
    }

    /** 之后的每条记录都带上这个手机号 */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isCloseAutoTrackStartApp() {
        return closeAutoTrackStartApp;
    }

    public boolean isCloseCatchImei() {
        return closeCatchImei;
    }

    private JSONObject withScanTime(String timerName, JSONObject properties) {
        if (properties == null) properties = new JSONObject();
        DurationTimer timer = timerName == null ? null : scanTimers.remove(timerName);
        try {
            if (timer != null) {
                properties.put("$scan_time", timer.duration());
            }
            for (String key : new String[]{"$title", "$url", "$scan_time"}) {
                if (!properties.has(key)) properties.put(key, "");
            }
        } catch (JSONException ignored) {
        }
        return properties;
    }

    private void record(String type, String eventName, JSONObject properties, boolean auto) {
        Context context = SdkCore.getConfig().getGlobalContext();
        if (context == null) {
            // 埋点还未初始化（SdkSettings.init 未调用）
            LogUtils.d("埋点未初始化，丢弃：" + type + " " + eventName);
            return;
        }
        try {
            JSONObject record = new JSONObject();
            record.put("type", type);
            if (eventName != null) record.put("event", eventName);
            record.put("auto", auto);
            record.put("time", System.currentTimeMillis());
            record.put("common", buildCommon());
            record.put("properties", properties == null ? new JSONObject() : properties);
            int size;
            synchronized (lock) {
                JSONArray cache = parse(LogCacheStore.getManager().getCacheLog());
                cache.put(record);
                LogCacheStore.getManager().saveCacheLog(cache.toString());
                size = cache.length();
            }
            LogUtils.d("埋点：" + record);
            if (size >= MAX_CACHE_SIZE) {
                buildLogBeforeUpload(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private JSONObject buildCommon() throws JSONException {
        ConfigManager config = ConfigManager.getManager();
        JSONObject common = new JSONObject();
        common.put("$app_id", config.getAppId());
        common.put("$product_id", config.getProductId());
        common.put("$app_userid", config.getAppUserId());
        common.put("$user_center_id", config.getAppUserCenterId());
        common.put("$ltv_id", config.getLtvId());
        common.put("$phone", TextUtils.isEmpty(phone) ? config.getAppPhone() : phone);
        common.put("$channel", DeviceInfo.getAppChannel());
        common.put("$app_version", DeviceInfo.getAppVersion());
        common.put("$device_id", DeviceInfo.getDeviceId());
        common.put("$network", DeviceInfo.getNetWorkStatus());
        common.put("$sys", "ANDROID");
        common.put("$sys_version", Build.VERSION.RELEASE);
        common.put("$equipment_brand", Build.BRAND);
        return common;
    }

    // ---------------------------------------------------------------- upload

    /**
     * 把缓存的记录并入待上报记录。
     *
     * @param upload true 时随即上报；false 时只留在磁盘，下次启动时（{@link #uploadDiskLogRecord}）上报
     */
    public void buildLogBeforeUpload(boolean upload) {
        if (SdkCore.getConfig().getGlobalContext() == null) return;
        synchronized (lock) {
            LogCacheStore store = LogCacheStore.getManager();
            JSONArray cache = parse(store.getCacheLog());
            if (cache.length() > 0) {
                JSONArray pending = parse(store.getWantToUploadLogString());
                store.saveLogString(concat(pending, cache).toString());
                store.cleanCacheLog();
            }
        }
        if (upload) {
            uploadPending();
        }
    }

    /** 启动时上报磁盘上留下的记录，并开始定时上报 */
    public void uploadDiskLogRecord() {
        buildLogBeforeUpload(true);
        synchronized (lock) {
            if (uploadTimer == null) {
                uploadTimer = new Timer("datapick-timer", true);
                uploadTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        buildLogBeforeUpload(true);
                    }
                }, UPLOAD_PERIOD, UPLOAD_PERIOD);
            }
        }
    }

    /** 停止定时上报 */
    public void cancelTimerUploadInfoTask() {
        synchronized (lock) {
            if (uploadTimer != null) {
                uploadTimer.cancel();
                uploadTimer = null;
            }
        }
    }

    private void uploadPending() {
        uploadExecutor.execute(this::uploadNow);
    }

    /** 在上报线程上执行：取出待上报记录，发送，失败时放回 */
    void uploadNow() {
        Context context = SdkCore.getConfig().getGlobalContext();
        if (context == null || !SdkSettings.getSetting().isUpload()) return;
        String baseUrl = ServerConfig.getBaseUrl(context);
        if (TextUtils.isEmpty(baseUrl)) return;
        JSONArray batch;
        synchronized (lock) {
            if (uploading) return;
            batch = parse(LogCacheStore.getManager().getWantToUploadLogString());
            if (batch.length() == 0) return;
            uploading = true;
            LogCacheStore.getManager().cleanLogString();
        }
        boolean sent = false;
        try {
            ConfigManager config = ConfigManager.getManager();
            JSONObject body = new JSONObject();
            body.put("app_id", config.getAppId());
            body.put("product_id", config.getProductId());
            body.put("device_id", DeviceInfo.getDeviceId());
            body.put("logs", batch);
            Request request = new Request.Builder()
                    .url(baseUrl + UPLOAD_PATH)
                    .post(RequestBody.create(body.toString(), JSON))
                    .build();
            try (Response response = client().newCall(request).execute()) {
                sent = response.isSuccessful();
            }
        } catch (Exception e) {
            LogUtils.d("埋点上报失败：" + e);
        } finally {
            synchronized (lock) {
                if (!sent) {
                    JSONArray pending = parse(LogCacheStore.getManager().getWantToUploadLogString());
                    LogCacheStore.getManager().saveLogString(concat(batch, pending).toString());
                }
                uploading = false;
            }
        }
    }

    private synchronized OkHttpClient client() {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .build();
        }
        return httpClient;
    }

    private static JSONArray parse(String logStr) {
        if (TextUtils.isEmpty(logStr)) return new JSONArray();
        try {
            return new JSONArray(logStr);
        } catch (JSONException e) {
            // 损坏的缓存丢弃
            return new JSONArray();
        }
    }

    /** first 在前、second 在后，超出上限时丢弃最旧的 */
    private static JSONArray concat(JSONArray first, JSONArray second) {
        int total = first.length() + second.length();
        int skip = Math.max(0, total - MAX_PENDING_SIZE);
        JSONArray result = new JSONArray();
        for (int i = 0; i < total; i++) {
            if (i < skip) continue;
            result.put(i < first.length() ? first.opt(i) : second.opt(i - first.length()));
        }
        return result;
    }
}
