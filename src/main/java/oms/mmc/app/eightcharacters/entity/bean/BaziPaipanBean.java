/*
 * Holds a computed chart as one mutable object graph: top-level text and number fields, a
 * BaZiPanBean with eight four-slot holders keyed year, month, day and hour, and a daYun list whose
 * DaYunBean entries each own a liuNian list whose LiuNianBean entries each own a liuYue list.
 * Every class here is a plain holder with a default constructor and getter/setter pairs that store
 * and return references as given, with no validation or copying. Int fields read 0 and object
 * fields null unless set. None of these classes implements Serializable, unlike BaZiV1V3OrderBean.
 */
package oms.mmc.app.eightcharacters.entity.bean;

import java.util.List;

public class BaziPaipanBean {

    /**
     * Null unless setBaZiPan has run; the getter hands back this same instance, so edits a caller
     * makes to it are visible here.
     */
    private BaZiPanBean baZiPan;
    private String chouShenText;
    /**
     * The five progress ints (earth, gold, fire, wood, water) read 0 when unset, and each has a
     * separate ...ProgressStr String set by its own setter, so nothing keeps a number and its text
     * in step.
     */
    private int earthProgress;
    private int goldProgress;
    private String lunarText;
    /**
     * Its accessors are named getMQidayunTv and setMQidayunTv, carrying the m into the property
     * name.
     */
    private String mQidayunTv;
    private String qianKunText;
    private String riKong;
    private String riZhuWangRuo;
    private String shengXiaoText;
    private String solarText;
    private String taiYuan;
    private String wangXiangXiuQiuSi;
    private String xiShenText;
    private String xiYongShenText;
    private String yongShenText;
    /**
     * Unlike earthProgress, this is null rather than 0 when never set; the same holds for the
     * other four ...ProgressStr fields.
     */
    private String earthProgressStr;
    private int fireProgress;
    private String fireProgressStr;
    private int woodProgress;
    private int waterProgress;
    /**
     * An int defaulting to 0, stored apart from genderText; the two setters do not touch each
     * other, so the two values can disagree.
     */
    private int gender;
    private String genderText;
    private String woodProgressStr;
    private String waterProgressStr;
    private String mingGong;
    /**
     * Unset reads 0, the same as an explicit 0, and setShengXiaoIndex accepts any int, negative
     * included, with no range check.
     */
    private int shengXiaoIndex;
    private String xianShenText;
    private String goldProgressStr;
    private String jiShenText;
    /**
     * A List of boxed Integer, so single entries may be null; nothing checks the list's length.
     */
    private List<Integer> lunarTime;
    /**
     * Same storage rule as lunarTime: any length, possibly null elements, reference kept as
     * passed.
     */
    private List<Integer> wuXingCount;
    /**
     * Top of a three-level hierarchy: each DaYunBean owns a liuNian list, and each LiuNianBean
     * owns a liuYue list.
     */
    private List<DaYunBean> daYun;

    public BaZiPanBean getBaZiPan() {
        return baZiPan;
    }

    /**
     * Returns null when setChouShenText was never called; every String getter in this class
     * behaves the same way.
     */
    public String getChouShenText() {
        return chouShenText;
    }

    /**
     * Returns 0 both when unset and when set to 0, so the int cannot signal absence.
     */
    public int getEarthProgress() {
        return earthProgress;
    }

    public int getGoldProgress() {
        return goldProgress;
    }

    public String getLunarText() {
        return lunarText;
    }

    public String getMQidayunTv() {
        return mQidayunTv;
    }

    public String getQianKunText() {
        return qianKunText;
    }

    public String getRiKong() {
        return riKong;
    }

    public String getRiZhuWangRuo() {
        return riZhuWangRuo;
    }

    public String getShengXiaoText() {
        return shengXiaoText;
    }

    public String getSolarText() {
        return solarText;
    }

    public String getTaiYuan() {
        return taiYuan;
    }

    public String getWangXiangXiuQiuSi() {
        return wangXiangXiuQiuSi;
    }

    public String getXiShenText() {
        return xiShenText;
    }

    public String getXiYongShenText() {
        return xiYongShenText;
    }

    public String getYongShenText() {
        return yongShenText;
    }

