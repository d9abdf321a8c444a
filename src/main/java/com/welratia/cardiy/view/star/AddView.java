/*
 * Inflates the view_add layout into itself and hands out two of its child views as public fields.
 */
package com.welratia.cardiy.view.star;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welratia.cardiy.R;

public class AddView extends RelativeLayout {

    public RelativeLayout rlAdd;
    public SimpleDraweeView svImage;

    public AddView(Context context) {
        super(context);
        // Inflating with this view as the root attaches the layout's children, so the two lookups
        // below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_add, this);
        rlAdd = (RelativeLayout) findViewById(R.id.rl_add);
        svImage = (SimpleDraweeView) findViewById(R.id.sv_image);
    }

}
