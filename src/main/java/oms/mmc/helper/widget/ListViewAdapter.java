package oms.mmc.helper.widget;

import android.content.Context;

/**
 * 列表适配器对加载更多尾部视图提供的信息。
 */
public interface ListViewAdapter {

    Context getContext();

    /**
     * 承载条目的列表容器，尾部视图以它为父布局创建。
     */
    ListContainer getListContainer();
}
