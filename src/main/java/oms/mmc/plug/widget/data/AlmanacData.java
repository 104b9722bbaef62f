/*
 * Extends the HuangLi almanac object with public fields that hold display text: solar and lunar
 * date strings, stem-branch and zodiac text, Pengzu taboo labels, direction strings, per-hour text
 * and a festival list. The constructor passes an existing HuangLi to the superclass. The fields
 * declared here start null, false, 0 or -1 until callers assign them directly, since there are no
 * setters. toString dumps everything in three parts: a date header built from inherited fields,
 * then super.toString(), then every field declared here.
 */
package oms.mmc.plug.widget.data;

import android.text.SpannableString;

import com.velviria.alg.huangli.core.HuangLi;
import com.velviria.feast.core.Feast;

import java.util.List;

/**
 * 默认数据格式化
 *
 */
public class AlmanacData extends HuangLi {

    /**
     * These are plain public fields with no setters or checks, so any caller can read or assign
     * them at any time.
     */
    public String solarStr;
    public String monthStrEn;//阳历月份的英文缩写
    public String weekCNStr;
    public String weekENStr;

    public String lunarStr;// 阴历
    public String lunarDayStr;// 阴历---."腊月",
    public String lunarMonthStr;// 阴历---农历月份："正月"
    public String lunarYearStr;// 阴历---农历年份："闰正月"

    public String cyclicalYearStr;// 天書中的干支纪年---"正戊戌"
    public String cyclicalMonthStr;// 天書中的干支纪月---"正甲子"
    public String cyclicalDayStr;// 天書中的干支纪日---"正乙丑"
    public String cyclicalTimeStr;// 天書中的干支时辰--"正辛丑"

    public String animalzcStr;// 十二生肖--正冲
    public String animalfwStr;// 十二生肖--福位
    public String animalnsStr;// 十二生肖--捏衫"捏衫：寅"
    public String animalcsnsStr;// 十二生肖--搽身捏衫"

    public String pzGanLabel;// 彭祖百忌---"甲"
    public String pzGanDesc;// 彭祖百忌---"甲不开仓…"
    public String pzZhiLabel;// 彭祖百忌---"子"
    public String pzZhiDesc;// 彭祖百忌---"子不问卜…"

    public String pzJianchuLabel;// 彭祖百忌---"危"--建除十二神
    public String pzJianchuDesc;// 彭祖百忌---"忌栽蚕桑，置厩牧养、嫁娶"--对应建除十二神

    public String lunarDateStr;// 公历2017年06月04日 农历四月十六__"六月四日"
    public boolean isLunarDay;// 是否当天，当天阳历月份的月的1/英文大写
    public String nayinwuxingStr;// 纳音五行--金箔金
    public String xingXiuStr;// 星宿--角宿
    public String xingXiuFullStr;// 星宿--角木蛟
    public String jianChuStr;//建除十二神
    public String jieQiStr;// 节气--小满气节
    public String jieQiTimeStr;// 节气时间---五月节:小满 2015-06-21
    public String fujiuStr;// 福神位--福神大吉 喜神西南
    public String tianGanWuXingStr;// 天干五行--天干木
    public String diZhiWuXingStr;// 地支五行--地支土
    public String xingshenStr;// 星神--天德星宿
    public String huangdaoStr;// --黄道紫薇
    public String xishenfwStr;// 喜神方位--喜神方位西南
    public String guishenfwStr;// 贵神方位--贵神方位东北
    public String yinguishenfwStr;// 阴贵神方位--阴贵神方位东北
    public String caishenfwStr;// --财神方位正东
    public String shengmenfwStr;// --生门方位西南
    public String richu;// 建除十二神日出时
    public String riluo;// 建除十二神日落时
    public String zhongtian;// 建除十二神中天时
    public String yueluo;
    public String yuechu;
    public String yuezhong;
    public String tianliang;
    public String tianhei;

    public String sunTime;// --日出 07:22|日落 18:00
    public String dayTime;// --阳历时间 2015-06-17

    /**
     * The SpannableString fields carry styled Android text. toString prints only their plain
     * characters, not the spans.
     */
    public SpannableString shichenGanStr;// 获取时辰天干属性-----*丙* 阳火
    public SpannableString shichenZhiStr;// 获取时辰地支属性-----*寅* 阳木
    public SpannableString shichenjixiongStr;// 时辰吉凶----戌时凶神:日出,玉兔,天牢,地狱
    public String shichenGan;// 时辰干
    public String shichenZhi;// 时辰支
    public String shichenjixiong;// 时辰天干支字符串
    public String solarShichen;// 公历时间from to
    public int position;// 末班位置

    /**
     * Starts at -1 rather than the int default of 0 that position and the other int fields get.
     */
    public int caiTuId = -1;// 财位辰
    /**
     * Null until it is assigned, so toString prints festivalList=null; once set, each Feast's own
     * text appears through List.toString.
     */
    public List<Feast> festivalList;

