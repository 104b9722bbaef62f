/*
 * Wraps the HTTP calls of the payment and order module in static OkGo request builders and
 * executors, and signs each request with an HMAC-SHA1 Authorization header. The getXxxReq methods
 * build a request in a fixed order: the URL comes from genUrl, the signed Host, Date and
 * Authorization headers from genDefaultHeads, the app version, store and device headers from
 * genOtherHeaders, and the endpoint parameters come last. The matching reqXxx methods execute that
 * request and reduce the response to a single callback value. The shared static state is the HMAC
 * name and secret, which setHmacName and setHmacSecret must fill before any builder runs, plus the
 * test-host flag and a lazily loaded market id. Order creation, account binding and the
 * unsynced-count query first need an installation id, which is read from SharedPrefsMigrator or
 * registered on demand through reqInstallApp.
 */
package com.talvavan.pay.order;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.talvavan.pay.PayHelper;
import com.talvavan.pay.ValueCallback2;
import com.talvavan.pay.model.CouponModel;
import com.talvavan.pay.model.MultiPoints;
import com.talvavan.pay.model.PayChannelModel;
import com.talvavan.pay.model.PayModuleModel;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.PayPointModel;
import com.talvavan.pay.model.RecordModel;
import com.talvavan.pay.model.ResultModel;
import com.talvavan.pay.model.UpLoadRecordModel;
import com.talvavan.pay.model.UploadOrderModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.Call;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import oms.mmc.codec.Base64Codec;
import oms.mmc.span.StatisticsHelper;
import oms.mmc.util.AnalyticsIdManager;
import oms.mmc.util.AppShareHelper;
import oms.mmc.util.AppUtils;
import oms.mmc.util.DeviceIdUtils;
import oms.mmc.util.DeviceUtils;
import oms.mmc.util.Logger;
import oms.mmc.util.SharedPrefsMigrator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import oms.mmc.app.eightcharacters.contact.JsonCallback;
import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.util.ServerConfig;

public class OrderApi {
    /**
     * SharedPrefsMigrator key for the installation id returned by /order_app/installations; it is
     * only trusted while the key below holds the current version name.
     */
    public static final String TALVAVAN_PAY_INSTALLED_ID = "talvavan_pay_installed_id";
    /**
     * SharedPrefsMigrator key for the app version name saved together with the installation id.
     * When the running version name differs from it, the cached id is ignored and a fresh
     * installation is registered.
     */
    public static final String TALVAVAN_PAY_VERSION_ID = "talvavan_pay_version_id";
    public static final String TALVAVAN_PAY_WX_ID = "talvavan_pay_wx_app_id";
    // HMAC 签名用的用户名和密钥
    private static String hmacName;
    /**
     * Both HMAC values start as null, and genDefaultHeads refuses to build headers until both are
     * non-empty.
     */
    private static String hmacSecret;
    //是否是测试地址
    private static boolean testMode;
    /**
     * Store id sent as X-Talvavan-App-Store. It is resolved on the first genOtherHeaders call and
     * then reused for the life of the process, because the field is static and is only refilled
     * while it is empty.
     */
    private static String marketId;

    /**
     * Selects which host the three host getters return. That host is written into the Host header
     * and the signed request, so the flag must be set before requests are built.
     */
    public static void setTestUrl(boolean test) {
        testMode = test;
    }

    /**
     * Host signed into requests for the /order_app and /order_oversea paths, and the default host
     * for the one-argument genUrl.
     */
    public static String getAppHost() {
        if (testMode) {
            return "sandbox-api.store-demo.example";
        } else {
            return "api.store-demo.example";
        }
    }

    /**
     * Host signed into the charge and charge-result requests.
     */
    public static String getPayHost() {
        if (testMode) {
            return "sandbox.billing.pay-demo.example";
        } else {
            return "billing.pay-demo.example";
        }
    }

    /**
     * Host signed into the adjust-price request.
     */
    public static String getOnlineHost() {
        if (testMode) {
            return "sandbox-web.pay-demo.example";
        } else {
            return "web.pay-demo.example";
        }
    }

    /**
     * The URL is the ServerConfig base URL followed by path as given, and the host argument does
     * not appear in it. Callers pass the same path literal to genDefaultHeads, so the signed
     * request line has to match this path character for character.
     */
    public static String genUrl(String path, String host) {
        // The one server setting (ServerConfig) serves every host of this class.
        return ServerConfig.getBaseUrl(BaseApplication.getContext()) + path;
    }

    /**
     * Convenience form for paths on the app host. The host it computes is not used in the URL.
     */
    public static String genUrl(String path) {
        return genUrl(path, getAppHost());
    }

    /**
     * Builds the unsigned app headers: version name, store id and device id. On the first call it
     * resolves the store id in order: app properties, then the manifest meta-data integer
     * MARKET_ID with a default of 2, then the literal "2". Later calls reuse the cached value.
     */
    public static HttpHeaders genOtherHeaders(Context context) {
        if (TextUtils.isEmpty(marketId)) {
            marketId = AppShareHelper.getAppProperties(context, "MARKET_ID");
            if (TextUtils.isEmpty(marketId)) {
                try {
                    // If the manifest declares no meta-data, metaData is null and the call throws.
                    // The catch swallows that, leaving marketId empty for the fallback below.
                    ApplicationInfo appInfo = context.getPackageManager()
                            .getApplicationInfo(context.getPackageName(),
                                    PackageManager.GET_META_DATA);
                    marketId = String.valueOf(appInfo.metaData.getInt("MARKET_ID", 2));
                } catch (Exception e) {
                }

                // marketId can only be empty here when the lookup above threw, because
                // String.valueOf of an int always yields digits.
                if (TextUtils.isEmpty(marketId)) {
                    marketId = "2";
                }
            }
        }

        // A fresh HttpHeaders object is built on every call, so each request gets its own header
        // set even though marketId is shared.
        HttpHeaders headers = new HttpHeaders();
        headers.put("X-Talvavan-App-Version", AppUtils.getVersionName(context));
        headers.put("X-Talvavan-App-Store", marketId);
        headers.put("X-Talvavan-App-DeviceId", DeviceIdUtils.getUniqueId(context));
        return headers;
    }

    /**
     * Produces the signed headers. It throws IllegalArgumentException when the HMAC name or secret
     * is empty, so setHmacName and setHmacSecret must run before any getXxxReq or reqXxx call.
     */
    public static HttpHeaders genDefaultHeads(String host, String httpMethod, String path) {
        HttpHeaders headers = new HttpHeaders();
        if (TextUtils.isEmpty(hmacName) || TextUtils.isEmpty(hmacSecret)) {
            throw new IllegalArgumentException("请设置hmac的相关信息");
        }

        headers.put("Host", host);
        // The Date string is computed once and used both as the header and inside the signature.
        // Computing it twice could cross a second boundary and make the two values disagree.
        String dateStr = getDateGMTString();
        headers.put("Date", dateStr);
        String Authorization = getAuthHeaderStr(httpMethod, dateStr, path);
        headers.put("Authorization", Authorization);

        return headers;
    }

    /**
     * Builds the Authorization value. The text to sign is "date: " plus the date, a newline, then
     * method, path and version separated by spaces. For example, a GET to /order_app/coupons signs
     * "date: <Date header>\nGET /order_app/coupons HTTP/1.1". That text is HMAC-SHA1'd with
     * hmacKey, Base64-encoded and placed in the signature field.
     */
    public static String getAuthHeaderStr(String username, String httpMethod, String path, String hmacVersion,
                                          String hmacKey, String
                                                  date) {
        String execStr = String.format("date: %1$s\n%2$s %3$s %4$s", date, httpMethod, path, hmacVersion);
        try {
            byte[] byteData = hmacSHA1Encrypt(execStr, hmacKey);
            String base64Str = Base64Codec.encode(byteData);
            // The headers field lists "date request-line", telling the receiver which parts were
            // signed. The algorithm field is fixed to hmac-sha1 to match hmacSHA1Encrypt.
            return String.format("hmac username=\"%1$s\",algorithm=\"%2$s\",headers=\"%3$s\",signature=\"%4$s\"",
                    username, "hmac-sha1", "date request-line", base64Str);
        } catch (Exception e) {

            e.printStackTrace();
        }

        // Reached only when signing threw, for example because the key was null. The caller then
        // gets a null Authorization value instead of an exception.
        return null;
    }

