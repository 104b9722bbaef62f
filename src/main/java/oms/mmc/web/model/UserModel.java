/*
 * Carries one saved reading, either for a single person (name, gender, birthday, unknown-hour
 * flag) or for a couple (male and female names, birthdays and flags). It also holds the order id
 * and the reading name. Its fields match the columns of the new_online table, and it can be passed
 * between Android components as a Parcelable.
 */
package oms.mmc.web.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserModel implements Parcelable {
    private int userType;// 0 用户，1 配偶

    private String name;//本人
    private String familyName;//家庭成员姓名
    private long birthday;//秒
    private int gender;// 0 女，1 男
    private String email;
    private String orderId;
    private String cesuanName;
    private String maleName;
    /**
     * Couple fields, used when userType is 1; the birthdays are in seconds, like birthday.
     */
    private long maleBirthday;
    private String femaleName;
    private long femaleBirthday;
    private int isUnHour;//是否未知时辰  1未知 0已知时辰
    /**
     * Same convention as isUnHour for each partner: 1 means unknown, 0 means known.
     */
    private int maleIsUnHour;
    private int femaleIsUnHour;
    private String cesuanType;

    /**
     * Empty constructor that DatabaseMigrator fills through the setters.
     */
    public UserModel() {
    }

    /**
     * Sets only the single-person fields. DatabaseMigrator uses it to copy a template person once
     * per order, then sets orderId and cesuanName.
     */
    public UserModel(int userType, String name, long birthday, int gender, int isUnHour) {
        this.userType = userType;
        this.name = name;
        this.birthday = birthday;
        this.gender = gender;
        this.isUnHour = isUnHour;
    }

    /**
     * Leaves every other field at its default: null or 0.
     */
    public UserModel(int userType) {
        this.userType = userType;
    }

    public long getBirthday() {
        return birthday;
    }


    public String getCesuanName() {
        return cesuanName;
    }

    public String getCesuanType() {
        return cesuanType;
    }

    public String getEmail() {
        return email;
    }

    public String getFamilyName() {
        return familyName;
    }

    public long getFemaleBirthday() {
        return femaleBirthday;
    }

    public int getFemaleIsUnHour() {
        return femaleIsUnHour;
    }

    public String getFemaleName() {
        return femaleName;
    }

    public int getGender() {
        return gender;
    }

    public int getIsUnHour() {
        return isUnHour;
    }

    public long getMaleBirthday() {
        return maleBirthday;
    }

    public int getMaleIsUnHour() {
        return maleIsUnHour;
    }

    public String getMaleName() {
        return maleName;
    }

    public String getName() {
        return name;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getUserType() {
        return userType;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public void setCesuanName(String cesuanName) {
        this.cesuanName = cesuanName;
    }

    public void setCesuanType(String cesuanType) {
        this.cesuanType = cesuanType;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public void setFemaleBirthday(long femaleBirthday) {
        this.femaleBirthday = femaleBirthday;
    }

    public void setFemaleIsUnHour(int femaleIsUnHour) {
        this.femaleIsUnHour = femaleIsUnHour;
    }

    public void setFemaleName(String femaleName) {
        this.femaleName = femaleName;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIsUnHour(int isUnHour) {
        this.isUnHour = isUnHour;
    }

    public void setMaleBirthday(long maleBirthday) {
        this.maleBirthday = maleBirthday;
    }

    public void setMaleIsUnHour(int maleIsUnHour) {
        this.maleIsUnHour = maleIsUnHour;
    }

    public void setMaleName(String maleName) {
        this.maleName = maleName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    /**
     * Field order here is the wire format. The Parcel constructor must read the same types in the
     * same order, or every later field shifts, so a new field has to be added to both at the same
     * position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.userType);
        dest.writeString(this.name);
        dest.writeString(this.familyName);
        dest.writeLong(this.birthday);
        dest.writeInt(this.gender);
        dest.writeString(this.email);
        dest.writeString(this.orderId);
        dest.writeString(this.cesuanName);
        dest.writeString(this.maleName);
        dest.writeLong(this.maleBirthday);
        dest.writeString(this.femaleName);
        dest.writeLong(this.femaleBirthday);
        dest.writeInt(this.isUnHour);
        dest.writeInt(this.maleIsUnHour);
        dest.writeInt(this.femaleIsUnHour);
        dest.writeString(this.cesuanType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads back in exactly the order writeToParcel writes; strings may come back null.
     */
    protected UserModel(Parcel in) {
        this.userType = in.readInt();
        this.name = in.readString();
        this.familyName = in.readString();
        this.birthday = in.readLong();
        this.gender = in.readInt();
        this.email = in.readString();
        this.orderId = in.readString();
        this.cesuanName = in.readString();
        this.maleName = in.readString();
        this.maleBirthday = in.readLong();
        this.femaleName = in.readString();
        this.femaleBirthday = in.readLong();
        this.isUnHour = in.readInt();
        this.maleIsUnHour = in.readInt();
        this.femaleIsUnHour = in.readInt();
        this.cesuanType = in.readString();
    }

    /**
     * Parcelable requires this so the platform can rebuild UserModel instances and arrays from a
     * Parcel.
     */
    public static final Creator<UserModel> CREATOR = new Creator<UserModel>() {
        @Override
        public UserModel createFromParcel(Parcel source) {
            return new UserModel(source);
        }

        @Override
        public UserModel[] newArray(int size) {
            return new UserModel[size];
        }
    };
}
