/*
 * Holds one profile record that Gson reads from and writes to JSON, with @SerializedName mapping
 * snake_case keys such as "family_name" onto the fields. It carries three parallel sets of birth
 * data: one for a single person (birthday, calendarType, defaultHour, timezone) and separate male
 * and female sets. Text flags come in pairs with boolean helpers. The boolean setters write fixed
 * words ("yes"/"no", "solar"/"lunar", "male"/"female"), and the matching readers test for exactly
 * one of those words. Java serialization is customised by writeObject and readObject, which must
 * stay in step because the attributes object travels as JSON text after the default fields.
 */
package com.talvavan.pay.model;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;

public class RecordModel implements Serializable {

    /**
     * Fixed so that streams written earlier still read back; changing it makes ObjectInputStream
     * reject them with InvalidClassException.
     */
    private static final long serialVersionUID = 1130358139434359652L;
    @SerializedName("app_id")
    private String appId;
    /**
     * Free-form JSON object from the "attributes" key. JsonObject is not Serializable, so
     * writeObject and readObject carry it as text instead.
     */
    @SerializedName("attributes")
    private JsonObject attributes;
    private String birthday;
    @SerializedName("calendar_type")
    private String calendarType;
    @SerializedName("created_at")
    private String createdAt;
    /**
     * Holds "yes" or "no" when set through the boolean overload, but the String overload stores
     * any value. defaultHour() therefore treats everything except exactly "yes", including null
     * and "YES", as false.
     */
    @SerializedName("default_hour")
    private String defaultHour;
    @SerializedName("device_sn")
    private String deviceSn;
    @SerializedName("entity_name")
    private String entityName;
    @SerializedName("family_name")
    private String familyName;
    @SerializedName("female_birthday")
    private String femaleBirthday;
    @SerializedName("female_calendar_type")
    private String femaleCalendarType;
    @SerializedName("female_default_hour")
    private String femaleDefaultHour;
    @SerializedName("female_name")
    private String femaleName;
    /**
     * Boxed like the other timezone fields, so a JSON record without this key leaves it null
     * rather than 0.
     */
    @SerializedName("female_timezone")
    private Integer femaleTimezone;
    /**
     * Written as "male" or "female" by setMale; isMale() is true only for "male", so null or any
     * other text counts as not male.
     */
    private String gender;
    @SerializedName("given_name")
    private String givenName;
    private String id;
    @SerializedName("male_birthday")
    private String maleBirthday;
    @SerializedName("male_calendar_type")
    private String maleCalendarType;
    @SerializedName("male_default_hour")
    private String maleDefaultHour;
    @SerializedName("male_name")
    private String maleName;
    @SerializedName("male_timezone")
    private Integer maleTimezone;
    private String name;
    private String relation;
    private ResultModel<ServiceModel> services;
    private Integer timezone;
    @SerializedName("updated_at")
    private String updatedAt;
    @SerializedName("user_id")
    private String userId;

    /**
     * 是否使用默认时辰
     */
    public boolean defaultHour() {
        // Calling equals on the literal keeps this null-safe: a null field gives false instead of
        // throwing.
        return "yes".equals(getDefaultHour());
    }

    /**
     * 是否使用默认时辰（女）
     */
    public boolean femaleDefaultHour() {
        return "yes".equals(getFemaleDefaultHour());
    }

    public String getAppId() {
        return appId;
    }