    /**
     * Short form used by genDefaultHeads. It signs with the stored name and secret and a fixed
     * HTTP/1.1 version. Note that the parameter order (method, date, path) differs from the long
     * form.
     */
    public static String getAuthHeaderStr(String httpMethod, String date, String path) {
        return getAuthHeaderStr(hmacName, httpMethod, path, "HTTP/1.1", hmacSecret, date);
    }

    /**
     * Standard javax.crypto HMAC-SHA1. The key and the text are both taken as UTF-8 bytes, and the
     * result is the 20-byte MAC. A null key or text throws, and the caller handles that.
     */
    public static byte[] hmacSHA1Encrypt(String encryptText, String encryptKey) throws Exception {
        byte[] data = encryptKey.getBytes("UTF-8");
        // 根据给定的字节数组构造一个密钥,第二参数指定一个密钥算法的名称
        SecretKey secretKey = new SecretKeySpec(data, "HmacSHA1");
        // 生成一个指定 Mac 算法 的 Mac 对象
        Mac mac = Mac.getInstance("HmacSHA1");
        // 用给定密钥初始化 Mac 对象
        mac.init(secretKey);

        byte[] text = encryptText.getBytes("UTF-8");
        // 完成 Mac 操作
        return mac.doFinal(text);
    }

    public static void setHmacName(String hmacName) {
        OrderApi.hmacName = hmacName;
    }

    public static void setHmacSecret(String secret) {
        OrderApi.hmacSecret = secret;
    }

    public static boolean isCurrentTest() {
        return testMode;
    }

    /**
     * Builds the create-record POST. Device serial and user id are sent only when non-empty,
     * entity_name is always sent, and the RecordModel is serialized to JSON in the attributes
     * field.
     */
    public static <T> PostRequest<T> getAddRecordReq(Context context, String tag, String deviceSn, String userId,
                                                     String entityName, RecordModel recordModel) {
        PostRequest<T> req = OkGo.post(genUrl("/order_app/records"));

        req.tag(tag);
        // The method name is read from the request itself, "POST" here. This way the signed verb
        // always matches the verb OkGo sends.
        String methodStr = req.getMethod().toString();
        req.headers(genDefaultHeads(getAppHost(), methodStr, "/order_app/records"));
        req.headers(genOtherHeaders(context));

        if (!TextUtils.isEmpty(deviceSn)) {
            req.params("device_sn", deviceSn);
        }
        if (!TextUtils.isEmpty(userId)) {
            req.params("user_id", userId);
        }
        req.params("entity_name", entityName);

        req.params("attributes", JsonUtils.toJson(recordModel));
        return req;
    }

