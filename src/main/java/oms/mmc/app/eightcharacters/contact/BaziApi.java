/*
 * Builds the server endpoint URLs once, when the class loads, and sends OkGo GET requests to them.
 * Most requests add headers from OrderApi.genDefaultHeads, built from HOST, the method and the
 * path, and the path passed there repeats the suffix of the matching URL. Several requests also
 * add an mmc_lang tag taken from the device locale, and several use OkGo's VALID_FOR_TODAY cache
 * mode. Most callers get the raw callback, but getQuestionRequest parses its own response and
 * fills a MaterialAdapter with up to four randomly picked materials.
 */
package oms.mmc.app.eightcharacters.contact;

import android.content.Context;
import android.os.Build;
import android.os.LocaleList;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.GsonCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.app.eightcharacters.adapter.MaterialAdapter;
import oms.mmc.app.eightcharacters.compent.BaZiPayFragment;
import oms.mmc.app.eightcharacters.entity.bean.MasterListBean;
import oms.mmc.app.eightcharacters.entity.bean.MinggeQuestionListBean;
import oms.mmc.app.eightcharacters.entity.bean.ShangCeBean;
import oms.mmc.app.eightcharacters.entity.bean.TouTingBean;
import oms.mmc.app.eightcharacters.entity.bean.YunShiAdBean;
import oms.mmc.app.eightcharacters.tools.CommonUtils;
import oms.mmc.util.ServerConfig;

/**
 * 接口管理类
 */
public class BaziApi {
    //基础地址
    public static String BASE_URL = ServerConfig.getBaseUrl(BaseApplication.getContext());
    //接口Host地址
    public static String HOST = ServerConfig.getHost(BaseApplication.getContext());
    //接口地址
    public static String BAZI_YUNCHENG_URL;
    //接口地址
    public static String BAZI_PAIPAN_URL;
    //接口地址
    public static String BAZI_GET_QUESTION_URL;
    //接口地址V2版本
    public static String BAZI_YUNCHENG_V2_URL;
    // 运势专区
    public static String BAZI_YUNSHI_URL;
    //运势内容
    public static String BAZI_MAIN_YUNSHI_URL;

    static {
        // Static initializers run in source order, so BASE_URL is already set here. If a path
        // changes, the matching literal path passed to genDefaultHeads must change with it.
        BAZI_YUNCHENG_URL = BASE_URL + "/algorithm/v1/bazi/paipan";
        BAZI_PAIPAN_URL = BASE_URL + "/algorithm/v1/bazi/base";
        BAZI_GET_QUESTION_URL = BASE_URL + "/operating/v2/list";
        BAZI_YUNCHENG_V2_URL = BASE_URL + "/algorithm/v2/bazi/base/all";
        BAZI_YUNSHI_URL = BASE_URL + "/operating/goods/group";
        BAZI_MAIN_YUNSHI_URL = BASE_URL + "/algorithm/v1/bazi/yunshi";
    }


    /**
     * Builds "language_country" with the country lower-cased. For example, en-US gives "en_us". An
     * empty language falls back to "zh_", and an empty country falls back to "cn", so a locale
     * with language "en" and no country gives "en_cn".
     */
    private static String getLocaleTag() {
        String lang = "zh_";
        if (getSystemLocale(BaseApplication.getContext()).getLanguage() != null &&
                !getSystemLocale(BaseApplication.getContext()).getLanguage().isEmpty()) {
            lang = getSystemLocale(BaseApplication.getContext()).getLanguage() + "_";
        }

        if (getSystemLocale(BaseApplication.getContext()).getCountry().toLowerCase().isEmpty()) {
            return lang + "cn";
        } else {
            return lang + getSystemLocale(BaseApplication.getContext()).getCountry().toLowerCase();
        }
    }

    /**
     * On API 24 and above this returns the first entry of the default LocaleList. Older releases
     * use Locale.getDefault().
     */
    public static Locale getSystemLocale(Context context) {
        if (Build.VERSION.SDK_INT >= 24) {
            return LocaleList.getDefault().get(0);
        } else {
            return Locale.getDefault();
        }
    }

