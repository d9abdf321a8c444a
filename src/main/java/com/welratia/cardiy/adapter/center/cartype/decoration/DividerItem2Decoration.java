package com.welratia.cardiy.adapter.center.cartype.decoration;

import android.content.Context;

import com.welratia.cardiy.adapter.city.decoration.DividerItemDecoration;

/**
 * A one-pixel line in cp_color_divider below every car type.
 */
public class DividerItem2Decoration extends DividerItemDecoration {

    public DividerItem2Decoration(Context context) {
        super(context);
    }
}
