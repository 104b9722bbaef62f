/*
 * Static wrappers that send payment-module events to EventTracker. Every method but collectPrize
 * first checks by reflection that the tracker class is loaded and returns quietly if not. Each
 * tracker call sits in a try/catch that swallows any Exception, so a failed event is dropped and
 * never reaches the caller. click and the collect methods for screens log simple events, while
 * collectOrder and collectPay add order fields, the channel name, the source module and coupon
 * data.
 */
package com.talvavan.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.talvavan.pay.model.CouponModel;

import app.track.EventTracker;

import oms.mmc.span.StatisticsHelper;
import oms.mmc.pay.appinfo.AppUtils;

public class PayAnalytics {
    
    // 统计SDK不存在时返回true
    private static boolean isAnalyticsMissing(){
        // Runs Class.forName on every call, printing a stack trace each time the class is absent.
        boolean isMissing = false;
        try{
            Class.forName("app.track.EventTracker");
        }catch (ClassNotFoundException e){
            e.printStackTrace();
            isMissing = true;
        }
        return isMissing;
    }
    
    public static void click(String key, String value) {
        if(isAnalyticsMissing()){
            return;
        }
        try {
            // The event is built and logged in one chain; any exception inside drops it.
            EventTracker.getInstance().addEventClick()
                    .putModuleName("支付模块")
                    .putCustomProperty(key, value).build().logConvertJson();
        } catch (Exception e){}
    }

    public static void collectAct(Activity activity) {
        if(isAnalyticsMissing()){
            return;
        }

        try {
            EventTracker.getInstance().addScanRecord(activity);
        } catch (Exception e){}
    }

    public static void collectFragmentEnd() {
        if(isAnalyticsMissing()){
            return;
        }
        try {
            EventTracker.getInstance().addEventScanEnd("支付页");
        } catch (Exception e){}
    }

    public static void collectFragmentStart() {
        if(isAnalyticsMissing()){
            return;
        }
        try {
            EventTracker.getInstance().addEventScanStart("支付页");
        } catch (Exception e){}
    }

    /**
     * The coupon id comes from the first module scope, so an empty scope list makes get(0) throw
     * and the whole event is dropped.
     */
    public static void collectPay(String orderId, String goodsName, String payPrice, String payWay, boolean isSuccess, String prizeSource, CouponModel couponModel, String couponAmount) {
        if(isAnalyticsMissing()){
            return;
        }

        try {
            EventTracker.getInstance().addEventPay()
                    .putOrderId(orderId)
                    .putGoodsName(goodsName)
                    .putPayPrice(payPrice)
                    .putPayWay(payWay)
                    .putStartAppWay(AppUtils.channelName)
                    .putPayResult(isSuccess)
                    .putCustomProperty("$module", prizeSource)
                    .putCustomProperty("$coupon_amount", TextUtils.isEmpty(couponAmount) ? "" : couponAmount)
                    .putCustomProperty("$coupon_id", couponModel != null ? couponModel.getModuleScopes().get(0).getModuleCode() : "")
                    .build().logConvertJson();
        } catch (Exception e){}
    }

    /**
     * Same fields as collectPay but with an order price and without pay way or result.
     */
    public static void collectOrder(String orderId, String goodsName, String orderPrice, String prizeSource, CouponModel couponModel, String couponAmount) {
        if(isAnalyticsMissing()){
            return;
        }

        try {
            EventTracker.getInstance().addEventOrder()
                    .putOrderId(orderId)
                    .putGoodsName(goodsName)
                    .putOrderPrice(orderPrice)
                    .putStartAppWay(AppUtils.channelName)
                    .putCustomProperty("$module", prizeSource)
                    .putCustomProperty("$coupon_amount", TextUtils.isEmpty(couponAmount) ? "" : couponAmount)
                    .putCustomProperty("$coupon_id", couponModel != null ? couponModel.getModuleScopes().get(0).getModuleCode() : "")
                    .build().logConvertJson();
        } catch (Exception e){}

    }

    /**
     * couponModel must be non-null with a non-null type and a non-empty scope list; otherwise the
     * exception is caught and nothing is logged. A type of "discount" is labelled 折扣券, any other
     * type 满减券.
     */
    public static void collectPrize(Context context, CouponModel couponModel, String zhiFuPrice) {
        try {
            EventTracker.getInstance().addEventCustom("CouponEmploy")
                    .putCustomProperty("coupon_id",couponModel.getModuleScopes().get(0).getModuleCode())
                    .putCustomProperty("coupon_name",couponModel.getName())
                    .putCustomProperty("coupon_type",couponModel.getType().equals("discount") ? "折扣券" : "满减券")
                    .putCustomProperty("coupon_amount",zhiFuPrice)
                    .putCustomProperty("coupon_channel", StatisticsHelper.getUmengChannel(context))
                    .putCustomProperty("coupon_source","新手优惠券")
                    .build()
                    .logConvertJson();

        }catch (Exception e) {}
    }
}
