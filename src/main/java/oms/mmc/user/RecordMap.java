package oms.mmc.user;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * 旧版本地保存的一条记录：几个人（如合婚的男女双方）与记录自己的键值。
 *
 * <p>{@link #getData()} is the blob of the record table: the record's id, name, times, the ids of
 * its persons and its other values, Java-serialized. The persons themselves are rows of the person
 * table; {@link UserProvider} loads them by {@link #getPersonIDs()} and hands them back with
 * {@link #addPersons(List)}.
 */
public class RecordMap {

    public static final String KEY_ID = "RecordMap_key_id";
    public static final String KEY_NAME = "RecordMap_key_name";
    public static final String KEY_PERSON_IDS = "RecordMap_key_person_ids";
    public static final String KEY_CREATE_TIME = "RecordMap_key_create_time";
    public static final String KEY_UPDATE_TIME = "RecordMap_key_update_time";

    private HashMap<String, Serializable> values = new HashMap<String, Serializable>();
    private final List<PersonMap> persons = new ArrayList<PersonMap>();

    /** 空记录，由 {@link #setData(byte[])} 读入 */
    public RecordMap() {
    }

    /** 新记录，id 为新的 UUID */
    public RecordMap(String name, List<PersonMap> persons, long createTime, long updateTime) {
        values.put(KEY_ID, UUID.randomUUID().toString());
        values.put(KEY_NAME, name);
        values.put(KEY_PERSON_IDS, new ArrayList<String>());
        values.put(KEY_CREATE_TIME, createTime);
        values.put(KEY_UPDATE_TIME, updateTime);
        addPersons(persons);
    }

    public String getRecordId() {
        return getString(KEY_ID, null);
    }

    public long getCreateTime() {
        return getLong(KEY_CREATE_TIME);
    }

    public long getUpdateTime() {
        return getLong(KEY_UPDATE_TIME);
    }

    public String getString(String key, String defValue) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : defValue;
    }

    /** 记录里各人的 id，按加入的顺序 */
    @SuppressWarnings("unchecked")
    public List<String> getPersonIDs() {
        Object ids = values.get(KEY_PERSON_IDS);
        if (ids instanceof ArrayList) {
            return new ArrayList<String>((ArrayList<String>) ids);
        }
        return new ArrayList<String>();
    }

    /** 已加入的人（读入的记录在 addPersons 之前为空） */
    public List<PersonMap> getPersons() {
        return persons;
    }

    /** 加入几个人；不在 id 列表里的人，其 id 也加入列表 */
    public void addPersons(List<PersonMap> list) {
        ArrayList<String> ids = new ArrayList<String>(getPersonIDs());
        for (PersonMap person : list) {
            persons.add(person);
            if (!ids.contains(person.getID())) {
                ids.add(person.getID());
            }
        }
        values.put(KEY_PERSON_IDS, ids);
    }

    /** @return 序列化的记录；失败时为 null */
    public byte[] getData() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ObjectOutputStream objectOutput = new ObjectOutputStream(out);
            objectOutput.writeObject(values);
            objectOutput.close();
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** 读入 {@link #getData()} 的内容；读不出时记录为空（getRecordId 为 null） */
    @SuppressWarnings("unchecked")
    public void setData(byte[] data) {
        values = new HashMap<String, Serializable>();
        persons.clear();
        if (data == null) {
            return;
        }
        try {
            ObjectInputStream input = new ObjectInputStream(new ByteArrayInputStream(data));
            Object obj = input.readObject();
            if (obj instanceof HashMap) {
                values = (HashMap<String, Serializable>) obj;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private long getLong(String key) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }
}
