/*
 * Holds one person's name, gender code, birthday string, an exact-hour flag and an example flag,
 * and moves them through an Android Parcel. Setters return the same instance so calls can be
 * chained. The Parcel constructor rebuilds an instance by reading the fields back in the exact
 * order writeToParcel wrote them.
 */
package com.velviria.lib.jieyizhuanqu.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class JieYiClientData implements Parcelable {
    private boolean mIsExample;

    // 姓名
    private String mName;

    // 性别
    private int gender;
    // 生日
    private String birthday;
    // 是否知道时辰
    private boolean isExactHour;



    /**
     * Leaves both strings null, gender 0 and both flags false until setters fill them.
     */
    public JieYiClientData() {
    }

    /**
     * Delegates to the full constructor with isExactHour and mIsExample both false, so a person
     * built this way is neither marked as knowing the hour nor as an example.
     */
    public JieYiClientData(String mName, int gender, String birthday) {
        this(mName, gender, birthday, false, false);
    }

    /**
     * The argument order has isExactHour before mIsExample, unlike the field order, so swapping
     * the two boolean arguments still compiles but flips their meaning.
     */
    public JieYiClientData(String mName, int gender, String birthday, boolean isExactHour, boolean mIsExample) {
        this.mIsExample = mIsExample;
        this.mName = mName;
        this.gender = gender;
        this.birthday = birthday;
        this.isExactHour = isExactHour;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getGender() {
        return gender;
    }

    public boolean getIsExactHour() {
        return isExactHour;
    }

    public boolean getIsExample() {
        return mIsExample;
    }

    public String getName() {
        return mName;
    }

    public JieYiClientData setBirthday(String birthday) {
        this.birthday = birthday;
        return this;
    }

    public JieYiClientData setGender(int gender) {
        this.gender = gender;
        return this;
    }

    public JieYiClientData setIsExactHour(boolean exactHour) {
        isExactHour = exactHour;
        return this;
    }

    public JieYiClientData setIsExample(boolean isExample) {
        mIsExample = isExample;
        return this;
    }

    public JieYiClientData setName(String name) {
        mName = name;
        return this;
    }

    @Override
    public String toString() {
        return "JieYiClientData{" +
                "mIsExample=" + mIsExample +
                ", mName='" + mName + '\'' +
                ", gender=" + gender +
                ", birthday='" + birthday + '\'' +
                ", isExactHour=" + isExactHour +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans go out as one byte, 1 or 0. The write order (example flag, name, gender,
        // birthday, exact-hour flag) must match the reads in the Parcel constructor exactly, so a
        // new field has to be added at the same position on both sides.
        dest.writeByte(this.mIsExample ? (byte) 1 : (byte) 0);
        dest.writeString(this.mName);
        dest.writeInt(this.gender);
        dest.writeString(this.birthday);
        dest.writeByte(this.isExactHour ? (byte) 1 : (byte) 0);
    }

    protected JieYiClientData(Parcel in) {
        // Any non-zero byte reads back as true.
        this.mIsExample = in.readByte() != 0;
        this.mName = in.readString();
        this.gender = in.readInt();
        this.birthday = in.readString();
        this.isExactHour = in.readByte() != 0;
    }

    public static final Creator<JieYiClientData> CREATOR = new Creator<JieYiClientData>() {
        @Override
        public JieYiClientData createFromParcel(Parcel source) {
            return new JieYiClientData(source);
        }

        @Override
        public JieYiClientData[] newArray(int size) {
            return new JieYiClientData[size];
        }
    };
}
