/*
 * Holds an error string and a list of BaoXianGongSi entries and can be passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the fields in
 * the same order, error first and then the list.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BaoXianGongSiList implements Parcelable {

    private String error;
    private List<BaoXianGongSi> company_list;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public List<BaoXianGongSi> getCompanyList() {
        return company_list;
    }

    public void setCompanyList(List<BaoXianGongSi> company_list) {
        this.company_list = company_list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.error);
        // writeTypedList writes a null list as a marker that createTypedArrayList turns back into
        // null, so a null list survives the round trip.
        dest.writeTypedList(this.company_list);
    }

    public BaoXianGongSiList() {
    }

    protected BaoXianGongSiList(Parcel in) {
        this.error = in.readString();
        this.company_list = in.createTypedArrayList(BaoXianGongSi.CREATOR);
    }

    public static final Parcelable.Creator<BaoXianGongSiList> CREATOR = new Parcelable.Creator<BaoXianGongSiList>() {
        @Override
        public BaoXianGongSiList createFromParcel(Parcel source) {
            return new BaoXianGongSiList(source);
        }

        @Override
        public BaoXianGongSiList[] newArray(int size) {
            return new BaoXianGongSiList[size];
        }
    };
}
