/*
 * Builds the "$EndApp" tracking event. The Builder stores page title, URL and custom string
 * properties, and build() may post a log-window message with the title. The constructor copies the
 * entries into the event content before clearing the Builder's map.
 */
package app.tracking.event;

import app.track.event.AutoTrackEvent;
import app.config.SdkCore;
import app.config.SdkSettings;
import app.device.LogWindow;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class EndAppEvent extends AutoTrackEvent {

    private EndAppEvent(LinkedHashMap<String, String> properties) {
        setEventName("$EndApp");
        Set<Map.Entry<String, String>> entries = properties.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            putContent(entry.getKey(), entry.getValue());
        }
        properties.clear();
    }

    public static class Builder {

        private LinkedHashMap<String, String> properties;

        public Builder() {
            properties = new LinkedHashMap<>();
        }

        public Builder putPageTitle(String pageTitle){
            properties.put("$title", pageTitle);
            return this;
        }

        public Builder putPageUrl(String pageUrl){
            properties.put("$url", pageUrl);
            return this;
        }

        /**
         * A custom key of "$title" or "$url" replaces the value set by the page setters, since all
         * three write to the same map.
         */
        public Builder putCustomProperty(String key, String value){
            properties.put(key, value);
            return this;
        }

        public EndAppEvent build() {
            // The message is posted only when a global context exists and the toast setting is on.
            if (SdkCore.getConfig().getGlobalContext() != null && SdkSettings.getSetting().isShowToast) {
                LogWindow.getInstance().update("退出应用：" + properties.get("$title"));
            }
            return new EndAppEvent(properties);
        }
    }
}
