package oms.mmc.app.eightcharacters.entity.bean;

/**
 * extend_info of a "bazi_year" service in a create-contact request: the year bought ("2024").
 */
public class YearInfoBean implements BaseBean {

    private static final long serialVersionUID = 5386211740218935017L;

    private String year;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    @Override
    public String toString() {
        return "YearInfoBean{" +
                "year='" + year + '\'' +
                '}';
    }
}
