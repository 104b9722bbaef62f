package com.velviria.core.action.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送下载应用（action 106）的内容：要下载或打开的应用。
 * content 为 JSON，例如 {"packname":"x.y","version":12,"url":"http://.../x.apk","img":"http://.../icon.png","title":"...","desc":"..."}
 */
public class AppInfo {
    /** 应用包名 */
    public String packname;
    /** 应用的 versionCode，已安装版本低于它时才下载 */
    public int version;
    /** apk 下载地址 */
    public String url;
    /** 通知栏大图标的地址，可为空 */
    public String img;
    /** 通知栏标题 */
    public String title;
    /** 通知栏内容 */
    public String desc;

    /**
     * 解析应用信息，内容不是 JSON 或缺少包名、下载地址时返回 null
     */
    public static AppInfo parseAppInfo(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(content);
            AppInfo info = new AppInfo();
            info.packname = json.optString("packname");
            info.version = json.optInt("version", 0);
            info.url = json.optString("url");
            info.img = json.optString("img");
            info.title = json.optString("title");
            info.desc = json.optString("desc");
            if (TextUtils.isEmpty(info.packname) || TextUtils.isEmpty(info.url)) {
                return null;
            }
            return info;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "AppInfo{packname=" + packname + ", version=" + version + ", url=" + url
                + ", img=" + img + ", title=" + title + ", desc=" + desc + "}";
    }
}
