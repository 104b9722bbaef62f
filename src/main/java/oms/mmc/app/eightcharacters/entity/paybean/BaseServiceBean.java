/*
 * Abstract base for one service entry: it holds the service string and makes each subclass supply
 * a fresh extend-info object.
 */
package oms.mmc.app.eightcharacters.entity.paybean;

import oms.mmc.app.eightcharacters.entity.bean.BaseBean;

public abstract class BaseServiceBean implements BaseBean {
    protected String service;

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public abstract BaseBean newExtendInfo();
}
