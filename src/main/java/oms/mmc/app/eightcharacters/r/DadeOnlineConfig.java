/*
 * Reads the online parameter "bazi_open_dade" once, in the constructor, and parses it as JSON into
 * an open flag and a URL. When the parameter is empty or cannot be parsed, isOpen stays false and
 * url stays null.
 */
package oms.mmc.app.eightcharacters.r;

import android.text.TextUtils;

import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.span.OnlineParamManager;

import org.json.JSONObject;

public class DadeOnlineConfig {

    private boolean isOpen;
    private String url;

    public DadeOnlineConfig() {
        String online = OnlineParamManager.getInstance().getKey(BaseApplication.getContext(), "bazi_open_dade", "");
        "Bazi:   ".concat("打开大德在线控制：数据：  " + online);
        if (TextUtils.isEmpty(online)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(online);
            // Only the string "1" counts as open, so {"isOpen":"1"} gives true, while "0", any
            // other value or a missing key gives false.
            if ("1".equals(jsonObject.optString("isOpen"))) {
                isOpen = true;
            } else {
                isOpen = false;
            }
            // A missing "url" key yields an empty string here, not null.
            url = jsonObject.optString("url");
            "Bazi:   ".concat("打开大德在线控制：  " + isOpen + "-------" + url);
        } catch (Exception e) {
            // A malformed payload is only logged, so both fields keep their defaults.
            e.printStackTrace();
            "Bazi:   ".concat("打开大德在线控制：  解析数据失败！！");
        }
    }

    public boolean getIsOpen() {
        return isOpen;
    }

    public String getUrl() {
        return url;
    }
}
