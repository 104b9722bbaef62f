/*
 * Builds the "$BackApp" tracking event. A Builder collects string properties in insertion order.
 * build() may post a log-window message with the "$title" value. It then hands the map to the
 * private constructor, which copies each entry into the event content and empties the map.
 */
package app.tracking.event;

import app.track.event.AutoTrackEvent;
import app.config.SdkCore;
import app.config.SdkSettings;
import app.device.LogWindow;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class BackAppEvent extends AutoTrackEvent {

    /**
     * Because the passed map is cleared here, the Builder that supplied it is empty afterwards, so
     * a second build() on the same Builder yields an event with no properties.
     */
    private BackAppEvent(LinkedHashMap<String, String> properties) {
        setEventName("$BackApp");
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

        public Builder putCustomProperty(String key, String value){
            properties.put(key, value);
            return this;
        }

        public BackAppEvent build() {
            // With no "$title" entry the lookup returns null, and string concatenation shows the
            // text "null".
            if (SdkCore.getConfig().getGlobalContext() != null && SdkSettings.getSetting().isShowToast) {
                LogWindow.getInstance().update("进入后台：" + properties.get("$title"));
            }
            return new BackAppEvent(properties);
        }
    }
}
