/*
 * Lets implementers skip empty-data handling: onDateEmpty does nothing unless overridden.
 */
package oms.mmc.app.eightcharacters.callback;

public abstract class BaseDataCallback implements DataCallback {

    @Override
    public abstract void onDataSuccess();

    @Override
    public abstract void onDataError();

    // 数据为空
    @Override
    public void onDateEmpty() {

    }

}
