/*
 * One service as returned for a contact: a numeric id, module, numeric contact id, service name, a
 * typed ExtendInfoBean and two digest strings. It is the response counterpart of ReqServicesBean,
 * where extend_info is typed only as BaseBean. Values are kept exactly as set.
 */
package oms.mmc.app.eightcharacters.entity.bean;

/**
 * 返回的service ：output
 */
public class ResponseServicesBean implements BaseBean {

    /**
     * Pinned serialization id; Java serialization compares it when reading, so changing it breaks
     * reading copies stored earlier.
     */
    private static final long serialVersionUID = -6268175025566411203L;

    private int id;
    private String module;
    /**
     * An int like the id fields of ResponseContactBean and ContactsBean, so it can be compared
     * with them directly; it reads 0 when unset.
     */
    private int contact_id;
    private String service;
    /**
     * Declared as ExtendInfoBean rather than BaseBean, so no cast is needed when reading it.
     */
    private ExtendInfoBean extend_info;
    /**
     * Both digests are stored as received; this class never computes them, so changing extend_info
     * does not update extend_info_digest.
     */
    private String extend_info_digest;
    private String service_digest;

    public int getContact_id() {
        return contact_id;
    }

    public ExtendInfoBean getExtend_info() {
        return extend_info;
    }

    public String getExtend_info_digest() {
        return extend_info_digest;
    }

    public int getId() {
        return id;
    }

    public String getModule() {
        return module;
    }

    public String getService() {
        return service;
    }

    public String getService_digest() {
        return service_digest;
    }

    public void setContact_id(int contact_id) {
        this.contact_id = contact_id;
    }

    public void setExtend_info(ExtendInfoBean extend_info) {
        this.extend_info = extend_info;
    }

    public void setExtend_info_digest(String extend_info_digest) {
        this.extend_info_digest = extend_info_digest;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setService_digest(String service_digest) {
        this.service_digest = service_digest;
    }

    @Override
    public String toString() {
        // extend_info is printed through ExtendInfoBean's toString, so its form depends on that
        // class.
        return "ResponseServicesBean{" +
                "id=" + id +
                ", module='" + module + '\'' +
                ", contact_id=" + contact_id +
                ", service='" + service + '\'' +
                ", extend_info=" + extend_info +
                ", extend_info_digest='" + extend_info_digest + '\'' +
                ", service_digest='" + service_digest + '\'' +
                '}';
    }
}
