package oms.mmc.user;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;
import java.util.UUID;

import oms.mmc.encrypt.Md5Utils;

/**
 * 旧版本地保存的一个人：姓名、性别、出生时刻、历法类型与所属应用，外加任意键值（时辰未知、示例、订单号……）。
 *
 * <p>The whole object is Java-serialized into the person table's data blob by {@link UserProvider};
 * the base fields are entries of the same map under "PersonMap_key_*" keys, so
 * {@code getInt("PersonMap_key_type")} reads the type. The birth time is the solar moment in
 * milliseconds; the type only tells how it was entered (0 solar, 1 lunar).
 */
public class PersonMap implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 数据版本，写入 person 表的 version 列 */
    public static final int VERSION = 1;

    public static final String KEY_ID = "PersonMap_key_id";
    public static final String KEY_NAME = "PersonMap_key_name";
    public static final String KEY_GENDER = "PersonMap_key_gender";
    public static final String KEY_DATETIME = "PersonMap_key_datetime";
    public static final String KEY_TYPE = "PersonMap_key_type";
    public static final String KEY_APPID = "PersonMap_key_appid";
    public static final String KEY_VERSION = "PersonMap_key_version";
    public static final String KEY_CREATE_TIME = "PersonMap_key_create_time";
    public static final String KEY_UPDATE_TIME = "PersonMap_key_update_time";

    private final HashMap<String, Serializable> values = new HashMap<String, Serializable>();

    private PersonMap() {
    }

    /**
     * 新建一个人，id 为新的 UUID，创建与更新时间为现在。
     *
     * @param gender   1 男，0 女
     * @param dateTime 出生时刻（公历，毫秒）
     * @param type     0 公历，1 农历（录入方式）
     * @param appId    所属应用，如 "EightCharacters"
     */
    public static PersonMap newInstance(String name, int gender, long dateTime, int type, String appId) {
        PersonMap map = new PersonMap();
        long now = System.currentTimeMillis();
        map.values.put(KEY_ID, UUID.randomUUID().toString());
        map.values.put(KEY_NAME, name);
        map.values.put(KEY_GENDER, gender);
        map.values.put(KEY_DATETIME, dateTime);
        map.values.put(KEY_TYPE, type);
        map.values.put(KEY_APPID, appId);
        map.values.put(KEY_VERSION, VERSION);
        map.values.put(KEY_CREATE_TIME, now);
        map.values.put(KEY_UPDATE_TIME, now);
        return map;
    }

    public String getID() {
        return getString(KEY_ID);
    }

    public String getName() {
        return getString(KEY_NAME);
    }

    public int getGender() {
        return getInt(KEY_GENDER);
    }

    public long getDateTime() {
        return getLong(KEY_DATETIME);
    }

    public int getType() {
        return getInt(KEY_TYPE);
    }

    public String getAppId() {
        return getString(KEY_APPID);
    }

    public int getVersion() {
        return getInt(KEY_VERSION);
    }

    public long getCreateTime() {
        return getLong(KEY_CREATE_TIME);
    }

    public long getUpdateTime() {
        return getLong(KEY_UPDATE_TIME);
    }

    public void setUpdateTime(long time) {
        values.put(KEY_UPDATE_TIME, time);
    }

    /** 出生的公历年 */
    public int getYear() {
        return getBirthCalendar().get(Calendar.YEAR);
    }

    /** 出生的公历月，1..12 */
    public int getMonthOfYear() {
        return getBirthCalendar().get(Calendar.MONTH) + 1;
    }

    /** 出生的公历日 */
    public int getDay() {
        return getBirthCalendar().get(Calendar.DAY_OF_MONTH);
    }

    /** 出生的小时，0..23 */
    public int getHour() {
        return getBirthCalendar().get(Calendar.HOUR_OF_DAY);
    }

    private Calendar getBirthCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getDateTime());
        return calendar;
    }

    /**
     * 人的指纹：姓名、性别与出生时刻（精确到秒）的 MD5。与 id、历法类型、创建时间无关，所以由订单内容
     * 重建的人（PayOrderUtils.getPersonMap）与本地保存的同一个人指纹相同，订单也以它归属到人。
     */
    public String getFingerPrint2() {
        String name = getName();
        return Md5Utils.getMD5Str((name == null ? "" : name) + "_" + getGender() + "_" + getDateTime() / 1000);
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    /** @return 没有该键或不是布尔值时为 false */
    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        Object value = values.get(key);
        return value instanceof Boolean ? (Boolean) value : defValue;
    }

    /** @return 没有该键或不是字符串时为 null */
    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defValue) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : defValue;
    }

    /** @return 没有该键或不是数字时为 0 */
    public int getInt(String key) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    private long getLong(String key) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }
}
