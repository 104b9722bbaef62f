/*
 * Bundles a URL and title, app and product identifiers, the payer's name, email, gender and
 * birthday (as a long and as a string), payment settings, display switches, the payment service
 * content and one enable switch per payment method. Callers fill it through void setters. The
 * service content and the four payment switches can also be set by writing their public fields
 * directly. The object is then passed on as a Parcelable. writeToParcel and the Parcel constructor
 * handle the same 28 values in the same order, and that shared order is the only contract between
 * them.
 */
package com.velviria.lib.jieyizhuanqu.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import oms.mmc.pay.MMCPayController;

public class JieYiWebIntentParams implements Parcelable {

    /**
     * Nothing in this class reads this constant; its value matters only to the code that refers to
     * it.
     */
    public static final String  JIEYI_WEB_INTENT_PARAMS = "jieyi_web_intent_params";
    private boolean isgm = false;
    private String mUrl;
    /**
     * This default and the one for mAppSpell apply only to the no-arg constructor. The Parcel
     * constructor overwrites both with whatever was written, including null.
     */
    private String mOnlinePayVersion = "200";
    /**
     * 应用简称
     **/
    private String mAppSpell          = "MMCSDK";
    /**
     * 标题
     **/
    private String mTitle;
    /**
     * 产品ID
     **/
    private String mProductId;
    /**
     * isWxV3, isNeedHead, enableAliPay, enabWxPay and enabUnionPay all start true, so a fresh
     * instance has them on until a setter turns them off. isgm, enabGmPay, useAndroidM and
     * hiddenPrice start false.
     */
    private boolean isWxV3            =true;
    private String  mAppName;
    private String  mUserName;
    /**
     * 生日
     **/
    private long    mBirthday         = 0;
    private String mEmail;
    /**
     * Like mBirthday, this stays 0 when no setter is called.
     */
    private int mGender         = 0;
    /**
     * 计费点
     **/
    private String    mOnlinePayPoint;
    /**
     * The setter keeps the caller's array reference and the getter hands that same array back, so
     * a change made through either side shows up here.
     */
    private String[]  mServerIdsForOnline;
    private String    mChannel;
    private String    mOrderIdKey;
    private int     mOnlineType;

    private boolean useAndroidM = false;
    private boolean hiddenPrice = false;

    /**
     * 付款的实体
     */
    public MMCPayController.ServiceContent serviceContent;
    /**
     * 控制开关 是否允许使用支付宝支付
     */
    public    boolean enableAliPay         = true;

    /**
     * 控制开关 是否允许使用微信支付
     */
    public boolean enabWxPay          = true;
    /**
     * 控制开关 是否允许使用银联支付
     */
    public boolean enabUnionPay       = true;
    /**
     * 控制开关 是否允许使用GM支付
     */
    public boolean enabGmPay          = false;

    private String  nwVersion;
    private String  mBirthdayStr;

    /**
     * 是否知道出生时分
     */
    private int isNoHour;

    private boolean isNeedHead = true;

    public String getAppName () {
        return mAppName;
    }

    public String getAppSpell () {
        return mAppSpell;
    }

    public long getBirthday () {
        return mBirthday;
    }

    public String getBirthdayStr () {
        return mBirthdayStr;
    }

    public String getChannel () {
        return mChannel;
    }

    public String getEmail () {
        return mEmail;
    }

    public int getGender () {
        return mGender;
    }

    public int getIsNoHour () {
        return isNoHour;
    }

    public String getNwVersion () {
        return nwVersion;
    }

    public String getOnlinePayPoint () {
        return mOnlinePayPoint;
    }

    public String getOnlinePayVersion () {
        return mOnlinePayVersion;
    }

    public int getOnlineType () {
        return mOnlineType;
    }

    public String getOrderIdKey () {
        return mOrderIdKey;
    }

    public String getProductId () {
        return mProductId;
    }

    public String[] getServerIdsForOnline () {
        return mServerIdsForOnline;
    }

    /**
     * Returns the object held in the public serviceContent field. It is null if neither the setter
     * nor a direct assignment filled it.
     */
    public MMCPayController.ServiceContent getServiceContent () {
        return serviceContent;
    }

    public String getTitle () {
        return mTitle;
    }

    public String getUrl () {
        return mUrl;
    }

    public String getUserName () {
        return mUserName;
    }

    /**
     * Each of the four payment switches has both accessors and a public field, and both paths read
     * and write the same value.
     */
    public boolean isEnabGmPay () {
        return enabGmPay;
    }

    public boolean isEnabUnionPay () {
        return enabUnionPay;
    }

    public boolean isEnabWxPay () {
        return enabWxPay;
    }

    public boolean isEnableAliPay () {
        return enableAliPay;
    }

