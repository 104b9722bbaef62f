/*
 * Builds the tracking event named "$Regist". The Builder holds a register way under "$regist_way"
 * plus custom string properties. The private constructor copies them into the event content in
 * insertion order, then clears the Builder's map.
 */
package app.tracking.event;

import app.track.event.AutoTrackEvent;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class RegisterEvent extends AutoTrackEvent {

    private RegisterEvent(LinkedHashMap<String, String> properties) {
        setEventName("$Regist");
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

        public Builder putRegisterWay(String registerWay){
            properties.put("$regist_way", registerWay);
            return this;
        }

        public Builder putCustomProperty(String key, String value){
            properties.put(key, value);
            return this;
        }

        /**
         * No log-window message is posted; the Builder is handed over and left empty.
         */
        public RegisterEvent build() {
            return new RegisterEvent(properties);
        }
    }
}
