/*
 * FlexboxLayout set to wrap, so tags flow onto new lines; its children are built by a TagAdapter.
 */
package com.welratia.cardiy.view.flexbox.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.welratia.cardiy.view.flexbox.adapter.TagAdapter;

/**
 * A wrapping FlexboxLayout whose tags come from a TagAdapter.
 */
public class TagFlowLayout extends FlexboxLayout {

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlexWrap(FlexWrap.WRAP);
    }

    /**
     * Binds first, because notifyDataSetChanged does nothing without a layout; the adapter must
     * not be null.
     */
    public void setAdapter(TagAdapter<?, ?> adapter) {
        adapter.setTagFlowLayout(this);
        adapter.notifyDataSetChanged();
    }
}
