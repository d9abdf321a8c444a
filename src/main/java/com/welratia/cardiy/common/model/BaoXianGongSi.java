/*
 * Carries one insurance company's short name between screens. The no-argument constructor and
 * setter build it, writeToParcel flattens its single string, and CREATOR rebuilds it through the
 * Parcel constructor, which reads that string back.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An insurance company as listed by admin/getbaoxiangongsi_list.jsp: its short name
 * (jianchen), which the renewal screens offer in their company picker.
 */
public class BaoXianGongSi implements Parcelable {

    /**
     * Null until set; a null value goes through the parcel and comes back as null.
     */
    private String jianchen;

    public String getJianchen() {
        return jianchen;
    }

    public void setJianchen(String jianchen) {
        this.jianchen = jianchen;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.jianchen);
    }

    public BaoXianGongSi() {
    }

    protected BaoXianGongSi(Parcel in) {
        this.jianchen = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR when it reads the object back from a
     * parcel.
     */
    public static final Parcelable.Creator<BaoXianGongSi> CREATOR = new Parcelable.Creator<BaoXianGongSi>() {
        @Override
        public BaoXianGongSi createFromParcel(Parcel source) {
            return new BaoXianGongSi(source);
        }

        @Override
        public BaoXianGongSi[] newArray(int size) {
            return new BaoXianGongSi[size];
        }
    };
}
