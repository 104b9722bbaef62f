package com.velviria.talvavan.login.http;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The signed-in user's profile: the "data" of GET /auth/user/info, parsed by
 * ResponseParser.convertToTalvavanUser and saved as JSON by LoginManager2.saveUserInFo.
 * The names are the ones LoginApi.reqModifiedUserInFo sends back in PUT /auth/user/info.
 * gender: 1 male, 2 unknown, otherwise female. birthday: Unix seconds of the birth moment, 0 when
 * not given; time_zone_diff: the hours from UTC it was entered in. marriage and job are indexes
 * into talvavan_login_marry_array and (1-based) talvavan_login_work_array.
 */
public class TalvavanUserInFo {

    @SerializedName("user_id")
    private String userId;

    @SerializedName("nickname")
    private String nickName;

    @SerializedName("avatar")
    private String avatar;

    @SerializedName("phone")
    private String phone;

    @SerializedName("email")
    private String email;

    @SerializedName("gender")
    private int gender;

    @SerializedName("birthday")
    private long birthday;

    @SerializedName("time_zone_diff")
    private int timezone;

    @SerializedName("marriage")
    private int married;

    @SerializedName("job")
    private int workStatus;

    @SerializedName("province")
    private String province;

    @SerializedName("city")
    private String city;

    @SerializedName("area")
    private String area;

    @SerializedName("birth_province")
    private String birthProvince;

    @SerializedName("birth_city")
    private String birthCity;

    @SerializedName("birth_area")
    private String birthArea;

    @SerializedName("score")
    private int score;

    @SerializedName("extra")
    private Extra extra;

    public String getUserId() {
        return userId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public int getGender() {
        return gender;
    }

    public long getBirthday() {
        return birthday;
    }

    public int getTimezone() {
        return timezone;
    }

    public int getMarried() {
        return married;
    }

    public int getWorkStatus() {
        return workStatus;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getBirthProvince() {
        return birthProvince;
    }

    public String getBirthCity() {
        return birthCity;
    }

    public String getBirthArea() {
        return birthArea;
    }

    public int getScore() {
        return score;
    }

    public Extra getExtra() {
        return extra;
    }

    /**
     * Extra account data; "third" lists the third-party accounts the user signed up with.
     */
    public static class Extra {
        @SerializedName("third")
        private List<Object> third;

        public List<Object> getThird() {
            return third;
        }
    }
}
