package oms.mmc.helper.widget;

/**
 * 列表容器：承载列表条目的 ViewGroup（如 {@link ScrollableRecyclerView}），加载更多的尾部视图以它为父布局创建。
 */
public interface ListContainer {
}
