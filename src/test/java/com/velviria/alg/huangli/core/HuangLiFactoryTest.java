package com.velviria.alg.huangli.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velviria.feast.core.Feast;
import com.velviria.feast.core.FeastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

/**
 * The almanac rules against the public calendar: 建除 (0 = 建 ... 6 = 破), 二十八宿 (0 = 角,
 * 18 = 毕), 黄道吉时, 宜忌 special days, 三伏/数九 and the mainland festival list.
 */
@RunWith(RobolectricTestRunner.class)
public class HuangLiFactoryTest {

    private final HuangLiFactory factory = HuangLiFactory.getInstance(0, null);
    private final HuangLiFactory.Options full = HuangLiFactory.getDefaultFullOptions(Calendar.SUNDAY);

    private HuangLi day(int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, dayOfMonth);
        return factory.getHuangliData(calendar, full);
    }

    private static String firstFeast(HuangLi hl) {
        List<Feast> feasts = FeastManager.getInstance(0, 0).getFeast(hl, FeastManager.getDefaultFullOptions());
        return feasts.isEmpty() ? null : feasts.get(0).name;
    }

    @Test
    public void officerMansionAndLuckyHours() {
        // 2024-01-01: Monday, 甲子日 in 子月 -> 建, 毕宿, 吉时 子 丑 卯 午 申 酉
        HuangLi hl = day(2024, 1, 1);
        assertEquals(0, hl.jianchu);
        assertEquals(18, hl.xingxiu);
        assertArrayEquals(new int[]{1, 1, -1, 1, -1, -1, 1, -1, 1, 1, -1, -1}, hl.shichenxiongji);
        assertEquals("出行#上任#会友#纳财#交易", hl.yidata);

        // 2000-01-01: 戊午日 in 子月 -> 破日, 宜 ends with 余事勿取
        HuangLi po = day(2000, 1, 1);
        assertEquals(6, po.jianchu);
        assertEquals(HuangLiFactory.YI_EXT.YU_SHI_WU_QU, po.yidataExt);

        // 立春 2024-02-04: the new month starts on the day, so the officer of 02-03 repeats
        assertEquals(2, day(2024, 2, 4).jieqi);
        assertEquals(day(2024, 2, 3).jianchu, day(2024, 2, 4).jianchu);
        // the day before 立春 is a 四绝日
        assertEquals(HuangLiFactory.YIJI.SI_JUE, day(2024, 2, 3).yidata);
    }

    @Test
    public void dogDaysAndNines() {
        assertEquals("三九第1天", day(2024, 1, 9).fujiu);
        assertEquals("一九第1天", day(2024, 12, 21).fujiu);
        // 2024: 初伏 07-15, 中伏 20 days from 07-25, 末伏 08-14 .. 08-23
        assertEquals("初伏第1天", day(2024, 7, 15).fujiu);
        assertEquals("中伏第20天", day(2024, 8, 13).fujiu);
        assertEquals("末伏第1天", day(2024, 8, 14).fujiu);
        assertNull(day(2024, 8, 24).fujiu);
        // 2025: 初伏 07-20, 末伏 08-09
        assertEquals("初伏第1天", day(2025, 7, 20).fujiu);
        assertEquals("末伏第1天", day(2025, 8, 9).fujiu);
    }

    @Test
    public void festivalsAndHolidays() {
        assertEquals("春节", firstFeast(day(2024, 2, 10)));
        // 2025's 腊月 has 29 days: 除夕 is 廿九
        HuangLi eve = day(2025, 1, 28);
        assertEquals(29, eve.maxLunarDays);
        assertEquals("除夕", firstFeast(eve));
        assertEquals("清明节", firstFeast(day(2024, 4, 4)));
        assertEquals("母亲节", firstFeast(day(2024, 5, 12)));
        assertEquals("中秋节", firstFeast(day(2024, 9, 17)));

        // 2024-02-04 is a Sunday worked in exchange for the Spring Festival holiday
        HuangLi workday = day(2024, 2, 4);
        firstFeast(workday);
        assertTrue(workday.isTiaoXiu);
        HuangLi holiday = day(2024, 2, 12);
        firstFeast(holiday);
        assertTrue(holiday.isPublicHoliday);
    }
}
