/*
 * One service inside a contact creation request: a service name, an order number and an
 * extend_info object typed only as BaseBean, so any BaseBean implementation can be attached. All
 * three fields start as null and are stored as given.
 */
package oms.mmc.app.eightcharacters.entity.bean;

/**
 * javabean: 请求的service
 */

public class ReqServicesBean implements BaseBean {

    private static final long serialVersionUID = -2221656481714788025L;

    /**
     * eightcharacters/essence
     * eightcharacters/constellation-luck
     * eightcharacters/mingge-report
     * eightcharacters/nvshen-report
     * eightcharacters/yiqi-report
     */
    private String service;
    /**
     * Stored as text without any format check; null when no order applies.
     */
    private String order_sn;
    /**
     * 如：
     * "extend_info": {
     * "calendar": {
     * "year": 2019,
     * "month": 7,
     * "day": 7
     * }
     * }
     */
    private BaseBean extend_info;

    /**
     * Returns the declared type BaseBean, so a caller must cast to reach the fields of the
     * concrete object it set.
     */
    public BaseBean getExtend_info() {
        return extend_info;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getService() {
        return service;
    }

    public void setExtend_info(BaseBean extend_info) {
        this.extend_info = extend_info;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public void setService(String service) {
        this.service = service;
    }

    @Override
    public String toString() {
        // extend_info is printed through its own toString, so what appears depends on the class of
        // the attached object; a null prints as null.
        return "ReqServicesBean{" +
                "service='" + service + '\'' +
                ", order_sn='" + order_sn + '\'' +
                ", extend_info=" + extend_info +
                '}';
    }
}
