package oms.mmc.app.eightcharacters.tools;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import oms.mmc.span.OnlineParamManager;

/**
 * Small HTTP and online-switch helpers of the app.
 */
public class HttpUtils {

    /** Online parameter: "false" turns off the chart request of the BaZi API (local chart only). */
    public static final String ONLINE_USE_ONLINE_SOURCE = "use_online_source";

    /**
     * Whether the person screens ask the BaZi API for the chart; on unless the online parameter
     * says "false".
     */
    public static boolean getOnlineIsUseOnlineSource(Context context) {
        String value = OnlineParamManager.getInstance().getKey(context, ONLINE_USE_ONLINE_SOURCE, "true");
        return !"false".equalsIgnoreCase(value == null ? "" : value.trim());
    }

    /**
     * Blocking form POST; must not run on the main thread.
     *
     * @return the response body, or null when the request fails or the server answers other
     * than 200
     */
    public static String sendPostResquest(String path, Map<String, String> params, String encoding) {
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    body.append(entry.getKey()).append('=')
                            .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), encoding));
                }
            }
            byte[] data = body.toString().getBytes(encoding);
            conn = (HttpURLConnection) new URL(path).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + encoding);
            conn.setRequestProperty("Content-Length", String.valueOf(data.length));
            OutputStream out = conn.getOutputStream();
            out.write(data);
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            in.close();
            return new String(buffer.toByteArray(), encoding);
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
