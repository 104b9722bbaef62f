package oms.mmc.android.fast.framwork.widget.rv.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import oms.mmc.android.fast.framwork.util.ViewFinder;

/**
 * 列表条目模板：每个 viewType 对应一个模板类（见 BaseListFragment.onListTypeClassesReady），模板负责创建、查找和绑定一行的视图。
 * 子类须有无参构造方法。
 */
public abstract class BaseItemTemplate<T extends BaseItemData> {

    private Activity activity;
    private View root;
    private ViewFinder viewFinder;
    private T itemData;
    private int position = -1;

    /**
     * 由列表适配器调用：创建视图，查找子视图，并挂上条目的点击、长按监听。
     */
    public View create(Activity activity, LayoutInflater inflater, ViewGroup parent) {
        this.activity = activity;
        this.root = onLayoutView(inflater, parent);
        this.viewFinder = new ViewFinder(root);
        onFindView(viewFinder);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v, position);
            }
        });
        root.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemLongClick(v, position);
                return true;
            }
        });
        return root;
    }

    /**
     * 由列表适配器调用：绑定第 position 行的数据。
     */
    public void bind(T data, int position) {
        this.itemData = data;
        this.position = position;
        onBindData(data);
    }

    public abstract View onLayoutView(LayoutInflater inflater, ViewGroup parent);

    public void onFindView(ViewFinder find) {
    }

    protected abstract void onBindData(T data);

    public void onItemClick(View v, int position) {
    }

    public void onItemLongClick(View v, int position) {
    }

    /**
     * 条目被固定为吸顶头部时回调。
     */
    public void onAttachSticky() {
    }

    /**
     * 条目离开吸顶位置时回调。
     */
    public void onDetachedSticky() {
    }

    public Activity getActivity() {
        return activity;
    }

    public View getRoot() {
        return root;
    }

    public ViewFinder getViewFinder() {
        return viewFinder;
    }

    public T getItemData() {
        return itemData;
    }

    public int getPosition() {
        return position;
    }
}
