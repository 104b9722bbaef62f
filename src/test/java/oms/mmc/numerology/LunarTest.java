package oms.mmc.numerology;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.velviria.alg.lunar.DefaultLunarDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/**
 * The lunar date, the four pillars and the solar terms against the public calendar. Months are
 * 1..12 with a leap month as month + 12; cyclical 0 = 甲子.
 */
@RunWith(RobolectricTestRunner.class)
public class LunarTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static Calendar at(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute, 0);
        return calendar;
    }

    private static String ymd(Calendar calendar) {
        return String.format("%04d-%02d-%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void newYearAndLeapMonthsFollowTheLunarCalendar() {
        // 2023-01-22 is 癸卯年正月初一; the day before is 壬寅年腊月三十.
        Lunar newYear = LunarConverter.solarToLundar(at(2023, 1, 22, 12, 0));
        assertEquals(2023, newYear.getLunarYear());
        assertEquals(1, newYear.getLunarMonth());
        assertEquals(1, newYear.getLunarDay());
        assertEquals("癸卯年正月初一", Lunar.getLunarDateString(newYear));
        assertEquals(3, newYear.getAnimal()); // 兔

        Lunar eve = DateUtils.solarToLundar(at(2023, 1, 21, 12, 0));
        assertEquals(2022, eve.getLunarYear());
        assertEquals(12, eve.getLunarMonth());
        assertEquals(30, eve.getLunarDay());
        assertEquals("壬寅", Lunar.getLunarYearString(context, eve));
        assertEquals("腊月", Lunar.getLunarMonthString(context, eve));
        assertEquals("三十", Lunar.getLunarDayString(context, eve));

        // 2023 has 闰二月 from 2023-03-22, after a 30-day 二月; 2020 has 闰四月 from 2020-05-23.
        assertEquals(2, DateUtils.getLunarLeapMonth(2023));
        assertEquals(4, DateUtils.getLunarLeapMonth(2020));
        assertEquals(0, DateUtils.getLunarLeapMonth(2024));
        Lunar lastOfSecond = LunarUtils.solarToLundar(2023, 3, 21);
        assertEquals(2, lastOfSecond.getLunarMonth());
        assertEquals(30, lastOfSecond.getLunarDay());
        Lunar leap = LunarUtils.solarToLundar(2023, 3, 22);
        assertEquals(14, leap.getLunarMonth());
        assertEquals(1, leap.getLunarDay());
        assertEquals("闰二月", Lunar.getLunarMonthString(context, leap));
        assertEquals("癸卯年闰二月初一", Lunar.getLunarDateString(leap));
        Lunar leap2020 = LunarConverter.toLunar(at(2020, 5, 23, 8, 0));
        assertEquals(16, leap2020.getLunarMonth());
        assertEquals(1, leap2020.getLunarDay());
        assertEquals("廿三", Lunar.getLunarDayString(context, LunarUtils.solarToLundar(2023, 2, 13)));
    }

    @Test
    public void lunarDatesGoBackToTheGregorianCalendar() {
        assertEquals("2023-01-22", ymd(DateUtils.lundarToSolar(2023, 1, 1)));
        assertEquals("2023-03-22", ymd(DateUtils.lundarToSolar(2023, 14, 1)));
        // 闰二月十五 was 清明 2023, April 5
        assertEquals("2023-04-05", ymd(LunarConverter.lunarToSolar(2023, 14, 15)));
        assertEquals("2023-03-21", ymd(LunarConverter.lunarToSolar(2023, 2, 30)));
        assertEquals("2020-05-23", ymd(DateUtils.lundarToSolar(2020, 16, 1)));
        assertEquals("2024-02-10", ymd(DateUtils.lundarToSolar(2024, 1, 1)));
    }

    @Test
    public void dayAndHourPillarsCountTheSexagenaryCycle() {
        // 1949-10-01 was a 甲子 day, so 1949-09-30, across the month boundary, was 癸亥.
        Lunar founding = LunarConverter.solarToLundar(at(1949, 10, 1, 12, 0));
        assertEquals(0, founding.getCyclicalDay());
        assertEquals("甲子", Lunar.getCyclicalString(founding.getCyclicalDay()));
        assertEquals("癸亥", Lunar.getCyclicalString(LunarConverter.solarToLundar(at(1949, 9, 30, 12, 0)).getCyclicalDay()));
        // 2000-01-01 was 戊午: stem 4, branch 6.
        Lunar y2k = LunarConverter.solarToLundar(at(2000, 1, 1, 12, 0));
        assertEquals(4, Lunar.getTianGanIndex(y2k.getCyclicalDay()));
        assertEquals(6, Lunar.getDiZhiIndex(y2k.getCyclicalDay()));
        assertEquals("戊午", Lunar.getCyclicalString(y2k.getCyclicalDay()));

        // 2024-01-31 was 甲午 day: 22:59 is its 亥 hour (乙亥); from 23:00 the day is 乙未 and the
        // hour its 子 hour, 丙子, as at 00:30 the next morning. The lunar date stays on the 31st.
        Lunar before = LunarConverter.solarToLundar(at(2024, 1, 31, 22, 59));
        assertEquals("甲午", Lunar.getCyclicalString(before.getCyclicalDay()));
        assertEquals("乙亥", Lunar.getCyclicalString(before.getCyclicalTime()));
        Lunar late = LunarConverter.solarToLundar(at(2024, 1, 31, 23, 0));
        assertEquals("乙未", Lunar.getCyclicalString(late.getCyclicalDay()));
        assertEquals("丙子", Lunar.getCyclicalString(late.getCyclicalTime()));
        assertEquals(21, late.getLunarDay());
        assertEquals(12, late.getLunarTime());
        assertEquals(12, Lunar.getLunarTime(23));
        assertEquals(0, Lunar.getLunarTime(0));
        assertEquals(11, Lunar.getLunarTime(22));
        Lunar morning = LunarConverter.solarToLundar(at(2024, 2, 1, 0, 30));
        assertEquals("乙未", Lunar.getCyclicalString(morning.getCyclicalDay()));
        assertEquals("丙子", Lunar.getCyclicalString(morning.getCyclicalTime()));
        assertEquals("子时", Lunar.getLunarTimeString(context, morning.getLunarTime()));

        assertEquals("海中金", Lunar.getNaYingWuXingFromCyclica(0, new DefaultLunarDataSource()));
    }

    @Test
    public void startOfSpringTurnsTheYearAndMonthPillars() {
        // 立春 2024: 2024-02-04 16:27 Beijing time.
        Calendar lichun = Lunar.getSolarTermCalendar(2024, 2);
        assertEquals("立春", Lunar.DATA_JIEQI[2]);
        assertEquals("2024-02-04", ymd(lichun));
        assertEquals(16, lichun.get(Calendar.HOUR_OF_DAY));
        assertEquals(27, lichun.get(Calendar.MINUTE));
        // 冬至 2023: 2023-12-22 11:27.
        Calendar dongzhi = Lunar.getSolarTermCalendar(2023, 23);
        assertEquals("2023-12-22", ymd(dongzhi));
        assertEquals(11, dongzhi.get(Calendar.HOUR_OF_DAY));
        assertEquals(27, dongzhi.get(Calendar.MINUTE));

        // Just before: 癸卯 year, 乙丑 month (the last month of 癸卯: 甲寅 ... 甲子, 乙丑). Just after:
        // 甲辰 year, 丙寅 month. The lunar date is 腊月廿五 either way.
        Lunar before = LunarConverter.solarToLundar(at(2024, 2, 4, 16, 26));
        assertEquals("癸卯", Lunar.getCyclicalString(before.getCyclicalYear()));
        assertEquals("乙丑", Lunar.getCyclicalString(before.getCyclicalMonth()));
        Lunar after = LunarConverter.solarToLundar(at(2024, 2, 4, 16, 28));
        assertEquals("甲辰", Lunar.getCyclicalString(after.getCyclicalYear()));
        assertEquals("丙寅", Lunar.getCyclicalString(after.getCyclicalMonth()));
        assertEquals(2023, after.getLunarYear());
        assertEquals(12, after.getLunarMonth());
        assertEquals(25, after.getLunarDay());
    }
}
