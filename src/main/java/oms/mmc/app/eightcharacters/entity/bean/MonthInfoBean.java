package oms.mmc.app.eightcharacters.entity.bean;

/**
 * extend_info of a "bazi_month" service in a create-contact request: the month bought ("202403",
 * yyyyMM).
 */
public class MonthInfoBean implements BaseBean {

    private static final long serialVersionUID = -4417098520931374205L;

    private String month;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    @Override
    public String toString() {
        return "MonthInfoBean{" +
                "month='" + month + '\'' +
                '}';
    }
}
