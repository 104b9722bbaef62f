/*
 * Builds the "$Order" tracking event from goods name, order id, order price and start way, stored
 * as strings under fixed keys, plus custom properties. The private constructor copies them in
 * insertion order into the event content and clears the Builder's map.
 */
package app.tracking.event;

import android.text.TextUtils;

import app.track.event.AutoTrackEvent;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class OrderEvent extends AutoTrackEvent {

    private OrderEvent(LinkedHashMap<String, String> properties) {
        setEventName("$Order");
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

        public Builder putGoodsName(String goodsName){
            properties.put("$goods_name", goodsName);
            return this;
        }

        public Builder putOrderId(String orderId){
            properties.put("$order_id", orderId);
            return this;
        }

        public Builder putOrderPrice(String orderPrice){
            properties.put("$order_price", orderPrice);
            return this;
        }

        public Builder putStartAppWay(String startAppWay){
            // A null or empty start way is stored as "", so this setter never stores null.
            properties.put("$start_way", TextUtils.isEmpty(startAppWay) ? "" : startAppWay);
            return this;
        }

        public Builder putCustomProperty(String key, String value){
            properties.put(key, value);
            return this;
        }

        public OrderEvent build() {
            // No log-window message is posted for this event.
            return new OrderEvent(properties);
        }
    }
}
