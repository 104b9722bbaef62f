/*
 * Collects log entries in a map, skipping null or empty keys and storing a null value as an empty
 * string; GetContent returns that same map, not a copy.
 */
package oms.mmc.app.eightcharacters.stats;

import java.util.HashMap;
import java.util.Map;

public class ContentLog {

    Map<String, Object> content = new HashMap<String, Object>();

    public void PutContent(String key, String value) {
        if (key == null || key.isEmpty()) {
            return;
        }

        if (value == null) {
            content.put(key, "");
        } else {
            content.put(key, value);
        }
    }

    public Map<String, Object> GetContent() {
        return content;
    }
}
