/*
 * Holds a user's gender, name and birthday as plain strings read by Gson. The birthday comes from
 * the solar key and is returned through getDateString.
 */
package com.velviria.lib.jieyizhuanqu.bean;

import com.google.gson.annotations.SerializedName;

public class UserData {
    /**
     * 性别
     */
    @SerializedName ("gender")
    private String Gender;
    /**
     * 生日
     */
    @SerializedName ("solar")
    private String DateString;

    /**
     * 姓名
     */
    @SerializedName ("name")
    private String Name;

    public String getDateString () {
        return DateString;
    }

    public String getGender () {
        return Gender;
    }

    public String getName () {
        return Name;
    }
}
