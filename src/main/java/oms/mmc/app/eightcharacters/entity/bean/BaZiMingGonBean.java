/*
 * Carries one nested holder of three text values; the outer object only stores a reference to
 * MingGongXiangJieBean, which stays null unless setMing_gong_xiang_jie is called.
 */
package oms.mmc.app.eightcharacters.entity.bean;

public class BaZiMingGonBean {

    private MingGongXiangJieBean ming_gong_xiang_jie;

    public MingGongXiangJieBean getMing_gong_xiang_jie() {
        return ming_gong_xiang_jie;
    }

    public void setMing_gong_xiang_jie(MingGongXiangJieBean ming_gong_xiang_jie) {
        this.ming_gong_xiang_jie = ming_gong_xiang_jie;
    }

    /**
     * Plain holder of three independent Strings; each getter returns null until its setter runs,
     * and the setters store any value, empty or null, as given.
     */
    public static class MingGongXiangJieBean {
        private String gong_heng_xing_yao;
        private String gong_wei_mi_mi;
        private String ming_gong_jie_xi;

        public String getGong_heng_xing_yao() {
            return gong_heng_xing_yao;
        }

        public String getGong_wei_mi_mi() {
            return gong_wei_mi_mi;
        }

        public String getMing_gong_jie_xi() {
            return ming_gong_jie_xi;
        }

        public void setGong_heng_xing_yao(String gong_heng_xing_yao) {
            this.gong_heng_xing_yao = gong_heng_xing_yao;
        }

        public void setGong_wei_mi_mi(String gong_wei_mi_mi) {
            this.gong_wei_mi_mi = gong_wei_mi_mi;
        }

        public void setMing_gong_jie_xi(String ming_gong_jie_xi) {
            this.ming_gong_jie_xi = ming_gong_jie_xi;
        }
    }
}
