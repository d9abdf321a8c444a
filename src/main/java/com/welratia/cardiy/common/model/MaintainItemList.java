/*
 * Holds one list of Maintain entries and carries it across Android Parcels. writeToParcel and the
 * Parcel constructor have to stay in step, because the list is the only value written and read.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Reply of orders/getBaoyangsubitems.jsp: the variants of one maintenance item.
 */
public class MaintainItemList implements Parcelable {

    private List<Maintain> item_list;

    public List<Maintain> getMaintainItemlist() {
        return item_list;
    }

    public void setMaintainItemlist(List<Maintain> item_list) {
        this.item_list = item_list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList records a null list as a length of -1, and createTypedArrayList below
        // turns that back into null, so an unset list survives the round trip.
        dest.writeTypedList(this.item_list);
    }

    public MaintainItemList() {
    }

    protected MaintainItemList(Parcel in) {
        this.item_list = in.createTypedArrayList(Maintain.CREATOR);
    }

    public static final Parcelable.Creator<MaintainItemList> CREATOR = new Parcelable.Creator<MaintainItemList>() {
        @Override
        public MaintainItemList createFromParcel(Parcel source) {
            return new MaintainItemList(source);
        }

        @Override
        public MaintainItemList[] newArray(int size) {
            return new MaintainItemList[size];
        }
    };
}
