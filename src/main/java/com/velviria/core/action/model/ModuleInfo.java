package com.velviria.core.action.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打开内部模块（action 110）的内容：{"modulename":"完整的 Activity 类名","data":"传给模块的数据"}
 */
public class ModuleInfo {
    /** 要打开的 Activity 的完整类名 */
    public String moudleName;
    /** 以 "data" extra 传给模块的数据 */
    public String sendData;

    /**
     * 解析模块信息，内容不是 JSON 或没有模块名时返回 null
     */
    public static ModuleInfo parseModuleData(String content) {
        ModuleInfo info = new ModuleInfo();
        return fill(info, content) ? info : null;
    }

    static boolean fill(ModuleInfo info, String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(content);
            info.moudleName = json.optString("modulename");
            info.sendData = json.optString("data");
            return !TextUtils.isEmpty(info.moudleName);
        } catch (JSONException e) {
            return false;
        }
    }
}
