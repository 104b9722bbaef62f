/*
 * Builds the "$PayDetail" tracking event. The Builder maps goods name, price, amount, order id and
 * start way onto fixed keys and also accepts custom string pairs. The private constructor
 * transfers them in insertion order into the event content before clearing the Builder's map.
 */
package app.tracking.event;

import android.text.TextUtils;

import app.track.event.AutoTrackEvent;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class PayDetailEvent extends AutoTrackEvent {

    private PayDetailEvent(LinkedHashMap<String, String> properties) {
        setEventName("$PayDetail");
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

        public Builder putGoodsPrice(String goodsPrice){
            properties.put("$goods_price", goodsPrice);
            return this;
        }

        public Builder putGoodsAmount(String goodsAmount){
            properties.put("$goods_amount", goodsAmount);
            return this;
        }

        public Builder putOrderId(String orderId){
            properties.put("$order_id", orderId);
            return this;
        }

        public Builder putStartAppWay(String enterWay){
            // Null and "" both become "", so putStartAppWay(null) stores "$start_way" as ""; the
            // other setters store null as given.
            properties.put("$start_way", TextUtils.isEmpty(enterWay) ? "" : enterWay);
            return this;
        }

        public Builder putCustomProperty(String key, String value){
            properties.put(key, value);
            return this;
        }

        public PayDetailEvent build() {
            // Calling build() twice on one Builder gives a second event without the earlier
            // properties, because the constructor empties the shared map.
            return new PayDetailEvent(properties);
        }
    }
}
