/*
 * Holds the order the backend returns when a payment is created, bound from JSON by Gson. It nests
 * a PayModule for the module the order belongs to, and keeps a product list wrapped in
 * ResultModel. PayCallbackModel reads amount, originalAmount and subject from it to price and name
 * a payment. isPay turns the status text into a paid flag. Setters let code build or adjust an
 * order locally, and none of them checks its input.
 */
package com.talvavan.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Description : 预支付返回ID
 * Project com.talvavan.pay.model
 */
public class PayOrderModel implements Serializable {
    private static final long serialVersionUID = 2842640398371229393L;

    /**
     * The JSON key id binds to orderId, so the annotation has to stay in place if the field is
     * renamed.
     */
    @SerializedName("id")
    private String orderId;   // 订单ID

    /**
     * Boxed, so it is null when the key is missing. PayCallbackModel.price() unboxes it and would
     * then throw NullPointerException.
     */
    private Float amount;   // 订单金额
    @SerializedName("app_id")
    private String appId;  //  应用标识
    private String channel;  //  支付渠道(wx/ali)
    @SerializedName("closed_at")
    private String closedAt;  // 支付关闭时间
    @SerializedName("created_at")
    private String createdAt;  // 订单支付开始时间
    private String currency;  // 币种
    private String description;   // 商品描述
    @SerializedName("expired_at")
    private String expiredAt;   // 支付截止时间
    @SerializedName("locked_at")
    private String lockedAt;  //  会话锁定时间
    /**
     * Pre-discount price returned by PayCallbackModel.originPrice(). The same null rule as for
     * amount applies.
     */
    @SerializedName("original_amount")
    private Float originalAmount;   // 原价
    @SerializedName("paid_at")
    private String paidAt;  // 支付完成时间
    @SerializedName("record_id")
    private String recordId;  // 业务ID
    private String status;   // 订单状态(unpaid/paid/closed/refund/ended)
    private String subject;  //商品标题
    @SerializedName("unlocked_at")
    private String unlockedAt; // 支付中断时间
    @SerializedName("updated_at")
    private String updatedAt;   // 最后更新时间
    /**
     * No annotation here, so Gson binds this field to the key products.
     */
    private ResultModel<PayPointModel> products;   // 商品详情
    /**
     * The JSON key module holds the nested PayModule object. The Java name differs so it reads as
     * a type.
     */
    @SerializedName("module")
    private PayModule payModule;  // 支付模块

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public String getClosedAt() {
        return closedAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDescription() {
        return description;
    }

    public String getExpiredAt() {
        return expiredAt;
    }

    public String getLockedAt() {
        return lockedAt;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPaidAt() {
        return paidAt;
    }

    public PayModule getPayModule() {
        return payModule;
    }

    public ResultModel<PayPointModel> getProducts() {
        return products;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getStatus() {
        return status;
    }

    public String getSubject() {
        return subject;
    }

    public String getUnlockedAt() {
        return unlockedAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setClosedAt(String closedAt) {
        this.closedAt = closedAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExpiredAt(String expiredAt) {
        this.expiredAt = expiredAt;
    }

    public void setLockedAt(String lockedAt) {
        this.lockedAt = lockedAt;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPaidAt(String paidAt) {
        this.paidAt = paidAt;
    }

    public void setPayModule(PayModule payModule) {
        this.payModule = payModule;
    }

    public void setProducts(ResultModel<PayPointModel> products) {
        this.products = products;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setUnlockedAt(String unlockedAt) {
        this.unlockedAt = unlockedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Returns the boxed value as stored, so callers that need a primitive must handle null first.
     */
    public Float getAmount() {
        return amount;
    }

    public Float getOriginalAmount() {
        return originalAmount;
    }

    public void setAmount(Float amount) {
        this.amount = amount;
    }

    public void setOriginalAmount(Float originalAmount) {
        this.originalAmount = originalAmount;
    }

    /**
     * Describes the module an order belongs to. All of its fields are Strings, and none is
     * interpreted here.
     */
    public static class PayModule implements Serializable {
        private static final long serialVersionUID = -464536285756870355L;

        private String id;
        private String name;
        private String title;
        @SerializedName("created_at")
        private String createdAt;
        @SerializedName("updated_at")
        private String updatedAt;

        public String getCreatedAt() {
            return createdAt;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }
    }

    /**
     * True only for the exact lowercase status paid. unpaid, closed, refund, ended, any other text
     * or null all give false. Calling equals on the literal keeps a null status from throwing.
     */
    public boolean isPay() {
        return "paid".equals(getStatus());
    }
}