    public boolean isHiddenPrice () {
        return hiddenPrice;
    }

    public boolean isNeedHead () {
        return isNeedHead;
    }

    public boolean isUseAndroidM () {
        return useAndroidM;
    }

    public boolean isWxV3 () {
        return isWxV3;
    }

    public boolean isgm () {
        return isgm;
    }

    public void setAppName (String appName) {
        mAppName = appName;
    }

    public void setAppSpell (String appSpell) {
        mAppSpell = appSpell;
    }

    /**
     * Stores the long birthday independently of mBirthdayStr. Neither setter touches the other
     * field, so callers that read both have to keep them in step.
     */
    public void setBirthday (long birthday) {
        mBirthday = birthday;
    }

    public void setBirthdayStr (String birthdayStr) {
        mBirthdayStr = birthdayStr;
    }

    public void setChannel (String channel) {
        mChannel = channel;
    }

    public void setEmail (String email) {
        mEmail = email;
    }

    public void setEnabGmPay (boolean enabGmPay) {
        this.enabGmPay = enabGmPay;
    }

    public void setEnabUnionPay (boolean enabUnionPay) {
        this.enabUnionPay = enabUnionPay;
    }

    public void setEnabWxPay (boolean enabWxPay) {
        this.enabWxPay = enabWxPay;
    }

    public void setEnableAliPay (boolean enableAliPay) {
        this.enableAliPay = enableAliPay;
    }

    public void setGender (int gender) {
        mGender = gender;
    }

    public void setHiddenPrice (boolean hiddenPrice) {
        this.hiddenPrice = hiddenPrice;
    }

    public void setIsNoHour (int isNoHour) {
        this.isNoHour = isNoHour;
    }

    public void setIsgm (boolean isgm) {
        this.isgm = isgm;
    }

    public void setNeedHead (boolean needHead) {
        isNeedHead = needHead;
    }

    public void setNwVersion (String nwVersion) {
        this.nwVersion = nwVersion;
    }

    public void setOnlinePayPoint (String onlinePayPoint) {
        mOnlinePayPoint = onlinePayPoint;
    }

    public void setOnlinePayVersion (String onlinePayVersion) {
        mOnlinePayVersion = onlinePayVersion;
    }

    public void setOnlineType (int onlineType) {
        mOnlineType = onlineType;
    }

    public void setOrderIdKey (String orderIdKey) {
        mOrderIdKey = orderIdKey;
    }

    public void setProductId (String productId) {
        mProductId = productId;
    }

    public void setServerIdsForOnline (String[] serverIdsForOnline) {
        mServerIdsForOnline = serverIdsForOnline;
    }

    public void setServiceContent (MMCPayController.ServiceContent serviceContent) {
        this.serviceContent = serviceContent;
    }

    public void setTitle (String title) {
        mTitle = title;
    }

    public void setUrl (String url) {
        mUrl = url;
    }

    public void setUseAndroidM (boolean useAndroidM) {
        this.useAndroidM = useAndroidM;
    }

    public void setUserName (String userName) {
        mUserName = userName;
    }

    public void setWxV3 (boolean wxV3) {
        isWxV3 = wxV3;
    }

    @Override
    public String toString () {
        // Prints the server ids through Arrays.toString, so the array contents appear rather than
        // an identity hash. The service content is printed through its own toString.
        return "JieYiWebIntentParams{" +
                "isgm=" + isgm +
                ", mUrl='" + mUrl + '\'' +
                ", mOnlinePayVersion='" + mOnlinePayVersion + '\'' +
                ", mAppSpell='" + mAppSpell + '\'' +
                ", mTitle='" + mTitle + '\'' +
                ", mProductId='" + mProductId + '\'' +
                ", isWxV3=" + isWxV3 +
                ", mAppName='" + mAppName + '\'' +
                ", mUserName='" + mUserName + '\'' +
                ", mBirthday=" + mBirthday +
                ", mEmail='" + mEmail + '\'' +
                ", mGender=" + mGender +
                ", mOnlinePayPoint='" + mOnlinePayPoint + '\'' +
                ", mServerIdsForOnline=" + Arrays.toString (mServerIdsForOnline) +
                ", mChannel='" + mChannel + '\'' +
                ", mOrderIdKey='" + mOrderIdKey + '\'' +
                ", mOnlineType=" + mOnlineType +
                ", useAndroidM=" + useAndroidM +
                ", hiddenPrice=" + hiddenPrice +
                ", serviceContent=" + serviceContent +
                ", enableAliPay=" + enableAliPay +
                ", enabWxPay=" + enabWxPay +
                ", enabUnionPay=" + enabUnionPay +
                ", enabGmPay=" + enabGmPay +
                ", nwVersion='" + nwVersion + '\'' +
                ", mBirthdayStr='" + mBirthdayStr + '\'' +
                ", isNoHour=" + isNoHour +
                '}';
    }

