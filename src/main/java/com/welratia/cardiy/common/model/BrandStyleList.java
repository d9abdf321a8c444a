/*
 * Wraps an error string and a list of BrandStyle objects held in style_list and exposed through
 * getBrandStyle and setBrandStyle; it parcels them in the order error, then list.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BrandStyleList implements Parcelable {

    private String error;
    private List<BrandStyle> style_list;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public List<BrandStyle> getBrandStyle() {
        return style_list;
    }

    public void setBrandStyle(List<BrandStyle> brandStyle) {
        this.style_list = brandStyle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.error);
        dest.writeTypedList(this.style_list);
    }

    public BrandStyleList() {
    }

    protected BrandStyleList(Parcel in) {
        this.error = in.readString();
        // Each element is rebuilt through BrandStyle.CREATOR, so this list depends on BrandStyle
        // reading its fields in the order it writes them; a null list written by writeTypedList
        // comes back as null.
        this.style_list = in.createTypedArrayList(BrandStyle.CREATOR);
    }

    public static final Parcelable.Creator<BrandStyleList> CREATOR = new Parcelable.Creator<BrandStyleList>() {
        @Override
        public BrandStyleList createFromParcel(Parcel source) {
            return new BrandStyleList(source);
        }

        @Override
        public BrandStyleList[] newArray(int size) {
            return new BrandStyleList[size];
        }
    };
}
