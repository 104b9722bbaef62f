/*
 * Holds the code, msg and tips values the backend sends with a response, all as Strings bound by
 * Gson.
 */
package com.talvavan.pay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Description : 后台返回最基础数据
 * Project com.talvavan.pay.model
 */
public class HttpBaseModel implements Serializable {
    private static final long serialVersionUID = -8591987583696258173L;
    @Expose
    @SerializedName("code")
    private String code; // 状态码
    @Expose
    @SerializedName("msg")
    private String msg;  // 返回信息
    @Expose
    @SerializedName("tips")
    private String tips;  // 错误提示

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    @Override
    public String toString() {
        // Puts each field on its own line and prints null for any missing value.
        return "HttpBaseModel{" + "\n" +
                "code='" + code + '\'' + "\n" +
                "msg='" + msg + '\'' + "\n" +
                "tips='" + tips + '\'' + "\n" +
                '}';
    }
}