    public String getEarthProgressStr() {
        return earthProgressStr;
    }

    public int getFireProgress() {
        return fireProgress;
    }

    public String getFireProgressStr() {
        return fireProgressStr;
    }

    public int getWoodProgress() {
        return woodProgress;
    }

    public int getWaterProgress() {
        return waterProgress;
    }

    /**
     * Returns the raw int; turning it into text is left to genderText or to callers.
     */
    public int getGender() {
        return gender;
    }

    public String getGenderText() {
        return genderText;
    }

    public String getWoodProgressStr() {
        return woodProgressStr;
    }

    public String getWaterProgressStr() {
        return waterProgressStr;
    }

    public String getMingGong() {
        return mingGong;
    }

    public int getShengXiaoIndex() {
        return shengXiaoIndex;
    }

    public String getXianShenText() {
        return xianShenText;
    }

    public String getGoldProgressStr() {
        return goldProgressStr;
    }

    public String getJiShenText() {
        return jiShenText;
    }

    /**
     * Returns the stored list itself, so adding or removing through it changes this bean.
     */
    public List<Integer> getLunarTime() {
        return lunarTime;
    }

    /**
     * Returns null when setWuXingCount was never called; callers iterating it must check.
     */
    public List<Integer> getWuXingCount() {
        return wuXingCount;
    }

    /**
     * Null unless setDaYun has run, and the returned list is the live one held by this bean.
     */
    public List<DaYunBean> getDaYun() {
        return daYun;
    }

    /**
     * Replaces the whole nested chart reference; the previous BaZiPanBean is dropped, not merged.
     */
    public void setBaZiPan(BaZiPanBean baZiPan) {
        this.baZiPan = baZiPan;
    }

    public void setChouShenText(String chouShenText) {
        this.chouShenText = chouShenText;
    }

    public void setEarthProgress(int earthProgress) {
        this.earthProgress = earthProgress;
    }

    public void setGoldProgress(int goldProgress) {
        this.goldProgress = goldProgress;
    }

    public void setLunarText(String lunarText) {
        this.lunarText = lunarText;
    }

    public void setMQidayunTv(String mQidayunTv) {
        this.mQidayunTv = mQidayunTv;
    }

    public void setQianKunText(String qianKunText) {
        this.qianKunText = qianKunText;
    }

    public void setRiKong(String riKong) {
        this.riKong = riKong;
    }

    public void setRiZhuWangRuo(String riZhuWangRuo) {
        this.riZhuWangRuo = riZhuWangRuo;
    }

    public void setShengXiaoText(String shengXiaoText) {
        this.shengXiaoText = shengXiaoText;
    }

    public void setSolarText(String solarText) {
        this.solarText = solarText;
    }

    public void setTaiYuan(String taiYuan) {
        this.taiYuan = taiYuan;
    }

    public void setWangXiangXiuQiuSi(String wangXiangXiuQiuSi) {
        this.wangXiangXiuQiuSi = wangXiangXiuQiuSi;
    }

    public void setXiShenText(String xiShenText) {
        this.xiShenText = xiShenText;
    }

    public void setXiYongShenText(String xiYongShenText) {
        this.xiYongShenText = xiYongShenText;
    }

    public void setYongShenText(String yongShenText) {
        this.yongShenText = yongShenText;
    }

    public void setEarthProgressStr(String earthProgressStr) {
        this.earthProgressStr = earthProgressStr;
    }

    public void setFireProgress(int fireProgress) {
        this.fireProgress = fireProgress;
    }

    public void setFireProgressStr(String fireProgressStr) {
        this.fireProgressStr = fireProgressStr;
    }

    public void setWoodProgress(int woodProgress) {
        this.woodProgress = woodProgress;
    }

    public void setWaterProgress(int waterProgress) {
        this.waterProgress = waterProgress;
    }

    /**
     * Accepts any int; genderText is not updated along with it.
     */
    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setGenderText(String genderText) {
        this.genderText = genderText;
    }

    public void setWoodProgressStr(String woodProgressStr) {
        this.woodProgressStr = woodProgressStr;
    }

    public void setWaterProgressStr(String waterProgressStr) {
        this.waterProgressStr = waterProgressStr;
    }