    @Override
    public int describeContents () {
        // 0 declares that the parcelled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel (Parcel dest, int flags) {
        // Booleans are written as single bytes, 1 or 0, and the read side treats any non-zero byte
        // as true.
        dest.writeByte (this.isgm ? (byte) 1 : (byte) 0);
        dest.writeString (this.mUrl);
        dest.writeString (this.mOnlinePayVersion);
        dest.writeString (this.mAppSpell);
        dest.writeString (this.mTitle);
        dest.writeString (this.mProductId);
        dest.writeByte (this.isWxV3 ? (byte) 1 : (byte) 0);
        dest.writeString (this.mAppName);
        dest.writeString (this.mUserName);
        // The birthday goes out as a long, so the Parcel constructor must read it with readLong at
        // the same position. A mismatched type or width here would shift every later read.
        dest.writeLong (this.mBirthday);
        dest.writeString (this.mEmail);
        dest.writeInt (this.mGender);
        dest.writeString (this.mOnlinePayPoint);
        // writeStringArray pairs with createStringArray on the read side, which builds a new array
        // rather than filling an existing one.
        dest.writeStringArray (this.mServerIdsForOnline);
        dest.writeString (this.mChannel);
        dest.writeString (this.mOrderIdKey);
        dest.writeInt (this.mOnlineType);
        dest.writeByte (this.useAndroidM ? (byte) 1 : (byte) 0);
        dest.writeByte (this.hiddenPrice ? (byte) 1 : (byte) 0);
        // The service content is written as a nested Parcelable with the same flags, so its class
        // must itself implement Parcelable.
        dest.writeParcelable (this.serviceContent, flags);
        dest.writeByte (this.enableAliPay ? (byte) 1 : (byte) 0);
        dest.writeByte (this.enabWxPay ? (byte) 1 : (byte) 0);
        dest.writeByte (this.enabUnionPay ? (byte) 1 : (byte) 0);
        dest.writeByte (this.enabGmPay ? (byte) 1 : (byte) 0);
        dest.writeByte (this.isNeedHead ? (byte) 1 : (byte) 0);
        dest.writeString (this.nwVersion);
        dest.writeString (this.mBirthdayStr);
        dest.writeInt (this.isNoHour);
    }

    /**
     * Leaves every field at its declared default until the setters or the public fields fill it.
     */
    public JieYiWebIntentParams () {
    }

    /**
     * Reads the values in exactly the order writeToParcel writes them. Inserting, removing or
     * reordering a field on only one side misaligns every value after it.
     */
    protected JieYiWebIntentParams (Parcel in) {
        this.isgm = in.readByte () != 0;
        this.mUrl = in.readString ();
        this.mOnlinePayVersion = in.readString ();
        this.mAppSpell = in.readString ();
        this.mTitle = in.readString ();
        this.mProductId = in.readString ();
        this.isWxV3 = in.readByte () != 0;
        this.mAppName = in.readString ();
        this.mUserName = in.readString ();
        this.mBirthday = in.readLong ();
        this.mEmail = in.readString ();
        this.mGender = in.readInt ();
        this.mOnlinePayPoint = in.readString ();
        this.mServerIdsForOnline = in.createStringArray ();
        this.mChannel = in.readString ();
        this.mOrderIdKey = in.readString ();
        this.mOnlineType = in.readInt ();
        this.useAndroidM = in.readByte () != 0;
        this.hiddenPrice = in.readByte () != 0;
        // Passes the ServiceContent class loader so readParcelable can resolve the class recorded
        // in the parcel.
        this.serviceContent = in.readParcelable (MMCPayController.ServiceContent.class.getClassLoader ());
        this.enableAliPay = in.readByte () != 0;
        this.enabWxPay = in.readByte () != 0;
        this.enabUnionPay = in.readByte () != 0;
        this.enabGmPay = in.readByte () != 0;
        this.isNeedHead = in.readByte () != 0;
        this.nwVersion = in.readString ();
        this.mBirthdayStr = in.readString ();
        this.isNoHour = in.readInt ();
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel; newArray only allocates
     * an empty typed array.
     */
    public static final Creator<JieYiWebIntentParams> CREATOR = new Creator<JieYiWebIntentParams> () {
        @Override
        public JieYiWebIntentParams createFromParcel (Parcel source) {
            return new JieYiWebIntentParams (source);
        }

        @Override
        public JieYiWebIntentParams[] newArray (int size) {
            return new JieYiWebIntentParams[size];
        }
    };
}
