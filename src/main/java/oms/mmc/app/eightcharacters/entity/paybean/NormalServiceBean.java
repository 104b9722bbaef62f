/*
 * A service entry whose extend info has no fields. The field starts as an empty instance, so
 * toString never shows null unless null is passed to the setter.
 */
package oms.mmc.app.eightcharacters.entity.paybean;

import oms.mmc.app.eightcharacters.entity.bean.BaseBean;

public class NormalServiceBean extends BaseServiceBean {
    private static final long serialVersionUID = -3640593976768344203L;
    /**
     * extend_info : {}
     */

    private ExtendInfoBean extend_info = new ExtendInfoBean();

    public ExtendInfoBean getExtend_info() {
        return extend_info;
    }

    @Override
    public BaseBean newExtendInfo() {
        return new ExtendInfoBean();
    }

    public void setExtend_info(ExtendInfoBean extend_info) {
        this.extend_info = extend_info;
    }

    @Override
    public String toString() {
        return "NormalServiceBean{" +
                "service='" + service + '\'' +
                ", extend_info=" + extend_info +
                '}';
    }

    /**
     * Declares no fields and no toString, so its printed text is the default class name and hash
     * code.
     */
    public class ExtendInfoBean implements BaseBean {
        private static final long serialVersionUID = -1120808952104364957L;
    }
}
