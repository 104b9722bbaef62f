/*
 * Wraps OkGo HTTP calls for contacts, order lists, user sync and online parameters behind one
 * lazily created singleton. Asynchronous calls pass through the private do* helpers into execute2.
 * execute2 adds the login token header when a user is logged in, sets the tag that requestCancle
 * matches, turns off caching and hands the result to the caller's Callback. The order-list methods
 * instead run their requests synchronously and return the raw or parsed response, so they block
 * the calling thread and throw on failure. Many requests attach app_id, channel and platform,
 * either directly through addCommonParams or through setOnlineParam, which lets an online JSON
 * setting override them.
 */
package oms.mmc.app.eightcharacters.contact;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.utils.HttpUtils;

import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Response;

import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.app.eightcharacters.api.JieyiUrls;
import oms.mmc.app.eightcharacters.api.OrderUrls;
import oms.mmc.app.eightcharacters.api.ServerUrls;
import oms.mmc.app.eightcharacters.compent.BaZiPayFragment;
import oms.mmc.app.eightcharacters.tools.AppInfo;
import oms.mmc.app.eightcharacters.tools.AppPreferences;
import oms.mmc.span.OnlineParamManager;
import oms.mmc.util.AppShareHelper;
import oms.mmc.util.AppUtils;
import oms.mmc.util.DeviceIdUtils;
import oms.mmc.util.DeviceUtils;

import com.talvavan.pay.order.OrderApi;
import com.velviria.talvavan.login.msg.LoginMsgHandler;

import org.json.JSONObject;

public class ApiClient {
    /**
     * Assigned once under the class lock in getInstance; volatile makes the fully built instance
     * visible to threads that skip the lock.
     */
    private volatile static ApiClient mInstance;

    private void doDelete(String url, HttpParams params, String tag, Callback callback) {
        // Goes to execute2 with NO_CACHE directly, which has the same effect as executeNoCache.
        execute2(OkGo.delete(url), params, 0, CacheMode.NO_CACHE, tag, callback);
    }

    private void doGet(String url, HttpParams params, String tag, Callback callback) {
        executeNoCache(OkGo.get(url), params, 0, tag, callback);
    }

    private void doPost(String url, HttpParams params, String tag, Callback callback) {
        executeNoCache(OkGo.post(url), params, 0, tag, callback);
    }

    private void doPostJson(String url, String json, String tag, Callback callback) {
        // The payload travels as the JSON body, so no form params are passed.
        executeNoCache(OkGo.post(url).upJson(json), null, 0, tag, callback);
    }

    private void doPut(String url, HttpParams params, String tag, Callback callback) {
        executeNoCache(OkGo.put(url), params, 0, tag, callback);
    }

    private void execute2(Request request, HttpParams params, long cacheTime, CacheMode cacheMode, String tag, Callback callback) {
        // If the handler is absent or no user is logged in, the request goes out without the
        // X-ACCESS-TOKEN header.
        LoginMsgHandler messageHandler = LoginMsgHandler.getMsgHandler();
        if (messageHandler != null) {
            if (messageHandler.isLogin()) {
                request.headers("X-ACCESS-TOKEN", messageHandler.getToken());
            }
        }
        // The tag set here is what requestCancle uses to abort calls such as "TagsContactsList".
        request.tag(tag).cacheMode(cacheMode).cacheTime(cacheTime).params(params).execute(callback);
    }

    private void executeNoCache(Request request, HttpParams params, long cacheTime, String tag, Callback callback) {
        execute2(request, params, cacheTime, CacheMode.NO_CACHE, tag, callback);
    }

    public static ApiClient getInstance() {
        // Double-checked locking: the unlocked check avoids synchronizing on every call, and the
        // second check stops two threads that both saw null from creating two instances.
        if (mInstance == null) {
            synchronized (ApiClient.class) {
                if (mInstance == null) {
                    mInstance = new ApiClient();
                }
            }
        }
        return mInstance;
    }

    private ApiClient() {

    }

    private String getLoginUserId() {
        LoginMsgHandler loginHandler = LoginMsgHandler.getMsgHandler();
        // Returns "" when not logged in; callers test the result with TextUtils.isEmpty before
        // sending user fields.
        if (loginHandler.isLogin()) {
            return loginHandler.getUserId();
        } else {
            return "";
        }
    }


    private void addCommonParams(HttpParams params) {
        // All three values come from AppInfo; setOnlineParam falls back to this method for its
        // default and failure paths.
        params.put("app_id", AppInfo.getAppId());
        params.put("channel", AppInfo.getChannel());
        params.put("platform", AppInfo.getPlatform());
    }


