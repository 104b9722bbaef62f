/*
 * Pairs a tab name with the result items listed under it, both read by Gson from the tab_name and
 * data keys.
 */
package com.velviria.lib.jieyizhuanqu.bean;

import com.google.gson.annotations.SerializedName;

public class TabResultData {
    @SerializedName ("tab_name")
    String TabName;
    @SerializedName ("data")
    ResultData[] Data;

    public ResultData[] getData () {
        return Data;
    }

    public String getTabName () {
        return TabName;
    }
}
