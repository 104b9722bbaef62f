package oms.mmc.app.eightcharacters.entity;

import java.util.List;

/**
 * 排盘接口 /algorithm/v1/bazi/paipan 的结果（"data" 字段解密后的 JSON），Gson 按字段名映射，字段名即 JSON 的键。
 * 一次请求按 type 返回其中的若干部分（"All" 为全部），没有返回的部分为 null。
 */
public class PaiPanBean {

    /** 婚恋建议 */
    private HunLianJianYiBeanX hun_lian_jian_yi;

    /** 健康养生 */
    private JianKangYangShengBean jian_kang_yang_sheng;

    /** 事业发展 */
    private ShiYeFaZhanBean shi_ye_fa_zhan;

    /** 财运分析 */
    private CaiYunFenXiBean cai_yun_fen_xi;

    /** 性格分析 */
    private XingGeFenXiBeanX xing_ge_fen_xi;

    /** 十年大运，八步 */
    private List<ShiNianDaYunBean> shi_nian_da_yun;

    /** 流月运程，下标 0 为所请求的年 */
    private List<LiuYueYunChengBean> liu_yue_yun_cheng;

    /** 流年运程，下标 0 为所请求的年 */
    private List<LiuNianYunChengBean> liu_nian_yun_cheng;

    public HunLianJianYiBeanX getHun_lian_jian_yi() {
        return hun_lian_jian_yi;
    }

    public JianKangYangShengBean getJian_kang_yang_sheng() {
        return jian_kang_yang_sheng;
    }

    public ShiYeFaZhanBean getShi_ye_fa_zhan() {
        return shi_ye_fa_zhan;
    }

    public CaiYunFenXiBean getCai_yun_fen_xi() {
        return cai_yun_fen_xi;
    }

    public XingGeFenXiBeanX getXing_ge_fen_xi() {
        return xing_ge_fen_xi;
    }

    public List<ShiNianDaYunBean> getShi_nian_da_yun() {
        return shi_nian_da_yun;
    }

    public List<LiuYueYunChengBean> getLiu_yue_yun_cheng() {
        return liu_yue_yun_cheng;
    }

    public List<LiuNianYunChengBean> getLiu_nian_yun_cheng() {
        return liu_nian_yun_cheng;
    }

    public static class HunLianJianYiBeanX {

        /** 婚恋建议：爱情分析、喜用神、婚配生肖、五行婚配 */
        private HunLianJianYiBean hun_lian_jian_yi;

        /** 恋爱桃花 */
        private LianAiTaoHuaBean lian_ai_tao_hua;

        /** 感情婚姻 */
        private GanQingHunYinBean gan_qing_hun_yin;

        /** 恋爱时机 */
        private LianAiShiJiBean lian_ai_shi_ji;

        /** 结婚时机 */
        private JieHunShiJiBean jie_hun_shi_ji;

        public HunLianJianYiBean getHun_lian_jian_yi() {
            return hun_lian_jian_yi;
        }

        public LianAiTaoHuaBean getLian_ai_tao_hua() {
            return lian_ai_tao_hua;
        }

        public GanQingHunYinBean getGan_qing_hun_yin() {
            return gan_qing_hun_yin;
        }

        public LianAiShiJiBean getLian_ai_shi_ji() {
            return lian_ai_shi_ji;
        }

        public JieHunShiJiBean getJie_hun_shi_ji() {
            return jie_hun_shi_ji;
        }

        public static class HunLianJianYiBean {

            /** 爱情分析，一段一项 */
            private List<String> ai_qing_fen_xi;

            /** 喜用神，如"木" */
            private String xi_yong_shen;

            /** 婚配生肖 */
            private HunPeiShengXiaoNianFenBean hun_pei_sheng_xiao_nian_fen;

            /** 五行婚配 */
            private List<WuXingHunPeiBean> wu_xing_hun_pei;

            public List<String> getAi_qing_fen_xi() {
                return ai_qing_fen_xi;
            }