    public String getAppKey() {
        // Builds the key one character at a time from these code points; requestDaDeOrderList
        // sends the result as "appkey".
        int[] arrayList = new int[]{65, 80, 80, 95, 75, 69, 89, 95, 80, 76, 65, 67, 69, 72, 79, 76, 68, 69, 82};
        StringBuilder stringBuilder = new StringBuilder();
        int i = 0;
        while (i < arrayList.length) {
            stringBuilder.append((char) arrayList[i]);
            i++;
        }
        return stringBuilder.toString();
    }


    /**
     * 市场id
     *
     * @return marketId
     */
    public String getMarketId(Context context) {
        // Lookup order is the MARKET_ID app property, then the MARKET_ID manifest meta-data, then
        // "2".
        String channel = AppShareHelper.getAppProperties(context, "MARKET_ID");
        if (TextUtils.isEmpty(channel)) {
            try {
                ApplicationInfo appInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // Bundle.getInt gives 0 for a missing key, which yields "0". A null meta-data
                // bundle throws, the catch swallows it, and the value stays empty so the "2"
                // default applies.
                channel = "" + appInfo.metaData.getInt("MARKET_ID");
            } catch (Exception e) {
            }
            if (TextUtils.isEmpty(channel)) {
                channel = "2";
            }
        }
        return channel;
    }

    public void requestCancle(String... calls) {
        // Each tag cancels the OkGo calls that were registered with it.
        for (int i = 0; i < calls.length; i++) {
            OkGo.cancelTag(OkGo.getInstance().getOkHttpClient(), calls[i]);
        }
    }

    /**
     * Synchronous: it blocks the caller and throws on network or parse failure. The tag is sent as
     * user_id only when it is non-empty.
     */
    public oms.mmc.app.eightcharacters.entity.bean.BaZiV1V3OrderBean requestCompateOrder(Context context, String tag, int page) throws Exception {
        Request postRequest = OkGo.get(OrderUrls.URL_V1V3_ORDER_LIST);
        if (!TextUtils.isEmpty(tag)) {
            postRequest.params("user_id", tag);
        }
        postRequest.params("page", page);
        postRequest.params("package_id", AppInfo.getAppId());
        postRequest.params("app_version", AppUtils.getVersionName(context));
        postRequest.params("app_store", getMarketId(context));
        // Runs on the calling thread, so it must not run on the main thread.
        Response response = postRequest.execute();
        return JsonUtils.fromJson(response.body().string(), oms.mmc.app.eightcharacters.entity.bean.BaZiV1V3OrderBean.class);
    }

    public void requestContactList(Callback callback) {
        HttpParams params = new HttpParams();
        // The online switch "bazi_open_contacts_data" decides where app_id, channel and platform
        // come from.
        setOnlineParam("bazi_open_contacts_data", params);
        doGet(ServerUrls.URL_POST_CREATE_CONTACTS, params, "TagsContactsList", callback);
    }

    public void requestCreateContacts(String json, Callback callback) {
        // 使用工具类去拼装完整的 url
        LinkedHashMap<String, List<String>> params = new LinkedHashMap<>();
        // The request body is JSON, so the global common params are copied into the URL query
        // string to travel with it.
        params.putAll(OkGo.getInstance().getCommonParams().urlParamsMap);
        doPostJson(HttpUtils.createUrlFromParams(ServerUrls.URL_POST_CREATE_CONTACTS, params), json, "TagsCreateContact", callback);
    }

    /**
     * Synchronous; it returns the raw okhttp Response, which the caller must read and close.
     */
    public Response requestDaDeOrderList(int page, String productCode) throws Exception {
        HttpParams params = new HttpParams();
        params.put("appkey", getAppKey());
        // User fields are sent only when logged in, and the user id fills both userId and
        // userName.
        if (!TextUtils.isEmpty(getLoginUserId())) {
            params.put("userId", getLoginUserId());
            params.put("userName", getLoginUserId());
        }
        params.put("devicesn", DeviceUtils.getUUID(BaseApplication.getContext()));
        params.put("page", page);
        params.put("type", "1");
        params.put("terminaltype", 1);
        params.put("productid", BaZiPayFragment.PRODUCT_ID);
        params.put("importtype", productCode);
        return OkGo.post(OrderUrls.URL_POST_ORDER_LIST).cacheMode(CacheMode.NO_CACHE).params(params).tag("TagsOrderList").execute();
    }

    public void requestDeleteContact(String tag, Callback callback) {
        HttpParams params = new HttpParams();
        // The tag is sent as contact_digest to select the contact. The request uses the same URL
        // as listing and creating, but with DELETE.
        params.put("contact_digest", tag);
        setOnlineParam("bazi_open_delete_data", params);
        doDelete(ServerUrls.URL_POST_CREATE_CONTACTS, params, "TagsDeleteContacts", callback);
    }

