/*
 * Tag view for a plain string: setItem stores the value through the base class and also shows it
 * as the tag's text.
 */
package com.welratia.cardiy.ui.dialog.goods;

import android.content.Context;

import com.welratia.cardiy.view.flexbox.widget.BaseTagView;

public class StringItemView extends BaseTagView<String> {

    public StringItemView(Context context) {
        super(context);
    }

    @Override
    public void setItem(String item) {
        super.setItem(item);

        getTextView().setText(item);
    }
}
