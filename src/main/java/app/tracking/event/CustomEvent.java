/*
 * Builds a tracking event whose name the caller chooses. The Builder keeps that name and an
 * ordered map of string properties, and build() may log the name to the log window. The private
 * constructor sets the name, copies each property into the event content and clears the map.
 */
package app.tracking.event;

import app.track.event.AutoTrackEvent;
import app.config.SdkCore;
import app.config.SdkSettings;
import app.device.LogWindow;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CustomEvent extends AutoTrackEvent {

    /**
     * Emptying the map leaves the Builder with no properties but still holding its name, so a
     * repeat build() sends the name alone.
     */
    private CustomEvent(LinkedHashMap<String, String> properties, String customEventName) {
        setEventName(customEventName);
        Set<Map.Entry<String, String>> entries = properties.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            putContent(entry.getKey(), entry.getValue());
        }
        properties.clear();
    }

    public static class Builder {

        private LinkedHashMap<String, String> properties;

        private String eventName;
        public Builder(String eventName) {
            this.eventName = eventName;
            properties = new LinkedHashMap<>();
        }

        public Builder putCustomProperty(String key, String value){
            properties.put(key, value);
            return this;
        }

        public CustomEvent build() {
            if (SdkCore.getConfig().getGlobalContext() != null && SdkSettings.getSetting().isShowToast) {
                LogWindow.getInstance().update("自定义事件：" + eventName);
            }
            return new CustomEvent(properties, eventName);
        }
    }
}
