package com.velviria.core.share.data;

import com.velviria.core.share.constant.MMCShareConstant.PlatformType;

/**
 * One platform element of assets/ShareSDK.xml.
 */
public class SharePlatformConfig {

    private PlatformType platformType;
    private String id;
    private int sortId;
    private String appId;
    private String appSecret;
    private boolean bypassApproval;
    private boolean enable;
    /** ShareByAppClient: 是否以客户端方式分享 */
    private boolean byClient;

    public PlatformType getPlatformType() {
        return platformType;
    }

    public void setPlatformType(PlatformType platformType) {
        this.platformType = platformType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getSortId() {
        return sortId;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public boolean isBypassApproval() {
        return bypassApproval;
    }

    public void setBypassApproval(boolean bypassApproval) {
        this.bypassApproval = bypassApproval;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isByClient() {
        return byClient;
    }

    public void setByClient(boolean byClient) {
        this.byClient = byClient;
    }
}
