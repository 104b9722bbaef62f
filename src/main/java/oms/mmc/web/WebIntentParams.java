/*
 * Holds the settings carried into a web page screen: the page URL plus online-payment options such
 * as enabled channels, pay version, product and user details. It implements Parcelable, so it can
 * travel inside an Intent or Bundle. Every field is written by writeToParcel and read back by the
 * Parcel constructor in the same order. The field initializers apply only to instances made with
 * the public constructor, and an unparcelled copy takes each value from the parcel.
 */
package oms.mmc.web;

import android.os.Parcel;
import android.os.Parcelable;

import oms.mmc.pay.MMCPayController;

/**
 * 网页跳转参数，只保存跳转需要的数据
 */
public class WebIntentParams implements Parcelable {

    /**
     * Extra key shared by whoever stores an instance and whoever reads it back; both sides must
     * use this constant.
     */
    public static final String COM_MMC_WEB_INTENT_PARAMS = "com_velviria_web_intent_params";

    private String mUrl;// url

    private boolean isgm;

    //
    // 在线支付相关配置
    //

    private boolean isEnableHuaweiPay = false;// 是否支持华为支付

    /**
     * These defaults travel with the object, because each one is written to and read from the
     * parcel like any other field.
     */
    private String mOnlinePayVersion = "200";// 在线支付版本号
    private String mAppSpell = "MMCSDK";// 在线支付名片
    private String mTitle;// 在线支付标题
    private String mProductId;//商品ID
    private boolean isWxV3 = true;// 是否是第三版微信支付

    // v2 pay 用得到的数据
    private String mAppName;// app名称
    private String mUserName;// 用户名
    private long mBirthday = 0;// 生日
    private String mEmail;// 邮箱
    private int mGender = 0;// 性别
    private String mOnlinePayPoint;// 点数显示
    /**
     * May be null; writeStringArray and createStringArray carry null through as null.
     */
    private String[] mServerIdsForOnline;// 把serverId处理成value数组
    private String mChannel;
    private String mOrderIdKey;

    /**
     * 在线支付类型
     */
    private int mOnlineType;

    // 使用Android6.0以上的检测权限
    private boolean useAndroidM = false;
    private boolean hiddenPrice = false;

    /**
     * These four flags are public and can be set directly as well as through their setters; each
     * one is parcelled as a single byte.
     */
    public boolean enableAliPay = true;

    public boolean enabWxPay = true;

    public boolean enabUnionPay = true;

    public boolean enabGmPay = false;

    /**
     * Default 3 equals PAY_VERSION_V3; setPayVersion accepts any int without checking it.
     */
    private int payVersion = 3;

    private String ruleId = "0101001";

	/**
	 * 特殊的数据，不使用配置参数；可以为null
	 */
	public MMCPayController.ServiceContent serviceContent;

    /**
     * Required static creator for Parcelable; it rebuilds instances through the protected Parcel
     * constructor.
     */
    public static final Creator<WebIntentParams> CREATOR = new Creator<WebIntentParams>() {
        @Override
        public WebIntentParams createFromParcel(Parcel in) {
            return new WebIntentParams(in);
        }

        @Override
        public WebIntentParams[] newArray(int size) {
            return new WebIntentParams[size];
        }
    };

    /**
     * Named pay versions; nothing in this class limits payVersion to these values.
     */
    public static final int PAY_VERSION_V1 = 1;
    public static final int PAY_VERSION_V2 = 2;
    public static final int PAY_VERSION_V3 = 3;


    public String getAppName() {
        return mAppName;
    }

    public String getAppSpell() {
        return mAppSpell;
    }

    public long getBirthday() {
        return mBirthday;
    }

    public String getChannel() {
        return mChannel;
    }

    public String getEmail() {
        return mEmail;
    }

    public int getGender() {
        return mGender;
    }

    public String getOnlinePayPoint() {
        return mOnlinePayPoint;
    }

    public String getOnlinePayVersion() {
        return mOnlinePayVersion;
    }

    public int getOnlineType() {
        return mOnlineType;
    }

    public String getOrderIdKey() {
        return mOrderIdKey;
    }

