package com.velviria.talvavan.plugin.talvavan_database.entity;

/**
 * Row of the order table: one bought service of one contact. All fields are boxed types so a
 * missing column value reads back as null.
 */
public class OrderEntity implements MmcBaseEntity {

    private static final long serialVersionUID = 5764170223894457810L;

    /**
     * Primary key; null on a new entity lets the database assign it on insert.
     */
    private Long id;

    /**
     * The contact (contact digest) the order belongs to.
     */
    private String contactId;

    private String orderId;

    private String title;

    private String content;

    /**
     * Service id, e.g. "career_analysis" or "bazi_year".
     */
    private String service;

    /**
     * The year or month a "bazi_year"/"bazi_month" service was bought for, else "".
     */
    private String extendInfo;

    private Long createDate;

    private Long purchaseDate;

    private String appId;

    private String extra;

    /**
     * Full-row constructor; argument order must match the order the DAO reads columns.
     */
    public OrderEntity(Long id, String contactId, String orderId, String title,
            String content, String service, String extendInfo, Long createDate,
            Long purchaseDate, String appId, String extra) {
        this.id = id;
        this.contactId = contactId;
        this.orderId = orderId;
        this.title = title;
        this.content = content;
        this.service = service;
        this.extendInfo = extendInfo;
        this.createDate = createDate;
        this.purchaseDate = purchaseDate;
        this.appId = appId;
        this.extra = extra;
    }

    public OrderEntity() {
    }

    public String getAppId() {
        return this.appId;
    }

    public String getContactId() {
        return this.contactId;
    }

    public String getContent() {
        return this.content;
    }

    public Long getCreateDate() {
        return this.createDate;
    }

    public String getExtendInfo() {
        return this.extendInfo;
    }

    public String getExtra() {
        return this.extra;
    }

    public Long getId() {
        return this.id;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public Long getPurchaseDate() {
        return this.purchaseDate;
    }

    public String getService() {
        return this.service;
    }

    public String getTitle() {
        return this.title;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPurchaseDate(Long purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
