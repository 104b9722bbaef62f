/*
 * Holds a Gson-mapped order user and turns the raw hour flag, epoch-second birthday and gender
 * code into display values when they are read.
 */
package com.velviria.lib.jieyizhuanqu.bean;

import com.google.gson.annotations.SerializedName;
import com.velviria.lib.jieyizhuanqu.config.ApiConfig;
import com.velviria.lib.jieyizhuanqu.util.ResultUtils;

import java.util.Date;

public class OrderUserData {

    @SerializedName(value = "has_hour")
    private int HasHour;

    @SerializedName(value = "birthday")
    private String Birthday;

    @SerializedName(value = "gender")
    private String Gender;

    @SerializedName(value = "name")
    private String Name;

    private boolean isisExactHour;

    public OrderUserData() {
    }

    /**
     * Integer.parseInt throws on null or non-numeric text. Multiplying by 1000L in long arithmetic
     * keeps, for example, 1700000000 seconds from overflowing an int.
     */
    public String getBirthday() {
        // birthday is stored as seconds since the epoch
        Date firstDate = new Date(Integer.parseInt(Birthday) * 1000L);
        return ResultUtils.getResultUserInfo(firstDate, getHasHour());
    }

    public String getGender() {
        // Calls equals on Gender itself, so a null gender throws. "1" gives 男 and anything else
        // gives 女.
        return Gender.equals("1") ? "男" : "女";
    }

    public boolean getHasHour() {
        return ApiConfig.HourState.getKownHour(HasHour);
    }

    public String getName() {
        return Name;
    }
}
