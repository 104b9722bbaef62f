/*
 * Plain holder for one nested object of eight text fields, reached through the outer class's
 * single field. Neither class checks, converts or defaults a value, so every getter returns null
 * until its setter has run.
 */
package oms.mmc.app.eightcharacters.entity.bean;

/**
 * Unlike ComOrderBean, neither this class nor its nested class implements BaseBean.
 */
public class DiShiMimiBean
{
    /**
     * Null until setDi_shi_mi_mi is called, so a chained call such as
     * getDi_shi_mi_mi().getYin_dao_yu() throws NullPointerException on a fresh instance.
     */
    private DiShiMiMiBean di_shi_mi_mi;

    public DiShiMiMiBean getDi_shi_mi_mi()
    {
        return di_shi_mi_mi;
    }

    public void setDi_shi_mi_mi(DiShiMiMiBean di_shi_mi_mi)
    {
        this.di_shi_mi_mi = di_shi_mi_mi;
    }

    /**
     * Its name differs from the outer DiShiMimiBean only in the case of one letter, so references
     * to it must spell it DiShiMiMiBean. Being static, it can be created without an outer
     * instance.
     */
    public static class DiShiMiMiBean
    {
        private String jie_shu_yu;

        private String kai_yun_ji_se;

        private String mei_yun_xiong_se;

        private String qing_nian_shi_qi;

        private String wan_nian_shi_qi;

        private String yin_dao_yu;

        private String you_nian_shi_qi;

        private String zhong_nian_shi_qi;

        public String getJie_shu_yu()
        {
            return jie_shu_yu;
        }

        public String getKai_yun_ji_se()
        {
            return kai_yun_ji_se;
        }

        public String getMei_yun_xiong_se()
        {
            return mei_yun_xiong_se;
        }

        public String getQing_nian_shi_qi()
        {
            return qing_nian_shi_qi;
        }

        public String getWan_nian_shi_qi()
        {
            return wan_nian_shi_qi;
        }

        public String getYin_dao_yu()
        {
            return yin_dao_yu;
        }

        public String getYou_nian_shi_qi()
        {
            return you_nian_shi_qi;
        }

        public String getZhong_nian_shi_qi()
        {
            return zhong_nian_shi_qi;
        }

        public void setJie_shu_yu(String jie_shu_yu)
        {
            this.jie_shu_yu = jie_shu_yu;
        }

        public void setKai_yun_ji_se(String kai_yun_ji_se)
        {
            this.kai_yun_ji_se = kai_yun_ji_se;
        }

        public void setMei_yun_xiong_se(String mei_yun_xiong_se)
        {
            this.mei_yun_xiong_se = mei_yun_xiong_se;
        }

        public void setQing_nian_shi_qi(String qing_nian_shi_qi)
        {
            this.qing_nian_shi_qi = qing_nian_shi_qi;
        }

        public void setWan_nian_shi_qi(String wan_nian_shi_qi)
        {
            this.wan_nian_shi_qi = wan_nian_shi_qi;
        }

        public void setYin_dao_yu(String yin_dao_yu)
        {
            this.yin_dao_yu = yin_dao_yu;
        }

        public void setYou_nian_shi_qi(String you_nian_shi_qi)
        {
            this.you_nian_shi_qi = you_nian_shi_qi;
        }

        /**
         * Like every setter here, this one stores the reference as given, null included, with no
         * trimming or length limit.
         */
        public void setZhong_nian_shi_qi(String zhong_nian_shi_qi)
        {
            this.zhong_nian_shi_qi = zhong_nian_shi_qi;
        }

    }
}
