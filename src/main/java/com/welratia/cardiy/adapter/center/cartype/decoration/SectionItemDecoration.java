package com.welratia.cardiy.adapter.center.cartype.decoration;

import android.content.Context;

import com.welratia.cardiy.model.CarType;

import java.util.List;

/**
 * Section headers over car types, one run for each getSection value (the firm name).
 */
public class SectionItemDecoration extends com.welratia.cardiy.adapter.center.brand.decoration.SectionItemDecoration {
    private final List<CarType> mData;

    public SectionItemDecoration(Context context, List<CarType> data) {
        super(context, data);
        mData = data;
    }

    @Override
    protected String getSection(int position) {
        return mData.get(position).getSection();
    }
}
