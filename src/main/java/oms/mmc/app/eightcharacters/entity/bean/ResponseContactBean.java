/*
 * Contact as returned after creation: it inherits the contact fields from ContactBaseBean and adds
 * the numeric id, device id, user id, module, contact digest and the returned services. Compared
 * with ReqContactBean, services here are ResponseServicesBean entries with a typed ExtendInfoBean
 * instead of request entries with a BaseBean extend_info. The id is a primitive int, so it reads 0
 * until set.
 */
package oms.mmc.app.eightcharacters.entity.bean;

import java.util.List;

/**
 * 返回，创建联系人和services
 */
public class ResponseContactBean extends ContactBaseBean {
    private static final long serialVersionUID = -2777133374397595198L;

    /**
     * As an int, id is 0 when never set, which cannot be told apart from a real 0.
     */
    private int id;
    private String device_id;
    private String user_id;
    private String module;
    /**
     * Stored as received; nothing in this class computes or checks it against the other fields.
     */
    private String contact_digest;
    /**
     * Response entries rather than ReqServicesBean, so a request list cannot be passed here
     * without building new objects.
     */
    private List<ResponseServicesBean> services;

    public String getContact_digest() {
        return contact_digest;
    }

    public String getDevice_id() {
        return device_id;
    }

    public int getId() {
        return id;
    }

    public String getModule() {
        return module;
    }

    public List<ResponseServicesBean> getServices() {
        return services;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setContact_digest(String contact_digest) {
        this.contact_digest = contact_digest;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setServices(List<ResponseServicesBean> services) {
        this.services = services;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public String toString() {
        // Prints the seven inherited contact fields first and then this class's own fields, so the
        // opening of the output matches ReqContactBean.toString.
        return "ResponseContactBean{" +
                "name='" + name + '\'' +
                ", gender=" + gender +
                ", birthday='" + birthday + '\'' +
                ", lunar_birthday='" + lunar_birthday + '\'' +
                ", time_zone_diff=" + time_zone_diff +
                ", calendar_type='" + calendar_type + '\'' +
                ", default_hour='" + default_hour + '\'' +
                ", id=" + id +
                ", device_id='" + device_id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", module='" + module + '\'' +
                ", contact_digest='" + contact_digest + '\'' +
                ", services=" + services +
                '}';
    }
}
