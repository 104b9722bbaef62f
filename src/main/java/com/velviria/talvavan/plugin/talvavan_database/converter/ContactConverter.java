package com.velviria.talvavan.plugin.talvavan_database.converter;

import com.velviria.talvavan.plugin.talvavan_database.entity.ContactEntity;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;

/**
 * Copies a contact between its table row and the wrapper the app works with. The row id stays in
 * the database: a wrapper is found again by its contact id.
 */
public class ContactConverter {

    /**
     * A column that reads back as null leaves the wrapper's default (gender 1, solar, time zone 8,
     * not an example, time 0) in place.
     */
    public ContactWrapper EntityConvertWrapper(ContactEntity entity) {
        if (entity == null) {
            return null;
        }
        ContactWrapper wrapper = new ContactWrapper();
        wrapper.setContactId(entity.getContactId());
        wrapper.setAppId(entity.getAppId());
        wrapper.setExtra(entity.getExtra());
        wrapper.setName(entity.getName());
        wrapper.setBirthday(entity.getBirthday());
        if (entity.getGender() != null) {
            wrapper.setGender(entity.getGender());
        }
        if (entity.getCalendarType() != null) {
            wrapper.setCalendarType(entity.getCalendarType());
        }
        if (entity.getDefaultHour() != null) {
            wrapper.setDefaultHour(entity.getDefaultHour());
        }
        if (entity.getTimeZone() != null) {
            wrapper.setTimeZone(entity.getTimeZone());
        }
        if (entity.getIsExample() != null) {
            wrapper.setIsExample(entity.getIsExample());
        }
        if (entity.getUmixTime() != null) {
            wrapper.setUmixTime(entity.getUmixTime());
        }
        return wrapper;
    }

    /**
     * The entity has no row id, so saving it inserts a row or replaces the one with the same
     * contact id. The wrapper's orders are not part of the row.
     */
    public ContactEntity WrapperConvertEntity(ContactWrapper wrapper) {
        if (wrapper == null) {
            return null;
        }
        ContactEntity entity = new ContactEntity();
        entity.setContactId(wrapper.getContactId());
        entity.setName(wrapper.getName());
        entity.setGender(wrapper.getGender());
        entity.setCalendarType(wrapper.getCalendarType());
        entity.setBirthday(wrapper.getBirthday());
        entity.setUmixTime(wrapper.getUmixTime());
        entity.setDefaultHour(wrapper.getDefaultHour());
        entity.setTimeZone(wrapper.getTimeZone());
        entity.setIsExample(wrapper.getIsExample());
        entity.setAppId(wrapper.getAppId());
        entity.setExtra(wrapper.getExtra());
        return entity;
    }
}
