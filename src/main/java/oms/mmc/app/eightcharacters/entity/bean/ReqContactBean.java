/*
 * Request body for creating a contact together with its services: the contact fields come from
 * ContactBaseBean and this class adds only a list of ReqServicesBean. Its toString reads the
 * inherited fields directly, so they must stay visible to subclasses in this package.
 */
package oms.mmc.app.eightcharacters.entity.bean;

import java.util.List;

/**
 * 请求，创建联系人和services
 */
public class ReqContactBean extends ContactBaseBean {

    private static final long serialVersionUID = -4832454276579821199L;

    /**
     * Stays null until set; each element carries a service name, an order number and an
     * extend_info object.
     */
    private List<ReqServicesBean> services;

    public List<ReqServicesBean> getServices() {
        return services;
    }

    public void setServices(List<ReqServicesBean> services) {
        this.services = services;
    }

    @Override
    public String toString() {
        // Prints the same seven inherited fields, in the same order, that ResponseContactBean
        // prints first, so request and response lines can be compared side by side.
        return "ReqContactBean{" +
                "name='" + name + '\'' +
                ", gender=" + gender +
                ", birthday='" + birthday + '\'' +
                ", lunar_birthday='" + lunar_birthday + '\'' +
                ", time_zone_diff=" + time_zone_diff +
                ", calendar_type='" + calendar_type + '\'' +
                ", default_hour='" + default_hour + '\'' +
                ", services=" + services +
                '}';
    }
}
