/*
 * Holds twelve independent boolean flags with a getter and setter each, and no other state or
 * logic. Every flag starts as false, and no flag constrains another. The class does not implement
 * Serializable.
 */
package oms.mmc.app.eightcharacters.entity.bean;

public class YiqiwenBeam {
    /**
     * An unset flag and a flag set to false read the same, so this class cannot show whether a
     * value was ever supplied.
     */
    private boolean meirione; //每日一签
    private boolean meiritwo; //每日卦象
    private boolean caiyun; //财运
    private boolean hunlian; //婚恋
    private boolean jiankang; //健康
    private boolean meiyue; //流年
    private boolean mingpanone; //性格
    private boolean mingpantwo; //事业
    private boolean shiye; //感悟
    private boolean master; //名师占卜
    private boolean product; //商品购买
    private boolean xingge; //名师性格

    /**
     * The JavaBeans "is" prefix makes the property name meirione, the same as the field.
     */
    public boolean isMeirione() {
        return meirione;
    }

    /**
     * Setting one flag leaves the other eleven untouched.
     */
    public void setMeirione(boolean meirione) {
        this.meirione = meirione;
    }

    public boolean isMeiritwo() {
        return meiritwo;
    }

    public void setMeiritwo(boolean meiritwo) {
        this.meiritwo = meiritwo;
    }

    public boolean isCaiyun() {
        return caiyun;
    }

    public void setCaiyun(boolean caiyun) {
        this.caiyun = caiyun;
    }

    public boolean isHunlian() {
        return hunlian;
    }

    public void setHunlian(boolean hunlian) {
        this.hunlian = hunlian;
    }

    public boolean isJiankang() {
        return jiankang;
    }

    public void setJiankang(boolean jiankang) {
        this.jiankang = jiankang;
    }

    public boolean isMeiyue() {
        return meiyue;
    }

    public void setMeiyue(boolean meiyue) {
        this.meiyue = meiyue;
    }

    public boolean isMingpanone() {
        return mingpanone;
    }

    public void setMingpanone(boolean mingpanone) {
        this.mingpanone = mingpanone;
    }

    public boolean isMingpantwo() {
        return mingpantwo;
    }

    public void setMingpantwo(boolean mingpantwo) {
        this.mingpantwo = mingpantwo;
    }

    public boolean isShiye() {
        return shiye;
    }

    public void setShiye(boolean shiye) {
        this.shiye = shiye;
    }

    /**
     * Another plain flag with the same rules: false until set, and independent of the rest.
     */
    public boolean isMaster() {
        return master;
    }

    public void setMaster(boolean master) {
        this.master = master;
    }

    public boolean isProduct() {
        return product;
    }

    public void setProduct(boolean product) {
        this.product = product;
    }

    public boolean isXingge() {
        return xingge;
    }

    /**
     * The last of the twelve setters; each stores its value as given, with no checks.
     */
    public void setXingge(boolean xingge) {
        this.xingge = xingge;
    }
}
