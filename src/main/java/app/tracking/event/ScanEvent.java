/*
 * Builds the "$Scan" tracking event and reports it through a timer. The Builder gathers title, URL
 * and custom properties plus an optional name, and build() may post a log-window message with the
 * title. The constructor keeps that name as the timer name.
 */
package app.tracking.event;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import app.track.EventTracker;
import app.track.event.AutoTrackEvent;
import app.config.SdkCore;
import app.config.SdkSettings;
import app.device.LogWindow;

public class ScanEvent extends AutoTrackEvent {

    /**
     * Sends the content map wrapped in a JSONObject through trackTimerEnd, passing timerName
     * together with "$Scan" as the event name.
     */
    @Override
    public void logConvertJson() {
        EventTracker.getInstance().trackTimerEnd(timerName, getEventName(), new JSONObject(getContentMap()));
    }

    /**
     * Holds the name given to the Builder's one-argument constructor; the no-argument Builder
     * leaves it null.
     */
    private String timerName;

    private ScanEvent(LinkedHashMap<String, String> properties, String timerName) {
        this.timerName = timerName;
        setEventName("$Scan");
        Set<Map.Entry<String, String>> entries = properties.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            putContent(entry.getKey(), entry.getValue());
        }
        properties.clear();
    }

    public static class Builder {

        private LinkedHashMap<String, String> properties;

        private String eventName;
        public Builder(String eventName) {
            this.eventName = eventName;
            properties = new LinkedHashMap<>();
        }

        public Builder() {
            properties = new LinkedHashMap<>();
        }

        public Builder putScanPageTitle(String pageTitle){
            properties.put("$title", pageTitle);
            return this;
        }

        public Builder putScanPageUrl(String pageUrl){
            properties.put("$url", pageUrl);
            return this;
        }

        public Builder putCustomProperty(String key, String value){
            properties.put(key, value);
            return this;
        }

        public ScanEvent build() {
            if (SdkCore.getConfig().getGlobalContext() != null && SdkSettings.getSetting().isShowToast) {
                LogWindow.getInstance().update("浏览事件：" + properties.get("$title"));
            }
            // The Builder's eventName becomes the timer name, not the event name, which the
            // constructor fixes at "$Scan".
            return new ScanEvent(properties, eventName);
        }
    }
}
