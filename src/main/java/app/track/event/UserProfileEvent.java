/*
 * Collects user profile properties through a builder, adds device details at build time, and sends
 * them as JSON to the EventTracker singleton through either info or infoUpdate, chosen by the
 * LogType. Before sending, each key in a fixed profile list that has not been set is added as an
 * empty string, so the payload always lists those fields. Properties are copied in insertion order
 * from the builder's LinkedHashMap, and the builder's map is cleared once the event exists.
 * Setting a phone number, directly or through build, also pushes it to the tracker and saves it in
 * ConfigManager.
 */
package app.track.event;

import android.os.Build;
import android.text.TextUtils;

import com.velviria.lamandys.liba_datapick.enums.LogType;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import app.device.DeviceInfo;
import app.track.EventTracker;
import app.storage.ConfigManager;

public class UserProfileEvent extends BaseEvent {
    /**
     * Chooses the send call; null means nothing is sent.
     */
    private LogType logType;

    public void logConvertJson() {
        //保证用户属性字段list存在
        fillPropertyValues();
        // Defaults are filled before this check, so a null type still leaves the map completed but
        // unsent.
        if (logType == null) {
            return;
        }
        // If the type reports neither isInfo nor isInfo_update, nothing is sent.
        if (logType.isInfo()) {
            EventTracker.getInstance().info(new JSONObject(getContentMap()));
        } else if (logType.isInfo_update()) {
            EventTracker.getInstance().infoUpdate(new JSONObject(getContentMap()));
        }

    }

    private UserProfileEvent(LinkedHashMap<String, String> properties, LogType type) {
        logType = type;
        //保持引用属性顺序-拼接日志顺序
        for (Map.Entry<String, String> entry : properties.entrySet()) {
            putContent(entry.getKey(), entry.getValue());
        }
        // Empties the builder's map, so a second build on the same builder starts from only the
        // device fields build adds again.
        properties.clear();
    }

    /**
     * "$equipment_code" appears twice; the containsKey check makes the second pass add nothing.
     * Keys such as "$age", "$profession", "$sys" and "$screen_size" are not listed, so they appear
     * only when set.
     */
    private String[] propertyKeys = new String[]{
            "$username", "$alias", "$gender", "$birthday", "$city", "$province",
            "$equipment_code", "$ip", "$wechat", "$qq", "$marital_status", "$work_status",
            "$mail", "$phone", "$token_umeng", "$token_person", "$app_userid", "$openid",
            "$equipment_brand", "$equipment_id", "$equipment_code", "$sys_version", "$screen_width",
            "$screen_height", "$phone_operator", "$token_phone",
            "$push_brand", "$vip_states", "$vip_start_time", "$vip_end_time"
    };

    /**
     * Set values, including nulls, are never overwritten; only absent keys get "".
     */
    private void fillPropertyValues() {
        for (String key : propertyKeys) {
            if (!getContentMap().containsKey(key)) {
                putContent(key, "");
            }
        }
    }

    /**
     * Setters return the builder for chaining, and a later call with the same key replaces the
     * earlier value without changing its place in the order. The private setters are reached only
     * through build.
     */
    public static class UserProfileBuilder {
        private LinkedHashMap<String, String> properties;
        private LogType logType;
        private String phoneNumber;

        public UserProfileBuilder(LogType logType) {
            this.logType = logType;
            properties = new LinkedHashMap<>();
        }

        public UserProfileBuilder putUserName(String userName) {
            properties.put("$username", userName);
            return this;
        }

        public UserProfileBuilder putUserAlias(String userAlias) {
            properties.put("$alias", userAlias);
            return this;
        }

        /**
         * Stored as a decimal string, for example 30 becomes "30".
         */
        public UserProfileBuilder putUserAge(int userAge) {
            properties.put("$age", String.valueOf(userAge));
            return this;
        }

        public UserProfileBuilder putMaritalStatus(String maritalStatus) {
            properties.put("$marital_status", maritalStatus);
            return this;
        }

        public UserProfileBuilder putUserGender(String userGender) {
            properties.put("$gender", userGender);
            return this;
        }

        public UserProfileBuilder putUserBirthday(String userBirthday) {
            properties.put("$birthday", userBirthday);
            return this;
        }

        public UserProfileBuilder putUserProfession(String profession) {
            properties.put("$profession", profession);
            return this;
        }

        public UserProfileBuilder putWorkStatus(String workStatus) {
            properties.put("$work_status", workStatus);
            return this;
        }

