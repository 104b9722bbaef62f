/*
 * Builds the "$Click" tracking event. A Builder gathers title, URL, module and custom string
 * properties, and build() may post a log-window message with the "$module" value. The private
 * constructor then copies each entry in insertion order into the event content and clears the
 * Builder's map.
 */
package app.tracking.event;

import app.track.event.AutoTrackEvent;
import app.config.SdkCore;
import app.config.SdkSettings;
import app.device.LogWindow;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ClickEvent extends AutoTrackEvent {

    private ClickEvent(LinkedHashMap<String, String> properties) {
        setEventName("$Click");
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

        public Builder putTitle(String title){
            properties.put("$title", title);
            return this;
        }

        public Builder putUrl(String url){
            properties.put("$url", url);
            return this;
        }

        public Builder putModuleName(String moduleName){
            properties.put("$module", moduleName);
            return this;
        }

        public Builder putCustomProperty(String key, String value){
            properties.put(key, value);
            return this;
        }

        /**
         * Copies each entry of the given map in HashMap iteration order, which is unspecified. Any
         * key already present, such as "$module", is overwritten and keeps its original position.
         */
        public Builder putCustomProperty(HashMap<String, String> map){
            for (String key : map.keySet()) {
                properties.put(key, map.get(key));
            }
            return this;
        }

        /**
         * Despite the shared name, this single-argument overload stores its value under
         * "$platform_data" rather than using it as a key.
         */
        public Builder putCustomProperty(String platformData){
            properties.put("$platform_data", platformData);
            return this;
        }

        public ClickEvent build() {
            // With no "$module" entry the message ends in "null".
            if (SdkCore.getConfig().getGlobalContext() != null && SdkSettings.getSetting().isShowToast) {
                LogWindow.getInstance().update("点击事件：" + properties.get("$module"));
            }
            return new ClickEvent(properties);
        }
    }
}
