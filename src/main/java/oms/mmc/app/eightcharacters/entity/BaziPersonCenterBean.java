/*
 * Describes one entry with an image id, a title, an event string and a title style number; the
 * first three are fixed at construction because there are no setters. It implements BaseBean so it
 * can be passed wherever that interface is expected.
 */
package oms.mmc.app.eightcharacters.entity;

import oms.mmc.app.eightcharacters.entity.bean.BaseBean;

public class BaziPersonCenterBean implements BaseBean{

    private int mImgRes;
    private String mTitle;
    private String mOnclickEvent;
    /**
     * 不同样式的标题
     */
    private int mTitleType = 0;

    public BaziPersonCenterBean(int imgRes, String title, String onclickEvent) {
        mImgRes = imgRes;
        mTitle = title;
        mOnclickEvent = onclickEvent;
    }

    public int getImgRes() {
        return mImgRes;
    }

    public String getOnclickEvent() {
        return mOnclickEvent;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getTitleType() {
        return mTitleType;
    }

    public BaziPersonCenterBean(int imgRes, String title, String onclickEvent, int titleType) {
        mImgRes = imgRes;
        mTitle = title;
        mOnclickEvent = onclickEvent;
        mTitleType = titleType;
    }

}