    /**
     * Hands the given HuangLi to the superclass constructor. None of the fields declared here are
     * set, so each keeps its default.
     */
    public AlmanacData(HuangLi huangli) {
        super(huangli);
    }

    /**
     * Adds 1 to solarMonth but prints lunarMonth unchanged. For example, solarMonth 5 and solarDay
     * 4 print as 6/4 in the header.
     */
    @Override
    public String toString() {
        // The %d conversions require the inherited solar and lunar fields to be integer types; any
        // other type makes String.format throw IllegalFormatConversionException.
        String str = String.format("[AlmanacData][公元%d/%d/%d, 农历%d/%d/%d]\n",
                solarYear, solarMonth + 1, solarDay,
                lunarYear, lunarMonth, lunarDay);
        // The header already ends in a newline, and another newline follows the superclass text,
        // so the HuangLi dump sits on its own line between the header and this class's field list.
        str += super.toString()
                + "\n"
                + "AlmanacData{" +
                "solarStr='" + solarStr + '\'' +
                ", monthStrEn='" + monthStrEn + '\'' +
                ", weekCNStr='" + weekCNStr + '\'' +
                ", weekENStr='" + weekENStr + '\'' +
                ", lunarStr='" + lunarStr + '\'' +
                ", lunarDayStr='" + lunarDayStr + '\'' +
                ", lunarMonthStr='" + lunarMonthStr + '\'' +
                ", lunarYearStr='" + lunarYearStr + '\'' +
                ", cyclicalYearStr='" + cyclicalYearStr + '\'' +
                ", cyclicalMonthStr='" + cyclicalMonthStr + '\'' +
                ", cyclicalDayStr='" + cyclicalDayStr + '\'' +
                ", cyclicalTimeStr='" + cyclicalTimeStr + '\'' +
                ", animalzcStr='" + animalzcStr + '\'' +
                ", animalfwStr='" + animalfwStr + '\'' +
                ", animalnsStr='" + animalnsStr + '\'' +
                ", animalcsnsStr='" + animalcsnsStr + '\'' +
                ", pzGanLabel='" + pzGanLabel + '\'' +
                ", pzGanDesc='" + pzGanDesc + '\'' +
                ", pzZhiLabel='" + pzZhiLabel + '\'' +
                ", pzZhiDesc='" + pzZhiDesc + '\'' +
                ", pzJianchuLabel='" + pzJianchuLabel + '\'' +
                ", pzJianchuDesc='" + pzJianchuDesc + '\'' +
                ", lunarDateStr='" + lunarDateStr + '\'' +
                ", isLunarDay=" + isLunarDay +
                ", nayinwuxingStr='" + nayinwuxingStr + '\'' +
                ", xingXiuStr='" + xingXiuStr + '\'' +
                ", xingXiuFullStr='" + xingXiuFullStr + '\'' +
                ", jianChuStr='" + jianChuStr + '\'' +
                ", jieQiStr='" + jieQiStr + '\'' +
                ", jieQiTimeStr='" + jieQiTimeStr + '\'' +
                ", fujiuStr='" + fujiuStr + '\'' +
                ", tianGanWuXingStr='" + tianGanWuXingStr + '\'' +
                ", diZhiWuXingStr='" + diZhiWuXingStr + '\'' +
                ", xingshenStr='" + xingshenStr + '\'' +
                ", huangdaoStr='" + huangdaoStr + '\'' +
                ", xishenfwStr='" + xishenfwStr + '\'' +
                ", guishenfwStr='" + guishenfwStr + '\'' +
                ", yinguishenfwStr='" + yinguishenfwStr + '\'' +
                ", caishenfwStr='" + caishenfwStr + '\'' +
                ", shengmenfwStr='" + shengmenfwStr + '\'' +
                ", richu='" + richu + '\'' +
                ", riluo='" + riluo + '\'' +
                ", zhongtian='" + zhongtian + '\'' +
                ", yueluo='" + yueluo + '\'' +
                ", yuechu='" + yuechu + '\'' +
                ", yuezhong='" + yuezhong + '\'' +
                ", tianliang='" + tianliang + '\'' +
                ", tianhei='" + tianhei + '\'' +
                ", sunTime='" + sunTime + '\'' +
                ", dayTime='" + dayTime + '\'' +
                ", shichenGanStr=" + shichenGanStr +
                ", shichenZhiStr=" + shichenZhiStr +
                ", shichenjixiongStr=" + shichenjixiongStr +
                ", shichenGan='" + shichenGan + '\'' +
                ", shichenZhi='" + shichenZhi + '\'' +
                ", shichenjixiong='" + shichenjixiong + '\'' +
                ", solarShichen='" + solarShichen + '\'' +
                ", position=" + position +
                ", caiTuId=" + caiTuId +
                ", festivalList=" + festivalList +
                '}';
        return str;
    }
}
