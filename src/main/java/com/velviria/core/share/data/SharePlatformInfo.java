package com.velviria.core.share.data;

import com.velviria.core.share.constant.MMCShareConstant.PlatformType;

/**
 * One entry of the share dialog: display name and icon of a platform plus its config.
 */
public class SharePlatformInfo {

    private String platformName;
    private PlatformType platformType;
    private String platformSortId;
    private int platformIconResId;
    private SharePlatformConfig config;

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public PlatformType getPlatformType() {
        return platformType;
    }

    public void setPlatformType(PlatformType platformType) {
        this.platformType = platformType;
    }

    public String getPlatformSortId() {
        return platformSortId;
    }

    public void setPlatformSortId(String platformSortId) {
        this.platformSortId = platformSortId;
    }

    public int getPlatformIconResId() {
        return platformIconResId;
    }

    public void setPlatformIconResId(int platformIconResId) {
        this.platformIconResId = platformIconResId;
    }

    public SharePlatformConfig getConfig() {
        return config;
    }

    public void setConfig(SharePlatformConfig config) {
        this.config = config;
    }
}
