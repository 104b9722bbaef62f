/*
 * A service entry whose extend info holds a month string. newExtendInfo makes a new ExtendInfoBean
 * tied to this entry, which the caller fills and then stores with setExtend_info.
 */
package oms.mmc.app.eightcharacters.entity.paybean;

import oms.mmc.app.eightcharacters.entity.bean.BaseBean;

public class MonthServiceBean extends BaseServiceBean {
    private static final long serialVersionUID = 2106102910588225505L;

    private ExtendInfoBean extend_info;

    public ExtendInfoBean getExtend_info() {
        return extend_info;
    }

    /**
     * Does not assign extend_info, and its BaseBean return type needs a cast before setMonth can
     * be called.
     */
    @Override
    public BaseBean newExtendInfo() {
        return new ExtendInfoBean();
    }

    public void setExtend_info(ExtendInfoBean extend_info) {
        this.extend_info = extend_info;
    }

    @Override
    public String toString() {
        return "MonthServiceBean{" +
                "service='" + service + '\'' +
                ", extend_info=" + extend_info +
                '}';
    }

    /**
     * An inner class, not a static one, so each instance holds a reference to the MonthServiceBean
     * that created it.
     */
    public class ExtendInfoBean implements BaseBean {
        private static final long serialVersionUID = -6793146255943377782L;
        private String month;

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        @Override
        public String toString() {
            return "ExtendInfoBean{" +
                    "month='" + month + '\'' +
                    '}';
        }
    }
}
