package mmc.sdk;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import mmc.sdk.apiBean.BaZiPaiPanBean;
import mmc.sdk.crypto.CryptoUtils;
import oms.mmc.app.eightcharacters.contact.BaziApi;

/**
 * 算法接口：八字排盘。
 *
 * <p>The chart comes from the algorithm server's /algorithm/v2/bazi/base/all
 * ({@link BaziApi#getV2Data}); its reply carries the chart AES-encrypted in "data", with the key and
 * iv the other readers of that path use. Callbacks run where the request's callbacks run (the main
 * thread), and exactly one of them is called per request.
 */
public class SuanFaApi {

    /** 该接口 "data" 字段的密钥与向量 */
    private static final String DATA_KEY = "YOUR_DECRYPT_KEY";

    private static SuanFaApi instance;

    private final Gson gson = new Gson();

    public interface ResultCallback<T> {

        /**
         * @param message 失败的原因
         */
        void onFail(String message);

        void onSuccess(T result);
    }

    public static synchronized SuanFaApi getInstance() {
        if (instance == null) {
            instance = new SuanFaApi();
        }
        return instance;
    }

    private SuanFaApi() {
    }

    /**
     * 请求八字排盘
     *
     * @param context   调用方的上下文（请求本身不需要）
     * @param name      姓名
     * @param birthTime 公历出生时刻（毫秒）
     * @param gender    1 男，其余为女
     * @param callback  结果
     */
    public void ApiBaZiPaiPang(Context context, String name, long birthTime, int gender,
                               final ResultCallback<BaZiPaiPanBean> callback) {
        String birthday = new SimpleDateFormat("yyyy-MM-dd HH", Locale.US).format(new Date(birthTime));
        String sex = gender == 1 ? "male" : "female";
        BaziApi.getV2Data(name, birthday, sex, new StringCallback() {

            private boolean delivered;

            @Override
            public void onSuccess(Response<String> response) {
                if (delivered) {
                    return;
                }
                delivered = true;
                BaZiPaiPanBean bean = parse(response == null ? null : response.body());
                if (bean == null || bean.getData() == null) {
                    callback.onFail("排盘数据解析失败");
                } else {
                    callback.onSuccess(bean);
                }
            }

            @Override
            public void onCacheSuccess(Response<String> response) {
                onSuccess(response);
            }

            @Override
            public void onError(Response<String> response) {
                if (delivered) {
                    return;
                }
                delivered = true;
                String message = null;
                if (response != null && response.getException() != null) {
                    message = response.getException().getMessage();
                }
                if (message == null && response != null) {
                    message = response.message();
                }
                callback.onFail(message == null ? "排盘请求失败" : message);
            }
        });
    }

    /**
     * {"data": "密文"} -> BaZiPaiPanBean，data 为解密后的 JSON；无法解析时为 null
     */
    private BaZiPaiPanBean parse(String body) {
        if (body == null) {
            return null;
        }
        try {
            String encrypted = new JSONObject(body).getString("data");
            String decrypted = CryptoUtils.decryptData(encrypted, DATA_KEY, DATA_KEY);
            if (decrypted == null) {
                return null;
            }
            JsonElement data = JsonParser.parseString(decrypted);
            if (!data.isJsonObject()) {
                return null;
            }
            JsonObject root = new JsonObject();
            root.add("data", data);
            return gson.fromJson(root, BaZiPaiPanBean.class);
        } catch (Exception e) {
            return null;
        }
    }
}
