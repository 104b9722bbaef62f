/*
 * Data-load outcome callback with separate success, error and empty-data cases.
 */
package oms.mmc.app.eightcharacters.callback;

public interface DataCallback {
    void onDataSuccess();

    void onDataError();

    // 数据为空
    void onDateEmpty();
}