        /**
         * The number is kept in a field so build can tell whether one was given; only a non-empty
         * number reaches the tracker and ConfigManager.
         */
        public UserProfileBuilder putPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
            properties.put("$phone", phoneNumber);
            if (!TextUtils.isEmpty(this.phoneNumber)) {
                EventTracker.getInstance().setPhone(this.phoneNumber);
                ConfigManager.getManager().saveAppPhone(this.phoneNumber);
            }
            return this;
        }

        public UserProfileBuilder putUserMail(String userMail) {
            properties.put("$mail", userMail);
            return this;
        }

        public UserProfileBuilder putUserWeChat(String userWechat) {
            properties.put("$wechat", userWechat);
            return this;
        }

        public UserProfileBuilder putUserQQ(String userQQ) {
            properties.put("$qq", userQQ);
            return this;
        }

        public UserProfileBuilder putAppUserId(String appUserId) {
            properties.put("$app_userid", appUserId);
            return this;
        }

        public UserProfileBuilder putUserTokenUmeng(String tokenUmeng) {
            properties.put("$token_umeng", tokenUmeng);
            return this;
        }

        public UserProfileBuilder putUserTokenPhone(String tokenPhone) {
            properties.put("$token_phone", tokenPhone);
            return this;
        }

        public UserProfileBuilder putUserTokenGeTui(String tokenGeTui) {
            properties.put("$token_person", tokenGeTui);
            return this;
        }

        /**
         * Stored as "true" or "false".
         */
        public UserProfileBuilder putUserVipStates(boolean vipStates) {
            properties.put("$vip_states", String.valueOf(vipStates));
            return this;
        }

        public UserProfileBuilder putUserVipStartTime(String vipStartTime) {
            properties.put("$vip_start_time", vipStartTime);
            return this;
        }

        public UserProfileBuilder putUserVipEndTime(String vipEndTime) {
            properties.put("$vip_end_time", vipEndTime);
            return this;
        }

        public UserProfileBuilder putUserPushBrand(String pushBrand) {
            properties.put("$push_brand", pushBrand);
            return this;
        }

        public UserProfileBuilder putWeChatOpenId(String weChatOpenId) {
            properties.put("$openid", weChatOpenId);
            return this;
        }

        private UserProfileBuilder putSystem(String system) {
            properties.put("$sys", system);
            return this;
        }

        private UserProfileBuilder putScreenSize(String size) {
            properties.put("$screen_size", size);
            return this;
        }

        private UserProfileBuilder putEquipmentBrand(String equipmentBrand) {
            properties.put("$equipment_brand", equipmentBrand);
            return this;
        }

        private UserProfileBuilder putEquipmentCode(String equipmentCode) {
            properties.put("$equipment_code", equipmentCode);
            return this;
        }

        private UserProfileBuilder putEquipmentId(String equipmentId) {
            properties.put("$equipment_id", equipmentId);
            return this;
        }

        private UserProfileBuilder putSystemVersion(String systemVersion) {
            properties.put("$sys_version", systemVersion);
            return this;
        }

        private UserProfileBuilder putScreenWidth(String screenWidth) {
            properties.put("$screen_width", screenWidth);
            return this;
        }

        private UserProfileBuilder putScreenHeight(String screenHeight) {
            properties.put("$screen_height", screenHeight);
            return this;
        }

        private UserProfileBuilder putPhoneOperator(String telephoneOperator) {
            properties.put("$phone_operator", telephoneOperator);
            return this;
        }

        /**
         * Any key may be set here, but build writes the device keys afterwards, so a custom value
         * for "$phone", "$sys", "$equipment_brand" or similar is replaced.
         */
        public UserProfileBuilder putCustomProperty(String key, String value) {
            properties.put(key, value);
            return this;
        }

        public UserProfileEvent build() {
            //补齐设备信息到属性字段
            String currentPhoneNumber = TextUtils.isEmpty(phoneNumber) ? DeviceInfo.getPhoneNumber() : phoneNumber;
            // Calling the public setter again repeats its tracker and config side effects with the
            // chosen number.
            this.putPhoneNumber(currentPhoneNumber);
            this.putSystem("ANDROID");
            this.putScreenSize(DeviceInfo.getScreenPhysicalSize());
            this.putEquipmentBrand(Build.BRAND);
            this.putEquipmentCode(Build.PRODUCT);
            this.putEquipmentId(DeviceInfo.getDeviceId());
            this.putSystemVersion(Build.VERSION.RELEASE);
            this.putScreenWidth(DeviceInfo.getScreenWidth());
            this.putScreenHeight(DeviceInfo.getScreenHeight());

            String operatorName = DeviceInfo.getTelephoneOperator();
            this.putPhoneOperator(operatorName);

            // The event copies the map and clears it, taking the LogType given to the builder's
            // constructor.
            UserProfileEvent event = new UserProfileEvent(properties, logType);
            return event;
        }
    }
}
