/*
 * Reports a created contact or a failure. It has no onFreshLogin signal, unlike
 * CreateContactListener.
 */
package oms.mmc.app.eightcharacters.contact.service;

import oms.mmc.app.eightcharacters.entity.bean.ResponseContactBean;

public interface CreateResultListener {
    // 创建联系人成功
    void onCreateResultSuccess(ResponseContactBean contactBean);

    void onError();
}
