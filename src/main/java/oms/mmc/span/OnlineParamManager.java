/*
 * Fetches a JSON object of online parameters for an app id from the server's /v2/app/parameter
 * endpoint, keeps the raw body in persisted storage under one key, and answers key lookups from
 * that stored JSON with a caller-supplied default. One process-wide instance holds all state.
 * requestOnlineData runs at most one fetch at a time and parks the finish callbacks that arrive
 * meanwhile, releasing them when OkGo reports the fetch finished. The asynchronous getKey queues a
 * KeyEntry and triggers preloadOnlineData, whose finish callback drains that queue against the
 * fetched or stored JSON. An app id must be set, by setAppId or a request method, before either
 * getKey, which otherwise throws.
 */
package oms.mmc.span;

import android.content.Context;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

import oms.mmc.util.Logger;
import oms.mmc.util.SharedPrefsMigrator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 在线参数管理类，通过线上的服务器拿到json数据，获取到配置的key，value<br>
 * 考虑到有缓存机制，所以请在使用前，首先请求数据，在其他界面时再获取数据。
 * </p>
 */
public class OnlineParamManager {

    /**
     * Prefix of the debug messages built in the asynchronous getKey and in dispatchCallbacks.
     */
    private static final String TAG = "d";

    /** 是否是调试模式 */
    private boolean debugEnabled = false;
    /** 是否是测试地址 */
    private boolean testUrlEnabled = false;

    /**
     * 不存在参数的Listener
     */
    private NonDataListener nonDataListener;

    public interface GetDataCallback {
        void onGetData(String value);
    }

    /**
     * One queued asynchronous lookup: the key to read, the value handed back when the key is
     * absent or the data cannot be parsed, and the callback that receives the result.
     */
    static class KeyEntry {
        protected String key;
        protected String defaultValue;
        protected GetDataCallback callback;

        public KeyEntry(String key, String value, GetDataCallback callback) {
            this.key = key;
            this.defaultValue = value;
            this.callback = callback;
        }

        public GetDataCallback getCallback() {
            return callback;
        }

        public String getDefaultValue() {
            return defaultValue;
        }

        public String getKey() {
            return key;
        }

        @Override
        public String toString() {
            return "key='" + key + '\'';
        }
    }


    /**
     * Created on the first getInstance call; every public entry point works on this one object, so
     * the request flags and both queues are shared by all callers.
     */
    private static OnlineParamManager instance;

    /** 在线参数的缓存key */
    private static final String KEY_ONLINE_PARAM_CACHE = "onlineData";
    /** 本地保存的 appid */
    private String appId = "";
    /** 默认缓存时间（毫秒） */
    private long cacheTime = 7200000L;

    /** 是否正在请求数据 */
    private volatile boolean requesting = false;
    /**
     * Becomes true only after a response body has been stored by onSuccess. Once set,
     * requestOnlineData answers from storage and does not fetch again for the rest of the process.
     */
    private boolean loaded = false;

    /** 存放回调数据 */
    protected volatile LinkedList<KeyEntry> pendingCallbacks = new LinkedList<>();
    /** 请求中到来的结束回调，请求结束时回调 */
    private final LinkedList<FinishCallback> waitingCallbacks = new LinkedList<>();

    private OnlineParamManager() {
    }

    /**
     * Double-checked creation: the unlocked test avoids taking the class lock once the instance
     * exists, and the test inside the lock stops two threads that both saw null from building two
     * instances.
     */
    public static OnlineParamManager getInstance() {
        if (instance == null) {
            synchronized (OnlineParamManager.class) {
                if (instance == null) {
                    instance = new OnlineParamManager();
                }
            }
        }
        return instance;
    }


    @Deprecated
    public interface OnlineDataCallback {
        void onFinish();
    }

    /**
     * Legacy listener, given no data, that fires each time requestOnlineData answers from memory
     * and after every fetch, alongside any FinishCallback.
     */
    private OnlineDataCallback onlineCallback;

    public interface NonDataListener {
        void onNonData(String key);
    }

    /**
     * 设置调试模式
     *
     * @param enabled
     */
    public void setDebug(boolean enabled) {
        this.debugEnabled = enabled;
    }

