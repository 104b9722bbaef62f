package com.talvavan.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 支付渠道（/order_app/apps/{app_id}/channels 的列表项）。
 *
 * <p>mark 为渠道标识，如 alipay_app、wechat_app、wechat_h5、google_iap、huawei_iap。
 */
public class PayChannelModel implements Serializable {

    private String id;
    private String name;
    private String mark;
    private String description;
    @SerializedName("icon_url")
    private String iconUrl;
    // 渠道提示，如"推荐"及提示文字
    @SerializedName("pay_tip")
    private Tip payTip;
    // 渠道价格调整（立减、折扣、随机立减）
    @SerializedName("price_adjustment")
    private PriceAdjustment adjustment;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMark() {
        return mark;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public Tip getPayTip() {
        return payTip;
    }

    public PriceAdjustment getAdjustment() {
        return adjustment;
    }

    public static class Tip implements Serializable {
        // 角标文字
        private String title;
        // 不为空时代替渠道描述
        private String info;

        public String getTitle() {
            return title;
        }

        public String getInfo() {
            return info;
        }
    }

    public static class PriceAdjustment implements Serializable {
        /**
         * random：随机立减；discount：折扣，amount 以十分之一计（85 即 8.5 折）；save：立减 amount 元
         */
        private String type;
        private float amount;

        public String getType() {
            return type;
        }

        public float getAmount() {
            return amount;
        }
    }
}