    /**
     * Unlike the other algorithm calls, this one sets no tag, no cache mode and no mmc_lang.
     */
    public static void getPaiPanData(String name, String birthday, String gender, StringCallback stringCallback) {
        OkGo.<String>get(BAZI_PAIPAN_URL)
                .headers(com.talvavan.pay.order.OrderApi.genDefaultHeads(HOST, HttpMethod.GET.toString(), "/algorithm/v1/bazi/base"))
                .params("name", name)
                .params("birthday", birthday)
                .params("gender", gender)
                .execute(stringCallback);
    }

    //获取排盘问题
    public static void getYunChenREquest(String name, String birthday, String gender, String year, String type, StringCallback stringCallback) {
        // Tagged with BaziApi.class like most requests here, so they share one OkGo tag. Responses
        // may come from OkGo's cache under VALID_FOR_TODAY.
        OkGo.<String>get(BAZI_YUNCHENG_URL)
                .tag(BaziApi.class)
                .headers(com.talvavan.pay.order.OrderApi.genDefaultHeads(HOST, HttpMethod.GET.toString(), "/algorithm/v1/bazi/paipan"))
                .params("name", name)
                .params("birthday", birthday)
                .params("gender", gender)
                .params("year", year)
                .params("type", type)
                .params("mmc_lang", getLocaleTag())
                .cacheMode(CacheMode.VALID_FOR_TODAY)
                .cacheTime(2)
                .execute(stringCallback);
    }

