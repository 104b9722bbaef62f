package mmc.sdk.apiBean;

/**
 * 八字排盘（{@link mmc.sdk.SuanFaApi#ApiBaZiPaiPang}）的结果，Gson 按字段名映射。data 为接口
 * /algorithm/v2/bazi/base/all 返回的 "data" 字段解密后的 JSON：先天命盘、八字命宫、十神解说三部分，各字段以
 * 命盘页上的视图命名（Tv1..Tv4 为年、月、日、时柱）。
 */
public class BaZiPaiPanBean {

    /** 排盘数据 */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /** 先天命盘 */
        private XianTianMingPanBean xianTianMingPan;

        /** 八字命宫 */
        private BaZiMingGongBean baZiMingGong;

        /** 十神解说 */
        private ShiShenJieShuoBean shiShenJieShuo;

        public XianTianMingPanBean getXianTianMingPan() {
            return xianTianMingPan;
        }

        public BaZiMingGongBean getBaZiMingGong() {
            return baZiMingGong;
        }

        public ShiShenJieShuoBean getShiShenJieShuo() {
            return shiShenJieShuo;
        }

        public static class XianTianMingPanBean {

            /** 十神（天干），1 年柱 2 月柱 3 日柱 4 时柱 */
            private String mShishenTv1;

            private String mShishenTv2;

            private String mShishenTv3;

            private String mShishenTv4;

            /** 干支，1 年柱 2 月柱 3 日柱 4 时柱 */
            private String mQianzaoKunzaoTv1;

            private String mQianzaoKunzaoTv2;

            private String mQianzaoKunzaoTv3;

            private String mQianzaoKunzaoTv4;

            /** 藏干，1 年柱 2 月柱 3 日柱 4 时柱 */
            private String mZangganTv1;

            private String mZangganTv2;

            private String mZangganTv3;

            private String mZangganTv4;

            /** 支神（藏干的十神），1 年柱 2 月柱 3 日柱 4 时柱 */
            private String mZhishenTv1;

            private String mZhishenTv2;

            private String mZhishenTv3;

            private String mZhishenTv4;

            /** 纳音，1 年柱 2 月柱 3 日柱 4 时柱 */
            private String mNayinTv1;

            private String mNayinTv2;

            private String mNayinTv3;

            private String mNayinTv4;

            /** 地势（十二长生），1 年柱 2 月柱 3 日柱 4 时柱 */
            private String mDishiTv1;

            private String mDishiTv2;

            private String mDishiTv3;

            private String mDishiTv4;

            /** 喜用神 */
            private String mXiyongshenTv;

            /** 旺相休囚死 */
            private String mWangxiangxiuqiusiTv;

            /** 胎元 */
            private String mTaiyuanTv;

            /** 日空 */
            private String mRikongTv;

            /** 起大运 */
            private String mQidayunTv;

            /** 第 1..8 步大运开始的年份 */
            private int mDayunYearTv1;

            private int mDayunYearTv2;

            private int mDayunYearTv3;

            private int mDayunYearTv4;

            private int mDayunYearTv5;

            private int mDayunYearTv6;

            private int mDayunYearTv7;

            private int mDayunYearTv8;

            /** 第 1..8 步大运的干支 */
            private String mDayunCyclicaYearTv1;

            private String mDayunCyclicaYearTv2;

            private String mDayunCyclicaYearTv3;

            private String mDayunCyclicaYearTv4;

            private String mDayunCyclicaYearTv5;

            private String mDayunCyclicaYearTv6;

            private String mDayunCyclicaYearTv7;

            private String mDayunCyclicaYearTv8;

            public String getMShishenTv1() {
                return mShishenTv1;
            }

            public String getMShishenTv2() {
                return mShishenTv2;
            }

            public String getMShishenTv3() {
                return mShishenTv3;
            }

            public String getMShishenTv4() {
                return mShishenTv4;
            }

            public String getMQianzaoKunzaoTv1() {
                return mQianzaoKunzaoTv1;
            }

            public String getMQianzaoKunzaoTv2() {
                return mQianzaoKunzaoTv2;
            }

            public String getMQianzaoKunzaoTv3() {
                return mQianzaoKunzaoTv3;
            }

            public String getMQianzaoKunzaoTv4() {
                return mQianzaoKunzaoTv4;
            }

            public String getMZangganTv1() {
                return mZangganTv1;
            }

            public String getMZangganTv2() {
                return mZangganTv2;
            }

            public String getMZangganTv3() {
                return mZangganTv3;
            }

            public String getMZangganTv4() {
                return mZangganTv4;
            }