    public void setMingGong(String mingGong) {
        this.mingGong = mingGong;
    }

    /**
     * No bounds check: setShengXiaoIndex(-1) or setShengXiaoIndex(99) is stored unchanged.
     */
    public void setShengXiaoIndex(int shengXiaoIndex) {
        this.shengXiaoIndex = shengXiaoIndex;
    }

    public void setXianShenText(String xianShenText) {
        this.xianShenText = xianShenText;
    }

    public void setGoldProgressStr(String goldProgressStr) {
        this.goldProgressStr = goldProgressStr;
    }

    public void setJiShenText(String jiShenText) {
        this.jiShenText = jiShenText;
    }

    /**
     * Stores the caller's list without copying, so later changes the caller makes to it show
     * through getLunarTime.
     */
    public void setLunarTime(List<Integer> lunarTime) {
        this.lunarTime = lunarTime;
    }

    /**
     * Takes the list reference as passed, so getWuXingCount returns that same object.
     */
    public void setWuXingCount(List<Integer> wuXingCount) {
        this.wuXingCount = wuXingCount;
    }

    /**
     * Keeps the given reference, null included, so getDaYun returns exactly what was passed here.
     */
    public void setDaYun(List<DaYunBean> daYun) {
        this.daYun = daYun;
    }

    /**
     * Groups eight per-pillar holders; they share one shape of four Strings year, month, day and
     * hour, but each is its own class, so one cannot be assigned where another is expected, and
     * each field is null unless set.
     */
    public static class BaZiPanBean {
        private ZhiShenBean zhiShen;
        private QianZaoBean qianZao;
        private DiShiBean diShi;
        private WuXingBean wuXing;
        private ZangGanBean zangGan;
        private KongWangBean kongWang;
        private NaYinBean naYin;
        /** 四柱天干的十神 */
        private ShiShenBean shiShen;

        /**
         * Null unless setShiShen has run, so reading its year, month, day or hour needs a null
         * check first.
         */
        public ShiShenBean getShiShen() {
            return shiShen;
        }

        /**
         * Overwrites the reference; passing null clears it.
         */
        public void setShiShen(ShiShenBean shiShen) {
            this.shiShen = shiShen;
        }

        public ZhiShenBean getZhiShen() {
            return zhiShen;
        }

        public QianZaoBean getQianZao() {
            return qianZao;
        }

        public DiShiBean getDiShi() {
            return diShi;
        }

        public WuXingBean getWuXing() {
            return wuXing;
        }

        public ZangGanBean getZangGan() {
            return zangGan;
        }

        public KongWangBean getKongWang() {
            return kongWang;
        }

        public NaYinBean getNaYin() {
            return naYin;
        }

        public void setZhiShen(ZhiShenBean zhiShen) {
            this.zhiShen = zhiShen;
        }

        public void setQianZao(QianZaoBean qianZao) {
            this.qianZao = qianZao;
        }

        public void setDiShi(DiShiBean diShi) {
            this.diShi = diShi;
        }

        public void setWuXing(WuXingBean wuXing) {
            this.wuXing = wuXing;
        }

        public void setZangGan(ZangGanBean zangGan) {
            this.zangGan = zangGan;
        }

        public void setKongWang(KongWangBean kongWang) {
            this.kongWang = kongWang;
        }

        public void setNaYin(NaYinBean naYin) {
            this.naYin = naYin;
        }

        /**
         * Four independent Strings, each null unless its setter runs; no code here links the four
         * values.
         */
        public static class ZhiShenBean {
            private String year;
            private String month;
            private String day;
            private String hour;

            public String getYear() {
                return year;
            }

            public String getMonth() {
                return month;
            }

            public String getDay() {
                return day;
            }

            public String getHour() {
                return hour;
            }

            public void setYear(String year) {
                this.year = year;
            }

            public void setMonth(String month) {
                this.month = month;
            }

            public void setDay(String day) {
                this.day = day;
            }

            public void setHour(String hour) {
                this.hour = hour;
            }
        }

        /**
         * Same four-String layout as ZhiShenBean, yet a distinct type, so converting between them
         * means copying each field by hand.
         */
        public static class ShiShenBean {
            private String year;
            private String month;
            private String day;
            private String hour;

