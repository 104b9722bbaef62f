/*
 * Builds the "$Pay" tracking event. The Builder records goods name, order id, pay price, pay
 * result, pay way and start way under fixed "$"-prefixed keys, together with custom pairs. The
 * private constructor copies every entry in insertion order into the event content, then clears
 * the Builder's map.
 */
package app.tracking.event;

import android.text.TextUtils;

import app.track.event.AutoTrackEvent;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class PayEvent extends AutoTrackEvent {

    private PayEvent(LinkedHashMap<String, String> properties) {
        setEventName("$Pay");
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

        /**
         * 订单的名称
         *
         * string
         */
        public Builder putGoodsName(String goodsName){
            properties.put("$goods_name", goodsName);
            return this;
        }

        /**
         * 订单ID
         *
         * string
         */
        public Builder putOrderId(String orderId){
            properties.put("$order_id", orderId);
            return this;
        }

        /**
         * 该订单待支付金额
         *
         * string
         */
        public Builder putPayPrice(String payPrice){
            properties.put("$pay_price", payPrice);
            return this;
        }

        /**
         * 该订单的支付结果
         *
         * boolean
         */
        public Builder putPayResult(boolean payResult){
            // The boolean is stored as text, "1" for true and "0" for false, since every property
            // value is a String.
            properties.put("$pay_result", payResult ? "1" : "0");
            return this;
        }

        /**
         * 该次支付的支付方式
         *
         * string
         */
        public Builder putPayWay(String payWay){
            properties.put("$pay_way", payWay);
            return this;
        }

        /**
         * 进入该页面的方式
         *
         * string
         */
        public Builder putStartAppWay(String startAppWay){
            // Null or empty input is stored as "", so putStartAppWay(null) yields "$start_way"
            // mapped to "".
            properties.put("$start_way", TextUtils.isEmpty(startAppWay) ? "" : startAppWay);
            return this;
        }

        /**
         * 自定义属性
         *
         */
        public Builder putCustomProperty(String key, String value){
            // A custom key that matches a fixed key, such as "$pay_result", replaces the earlier
            // value while keeping its first position in the map.
            properties.put(key, value);
            return this;
        }

        public PayEvent build() {
            return new PayEvent(properties);
        }
    }
}
