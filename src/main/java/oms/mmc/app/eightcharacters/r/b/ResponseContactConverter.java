/*
 * Converts a ResponseContactBean from the server into a ContactWrapper for local storage, filling
 * in defaults where the response leaves fields empty. The BaseBean overload casts and delegates,
 * so it only accepts ResponseContactBean.
 */
package oms.mmc.app.eightcharacters.r.b;

import android.text.TextUtils;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.MmcBaseWrapper;

import oms.mmc.app.eightcharacters.entity.bean.BaseBean;
import oms.mmc.app.eightcharacters.entity.bean.ResponseContactBean;
import oms.mmc.app.eightcharacters.tools.DateUtils;

public class ResponseContactConverter {
    public MmcBaseWrapper beanConvertWrapper(BaseBean base) {
        return beanConvertWrapper((ResponseContactBean) base);
    }

    public MmcBaseWrapper newBeanInstance() {
        return newContactWrapper();
    }

    public ContactWrapper beanConvertWrapper(ResponseContactBean bean) {
        ContactWrapper wrapper = newContactWrapper();
        wrapper.setContactId(bean.getContact_digest());
        // A null or empty name becomes "", so the wrapper never holds a null name.
        if (TextUtils.isEmpty(bean.getName())) {
            wrapper.setName("");//用户名
        } else {
            wrapper.setName(bean.getName());//用户名
        }
        // A missing calendar type defaults to "solar", and a missing default hour below defaults
        // to "yes", so even a sparse response yields a complete record.
        if (TextUtils.isEmpty(bean.getCalendar_type())) {
            wrapper.setCalendarType("solar");//阴历阳历
        } else {
            wrapper.setCalendarType(bean.getCalendar_type());//阴历阳历
        }
        if (TextUtils.isEmpty(bean.getDefault_hour())) {
            wrapper.setDefaultHour("yes");//默认时辰
        } else {
            wrapper.setDefaultHour(bean.getDefault_hour());//默认时辰
        }
        wrapper.setGender(bean.getGender());                                //用户性别
        wrapper.setBirthday(bean.getBirthday());                             //用户生日
        // Unlike ContactBeanConverter, this timestamp comes from DateUtils.getDateParse, so the
        // birthday must be in a format that parser accepts; getTime() returns epoch milliseconds.
        wrapper.setUmixTime(DateUtils.getDateParse(bean.getBirthday()).getTime());  //uMixTime生日时间戳
        wrapper.setTimeZone(bean.getTime_zone_diff());
        // Uses the same fixed app id as the other contact converter.
        wrapper.setAppId("bzpp");                                           //对应APP的ID
        return wrapper;
    }

    public ContactWrapper newContactWrapper() {
        return new ContactWrapper();
    }
}
