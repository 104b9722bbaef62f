package oms.mmc.app.eightcharacters.factory;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import oms.mmc.app.eightcharacters.api.AppConstants;
import oms.mmc.app.eightcharacters.entity.Bazi;
import oms.mmc.app.eightcharacters.tools.ContactFactory;
import oms.mmc.app.eightcharacters.tools.StringUtils;

/**
 * 时辰不明：选择器的"时辰不明"存为 default_hour "yes"，准确的时辰为 "no"。A chart whose hour is the default
 * one shows "未知时辰" for every part built on the hour (命宫, 时柱空亡, the birthday's hour), and the
 * parts built on the year, month and day stay as they are.
 */
@RunWith(RobolectricTestRunner.class)
public class UnknownBirthHourTest {

    /** 2000-01-01 12:00 (公历): 己卯年 丙子月 戊午日 戊午时 */
    private static final String BIRTHDAY = "20000101120000";

    private static ContactWrapper person(boolean hourKnown) {
        return ContactFactory.getContactWrapper("contact_1", "张三", 1, AppConstants.CalendarType.getCalendarType(0),
                BIRTHDAY, 946699200L, AppConstants.DefaultHour.getDefaultHour(hourKnown), 480, false, "bzpp", "");
    }

    @Test
    public void anUnknownHourHidesOnlyTheHourPartsOfTheChart() {
        Context context = RuntimeEnvironment.getApplication();
        Calendar birth = Calendar.getInstance();
        birth.clear();
        birth.set(2000, Calendar.JANUARY, 1, 12, 0, 0);

        ContactWrapper known = person(true);
        ContactWrapper unknown = person(false);
        assertEquals("no", known.getDefaultHour());
        assertEquals("yes", unknown.getDefaultHour());

        // 命宫: 子月 (11) + 午时 (5) = 16, 26 - 16 = 10 = 亥; 己年 寅月起丙, so 亥 is 乙亥.
        // 时柱 戊午 is in the 甲寅 旬, empty 子丑; 日柱 戊午 the same.
        Bazi withHour = BaziFactory.getBaziFromPersonInfo(context, "张三", 1, birth.getTimeInMillis(), true, known);
        assertEquals("乙亥", withHour.getMinggong());
        assertEquals("子丑", withHour.getShikong());
        assertEquals("子丑", withHour.getRikong());
        assertEquals("2000年1月1日\u00a012时", StringUtils.getGongliStr2(context, known));

        Bazi withoutHour = BaziFactory.getBaziFromPersonInfo(context, "张三", 1, birth.getTimeInMillis(), true, unknown);
        assertEquals("未知时辰", withoutHour.getMinggong());
        assertEquals("未知时辰", withoutHour.getShikong());
        assertEquals("子丑", withoutHour.getRikong());
        assertEquals("2000年1月1日\u00a0未知时辰", StringUtils.getGongliStr2(context, unknown));
    }
}
