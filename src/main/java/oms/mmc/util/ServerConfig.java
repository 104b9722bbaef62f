package oms.mmc.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.Properties;

/**
 * 服务器地址：所有接口都拼在同一个地址后面，它来自一个设置，即 assets/app.properties 的 SERVER_URL
 * （如 "http://127.0.0.1:18930"），读法同 {@link AppShareHelper#getAppProperties}：空值算没有，取值去掉首尾空白。
 *
 * <p>A Java system property of the same name, when set, takes precedence: the replacement server
 * writes the address it listens on there when it runs in the app's process (tests, the start
 * command), as the packaged asset can't be rewritten at run time. The value is read on every call;
 * callers that keep it in a static field keep the value of their first call.
 */
public class ServerConfig {

    /** app.properties 中服务器地址的键，也是系统属性的名字 */
    public static final String KEY_SERVER_URL = "SERVER_URL";

    /**
     * @return 服务器地址，不以 "/" 结尾；没有设置时为 ""
     */
    public static String getBaseUrl(Context context) {
        String url = System.getProperty(KEY_SERVER_URL);
        if (TextUtils.isEmpty(url)) {
            url = readAsset(context);
        }
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        url = url.trim();
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    /**
     * @return 服务器地址的主机部分（含端口），如 "127.0.0.1:18930"；没有设置或无法解析时为 ""
     */
    public static String getHost(Context context) {
        try {
            String authority = URI.create(getBaseUrl(context)).getRawAuthority();
            return authority == null ? "" : authority;
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    private static String readAsset(Context context) {
        if (context == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open("app.properties")) {
            Properties properties = new Properties();
            properties.load(in);
            String value = properties.getProperty(KEY_SERVER_URL);
            return TextUtils.isEmpty(value) ? null : value.trim();
        } catch (IOException e) {
            return null;
        }
    }
}
