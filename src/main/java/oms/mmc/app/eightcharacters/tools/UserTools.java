/*
 * Static helpers around stored birth charts (contacts) and the logged-in user. They convert
 * between the database ContactWrapper and PersonMap, reset sync flags in AppPreferences, look up
 * the default chart by the id kept in AppPreferences, and notify registered listeners of user
 * changes. getDefaultPerson is the central lookup: an empty stored id yields the built-in example
 * through getExWrapper, which also stores the example id. A stored id that ContactManager cannot
 * find yields the same example through getExampleUser, which leaves the stored id alone. Listeners
 * live in one static set, created on first registration and notified in registration order by
 * sendMessage.
 */
package oms.mmc.app.eightcharacters.tools;

import android.content.Context;
import android.text.TextUtils;

import com.velviria.talvavan.login.account.LoginUtils;
import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.velviria.talvavan.login.msg.LoginManager2;
import com.velviria.talvavan.plugin.talvavan_database.manager.ContactManager;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;

import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.api.AppConstants;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarConverter;
import oms.mmc.user.PersonMap;
import oms.mmc.util.Logger;

/**
 * 一些关于用户信息字段的工具类
 */
public class UserTools {

    /**
     * Null until the first registerListener call; sendMessage and unRegisterListener treat null as
     * nothing registered. LinkedHashSet keeps insertion order and ignores a second add of an equal
     * listener.
     */
    private static LinkedHashSet<UserListener> listeners;

    /**
     * Throws whenever invoked, so no instance is ever created and everything is reached through
     * static members.
     */
    private UserTools() {
        throw new UnsupportedOperationException("UserTools isn't  new instance");
    }

    /**
     * 将数据库Contact转换成PersonMap
     *
     * @param wrapper Contact
     * @return PersonMap
     */
    public static PersonMap ContactConvertPersonMap(ContactWrapper wrapper) {
        String name = wrapper.getName();
        int gender = wrapper.getGender();
        // The birthday string from the database is parsed into a long timestamp for the PersonMap.
        long datetime = DateUtils.getDateParseLong(wrapper.getBirthday());
        int datemode = AppConstants.CalendarType.getCalendarType(wrapper.getCalendarType());
        boolean unknown = AppConstants.DefaultHour.isDefaultHour(wrapper.getDefaultHour());

        PersonMap map = PersonMap.newInstance(name, gender, datetime, datemode, "EightCharacters");
        // The flag stored under this key is the negation of what isDefaultHour reports for the
        // contact's value. PersonMapConvertContacts passes the flag straight to getDefaultHour, so
        // the two conversions must be changed together to stay consistent.
        map.putBoolean("key_person_unknown_hourofbirthday", !unknown);
        return map;
    }

    /**
     * 将PersonMap转换成数据库Contact
     *
     * @param map PersonMap
     * @return Contact
     */
    public static ContactWrapper PersonMapConvertContacts(PersonMap map) {

        ContactWrapper wrapper = new ContactWrapper();
        wrapper.setName(map.getName());
        // Turns the map's timestamp back into the string form through DateUtils.getForMatDate.
        wrapper.setBirthday(DateUtils.getForMatDate(map.getDateTime()));
        wrapper.setGender(map.getGender());
        // Time zone comes from LoginUtils at call time, not from the map.
        wrapper.setTimeZone(LoginUtils.getTimezoneOffset());
        wrapper.setCalendarType(AppConstants.CalendarType.getCalendarType(map.getType()));
        // A map without the flag counts as false here.
        wrapper.setDefaultHour(AppConstants.DefaultHour.getDefaultHour(map.getBoolean("key_person_unknown_hourofbirthday", false)));
        return wrapper;
    }

    /**
     * 登出的时候，就把已同步已绑定等命盘信息，全部初始化
     */
    public static void clearLogout(Context context) {

        // Sync flags are reset before the login handler logs out. logout receives the application
        // context from BaseApplication, not the context passed in.
        clearSync(context);
        LoginManager2.getMsgHandler().logout(BaseApplication.getContext());

    }