    /**
     * 是否设置测试api地址
     *
     * @param enabled
     */
    public void setTestUrl(boolean enabled) {
        this.testUrlEnabled = enabled;
    }

    /**
     * 在线参数，数据为空的监听
     *
     * @param listener {@link NonDataListener}
     */
    public void setOnlineDataNullCallback(NonDataListener listener) {
        this.nonDataListener = listener;
    }

    /**
     * 设置在线参数回调 (如果这里回调时，那么下面请求不传callback)
     *
     */
    @Deprecated
    public void setOnlineDataCallback(OnlineDataCallback callback) {
        this.onlineCallback = callback;
    }

    /**
     * 设置AppId
     *
     * @param appId
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * 设置缓存时间
     *
     * @param time 缓存时间，单位毫秒
     */
    public void setCacheTime(long time) {
        this.cacheTime = time;
    }

    /**
     * 获取注册key的value
     *
     * @param context    上下文
     * @param key        key
     * @param defaultVal 默认值
     * @return 在线配置的value
     */
    @Deprecated
    public synchronized String getKey(Context context, String key, String defaultVal) {
        return getKey(key, defaultVal);
    }

    /**
     * 获取注册key的value
     *
     * @param key        key
     * @param defaultVal 默认值
     * @return 在线配置的value
     */
    public synchronized String getKey(String key, String defaultVal) {
        // Reads only the JSON last stored by a fetch and never starts one, so before any
        // successful fetch this returns defaultVal. An app id is still required, which setAppId or
        // a request method supplies.
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("appId is nonnull");
        }

        String result = defaultVal;
        String cacheStr = getCachedData();
        // Empty storage and unparseable storage both notify nonDataListener, but a parsed object
        // that merely lacks the key returns defaultVal silently. Example: stored {"a":"1"} and key
        // "b" give defaultVal with no listener call.
        if (!TextUtils.isEmpty(cacheStr)) {
            try {
                JSONObject json = new JSONObject(cacheStr);
                if (json.has(key)) {
                    // getString turns a non-string value into its text form, so a stored number 5
                    // comes back as "5".
                    result = json.getString(key);
                }

                if (debugEnabled) {
                }
            } catch (JSONException e) {
                e.printStackTrace();

                if (debugEnabled) {
                }

                if (nonDataListener != null) {
                    nonDataListener.onNonData(key);
                }
            }
        } else {
            if (debugEnabled) {
            }

            if (nonDataListener != null) {
                nonDataListener.onNonData(key);
            }
        }

