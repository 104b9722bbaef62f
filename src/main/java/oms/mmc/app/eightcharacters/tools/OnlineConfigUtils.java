/*
 * Reads online parameters from OnlineParamManager as JSON text and turns them into a string pair,
 * a flag, a number or a BannerBean. Each method falls back to null or a caller default when a
 * value is empty or malformed.
 */
package oms.mmc.app.eightcharacters.tools;

import android.app.Application;

import com.google.gson.Gson;

import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.app.eightcharacters.entity.bean.BannerBean;
import oms.mmc.span.OnlineParamManager;

import org.json.JSONObject;

public class OnlineConfigUtils {

    /**
     * An empty or malformed value makes the JSONObject constructor throw, so the method returns
     * null; missing "img" or "content" fields come back as empty strings.
     */
    public static String[] getImgUrlAndAction(String key, Application application) {
        try {
            String value = OnlineParamManager.getInstance().getKey(application, key, "");
            JSONObject json = new JSONObject(value);
            String[] data = new String[2];
            data[0] = json.optString("img");
            data[1] = json.optString("content");
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean getOpenOrClose(String key, Application application, boolean fault) {
        try {
            // All flags live in the single "openOrClose" object, and key selects one of its
            // fields.
            String jsonString = OnlineParamManager.getInstance().getKey(application, "openOrClose", "");
            if (jsonString.isEmpty())
                return fault;
            JSONObject json = new JSONObject(jsonString);
            // fault is used only when the whole object is empty or unreadable; a key absent from a
            // valid object yields false.
            boolean value = json.optBoolean(key);
            return value;
        } catch (Exception e) {
            String msg = "reason:" + e.getLocalizedMessage();
            return fault;
        }
    }

    /**
     * 获得一些需要线上配置的数字
     *
     * @param key   获得需要配置的属性
     * @param fault 获取不到时，默认给个值
     * @return 配置的数字
     */
    public static int getOnlineConfigNum(String key, int fault) {
        String jsonString = OnlineParamManager.getInstance().getKey(BaseApplication.getContext(), "configNum", "");
        if (jsonString.isEmpty())
            return fault;
        try {
            JSONObject json = new JSONObject(jsonString);
            // Here a missing or non-numeric key does fall back to fault, because optInt receives
            // it as the default.
            int value = json.optInt(key, fault);
            return value;
        } catch (Exception e) {
        }
        return fault;
    }

    public static BannerBean getOnlineBanner(String key) {
        String jsonString = OnlineParamManager.getInstance().getKey(BaseApplication.getContext(), key, "");
        if (jsonString.isEmpty()) {
            return null;
        }
        try {
            Gson gson = new Gson();
            // A malformed value makes Gson throw; the exception is swallowed, so the method
            // returns null just as it does for an empty value.
            return gson.fromJson(jsonString, BannerBean.class);
        } catch (Exception e) {

        }
        return null;
    }
}
