/*
 * Reports a fetch outcome as one of four cases: a result bean, an empty result, an onFreshLogin
 * signal, or a failure.
 */
package oms.mmc.app.eightcharacters.contact.service;

import oms.mmc.app.eightcharacters.entity.bean.ObtainContactBean;

public interface ObtainContactListener {
    // 获取数据成功
    void onObtainResultSuccess(ObtainContactBean list);

    // 无数据
    void onEmpty();

    void onFreshLogin();

    // 失败
    void onError();
}
