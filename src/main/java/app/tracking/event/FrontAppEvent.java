/*
 * Builds the "$FrontApp" tracking event, whose only properties are custom ones. build() may post a
 * fixed log-window message, then the private constructor copies each entry into the event content
 * and clears the Builder's map.
 */
package app.tracking.event;

import app.track.event.AutoTrackEvent;
import app.config.SdkCore;
import app.config.SdkSettings;
import app.device.LogWindow;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class FrontAppEvent extends AutoTrackEvent {

    private FrontAppEvent(LinkedHashMap<String, String> properties) {
        setEventName("$FrontApp");
        Set<Map.Entry<String, String>> entries = properties.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            putContent(entry.getKey(), entry.getValue());
        }
        // Clearing leaves the Builder empty, so reusing it does not repeat earlier properties.
        properties.clear();
    }

    public static class Builder {

        private LinkedHashMap<String, String> properties;

        public Builder() {
            properties = new LinkedHashMap<>();
        }

        public Builder putCustomProperty(String key, String value){
            properties.put(key, value);
            return this;
        }

        public FrontAppEvent build() {
            if (SdkCore.getConfig().getGlobalContext() != null && SdkSettings.getSetting().isShowToast) {
                // The message is a fixed label with no property value appended, so nothing is read
                // from the map.
                LogWindow.getInstance().update("进入前台：");
            }
            return new FrontAppEvent(properties);
        }
    }
}
