/*
 * Data holder for one order. The text fields start null, and both timestamps default to the
 * construction time, each read by its own call to System.currentTimeMillis(), so the two can
 * differ by a millisecond. Getters box the long timestamps, so they never return null.
 */
package com.velviria.talvavan.plugin.talvavan_database.wrapper.base;

public class OrderWrapper extends MmcBaseWrapper {
    private static final long serialVersionUID = 7421707048775117186L;
    private long createDate = System.currentTimeMillis();              // 默认等于新增时间
    private long purchaseDate = System.currentTimeMillis();            // 默认等于新增时间
    private String orderId;
    private String title;
    private String content;
    private String service;
    private String extendInfo;


    public String getContent() {
        return this.content;
    }

    /**
     * Milliseconds since the epoch, as System.currentTimeMillis() gives them, unless a setter has
     * stored another value.
     */
    public Long getCreateDate() {
        return this.createDate;
    }

    public String getExtendInfo() {
        return this.extendInfo;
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

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The Long is unboxed into a long, so passing null throws a NullPointerException;
     * setPurchaseDate behaves the same way.
     */
    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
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

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
