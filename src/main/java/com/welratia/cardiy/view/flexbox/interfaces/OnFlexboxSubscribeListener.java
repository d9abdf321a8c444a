package com.welratia.cardiy.view.flexbox.interfaces;

import java.util.List;

/**
 * Hears the selected tag items after each tap on a tag.
 */
public interface OnFlexboxSubscribeListener<T> {
    void onSubscribe(List<T> selectedItem);
}