    /**
     * 清除同步
     */
    public static void clearSync(Context context) {
        // Only the bind flag needs the context; the three sync flags are set without one.
        AppPreferences.setIsBindSucc(context, false);
        AppPreferences.setIsSyncJieyi(false);
        AppPreferences.setSyncV3Order(false);
        AppPreferences.setSyncV3OrderJieYi(false);
    }

    public static void deleAllContacts() {
        // Passes the fixed example id, the same one getExWrapper and getExampleUser assign, to
        // ContactManager.deleteNoExample.
        ContactManager.getInstance(BaseApplication.getContext()).deleteNoExample("MMCEXAMPLE_666666");
    }

    /**
     * 获取当前命盘数
     * @return int
     */
    public static int getContactsSize(Context mContext) {
        // Counts by loading every contact and taking the list size, exactly as loadAllContactsSize
        // does.
        return ContactManager.getInstance(mContext).loadAll().size();
    }

    /**
     * 获取默认命盘的信息（可能是示例命盘）
     * 优先返回未删除的，如果没有未删除的则返回示例命盘
     * @return ContactWrapper
     */
    public static ContactWrapper getDefaultPerson(Context mContext) {
        // Passing true makes a stored id be looked up with ContactManager.loadOrder rather than
        // load.
        return UserTools.getDefaultPerson(mContext, true);
    }

    /**
     * 获得示例名人信息（虚设的）
     * @return ContactWrapper
     */
    public static ContactWrapper getExWrapper() {
        String id = "MMCEXAMPLE_666666";
        // Side effect: the example id becomes the stored default id. The next getDefaultPerson
        // call then looks that id up in ContactManager instead of coming back here.
        AppPreferences.setDefaultPersonId(id);
        return ContactFactory.getContactWrapper(//
                id, BaseApplication.getContext().getResources().getString(R.string.eightcharacters_default_name_2), 0, "solar", //
                "19780610172353", 266318633, "no", 8, true, "bzpp", "");
    }

    /**
     * 获得示例名人信息
     * @return ContactWrapper
     */
    public static ContactWrapper getExampleUser() {
        // Builds the same example record as getExWrapper but leaves the stored default id
        // unchanged.
        return ContactFactory.getContactWrapper(//
                "MMCEXAMPLE_666666", BaseApplication.getContext().getResources().getString(R.string.eightcharacters_default_name_2), //
                0, "solar", "19780610172353", 266318633, "no", 8, true, "bzpp", "");
    }

    /**
     * 获得已经登录的用户信息
     * 如果没有登录的返回空
     * @return TalvavanUserInFo
     */
    public static TalvavanUserInFo getLoginUser() {

        TalvavanUserInFo talvavanUserInfo = LoginManager2.getMsgHandler().getUserInFo();
        return  talvavanUserInfo == null ? null : talvavanUserInfo;
    }

    /**
     * 获得 当前默认排盘信息的  性别
     * @return int
     */
    public static int getUserGender(Context mContext) {
        ContactWrapper personInfo = UserTools.getDefaultPerson(mContext, false);
        return personInfo.getGender();
    }

    /**
     * 获得当前出生信息的阴历时间
     * @return Lunar
     */
    public static Lunar getUserLunar(Context mContext) {

        //出生的长时间
        String defaultPerson = UserTools.getDefaultPerson(mContext,false).getBirthday();
        // The stored birthday string is parsed by DateUtils.getDateParse into a Date and reduced
        // to epoch milliseconds.
        long datetime = DateUtils.getDateParse(defaultPerson).getTime();

        //将阳历时间转换成农历
        Calendar cal = Calendar.getInstance();
        // The milliseconds go into a Calendar in the default time zone before LunarConverter
        // converts it to lunar form.
        cal.setTimeInMillis(datetime);
        Lunar lunar = LunarConverter.solarToLundar(cal);
        return lunar;
    }

    /**
     * 获得性别的名称
     * @param gender String
     * @return String
     */
    public static String getWrapGender(String gender) {
        // Only the exact string "1" gives 男; null, "0" or any other text gives 女.
        if ("1".equals(gender)) {
            return "男";
        }
        return "女";
    }

