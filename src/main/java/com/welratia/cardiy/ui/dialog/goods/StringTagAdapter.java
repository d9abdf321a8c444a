/*
 * Flexbox tag adapter for plain strings that builds one StringItemView per item and decides when
 * items match or count as empty. Items are the same when their texts are equal. An item counts as
 * empty when it is null or a blank string. Each new tag is styled with 20-pixel padding, 14dip
 * centred text and the inherited default and selected drawables and colours before its text is
 * set.
 */
package com.welratia.cardiy.ui.dialog.goods;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.view.flexbox.adapter.TagAdapter;
import com.welratia.cardiy.view.flexbox.widget.BaseTagView;

import java.util.List;

/**
 * Tag适配器
 */

public class StringTagAdapter extends TagAdapter<StringItemView, String> {

    public StringTagAdapter(Context context, List<String> selectDatas) {
        super(context, selectDatas);
    }

    public StringTagAdapter(Context context, List<String> selectDatas, List<String> unSelectDatas) {
        super(context, selectDatas, unSelectDatas);
    }

    @Override
    protected boolean checkIsItemSame(StringItemView baseTagView, String data) {
        // TextUtils.equals also treats two nulls as equal, so a view with no item matches null
        // data.
        return TextUtils.equals(baseTagView.getItem(), data);
    }

    @Override
    protected boolean checkIsItemNull(String data) {
        return data == null || StringUtils.isEmpty(data);
    }

    @Override
    protected BaseTagView<String> addTag(String itemData) {
        StringItemView itemView = new StringItemView(getContext());
        // These values are raw pixels, not dp, so the spacing changes with screen density.
        itemView.setPadding(20, 20, 20, 20);

        TextView textView = itemView.getTextView();
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setGravity(Gravity.CENTER);
        itemView.setItemDefaultDrawable(itemDefaultDrawable);
        itemView.setItemSelectDrawable(itemSelectDrawable);
        itemView.setItemDefaultTextColor(itemDefaultTextColor);
        itemView.setItemSelectTextColor(itemSelectTextColor);

        // setItem runs last, so the text is applied to a view that already has its final size,
        // gravity and colours.
        itemView.setItem(itemData);
        return itemView;
    }
}
