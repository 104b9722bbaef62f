/*
 * A service entry whose extend info holds a year string. As in the month variant, newExtendInfo
 * returns a new ExtendInfoBean without storing it, and callers cast it, fill it and pass it to
 * setExtend_info.
 */
package oms.mmc.app.eightcharacters.entity.paybean;

import oms.mmc.app.eightcharacters.entity.bean.BaseBean;

public class YearServiceBean extends BaseServiceBean {
    private static final long serialVersionUID = -3492988802474167902L;

    private ExtendInfoBean extend_info;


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

    /**
     * Prints extend_info before service, the reverse of the month and normal variants.
     */
    @Override
    public String toString() {
        return "YearServiceBean{" +
                "extend_info=" + extend_info +
                ", service='" + service + '\'' +
                '}';
    }

    /**
     * An inner class, so every instance is bound to the YearServiceBean that created it.
     */
    public class ExtendInfoBean implements BaseBean {
        private static final long serialVersionUID = 4832259534189802200L;

        private String year;

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        @Override
        public String toString() {
            return "ExtendInfoBean{" +
                    "year='" + year + '\'' +
                    '}';
        }
    }
}
