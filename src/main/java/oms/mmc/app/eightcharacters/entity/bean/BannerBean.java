/*
 * Stores an image URL, an action String and a visibility flag for one carousel item; the only
 * constructor takes all three, so there is no no-arg construction, while the setters can replace
 * each value later.
 */
package oms.mmc.app.eightcharacters.entity.bean;

/**
 * BannerBean class
 * <p>
 * 轮播对象
 *
 */

public class BannerBean {
    private String imgUrl;
    private String action;
    private boolean isShow;

    public BannerBean(String imgUrl, String action, boolean isShow) {
        this.imgUrl = imgUrl;
        this.action = action;
        this.isShow = isShow;
    }

    public String getAction() {
        return action;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setShow(boolean show) {
        isShow = show;
    }
}