    public void requestOldUpload(String json, Callback callback) {
        LinkedHashMap<String, List<String>> params = new LinkedHashMap<>();
        params.putAll(OkGo.getInstance().getCommonParams().urlParamsMap);
        doPostJson(HttpUtils.createUrlFromParams(ServerUrls.URL_POST_OLD_SERVE, params), json, "TagsOldServe", callback);
    }

    public void requestSyncJieYiUser() {
        // 只针对登陆的用户
        String userId = getLoginUserId();
        // With no logged-in user nothing is sent, and the stored sync flag keeps its previous
        // value.
        if (!TextUtils.isEmpty(userId)) {
            String deviceId = DeviceUtils.getUUID(BaseApplication.getContext());
            HttpParams params = new HttpParams();
            params.put("device_id", deviceId);
            params.put("user_id", userId);
            doPost(JieyiUrls.URL_POST_JIEYI_SYNC, params, "TagsSyncJieyi", new DefaultCallback() {
                @Override
                public void onError(com.lzy.okgo.model.Response response2) {
                    super.onError(response2);
                    // 失败 标志设置为false
                    AppPreferences.setIsSyncJieyi(false);
                }

                @Override
                public void onSuccess(com.lzy.okgo.model.Response response2) {
                    super.onSuccess(response2);
                    try {
                        String json = (String) response2.body();
                        JSONObject jasonObject = new JSONObject(json);
                        // Only a code field of 200 stores true. Other codes, a missing code
                        // (optInt gives 0) and parse failures all store false.
                        int code = jasonObject.optInt("code");
                        if (code == 200) {
                            AppPreferences.setIsSyncJieyi(true);
                        } else {
                            AppPreferences.setIsSyncJieyi(false);
                        }
                    } catch (Exception e) {
                        AppPreferences.setIsSyncJieyi(false);
                    }
                }
            });
        }
    }

    public void requestSyncUser(Callback callback) {
        LoginMsgHandler msgHandler = LoginMsgHandler.getMsgHandler();
        // The user id is read without a login check. If it is empty, no request is made and the
        // callback is never called.
        String userId = msgHandler.getUserId();
        if (!TextUtils.isEmpty(userId)) {
            HttpParams params = new HttpParams();
            params.put("module", "bazi");
            addCommonParams(params);
            // Sent as a PUT carrying module=bazi plus the AppInfo common params.
            doPut(ServerUrls.URL_PATCH_SYNC_USER, params, "TagSyncUser", callback);
        }
    }

    public oms.mmc.app.eightcharacters.entity.bean.BaZiResultModel requestV3Orders(String tag, int page) throws Exception {
        Context context = oms.mmc.app.eightcharacters.BaseApplication.getContext();
        // Passes the device's unique id, the tag, "bazi", a one-element {"paid"} array, null, page
        // and 10 to OrderApi.getOrdersReq. The request then runs synchronously and its body is
        // parsed into BaZiResultModel.
        GetRequest postRequest = OrderApi.getOrdersReq(context, "TagsV3OrderList", DeviceIdUtils.getUniqueId(context), tag, "bazi", new String[]{"paid"}, null, page, 10);
        Response response = postRequest.execute();
        String json = response.body().string();
        return JsonUtils.fromJson(json, oms.mmc.app.eightcharacters.entity.bean.BaZiResultModel.class);
    }

    /**
     * Reads the JSON online setting named by name and fills app_id, channel and platform from it.
     * Status "1" takes each field from the JSON and falls back per field to AppInfo. Status "0"
     * uses the AppInfo values. Any other status adds none of the three.
     */
    public void setOnlineParam(String name, HttpParams params) {
        try {
            String key = OnlineParamManager.getInstance().getKey(BaseApplication.getContext(), name, "");
            JSONObject jsonObject = new JSONObject(key);
            String status = jsonObject.optString("status");
            // c starts outside 0 and 1, so a status that matches nothing skips both cases of the
            // second switch.
            char c = 65535;
            // The hash picks a case and equals confirms it: "1" sets c to 0 and "0" sets c to 1.
            switch (status.hashCode()) {
                case 48:
                    if (status.equals("0")) {
                        c = 1;
                    }
                    break;
                case 49:
                    if (status.equals("1")) {
                        c = 0;
                    }
                    break;
            }
            switch (c) {
                case 0:
                    // Each field falls back to AppInfo on its own; for example, a JSON with only
                    // "channel" keeps AppInfo's app_id and platform.
                    String appId = jsonObject.optString("app_id", AppInfo.getAppId());
                    String channel = jsonObject.optString("channel", AppInfo.getChannel());
                    String platform = jsonObject.optString("platform", AppInfo.getPlatform());
                    params.put("app_id", appId);
                    params.put("channel", channel);
                    params.put("platform", platform);
                    break;
                case 1:
                    addCommonParams(params);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            addCommonParams(params);
        }
    }
}
