/*
 * Builds the "$Login" tracking event. The Builder gathers a login way under "$login_way" plus
 * custom string properties, and the private constructor copies them in insertion order into the
 * event content and clears the Builder's map.
 */
package app.tracking.event;

import app.track.event.AutoTrackEvent;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class LoginEvent extends AutoTrackEvent {


    private LoginEvent(LinkedHashMap<String, String> properties) {
        setEventName("$Login");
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

        public Builder putLoginWay(String loginWay){
            properties.put("$login_way", loginWay);
            return this;
        }

        /**
         * Passing "$login_way" as the key overwrites a value from putLoginWay, and whichever call
         * runs later wins.
         */
        public Builder putCustomProperty(String key, String value){
            properties.put(key, value);
            return this;
        }

        public LoginEvent build() {
            return new LoginEvent(properties);
        }
    }
}