            public String getXi_yong_shen() {
                return xi_yong_shen;
            }

            public HunPeiShengXiaoNianFenBean getHun_pei_sheng_xiao_nian_fen() {
                return hun_pei_sheng_xiao_nian_fen;
            }

            public List<WuXingHunPeiBean> getWu_xing_hun_pei() {
                return wu_xing_hun_pei;
            }

            public static class HunPeiShengXiaoNianFenBean {

                /** 最适合的生肖 */
                private String shi_he_sheng_xiao;

                /** 上上等婚配，各项以 # 分隔 */
                private String shang_shang_deng;

                private String shang_deng;

                private String zhong_deng;

                private String zhong_xia_deng;

                private String xia_deng;

                private String xia_xia_deng;

                public String getShi_he_sheng_xiao() {
                    return shi_he_sheng_xiao;
                }

                public String getShang_shang_deng() {
                    return shang_shang_deng;
                }

                public String getShang_deng() {
                    return shang_deng;
                }

                public String getZhong_deng() {
                    return zhong_deng;
                }

                public String getZhong_xia_deng() {
                    return zhong_xia_deng;
                }

                public String getXia_deng() {
                    return xia_deng;
                }

                public String getXia_xia_deng() {
                    return xia_xia_deng;
                }
            }

            public static class WuXingHunPeiBean {

                /** 女方用神 */
                private String nv_yong_shen;

                /** 男方用神 */
                private String nan_yong_shen;

                /** 分析 */
                private String fen_xi;

                public String getNv_yong_shen() {
                    return nv_yong_shen;
                }

                public String getNan_yong_shen() {
                    return nan_yong_shen;
                }

                public String getFen_xi() {
                    return fen_xi;
                }
            }
        }

        public static class LianAiTaoHuaBean {

            /** 命带桃花的分析 */
            private String fen_xi;

            /** 桃花 */
            private List<TaoHuaBean> tao_hua;

            public String getFen_xi() {
                return fen_xi;
            }

            public List<TaoHuaBean> getTao_hua() {
                return tao_hua;
            }

            public static class TaoHuaBean {

                /** 花名 */
                private String hua_ming;

                /** 简介 */
                private String jian_jie;

                /** 图片地址 */
                private String photo_url;

                public String getHua_ming() {
                    return hua_ming;
                }

                public String getJian_jie() {
                    return jian_jie;
                }

                public String getPhoto_url() {
                    return photo_url;
                }
            }
        }

        public static class GanQingHunYinBean {

            /** 命中感情，一段一项 */
            private List<String> gan_qing_hun_yin_fen_xi;

            /** 配偶身高体型 */
            private String wai_mao;

            /** 配偶性格特征 */
            private String xing_ge;

            public List<String> getGan_qing_hun_yin_fen_xi() {
                return gan_qing_hun_yin_fen_xi;
            }

            public String getWai_mao() {
                return wai_mao;
            }

            public String getXing_ge() {
                return xing_ge;
            }
        }

        public static class LianAiShiJiBean {

            /** 较好的年份，如 "2021" */
            private List<String> jiao_hao_nian_fen;

            /** 一般的年份 */
            private List<String> yi_ban_nian_fen;

            public List<String> getJiao_hao_nian_fen() {
                return jiao_hao_nian_fen;
            }

            public List<String> getYi_ban_nian_fen() {
                return yi_ban_nian_fen;
            }
        }

        public static class JieHunShiJiBean {

            /** 较好的年份 */
            private List<String> jiao_hao_nian_fen;

            /** 一般的年份 */
            private List<String> yi_ban_nian_fen;

            public List<String> getJiao_hao_nian_fen() {
                return jiao_hao_nian_fen;
            }

            public List<String> getYi_ban_nian_fen() {
                return yi_ban_nian_fen;
            }
        }
    }

    public static class JianKangYangShengBean {

        /** 五行与健康摘要 */
        private String zhai_yao;

        /** 易患疾病 */
        private String yi_huan_ji_bing;

