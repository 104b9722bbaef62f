/*
 * Holds one day's almanac record in public mutable fields. It keeps a solar date as a Calendar
 * plus its year, month and day, and a lunar date with cyclicalYear, cyclicalMonth, cyclicalDay and
 * cyclicalTime values. It also keeps week and holiday flags and a long run of int codes, strings
 * and Object payloads, whose meaning depends on the code that fills them. The class computes none
 * of these values; the copy constructor makes a shallow copy of another record, and toString
 * prints a formatted solar date and then a field dump.
 */
package com.velviria.alg.huangli.core;

import oms.mmc.numerology.Lunar;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Calendar;

/**
 * 黄历，保存的结构种类
 *
 */
public class HuangLi implements Serializable {

    /**
     * solar holds the full date, and solarYear, solarMonth and solarDay repeat its parts as ints.
     * solarMonth is zero-based, since getHuangliString adds one before printing, so January is 0.
     * Nothing here keeps the ints in step with the Calendar.
     */
    public Calendar solar;
    public int solarYear;
    public int solarMonth;
    public int solarDay;
    public Lunar lunar;
    public int lunarYear;
    public int lunarMonth;
    public int lunarDay;
    public int lunarTime;
    public int cyclicalYear;
    public int cyclicalMonth;
    public int cyclicalDay;
    public int cyclicalTime;
    public boolean isLeapMonth;
    public int maxLunarDays;
    public int week;
    public int weekOfMonth;
    public boolean isLastWeek;
    public boolean isWeekEnd;
    public boolean isHoliday;
    public boolean isPublicHoliday;
    public boolean isTiaoXiu;
    public int wuxing;
    public int xingxiu;
    public int jianchu;
    public int animal;
    public int xingshen;
    /**
     * jie, qi and jieqi start at -1 instead of Java's default 0, as do luJin, luHu, liuyao,
     * jinfujing and wuhou. A fresh instance holds -1 in these fields until a value is assigned.
     */
    public int jie = -1;
    public int qi = -1;
    public int jieqi = -1;
    public Calendar qiInMonth;
    public Calendar jieInMonth;
    public String taishen;
    public String jishen;
    public String xiongshen;
    /**
     * yidata, jidata and their Ext companions are typed as plain Object, so readers must cast to
     * whatever type the writer stored; the Ext fields start as null.
     */
    public Object yidata;
    public Object yidataExt = null;
    public Object jidata;
    public Object jidataExt = null;
    public int xishenfw;
    public int guishenfw;
    public int yinguishenfw;
    public int caishenfw;
    public int shengmenfw;
    public int[][] feixing = null;
    public String fujiu;
    public int[] shichenxiongji = null;
    public int animalns;
    public int animalfw;
    public int animalzc;
    public boolean isFenghuang;
    public boolean isQilin;
    public boolean isTanbing;
    public int luJin = -1;
    public int luHu = -1;
    public int liuyao = -1;
    public int jinfujing = -1;
    public int wuhou = -1;
    public String wuhouStr;

    /**
     * Leaves every field at its declared default, so the record is filled field by field after
     * construction.
     */
    public HuangLi() {
    }

    /**
     * 复制
     *
     * @param src 被复制的黄历
     */
    public HuangLi(HuangLi src) {
        // Copies every field of src into the new instance, and a null src throws
        // NullPointerException on this first read. The copy is shallow: solar, lunar, qiInMonth,
        // jieInMonth, both arrays and the Object fields are shared with src. Changing the solar
        // Calendar or a feixing row through either instance therefore changes both.
        this.solar = src.solar;
        this.solarYear = src.solarYear;
        this.solarMonth = src.solarMonth;
        this.solarDay = src.solarDay;
        this.lunar = src.lunar;
        this.lunarYear = src.lunarYear;
        this.lunarMonth = src.lunarMonth;
        this.lunarDay = src.lunarDay;
        this.lunarTime = src.lunarTime;
        this.cyclicalYear = src.cyclicalYear;
        this.cyclicalMonth = src.cyclicalMonth;
        this.cyclicalDay = src.cyclicalDay;
        this.cyclicalTime = src.cyclicalTime;
        this.isLeapMonth = src.isLeapMonth;
        this.maxLunarDays = src.maxLunarDays;
        this.week = src.week;
        this.weekOfMonth = src.weekOfMonth;
        this.isLastWeek = src.isLastWeek;
        this.isWeekEnd = src.isWeekEnd;
        this.isHoliday = src.isHoliday;
        this.isPublicHoliday = src.isPublicHoliday;
        this.isTiaoXiu = src.isTiaoXiu;
        this.wuxing = src.wuxing;
        this.xingxiu = src.xingxiu;
        this.jianchu = src.jianchu;
        this.animal = src.animal;
        this.xingshen = src.xingshen;
        this.jie = src.jie;
        this.qi = src.qi;
        this.jieqi = src.jieqi;
        this.qiInMonth = src.qiInMonth;
        this.jieInMonth = src.jieInMonth;

        this.taishen = src.taishen;
        this.jishen = src.jishen;
        this.xiongshen = src.xiongshen;
        this.yidata = src.yidata;
        this.yidataExt = src.yidataExt;
        this.jidata = src.jidata;
        this.jidataExt = src.jidataExt;

        this.xishenfw = src.xishenfw;
        this.guishenfw = src.guishenfw;
        this.yinguishenfw = src.yinguishenfw;
        this.caishenfw = src.caishenfw;
        this.shengmenfw = src.shengmenfw;
        this.feixing = src.feixing;
        this.fujiu = src.fujiu;				//福九
        this.shichenxiongji = src.shichenxiongji;//时辰凶吉

        this.animalns = src.animalns;
        this.animalfw = src.animalfw;
        this.animalzc = src.animalzc;
        this.isFenghuang = src.isFenghuang;
        this.isQilin = src.isQilin;
        this.isTanbing = src.isTanbing;

        this.luHu = src.luHu;
        this.luJin = src.luJin;
        this.liuyao = src.liuyao;
        this.jinfujing = src.jinfujing;

        this.wuhou = src.wuhou;
        this.wuhouStr = src.wuhouStr;
    }

