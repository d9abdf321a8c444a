// Stand-in for com.contrarywind.adapter.WheelAdapter (Android-PickerView's wheel, not served by the
// registry): the items of a WheelView.
package com.contrarywind.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
