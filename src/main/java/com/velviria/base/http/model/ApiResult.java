/*
 * Holds a status code and message for a server reply. parseResult reads them from a JSON body, and
 * setErrorInfo fills in the network-error defaults; the request classes build one for their error
 * callbacks.
 */
package com.velviria.base.http.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResult {

    /**
     * Code kept when the body is not JSON or has neither code field. setErrorInfo also uses it
     * when no response arrived at all.
     */
    public static final int NETWORK_ERROR = -10000;
    public static final String NETWORK_ERROR_STR = "網絡異常,請稍後重試!";

    public int code;           // 错误代码
    public String msg;         // 信息

    public ApiResult() {

    }

    public ApiResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * Reads the code from "status", falling back to "code", and the message from "msg", falling
     * back to "success". Each missing pair keeps its network-error default, so
     * {"code":200,"msg":"ok"} gives 200 and "ok", while {"status":0} gives 0 and the default
     * message. Text that does not parse as JSON returns a full error result.
     */
    public static ApiResult parseResult(String jsonObject) {
        JSONObject jo;
        int code = NETWORK_ERROR;
        String msg = NETWORK_ERROR_STR;
        try {
            jo = new JSONObject(jsonObject);
            try {
                code = jo.getInt("status");
            } catch (JSONException e) {
                e.printStackTrace();
                try {
                    code = jo.getInt("code");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
            try {
                msg = jo.getString("msg");
            } catch (JSONException e) {
                e.printStackTrace();
                try {
                    msg = jo.getString("success");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return setErrorInfo(new ApiResult());
        }
        return new ApiResult(code, msg);
    }

    /**
     * Overwrites both fields of the given object in place and returns that same instance.
     */
    public static ApiResult setErrorInfo(ApiResult apiResult) {
        apiResult.setCode(NETWORK_ERROR);
        apiResult.setMsg(NETWORK_ERROR_STR);
        return apiResult;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