    /**
     * The caller gets no callback. The result goes straight into materialAdapter, and only on a
     * successful parse.
     */
    public static void getQuestionRequest(String location, Context context, MaterialAdapter materialAdapter) {

        OkGo.<String>get(BAZI_GET_QUESTION_URL)
                .tag(BaziApi.class)
                .headers(com.talvavan.pay.order.OrderApi.genDefaultHeads(HOST, HttpMethod.GET.toString(), "/operating/v2/list"))
                .params("app_id", "YOUR_APP_ID")
                .params("app_version", com.lzy.okgo.utils.VersionUtils.getAppVersionName(context))
                .params("app_code", "YOUR_APP_CODE")
                .params("location", location)
                .cacheMode(CacheMode.VALID_FOR_TODAY)
                .cacheTime(2)
                .execute(new StringCallback() {
                    // Forwarding a cached hit to onSuccess lets cached and network responses fill
                    // the adapter the same way.
                    @Override
                    public void onCacheSuccess(Response<String> response) {
                        super.onCacheSuccess(response);
                        onSuccess(response);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (response != null) {
                            if (response.message() != null) {
                                String message = "问题错误：" + response.getException().getMessage();
                            }
                        }
                    }

                    // Anything thrown while parsing is swallowed by the catch, and the adapter
                    // keeps its old list. This includes malformed JSON, a null list, or an empty
                    // outer list, where get(0) throws.
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            if (response != null) {
                                if (response.body() != null) {
                                    MinggeQuestionListBean mQuestionListBean = new Gson().fromJson(response.body(), MinggeQuestionListBean.class);
                                    List<MinggeQuestionListBean.ListBean.MaterialBean> list = new ArrayList<>();
                                    //从材料列表随机取最多4条作为问题。
                                    List<Integer> randomList = CommonUtils.getRandom(mQuestionListBean.getList().get(0).getMaterial().size(), false);

                                    // The values in randomList are used as indices into the first
                                    // entry's material list, and only the first four are taken.
                                    // With 10 materials, positions 0 to 3 are added and the loop
                                    // breaks at i = 4. With 2 materials, both are added.
                                    for (int i = 0; i < randomList.size(); i++) {
                                        if (i <= 3) {
                                            list.add(mQuestionListBean.getList().get(0).getMaterial().get(randomList.get(i)));
                                        } else {
                                            break;
                                        }
                                    }
                                    // Replaces the adapter's contents with at most four items.
                                    materialAdapter.setList(list);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }


    /**
     * 批量获取助手头条数据
     *
     * @param callback
     */
    public static void getToutingList(GsonCallback<TouTingBean> callback) {
        // No signed headers or tag are sent. Only the cache mode and cache time are set.
        OkGo.<TouTingBean>get(BASE_URL + "/ask/free_list")

                .cacheMode(CacheMode.VALID_FOR_TODAY)
                .cacheTime(1)
                .execute(callback);
    }


    /**
     * Same request shape as getYunChenREquest, without year and type, sent to the v2 endpoint.
     */
    public static void getV2Data(String name, String birthday, String gender, StringCallback stringCallback) {
        OkGo.<String>get(BAZI_YUNCHENG_V2_URL)
                .tag(BaziApi.class)
                .headers(com.talvavan.pay.order.OrderApi.genDefaultHeads(HOST, HttpMethod.GET.toString(), "/algorithm/v2/bazi/base/all"))
                .params("name", name)
                .params("birthday", birthday)
                .params("gender", gender)
                .params("mmc_lang", getLocaleTag())
                .cacheMode(CacheMode.VALID_FOR_TODAY)
                .cacheTime(2)
                .execute(stringCallback);
    }

    /**
     * 批量获取上册专题列表数据
     *
     * @param callback
     */
    public static void getShangCeList(GsonCallback<ShangCeBean> callback) {
        OkGo.<ShangCeBean>get(BASE_URL + "/sc/question")
                .cacheMode(CacheMode.VALID_FOR_TODAY)
                .cacheTime(1)
                .execute(callback);
    }

    /**
     * 获取专家列表
     *
     * @param callback
     */
    public static void getMasterList(GsonCallback<MasterListBean> callback) {
        // The size parameter is fixed at 3.
        OkGo.<MasterListBean>get(BASE_URL + "/high_service/teacher")
                .params("size", 3)
                .cacheMode(CacheMode.VALID_FOR_TODAY)
                .cacheTime(1)
                .execute(callback);
    }

    //获取广告列表
    public static void getYunShiAd(GsonCallback<YunShiAdBean> beanCallback, Context context) {
        // app_id comes from BaZiPayFragment.PRODUCT_ID, and position is the fixed value
        // "RiYunShi".
        OkGo.<YunShiAdBean>get(BAZI_YUNSHI_URL)
                .tag(BaziApi.class)
                .headers(com.talvavan.pay.order.OrderApi.genDefaultHeads(HOST, HttpMethod.GET.toString(), "/operating/goods/group"))
                .params("app_id", BaZiPayFragment.PRODUCT_ID)
                .params("app_version", com.lzy.okgo.utils.VersionUtils.getAppVersionName(context))
                .params("app_code", "YOUR_APP_CODE")
                .params("position", "RiYunShi")
                .cacheMode(CacheMode.VALID_FOR_TODAY)
                .cacheTime(2)
                .execute(beanCallback);

    }

    //获取运势内容
    public static void getYunShiRequest(String name, String birthday, String gender, StringCallback stringCallback) {
        // Drops the last two characters of birthday. For example, "199001011230" becomes
        // "1990010112". birthday must be non-null and at least two characters long, or substring
        // throws.
        String targetTime = birthday.substring(0, birthday.length() - 2);
        // No cache mode is set, so each call goes to the network.
        OkGo.<String>get(BAZI_MAIN_YUNSHI_URL)
                .tag(BaziApi.class)
                .headers(com.talvavan.pay.order.OrderApi.genDefaultHeads(HOST, HttpMethod.GET.toString(), "/algorithm/v1/bazi/yunshi"))
                .params("name", name)
                .params("birthday", targetTime)
                .params("gender", gender)
                .params("mmc_lang", getLocaleTag())
                .execute(stringCallback);
    }

}
