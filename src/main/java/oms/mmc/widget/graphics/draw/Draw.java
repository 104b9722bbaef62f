/*
 * Base for one item a DrawManager paints: subclasses implement draw, and each item carries a
 * string id, empty by default, and a key-value store made on first use.
 */
package oms.mmc.widget.graphics.draw;

import android.graphics.Canvas;

import java.util.HashMap;

public abstract class Draw {
    private String id = "";

    private HashMap<String, Object> dataMap;

    private HashMap<String, Object> getDataMap() {
        if (dataMap == null) {
            dataMap = new HashMap<String, Object>();
        }
        return dataMap;
    }

    protected abstract void draw(Canvas canvas);

    public <T> T getData(String key) {
        return (T) getDataMap().get(key);
    }

    /**
     * Falls back to the default both when the key is absent and when it maps to null.
     */
    public <T> T getData(String key, T defaultData) {
        if (getData(key) == null) {
            return defaultData;
        } else {
            return getData(key);
        }
    }

    public String getId() {
        return id;
    }

    public void putData(String key, Object value) {
        getDataMap().put(key, value);
    }

    public void setId(String id) {
        this.id = id;
    }
}
