/*
 * Builds the "$OrderDetail" tracking event. Builder setters store goods name, price, amount, order
 * id and start way as strings under fixed "$"-prefixed keys. The private constructor copies these
 * and any custom properties into the event content, then clears the Builder's map.
 */
package app.tracking.event;

import android.text.TextUtils;

import app.track.event.AutoTrackEvent;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class OrderDetailEvent extends AutoTrackEvent {

    private OrderDetailEvent(LinkedHashMap<String, String> properties) {
        setEventName("$OrderDetail");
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
            // TextUtils.isEmpty treats null and "" alike, so a missing start way is stored as an
            // empty string instead of null; for example putStartAppWay(null) records "$start_way"
            // as "".
            properties.put("$start_way", TextUtils.isEmpty(enterWay) ? "" : enterWay);
            return this;
        }

        /**
         * Keys are not checked, so a custom key equal to one of the fixed keys overwrites that
         * setter's value.
         */
        public Builder putCustomProperty(String key, String value){
            properties.put(key, value);
            return this;
        }

        public OrderDetailEvent build() {
            return new OrderDetailEvent(properties);
        }
    }
}
