/*
 * Builds an automatic-tracking event from a name and the string map inherited from BaseEvent, then
 * sends it to the EventTracker singleton as JSON. Before sending, it looks up the key list tied to
 * the event id and adds each missing key with an empty string, so every known event carries its
 * full set of property keys. The event name must be set before logConvertJson, because a switch on
 * a null String throws NullPointerException.
 */
package app.track.event;

import androidx.collection.ArrayMap;

import org.json.JSONObject;

import app.track.EventTracker;

public class AutoTrackEvent extends BaseEvent {
    private String eventName;

    /**
     * One key list per event id; an empty array means that event has no keys to guarantee, and ids
     * without a case get none.
     */
    private static final String[] registWayKeys = new String[]{"$regist_way"};
    private static final String[] editProfileKeys = new String[]{};
    private static final String[] loginWayKeys = new String[]{"$login_way"};
    private static final String[] logoutKeys = new String[]{};
    private static final String[] scanKeys = new String[]{"$title", "$url", "$scan_time"};
    private static final String[] payKeys = new String[]{"$goods_name", "$pay_result", "$pay_way", "$pay_price"};
    private static final String[] payDetailKeys = new String[]{"$order_id", "$goods_name", "$goods_price", "$goods_amount"};
    private static final String[] clickKeys = new String[]{"$module"};
    private static final String[] endAppKeys = new String[]{"$leave_page"};
    private static final String[] startAppKeys = new String[]{"$start_way"};
    private static final String[] frontAppKeys = new String[]{};
    private static final String[] backAppKeys = new String[]{"$leave_page"};
    private static final String[] orderKeys = new String[]{"$order_id", "$goods_name", "$order_price"};
    private static final String[] orderDetailKeys = new String[]{"$order_id", "$goods_name", "$goods_price", "$goods_amount"};

    /**
     * Only adds absent keys and never overwrites a caller's value, even an empty one; for example
     * "$Pay" holding only "$pay_way" gains "$goods_name", "$pay_result" and "$pay_price" set to
     * "".
     */
    private void fillDefaultValues(ArrayMap<String, String> content, String eventId) {
        String[] keys = null;
        switch (eventId) {
            case "$Regist":
                keys = registWayKeys;
                break;
            case "$EditProfile":
                keys = editProfileKeys;
                break;
            case "$Login":
                keys = loginWayKeys;
                break;
            case "$Logout":
                keys = logoutKeys;
                break;
            case "$Scan":
                keys = scanKeys;
                break;
            case "$Pay":
                keys = payKeys;
                break;
            case "$PayDetail":
                keys = payDetailKeys;
                break;
            case "$Order":
                keys = orderKeys;
                break;
            case "$OrderDetail":
                keys = orderDetailKeys;
                break;
            case "$Click":
                keys = clickKeys;
                break;
            case "$StartApp":
                keys = startAppKeys;
                break;
            case "$FrontApp":
                keys = frontAppKeys;
                break;
            case "$EndApp":
                keys = endAppKeys;
                break;
            case "$BackApp":
                keys = backAppKeys;
                break;
        }

        // keys stays null for an id with no case, such as a custom event, so the map is sent
        // unchanged.
        if (keys != null && keys.length > 0) {
            for (String key : keys) {
                if (!content.containsKey(key)) {
                    content.put(key, "");
                }
            }
        }
    }

    public String getEventName() {
        return eventName;
    }

    public void logConvertJson() {
        //保证关联属性字段list存在
        fillDefaultValues(getContentMap(), getEventName());
        // The JSON is built after filling, so the added empty keys are part of what is tracked.
        EventTracker.getInstance().track(getEventName(), new JSONObject(getContentMap()));
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

}
