package oms.mmc.android.fast.framwork.widget.rv.base;

/**
 * 标记接口
 */
public interface RecyclerItemMarker {
}
