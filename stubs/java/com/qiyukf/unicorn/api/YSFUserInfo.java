// Stand-in for the NetEase QiYu customer-service SDK (com.qiyukf.unicorn), written from the app's calls.
// The user identity handed to the support session.
package com.qiyukf.unicorn.api;

public class YSFUserInfo {

    public String userId;

    /** JSON array of {key, value[, index, label]} entries. */
    public String data;
}
