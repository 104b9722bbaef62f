/*
 * Maps a contact entry from an ObtainContactBean response into a ContactWrapper for the local
 * contact store. The BaseBean overload casts and delegates, so any bean other than
 * ObtainContactBean.ContactsBean throws ClassCastException. newBeanInstance hands out a fresh,
 * empty wrapper.
 */
package oms.mmc.app.eightcharacters.r.b;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.MmcBaseWrapper;

import oms.mmc.app.eightcharacters.entity.bean.BaseBean;
import oms.mmc.app.eightcharacters.entity.bean.ObtainContactBean;
import oms.mmc.util.TimeUtils;

public class ContactBeanConverter {
    public MmcBaseWrapper beanConvertWrapper(BaseBean base) {
        return beanConvertWrapper((ObtainContactBean.ContactsBean) base);
    }

    public MmcBaseWrapper newBeanInstance() {
        return newContactWrapper();
    }

    public ContactWrapper beanConvertWrapper(ObtainContactBean.ContactsBean bean) {
        ContactWrapper contactWrapper = newContactWrapper();
        // The contact digest becomes the wrapper's contact id, which is the key
        // ContactManager.load is called with in NotifyReceiver.
        contactWrapper.setContactId(bean.getContact_digest());
        contactWrapper.setName(bean.getName());                                    //用户名
        contactWrapper.setGender(bean.getGender());                                //用户性别
        contactWrapper.setCalendarType(bean.getCalendar_type());                   //阴历阳历
        contactWrapper.setBirthday(bean.getBirthday());                             //用户生日
        // The birthday is stored twice, once as the given string and once as milliseconds from
        // TimeUtils.getFormatMillisTime, so both must describe the same moment.
        contactWrapper.setUmixTime(TimeUtils.getFormatMillisTime(bean.getBirthday()));  //uMixTime生日时间戳
        contactWrapper.setDefaultHour(bean.getDefault_hour());                     //默认时辰
        contactWrapper.setTimeZone(bean.getTime_zone_diff());
        // Every contact converted here is tagged with the fixed app id "bzpp".
        contactWrapper.setAppId("bzpp");                                           //对应APP的ID
        return contactWrapper;
    }

    public ContactWrapper newContactWrapper() {
        return new ContactWrapper();
    }
}