        /** 易发症状 */
        private String yi_fa_zheng_zhuang;

        /** 保持健康，一段一项 */
        private List<String> bao_chi_jian_kang;

        /** 生活起居 */
        private String sheng_huo_qi_ju;

        public String getZhai_yao() {
            return zhai_yao;
        }

        public String getYi_huan_ji_bing() {
            return yi_huan_ji_bing;
        }

        public String getYi_fa_zheng_zhuang() {
            return yi_fa_zheng_zhuang;
        }

        public List<String> getBao_chi_jian_kang() {
            return bao_chi_jian_kang;
        }

        public String getSheng_huo_qi_ju() {
            return sheng_huo_qi_ju;
        }
    }

    public static class ShiYeFaZhanBean {

        /** 事业成就 */
        private String shi_ye_cheng_jiu;

        /** 适合发展的职业，一段一项 */
        private List<String> fa_zhan_zhi_ye;

        /** 职业方向 */
        private String zhi_ye_fang_xiang;

        /** 近期事业运 */
        private String jin_qi_shi_ye_yun;

        /** 三合贵人，三项 */
        private List<SanCaiGuiRenBean> san_cai_gui_ren;

        public String getShi_ye_cheng_jiu() {
            return shi_ye_cheng_jiu;
        }

        public List<String> getFa_zhan_zhi_ye() {
            return fa_zhan_zhi_ye;
        }

        public String getZhi_ye_fang_xiang() {
            return zhi_ye_fang_xiang;
        }

        public String getJin_qi_shi_ye_yun() {
            return jin_qi_shi_ye_yun;
        }

        public List<SanCaiGuiRenBean> getSan_cai_gui_ren() {
            return san_cai_gui_ren;
        }

        public static class SanCaiGuiRenBean {

            /** 生肖 */
            private String sheng_xiao;

            /** 图片地址 */
            private String photo_url;

            public String getSheng_xiao() {
                return sheng_xiao;
            }

            public String getPhoto_url() {
                return photo_url;
            }
        }
    }

    public static class CaiYunFenXiBean {

        /** 财位 */
        private String cai_wei;

        /** 先天财运 */
        private String xian_tian_cai_yun;

        /** 流年财运总体 */
        private String zong_ti;

        /** 注意事项 */
        private String zhu_yi_shi_xiang;

        /** 理财心态 */
        private List<String> li_cai_xin_tai;

        /** 投资方向 */
        private List<String> tou_zi_fang_xiang;

        public String getCai_wei() {
            return cai_wei;
        }

        public String getXian_tian_cai_yun() {
            return xian_tian_cai_yun;
        }

        public String getZong_ti() {
            return zong_ti;
        }

        public String getZhu_yi_shi_xiang() {
            return zhu_yi_shi_xiang;
        }

        public List<String> getLi_cai_xin_tai() {
            return li_cai_xin_tai;
        }

        public List<String> getTou_zi_fang_xiang() {
            return tou_zi_fang_xiang;
        }
    }

    public static class XingGeFenXiBeanX {

        /** 性格分析 */
        private XingGeFenXiBean xing_ge_fen_xi;

        /** 真实的您 */
        private ZhenShiDeNinBean zhen_shi_de_nin;

        /** 别人眼中的您 */
        private BieRenYinXiangBean bie_ren_yin_xiang;

        /** 我的优势 */
        private WoDeYouShiBean wo_de_you_shi;

        public XingGeFenXiBean getXing_ge_fen_xi() {
            return xing_ge_fen_xi;
        }

        public ZhenShiDeNinBean getZhen_shi_de_nin() {
            return zhen_shi_de_nin;
        }

        public BieRenYinXiangBean getBie_ren_yin_xiang() {
            return bie_ren_yin_xiang;
        }

        public WoDeYouShiBean getWo_de_you_shi() {
            return wo_de_you_shi;
        }

        public static class XingGeFenXiBean {

