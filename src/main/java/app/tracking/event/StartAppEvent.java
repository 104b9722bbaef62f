/*
 * Builds the "$StartApp" tracking event. The Builder stores an enter way under "$start_way" and
 * custom string properties, and build() may post a fixed log-window message. The constructor
 * copies the entries in insertion order into the event content and clears the Builder's map.
 */
package app.tracking.event;

import android.text.TextUtils;

import app.track.event.AutoTrackEvent;
import app.config.SdkCore;
import app.config.SdkSettings;
import app.device.LogWindow;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class StartAppEvent extends AutoTrackEvent {

    private StartAppEvent(LinkedHashMap<String, String> properties) {
        setEventName("$StartApp");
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

        public Builder putEnterWay(String enterWay){
            // Null or empty input becomes "", so putEnterWay(null) still records "$start_way" with
            // an empty value.
            properties.put("$start_way", TextUtils.isEmpty(enterWay) ? "" : enterWay);
            return this;
        }

        public Builder putCustomProperty(String key, String value){
            properties.put(key, value);
            return this;
        }

        public StartAppEvent build() {
            // The message is fixed and reads nothing from the map.
            if (SdkCore.getConfig().getGlobalContext() != null && SdkSettings.getSetting().isShowToast) {
                LogWindow.getInstance().update("进入应用：");
            }
            return new StartAppEvent(properties);
        }
    }
}