    public JsonObject getAttributes() {
        return attributes;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCalendarType() {
        return calendarType;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDefaultHour() {
        return defaultHour;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public String getEntityName() {
        return entityName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getFemaleBirthday() {
        return femaleBirthday;
    }

    public String getFemaleCalendarType() {
        return femaleCalendarType;
    }

    public String getFemaleDefaultHour() {
        return femaleDefaultHour;
    }

    public String getFemaleName() {
        return femaleName;
    }

    public Integer getFemaleTimezone() {
        return femaleTimezone;
    }

    public String getGender() {
        return gender;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getId() {
        return id;
    }

    public String getMaleBirthday() {
        return maleBirthday;
    }

    public String getMaleCalendarType() {
        return maleCalendarType;
    }

    public String getMaleDefaultHour() {
        return maleDefaultHour;
    }

    public String getMaleName() {
        return maleName;
    }

    public Integer getMaleTimezone() {
        return maleTimezone;
    }

    public String getName() {
        return name;
    }

    public String getRelation() {
        return relation;
    }

    public ResultModel<ServiceModel> getServices() {
        return services;
    }

    public Integer getTimezone() {
        return timezone;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * 是否男人
     */
    public boolean isMale() {
        return "male".equals(getGender());
    }

    /**
     * 是否公历（男）
     */
    public boolean isMaleSolar() {
        // Compares with "solar" only, so "lunar", null or any other value reads as not solar;
        // setMaleSolar(false) stores "lunar".
        return "solar".equals(getMaleCalendarType());
    }

    /**
     * 是否公历（女）
     */
    public boolean isFemaleSolar() {
        return "solar".equals(getFemaleCalendarType());
    }

    /**
     * 是否公历
     */
    public boolean isSolar() {
        return "solar".equals(getCalendarType());
    }

    /**
     * 是否使用默认时辰（男）
     */
    public boolean maleDefaultHour() {
        return "yes".equals(getMaleDefaultHour());
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAttributes(JsonObject attributes) {
        this.attributes = attributes;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCalendarType(String calendarType) {
        this.calendarType = calendarType;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDefaultHour(boolean defaultHour) {
        // Stores fixed words so that defaultHour() reads back the same boolean:
        // setDefaultHour(true) followed by defaultHour() gives true.
        if (defaultHour)
            this.defaultHour = "yes";
        else
            this.defaultHour = "no";
    }

    /**
     * Stores the text unchanged with no check; a value such as "true" makes defaultHour() return
     * false.
     */
    public void setDefaultHour(String defaultHour) {
        this.defaultHour = defaultHour;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public void setFemaleBirthday(String femaleBirthday) {
        this.femaleBirthday = femaleBirthday;
    }

    public void setFemaleCalendarType(String femaleCalendarType) {
        this.femaleCalendarType = femaleCalendarType;
    }

    public void setFemaleDefaultHour(boolean femaleDefaultHour) {
        if (femaleDefaultHour)
            this.femaleDefaultHour = "yes";
        else
            this.femaleDefaultHour = "no";
    }

    public void setFemaleDefaultHour(String femaleDefaultHour) {
        this.femaleDefaultHour = femaleDefaultHour;
    }

    public void setFemaleName(String femaleName) {
        this.femaleName = femaleName;
    }

    /**
     * Only "solar" and "lunar" are written here, and isFemaleSolar() maps them back to true and
     * false.
     */
    public void setFemaleSolar(boolean femaleSolar) {
        if (femaleSolar)
            femaleCalendarType = "solar";
        else
            femaleCalendarType = "lunar";
    }

    public void setFemaleTimezone(Integer femaleTimezone) {
        this.femaleTimezone = femaleTimezone;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGivenName(String givenName) {
        this.givenName = givenName;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Pairs with isMale(): false stores "female", which isMale() reads as false, so the boolean
     * round-trips.
     */
    public void setMale(boolean male) {
        if (male)
            gender = "male";
        else
            gender = "female";
    }

    public void setMaleBirthday(String maleBirthday) {
        this.maleBirthday = maleBirthday;
    }

    public void setMaleCalendarType(String maleCalendarType) {
        this.maleCalendarType = maleCalendarType;
    }

    public void setMaleDefaultHour(boolean maleDefaultHour) {
        if (maleDefaultHour)
            this.maleDefaultHour = "yes";
        else
            this.maleDefaultHour = "no";
    }

    public void setMaleDefaultHour(String maleDefaultHour) {
        this.maleDefaultHour = maleDefaultHour;
    }

    public void setMaleName(String maleName) {
        this.maleName = maleName;
    }

    public void setMaleSolar(boolean maleSolar) {
        if (maleSolar)
            maleCalendarType = "solar";
        else
            maleCalendarType = "lunar";
    }

    public void setMaleTimezone(Integer maleTimezone) {
        this.maleTimezone = maleTimezone;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public void setServices(ResultModel<ServiceModel> services) {
        this.services = services;
    }

    /**
     * Same scheme as setMaleSolar and setFemaleSolar, but for the single-person calendarType read
     * by isSolar().
     */
    public void setSolar(boolean solar) {
        if (solar)
            calendarType = "solar";
        else
            calendarType = "lunar";
    }

    public void setTimezone(Integer timezone) {
        this.timezone = timezone;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // JsonObject is not Serializable, so it is written after the default fields as JSON text.
        JsonObject attrs = attributes;
        // Nulling the field first makes defaultWriteObject write null for it instead of failing
        // with NotSerializableException on the JsonObject.
        attributes = null;
        try {
            out.defaultWriteObject();
        } finally {
            attributes = attrs;
        }
        // Written after the default fields, and readObject reads it back from the same position,
        // so both methods must change together. Null attributes are written as null and read back
        // as null.
        out.writeObject(attrs == null ? null : attrs.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Must come first to match the order of writes in writeObject.
        in.defaultReadObject();
        String attrs;
        try {
            attrs = (String) in.readObject();
        } catch (OptionalDataException e) {
            // Instances stored before attributes were written as text carry no extra data.
            attrs = null;
        }
        // Parses the text into a new JsonObject. For example, the text {"a":1} written by
        // toString() becomes an object whose member a is 1.
        attributes = attrs == null ? null : new Gson().fromJson(attrs, JsonObject.class);
    }

    @Override
    public String toString() {
        // Shows only the single-person fields; the male, female, attributes and services fields
        // are left out. A null field prints as null, so a null id gives the line id='null'.
        final StringBuffer sb = new StringBuffer("RecordModel{\n");
        sb.append("id='").append(id).append('\'').append('\n');
        sb.append("name='").append(name).append('\'').append('\n');
        sb.append("gender='").append(gender).append('\'').append('\n');
        sb.append("familyName='").append(familyName).append('\'').append('\n');
        sb.append("birthday='").append(birthday).append('\'').append('\n');
        sb.append("calendarType='").append(calendarType).append('\'').append('\n');
        sb.append("timezone=").append(timezone).append('\n');
        sb.append("defaultHour='").append(defaultHour).append('\'').append('\n');
        sb.append("relation='").append(relation).append('\'').append('\n');
        sb.append('}');
        return sb.toString();
    }
}
