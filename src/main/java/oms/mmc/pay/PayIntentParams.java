/*
 * Carries one purchase request (the user, the product, the price, which payment modes are on, and
 * the GM order and SKU data) into the payment activity. startPay puts the object into a Bundle
 * under COM_MMC_PAY_INTENT_PARAMS and starts the target activity for a result with request code
 * 250. The receiver rebuilds it through CREATOR and the Parcel constructor. writeToParcel and that
 * constructor must handle the same fields in the same order. isUrlOnline reads orderPlatformid and
 * onLineOrderId to decide whether the order is an online one.
 */
package oms.mmc.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Arrays;

import oms.mmc.util.Logger;

/**
 * 跳转到支付界面的参数
 */
public class PayIntentParams implements Parcelable {
	public String username;
	public String userid;
	public String channel;
	public String productid;
	public String serverid;
	public MMCPayController.ServiceContent serviceContent; // 服务内容
	/**
	 * Price as a float, 0 by default. The original price is kept as a separate string.
	 */
	public float productPrice = 0.0F;            // 价格
    public  String productOriginPrice = "";    //商品原始价格
	public String couponTitle = "";           // 优惠券说明
	public String productName;
    public String productContent;
	public boolean isWxPayV3 = false; // 微信支付的版本

    public String prizeid;
    public String prizeRuldid;
    public boolean enablePrize = false; // 是否启用抽奖

	public String orderId;// 订单ID
    public String onLineParamsKey;  // 在线参数key


	//支付方式
	public boolean enableAliPay = true; // 是否启用支付宝支付
	/**
	 * All three payment modes start enabled, and a caller turns off the ones it doesn't want.
	 */
	public boolean enabWxPay = true; // 是否启用微信支付
	public boolean enabUnionPay = true; // 是否启用银联支付
	public boolean useCustomerProName = false; // 是否使用自定义的商品名称
    public boolean hiddenPrice = false;

	public String mmAppCode;
    public boolean isGoogleSub;//GoogleSub

	/**
	 * Fields are read by position in exactly the order writeToParcel writes them, which is not
	 * declaration order. For example useAndroidM and the online ids follow hiddenPrice. A new
	 * field must go in the same place in both methods.
	 */
	protected PayIntentParams(Parcel in) {
		username = in.readString();
		userid = in.readString();
		channel = in.readString();
		productid = in.readString();
		serverid = in.readString();
		// ServiceContent's class loader is passed so the nested Parcelable can be created.
		serviceContent = in.readParcelable(MMCPayController.ServiceContent.class.getClassLoader());
		productPrice = in.readFloat();
        productOriginPrice = in.readString();
		couponTitle = in.readString();
		productName = in.readString();
		productContent = in.readString();
		// Booleans travel as one byte each, and any non-zero byte reads as true.
		isWxPayV3 = in.readByte() != 0;
		prizeid = in.readString();
        prizeRuldid = in.readString();
		enablePrize = in.readByte() != 0;
		orderId = in.readString();
        onLineParamsKey = in.readString();
		enableAliPay = in.readByte() != 0;
		enabWxPay = in.readByte() != 0;
		enabUnionPay = in.readByte() != 0;
		useCustomerProName = in.readByte() != 0;
        hiddenPrice = in.readByte() != 0;
		useAndroidM = in.readByte() != 0;
		onLineOrderId = in.readString();
		onLineServerId = in.readString();
		enabGmPay = in.readByte() != 0;
		// A null array written by writeStringArray comes back as null, not as an empty array.
		consumableSkus = in.createStringArray();
		nonConsumableSkus = in.createStringArray();
		subscribedSkus = in.createStringArray();
		orderPlatformid = in.readInt();
		mmAppCode = in.readString();
        isGoogleSub = in.readByte()!= 0;
	}

    public PayIntentParams() {

    }

	/**
	 * Fields not passed here keep their defaults: channel and orderId are null, every payment mode
	 * is enabled, GM pay is off, and orderPlatformid is 1.
	 */
	public PayIntentParams(String username, String userid, String productid, String serverid, MMCPayController.ServiceContent serviceContent, float productPrice, String productName, String productContent, boolean isWxPayV3, String prizeid) {
		this.username = username;
		this.userid = userid;
		this.productid = productid;
		this.serverid = serverid;
		this.serviceContent = serviceContent;
		this.productPrice = productPrice;
		this.productName = productName;
		this.productContent = productContent;
		this.isWxPayV3 = isWxPayV3;
		this.prizeid = prizeid;
	}

    /**
     * 订单平台为 1 或 2 且在线订单ID不为空时，url 为在线的
     */
    public static boolean isUrlOnline(PayIntentParams params) {
        // For example, platform 1 or 2 with onLineOrderId "x" gives true. Platform 2 with a null
        // or empty id gives false, and platform 3 gives false whatever the id.
        int orderPlatformid = params.orderPlatformid;
        return (orderPlatformid == 1 || orderPlatformid == 2) && !TextUtils.isEmpty(params.onLineOrderId);
    }


	//***************************** 以下是GM支付相关 start *****************************
	public static final int PAY_STATUS_SUCCESS = 1001; // 成功
	public static final int PAY_STATUS_FAIL = 1002;    // 失败
	/**
	 * PAY_STATUS_CANCEL and PAY_STATUS_NONE share the value 1003, so a result equal to one also
	 * equals the other, and a switch can't list both.
	 */
	public static final int PAY_STATUS_CANCEL = 1003;
	public static final int PAY_STATUS_NONE = 1003;    // 为确认的结果，比如用户主动退出
	public static final int PAY_STATUS_NO_FINISH = 1004;    // 支付结果待确认

	public boolean enabGmPay = false;

