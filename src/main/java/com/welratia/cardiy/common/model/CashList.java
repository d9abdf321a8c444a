/*
 * Carries an error string and two lists of CashInfo. Both lists are serialised as typed lists
 * through CashInfo.CREATOR, after the error string.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Reply of users/getcashlist.jsp: cash movements, and the amounts that can be withdrawn
 * (list_ketixian).
 */
public class CashList implements Parcelable {

    /**
     * Travels as the first parcel value. A null error is read back as null.
     */
    private String error;
    private List<CashInfo> cash_list;
    private List<CashInfo> list_ketixian;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public List<CashInfo> getCashList() {
        return cash_list;
    }

    public void setCashList(List<CashInfo> cash_list) {
        this.cash_list = cash_list;
    }

    public List<CashInfo> getListKetixian() {
        return list_ketixian;
    }

    public void setListKetixian(List<CashInfo> list_ketixian) {
        this.list_ketixian = list_ketixian;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.error);
        // Both lists hold the same element type, so swapping their order on one side only would
        // raise no error. It would silently exchange the two lists' contents. A null list is
        // written as -1 and read back as null.
        dest.writeTypedList(this.cash_list);
        dest.writeTypedList(this.list_ketixian);
    }

    public CashList() {
    }

    protected CashList(Parcel in) {
        this.error = in.readString();
        this.cash_list = in.createTypedArrayList(CashInfo.CREATOR);
        this.list_ketixian = in.createTypedArrayList(CashInfo.CREATOR);
    }

    public static final Parcelable.Creator<CashList> CREATOR = new Parcelable.Creator<CashList>() {
        @Override
        public CashList createFromParcel(Parcel source) {
            return new CashList(source);
        }

        @Override
        public CashList[] newArray(int size) {
            return new CashList[size];
        }
    };
}
