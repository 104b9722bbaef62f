/*
 * Builds the "$Logout" tracking event from custom string properties collected by a Builder;
 * construction copies each entry into the event content in insertion order.
 */
package app.tracking.event;

import app.track.event.AutoTrackEvent;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class LogoutEvent extends AutoTrackEvent {

    private LogoutEvent(LinkedHashMap<String, String> properties) {
        setEventName("$Logout");
        Set<Map.Entry<String, String>> entries = properties.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            putContent(entry.getKey(), entry.getValue());
        }
        // After the copy the Builder's map is emptied, so a second build() from it carries no
        // properties.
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

        public LogoutEvent build() {
            return new LogoutEvent(properties);
        }
    }
}
