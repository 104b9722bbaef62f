/*
 * Reports a sync outcome as a completion signal with no data, or an error.
 */
package oms.mmc.app.eightcharacters.contact.service;

public interface SyncContactListener {
    // 同步结果回调
    void onSyncResultListener();

    // 请求失败
    void onError();
}
