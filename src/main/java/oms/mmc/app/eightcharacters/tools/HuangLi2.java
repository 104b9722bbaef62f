/*
 * Holds one day's almanac data: the solar date and Calendar, the Lunar value with its year, month,
 * day and hour, the stem-branch indices, weekday and holiday flags, solar-term markers, direction
 * indices, daily descriptions and a list of festivals. There are no setters, and the
 * package-private constructor only prepares an empty festival list. So apart from the public
 * lunarDay, values must be assigned directly to the fields by code in the same package and are
 * read back through the getters. The nested Festival describes one festival, sorts itself by level
 * and then type, and converts itself to a JSONObject. Both toString methods render every field for
 * logging.
 */
package oms.mmc.app.eightcharacters.tools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import oms.mmc.numerology.Lunar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 农历信息统一实体类
 */
public class HuangLi2 {
    /**
     * 节日
     */
    public static class Festival implements Comparable<Festival> {
        /**星级*/
        public int level;
        /**节日类型*/
        public int festivalType;
        /**时间类型*/
        public int dateType;

        /**节假日的id*/
        public int id;
        /**节假日的名字*/
        public String name;

        /**
         * Parameter order (id, level, festivalType, dateType, name) differs from the field
         * declaration order, so callers must pass the level second and the name last.
         */
        public Festival(int id, int level, int festivalType, int dateType, String name) {
            this.id = id;
            this.level = level;
            this.name = name;
            this.festivalType = festivalType;
            this.dateType = dateType;
        }

        /**
         * Builds a fresh JSONObject whose keys match the field names. putOpt skips an entry whose
         * value is null, so a Festival with a null name yields an object without a "name" key.
         */
        public JSONObject toJson() {
            JSONObject result = new JSONObject();
            try {
                result.putOpt("id", id);
                result.putOpt("level", level);
                result.putOpt("name", name);
                result.putOpt("festivalType", festivalType);
                result.putOpt("dateType", dateType);
            } catch (JSONException e) {
            }
            // A JSONException would stop the remaining puts but is swallowed, so the caller still
            // gets the partly filled object instead of an exception.
            return result;
        }

        @Override
        public String toString() {
            // HuangLi2.toString prints the festival list, and list printing calls this on each
            // element.
            return "Festival [level=" + level + ", festivalType=" + festivalType
                    + ", dateType=" + dateType + ", id=" + id + ", name=" + name
                    + "]";
        }

        /**
         * 首先按星级升序排列
         * 其次比较节日类型，节日类型越高，排位越靠前
         */
        @Override
        public int compareTo(Festival another) {
            // Lower level sorts first: levels 2 and 5 give 2 - 5 = -3, so the level-2 festival
            // comes ahead in an ascending sort.
            int code = this.level - another.level;
            if (code == 0) {
                // Type is compared only when levels are equal, and the sign is flipped so a higher
                // type sorts first. Types 1 and 4 give -(1 - 4) = 3, placing the type-4 festival
                // ahead. Equal level and type return 0, so id and name never break a tie.
                code = -(this.festivalType - another.festivalType);
            }
            return code;
        }
    }

    /**
     * 阳历
     */
    Calendar calendar;
    /**
     * 阴历
     */
    Lunar lunar;

    /**
     * 阳历 年
     */
    int solarYear;
    /**
     * 阳历 月
     */
    int solarMonth;
    /**
     * 阳历 日
     */
    int solarDay;
    /**
     * 阴历 年
     */
    int lunarYear;
    /**
     * 阴历 月
     */
    int lunarMonth;
    /**
     * 阴历 日
     */
    public int lunarDay;
    /**
     * 阴历 时
     */
    int lunarTime;
    /**
     * 年的天干地支
     */
    int cyclicalYear;
    /**
     * 月的天干地支
     */
    int cyclicalMonth;
    /**
     * 日的天干地支
     */
    int cyclicalDay;
    /**
     * 时的天干地支
     */
    int cyclicalTime;
    /**
     * 是否是闰月
     */
    boolean isLeapMonth;
    /**
     * 阴历该月的最大天数
     */
    int lunarMaxDay;
    /**
     * 周几
     */
    int week;
    /**
     * 周在月内的位置
     */
    int weekOfMonth;
    /**
     * 是否是周末
     */
    boolean weekEnd;
    /**
     * 是否休息
     */
    boolean holiday;
    /**
     * 官方公布的
     */
    boolean publicHoliday = false;
    /**
     * 是否是调休
     */
    boolean diaoXiu = false;
    /**
     * 节气
     */
    int indexJieQi = -1;
    /**
     * 十二生肖
     */
    int animal;
    /**
     * 真实的大冲。
     */
    int zhengCongAnimal;
    /**
     * 值日星神，方位，忌项。
     */
    int zhiRiXingShen;
    /**
     * 重沙年岁。
     */
    int chongshaNiansui;
    /**
     * 重沙方位（根据十二地支取值）。
     */
    int chongshaFangwei;
    /**
     * 本月中气。
     */
    Calendar zhongQi;
    /**
     * 本日节气。
     */
    Calendar jieQi;