	/**
	 * The Bundle key under which startPay stores these params. The receiving activity must read
	 * with the same key.
	 */
	public static final String COM_MMC_PAY_INTENT_PARAMS = "com_velviria_pay_intent_params";
	public boolean useAndroidM = false;
	//在线订单ID
	public String onLineOrderId = null;
    /**
     * 订单来源平台，主要用于GM支付
     */
    public int orderPlatformid = 1;
	//在线服务器ID
	public String onLineServerId = null;
	/**
	 * The three SKU arrays may stay null. They are parcelled as null and restored as null.
	 */
	public String[] consumableSkus = null;
	public String[] nonConsumableSkus = null;
	public String[] subscribedSkus = null;
	//***************************** 以上是GM支付相关 end*****************************

	public static void startPay(Activity context, PayIntentParams payIntentParams) {
		// Opens the default MMCPayActivity.
		startPay(context, payIntentParams, MMCPayActivity.class);
	}

	@Override
	public String toString() {
		return "PayIntentParams{" + "username='" + username + '\'' + ", userid='" + userid + '\'' + ", channel='" + channel + '\'' + ", productid='" + productid + '\'' + ", serverid='" + serverid + '\'' + ", serviceContent=" + serviceContent + ", productPrice=" + productPrice + ", productOriginPrice='"
            + productOriginPrice + '\'' + ", couponTitle='" + couponTitle + '\'' + ", productName='" + productName + '\'' + ", productContent='" + productContent + '\'' + ", isWxPayV3=" + isWxPayV3 + ", prizeid='" + prizeid + '\'' + ", prizeRuldid='" + prizeRuldid + '\'' + ", enablePrize="
            + enablePrize + ", orderId='" + orderId + '\'' + ", onLineParamsKey='" + onLineParamsKey + '\'' + ", enableAliPay=" + enableAliPay + ", enabWxPay=" + enabWxPay + ", enabUnionPay=" + enabUnionPay + ", useCustomerProName=" + useCustomerProName + ", hiddenPrice=" + hiddenPrice + ", useAndroidM="
            + useAndroidM + ", onLineOrderId='" + onLineOrderId + '\'' + ", onLineServerId='" + onLineServerId + '\'' + ", enabGmPay=" + enabGmPay + ", consumableSkus=" + Arrays.toString(consumableSkus) + ", nonConsumableSkus=" + Arrays.toString(nonConsumableSkus) + ", subscribedSkus="
            + Arrays.toString(subscribedSkus) + ", orderPlatformid=" + orderPlatformid + ", mmAppCode='" + mmAppCode + '\'' + ", isGoogleSub='" + isGoogleSub + '\'' +'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here is the contract for the Parcel constructor. Any change must be mirrored
		// there.
		dest.writeString(username);
		dest.writeString(userid);
		dest.writeString(channel);
		dest.writeString(productid);
		dest.writeString(serverid);
		// writeParcelable records the object's class so the reader can rebuild it. A null
		// serviceContent is written as null and reads back as null.
		dest.writeParcelable(serviceContent, flags);
		dest.writeFloat(productPrice);
        dest.writeString(productOriginPrice);
		dest.writeString(couponTitle);
		dest.writeString(productName);
		dest.writeString(productContent);
		dest.writeByte(isWxPayV3 ? (byte) 1 : (byte) 0);
		dest.writeString(prizeid);
        dest.writeString(prizeRuldid);
		dest.writeByte(enablePrize ? (byte) 1 : (byte) 0);
		dest.writeString(orderId);
        dest.writeString(onLineParamsKey);
		dest.writeByte(enableAliPay ? (byte) 1 : (byte) 0);
		dest.writeByte(enabWxPay ? (byte) 1 : (byte) 0);
		dest.writeByte(enabUnionPay ? (byte) 1 : (byte) 0);
		dest.writeByte(useCustomerProName ? (byte) 1 : (byte) 0);
        dest.writeByte(hiddenPrice ? (byte) 1 : (byte) 0);
		dest.writeByte(useAndroidM ? (byte) 1 : (byte) 0);
		dest.writeString(onLineOrderId);
		dest.writeString(onLineServerId);
		dest.writeByte(enabGmPay ? (byte) 1 : (byte) 0);
		dest.writeStringArray(consumableSkus);
		dest.writeStringArray(nonConsumableSkus);
		dest.writeStringArray(subscribedSkus);
		dest.writeInt(orderPlatformid);
		dest.writeString(mmAppCode);
        dest.writeByte(isGoogleSub ? (byte)1 : (byte)0);
	}

	public static void startPay(Activity context, PayIntentParams payIntentParams, Class<?> payCls) {
		// A null params object fails at once, before any Intent is built.
		if (payIntentParams == null) {
			throw new IllegalArgumentException("payIntentParams 不能为null");
		}
		Bundle b = new Bundle();
		b.putParcelable(COM_MMC_PAY_INTENT_PARAMS, payIntentParams);
		Intent intent = new Intent(context, payCls);
		intent.putExtras(b);
		try {
			// Request code 250 is the value the calling activity sees in onActivityResult. If the
			// start fails, for example because the activity is not declared, the exception is only
			// logged and no result arrives.
			context.startActivityForResult(intent, 250);
		} catch (Exception e) {
			Logger.e("PayIntentParams", "开启支付Activity失败", e);
		}
	}

	/**
	 * Android uses CREATOR to rebuild the params from the Bundle, through the Parcel constructor.
	 */
	public static final Creator<PayIntentParams> CREATOR = new Creator<PayIntentParams>() {
		@Override
		public PayIntentParams createFromParcel(Parcel in) {
			return new PayIntentParams(in);
		}

		@Override
		public PayIntentParams[] newArray(int size) {
			return new PayIntentParams[size];
		}
	};

}
