/*
 * Builds a link event from properties collected by its builder and sends them to EventTracker's
 * infoLink, adding "$app_userid" as an empty string when absent. The builder's putPhone acts at
 * call time rather than in build: a non-empty number is pushed to the tracker and saved in
 * ConfigManager straight away.
 */
package app.track.event;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import app.track.EventTracker;
import app.storage.ConfigManager;

public class LinkEvent extends BaseEvent {
    public void logConvertJson() {
        //保证用户属性字段list存在
        fillPropertyValues();
        EventTracker.getInstance().infoLink(new JSONObject(getContentMap()));
    }

    private LinkEvent(LinkedHashMap<String, String> properties) {
        //保持引用属性顺序-拼接日志顺序
        for (Map.Entry<String, String> entry : properties.entrySet()) {
            putContent(entry.getKey(), entry.getValue());
        }
        // Clearing empties the builder's own map, so calling build again on the same builder
        // yields an event holding only the default "$app_userid".
        properties.clear();
    }

    private String[] userIdKeys = new String[]{"$app_userid"};

    private void fillPropertyValues() {
        for (String key : userIdKeys) {
            // An existing value, even null, is kept; only a missing key gets "".
            if (!getContentMap().containsKey(key)) {
                putContent(key, "");
            }
        }
    }

    public static class LinkEventBuilder {
        private LinkedHashMap<String, String> properties;

        public LinkEventBuilder() {
            properties = new LinkedHashMap<>();
        }

        public LinkEventBuilder putAppUserId(String appUserId) {
            properties.put("$app_userid", appUserId);
            return this;
        }

        public LinkEventBuilder putPhone(String phoneNumber) {
            properties.put("target_id", phoneNumber);
            // A null or empty number is still stored under "target_id" but is not passed to the
            // tracker or saved.
            if (!TextUtils.isEmpty(phoneNumber)) {
                EventTracker.getInstance().setPhone(phoneNumber);
                ConfigManager.getManager().saveAppPhone(phoneNumber);
            }
            return this;
        }

        public LinkEvent build() {
            LinkEvent event = new LinkEvent(properties);
            return event;
        }
    }
}