    /**
     * 中国古代哲学的 时辰 的 凶吉的信息
     */
    int[] shiChenXiongJi;

    /**
     * 胎神 描述
     */
    String taiShen;
    /**
     * 每日吉神描述
     */
    String jiShen;
    /**
     * 每日往外的凶神描述
     */
    String xiongShen;
    /**
     * 每日宜的描述
     */
    String yiStr;
    /**
     * 每日忌的描述
     */
    String jiStr;
    /**
     * 值神的index
     */
    int indexJianChu;
    /**
     * 星宿的index
     */
    int indexXingXiu;
    /**
     * 五行，纳音等的index
     */
    int indexWuXing;
    /**
     * 喜神方位
     */
    int xishenfanwei = -1;
    /**
     * 贵神方位
     */
    int guishenfanwei = -1;
    /**
     * 财神方位
     */
    int caishenfanwei = -1;
    /**
     * 神门方位
     */
    int shenmenfanwei = -1;

    /**
     * 飞星歌
     */
    int[][] jiuGongFeiXing;
    /**
     * 福神歌
     */
    String fuJiu = "";
    /**
     * 节日列表
     */
    List<Festival> festivalList = null;

    /**
     * 限制构造，防止外部使用
     */
    HuangLi2() {
        // Starts with an empty, non-null list, so getFestivalList returns a usable list unless
        // package code later replaces the field.
        festivalList = new ArrayList<Festival>();
        new ArrayList<String>();
    }

    public int getAnimal() {
        return animal;
    }

    /**
     * Returns -1 until package code assigns a direction, since -1 is the field's initial value.
     * The gui, xi and shenmen direction getters behave the same way.
     */
    public int getCaiShenFanWei() {
        return caishenfanwei;
    }

    /**
     * Returns the stored Calendar itself, so changing it through the returned reference also
     * changes this object's state.
     */
    public Calendar getCalendar() {
        return calendar;
    }

    public int getChongshaFangwei() {
        return chongshaFangwei;
    }

    public int getChongshaNiansui() {
        return chongshaNiansui;
    }

    public int getCyclicalDay() {
        return cyclicalDay;
    }

    public int getCyclicalMonth() {
        return cyclicalMonth;
    }

    public int getCyclicalTime() {
        return cyclicalTime;
    }

    public int getCyclicalYear() {
        return cyclicalYear;
    }

    /**
     * Returns the live list, not a copy. Adding to or sorting the returned list changes this
     * object's festivals.
     */
    public List<Festival> getFestivalList() {
        return festivalList;
    }

    public String getFuJiu() {
        return fuJiu;
    }

    public int getGuiShenFanWei() {
        return guishenfanwei;
    }

    public int getIndexJianChu() {
        return indexJianChu;
    }

    /**
     * Stays -1 unless package code assigns a solar-term index.
     */
    public int getIndexJieQi() {
        return indexJieQi;
    }

    public int getIndexWuXing() {
        return indexWuXing;
    }

    public int getIndexXingXiu() {
        return indexXingXiu;
    }

    public String getJiShen() {
        return jiShen;
    }

    public String getJiStr() {
        return jiStr;
    }

    public Calendar getJieQi() {
        return jieQi;
    }

    /**
     * Returns the stored two-dimensional array itself. Writes into its rows are visible to every
     * later reader of this object.
     */
    public int[][] getJiuGongFeiXing() {
        return jiuGongFeiXing;
    }

