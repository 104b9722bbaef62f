/*
 * Serializable holder for one promoted app entry, filled from JSON by newIntance. Type 1 expects
 * an array and uses its first element, and type 2 expects a single object. Missing keys fall back
 * to "" or 0 through optString and optInt.
 */
package oms.mmc.viewpaper.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class GuideModel.
 */
public class GuideModel implements Serializable {
    private String appName;
    private String appTitle;
    private String appurl;
    private String appVersion;
    private String imgUrl;
    private int isEnable;
    private int level;
    private String pakName;
    /**
     * newIntance never sets this field; it is set only through setDrawableLogo.
     */
    private Drawable drawableLogo;

    private static final long serialVersionUID = 1L;

    public String getAppName() {
        return appName;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppurl() {
        return appurl;
    }

    public Drawable getDrawableLogo() {
        return drawableLogo;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getIsEnable() {
        return isEnable;
    }

    public int getLevel() {
        return level;
    }

    public String getPakName() {
        return pakName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAppurl(String appurl) {
        this.appurl = appurl;
    }

    public void setDrawableLogo(Drawable drawableLogo) {
        this.drawableLogo = drawableLogo;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIsEnable(int isEnable) {
        this.isEnable = isEnable;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPakName(String pakName) {
        this.pakName = pakName;
    }


    /**
     * Any other type value, or an empty array under type 1, leaves jason null. jason.toString()
     * then throws a NullPointerException, which the JSONException handler does not catch.
     * Malformed JSON returns null.
     */
    public static GuideModel newIntance(String json, int type) {
        try {
            JSONObject jason = null;
            if (type == 1) {
                jason = new JSONArray(json).optJSONObject(0);
            } else if (type == 2) {
                jason = new JSONObject(json);
            }
            String logText = "jason :" + jason.toString();
            GuideModel model = new GuideModel();
            model.appName = jason.optString("appname");
            model.appTitle = jason.optString("apptitle");
            model.appurl = jason.optString("appurl");
            model.appVersion = jason.optString("appversion");
            model.imgUrl = jason.optString("imgurl");
            model.isEnable = jason.optInt("isenable");
            // level is read from the "showtype" key, and pakName from "pakname".
            model.level = jason.optInt("showtype");
            model.pakName = jason.optString("pakname");
            return model;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }


}