            public String getYear() {
                return year;
            }

            public String getMonth() {
                return month;
            }

            public String getDay() {
                return day;
            }

            public String getHour() {
                return hour;
            }

            public void setYear(String year) {
                this.year = year;
            }

            public void setMonth(String month) {
                this.month = month;
            }

            public void setDay(String day) {
                this.day = day;
            }

            public void setHour(String hour) {
                this.hour = hour;
            }
        }

        /**
         * Four Strings for year, month, day and hour; the setters store empty or null values as
         * given.
         */
        public static class QianZaoBean {
            private String year;
            private String month;
            private String day;
            private String hour;

            public String getYear() {
                return year;
            }

            public String getMonth() {
                return month;
            }

            public String getDay() {
                return day;
            }

            public String getHour() {
                return hour;
            }

            public void setYear(String year) {
                this.year = year;
            }

            public void setMonth(String month) {
                this.month = month;
            }

            public void setDay(String day) {
                this.day = day;
            }

            public void setHour(String hour) {
                this.hour = hour;
            }
        }

        /**
         * Holds one String per slot; a slot never set stays null, distinct from one set to an
         * empty string.
         */
        public static class DiShiBean {
            private String year;
            private String month;
            private String day;
            private String hour;

            public String getYear() {
                return year;
            }

            public String getMonth() {
                return month;
            }

            public String getDay() {
                return day;
            }

            public String getHour() {
                return hour;
            }

            public void setYear(String year) {
                this.year = year;
            }

            public void setMonth(String month) {
                this.month = month;
            }

            public void setDay(String day) {
                this.day = day;
            }

            public void setHour(String hour) {
                this.hour = hour;
            }
        }

        /**
         * Plain four-slot holder; nothing checks that each String has any particular length or
         * content.
         */
        public static class WuXingBean {
            private String year;
            private String month;
            private String day;
            private String hour;

            public String getYear() {
                return year;
            }

            public String getMonth() {
                return month;
            }

            public String getDay() {
                return day;
            }

            public String getHour() {
                return hour;
            }

            public void setYear(String year) {
                this.year = year;
            }

            public void setMonth(String month) {
                this.month = month;
            }

            public void setDay(String day) {
                this.day = day;
            }

            public void setHour(String hour) {
                this.hour = hour;
            }
        }

        /**
         * Each slot is a single String field; the setters overwrite without combining with the
         * earlier value.
         */
        public static class ZangGanBean {
            private String year;
            private String month;
            private String day;
            private String hour;

            public String getYear() {
                return year;
            }

            public String getMonth() {
                return month;
            }

            public String getDay() {
                return day;
            }

            public String getHour() {
                return hour;
            }

            public void setYear(String year) {
                this.year = year;
            }

            public void setMonth(String month) {
                this.month = month;
            }

            public void setDay(String day) {
                this.day = day;
            }

            public void setHour(String hour) {
                this.hour = hour;
            }
        }

        /**
         * Four-slot String holder like the others in BaZiPanBean; all four start null and are
         * replaced by their setters.
         */
        public static class KongWangBean {
            private String year;
            private String month;
            private String day;
            private String hour;

            public String getYear() {
                return year;
            }

            public String getMonth() {
                return month;
            }

            public String getDay() {
                return day;
            }

            public String getHour() {
                return hour;
            }

            public void setYear(String year) {
                this.year = year;
            }

            public void setMonth(String month) {
                this.month = month;
            }

            public void setDay(String day) {
                this.day = day;
            }

            public void setHour(String hour) {
                this.hour = hour;
            }
        }

        /**
         * Last of the eight per-pillar holders; like the rest it has only the implicit no-argument
         * constructor, so slots are filled one setter at a time.
         */
        public static class NaYinBean {
            private String year;
            private String month;
            private String day;
            private String hour;

            public String getYear() {
                return year;
            }

            public String getMonth() {
                return month;
            }

            public String getDay() {
                return day;
            }

            public String getHour() {
                return hour;
            }

            public void setYear(String year) {
                this.year = year;
            }

            public void setMonth(String month) {
                this.month = month;
            }

            public void setDay(String day) {
                this.day = day;
            }

