/*
 * Holds the list of contacts returned by a fetch, each contact with its ids, name, gender,
 * birthday, calendar type, default hour, digest, time zone difference and its list of
 * ResponseServicesBean entries. ContactsBean does not extend ContactBaseBean; it declares its own
 * copies of the contact fields and has no lunar_birthday or module field, unlike
 * ResponseContactBean. Three contact fields start with non-null defaults, while the rest start as
 * null or 0. Both classes implement BaseBean and pin a serialVersionUID.
 */
package oms.mmc.app.eightcharacters.entity.bean;

import java.util.List;

/**
 * 获取联系人返回的javabean
 */
public class ObtainContactBean implements BaseBean {

    /**
     * Pinned so that Java serialization, which compares this value when reading, does not derive
     * it from the class shape; changing it makes previously serialized copies unreadable.
     */
    private static final long serialVersionUID = 4299451385116481116L;

    /**
     * Stays null until set, so code iterating contacts must check for null first.
     */
    private List<ContactsBean> contacts;

    public List<ContactsBean> getContacts() {
        return contacts;
    }

    public void setContacts(List<ContactsBean> contacts) {
        this.contacts = contacts;
    }

    @Override
    public String toString() {
        // Prints the list through its own toString, which in turn calls ContactsBean.toString and
        // from there ResponseServicesBean.toString for each service, so one call renders the whole
        // nested tree.
        return "ObtainContactBean{" +
                "contacts=" + contacts +
                '}';
    }

    public static class ContactsBean implements BaseBean {

        private static final long serialVersionUID = 7460149038146343348L;

        private int id;
        private String device_id;
        private String user_id;
        /**
         * Starts as an empty string rather than null, so a freshly built contact can be printed or
         * compared without a null check; setName(null) still replaces it with null.
         */
        private String name = "";
        private int gender;
        private String birthday;
        /**
         * Keeps this default only while nothing overwrites it; a setter call with null removes it.
         */
        private String calendar_type = "solar";//"solar",
        /**
         * Same rule as calendar_type: the default survives only until a setter replaces it.
         */
        private String default_hour = "no"; //"no|earlyAM|late"
        private String contact_digest;
        /**
         * An int that reads 0 when unset, so an unset value looks the same as a zero difference.
         */
        private int time_zone_diff;
        /**
         * Uses the response service type, the same element type ResponseContactBean uses, so
         * services read from either bean can be handled by the same code.
         */
        private List<ResponseServicesBean> services;

        public String getBirthday() {
            return birthday;
        }

        public String getCalendar_type() {
            return calendar_type;
        }

        public String getContact_digest() {
            return contact_digest;
        }

        public String getDefault_hour() {
            return default_hour;
        }

        public String getDevice_id() {
            return device_id;
        }

        public int getGender() {
            return gender;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<ResponseServicesBean> getServices() {
            return services;
        }

        public int getTime_zone_diff() {
            return time_zone_diff;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setCalendar_type(String calendar_type) {
            this.calendar_type = calendar_type;
        }

        public void setContact_digest(String contact_digest) {
            this.contact_digest = contact_digest;
        }

        public void setDefault_hour(String default_hour) {
            this.default_hour = default_hour;
        }

        public void setDevice_id(String device_id) {
            this.device_id = device_id;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setServices(List<ResponseServicesBean> services) {
            this.services = services;
        }

        public void setTime_zone_diff(int time_zone_diff) {
            this.time_zone_diff = time_zone_diff;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        @Override
        public String toString() {
            // String fields are wrapped in single quotes, so a null prints as 'null' and an empty
            // name prints as ''.
            return "ContactsBean{" +
                    "id=" + id +
                    ", device_id='" + device_id + '\'' +
                    ", user_id='" + user_id + '\'' +
                    ", name='" + name + '\'' +
                    ", gender=" + gender +
                    ", birthday='" + birthday + '\'' +
                    ", calendar_type='" + calendar_type + '\'' +
                    ", default_hour='" + default_hour + '\'' +
                    ", contact_digest='" + contact_digest + '\'' +
                    ", time_zone_diff=" + time_zone_diff +
                    ", services=" + services +
                    '}';
        }
    }
}
