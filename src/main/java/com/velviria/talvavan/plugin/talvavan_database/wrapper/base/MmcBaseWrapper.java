package com.velviria.talvavan.plugin.talvavan_database.wrapper.base;

import java.io.Serializable;

/**
 * What every record kept in memory carries: the contact it belongs to, the app that made it and a
 * free extra text. Contacts and orders both extend it.
 */
public abstract class MmcBaseWrapper implements Serializable {
    private static final long serialVersionUID = 4113566722851632384L;

    private String contactId;                                                  // 联系人id
    private String appId;                                                      // 对应APP的ID
    private String extra;

    public String getContactId() {
        return this.contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getAppId() {
        return this.appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getExtra() {
        return this.extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