    public int getPayVersion() {
        return payVersion;
    }

    public String getProductId() {
        return mProductId;
    }

    public String getRuleId() {
        return ruleId;
    }

    public String[] getServerIdsForOnline() {
        return mServerIdsForOnline;
    }

    public MMCPayController.ServiceContent getServiceContent() {
        return serviceContent;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getUserName() {
        return mUserName;
    }

    public boolean isEnabGmPay() {
        return enabGmPay;
    }

    public boolean isEnabUnionPay() {
        return enabUnionPay;
    }

    public boolean isEnabWxPay() {
        return enabWxPay;
    }

    public boolean isEnableAliPay() {
        return enableAliPay;
    }

    public boolean isHiddenPrice() {
        return hiddenPrice;
    }

    public boolean isUseAndroidM() {
        return useAndroidM;
    }

    public boolean isWxV3() {
        return isWxV3;
    }

    public boolean isgm() {
        return isgm;
    }

    public void setAppName(String mAppName) {
        this.mAppName = mAppName;
    }

    public void setAppSpell(String mAppSpell) {
        this.mAppSpell = mAppSpell;
    }

    public void setBirthday(long mBirthday) {
        this.mBirthday = mBirthday;
    }

    public void setChannel(String mChannel) {
        this.mChannel = mChannel;
    }

    public void setEmail(String mEmail) {
        this.mEmail = mEmail;
    }

    public void setEnabGmPay(boolean enabGmPay) {
        this.enabGmPay = enabGmPay;
    }

    public void setEnabUnionPay(boolean enabUnionPay) {
        this.enabUnionPay = enabUnionPay;
    }

    public void setEnabWxPay(boolean enabWxPay) {
        this.enabWxPay = enabWxPay;
    }

    public void setEnableAliPay(boolean enableAliPay) {
        this.enableAliPay = enableAliPay;
    }

    public void setGender(int mGender) {
        this.mGender = mGender;
    }

    public void setHiddenPrice(boolean hiddenPrice) {
        this.hiddenPrice = hiddenPrice;
    }

    public void setIsgm(boolean isgm) {
        this.isgm = isgm;
    }

    public void setOnlinePayPoint(String mOnlinePayPoint) {
        this.mOnlinePayPoint = mOnlinePayPoint;
    }

    public void setOnlinePayVersion(String mOnlinePayVersion) {
        this.mOnlinePayVersion = mOnlinePayVersion;
    }

    /**
     * 在线支付类型
     */
    public void setOnlineType(int mOnlineType) {
        this.mOnlineType = mOnlineType;
    }

    public void setOrderIdKey(String mOrderIdKey) {
        this.mOrderIdKey = mOrderIdKey;
    }

    public void setPayVersion(int payVersion) {
        this.payVersion = payVersion;
    }

    public void setProductId(String mProductId) {
        this.mProductId = mProductId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public void setServerIdsForOnline(String[] mServerIdsForOnline) {
        this.mServerIdsForOnline = mServerIdsForOnline;
    }

    public void setServiceContent(MMCPayController.ServiceContent serviceContent) {
        this.serviceContent = serviceContent;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public void setUseAndroidM(boolean useAndroidM) {
        this.useAndroidM = useAndroidM;
    }

    public void setUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    /**
     * 是否是微信三版支付
     */
    public void setWxV3(boolean isWxV3) {
        this.isWxV3 = isWxV3;
    }

	/**
	 * The nwVersion, userId and bussinessId fields are declared beside their accessors but are
	 * parcelled like the rest, after the payment-channel flags.
	 */
	public void setNwVersion(String nwVersion) {
		this.nwVersion = nwVersion;
	}

	/**
	 * 新支付版本
	 */
	private String nwVersion;

	/**
	 * 用户id
	 */
	private String userId;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setBussinessId(String bussinessId) {
		this.bussinessId = bussinessId;
	}

	/**
	 * 业务ID
	 */
	private String bussinessId;

	/**
	 * Returns this so calls can be chained, unlike every other setter here, which returns void.
	 */
	public WebIntentParams setEnableHuaweiPay(boolean enableHuaweiPay) {
		this.isEnableHuaweiPay = enableHuaweiPay;
		return this;
	}

	public boolean isEnableHuaweiPay() {
		return isEnableHuaweiPay;
	}

	public String getBussinessId() {
		return bussinessId;
	}

	public String getUserId() {
		return userId;
	}
	public String getNwVersion() {
		return nwVersion;
	}



    /**
     * Zero: the parcel contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each write here has a matching read at the same position in the Parcel constructor. A field
     * added, removed or reordered on one side only shifts every later value, so both must change
     * together. Booleans are stored as one byte each, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.isgm ? (byte) 1 : (byte) 0);
        dest.writeByte(isEnableHuaweiPay? (byte) 1 : (byte) 0);
        dest.writeString(mUrl);
        dest.writeString(mOnlinePayVersion);
        dest.writeString(mAppSpell);
        dest.writeString(mTitle);
        dest.writeString(mProductId);
        dest.writeByte(this.isWxV3 ? (byte) 1 : (byte) 0);
        dest.writeString(mAppName);
        dest.writeString(mUserName);
        dest.writeLong(mBirthday);
        dest.writeString(mEmail);
        dest.writeInt(mGender);
        dest.writeString(mOnlinePayPoint);
        dest.writeStringArray(mServerIdsForOnline);
        dest.writeString(mChannel);
        dest.writeString(mOrderIdKey);
        dest.writeInt(mOnlineType);
        dest.writeByte(this.useAndroidM ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hiddenPrice ? (byte) 1 : (byte) 0);
        // writeParcelable also accepts null, and the reader then gets null back.
        dest.writeParcelable(serviceContent, flags);
        dest.writeByte(this.enableAliPay ? (byte) 1 : (byte) 0);
        dest.writeByte(this.enabWxPay ? (byte) 1 : (byte) 0);
        dest.writeByte(this.enabUnionPay ? (byte) 1 : (byte) 0);
        dest.writeByte(this.enabGmPay ? (byte) 1 : (byte) 0);
	    dest.writeString(nwVersion);
	    dest.writeString(userId);
	    // payVersion is an int written between two strings; the reader takes it at exactly that
	    // position.
	    dest.writeInt(payVersion);
	    dest.writeString(bussinessId);
	    dest.writeString(ruleId);
    }

    /**
     * Instances built here keep the field initializers, for example payVersion 3 and all payment
     * channels enabled apart from enabGmPay.
     */
    public WebIntentParams() {
    }

	/**
	 * Mirrors writeToParcel step by step; any byte that is not zero restores true.
	 */
	protected WebIntentParams(Parcel in) {
		this.isgm = in.readByte() != 0;
		this.isEnableHuaweiPay = in.readByte()!=0;
		this.mUrl = in.readString();
		this.mOnlinePayVersion = in.readString();
		this.mAppSpell = in.readString();
		this.mTitle = in.readString();
		this.mProductId = in.readString();
		this.isWxV3 = in.readByte() != 0;
		this.mAppName = in.readString();
		this.mUserName = in.readString();
		this.mBirthday = in.readLong();
		this.mEmail = in.readString();
		this.mGender = in.readInt();
		this.mOnlinePayPoint = in.readString();
		this.mServerIdsForOnline = in.createStringArray();
		this.mChannel = in.readString();
		this.mOrderIdKey = in.readString();
		this.mOnlineType = in.readInt();
		this.useAndroidM = in.readByte() != 0;
		this.hiddenPrice = in.readByte() != 0;
		// The ServiceContent class loader is passed so that the nested Parcelable can be
		// unmarshalled.
		this.serviceContent = in.readParcelable(MMCPayController.ServiceContent.class.getClassLoader());
		this.enableAliPay = in.readByte() != 0;
		this.enabWxPay = in.readByte() != 0;
		this.enabUnionPay = in.readByte() != 0;
		this.enabGmPay = in.readByte() != 0;
		this.nwVersion = in.readString();
		this.userId = in.readString();
		this.payVersion = in.readInt();
		this.bussinessId = in.readString();
		this.ruleId = in.readString();
	}
}
