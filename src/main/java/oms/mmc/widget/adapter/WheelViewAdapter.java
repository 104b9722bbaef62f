package oms.mmc.widget.adapter;

/**
 * Items of a wheel: how many there are and the text of each.
 */
public interface WheelViewAdapter {

    int getItemsCount();

    CharSequence getText(int index);
}
