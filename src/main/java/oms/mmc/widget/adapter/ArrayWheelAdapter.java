package oms.mmc.widget.adapter;

import android.content.Context;

/**
 * Wheel adapter over an array; an item's text is {@code String.valueOf} of the element. The item
 * layout and the id of its text view can be set for wheels that inflate their items.
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

    protected final Context context;
    private final T[] items;
    private int itemResource;
    private int itemTextResource;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    public void setItemResource(int itemResource) {
        this.itemResource = itemResource;
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    public int getItemResource() {
        return itemResource;
    }

    public int getItemTextResource() {
        return itemTextResource;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public CharSequence getText(int index) {
        if (items == null || index < 0 || index >= items.length) {
            return null;
        }
        T item = items[index];
        return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
    }
}