            public String getMZhishenTv1() {
                return mZhishenTv1;
            }

            public String getMZhishenTv2() {
                return mZhishenTv2;
            }

            public String getMZhishenTv3() {
                return mZhishenTv3;
            }

            public String getMZhishenTv4() {
                return mZhishenTv4;
            }

            public String getMNayinTv1() {
                return mNayinTv1;
            }

            public String getMNayinTv2() {
                return mNayinTv2;
            }

            public String getMNayinTv3() {
                return mNayinTv3;
            }

            public String getMNayinTv4() {
                return mNayinTv4;
            }

            public String getMDishiTv1() {
                return mDishiTv1;
            }

            public String getMDishiTv2() {
                return mDishiTv2;
            }

            public String getMDishiTv3() {
                return mDishiTv3;
            }

            public String getMDishiTv4() {
                return mDishiTv4;
            }

            public String getMXiyongshenTv() {
                return mXiyongshenTv;
            }

            public String getMWangxiangxiuqiusiTv() {
                return mWangxiangxiuqiusiTv;
            }

            public String getMTaiyuanTv() {
                return mTaiyuanTv;
            }

            public String getMRikongTv() {
                return mRikongTv;
            }

            public String getMQidayunTv() {
                return mQidayunTv;
            }

            public int getMDayunYearTv1() {
                return mDayunYearTv1;
            }

            public int getMDayunYearTv2() {
                return mDayunYearTv2;
            }

            public int getMDayunYearTv3() {
                return mDayunYearTv3;
            }

            public int getMDayunYearTv4() {
                return mDayunYearTv4;
            }

            public int getMDayunYearTv5() {
                return mDayunYearTv5;
            }

            public int getMDayunYearTv6() {
                return mDayunYearTv6;
            }

            public int getMDayunYearTv7() {
                return mDayunYearTv7;
            }

            public int getMDayunYearTv8() {
                return mDayunYearTv8;
            }

            public String getMDayunCyclicaYearTv1() {
                return mDayunCyclicaYearTv1;
            }

            public String getMDayunCyclicaYearTv2() {
                return mDayunCyclicaYearTv2;
            }

            public String getMDayunCyclicaYearTv3() {
                return mDayunCyclicaYearTv3;
            }

            public String getMDayunCyclicaYearTv4() {
                return mDayunCyclicaYearTv4;
            }

            public String getMDayunCyclicaYearTv5() {
                return mDayunCyclicaYearTv5;
            }

            public String getMDayunCyclicaYearTv6() {
                return mDayunCyclicaYearTv6;
            }

            public String getMDayunCyclicaYearTv7() {
                return mDayunCyclicaYearTv7;
            }

            public String getMDayunCyclicaYearTv8() {
                return mDayunCyclicaYearTv8;
            }
        }

        public static class BaZiMingGongBean {

            /** 命宫的星曜 */
            private String mMinggongMessageTv;

            /** 宫位的秘密 */
            private String mGongMessageTv;

            public String getMMinggongMessageTv() {
                return mMinggongMessageTv;
            }

            public String getMGongMessageTv() {
                return mGongMessageTv;
            }
        }

        public static class ShiShenJieShuoBean {

            /** 年干十神 */
            private String userNianganTv;

            /** 年支十神 */
            private String userNianzhiTv;

            /** 年柱论命 */
            private String userNianzhuLunmingTv;

            /** 月干十神 */
            private String userYueganTv;

            /** 月支十神 */
            private String userYuezhiTv;

            /** 月柱论命 */
            private String userYuezhuLunmingTv;

            /** 日支十神 */
            private String userRizhiTv;

            /** 时干十神 */
            private String userShiganTv;

            /** 时支十神 */
            private String userShizhiTv;

            /** 时柱论命 */
            private String userShizhuLunmingTv;

            public String getUserNianganTv() {
                return userNianganTv;
            }

            public String getUserNianzhiTv() {
                return userNianzhiTv;
            }

            public String getUserNianzhuLunmingTv() {
                return userNianzhuLunmingTv;
            }

            public String getUserYueganTv() {
                return userYueganTv;
            }

            public String getUserYuezhiTv() {
                return userYuezhiTv;
            }

            public String getUserYuezhuLunmingTv() {
                return userYuezhuLunmingTv;
            }

            public String getUserRizhiTv() {
                return userRizhiTv;
            }

            public String getUserShiganTv() {
                return userShiganTv;
            }

            public String getUserShizhiTv() {
                return userShizhiTv;
            }

            public String getUserShizhuLunmingTv() {
                return userShizhuLunmingTv;
            }
        }
    }
}
