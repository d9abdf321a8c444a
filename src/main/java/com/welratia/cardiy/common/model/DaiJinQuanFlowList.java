/*
 * Wraps an error string and a list of CashInfo entries, and moves both through an Android Parcel,
 * error first and the list second. The Parcel constructor reads them in the same order and
 * rebuilds each element with CashInfo.CREATOR. The accessors expose the list as
 * getDaiJinQuanFlowList.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DaiJinQuanFlowList implements Parcelable {
    private String error;
    private List<CashInfo> daijinquan_flow;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public List<CashInfo> getDaiJinQuanFlowList() {
        return daijinquan_flow;
    }

    public void setDaiJinQuanFlowList(List<CashInfo> daijinquan_list) {
        this.daijinquan_flow = daijinquan_list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.error);
        // A null list is written as a marker that createTypedArrayList reads back as null, so null
        // survives the round trip.
        dest.writeTypedList(this.daijinquan_flow);
    }

    public DaiJinQuanFlowList() {
        super();
    }

    protected DaiJinQuanFlowList(Parcel in) {
        this.error = in.readString();
        this.daijinquan_flow = in.createTypedArrayList(CashInfo.CREATOR);
    }

    public static final Parcelable.Creator<DaiJinQuanFlowList> CREATOR = new Parcelable.Creator<DaiJinQuanFlowList>() {
        public DaiJinQuanFlowList createFromParcel(Parcel source) {
            return new DaiJinQuanFlowList(source);
        }

        public DaiJinQuanFlowList[] newArray(int size) {
            return new DaiJinQuanFlowList[size];
        }
    };
}
