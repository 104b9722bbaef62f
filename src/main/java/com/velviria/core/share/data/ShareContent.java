package com.velviria.core.share.data;

import android.graphics.Bitmap;
import android.view.View;

/**
 * What to share. The image is taken from the first of imagePath, view, bitmap and imageResID that
 * is set; imageUrl is a network image passed on to the platform as it is.
 */
public class ShareContent {

    public String title;
    public String content;
    public String address;
    /** 网络图片地址 */
    public String imageUrl;
    /** 链接地址；为空时按纯图片分享 */
    public String siteUrl;
    /** 本地图片路径 */
    public String imagePath;
    /** 截取此View作为分享图 */
    public View view;
    public Bitmap bitmap;
    public int imageResID;
}
