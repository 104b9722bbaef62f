package oms.mmc.android.fast.framwork.widget.rv.base;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A list row that carries any data objects for its template, in the order given.
 */
public class ItemDataWrapper extends BaseItemData {

    private final List<Object> datas = new ArrayList<Object>();

    public ItemDataWrapper(int viewType, Object... datas) {
        super(viewType);
        if (datas != null) {
            this.datas.addAll(Arrays.asList(datas));
        }
    }

    public List<Object> getDatas() {
        return datas;
    }
}
