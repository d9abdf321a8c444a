/*
 * Wraps a list of Hongbao red packets and passes it between Android components as a Parcelable,
 * with no sorting or other logic.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Reply of users/gethongbaolist.jsp and orders/gethongbaolist.jsp: red packets.
 */
public class HongBaoList implements Parcelable {

    private List<Hongbao> hongbao_list;

    public List<Hongbao> getHongBaolist() {
        return hongbao_list;
    }

    public void setHongBaolist(List<Hongbao> hongbao_list) {
        this.hongbao_list = hongbao_list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a length and then each Hongbao through its own writeToParcel; a null list is
        // written as -1.
        dest.writeTypedList(this.hongbao_list);
    }

    public HongBaoList() {
    }

    protected HongBaoList(Parcel in) {
        // Reads the list back with Hongbao.CREATOR into a new ArrayList, or returns null if null
        // was written.
        this.hongbao_list = in.createTypedArrayList(Hongbao.CREATOR);
    }

    public static final Parcelable.Creator<HongBaoList> CREATOR = new Parcelable.Creator<HongBaoList>() {
        @Override
        public HongBaoList createFromParcel(Parcel source) {
            return new HongBaoList(source);
        }

        @Override
        public HongBaoList[] newArray(int size) {
            return new HongBaoList[size];
        }
    };
}