    /**
     * Creates one record and reports its "id" from the JSON response. Unparseable bodies and
     * network errors both report null. Network errors are also logged through countError.
     */
    public static void addRecord(final Context context, String tag, String deviceSn, String userId,
                                 String entityName, RecordModel recordModel, final ValueCallback2<String> callback) {
        final PostRequest<String> req = getAddRecordReq(context, tag, deviceSn, userId, entityName, recordModel);
        req.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // When PayHelper.isFinishing reports true for this context, the callback is
                // skipped entirely, so callers must not rely on it always firing.
                if (PayHelper.isFinishing(context)) {
                    return;
                }
                if (callback != null) {
                    try {
                        JSONObject object = new JSONObject(response.body());
                        String record_id = object.getString("id");
                        callback.onCallBack(record_id);
                    } catch (Exception e) {
                        callback.onCallBack(null);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                if (PayHelper.isFinishing(context)) {
                    return;
                }
                if (callback != null) {
                    callback.onCallBack(null);
                }
                countError(context, req, response);
            }
        });
    }

    /**
     * Same signing and identity rules as getAddRecordReq, but the body carries the whole list as
     * one JSON string under "records".
     */
    public static <T> PostRequest<T> getAddRecordsReq(Context context, String tag, String deviceSn, String userId,
                                                      List<UpLoadRecordModel> recordModel) {
        PostRequest<T> req = OkGo.post(genUrl("/order_app/records/upload"));

        req.tag(tag);
        String methodStr = req.getMethod().toString();
        req.headers(genDefaultHeads(getAppHost(), methodStr, "/order_app/records/upload"));
        req.headers(genOtherHeaders(context));

        if (!TextUtils.isEmpty(deviceSn)) {
            req.params("device_sn", deviceSn);
        }
        if (!TextUtils.isEmpty(userId)) {
            req.params("user_id", userId);
        }

        req.params("records", JsonUtils.toJson(recordModel));
        return req;
    }

    /**
     * Batch upload of records. The callback receives the response's "jobs" value as a string, or
     * null on a parse or network failure.
     */
    public static void addRecords(final Context context, String tag, String deviceSn, String userId,
                                  List<UpLoadRecordModel> recordModels, final ValueCallback2<String> callback) {
        final PostRequest<String> req = getAddRecordsReq(context, tag, deviceSn, userId, recordModels);
        req.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (PayHelper.isFinishing(context)) {
                    return;
                }
                if (callback != null) {
                    try {
                        JSONObject object = new JSONObject(response.body());
                        String record_id = object.getString("jobs");
                        callback.onCallBack(record_id);
                    } catch (Exception e) {
                        callback.onCallBack(null);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                if (PayHelper.isFinishing(context)) {
                    return;
                }
                if (callback != null) {
                    callback.onCallBack(null);
                }
                countError(context, req, response);
            }
        });
    }

    /**
     * Batch upload of orders. The list goes as a single JSON string in the "orders" field, and no
     * device or user identity is attached beyond the common headers.
     */
    public static <T> PostRequest<T> getUpOrdersReq(Context context, String tag, List<UploadOrderModel> orders) {
        PostRequest<T> req = OkGo.post(genUrl("/order_app/orders/upload"));

        req.tag(tag);
        String methodStr = req.getMethod().toString();
        req.headers(genDefaultHeads(getAppHost(), methodStr, "/order_app/orders/upload"));
        req.headers(genOtherHeaders(context));

        req.params("orders", JsonUtils.toJson(orders));
        return req;
    }

    /**
     * Reports the "jobs" value of the upload response, or null on failure. Only the network-error
     * path calls countError.
     */
    public static void reqUpOrders(Context context, String tag, List<UploadOrderModel> orders, final ValueCallback2<String> callback) {
        PostRequest<String> req = getUpOrdersReq(context, tag, orders);
        req.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (PayHelper.isFinishing(context)) {
                    return;
                }
                if (callback != null) {
                    try {
                        JSONObject object = new JSONObject(response.body());
                        String job_id = object.getString("jobs");
                        callback.onCallBack(job_id);
                    } catch (Exception e) {
                        callback.onCallBack(null);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                if (PayHelper.isFinishing(context)) {
                    return;
                }
                if (callback != null) {
                    callback.onCallBack(null);
                }
                countError(context, req, response);
            }
        });
    }

    /**
     * Paged record query. Device serial, user id and module are optional filters that are skipped
     * when empty, while entity_name, page and per_page are always sent. The signature covers only
     * the bare path, not these query parameters.
     */
    public static <T> GetRequest<T> getRecordsReq(Context context, String tag, String deviceSn, String userId, String
            module, String entityName,
                                                  int page, int perPage) {
        GetRequest<T> req = OkGo.get(genUrl("/order_app/records"));

        req.tag(tag);
        String methodStr = req.getMethod().toString();
        req.headers(genDefaultHeads(getAppHost(), methodStr, "/order_app/records"));
        req.headers(genOtherHeaders(context));

        if (!TextUtils.isEmpty(deviceSn)) {
            req.params("device_sn", deviceSn);
        }
        if (!TextUtils.isEmpty(userId)) {
            req.params("user_id", userId);
        }
        if (!TextUtils.isEmpty(module)) {
            req.params("module", module);
        }
        req.params("entity_name", entityName);

        req.params("page", page);
        req.params("per_page", perPage);
        return req;
    }

    /**
     * Runs the record query through RecordCallback. On error the callback gets the error
     * response's body rather than a fixed null, so callers must handle both outcomes.
     */
    public static void reqRecords(Context context, String tag, String deviceSn, String userId, String module, String
            entityName, int page, int perPage,
                                  final ValueCallback2<ResultModel<RecordModel>> callback) {
        GetRequest<ResultModel<RecordModel>> req = getRecordsReq(context, tag, deviceSn, userId, module, entityName,
                page, perPage);
        req.execute(new RecordCallback() {
            @Override
            public void onSuccess(Response<ResultModel<RecordModel>> response) {
                if (PayHelper.isFinishing(context)) {
                    return;
                }
                if (callback != null) {
                    callback.onCallBack(response.body());
                }
            }

            @Override
            public void onError(Response<ResultModel<RecordModel>> response) {
                if (PayHelper.isFinishing(context)) {
                    return;
                }
                if (callback != null) {
                    callback.onCallBack(response.body());
                }
                countError(context, req, response);
            }
        });
    }

    /**
     * The record id is appended to the path both in the URL and in the signed path. The two must
     * stay built from the same string or the signature will not match.
     */
    public static <T> DeleteRequest<T> getDelReordReq(Context context, String tag, String record_id,
                                                      String deviceSn, String userId) {
        String urlPre = "/order_app/records/";
        DeleteRequest<T> req = OkGo.delete(genUrl(urlPre + record_id));

        req.tag(tag);
        String methodStr = req.getMethod().toString();
        req.headers(genDefaultHeads(getAppHost(), methodStr, urlPre + record_id));
        req.headers(genOtherHeaders(context));

        if (!TextUtils.isEmpty(deviceSn)) {
            req.params("device_sn", deviceSn);
        }
        if (!TextUtils.isEmpty(userId)) {
            req.params("user_id", userId);
        }
        return req;
    }

    /**
     * Reports the "deleted" integer from the response. -1 means the body could not be parsed or
     * the request failed, which keeps it apart from any count the server returns.
     */
    public static void delRecord(final Context context, String tag, String recordId, String deviceSn, String
            userId, final ValueCallback2<Integer>
                                         callback) {
        final DeleteRequest<String> req = getDelReordReq(context, tag, recordId, deviceSn, userId);
        req.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (PayHelper.isFinishing(context)) {
                    return;
                }
                if (callback != null) {
                    try {
                        JSONObject object = new JSONObject(response.body());
                        int deleted = object.getInt("deleted");
                        callback.onCallBack(deleted);
                    } catch (Exception e) {
                        callback.onCallBack(-1);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                if (PayHelper.isFinishing(context)) {
                    return;
                }
                if (callback != null) {
                    callback.onCallBack(-1);
                }
                countError(context, req, response);
            }
        });
    }

    /**
     * Coupon query. user_id and app_id are always sent, the three filters only when non-empty.
     * Results are ordered by expired_at ascending, so the coupon that expires first comes first.
     */
    public static <T> GetRequest<T> getCouponReq(Context context, String tag, String userId, String app_id, String
            prizerule, String extend1, String extend2) {
        GetRequest<T> req = OkGo.get(genUrl("/order_app/coupons"));

        req.tag(tag);
        String methodStr = req.getMethod().toString();
        req.headers(genDefaultHeads(getAppHost(), methodStr, "/order_app/coupons"));
        req.headers(genOtherHeaders(context));

        req.params("user_id", userId);
        req.params("app_id", app_id);
        if (!TextUtils.isEmpty(prizerule)) {
            req.params("prizerule", prizerule);
        }
        if (!TextUtils.isEmpty(extend1)) {
            req.params("extend1", extend1);
        }
        if (!TextUtils.isEmpty(extend2)) {
            req.params("extend2", extend2);
        }

        req.params("order_by", "expired_at");
        req.params("sort", "asc");
        return req;
    }

    /**
     * The TypeToken passes the full List<CouponModel> type to JsonCallback, because the generic
     * element type would otherwise be lost to erasure. Errors report null, and this method does
     * not call countError.
     */
    public static void reqCoupon(Context context, String tag, String userId, String appId, String prizeRule,
                                 String extend1, String extend2, final ValueCallback2<List<CouponModel>> callback) {
        Type type = new TypeToken<List<CouponModel>>() {
        }.getType();
        final GetRequest<List<CouponModel>> req = getCouponReq(context, tag, userId, appId, prizeRule, extend1,
                extend2);
        req.execute(new JsonCallback<List<CouponModel>>(type) {
            @Override
            public void onSuccess(Response<List<CouponModel>> response) {
                if (PayHelper.isFinishing(context)) {
                    return;
                }
                if (callback != null) {
                    callback.onCallBack(response.body());
                }
            }

            @Override
            public void onError(Response<List<CouponModel>> response) {
                if (PayHelper.isFinishing(context)) {
                    return;
                }
                if (callback != null) {
                    callback.onCallBack(null);
                }
            }
        });
    }

    /**
     * The app id becomes a path segment between /order_app/apps/ and /modules in both the URL and
     * the signed path.
     */
    public static <T> GetRequest<T> getAppModulesReq(Context context, String tag, String appId) {
        String urlPre = "/order_app/apps/";
        String urlEnd = "/modules";
        GetRequest<T> req = OkGo.get(genUrl(urlPre + appId + urlEnd));

        req.tag(tag);
        String methodStr = req.getMethod().toString();
        req.headers(genDefaultHeads(getAppHost(), methodStr, urlPre + appId + urlEnd));
        req.headers(genOtherHeaders(context));

        return req;
    }

    /**
     * Reports the parsed module list, or the error response's body on failure. This call does not
     * log through countError.
     */
    public static void reqAppModules(Context context, String tag, String appId,
                                     final ValueCallback2<ResultModel<PayModuleModel>> callback) {
        final GetRequest<ResultModel<PayModuleModel>> req = getAppModulesReq(context, tag, appId);
        req.execute(new JsonCallback<ResultModel<PayModuleModel>>() {
            @Override
            public void onSuccess(Response<ResultModel<PayModuleModel>> response) {
                if (PayHelper.isFinishing(context)) {
                    return;
                }
                if (callback != null) {
                    callback.onCallBack(response.body());
                }
            }

            @Override
            public void onError(Response<ResultModel<PayModuleModel>> response) {
                if (PayHelper.isFinishing(context)) {
                    return;
                }
                if (callback != null) {
                    callback.onCallBack(response.body());
                }
            }
        });
    }

    /**
     * Payment-channel list for an app. The path is built the same way as the modules path, with
     * /channels as the suffix.
     */
    public static <T> GetRequest<T> getPayListReq(Context context, String tag, String appId) {
        String urlPre = "/order_app/apps/";
        String urlEnd = "/channels";
        GetRequest<T> req = OkGo.get(genUrl(urlPre + appId + urlEnd));

        req.tag(tag);
        String methodStr = req.getMethod().toString();
        req.headers(genDefaultHeads(getAppHost(), methodStr, urlPre + appId + urlEnd));
        req.headers(genOtherHeaders(context));

        return req;
    }


    /**
     * Reports the parsed channel list. On error it passes the error body through and records the
     * failure with countError.
     */
    public static void reqPayList(Context context, String tag, String appId,
                                  final ValueCallback2<ResultModel<PayChannelModel>> callback) {
        GetRequest<ResultModel<PayChannelModel>> req = getPayListReq(context, tag, appId);
        req.execute(new JsonCallback<ResultModel<PayChannelModel>>() {
            @Override
            public void onSuccess(Response<ResultModel<PayChannelModel>> response) {
                if (PayHelper.isFinishing(context)) {
                    return;
                }
                if (callback != null) {
                    callback.onCallBack(response.body());
                }
            }

            @Override
            public void onError(Response<ResultModel<PayChannelModel>> response) {
                if (PayHelper.isFinishing(context)) {
                    return;
                }
                if (callback != null) {
                    callback.onCallBack(response.body());
                }
                countError(context, req, response);
            }
        });
    }

    /**
     * Asks how many records are not yet bound to an account for one installation id, sent as the
     * installation_id query parameter.
     */
    public static <T> GetRequest<T> getNotSyncCountReq(Context context, String tag, String installation_id) {
        GetRequest<T> req = OkGo.get(genUrl("/order_app/unbind/records/count"));

        req.tag(tag);
        String methodStr = req.getMethod().toString();
        req.headers(genDefaultHeads(getAppHost(), methodStr, "/order_app/unbind/records/count"));
        req.headers(genOtherHeaders(context));

        req.params("installation_id", installation_id);
        return req;
    }

    /**
     * Passes a null installation id so the overload below looks up the cached id or registers a
     * new one.
     */
    public static void reqNotSyncCount(Context context, String tag, ValueCallback2<Integer> callback) {
        reqNotSyncCount(context, tag, null, callback);
    }

    /**
     * Resolves an installation id and then queries the count. A non-empty argument is used as is.
     * Otherwise the cached id is used when its saved version equals the current version name. For
     * example, saved "2.0" with current "2.0" reuses the id, while saved "2.0" with current "2.1"
     * registers again through reqInstallApp.
     */
    public static void reqNotSyncCount(Context context, String tag, String installation_id, final ValueCallback2<Integer>
            callback) {
        if (TextUtils.isEmpty(installation_id)) {
            String oldId = (String) SharedPrefsMigrator.get(context, TALVAVAN_PAY_VERSION_ID, "");
            String versionName = AppUtils.getVersionName(context);
            String id;
            if (oldId.equals(versionName)) {
                id = (String) SharedPrefsMigrator.get(context, TALVAVAN_PAY_INSTALLED_ID, "");
            } else {
                id = null;
            }
            if (!TextUtils.isEmpty(id)) {
                realReqNotSyncCount(context, tag, id, callback);
            } else {
                // The callback is invoked here without a null check, so callers must pass a
                // non-null callback when no installation id is cached. An empty registration
                // result is reported as -1.
                reqInstallApp(context, tag, new ValueCallback2<String>() {
                    @Override
                    public void onCallBack(String value) {
                        if (TextUtils.isEmpty(value)) {
                            callback.onCallBack(-1);
                        } else {
                            realReqNotSyncCount(context, tag, value, callback);
                        }
                    }
                });
            }
        } else {
            realReqNotSyncCount(context, tag, installation_id, callback);
        }
    }

    /**
     * Sends the count query and reports the "count" integer. -1 covers both an unparseable body
     * and a failed request.
     */
    public static void realReqNotSyncCount(Context context, String tag, String installation_id, final
    ValueCallback2<Integer> callback) {
        GetRequest<String> req = getNotSyncCountReq(context, tag, installation_id);
        req.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (PayHelper.isFinishing(context)) {
                    return;
                }
                if (callback != null) {
                    String body = response.body();
                    try {
                        JSONObject object = new JSONObject(body);
                        int count = object.getInt("count");
                        callback.onCallBack(count);
                    } catch (JSONException e) {
                        callback.onCallBack(-1);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                if (PayHelper.isFinishing(context)) {
                    return;
                }
                if (callback != null) {
                    callback.onCallBack(-1);
                }
            }
        });
    }

    /**
     * Registration request for this installation. It describes the device with the OS release,
     * brand, model and manufacturer, a device serial from DeviceUtils.getUUID, the locale country
     * and language such as "US" and "en", and the default time-zone ID.
     */
    public static <T> PostRequest<T> getInstallAppReq(Context context, String tag) {
        PostRequest<T> req = OkGo.post(genUrl("/order_app/installations"));

        req.tag(tag);
        String methodStr = req.getMethod().toString();
        req.headers(genDefaultHeads(getAppHost(), methodStr, "/order_app/installations"));
        req.headers(genOtherHeaders(context));

        req.params("system", "Android");
        req.params("system_version", Build.VERSION.RELEASE);
        req.params("device_brand", Build.BRAND);
        req.params("device_model", Build.MODEL);
        final String uuid = DeviceUtils.getUUID(context);
        req.params("device_sn", uuid);
        req.params("device_name", Build.MANUFACTURER);
        Locale locale = context.getResources().getConfiguration().locale;
        String country = locale.getCountry();
        req.params("region", country);

        String language = locale.getLanguage();
        req.params("language", language);

        req.params("timezone", TimeZone.getDefault().getID());
        return req;
    }

    /**
     * Registers the installation and reports the returned "id". It reports null when the body
     * lacks an id, cannot be parsed, or the request fails.
     */
    public static void reqInstallApp(Context context, String tag, final ValueCallback2<String> callback) {
        final PostRequest<String> req = getInstallAppReq(context, tag);
        req.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (PayHelper.isFinishing(context)) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(response.body());
                    String id = object.getString("id");
                    // The id and the current version name are saved together. This is what lets
                    // the version check in reqNotSyncCount, reqBindAccount, reqAddOrder and
                    // reqInstallAppSync reuse the id until the version name changes.
                    SharedPrefsMigrator.put(context, TALVAVAN_PAY_INSTALLED_ID, id);
                    SharedPrefsMigrator.put(context, TALVAVAN_PAY_VERSION_ID, AppUtils.getVersionName(context));
                    // The return after a successful callback keeps the null report further down
                    // from firing a second time.
                    if (callback != null) {
                        callback.onCallBack(id);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.onCallBack(null);
                }
            }

            @Override
            public void onError(Response<String> response) {
                if (PayHelper.isFinishing(context)) {
                    return;
                }
                if (callback != null) {
                    callback.onCallBack(null);
                }
            }
        });
    }

    /**
     * Blocking form of the installation lookup. It returns the cached id when the saved version
     * matches, and otherwise performs the POST on the calling thread. Android rejects network
     * calls on the main thread, so this must run on a background thread.
     */
    public static String reqInstallAppSync(Context context, String tag) {
        String oldId = (String) SharedPrefsMigrator.get(context, TALVAVAN_PAY_VERSION_ID, "");
        String versionName = AppUtils.getVersionName(context);
        String id;
        if (oldId.equals(versionName)) {
            id = (String) SharedPrefsMigrator.get(context, TALVAVAN_PAY_INSTALLED_ID, "");
        } else {
            id = null;
        }
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        PostRequest<String> req = getInstallAppReq(context, tag);
        // No callback is attached to this request, so a StringConvert is set before adapt(). That
        // lets execute() return the body as a String.
        req.converter(new StringConvert());
        Call<String> call = req.adapt();
        try {
            Response<String> result = call.execute();
            JSONObject object = new JSONObject(result.body());
            String id2 = object.getString("id");
            // Only a non-empty id is saved. Any exception, including a null body or a missing
            // "id", falls through and returns null.
            if (!TextUtils.isEmpty(id2)) {
                SharedPrefsMigrator.put(context, TALVAVAN_PAY_INSTALLED_ID, id2);
                SharedPrefsMigrator.put(context, TALVAVAN_PAY_VERSION_ID, AppUtils.getVersionName(context));
                return id2;
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Product list for the given id under /order_app/modules/, with the id placed as a path
     * segment.
     */
    public static <T> GetRequest<T> getModulesPointsReq(Context context, String tag, String app_id) {
        String urlPre = "/order_app/modules/";
        String urlEnd = "/products";
        GetRequest<T> req = OkGo.get(genUrl(urlPre + app_id + urlEnd));

        req.tag(tag);
        String methodStr = req.getMethod().toString();
        req.headers(genDefaultHeads(getAppHost(), methodStr, urlPre + app_id + urlEnd));
        req.headers(genOtherHeaders(context));

        return req;
    }

    /**
     * Reports the parsed product list, or the error body on failure, and does not call countError.
     */
    public static void reqModulesPoints(Context context, String tag, String app_id,
                                        final ValueCallback2<ResultModel<PayPointModel>> callback) {
        GetRequest<ResultModel<PayPointModel>> req = getModulesPointsReq(context, tag, app_id);
        req.execute(new JsonCallback<ResultModel<PayPointModel>>() {
            @Override
            public void onSuccess(Response<ResultModel<PayPointModel>> response) {
                if (PayHelper.isFinishing(context)) {
                    return;
                }
                if (callback != null) {
                    callback.onCallBack(response.body());
                }
            }

            @Override
            public void onError(Response<ResultModel<PayPointModel>> response) {
                if (PayHelper.isFinishing(context)) {
                    return;
                }
                if (callback != null) {
                    callback.onCallBack(response.body());
                }
            }
        });
    }

    /**
     * Links an installation id to a user id. Both are sent even when empty.
     */
    public static <T> PostRequest<T> getBindAccountReq(Context context, String tag, String installation_id, String
            userId) {
        PostRequest<T> req = OkGo.post(genUrl("/order_app/bind/account"));

        req.tag(tag);
        String methodStr = req.getMethod().toString();
        req.headers(genDefaultHeads(getAppHost(), methodStr, "/order_app/bind/account"));
        req.headers(genOtherHeaders(context));

        req.params("installation_id", installation_id);
        req.params("user_id", userId);

        return req;
    }

    /**
     * Delegates with a null installation id so the cached-or-register lookup in the next overload
     * supplies one.
     */
    public static void reqBindAccount(Context context, String tag, String userId, ValueCallback2<Boolean> callback) {
        reqBindAccount(context, tag, null, userId, callback);
    }

    /**
     * Resolves the installation id the same way reqNotSyncCount does before binding. When
     * registration yields nothing, the callback gets false, and it is called without a null check
     * on that path.
     */
    public static void reqBindAccount(Context context, String tag, String installation_id, final String userId,
                                      final ValueCallback2<Boolean> callback) {
        if (TextUtils.isEmpty(installation_id)) {
            String oldId = (String) SharedPrefsMigrator.get(context, TALVAVAN_PAY_VERSION_ID, "");
            String versionName = AppUtils.getVersionName(context);
            String id;
            if (oldId.equals(versionName)) {
                id = (String) SharedPrefsMigrator.get(context, TALVAVAN_PAY_INSTALLED_ID, "");
            } else {
                id = null;
            }
            if (!TextUtils.isEmpty(id)) {
                realReqBindAccount(context, tag, id, userId, callback);
            } else {
                reqInstallApp(context, tag, new ValueCallback2<String>() {
                    @Override
                    public void onCallBack(String value) {
                        if (TextUtils.isEmpty(value)) {
                            callback.onCallBack(false);
                        } else {
                            realReqBindAccount(context, tag, value, userId, callback);
                        }
                    }
                });

            }
        } else {
            realReqBindAccount(context, tag, installation_id, userId, callback);
        }
    }

    /**
     * Reports true only when the status code falls in 200–299. For example, 204 gives true and 304
     * gives false. Errors give false and are not logged through countError.
     */
    public static void realReqBindAccount(Context context, String tag, String installation_id, String userId,
                                          final ValueCallback2<Boolean> callback) {
        PostRequest<String> req = getBindAccountReq(context, tag, installation_id, userId);
        req.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (PayHelper.isFinishing(context)) {
                    return;
                }
                int code = response.code();
                if (code < 300 && code >= 200) {
                    if (callback != null) {
                        callback.onCallBack(true);
                    }
                } else {
                    if (callback != null) {
                        callback.onCallBack(false);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                if (PayHelper.isFinishing(context)) {
                    return;
                }
                if (callback != null) {
                    callback.onCallBack(false);
                }
            }
        });
    }


    /**
     * Fetches the goods list without caching and hands the raw response to the caller's
     * StringCallback.
     */
    public static void getPriceReq(Context context, String tag, StringCallback rc) {
        getPriceReq(context, tag, rc, false);
    }

    /**
     * When needCache is true, IF_NONE_CACHE_REQUEST serves a stored copy when one exists and
     * requests the network only otherwise. The cache lifetime is 1000 × 60 × 60 × 2 = 7,200,000
     * ms, which is two hours.
     */
    public static void getPriceReq(Context context, String tag, StringCallback rc, boolean needCache) {
        GetRequest<String> req = OkGo.get(genUrl("/order_app/goods"));

        req.tag(tag);
        String methodStr = req.getMethod().toString();
        req.headers(genDefaultHeads(getAppHost(), methodStr, "/order_app/goods"));
        req.headers(genOtherHeaders(context));
        if (needCache) {
            req.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST);
            req.cacheTime(1000 * 60 * 60 * 2);
        }
        req.execute(rc);
    }

    /**
     * Paged order query. The status and product-id arrays are each sent as one comma-joined
     * parameter. Null or empty arrays add nothing.
     */
    public static <T> GetRequest<T> getOrdersReq(Context context, String tag, String deviceSn, String userId, String
            module, String[] status, String[] productsIds, int page, int perPage) {
        GetRequest<T> req = OkGo.get(genUrl("/order_app/orders"));

        req.tag(tag);
        String methodStr = req.getMethod().toString();
        req.headers(genDefaultHeads(getAppHost(), methodStr, "/order_app/orders"));
        req.headers(genOtherHeaders(context));
        if (!TextUtils.isEmpty(deviceSn)) {
            req.params("device_sn", deviceSn);
        }
        if (!TextUtils.isEmpty(userId)) {
            req.params("user_id", userId);
        }
        if (!TextUtils.isEmpty(module)) {
            req.params("module", module);
        }
        if (status != null && status.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (String s : status) {
                sb.append(s).append(",");
            }
            // Removes the trailing comma left by the loop. For example, {"paid","closed"} builds
            // "paid,closed," and this trims it to "paid,closed". The length check above guarantees
            // there is a character to remove.
            sb.deleteCharAt(sb.length() - 1);
            req.params("status", sb.toString());
        }
        if (productsIds != null && productsIds.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (String s : productsIds) {
                sb.append(s).append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
            req.params("product_id", sb.toString());
        }

        req.params("page", page);
        req.params("per_page", perPage);

        return req;
    }

    /**
     * Reports the parsed order page, or the error body on failure, and records failures with
     * countError.
     */
    public static void reqOrders(Context context, String tag, String deviceSn, String userId, String module,
                                 String[] status, String[] productsIds, int page, int perPage,
                                 final ValueCallback2<ResultModel<PayOrderModel>> callback) {
        GetRequest<ResultModel<PayOrderModel>> req = getOrdersReq(context, tag, deviceSn, userId, module, status,
                productsIds, page, perPage);
        req.execute(new JsonCallback<ResultModel<PayOrderModel>>() {
            @Override
            public void onSuccess(Response<ResultModel<PayOrderModel>> response) {
                if (PayHelper.isFinishing(context)) {
                    return;
                }
                if (callback != null) {
                    callback.onCallBack(response.body());
                }
            }

            @Override
            public void onError(Response<ResultModel<PayOrderModel>> response) {
                if (PayHelper.isFinishing(context)) {
                    return;
                }
                if (callback != null) {
                    callback.onCallBack(response.body());
                }
                countError(context, req, response);
            }
        });
    }

    /**
     * Builds the order-creation POST from PayParams. params.getProductString() must parse to a
     * non-null product list, because the loop below reads it directly.
     */
    public static <T> PostRequest<T> getAddOrderReq(Context context, String tag, PayParams params) {
        PostRequest<T> req = OkGo.post(genUrl("/order_app/orders"));

        req.tag(tag);
        String methodStr = req.getMethod().toString();
        req.headers(genDefaultHeads(getAppHost(), methodStr, "/order_app/orders"));
        req.headers(genOtherHeaders(context));
        req.params("installation_id", params.getInstallationId());
        Type type = new TypeToken<List<PayParams.Products>>() {
        }.getType();
        List<PayParams.Products> productsList = JsonUtils.fromJson(params.getProductString(), type);
        JsonArray jsonArray = new JsonArray();
        // Each product is re-encoded with only its id and, when present, its parameters as a
        // string. Any other fields in the product string are not sent.
        for (PayParams.Products info : productsList) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("id", info.getId());
            if (info.getParameters() != null) {
                jsonObject.addProperty("parameters", info.getParameters().toString());
            }
            jsonArray.add(jsonObject);
        }
        req.params("products", jsonArray.toString());

        // A non-empty record id takes precedence. Entity name and attributes are sent only when no
        // record id is given, never both.
        if (!TextUtils.isEmpty(params.getRecordId())) {
            req.params("record_id", params.getRecordId());
        } else {
            req.params("entity_name", params.getEntityName());
            req.params("entity_attributes", JsonUtils.toJson(params.getEntityAttributes()));
        }
        req.params("module", params.getModule());
        if (!TextUtils.isEmpty(params.getUserId())) {
            req.params("user_id", params.getUserId());
        }
        // visitor_id is sent only for orders without a user id and only when the analytics manager
        // has a visitor id.
        if (TextUtils.isEmpty(params.getUserId()) && !TextUtils.isEmpty(AnalyticsIdManager.getInstance()
                .getVisitorId(context))) {
            req.params("visitor_id", AnalyticsIdManager.getInstance().getVisitorId(context));
        }
        // The product_id field carries AnalyticsIdManager's LTV id when one exists. It is separate
        // from the products array above.
        if (!TextUtils.isEmpty(AnalyticsIdManager.getInstance().getLtvId(context))) {
            req.params("product_id", AnalyticsIdManager.getInstance().getLtvId(context));
        }
        if (!TextUtils.isEmpty(AnalyticsIdManager.getInstance().getAttributeId(context))) {
            req.params("attribution_id", AnalyticsIdManager.getInstance().getAttributeId(context));
        }
        if (!TextUtils.isEmpty(params.getSubject())) {
            req.params("subject", params.getSubject());
        }
        if (!TextUtils.isEmpty(params.getDescription())) {
            req.params("description", params.getDescription());
        }
        // Any amount other than exactly 0.01 is sent as is. A value of 0.01 is sent only when
        // Logger.Debug is true and is otherwise left out.
        if (params.getCustomAmount() != null) {
            // 0.01 的测试金额只在调试模式下提交
            if (params.getCustomAmount() == 0.01f && Logger.Debug) {
                req.params("custom_amount", params.getCustomAmount().floatValue());
            } else if (params.getCustomAmount() != 0.01f) {
                req.params("custom_amount", params.getCustomAmount().floatValue());
            }
        }
        if (!TextUtils.isEmpty(params.getCouponId())) {
            req.params("coupon_id", params.getCouponId());
        }
        if (!TextUtils.isEmpty(params.getExtendInfo())) {
            req.params("extend_info", params.getExtendInfo());
        }
        req.params("channel", params.getChannel());
        if (!TextUtils.isEmpty(params.getLocation())) {
            req.params("location", params.getLocation());
        }
        // The price product id and price type are sent as a pair. If either one is empty, neither
        // is sent.
        if (!TextUtils.isEmpty(params.getPriceProductId()) && !TextUtils.isEmpty(params.getPriceType())) {
            req.params("price_product_id", params.getPriceProductId());
            req.params("price_type", params.getPriceType());
        }

        return req;
    }

    /**
     * Polls an order until it reports paid. Each unpaid or failed attempt schedules the next one
     * on handler after 1500 ms. When retryCount is above 2, the last body is reported instead.
     * Starting from 0, that allows attempts 0, 1, 2 and 3: four requests over about 4.5 seconds of
     * waits.
     */
    public static void reqOrderStatus(final Context context, final String tag, final Handler handler, final String
            orderId, final int retryCount, final
                                      ValueCallback2<PayOrderModel> call) {
        // An empty user id is passed, so getOrderInfoReq falls back to the visitor id when one
        // exists.
        GetRequest<PayOrderModel> req = getOrderInfoReq(context, tag, orderId, "");
        req.execute(new JsonCallback<PayOrderModel>() {
            @Override
            public void onSuccess(Response<PayOrderModel> response) {
                if (PayHelper.isFinishing(context)) {
                    return;
                }
                // Only a non-null body whose isPay() is true ends the polling early. An unpaid
                // body keeps polling until the retry limit.
                if (response.body() != null && response.body().isPay()) {
                    if (call != null) {
                        call.onCallBack(response.body());
                    }
                } else {
                    if (retryCount > 2) {
                        if (call != null) {
                            call.onCallBack(response.body());
                        }
                    } else {
                        // handler must be non-null. The retry increments retryCount and carries
                        // the same tag, order id and callback forward.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                reqOrderStatus(context, tag, handler, orderId, retryCount + 1, call);
                            }
                        }, 1500);
                    }
                }
            }

            @Override
            public void onError(Response<PayOrderModel> response) {
                if (PayHelper.isFinishing(context)) {
                    return;
                }
                if (retryCount > 2) {
                    if (call != null) {
                        call.onCallBack(response.body());
                    }
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            reqOrderStatus(context, tag, handler, orderId, retryCount + 1, call);
                        }
                    }, 1500);
                }
                // Runs on every failed attempt, including ones that are retried, so a single poll
                // can log up to four errors.
                countError(context, req, response);
            }
        });
    }

    /**
     * Sends the prepared order and reports the created PayOrderModel, or null on failure, which is
     * also logged with countError.
     */
    private static void sendOrder(final Context context, final String tag, PayParams params,
                                  final ValueCallback2<PayOrderModel> callback) {
        final PostRequest<PayOrderModel> req = getAddOrderReq(context, tag, params);
        req.execute(new JsonCallback<PayOrderModel>() {
            @Override
            public void onSuccess(Response<PayOrderModel> response) {
                if (PayHelper.isFinishing(context)) {
                    return;
                }
                if (callback != null) {
                    callback.onCallBack(response.body());
                }
            }

            @Override
            public void onError(Response<PayOrderModel> response) {
                if (PayHelper.isFinishing(context)) {
                    return;
                }
                if (callback != null) {
                    callback.onCallBack(null);
                }
                countError(context, req, response);
            }
        });
    }

    /**
     * Ensures params has an installation id before sending the order. A resolved id is written
     * back into params with setInstallationId, so later calls with the same params skip the
     * lookup.
     */
    public static void reqAddOrder(final Context context, final String tag, final PayParams params,
                                   final ValueCallback2<PayOrderModel> callback) {
        if (TextUtils.isEmpty(params.getInstallationId())) {
            String oldId = (String) SharedPrefsMigrator.get(context, TALVAVAN_PAY_VERSION_ID, "");
            String versionName = AppUtils.getVersionName(context);
            String id;
            if (oldId.equals(versionName)) {
                id = (String) SharedPrefsMigrator.get(context, TALVAVAN_PAY_INSTALLED_ID, "");
            } else {
                id = null;
            }
            if (!TextUtils.isEmpty(id)) {
                params.setInstallationId(id);
                sendOrder(context, tag, params, callback);
            } else {
                reqInstallApp(context, tag, new ValueCallback2<String>() {
                    @Override
                    public void onCallBack(String value) {
                        if (TextUtils.isEmpty(value)) {
                            // The callback is used without a null check here, so it must be
                            // non-null when no installation id is available yet.
                            callback.onCallBack(null);
                        } else {
                            params.setInstallationId(value);
                            sendOrder(context, tag, params, callback);
                        }
                    }
                });
            }
        } else {
            sendOrder(context, tag, params, callback);
        }
    }

    /**
     * Order detail by id. user_id is always sent, even when empty. visitor_id is added only when
     * the user id is empty. LTV and attribution ids are added whenever they exist.
     */
    public static <T> GetRequest<T> getOrderInfoReq(Context context, String tag, String orderId, String userId) {
        String url = "/order_app/orders/";
        GetRequest<T> req = OkGo.get(genUrl(url + orderId));

        req.tag(tag);
        String methodStr = req.getMethod().toString();
        req.headers(genDefaultHeads(getAppHost(), methodStr, url + orderId));
        req.headers(genOtherHeaders(context));
        req.params("user_id", userId);

        if (TextUtils.isEmpty(userId) && !TextUtils.isEmpty(AnalyticsIdManager.getInstance().getVisitorId(context))) {
            req.params("visitor_id", AnalyticsIdManager.getInstance().getVisitorId(context));
        }
        if (!TextUtils.isEmpty(AnalyticsIdManager.getInstance().getLtvId(context))) {
            req.params("product_id", AnalyticsIdManager.getInstance().getLtvId(context));
        }
        if (!TextUtils.isEmpty(AnalyticsIdManager.getInstance().getAttributeId(context))) {
            req.params("attribution_id", AnalyticsIdManager.getInstance().getAttributeId(context));
        }

        return req;
    }

    /**
     * Reports the order body, or the error body on failure, and records failures through
     * countError.
     */
    public static void reqOrderInfo(final Context context, final String tag, final String orderId, String userId,
                                    final ValueCallback2<PayOrderModel> callback) {
        final GetRequest<PayOrderModel> req = getOrderInfoReq(context, tag, orderId, userId);
        req.execute(new JsonCallback<PayOrderModel>() {
            @Override
            public void onSuccess(Response<PayOrderModel> response) {
                if (PayHelper.isFinishing(context)) {
                    return;
                }
                if (callback != null) {
                    callback.onCallBack(response.body());
                }
            }

            @Override
            public void onError(Response<PayOrderModel> response) {
                if (PayHelper.isFinishing(context)) {
                    return;
                }
                if (callback != null) {
                    callback.onCallBack(response.body());
                }
                countError(context, req, response);
            }
        });
    }

    /**
     * Requests several products at once. The point ids go as a JSON array string in the "id" query
     * parameter; for example, points p1 and p2 give ["p1","p2"]. Null or empty input sends no id
     * filter.
     */
    public static <T> GetRequest<T> getPointsReq(Context context, String tag, MultiPoints multiPoints) {
        GetRequest<T> req = OkGo.get(genUrl("/order_app/products"));

        req.tag(tag);
        String methodStr = req.getMethod().toString();
        req.headers(genDefaultHeads(getAppHost(), methodStr, "/order_app/products"));
        req.headers(genOtherHeaders(context));

        if (multiPoints != null && multiPoints.getPoints() != null && !multiPoints.getPoints().isEmpty()) {
            JSONArray array = new JSONArray();
            for (String point : multiPoints.getPoints()) {
                array.put(point);
            }
            req.params("id", array.toString());
        }

        return req;
    }

    /**
     * Passes the explicit TypeToken type so JsonCallback can parse the generic
     * ResultModel<PayPointModel>.
     */
    public static void reqPoints(Context context, String tag, MultiPoints multiPoints, final ValueCallback2<ResultModel<PayPointModel>> callback) {
        GetRequest<ResultModel<PayPointModel>> req = getPointsReq(context, tag, multiPoints);
        Type type = new TypeToken<ResultModel<PayPointModel>>() {
        }.getType();
        req.execute(new JsonCallback<ResultModel<PayPointModel>>(type) {
            @Override
            public void onSuccess(Response<ResultModel<PayPointModel>> response) {
                if (PayHelper.isFinishing(context)) {
                    return;
                }
                if (callback != null) {
                    callback.onCallBack(response.body());
                }
            }

            @Override
            public void onError(Response<ResultModel<PayPointModel>> response) {
                if (PayHelper.isFinishing(context)) {
                    return;
                }
                if (callback != null) {
                    callback.onCallBack(response.body());
                }
                countError(context, req, response);
            }
        });
    }

    /**
     * The price parameters are added before the headers. Order does not matter here because the
     * signature covers only the path, not the query string.
     */
    public static <T> GetRequest<T> getPointReq(Context context, String tag, String point_id, String
            price_product_id, String price_type) {
        String urlPre = "/order_app/products/";
        GetRequest<T> req = OkGo.get(genUrl(urlPre + point_id));

        if (!TextUtils.isEmpty(price_product_id) && !TextUtils.isEmpty(price_type)) {
            req.params("price_product_id", price_product_id);
            req.params("price_type", price_type);
        }

        req.tag(tag);
        String methodStr = req.getMethod().toString();
        req.headers(genDefaultHeads(getAppHost(), methodStr, urlPre + point_id));
        req.headers(genOtherHeaders(context));


        return req;
    }

    /**
     * Joins the product ids with "-" into a single path segment. For example, products p1 and p2
     * request /order_app/products/p1-p2. An empty product list leaves the segment empty.
     */
    public static void reqPoint(Context context, String tag, PayParams payParams,
                                final ValueCallback2<PayPointModel> callback) {
        Type type = new TypeToken<List<PayParams.Products>>() {
        }.getType();
        List<PayParams.Products> productsList = JsonUtils.fromJson(payParams.getProductString(), type);
        StringBuilder productString = new StringBuilder();
        for (int i = 0; i < productsList.size(); i++) {
            PayParams.Products product = productsList.get(i);
            if (i != 0) {
                productString.append("-");
            }
            productString.append(product.getId());
        }

        GetRequest<PayPointModel> req =
                getPointReq(context, tag, productString.toString(), payParams.getPriceProductId(), payParams
                        .getPriceType());
        req.execute(new JsonCallback<PayPointModel>() {
            @Override
            public void onSuccess(Response<PayPointModel> response) {
                if (PayHelper.isFinishing(context)) {
                    return;
                }
                if (callback != null) {
                    callback.onCallBack(response.body());
                }
            }

            @Override
            public void onError(Response<PayPointModel> response) {
                if (PayHelper.isFinishing(context)) {
                    return;
                }
                if (callback != null) {
                    callback.onCallBack(response.body());
                }
                countError(context, req, response);
            }
        });
    }

    /**
     * Adjust-price request signed with the online host. The URL itself still comes from
     * ServerConfig through genUrl.
     */
    public static <T> GetRequest<T> getChangePriceReq(Context context, String tag, String order_id, String
            coupon_code) {
        String urlHost = getOnlineHost();
        GetRequest<T> req = OkGo.get(genUrl("/api/v1/orders/adjustprice", urlHost));

        req.tag(tag);
        String methodStr = req.getMethod().toString();
        req.headers(genDefaultHeads(urlHost, methodStr, "/api/v1/orders/adjustprice"));
        req.headers(genOtherHeaders(context));
        req.params("order_id", order_id);
        req.params("coupon_code", coupon_code);

        return req;
    }

    /**
     * Passes the raw response body, or null on failure, to a callback that must be non-null
     * because it is called without a check.
     */
    public static void reqChangePrice(final Context context, String tag, final String order_id,
                                      String coupon_code,
                                      final ValueCallback2<String> callback) {

        final GetRequest<String> req = getChangePriceReq(context, tag, order_id, coupon_code);
        req.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (PayHelper.isFinishing(context)) {
                    return;
                }
                callback.onCallBack(response.body());
            }

            @Override
            public void onError(Response<String> response) {
                if (PayHelper.isFinishing(context)) {
                    return;
                }
                callback.onCallBack(null);
                countError(context, req, response);
            }
        });
    }

    /**
     * Charge-info request signed with the pay host. Along with the order, channel and module it
     * sends a fixed app_id value.
     */
    public static <T> GetRequest<T> getChargeInfoReq(Context context, String tag, String order_id, String
            channel_id, String module) {
        String urlHost = getPayHost();
        GetRequest<T> req = OkGo.get(genUrl("/api/v1/charge", urlHost));

        req.tag(tag);
        String methodStr = req.getMethod().toString();
        req.headers(genDefaultHeads(urlHost, methodStr, "/api/v1/charge"));
        req.headers(genOtherHeaders(context));
        req.params("order_id", order_id);
        req.params("channel_id", channel_id);
        req.params("app_id", "30");
        req.params("module", module);

        return req;
    }

    /**
     * Reports the raw charge body, or null on failure. The callback must be non-null.
     */
    public static void reqChargeInfo(final Context context, String tag, String order_id, String channel_id, String
            module
            , final ValueCallback2<String> callback) {

        final GetRequest<String> req = getChargeInfoReq(context, tag, order_id, channel_id, module);
        req.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (PayHelper.isFinishing(context)) {
                    return;
                }
                callback.onCallBack(response.body());
            }

            @Override
            public void onError(Response<String> response) {
                if (PayHelper.isFinishing(context)) {
                    return;
                }
                callback.onCallBack(null);
                countError(context, req, response);
            }
        });
    }

    /**
     * Charge-result query. retryCount(2) lets OkGo repeat a failed request up to two more times
     * before reporting an error.
     */
    public static <T> GetRequest<T> getCheckOrderReq(Context context, String tag, String order_id) {
        String urlHost = getPayHost();
        GetRequest<T> req = OkGo.get(genUrl("/api/v1/charge_result", urlHost));

        req.tag(tag);
        String methodStr = req.getMethod().toString();
        req.headers(genDefaultHeads(urlHost, methodStr, "/api/v1/charge_result"));
        req.headers(genOtherHeaders(context));
        req.params("order_id", order_id);
        req.retryCount(2);

        return req;
    }

    /**
     * Reports the "paid" boolean. A parse failure and a request failure both report false, so
     * false does not tell unpaid apart from unknown.
     */
    public static void reqCheckOrder(final Context context, String tag, String order_id,
                                     final ValueCallback2<Boolean> callback) {

        final GetRequest<String> req = getCheckOrderReq(context, tag, order_id);
        req.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (PayHelper.isFinishing(context)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.body());

                    boolean paid = jsonObject.getBoolean("paid");

                    callback.onCallBack(paid);

                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onCallBack(false);
                }
            }

            @Override
            public void onError(Response<String> response) {
                if (PayHelper.isFinishing(context)) {
                    return;
                }
                callback.onCallBack(false);
                countError(context, req, response);
            }
        });
    }

    /**
     * Posts in-app purchase proof for verification, signed with the app host. No tag is set, and
     * the response goes directly to the caller's StringCallback.
     */
    public static void reqHmsVerifyOrder(Context context, String certificate, String
            channel_id, String order_id, String payment_id, String out_trade_sn, String iap, StringCallback callback) {
        String urlHost = getAppHost();
        PostRequest<String> req = OkGo.post(genUrl("/order_app/iap/huawei", urlHost));

        String methodStr = req.getMethod().toString();
        req.headers(genDefaultHeads(urlHost, methodStr, "/order_app/iap/huawei"));
        req.headers(genOtherHeaders(context));
        req.params("certificate", certificate);
        req.params("channel_id", channel_id);
        req.params("order_id", order_id);
        req.params("payment_id", payment_id);
        req.params("out_trade_sn", out_trade_sn);
        req.params("iap", iap);

        req.execute(callback);
    }

    /**
     * Verifies a one-time store purchase with type "normal". It adds the app's package name from
     * AppUtils.getPackageInfo, which must return non-null because its field is read directly.
     */
    public static void reqVerifyOrder(Context context, String certificate, String
            channel_id, String iap, String order_id, String payment_id, String out_trade_sn, StringCallback callback) {
        String urlHost = getAppHost();
        PostRequest<String> req = OkGo.post(genUrl("/order_oversea/iap/google", urlHost));

        String methodStr = req.getMethod().toString();
        req.headers(genDefaultHeads(urlHost, methodStr, "/order_oversea/iap/google"));
        req.headers(genOtherHeaders(context));
        req.params("type", "normal");
        req.params("certificate", certificate);
        req.params("channel_id", channel_id);
        req.params("iap", iap);
        req.params("order_id", order_id);
        req.params("payment_id", payment_id);
        req.params("out_trade_sn", out_trade_sn);

        PackageInfo info = AppUtils.getPackageInfo(context);
        req.params("package_name", info.packageName);

        req.execute(callback);
    }


    /**
     * Verifies a subscription purchase by its purchase token and subscription id, also sending
     * this app's package name.
     */
    public static void reqVerifyGoogleSubOrder(Context context, String purchase_token, String
            channel_id, String subscription_id, String order_id, String payment_id, String out_trade_sn,
                                               StringCallback
                                                       callback) {
        String urlHost = getAppHost();
        PostRequest<String> req = OkGo.post(genUrl("/order_oversea/iap/google/subscribe", urlHost));

        String methodStr = req.getMethod().toString();
        req.headers(genDefaultHeads(urlHost, methodStr, "/order_oversea/iap/google/subscribe"));
        req.headers(genOtherHeaders(context));
        req.params("purchase_token", purchase_token);
        req.params("channel_id", channel_id);
        req.params("subscription_id", subscription_id);
        req.params("order_id", order_id);
        req.params("payment_id", payment_id);
        req.params("out_trade_sn", out_trade_sn);
        PackageInfo info = AppUtils.getPackageInfo(context);
        req.params("package_name", info.packageName);

        req.execute(callback);
    }

    /**
     * Posts a charge request for the given type, order and channel, and hands the raw response to
     * the caller.
     */
    public static void reqOtherCharge(Context context, String type, String channel_id, String order_id,
                                      StringCallback rc) {
        String urlHost = getAppHost();
        PostRequest<String> req = OkGo.post(genUrl("/order_app/iap/charge", urlHost));

        String methodStr = req.getMethod().toString();
        req.headers(genDefaultHeads(urlHost, methodStr, "/order_app/iap/charge"));
        req.headers(genOtherHeaders(context));
        req.params("type", type);
        req.params("order_id", order_id);
        req.params("channel_id", channel_id);

        req.execute(rc);
    }

    /**
     * Service-link page query with its own cache key. With IF_NONE_CACHE_REQUEST, a stored copy is
     * used when present. The cache time is 1000 ms, one second, and how the cache is handled
     * beyond that is set by RequestCachePolicy.
     */
    public static <T> GetRequest<T> getFeedUrlReq(Context context, String tag) {
        GetRequest<T> req = OkGo.get(genUrl("/order_app/apppages"));

        req.tag(tag);
        String methodStr = req.getMethod().toString();
        req.headers(genDefaultHeads(getAppHost(), methodStr, "/order_app/apppages"));
        req.headers(genOtherHeaders(context));
        req.params("type", "service_link");

        req.cacheKey("talvavan_pay_introducer_img");
        req.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST);
        req.cacheTime(1000);
        req.cachePolicy(new RequestCachePolicy<>(req));
        return req;
    }

    /**
     * Reports the first list entry's "image" value. Cached and network responses both go through
     * parseImage, and a failed request reports null.
     */
    public static void reqFeedUrl(Context context, String tag, final ValueCallback2<String> callback) {
        final GetRequest<String> req = getFeedUrlReq(context, tag);
        req.execute(new StringCallback() {
            @Override
            public void onCacheSuccess(Response<String> response) {
                parseImage(response.body());
            }

            @Override
            public void onSuccess(Response<String> response) {
                parseImage(response.body());
            }

            @Override
            public void onError(Response<String> response) {
                if (PayHelper.isFinishing(context)) {
                    return;
                }
                if (callback != null) {
                    callback.onCallBack(null);
                }
            }

            // Extracts list[0].image from the JSON body. A missing list, an empty list, a missing
            // field or a bad body all leave imgUrl null, and the callback is still invoked with
            // it.
            private void parseImage(String body) {
                if (PayHelper.isFinishing(context)) {
                    return;
                }
                String imgUrl = null;
                try {
                    JSONObject object = new JSONObject(body);
                    JSONArray jsonArray = object.getJSONArray("list");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        JSONObject obj = jsonArray.getJSONObject(0);
                        imgUrl = obj.getString("image");
                    }
                } catch (Exception e) {
                }
                if (callback != null) {
                    callback.onCallBack(imgUrl);
                }
            }
        });
    }

    /**
     * Sends a statistics event whose message joins the request URL with the error text from OkGo's
     * ErrorUtil. Any exception while building or sending it is swallowed, so logging never
     * disrupts the caller's error path.
     */
    public static void countError(Context context, Request req, Response response) {
        try {
            String errStr = "接口：" + req.getUrl() +
                    "，错误信息：" + com.lzy.okgo.utils.ErrorUtil.getErrorInfo(response).getMsg();
            StatisticsHelper.onEvent(context, "V3_pay_error_msg", errStr);
        } catch (Exception e) {
        }
    }

    /**
     * Formats the current time as an HTTP-style GMT date: abbreviated day name, two-digit day,
     * abbreviated month, four-digit year, 24-hour time and a literal GMT. Locale.US keeps the day
     * and month names in English on any device language, which the signed Date header needs.
     */
    public static String getDateGMTString() {
        Date date = new Date();
        DateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(date);
    }
}