            public void setHour(String hour) {
                this.hour = hour;
            }
        }
    }

    /**
     * startYear, endYear and age are ints that read 0 when unset, and the setters accept any
     * values, so nothing here keeps startYear at or below endYear.
     */
    public static class DaYunBean {
        private int endYear;
        private int age;
        private int startYear;
        private String tgdz;
        private String evaluation;
        /**
         * Default 0 and never compared with liuNian's size; a caller doing
         * liuNian.get(liuNianIndex) with index 3 and a two-element list gets
         * IndexOutOfBoundsException.
         */
        private int liuNianIndex;
        /**
         * Null unless setLiuNian has run; the list is stored and returned as the same reference.
         */
        private List<LiuNianBean> liuNian;

        /**
         * Returns the stored int unchanged; no relation to startYear or age is computed here.
         */
        public int getEndYear() {
            return endYear;
        }

        public int getAge() {
            return age;
        }

        public int getStartYear() {
            return startYear;
        }

        public String getTgdz() {
            return tgdz;
        }

        public String getEvaluation() {
            return evaluation;
        }

        public int getLiuNianIndex() {
            return liuNianIndex;
        }

        public List<LiuNianBean> getLiuNian() {
            return liuNian;
        }

        public void setEndYear(int endYear) {
            this.endYear = endYear;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setStartYear(int startYear) {
            this.startYear = startYear;
        }

        public void setTgdz(String tgdz) {
            this.tgdz = tgdz;
        }

        public void setEvaluation(String evaluation) {
            this.evaluation = evaluation;
        }

        /**
         * Stores any int, including values past the end of liuNian.
         */
        public void setLiuNianIndex(int liuNianIndex) {
            this.liuNianIndex = liuNianIndex;
        }

        public void setLiuNian(List<LiuNianBean> liuNian) {
            this.liuNian = liuNian;
        }

        /**
         * One entry of a DaYunBean's liuNian list; age and liuNianYear are ints defaulting to 0,
         * shiShen and tgdz are Strings defaulting to null.
         */
        public static class LiuNianBean {
            private int age;
            private int liuNianYear;
            private String shiShen;
            /** 流年干支 */
            private String tgdz;
            /**
             * Like liuNianIndex, an int defaulting to 0 with no bound tied to liuYue's size.
             */
            private int liuYueIndex;
            /**
             * Bottom level of the hierarchy; null unless setLiuYue has run.
             */
            private List<LiuYueBean> liuYue;

            public int getAge() {
                return age;
            }

            public int getLiuNianYear() {
                return liuNianYear;
            }

            public String getShiShen() {
                return shiShen;
            }

            public String getTgdz() {
                return tgdz;
            }

            /**
             * Replaces the String as given; nothing here relates it to the parent DaYunBean's
             * tgdz.
             */
            public void setTgdz(String tgdz) {
                this.tgdz = tgdz;
            }

            public int getLiuYueIndex() {
                return liuYueIndex;
            }

            public List<LiuYueBean> getLiuYue() {
                return liuYue;
            }

            public void setAge(int age) {
                this.age = age;
            }

            public void setLiuNianYear(int liuNianYear) {
                this.liuNianYear = liuNianYear;
            }

            public void setShiShen(String shiShen) {
                this.shiShen = shiShen;
            }

            /**
             * Any int is accepted, whatever the size of liuYue.
             */
            public void setLiuYueIndex(int liuYueIndex) {
                this.liuYueIndex = liuYueIndex;
            }

            public void setLiuYue(List<LiuYueBean> liuYue) {
                this.liuYue = liuYue;
            }

            /**
             * Two Strings per month entry; liuYueMonth is text rather than a number, so no month
             * range is enforced.
             */
            public static class LiuYueBean {
                private String liuYueMonth;
                private String tgdz;

                public String getLiuYueMonth() {
                    return liuYueMonth;
                }

                public String getTgdz() {
                    return tgdz;
                }

                /**
                 * Stores the value as given, null or empty included.
                 */
                public void setLiuYueMonth(String liuYueMonth) {
                    this.liuYueMonth = liuYueMonth;
                }

                public void setTgdz(String tgdz) {
                    this.tgdz = tgdz;
                }
            }
        }
    }
}