    public Lunar getLunar() {
        return lunar;
    }

    /**
     * lunarDay is also a public field, so this getter and direct field access always agree.
     */
    public int getLunarDay() {
        return lunarDay;
    }

    public int getLunarMonth() {
        return lunarMonth;
    }

    public int getLunarTime() {
        return lunarTime;
    }

    public int getLunarYear() {
        return lunarYear;
    }

    public int getShenMenFanWei() {
        return shenmenfanwei;
    }

    /**
     * Returns the stored array reference; it is null until package code assigns it.
     */
    public int[] getShiChenXiongJi() {
        return shiChenXiongJi;
    }

    public int getSolarDay() {
        return solarDay;
    }

    public int getSolarMonth() {
        return solarMonth;
    }

    public int getSolarYear() {
        return solarYear;
    }

    public String getTaiShen() {
        return taiShen;
    }

    public int getWeek() {
        return week;
    }

    public int getWeekOfMonth() {
        return weekOfMonth;
    }

    public int getXiShenFanWei() {
        return xishenfanwei;
    }

    public String getXiongShen() {
        return xiongShen;
    }

    public String getYiStr() {
        return yiStr;
    }

    public int getZhengCongAnimal() {
        return zhengCongAnimal;
    }

    /**
     * Like getJieQi and getCalendar, returns the held Calendar reference, which is null until
     * assigned.
     */
    public Calendar getZhongQi() {
        return zhongQi;
    }

    /**
     * Both this flag and publicHoliday start as false and stay false unless package code sets
     * them.
     */
    public boolean isDiaoXiu() {
        return diaoXiu;
    }

    public boolean isHoliday() {
        return holiday;
    }

    public boolean isPublicHoliday() {
        return publicHoliday;
    }

    public boolean isWeekEnd() {
        return weekEnd;
    }

    @Override
    public String toString() {
        // Concatenates every field for debugging. Arrays.toString handles the two array fields and
        // prints "null" for an unset array. The festival list prints through each
        // Festival.toString.
        return "HuangLi [festivalList=" + festivalList + ", calendar=" + calendar
                + ", lunar=" + lunar
                + ", indexWuXing=" + indexWuXing
                + ", indexXingXiu=" + indexXingXiu
                + ", indexJianChu=" + indexJianChu
                + ", animal=" + animal
                + ", zhengCongAnimal=" + zhengCongAnimal
                + ", zhiRiXingShen=" + zhiRiXingShen
                + ", solarYear=" + solarYear
                + ", solarMonth=" + solarMonth
                + ", solarDay=" + solarDay
                + ", lunarYear=" + lunarYear
                + ", lunarMonth=" + lunarMonth
                + ", lunarDay=" + lunarDay
                + ", lunarTime=" + lunarTime
                + ", cyclicalYear=" + cyclicalYear
                + ", cyclicalMonth=" + cyclicalMonth
                + ", cyclicalDay=" + cyclicalDay
                + ", cyclicalTime=" + cyclicalTime
                + ", isLeapMonth=" + isLeapMonth
                + ", lunarMaxDay=" + lunarMaxDay
                + ", week=" + week
                + ", weekOfMonth=" + weekOfMonth
                + ", weekEnd=" + weekEnd
                + ", isHoliday=" + holiday
                + ", isPublicHoliday=" + publicHoliday
                + ", isDiaoXiu=" + diaoXiu
                + ", indexJieQi=" + indexJieQi
                + ", zhongQi=" + zhongQi
                + ", jieQi=" + jieQi
                + ", taiShen=" + taiShen
                + ", jiShen=" + jiShen
                + ", xiongShen=" + xiongShen
                + ", yiStr=" + yiStr
                + ", jiStr=" + jiStr
                + ", xiShenFanWei=" + xishenfanwei
                + ", guiShenFanWei=" + guishenfanwei
                + ", caiShenFanWei=" + caishenfanwei
                + ", shenMenFanWei=" + shenmenfanwei
                + ", jiuGongFeiXing=" + Arrays.toString(jiuGongFeiXing)
                + ", fuJiu=" + fuJiu
                + ", shiChenXiongJi=" + Arrays.toString(shiChenXiongJi)
                + "]";
    }

}
