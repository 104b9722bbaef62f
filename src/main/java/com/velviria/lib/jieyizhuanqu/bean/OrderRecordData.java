/*
 * Models one order record as Gson reads it from JSON: creation time, service id and title, result
 * URL, order number, version and a list of applicant entries. Each entry holds a name, gender,
 * birthday, lunar flag and hour mark as strings. Both classes are Serializable. Two getters of the
 * nested class turn raw JSON values into display text instead of returning them as stored.
 */
package com.velviria.lib.jieyizhuanqu.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 订单记录
 */
public class OrderRecordData implements Serializable {
    /**
     * 创建时间
     */
    @SerializedName ("create_time")
    private String mCreateTime;

    /**
     * A fixed serialVersionUID keeps previously serialized records readable while the field layout
     * stays compatible. Changing the number makes those records fail to deserialize.
     */
    private static final long serialVersionUID = 7988390967395835228L;
    /**
     * 服务 id
     */
    @SerializedName ("ask_id")
    private String mAskId;

    /**
     * 结果url
     */
    @SerializedName ("result_url")
    private String mResultUrl;


    /**
     * 服务标题
     */
    @SerializedName ("ask_title")
    private String mAskTitle;

    /**
     * 订单编号
     */
    @SerializedName ("order_id")
    private String mOrderId;

    /**
     * 版本号
     */
    @SerializedName ("version")
    private String mVersion;


    /**
     * 申请人信息
     */
    @SerializedName ("info")
    private List<InfoBean> mInfo;

    public String getAskId () {
        return mAskId;
    }

    public String getAskTitle () {
        return mAskTitle;
    }

    public String getCreateTime () {
        return mCreateTime;
    }

    /**
     * Returns the stored list itself, which is null when the JSON had no info key.
     */
    public List<InfoBean> getInfo () {
        return mInfo;
    }

    public String getOrderId () {
        return mOrderId;
    }

    public String getResultUrl () {
        return mResultUrl;
    }

    public String getVersion () {
        return mVersion;
    }

    public void setAskId (String askId) {
        mAskId = askId;
    }

    public void setAskTitle (String askTitle) {
        mAskTitle = askTitle;
    }

    public void setCreateTime (String createTime) {
        mCreateTime = createTime;
    }

    public void setInfo (List<InfoBean> info) {
        mInfo = info;
    }

    public void setOrderId (String orderId) {
        mOrderId = orderId;
    }

    public void setResultUrl (String resultUrl) {
        mResultUrl = resultUrl;
    }

    public void setVersion (String version) {
        mVersion = version;
    }

    /**
     * Gson fills each applicant entry through its SerializedName keys. It must be Serializable
     * because the outer record holds a list of these entries and is serialized with them.
     */
    public static class InfoBean implements Serializable {
        /**
         * 时辰标记
         */
        @SerializedName ("hour_mark")
        private String mHourMark;

        /**
         * 是否为农历
         */
        @SerializedName ("is_lunar")
        private String mIsLunar;

        /**
         * 生日
         */
        @SerializedName ("birthday")
        private String mBirthday;
        /**
         * 性别 "1"代表男 其余代表女
         */
        @SerializedName ("gender")
        private String mGender;
        /**
         * 姓名
         */
        @SerializedName ("name")
        private String mName;

        public String getBirthday () {
            return mBirthday;
        }

        public String getGender () {
            // Compares against the constant first so a null gender does not throw. "1" gives 男,
            // while "2", "0", an empty string or null all give 女.
            if ("1".equals (mGender)) {
                return "男";
            }
            return "女";
        }

        public String getHourMark () {
            return mHourMark;
        }

        public String getIsLunar () {
            return mIsLunar;
        }

        public String getName () {
            // A name stored as the text "false" is shown as an empty string, so {"name":"false"}
            // yields "". A null name stays null and any other value is returned unchanged.
            if ("false".equals (mName)) {
                return "";
            }
            return mName;
        }

        public void setBirthday (String birthday) {
            mBirthday = birthday;
        }

        public void setGender (String gender) {
            mGender = gender;
        }

        public void setHourMark (String hourMark) {
            mHourMark = hourMark;
        }

        public void setIsLunar (String isLunar) {
            mIsLunar = isLunar;
        }

        public void setName (String name) {
            mName = name;
        }
    }


}
