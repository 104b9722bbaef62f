/*
 * Holds an event's properties in a string-to-string ArrayMap that subclasses fill and serialize to
 * JSON.
 */
package app.track.event;

import androidx.collection.ArrayMap;

public class BaseEvent {
    private ArrayMap<String, String> contentMap = new ArrayMap<>();

    public ArrayMap<String, String> getContentMap() {
        return contentMap;
    }

    public void putContent(String key, String val) {
        contentMap.put(key, val);
    }
}