    /**
     * 判断当前的 默认命盘 是不是 示例命盘
     * @return boolean
     */
    public static boolean isSamplePerson(Context mContext) {
        // Uses isNotDel false, so this reports the example flag of the loaded contact. When the id
        // is empty or not found, it reports the flag of the fallback example instead.
        ContactWrapper person = UserTools.getDefaultPerson(mContext, false);
        return person.getIsExample();
    }

    /**
     * 获取默认命盘的信息（可能是示例命盘）
     * @param mContext Context
     * @param isNotDel 是否isDeleted为false
     * @return Contact
     */
    public static ContactWrapper getDefaultPerson(Context mContext, boolean isNotDel) {
        // A null or empty id in AppPreferences counts as no default chosen yet.
        String id = AppPreferences.getDefaultPersonId();

        ContactWrapper wrapper = null;
        if (TextUtils.isEmpty(id)) {
            wrapper = getExWrapper();
        } else {
            // isNotDel selects loadOrder (true) or load (false); the records each one excludes are
            // decided inside ContactManager.
            if (isNotDel) {
                wrapper = ContactManager.getInstance(mContext).loadOrder(id);
            } else {
                wrapper = ContactManager.getInstance(mContext).load(id);
            }

            //如果找不到命盘，就返回默认的示例命盘
            if (wrapper == null) {
                // A stored id whose contact is missing (as while the person list is saved again)
                // falls back to the example and keeps the stored id, so that person stays default.
                wrapper = getExampleUser();
            }
        }
        return wrapper;
    }

    /**
     * 判断当前的 默认命盘 是不是 示例命盘
     * @param wrapper ContactWrapper
     * @return boolean
     */
    public static boolean isSamplePerson(ContactWrapper wrapper) {
        return wrapper.getIsExample();
    }

    /**
     * 获取所有的命盘信息（可能是示例命盘）
     * @param mContext Context
     * @return List<Contact>
     */
    public static List<ContactWrapper> loadAllContacts(Context mContext, boolean isOrder) {
        ContactManager manager = ContactManager.getInstance(mContext);
        // isOrder true delegates to loadAllOrder, false to loadAll.
        if(isOrder){
            return manager.loadAllOrder();
        }else{
            return manager.loadAll();
        }
    }

    /**
     * 获取当前命盘数
     * @return int
     */
    public static int loadAllContactsSize(Context mContext) {
        return ContactManager.getInstance(mContext).loadAll().size();
    }

    /**
     * 一个对象监听用户线程，就向里面填充一个
     * @param listener listener
     */
    public static void registerListener(UserListener listener) {
        // The first registration creates the set; registering the same listener again keeps a
        // single entry.
        if (listeners == null) {
            listeners = new LinkedHashSet<UserListener>();
        }
        listeners.add(listener);
    }

    /**
     * 遍历每个对象，发个消息给他们
     */
    public static void sendMessage() {

        // Before any registration the set is null, so an error is logged and no one is notified.
        // After every listener has been removed, the set is empty and the loop below simply does
        // nothing.
        if (listeners == null) {
            Logger.e("userListeners为空，你是否注册了用户监听？没注册你发个毛信息哩");
            return;
        }

        Iterator<UserListener> iterator = listeners.iterator();
        // Listeners are called in registration order while holding the UserTools class lock. A
        // listener that adds a new listener or removes one inside onUpdataUser changes the set
        // mid-iteration. LinkedHashSet's iterator answers that with
        // ConcurrentModificationException.
        synchronized (UserTools.class) {
            while (iterator.hasNext()) {
                UserListener next = iterator.next();
                next.onUpdataUser();
            }
        }
    }

    /**
     * 接口监听用户信息、状态、数据的变化
     */
    public interface UserListener {
        /**
         * Invoked by sendMessage on each registered listener, on the thread that called
         * sendMessage.
         */
        void onUpdataUser();
    }

    public static void unRegisterListener(UserListener listener) {

        // Unregistering before any registration only logs an error. Removing a listener that is
        // not in the set does nothing.
        if (listeners == null) {
            Logger.e("userListeners为空，你是否注册了用户监听？没注册你解个毛注册哩");
            return;
        }

        listeners.remove(listener);
    }
}
