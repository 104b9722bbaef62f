/*
 * Opens the Qiyu customer-service screen through the Unicorn SDK with the current user's identity
 * attached. goQiYu builds a ConsultSource with an FAQ group, and a YSFUserInfo whose userId is the
 * account id when logged in or the device's unique id otherwise. It fills the user info's data
 * from buildUserInfoJson and registers it before opening the service activity.
 */
package oms.mmc.app.eightcharacters.tools;

import android.content.Context;
import android.text.TextUtils;

import com.velviria.talvavan.login.msg.LoginManager2;
import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import oms.mmc.util.DeviceIdUtils;

public class QiyuServiceHelper {
    /**
     * This sentinel group id means no FAQ group was chosen, and goQiYu then substitutes 25098.
     */
    public final static int FAQGROUPID_DEFAULT = -1;

    /**
     * Returns a JSON array of objects with key and value fields. When logged in it adds real_name,
     * userId, mobile_phone and email in that order, each only if non-empty; when logged out it
     * adds only real_name, holding the device id.
     */
    private static String buildUserInfoJson(Context context, TalvavanUserInFo userInfo) {
        JSONArray array = new JSONArray();

        try {
            if (LoginManager2.getMsgHandler().isLogin()) {
                String userName = userInfo.getNickName();
                String userPhone = userInfo.getPhone();
                String userId = userInfo.getUserId();
                String userEmail = userInfo.getEmail();
                if (!TextUtils.isEmpty(userName)) {
                    JSONObject object = new JSONObject();
                    object.put("key", "real_name");
                    object.put("value", userName);
                    array.put(object);
                }
                if (!TextUtils.isEmpty(userId)) {
                    JSONObject object = new JSONObject();
                    object.put("key", "userId");
                    object.put("value", userId);
                    array.put(object);
                }
                if (!TextUtils.isEmpty(userPhone)) {
                    JSONObject object = new JSONObject();
                    object.put("key", "mobile_phone");
                    object.put("value", userPhone);
                    array.put(object);
                }
                if (!TextUtils.isEmpty(userEmail)) {
                    JSONObject object = new JSONObject();
                    object.put("key", "email");
                    object.put("value", userEmail);
                    array.put(object);
                }
            } else {
                String userName = DeviceIdUtils.getUniqueId(context);
                if (!TextUtils.isEmpty(userName)) {
                    JSONObject object = new JSONObject();
                    object.put("key", "real_name");
                    object.put("value", userName);
                    array.put(object);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return array.toString();
    }

    /**
     * Passing FAQGROUPID_DEFAULT makes the three-argument overload use the default FAQ group.
     */
    public static void goQiYu(Context activity, TalvavanUserInFo userInfo) {
        goQiYu(activity, userInfo, FAQGROUPID_DEFAULT);
    }

    public static void goQiYu(Context activity, TalvavanUserInFo userInfo, long groupId) {
        String puidInfo = "Android_八字排盘_v" + CommonUtils.getVersionName(activity);
        ConsultSource source = new ConsultSource("http://a.app.qq.com/o/simple.jsp?pkgname=oms.mmc.fortunetelling.fate.eightcharacters", puidInfo, "点击了");
        if (groupId != FAQGROUPID_DEFAULT) {
            source.faqGroupId = groupId;
        } else {
            source.faqGroupId = 25098;
        }
        // When the SDK reports the service as unavailable, nothing happens and the caller gets no
        // signal.
        if (Unicorn.isServiceAvailable()) {
            YSFUserInfo ysfUserInfo = new YSFUserInfo();
            if (!LoginManager2.getMsgHandler().isLogin()) {
                ysfUserInfo.userId = DeviceIdUtils.getUniqueId(activity);
            } else {
                ysfUserInfo.userId = userInfo.getUserId() + "";
            }
            ysfUserInfo.data = buildUserInfoJson(activity, userInfo);
            // The user info is registered before the activity opens so the session starts with
            // this identity.
            Unicorn.setUserInfo(ysfUserInfo);
            Unicorn.openServiceActivity(activity, "八字排盘客服", source);
        }
    }
}
