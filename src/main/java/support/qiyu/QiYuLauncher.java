/*
 * Opens a customer-service chat screen through the Unicorn SDK, identifying the visitor by the
 * logged-in user or, when no user is given, by the device's unique id. goQiYu builds a
 * ConsultSource naming the app and its version, picks a FAQ group, then hands Unicorn a
 * YSFUserInfo whose data field is the JSON array from buildUserInfoJson before opening the
 * activity. Nothing happens when the service reports itself unavailable.
 */
package support.qiyu;

import android.content.Context;
import android.text.TextUtils;

import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;

import oms.mmc.util.AppUtils;
import oms.mmc.util.DeviceIdUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class QiYuLauncher {


    /**
     * Returns a JSON array of key/value entries; entries that also carry index and label are
     * numbered 0, 1, 2 for a user, or only 0 for a guest. An entry is added only when its value is
     * non-empty.
     */
    private static String buildUserInfoJson(Context context, TalvavanUserInFo user) {
        JSONArray array = new JSONArray();
        // JSONObject.put declares a checked exception, so any failure is caught here and the
        // entries added so far are still returned, down to "[]" if none were.
        try {
            String uniqueId = DeviceIdUtils.getUniqueId(context);
            JSONObject obj;
            if (user != null) {
                String userId = user.getUserId();
                String nick = user.getNickName();
                String mobile = user.getPhone();
                String email = user.getEmail();
                String uid = "" + user.getUserId();
                if (!TextUtils.isEmpty(userId)) {
                    obj = new JSONObject();
                    obj.put("key", "real_name");
                    obj.put("value", userId);
                    array.put(obj);
                }
                if (!TextUtils.isEmpty(mobile)) {
                    obj = new JSONObject();
                    obj.put("key", "mobile_phone");
                    obj.put("value", mobile);
                    array.put(obj);
                }
                if (!TextUtils.isEmpty(email)) {
                    obj = new JSONObject();
                    obj.put("key", "email");
                    obj.put("value", email);
                    array.put(obj);
                }

                if (!TextUtils.isEmpty(nick)) {
                    obj = new JSONObject();
                    obj.put("index", 0);
                    obj.put("key", "name");
                    obj.put("label", "昵称");
                    obj.put("value", nick);
                    array.put(obj);
                }
                if (!TextUtils.isEmpty(uid)) {
                    obj = new JSONObject();
                    obj.put("index", 1);
                    obj.put("key", "uid");
                    obj.put("label", "UserId");
                    obj.put("value", uid);
                    array.put(obj);
                }
                if (!TextUtils.isEmpty(uniqueId)) {
                    obj = new JSONObject();
                    obj.put("index", 2);
                    obj.put("key", "device");
                    obj.put("label", "设备号");
                    obj.put("value", uniqueId);
                    array.put(obj);
                }

            } else {
                // Without a user, the device id fills both the real_name entry and the device
                // entry.
                if (!TextUtils.isEmpty(uniqueId)) {
                    obj = new JSONObject();
                    obj.put("key", "real_name");
                    obj.put("value", uniqueId);
                    array.put(obj);
                }
                if (!TextUtils.isEmpty(uniqueId)) {
                    obj = new JSONObject();
                    obj.put("index", 0);
                    obj.put("key", "device");
                    obj.put("label", "设备号");
                    obj.put("value", uniqueId);
                    array.put(obj);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array.toString();
    }

    /**
     * Passing 0 makes the three-argument version choose its built-in default FAQ group.
     */
    public static void goQiYu(Context context, TalvavanUserInFo user) {
        goQiYu(context, user, 0L);
    }

    public static void goQiYu(Context context, TalvavanUserInFo user, long group) {
        String appName = AppUtils.getAppName(context) + "客服";
        // For an app named Foo at version 1.2 this gives "Foo_v1.2".
        String desc = AppUtils.getAppName(context) + "_v" + AppUtils.getVersionName(context);
        ConsultSource source = new ConsultSource("", desc, "点击了");
        // A nonzero group is used as given; zero falls back to the fixed default group id.
        if (group != 0) {
            source.faqGroupId = group;
        } else {
            source.faqGroupId = 43049L;
        }

        if (Unicorn.isServiceAvailable()) {
            YSFUserInfo userInfo = new YSFUserInfo();
            // The Unicorn user id matches the identity in the data array: the device id for
            // guests, the user id as text otherwise.
            if (user == null) {
                userInfo.userId = DeviceIdUtils.getUniqueId(context);
            } else {
                userInfo.userId = "" + user.getUserId();
            }
            userInfo.data = buildUserInfoJson(context, user);
            // User info is set before opening the activity so the session starts with this
            // identity.
            Unicorn.setUserInfo(userInfo);
            Unicorn.openServiceActivity(context, appName, source);
        }
    }

}
