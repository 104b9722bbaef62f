package com.velviria.core.share.data;

import org.json.JSONObject;

/**
 * A launch picture (guideType 1, full screen) or launch pop-up (guideType 2) as the server sends
 * it: the image, how long to show it and the action of a tap (ActionDispatcher type and content).
 */
public class LaunchData {

    public int guideType;
    public String imgUrl;
    /** ActionDispatcher action type, e.g. "102" inner url */
    public String action;
    public String actionContent;
    /** 展示秒数 (full screen only) */
    public int showTime;

    /**
     * @return the data, or null when the object has no image
     */
    public static LaunchData fromJson(JSONObject json, int guideType) {
        if (json == null) {
            return null;
        }
        String img = json.optString("imgUrl", json.optString("img_url", ""));
        if (img.length() == 0) {
            return null;
        }
        LaunchData data = new LaunchData();
        data.guideType = json.optInt("guideType", guideType);
        data.imgUrl = img;
        data.action = json.optString("action", "");
        data.actionContent = json.optString("actionContent", json.optString("actioncontent", ""));
        data.showTime = json.optInt("showTime", json.optInt("show_time", 3));
        return data;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("guideType", guideType);
            json.put("imgUrl", imgUrl);
            json.put("action", action);
            json.put("actionContent", actionContent);
            json.put("showTime", showTime);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
