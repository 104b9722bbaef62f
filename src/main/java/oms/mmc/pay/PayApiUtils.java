package oms.mmc.pay;

import android.content.Context;

import java.util.Locale;

import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.encrypt.Md5Utils;
import oms.mmc.util.AppShareHelper;
import oms.mmc.util.ServerConfig;

/**
 * V1 支付接口：地址、appkey 与签名。
 *
 * <p>所有地址都拼在同一个服务器设置后面（{@link ServerConfig#getBaseUrl}，即 assets/app.properties 的
 * SERVER_URL）。{@link #getUrl(int[])} 不解码传入的字符码，只返回设置里的地址加上调用者所要的路径。
 *
 * <p>签名：sign = MD5(Base64 内容 + appkey) 的小写十六进制；服务器回包的 content/sign 用同样方法校验。
 */
public class PayApiUtils {

    /** app.properties 中 V1 支付 appkey 的键 */
    public static final String KEY_APP_ID_V1 = "APP_ID_V1";

    private static Context getContext() {
        return BaseApplication.getContext();
    }

    private static String baseUrl() {
        return ServerConfig.getBaseUrl(getContext());
    }

    /**
     * 服务器设置的地址加灵机广告信息的路径（UrlConfig 唯一在用的地址，LingjiAdManager 读取）。
     * 字符码不解码。
     */
    public static String getUrl(int[] hiddenUrl) {
        return baseUrl() + "/lingji/ad_info";
    }

    /** 地址不再区分测试和正式：都来自同一个设置 */
    public static boolean isTestUrl() {
        return false;
    }

    public static String getAppKey() {
        String key = AppShareHelper.getAppProperties(getContext(), KEY_APP_ID_V1);
        return key == null ? "" : key;
    }

    /**
     * @param base64Content Base64 后的请求内容
     * @return MD5(base64Content + appkey)，小写十六进制
     */
    public static String sign(String base64Content) {
        String text = (base64Content == null ? "" : base64Content) + getAppKey();
        String md5 = Md5Utils.getMD5Str(text);
        return md5 == null ? "" : md5.toLowerCase(Locale.US);
    }

    /**
     * 校验服务器回包：content 为 Base64 内容，sign 为其签名
     */
    public static boolean verify(String content, String sign) {
        if (content == null || sign == null) {
            return false;
        }
        return sign(content).equalsIgnoreCase(sign);
    }

    public static String getAddOrderUrl() {
        return baseUrl() + "/pay/v1/order/add";
    }

    /** 订单补发（恢复）接口 */
    public static String getOrderBackUrl() {
        return baseUrl() + "/pay/v1/order/back";
    }

    public static String getGooglePlayUrl() {
        return baseUrl() + "/pay/v1/order/googleplay";
    }

    /**
     * @param wxPayV3 微信支付 V3 的订单走 v3 的校验
     */
    public static String getCheckOrderUrl(boolean wxPayV3) {
        return baseUrl() + (wxPayV3 ? "/pay/v3/order/check" : "/pay/v1/order/check");
    }

    public static String getGoodInfoUrl() {
        return baseUrl() + "/pay/v1/product/info";
    }

    public static String getOnlineGoodInfoUrl() {
        return baseUrl() + "/pay/v1/product/online_info";
    }

    public static String getPrizeInfoUrl() {
        return baseUrl() + "/pay/v1/prize/info";
    }

    public static String getPrizeOverUrl() {
        return baseUrl() + "/pay/v1/prize/over";
    }
}
