package com.gardavik.ui.widget.picker;

/**
 * Item数组适配器ArrayWheelAdapter
 */
public class ArrayWheelAdapterOther<T> implements WheelAdapterOther {

    /** Smallest items length */
    public static final int DEFAULT_LENGTH = -1;

    // items
    private T items[];

    // length
    private int length;

    /**
     * Constructor
     *
     * @param items the items
     * @param length the maximum item length
     */
    public ArrayWheelAdapterOther(T items[], int length) {
        this.items = items;
        this.length = length;
    }

    /**
     * Constructor
     *
     * @param items the items
     */
    public ArrayWheelAdapterOther(T items[]) {
        // Passes -1, so getMaximumLength reports a non-positive length and the wheel width is
        // worked out automatically, following the rule in WheelAdapterOther.
        this(items, DEFAULT_LENGTH);
    }

    @Override
    public String getItem(int index) {
        // An out-of-range index gives null rather than throwing.
        if (index >= 0 && index < items.length) {
            return items[index].toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public int getMaximumLength() {
        return length;
    }
}
