package com.welratia.cardiy.adapter.center.cartype.decoration;

import android.content.Context;

import com.welratia.cardiy.model.CarType;

import java.util.List;

/**
 * Section headers over car types, one run for each getSection2 value (engine name and description).
 */
public class SectionItem2Decoration extends SectionItemDecoration {
    private final List<CarType> mData;

    public SectionItem2Decoration(Context context, List<CarType> data) {
        super(context, data);
        mData = data;
    }

    @Override
    protected String getSection(int position) {
        return mData.get(position).getSection2();
    }
}
