package com.welratia.cardiy.view.flexbox.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * One tag of a TagFlowLayout: a TextView in a frame that holds the item. Its background and text
 * color follow the selected state, from the drawables and colors set on it.
 */
public class BaseTagView<T> extends FrameLayout {

    private T item;
    private final TextView textView;
    private boolean itemSelected;
    private int itemDefaultDrawable;
    private int itemSelectDrawable;
    private int itemDefaultTextColor;
    private int itemSelectTextColor;

    public BaseTagView(Context context) {
        super(context);
        textView = new TextView(context);
        addView(textView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setItem(T item) {
        this.item = item;
    }

    public T getItem() {
        return item;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setItemDefaultDrawable(int itemDefaultDrawable) {
        this.itemDefaultDrawable = itemDefaultDrawable;
        refresh();
    }

    public void setItemSelectDrawable(int itemSelectDrawable) {
        this.itemSelectDrawable = itemSelectDrawable;
        refresh();
    }

    public void setItemDefaultTextColor(int itemDefaultTextColor) {
        this.itemDefaultTextColor = itemDefaultTextColor;
        refresh();
    }

    public void setItemSelectTextColor(int itemSelectTextColor) {
        this.itemSelectTextColor = itemSelectTextColor;
        refresh();
    }

    public void setItemSelected(boolean itemSelected) {
        this.itemSelected = itemSelected;
        refresh();
    }

    private void refresh() {
        int drawable = itemSelected ? itemSelectDrawable : itemDefaultDrawable;
        if (drawable != 0) {
            // Keeps the padding the tag was given; a background may reset it.
            int l = getPaddingLeft(), t = getPaddingTop(), r = getPaddingRight(), b = getPaddingBottom();
            setBackgroundResource(drawable);
            setPadding(l, t, r, b);
        }
        textView.setTextColor(itemSelected ? itemSelectTextColor : itemDefaultTextColor);
    }
}
