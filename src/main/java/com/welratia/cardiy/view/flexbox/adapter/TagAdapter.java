/*
 * Turns a source list into tag views inside a bound TagFlowLayout and keeps its own copy of the
 * selected items. Subclasses supply addTag to build a view, checkIsItemSame to match a view
 * against a selected item, and checkIsItemNull to skip items. The layout must first be bound
 * through setTagFlowLayout, which TagFlowLayout.setAdapter does; until then notifyDataSetChanged
 * does nothing. After that, taps go through onTagClick, which leaves exactly one item selected.
 */
package com.welratia.cardiy.view.flexbox.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.welratia.cardiy.R;
import com.welratia.cardiy.view.flexbox.interfaces.OnFlexboxSubscribeListener;
import com.welratia.cardiy.view.flexbox.widget.BaseTagView;
import com.welratia.cardiy.view.flexbox.widget.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one tag per source item in a TagFlowLayout and keeps the selection: a tap selects that
 * tag alone and passes the selected items to the OnFlexboxSubscribeListener.
 */
public abstract class TagAdapter<V extends BaseTagView<T>, T> {

    private final Context context;
    private List<T> source;
    /**
     * Never null, because setSelectItems replaces null with an empty list.
     */
    private List<T> selectItems = new ArrayList<>();
    private TagFlowLayout tagFlowLayout;
    private OnFlexboxSubscribeListener<T> onSubscribeListener;

    /**
     * Style values for the tags, protected so subclasses can read or change them; the two text
     * colors are loaded from resources in the constructor.
     */
    protected int itemDefaultDrawable = R.drawable.widget_tag_default;
    protected int itemSelectDrawable = R.drawable.widget_tag_select;
    protected int itemDefaultTextColor;
    protected int itemSelectTextColor;

    public TagAdapter(Context context, List<T> source) {
        this(context, source, null);
    }

    public TagAdapter(Context context, List<T> source, List<T> selectItems) {
        this.context = context;
        this.source = source;
        setSelectItems(selectItems);
        itemDefaultTextColor = ContextCompat.getColor(context, R.color.widget_tag_text);
        itemSelectTextColor = ContextCompat.getColor(context, R.color.widget_tag_text_select);
    }

    public Context getContext() {
        return context;
    }

    public void setSource(List<T> source) {
        this.source = source;
    }

    /** The items are copied: callers reuse their list for the next adapter. */
    public void setSelectItems(List<T> selectItems) {
        this.selectItems = selectItems == null ? new ArrayList<>() : new ArrayList<>(selectItems);
    }

    public void setOnSubscribeListener(OnFlexboxSubscribeListener<T> onSubscribeListener) {
        this.onSubscribeListener = onSubscribeListener;
    }

    /** Called by TagFlowLayout.setAdapter. */
    public void setTagFlowLayout(TagFlowLayout tagFlowLayout) {
        this.tagFlowLayout = tagFlowLayout;
    }

    /** Rebuilds the tags of the bound layout from the source and the selected items. */
    @SuppressWarnings("unchecked")
    public void notifyDataSetChanged() {
        // Without a bound layout there is nowhere to add tags, so the call does nothing.
        if (tagFlowLayout == null) {
            return;
        }
        tagFlowLayout.removeAllViews();
        // A null source leaves the layout empty, because the old tags were already removed.
        if (source == null) {
            return;
        }
        // Each tag keeps a gap to its right and below.
        int gap = Math.round(8 * context.getResources().getDisplayMetrics().density);
        // At density 2.0 the gap above is 16 px; at 1.5 it is 12 px.
        for (T data : source) {
            if (checkIsItemNull(data)) {
                continue;
            }
            final BaseTagView<T> tagView = addTag(data);
            // A tag starts selected when any selected item matches it, so a list passed in with
            // several items can show several selected tags until the first tap.
            tagView.setItemSelected(isSelected((V) tagView));
            tagView.setOnClickListener(v -> onTagClick(tagView));
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, gap, gap);
            tagFlowLayout.addView(tagView, params);
        }
    }

    private boolean isSelected(V tagView) {
        for (T item : selectItems) {
            if (checkIsItemSame(tagView, item)) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private void onTagClick(BaseTagView<T> tagView) {
        // Single choice: the tapped tag's item replaces the whole selection.
        selectItems.clear();
        selectItems.add(tagView.getItem());
        // Every child is cast to BaseTagView, so the layout must hold only views added by
        // notifyDataSetChanged.
        for (int i = 0; i < tagFlowLayout.getChildCount(); i++) {
            BaseTagView<T> child = (BaseTagView<T>) tagFlowLayout.getChildAt(i);
            child.setItemSelected(child == tagView);
        }
        if (onSubscribeListener != null) {
            // The listener gets a copy, so changing that list leaves the adapter's selection
            // alone.
            onSubscribeListener.onSubscribe(new ArrayList<>(selectItems));
        }
    }

    protected abstract boolean checkIsItemSame(V tagView, T data);

    protected abstract boolean checkIsItemNull(T data);

    protected abstract BaseTagView<T> addTag(T itemData);
}
