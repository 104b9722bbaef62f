/*
 * Wraps a single inner object holding four string lists named nian_zhu, yue_zhu, ri_zhu and
 * shi_zhu. Neither class implements Serializable, and nothing checks that the four lists have
 * equal or fixed lengths.
 */
package oms.mmc.app.eightcharacters.entity.bean;

import java.util.List;

public class ShiShenBean {

    /**
     * Stays null until set, so callers must check it before reading any of the four lists.
     */
    private ShiShenXiangJieBean shi_shen_xiang_jie;

    public ShiShenXiangJieBean getShi_shen_xiang_jie() {
        return shi_shen_xiang_jie;
    }

    public void setShi_shen_xiang_jie(ShiShenXiangJieBean shi_shen_xiang_jie) {
        this.shi_shen_xiang_jie = shi_shen_xiang_jie;
    }

    /**
     * The four lists are independent; each can be null on its own, and their sizes need not match.
     */
    public static class ShiShenXiangJieBean {
        private List<String> nian_zhu;
        private List<String> yue_zhu;
        private List<String> ri_zhu;
        private List<String> shi_zhu;

        /**
         * Returns the stored list itself, so a caller's changes appear in the bean.
         */
        public List<String> getNian_zhu() {
            return nian_zhu;
        }

        public void setNian_zhu(List<String> nian_zhu) {
            this.nian_zhu = nian_zhu;
        }

        public List<String> getYue_zhu() {
            return yue_zhu;
        }

        public void setYue_zhu(List<String> yue_zhu) {
            this.yue_zhu = yue_zhu;
        }

        public List<String> getRi_zhu() {
            return ri_zhu;
        }

        public void setRi_zhu(List<String> ri_zhu) {
            this.ri_zhu = ri_zhu;
        }

        public List<String> getShi_zhu() {
            return shi_zhu;
        }

        public void setShi_zhu(List<String> shi_zhu) {
            this.shi_zhu = shi_zhu;
        }
    }
}
