package oms.mmc.android.fast.framwork.widget.rv.base;

import java.io.Serializable;

/**
 * One row of a fast-framework list: the view type picks the item template registered for it in
 * onListTypeClassesReady.
 */
public class BaseItemData implements Serializable {

    private int viewType;

    public BaseItemData() {
    }

    public BaseItemData(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
