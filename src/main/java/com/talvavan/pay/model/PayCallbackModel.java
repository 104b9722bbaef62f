/*
 * Gathers the order, pay way, pay point, coupon and parameters of one payment, and derives the
 * display name and amounts from them. price() and originPrice() choose their source in the same
 * way: a set payWay means the order alone is used; otherwise a non-empty orderId in payParams
 * picks the order over the pay point. getFinalPayPrice starts from price(), lets a custom amount
 * replace it, and then applies the coupon unless a payWay is set. payParams must be set before
 * getFinalPayPrice or getGoodName is called, because both dereference it without a check.
 */
package com.talvavan.pay.model;

import android.text.TextUtils;

import com.talvavan.pay.singlepay.MMCV3Pay.PayWay;

import java.io.Serializable;

import oms.mmc.util.Logger;

public class PayCallbackModel implements Serializable {
    private PayOrderModel payOrderModel;  // 支付订单信息
    private PayWay payWay;     // 支付方式
    private PayPointModel payPointModel;   // 商品信息
    private CouponModel couponModel;  // 优惠券
    private PayParams payParams; // 支付参数

    public PayPointModel getPayPointModel() {
        return payPointModel;
    }

    public void setPayPointModel(PayPointModel payPointModel) {
        this.payPointModel = payPointModel;
    }

    public PayOrderModel getPayOrderModel() {
        return payOrderModel;
    }

    public void setPayOrderModel(PayOrderModel payOrderModel) {
        this.payOrderModel = payOrderModel;
    }

    public PayWay getPayWay() {
        return payWay;
    }

    public void setPayWay(PayWay payWay) {
        this.payWay = payWay;
    }

    public CouponModel getCouponModel() {
        return couponModel;
    }

    /**
     * 判断是否是自定义支付金额
     * 金额为 0.01 时仅在调试环境下视为自定义, 其他非空金额均视为自定义
     */
    private boolean customAmount() {
        // The null check comes first so the comparisons below never unbox a missing amount. A null
        // custom amount always returns false.
        if (payParams.getCustomAmount() != null) {
            if (payParams.getCustomAmount() == 0.01 && Logger.Debug) {
                return true;
            } else if(payParams.getCustomAmount() != 0.01) {
                return true;
            }
        }
        return false;
    }

    //  判断是否为xw后台订单
    private boolean isOnline() {
        // A non-empty orderId makes getGoodName, price and originPrice read from payOrderModel
        // instead of payPointModel or payParams.
        return !TextUtils.isEmpty(payParams.getOrderId());
    }

    public void setCouponModel(CouponModel couponModel) {
        this.couponModel = couponModel;
    }

    public PayParams getPayParams() {
        return payParams;
    }

    public void setPayParams(PayParams payParams) {
        this.payParams = payParams;
    }

    // 最终支付金额, 折扣后最低不低于0.01
    public float getFinalPayPrice() {
        // A custom amount replaces the base price outright, before any coupon is considered.
        float finalPayPrice = price();
        if (customAmount()) {
            finalPayPrice = payParams.getCustomAmount();
        }
        // 如果使用的是渠道, 则不使用优惠券, 直接返回
        if (payWay != null) {
            return finalPayPrice;
        }

        if (couponModel == null) {
            return finalPayPrice;
        }
        String couponType = couponModel.getType();

        // Both random and save reduce the price by min(save, maxSave): price 10, save 3, maxSave 5
        // gives max(7, 5) = 7. Neither branch applies the 0.01 floor that the discount branch
        // uses.
        if ("random".equals(couponType)) {
            finalPayPrice = Math.max(finalPayPrice - couponModel.getSave(), finalPayPrice - couponModel.getMaxSave());
        } else if ("discount".equals(couponType)) {
            // 为了避免出现0元, 折扣后最少支付1分钱
            finalPayPrice = Math.max((couponModel.getDiscount() == 0) ? 0 : couponModel.getDiscount() / 100 * finalPayPrice, finalPayPrice - couponModel.getMaxSave());
            // The floor only lifts a positive result, so a result that the maxSave cap brings to 0
            // or below is returned unchanged.
            if (finalPayPrice > 0 && finalPayPrice < 0.01f) {
                finalPayPrice = 0.01f;
            }
        } else if ("save".equals(couponType)) {
            finalPayPrice = Math.max(finalPayPrice - couponModel.getSave(), finalPayPrice - couponModel.getMaxSave());
        }
        return finalPayPrice;
    }

    // 商品名称
    public String getGoodName() {
        // An online order takes its name only from the order, so payOrderModel must be set
        // whenever payParams has an orderId.
        if (isOnline()) {
            return payOrderModel.getSubject();
        }
        if (TextUtils.isEmpty(payParams.getSubject())) {
            if (payPointModel == null) {
                return "";
            }
            return payPointModel.getName();
        } else {
            return payParams.getSubject();
        }
    }

    /**
     * 原价
     * @return 价格
     */
    public float originPrice() {
        // A channel payment reads only from the order and ignores the pay point; price() below
        // uses the same selection.
        if (payWay != null) {
            if (payOrderModel == null) {
                return 0.0f;
            } else {
                return payOrderModel.getOriginalAmount();
            }
        }
        if (payOrderModel == null || payPointModel == null) {
            return 0.0f;
        }
        return isOnline() ? payOrderModel.getOriginalAmount() : payPointModel.getOriginAmount();
    }

    /**
     * 订单价格
     * @return 价格
     */
    public float price() {
        if (payWay != null) {
            if (payOrderModel == null) {
                return 0.0f;
            } else {
                return payOrderModel.getAmount();
            }
        }
        // Outside channel payments both models must be set, even though an online order reads only
        // payOrderModel and an offline one only payPointModel. The amounts are boxed Floats, so a
        // null amount throws NullPointerException when unboxed on return.
        if (payOrderModel == null || payPointModel == null) {
            return 0.0f;
        }
        return isOnline() ? payOrderModel.getAmount() : payPointModel.getAmount();
    }
}
