/*
 * Builds contact data either as a ContactWrapper filled straight from arguments, or as a
 * ReqContactBean serialized to JSON through JsonUtils. Both request builders get the lunar
 * birthday by converting a solar Calendar with LunarUtils and formatting it with DateUtils. The
 * first builder takes raw person fields and sends no services. The second rebuilds the contact
 * from a parsed payment subject and tags each of its services with the given order number.
 */
package oms.mmc.app.eightcharacters.tools;

import com.velviria.talvavan.login.account.LoginUtils;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import oms.mmc.app.eightcharacters.api.AppConstants;
import oms.mmc.app.eightcharacters.contact.JsonUtils;
import oms.mmc.app.eightcharacters.entity.bean.MonthInfoBean;
import oms.mmc.app.eightcharacters.entity.bean.ReqContactBean;
import oms.mmc.app.eightcharacters.entity.bean.ReqServicesBean;
import oms.mmc.app.eightcharacters.entity.bean.YearInfoBean;
import oms.mmc.app.eightcharacters.entity.paybean.NormalServiceBean;
import oms.mmc.app.eightcharacters.entity.paybean.ParsePayContentBean;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarUtils;

public class ContactFactory {

    /**
     * Copies each argument into one setter with no checks: date goes to the birthday, time to the
     * umix time, hour to the default hour, minute to the time zone and tag to the app id.
     */
    public static ContactWrapper getContactWrapper(String id, String name, int gender, String calendar
            , String date, long time, String hour, int minute, boolean isExample, String tag, String extra) {
        ContactWrapper wrapper = new ContactWrapper();
        wrapper.setContactId(id);
        wrapper.setName(name);
        wrapper.setGender(gender);
        wrapper.setCalendarType(calendar);
        wrapper.setBirthday(date);
        wrapper.setUmixTime(time);
        wrapper.setDefaultHour(hour);
        wrapper.setTimeZone(minute);
        wrapper.setIsExample(isExample);
        wrapper.setAppId(tag);
        wrapper.setExtra(extra);
        return wrapper;
    }

    /**
     * Sets an empty services list and takes the time zone difference from LoginUtils, not from the
     * arguments. AppConstants converts the int calendar type and the boolean default-hour flag
     * into the request's values.
     */
    public static String getReqContactBean(String name,int gender, Calendar calendar,int calendarType,boolean defaultHour) {

        ReqContactBean bean = new ReqContactBean();
        List<ReqServicesBean> list = new ArrayList<>();
        bean.setServices(list);
        bean.setName(name);
        bean.setGender(gender);
        bean.setBirthday(DateUtils.getForMatDate(calendar.getTimeInMillis()));
        Lunar lunar = LunarUtils.solarToLundar(calendar);
        bean.setLunar_birthday(DateUtils.getLunarFormat(lunar.getLunarYear(),lunar.getLunarMonth(),lunar.getLunarDay(),lunar.getLunarTime()));
        bean.setTime_zone_diff(LoginUtils.getTimezoneOffset());
        bean.setCalendar_type(AppConstants.CalendarType.getCalendarType(calendarType));
        bean.setDefault_hour(AppConstants.DefaultHour.getDefaultHour(defaultHour));
        return JsonUtils.toJson(bean);
    }
    /**
     * Only the first content entry is used. Any exception, such as an empty content list or a null
     * extend info, is logged, and the bean is still serialized with the fields set before the
     * failure. Services are assigned only after the loop finishes, so a failure inside the loop
     * leaves them unset.
     */
    public static String getReqContactBean(ParsePayContentBean.SubjectBean subjectBean, String orderSn) {
        ReqContactBean bean = new ReqContactBean();
        List<ParsePayContentBean.SubjectBean.ContentBean> content = subjectBean.getContent();
        try {
            ParsePayContentBean.SubjectBean.ContentBean bean1 = content.get(0);
            bean.setName(bean1.getName());
            bean.setGender(bean1.getGender());
            Calendar calendar = Calendar.getInstance();
            // The birthday string is stored as given; it is parsed to millis only to work out the
            // lunar birthday.
            calendar.setTimeInMillis(DateUtils.getDateParseLong(bean1.getBirthday()));
            Lunar ln = LunarUtils.solarToLundar(calendar);
            bean.setBirthday(bean1.getBirthday());
            bean.setLunar_birthday(DateUtils.getLunarFormat(ln.getLunarYear(),ln.getLunarMonth(),ln.getLunarDay(),ln.getLunarTime()));
            bean.setTime_zone_diff(bean1.getTime_zone_diff());
            bean.setCalendar_type(bean1.getCalendar_type());
            bean.setDefault_hour(bean1.getDefault_hour());
            List<ParsePayContentBean.SubjectBean.ContentBean.ServicesBean> servicesBeans = bean1.getServices();
            List<ReqServicesBean> services = new ArrayList<>();
            for (int i = 0; i < servicesBeans.size(); i++) {
                ParsePayContentBean.SubjectBean.ContentBean.ServicesBean bean2 = servicesBeans.get(i);
                ReqServicesBean reqServicesBean = new ReqServicesBean();
                String service = bean2.getService();
                reqServicesBean.setOrder_sn(orderSn);
                reqServicesBean.setService(service);

                // Year and month services copy their single extend value, and every other service
                // gets an empty NormalServiceBean extend info, so each service ends up with a
                // non-null extend info.
                if ("bazi_year".equals(service)) {
                    YearInfoBean extendInfoBean = new YearInfoBean();
                    extendInfoBean.setYear(bean2.getExtend_info().getYear());
                    reqServicesBean.setExtend_info(extendInfoBean);
                } else if ("bazi_month".equals(service)) {
                    MonthInfoBean extendInfoBean = new MonthInfoBean();
                    extendInfoBean.setMonth(bean2.getExtend_info().getMonth());
                    reqServicesBean.setExtend_info(extendInfoBean);
                } else {
                    NormalServiceBean.ExtendInfoBean extendInfoBean = new NormalServiceBean().new ExtendInfoBean();
                    reqServicesBean.setService(service);
                    reqServicesBean.setExtend_info(extendInfoBean);
                }
                services.add(reqServicesBean);
            }
            bean.setServices(services);
        } catch (Exception e) {
            e.printStackTrace();
            zhy.com.highlight.util.L.e("订单解析出错了！！");
        }
        return  JsonUtils.toJson(bean);
    }
}