        return result;
    }

    /**
     * 预加载在线参数数据 (注意：这里使用的是上面的{@link OnlineDataCallback}和{@link #setOnlineDataCallback(OnlineDataCallback)})
     *
     * @param context 上下文
     * @param appId   在线参数唯一ID（用于和其他的关键字区分)
     */
    @Deprecated
    public void requestOnlineData(Context context, String appId) {
        // Passes no FinishCallback, so only onlineCallback, if one is set, hears that loading has
        // finished.
        requestOnlineData(appId, null);
    }

    /**
     * 预加载在线参数数据<br>
     * <b>注意：</b> 这个方法可以提前请求数据，在{@link #getKey(String, String, GetDataCallback)}的时候直接返回<br>
     *
     * @param context  上下文
     * @param appId    在线参数唯一ID（用于和其他的关键字区分)
     * @param callback 请求在线参数结束回调
     */
    @Deprecated
    public void requestOnlineData(Context context, String appId, OnlineDataCallback callback) {
        // Replaces any earlier onlineCallback, which stays set afterwards and also fires on later
        // requests.
        this.onlineCallback = callback;
        requestOnlineData(appId, null);
    }

    /**
     * 预加载在线参数数据<br>
     * <b>注意：</b> 这个方法可以提前请求数据，在{@link #getKey(String, String, GetDataCallback)}的时候直接返回<br>
     *
     * @param appId 在线参数唯一ID
     */
    public synchronized void preloadOnlineData(String appId) {
        // The finish callback re-takes this object's lock because it can run later, outside this
        // synchronized method, when the network call returns. The lock is reentrant, so when data
        // is already loaded and the callback runs at once inside this call, taking it again does
        // not block.
        requestOnlineData(appId, new FinishCallback() {
            @Override
            public void onFinish(String result) {
                synchronized (OnlineParamManager.this) {
                    dispatchCallbacks(result);
                }
            }
        });
    }

    /**
     * 预加载在线参数数据<br>
     * <b>注意：</b> 这个方法可以提前请求数据，在{@link #getKey(String, String, GetDataCallback)}的时候直接返回<br>
     *
     * @param appId    在线参数唯一ID
     * @param callback 请求在线参数结束回调
     */
    public synchronized void requestOnlineData(String appId, FinishCallback callback) {
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("appId is nonnull");
        }

        setAppId(appId); // 保存appId，获取key时需要用到

        // After a successful fetch every later call is answered straight from storage with no
        // network request, and both kinds of callback run before this method returns.
        if (loaded) { // 内存已经存在了
            if (debugEnabled) {
            }
            if (callback != null) {
                callback.onFinish(getCachedData());
            }

            if (onlineCallback != null) {
                onlineCallback.onFinish();
            }

            return;
        }

        // A call that arrives while a fetch is running waits for it: its callback is called when
        // the running fetch finishes.
        if (requesting) { // 在请求中，后面的请求等待回调
            if (debugEnabled) {
            }
            // Only the callback is queued; a waiting call made with another app id is answered
            // with whatever the running fetch stores.
            if (callback != null) {
                waitingCallbacks.add(callback);
            }
            return;
        }

        // The flag is raised before the request is issued so that any call arriving while OkGo
        // works is queued instead of starting a second request; onFinish lowers it.
        requesting = true;
        if (debugEnabled) {
        }

        fetchOnlineData(callback);
    }

    public interface FinishCallback {
        /**
         * 请求服务器在参结束（用于预加载数据时，回调数据）
         *
         * @param result 返回在参数据
         */
        void onFinish(String result);
    }

    /**
     * 请求在线服务器，获取对应的key的参数 <br>
     * <b>注意:</b> appId需要调用{@link #setAppId(String)}或者调用{@link #requestOnlineData(Context, String)}，此方法才能有效
     *
     * @param key      需要获取的key
     * @param callback 获取到在线参数的回调，通过{@link GetDataCallback}对应的方法获取到Key的值
     */
    public synchronized void getKey(String key, String defaultVal, GetDataCallback callback) {
        // The entry is queued before the preload so that preloadOnlineData's finish callback,
        // which drains the whole queue, answers it whether data is already loaded, a fetch is
        // running, or a new fetch starts here.
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("appId is nonnull");
        }

        pendingCallbacks.add(new KeyEntry(key, defaultVal, callback));

        if (debugEnabled) {
            String message = TAG + " ===> 添加在参请求，key: " + key + ", list: " + pendingCallbacks.toString();
        }

        preloadOnlineData(appId);
    }

    /**
     * Returns the raw body last written by onSuccess, or an empty string when nothing has been
     * stored.
     */
    private String getCachedData() {
        return SharedPrefsMigrator.decodeString(KEY_ONLINE_PARAM_CACHE, "");
    }

    /**
     * Issues one GET through OkGo, which also keeps its own HTTP cache keyed by the URL:
     * IF_NONE_CACHE_REQUEST serves a cached body younger than cacheTime through onCacheSuccess and
     * goes to the network only when there is none. onSuccess or onError runs first, then onFinish.
     */
    private void fetchOnlineData(final FinishCallback callback) {
        String url = buildRequestUrl();

        // debug下需要删除原有的缓存
        if (Logger.Debug || testUrlEnabled) {
            CacheManager.getInstance().remove(url);
        }

        // OkGo retries a failed call up to three times before onError; cacheTime is in
        // milliseconds, so the default 7200000 keeps a body for two hours.
        GetRequest<String> request = OkGo.<String>get(url)
                .client(buildHttpClient())
                .retryCount(3)
                .cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
                .cacheTime(cacheTime)
                .cacheKey(url);

        request.execute(new StringCallback() {
            @Override
            public void onCacheSuccess(Response<String> response) {
                if (debugEnabled) {
                }
                // A cached body is handled exactly like a fresh one, so it is written back to
                // storage and sets loaded.
                this.onSuccess(response);
            }

            @Override
            public void onError(Response<String> response) {
                if (debugEnabled) {
                }

                // On failure the caller gets whatever body an earlier run stored, possibly an
                // empty string; loaded stays false, so the next request tries again.
                if (callback != null) {
                    callback.onFinish(getCachedData());
                }
            }

            @Override
            public void onFinish() {
                // This runs after success and after error, so the busy flag is always cleared and
                // a later request can start a new fetch. Callers that waited on this fetch get the
                // stored result.
                requesting = false;
                synchronized (OnlineParamManager.this) {
                    String stored = getCachedData();
                    while (!waitingCallbacks.isEmpty()) {
                        waitingCallbacks.removeFirst().onFinish(stored);
                    }
                }

                // Runs after every fetch, whether it succeeded or failed.
                if (onlineCallback != null) {
                    onlineCallback.onFinish();
                }
            }

            @Override
            public void onSuccess(Response<String> response) {
                clearCachedData();
                String result = response.body();

                if (debugEnabled) {
                }
                // The body is stored as returned, without checking that it parses; a body that
                // does not parse later makes lookups fall back to their defaults and notify
                // nonDataListener.
                SharedPrefsMigrator.encode(KEY_ONLINE_PARAM_CACHE, result);

                loaded = true;

                if (callback != null) {
                    callback.onFinish(result);
                }
            }
        });
    }

    /**
     * A new client is built for every fetch; it logs full request and response bodies at INFO
     * under the "MMCHttp" tag.
     */
    private OkHttpClient buildHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //log相关
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("MMCHttp");
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
        loggingInterceptor.setColorLevel(Level.INFO);
        builder.addInterceptor(loggingInterceptor);
        //超时时间设置，默认60秒
        builder.readTimeout(60 * 1000, TimeUnit.MILLISECONDS);      //全局的读取超时时间
        builder.writeTimeout(60 * 1000, TimeUnit.MILLISECONDS);     //全局的写入超时时间
        builder.connectTimeout(3 * 1000, TimeUnit.MILLISECONDS);     //全局的连接超时时间, 默认3秒
        return builder.build();

    }

    /**
     * The app id goes into the query string; for example, base URL B and app id 123 give
     * B/v2/app/parameter?appid=123.
     */
    private String buildRequestUrl() {
        // Production and sandbox both use the one server setting (ServerConfig).
        String url = oms.mmc.util.ServerConfig.getBaseUrl(oms.mmc.app.eightcharacters.BaseApplication.getContext());
        if (testUrlEnabled) {
            url = oms.mmc.util.ServerConfig.getBaseUrl(oms.mmc.app.eightcharacters.BaseApplication.getContext());
        }

        url = url +
                "/v2/app/parameter?appid=" + appId;

        return url;
    }

    private void clearCachedData() {
        SharedPrefsMigrator.removeKey(KEY_ONLINE_PARAM_CACHE);
    }

    /**
     * Answers every queued KeyEntry from one result string, parsing it again for each entry, with
     * the same fallbacks as the synchronous getKey: an empty or unparseable result notifies
     * nonDataListener and hands back the entry's default.
     */
    private void dispatchCallbacks(String result) {

        // Each entry is removed before it is handled, so a callback that re-enters getKey on
        // the same thread only adds new entries to the queue.
        while (!pendingCallbacks.isEmpty()) {
            KeyEntry entry = pendingCallbacks.removeFirst(); // 确保回调回去之后，都不会重复回调
            String key = entry.getKey();
            String value = entry.getDefaultValue(); // 默认值

            // Callbacks run while the lock taken in preloadOnlineData is held, so another thread's
            // getKey or request waits until the whole queue is drained.
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.has(key)) {
                        value = json.getString(key);
                    }

                    if (debugEnabled) {
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                    if (debugEnabled) {
                    }

                    if (nonDataListener != null) {
                        nonDataListener.onNonData(key);
                    }
                }
            } else {
                if (debugEnabled) {
                }

                if (nonDataListener != null) {
                    nonDataListener.onNonData(key);
                }
            }

            // 回调结果
            entry.getCallback().onGetData(value);

            // The entry was removed before its callback ran, so it is not delivered again.

            if (debugEnabled) {
                String message = TAG + " ===> 回调完毕，移除队列，key: " + key + ", list: " + pendingCallbacks.toString();
            }
        }

    }
}
