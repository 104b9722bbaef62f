/*
 * Holds one Gson-parsed result item: a title, an integer score and an array of description
 * strings. Score stays -1 when the JSON has no score key, because Gson runs the field initializer
 * through the default constructor.
 */
package com.velviria.lib.jieyizhuanqu.bean;

import com.google.gson.annotations.SerializedName;

public class ResultData {
    @SerializedName ("title")
    private String Title;
    /**
     * 得分
     */
    @SerializedName ("score")
    int Score = -1;

    @SerializedName ("description")
    private String[] Description;

    public String[] getDescription () {
        return Description;
    }

    public int getScore () {
        return Score;
    }

    public String getTitle () {
        return Title;
    }
}
