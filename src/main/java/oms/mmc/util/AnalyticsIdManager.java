/*
 * Keeps three identifiers (LTV id, attribute id, visitor id) in shared preferences through
 * SharedPrefsMigrator, and fetches them from the order API with OkGo. requestLtvid stores the LTV
 * id. requestVisitor reads that stored id and sends it as product_id, so it does nothing until an
 * LTV request has succeeded. The getters return what the requests or setAttributeId wrote, or an
 * empty string when nothing is stored. The static getAttributeId only makes the network call and
 * hands the result to the caller's callback.
 */
package oms.mmc.util;

import android.content.Context;
import android.text.TextUtils;

import com.talvavan.pay.order.OrderApi;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import oms.mmc.model.AttributeIdBean;
import oms.mmc.span.StatisticsHelper;

import org.json.JSONObject;

public class AnalyticsIdManager {
    /**
     * Returns the single shared instance, which is built when the holder class is first loaded on
     * the first call.
     */
    public static AnalyticsIdManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final AnalyticsIdManager instance = new AnalyticsIdManager();
    }

    private AnalyticsIdManager() {
    }

    private static final String KEY_LTV_ID = "ltv_id_sp_key";
    private static final String KEY_ATTRIBUTE_ID = "attribute_id_sp_key";
    private static final String KEY_VISITOR_ID = "visitor_id_sp_key";

    /**
     * Overwrites any earlier attribute id under the same key; getAttributeId(Context) reads it
     * back.
     */
    public void setAttributeId(Context context, String attributeId) {
        SharedPrefsMigrator.put(context, KEY_ATTRIBUTE_ID, attributeId);
    }

    /**
     * Builds a signed GET for the attribute id with a fixed host string rather than
     * OrderApi.getAppHost(), and gives the response to the callback without storing it.
     * IF_NONE_CACHE_REQUEST serves a cached response when one exists, and cacheTime -1 keeps that
     * entry from expiring, so repeat calls can be answered from cache instead of the network.
     */
    public static void getAttributeId(String adjustId, String packageName, Callback<AttributeIdBean> callback) {
        String url = OrderApi.genUrl("/auth/guiyin/oversea/attribute_id");
        com.lzy.okgo.model.HttpHeaders defaultHeads = OrderApi.genDefaultHeads("api.fortune-app.example", HttpMethod.GET.toString(), "/auth/guiyin/oversea/attribute_id");
        com.lzy.okgo.request.GetRequest getRequest = OkGo.get(url)
                .headers(defaultHeads)
                .params("adjust_id", adjustId)
                .params("package", packageName)
                .cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
                .cacheTime(-1);
        getRequest.execute(callback);
    }

    public interface OnFinishCallback {
        void onFinish(String result);
    }

    public String getAttributeId(Context context) {
        // A null context yields an empty string, the same value returned when nothing was stored.
        if (context == null) return "";
        return (String) SharedPrefsMigrator.get(context, KEY_ATTRIBUTE_ID, "");
    }

    public String getLtvId(Context context) {
        if (context == null) return "";
        return (String) SharedPrefsMigrator.get(context, KEY_LTV_ID, "");
    }

    /**
     * Fetches the LTV product id, stores it under KEY_LTV_ID and reports it to the callback. The
     * callback is skipped when the id is empty or the response fails to parse.
     */
    public void requestLtvid(Context context, OnFinishCallback callback) {
        GetRequest request = OkGo.get(OrderApi.genUrl("/order_app/ltv/product"));
        String method = request.getMethod().toString();
        HttpHeaders defaultHeads = OrderApi.genDefaultHeads(OrderApi.getAppHost(), method, "/order_app/ltv/product");
        request.headers(defaultHeads);
        HttpHeaders otherHeads = OrderApi.genOtherHeaders(context);
        request.headers(otherHeads);
        // Cached responses live one hour: 1000 * 60 * 60 = 3,600,000 ms.
        request.cacheTime(1000 * 60 * 60);
        // Keying the cache on the extra headers' JSON keeps responses for different header sets
        // apart, so changed headers lead to a fresh request.
        request.cacheKey(OrderApi.genOtherHeaders(context).toJSONString());
        request.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST);
        request.execute(new StringCallback() {
            @Override
            public void onCacheSuccess(Response<String> response) {
                // Forwarding sends a cached response through the same parse-and-store path as a
                // network one.
                onSuccess(response);
            }

            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject data = new JSONObject(response.body());
                    // getString throws when "id" is missing; the catch then leaves the stored
                    // value and the callback untouched.
                    String ltvId = data.getString("id");
                    if (!TextUtils.isEmpty(ltvId)) {
                        SharedPrefsMigrator.put(context, KEY_LTV_ID, ltvId);
                        if (callback != null) {
                            callback.onFinish(ltvId);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void requestVisitor(Context context, OnFinishCallback callback) {
        // Without a stored LTV id there is no product_id to send, so the method returns without a
        // request and without calling the callback.
        if (TextUtils.isEmpty(getLtvId(context))) return;
        PostRequest request = OkGo.post(OrderApi.genUrl("/auth/user/visitor/report"));
        String method = request.getMethod().toString();
        HttpHeaders defaultHeads = OrderApi.genDefaultHeads(OrderApi.getAppHost(), method, "/auth/user/visitor/report");
        request.headers(defaultHeads);
        request.params("product_id", getLtvId(context));
        request.params("unique_id", DeviceIdUtils.getUniqueId(context));
        request.params("platform", "device");
        request.params("app_version", AppUtils.getVersionName(context));
        request.params("channel", StatisticsHelper.getUmengChannel(context));
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject data = new JSONObject(response.body());
                    // The "data" field is read as text and parsed again, so it may arrive as a
                    // nested object or as a JSON string; user_id is taken from inside it.
                    String userData = data.getString("data");
                    JSONObject jsonObject = new JSONObject(userData);
                    String visitorId = jsonObject.getString("user_id");
                    // There is no emptiness check here, unlike for the LTV id, so an empty user_id
                    // replaces any earlier visitor id.
                    SharedPrefsMigrator.put(context, KEY_VISITOR_ID, visitorId);

                    if (callback != null) {
                        callback.onFinish(visitorId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns the user_id saved by the last successful requestVisitor, or an empty string.
     */
    public String getVisitorId(Context context) {
        if (context == null) return "";
        return (String) SharedPrefsMigrator.get(context, KEY_VISITOR_ID, "");
    }
}
