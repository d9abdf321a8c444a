/*
 * Wraps an error string and a list of CashInfo entries, parcels both, and can reorder the list by
 * parsed time through its nested comparator. getAllMeidouByDate changes the held list itself, so
 * every later caller of getMeiDouList sees the new order.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.welratia.cardiy.common.utils.StringUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Reply of users/getmeidoulist.jsp: the user's bean (meidou) movements.
 */
public class MeiDouList implements Parcelable {

    private String error;
    private List<CashInfo> meidou_list;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public List<CashInfo> getMeiDouList() {
        return meidou_list;
    }

    public void setMeiDouList(List<CashInfo> meidou_list) {
        this.meidou_list = meidou_list;
    }

    /**
     * Sorts meidou_list in place, time newest first, and returns the same list object.
     * meidou_list must not be null.
     */
    public List<CashInfo> getAllMeidouByDate() {
        // Collections.sort is stable, so entries with equal times, or with no parsable time, keep
        // their relative order from the reply.
        Collections.sort(meidou_list, new DateComparator());
        return meidou_list;
    }

    /**
     * Compares parsed times in reverse. Entries whose time yields no Date sort after all dated
     * ones.
     */
    static class DateComparator implements Comparator<CashInfo> {

        @Override
        public int compare(CashInfo item1, CashInfo item2) {
            Date d1 = StringUtils.toDateTime(item1.getTime());
            Date d2 = StringUtils.toDateTime(item2.getTime());
            // If item1 has no Date and item2 has one, the result is 1, which puts item1 later.
            // With both dated, d2.compareTo(d1) is negative when item1 is the later time, so later
            // times come first.
            return d1 == null && d2 == null ? 0
                    : d1 == null ? 1
                    : d2 == null ? -1
                    : d2.compareTo(d1);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // error is written before the list and read back first in the Parcel constructor, and both
        // sides must keep this order.
        dest.writeString(this.error);
        dest.writeTypedList(this.meidou_list);
    }

    public MeiDouList() {
    }

    protected MeiDouList(Parcel in) {
        this.error = in.readString();
        this.meidou_list = in.createTypedArrayList(CashInfo.CREATOR);
    }

    public static final Parcelable.Creator<MeiDouList> CREATOR = new Parcelable.Creator<MeiDouList>() {
        @Override
        public MeiDouList createFromParcel(Parcel source) {
            return new MeiDouList(source);
        }

        @Override
        public MeiDouList[] newArray(int size) {
            return new MeiDouList[size];
        }
    };
}