            /** 分析，一段一项 */
            private List<String> fen_xi;

            public List<String> getFen_xi() {
                return fen_xi;
            }
        }

        public static class ZhenShiDeNinBean {

            /** 标题 */
            private String biao_ti;

            /** 分析 */
            private List<String> fen_xi;

            /** 表现 */
            private List<String> biao_xian;

            /** 建议 */
            private List<String> jian_yi;

            public String getBiao_ti() {
                return biao_ti;
            }

            public List<String> getFen_xi() {
                return fen_xi;
            }

            public List<String> getBiao_xian() {
                return biao_xian;
            }

            public List<String> getJian_yi() {
                return jian_yi;
            }
        }

        public static class BieRenYinXiangBean {

            /** 标题 */
            private String biao_ti;

            /** 看法 */
            private List<String> kan_fa;

            /** 表现 */
            private List<String> biao_xian;

            /** 建议 */
            private List<String> jian_yi;

            public String getBiao_ti() {
                return biao_ti;
            }

            public List<String> getKan_fa() {
                return kan_fa;
            }

            public List<String> getBiao_xian() {
                return biao_xian;
            }

            public List<String> getJian_yi() {
                return jian_yi;
            }
        }

        public static class WoDeYouShiBean {

            /** 优势 */
            private List<String> you_shi;

            /** 建议 */
            private List<String> jian_yi;

            public List<String> getYou_shi() {
                return you_shi;
            }

            public List<String> getJian_yi() {
                return jian_yi;
            }
        }
    }

    public static class ShiNianDaYunBean {

        /** 大运干支，如 "丙寅" */
        private String tgdz;

        /** 开始的年份 */
        private int kai_shi_nian;

        /** 标题 */
        private String biao_ti;

        /** 大运歌，一句一项 */
        private List<String> da_yun_ge;

        /** 分析，可为 null */
        private String fen_xi;

        public String getTgdz() {
            return tgdz;
        }

        public int getKai_shi_nian() {
            return kai_shi_nian;
        }

        public String getBiao_ti() {
            return biao_ti;
        }

        public List<String> getDa_yun_ge() {
            return da_yun_ge;
        }

        public String getFen_xi() {
            return fen_xi;
        }
    }

    public static class LiuYueYunChengBean {

        /** 十二个月，下标 0 = 一月 */
        private List<YunChengBean> yun_cheng;

        public List<YunChengBean> getYun_cheng() {
            return yun_cheng;
        }

        public static class YunChengBean {

            /** 整体运程 */
            private List<String> zhong_ti_yun_cheng;

            /** 财运 */
            private List<String> cai_yun_fen_xi;

            /** 感情婚姻 */
            private List<String> gan_qing_hun_yin_qing_kuang;

            /** 与长辈上司的关系 */
            private List<String> zhang_bei_shang_si_guan_xi;

            /** 与子女下属的关系 */
            private List<String> zi_nv_xia_shu_guan_xi;

            public List<String> getZhong_ti_yun_cheng() {
                return zhong_ti_yun_cheng;
            }

            public List<String> getCai_yun_fen_xi() {
                return cai_yun_fen_xi;
            }

            public List<String> getGan_qing_hun_yin_qing_kuang() {
                return gan_qing_hun_yin_qing_kuang;
            }

            public List<String> getZhang_bei_shang_si_guan_xi() {
                return zhang_bei_shang_si_guan_xi;
            }

            public List<String> getZi_nv_xia_shu_guan_xi() {
                return zi_nv_xia_shu_guan_xi;
            }
        }
    }

    public static class LiuNianYunChengBean {

        /** 下标 0 整体、1 感情、2 事业、3 财运、4 健康 */
        private List<YunChengBean> yun_cheng;

        public List<YunChengBean> getYun_cheng() {
            return yun_cheng;
        }

        public static class YunChengBean {

            /** 分析，一段一项 */
            private List<String> fen_xi;

            public List<String> getFen_xi() {
                return fen_xi;
            }
        }
    }
}
