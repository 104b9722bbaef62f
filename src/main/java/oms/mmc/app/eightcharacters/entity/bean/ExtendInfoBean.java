package oms.mmc.app.eightcharacters.entity.bean;

/**
 * extend_info of a bought service as the server returns it: the year ("2024") of a "bazi_year"
 * service, the month ("202403", yyyyMM) of a "bazi_month" service; both are absent for the
 * other services.
 */
public class ExtendInfoBean implements BaseBean {

    private static final long serialVersionUID = -3418032746617180418L;

    private String year;
    private String month;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    @Override
    public String toString() {
        return "ExtendInfoBean{" +
                "year='" + year + '\'' +
                ", month='" + month + '\'' +
                '}';
    }
}
