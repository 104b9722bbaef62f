/*
 * Plain data holder for one contact, which the session registers with ContactEntityDao. Every
 * field uses a wrapper type, so any of them, including id, can be null. The no-argument
 * constructor leaves all twelve fields null, and the full constructor takes them in declaration
 * order. Getters and setters pass values straight through with no checks or defaults.
 */
package com.velviria.talvavan.plugin.talvavan_database.entity;

public class ContactEntity implements MmcBaseEntity {

    private static final long serialVersionUID = -1247131725073249000L;


    /**
     * Separate from contactId; the two are set independently, and nothing here keeps them in step.
     */
    private Long id;

    private String contactId;

    private String name;

    private Integer gender;

    private String calendarType;

    private String birthday;

    /**
     * A Long, unlike ContactWrapper's primitive, so an unset value is null rather than 0.
     */
    private Long umixTime;

    private String defaultHour;

    /**
     * An Integer here, while ContactWrapper defaults to 8; an entity built with the no-argument
     * constructor holds null.
     */
    private Integer timeZone;

    /**
     * A Boolean, so it can be null, where ContactWrapper would have started at false.
     */
    private Boolean isExample;

    private String appId;

    private String extra;

    /**
     * Neighbouring arguments of the same type, such as contactId and name or appId and extra,
     * still compile when swapped, so keep the order exact.
     */
    public ContactEntity(Long id, String contactId, String name,
            Integer gender, String calendarType, String birthday, Long umixTime,
            String defaultHour, Integer timeZone, Boolean isExample, String appId,
            String extra) {
        this.id = id;
        this.contactId = contactId;
        this.name = name;
        this.gender = gender;
        this.calendarType = calendarType;
        this.birthday = birthday;
        this.umixTime = umixTime;
        this.defaultHour = defaultHour;
        this.timeZone = timeZone;
        this.isExample = isExample;
        this.appId = appId;
        this.extra = extra;
    }

    public ContactEntity() {
    }

    public String getAppId() {
        return this.appId;
    }

    public String getBirthday() {
        return this.birthday;
    }

    public String getCalendarType() {
        return this.calendarType;
    }

    public String getContactId() {
        return this.contactId;
    }

    public String getDefaultHour() {
        return this.defaultHour;
    }

    public String getExtra() {
        return this.extra;
    }

    public Integer getGender() {
        return this.gender;
    }

    public Long getId() {
        return this.id;
    }

    public Boolean getIsExample() {
        return this.isExample;
    }

    public String getName() {
        return this.name;
    }

    public Integer getTimeZone() {
        return this.timeZone;
    }

    public Long getUmixTime() {
        return this.umixTime;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCalendarType(String calendarType) {
        this.calendarType = calendarType;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public void setDefaultHour(String defaultHour) {
        this.defaultHour = defaultHour;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsExample(Boolean isExample) {
        this.isExample = isExample;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTimeZone(Integer timeZone) {
        this.timeZone = timeZone;
    }

    public void setUmixTime(Long umixTime) {
        this.umixTime = umixTime;
    }


}
