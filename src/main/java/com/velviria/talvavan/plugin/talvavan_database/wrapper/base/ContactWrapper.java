/*
 * Data holder for a contact and its orders, using primitive defaults so that an unfilled wrapper
 * still has gender 1, calendarType solar, defaultHour no, timeZone 8, isExample false and umixTime
 * 0. The fields name, birthday and orders start null. Getters box the primitives, so they never
 * return null for those fields.
 */
package com.velviria.talvavan.plugin.talvavan_database.wrapper.base;

import java.util.List;

public class ContactWrapper extends MmcBaseWrapper {


    private static final long serialVersionUID = -8319894298398135173L;
    private int gender = 1;                                                    // 默认为1
    private String calendarType = "solar";                          // 默认为solar 阳历
    private String defaultHour = "no";
    private int timeZone = 8;                                                  // 默认为8
    private boolean isExample = false;                                        // 默认为false
    private String name;
    private String birthday;
    private long umixTime;                                                     // 默认0
    /**
     * The list reference is stored and returned as given, without a copy, so changes made by the
     * caller show through.
     */
    private List<OrderWrapper> orders;



    public String getBirthday() {
        return this.birthday;
    }

    public String getCalendarType() {
        return this.calendarType;
    }

    public String getDefaultHour() {
        return this.defaultHour;
    }

    public Integer getGender() {
        return this.gender;
    }

    public Boolean getIsExample() {
        return this.isExample;
    }

    public String getName() {
        return this.name;
    }

    public List<OrderWrapper> getOrders() {
        return this.orders;
    }

    public Integer getTimeZone() {
        return this.timeZone;
    }

    public Long getUmixTime() {
        return this.umixTime;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCalendarType(String calendarType) {
        this.calendarType = calendarType;
    }

    public void setDefaultHour(String defaultHour) {
        this.defaultHour = defaultHour;
    }

    /**
     * Takes an Integer but stores an int, so passing null throws a NullPointerException on
     * unboxing. The same holds for setIsExample, setTimeZone and setUmixTime.
     */
    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setIsExample(Boolean isExample) {
        this.isExample = isExample;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrders(List<OrderWrapper> orders) {
        this.orders = orders;
    }

    public void setTimeZone(Integer timeZone) {
        this.timeZone = timeZone;
    }

    public void setUmixTime(Long umixTime) {
        this.umixTime = umixTime;
    }

    /**
     * A static accessor for the serialization id; it does not depend on any instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }


}