    private static String getHuangliString(HuangLi hl) {
        // Formats only the solar date and adds one to the zero-based solarMonth. %4d and %2d pad
        // with spaces, so solarMonth 0 and solarDay 5 print as " 1月" and " 5日".
        return String.format("公历：%4d年%2d月%2d日", hl.solarYear, hl.solarMonth + 1, hl.solarDay);
    }

    @Override
    public String toString() {
        // Puts the formatted solar date in front of a name=value dump. solar and lunar print
        // through their own toString, and string fields are quoted. Arrays.toString prints the
        // values of shichenxiongji, but prints each inner row of the two-level feixing only as an
        // array identity string; either array prints null when unset.
        return getHuangliString(this) + "HuangLi{" +
                "solar=" + solar +
                ", solarYear=" + solarYear +
                ", solarMonth=" + solarMonth +
                ", solarDay=" + solarDay +
                ", lunar=" + lunar +
                ", lunarYear=" + lunarYear +
                ", lunarMonth=" + lunarMonth +
                ", lunarDay=" + lunarDay +
                ", lunarTime=" + lunarTime +
                ", cyclicalYear=" + cyclicalYear +
                ", cyclicalMonth=" + cyclicalMonth +
                ", cyclicalDay=" + cyclicalDay +
                ", cyclicalTime=" + cyclicalTime +
                ", isLeapMonth=" + isLeapMonth +
                ", maxLunarDays=" + maxLunarDays +
                ", week=" + week +
                ", weekOfMonth=" + weekOfMonth +
                ", isLastWeek=" + isLastWeek +
                ", isWeekEnd=" + isWeekEnd +
                ", isHoliday=" + isHoliday +
                ", isPublicHoliday=" + isPublicHoliday +
                ", isTiaoXiu=" + isTiaoXiu +
                ", wuxing=" + wuxing +
                ", xingxiu=" + xingxiu +
                ", jianchu=" + jianchu +
                ", animal=" + animal +
                ", xingshen=" + xingshen +
                ", jie=" + jie +
                ", qiInMonth=" + qiInMonth +
                ", jieInMonth=" + jieInMonth +
                ", taishen='" + taishen + '\'' +
                ", jishen='" + jishen + '\'' +
                ", xiongshen='" + xiongshen + '\'' +
                ", yidata=" + yidata +
                ", yidataExt=" + yidataExt +
                ", jidata=" + jidata +
                ", jidataExt=" + jidataExt +
                ", xishenfw=" + xishenfw +
                ", guishenfw=" + guishenfw +
                ", yinguishenfw=" + yinguishenfw +
                ", caishenfw=" + caishenfw +
                ", shengmenfw=" + shengmenfw +
                ", feixing=" + Arrays.toString(feixing) +
                ", fujiu='" + fujiu + '\'' +
                ", shichenxiongji=" + Arrays.toString(shichenxiongji) +
                ", animalns=" + animalns +
                ", animalfw=" + animalfw +
                ", animalzc=" + animalzc +
                ", isFenghuang=" + isFenghuang +
                ", isQilin=" + isQilin +
                ", isTanbing=" + isTanbing +
                ", luJin=" + luJin +
                ", luHu=" + luHu +
                ", liuyao=" + liuyao +
                ", jinfujing=" + jinfujing +
                '}';
    }

}
