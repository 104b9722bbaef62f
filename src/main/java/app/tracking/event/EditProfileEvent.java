/*
 * Builds the "$EditProfile" tracking event from caller-supplied string properties. build() passes
 * the Builder's map to the private constructor, which copies each entry into the event content in
 * insertion order.
 */
package app.tracking.event;

import app.track.event.AutoTrackEvent;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class EditProfileEvent extends AutoTrackEvent {

    private EditProfileEvent(LinkedHashMap<String, String> properties) {
        setEventName("$EditProfile");
        Set<Map.Entry<String, String>> entries = properties.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            putContent(entry.getKey(), entry.getValue());
        }
        // The Builder's map is cleared here, so properties do not carry over to a later build()
        // from the same Builder.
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

        public EditProfileEvent build() {
            return new EditProfileEvent(properties);
        }
    }
}
