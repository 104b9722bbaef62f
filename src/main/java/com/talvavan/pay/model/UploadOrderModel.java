/*
 * Holds a payment order's amount, currency, method, status, client IPv4 address and the time
 * stamps of its state changes, mapped to JSON keys by @SerializedName. The constant groups list
 * the words used for payMethod and payStatus. Both fields are plain strings, though, and no code
 * here checks a value against those constants. Time stamps are kept as strings and are never
 * parsed in this class.
 */
package com.talvavan.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UploadOrderModel extends PayParams implements Serializable {

    private static final long serialVersionUID = 77231512802852186L;
    /**
     * Values for payMethod; nothing here enforces them, so any other string is stored as given.
     */
    public static final String PAY_WAY_WECHAT = "wechat";
    public static final String PAY_WAY_alipay = "alipay";
    public static final String PAY_WAY_APPLE = "apple";
    public static final String PAY_WAY_PAYPAL = "paypal";
    public static final String PAY_WAY_PINGAN = "pingan";
    public static final String PAY_WAY_UNION = "union";

    /**
     * Values for payStatus, which travels under the JSON key "status" rather than "pay_status".
     */
    public static final String PAY_STATUS_CLOSED = "closed";
    public static final String PAY_STATUS_CREATED = "created";
    public static final String PAY_STATUS_EXPIRED = "expired";
    public static final String PAY_STATUS_FINISHED = "finished";
    public static final String PAY_STATUS_LOCKED = "locked";
    public static final String PAY_STATUS_PAID = "paid";
    public static final String PAY_STATUS_REFUND = "refund";

    /**
     * Boxed, so a missing "amount" key leaves it null. A float keeps about seven significant
     * digits, so 19.99 is held as the nearest float value, not exactly.
     */
    @SerializedName("amount")
    private Float amount;
    @SerializedName("closed_at")
    private String closedAt;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("currency")
    private String currency;
    @SerializedName("expired_at")
    private String expiredAt;
    @SerializedName("paid_at")
    private String paidAt;
    /**
     * Sent under the JSON key "ip_v4", so the field name and the key differ.
     */
    @SerializedName("ip_v4")
    private String payIp;
    @SerializedName("pay_method")
    private String payMethod;
    @SerializedName("status")
    private String payStatus;
    @SerializedName("refund_at")
    private String refundAt;

    public Float getAmount() {
        return amount;
    }

    public String getClosedAt () {
        return closedAt;
    }

    public String getCreatedAt () {
        return createdAt;
    }

    public String getCurrency () {
        return currency;
    }

    public String getExpiredAt () {
        return expiredAt;
    }

    public String getPaidAt () {
        return paidAt;
    }

    public String getPayIp () {
        return payIp;
    }

    public String getPayMethod () {
        return payMethod;
    }

    public String getPayStatus () {
        return payStatus;
    }

    public String getRefundAt () {
        return refundAt;
    }

    public void setAmount (Float amount) {
        this.amount = amount;
    }

    public void setClosedAt (String closedAt) {
        this.closedAt = closedAt;
    }

    public void setCreatedAt (String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCurrency (String currency) {
        this.currency = currency;
    }

    public void setExpiredAt (String expiredAt) {
        this.expiredAt = expiredAt;
    }

    public void setPaidAt (String paidAt) {
        this.paidAt = paidAt;
    }

    public void setPayIp (String payIp) {
        this.payIp = payIp;
    }

    public void setPayMethod (String payMethod) {
        this.payMethod = payMethod;
    }

    public void setPayStatus (String payStatus) {
        this.payStatus = payStatus;
    }

    public void setRefundAt (String refundAt) {
        this.refundAt = refundAt;
    }
}
