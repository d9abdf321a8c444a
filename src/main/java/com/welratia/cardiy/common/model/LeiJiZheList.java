/*
 * Holds an error string and a list of cumulative discounts from one reply and passes both as a
 * Parcelable, error first. getAllLeiJiZheByDate sorts the held list in place by each entry's
 * valid_time through DateComparator. The list seen through getLeiJiZheList therefore changes order
 * as well.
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
 * Reply of users/getleijizhelist.jsp.
 */
public class LeiJiZheList implements Parcelable {

    /**
     * Parcelled along with the list; this class only stores it and does not check it.
     */
    private String error;
    private List<LeiJiZhe> leijizhe_list;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public List<LeiJiZhe> getLeiJiZheList() {
        return leijizhe_list;
    }

    public void setLeiJiZheList(List<LeiJiZhe> leijizhe_list) {
        this.leijizhe_list = leijizhe_list;
    }

    /**
     * Sorts leijizhe_list in place, validity date newest first, and returns the same list object.
     * leijizhe_list must not be null.
     */
    public List<LeiJiZhe> getAllLeiJiZheByDate() {
        // The sort is stable, so entries with equal or unparsable validity keep their relative
        // order.
        Collections.sort(leijizhe_list, new DateComparator());
        return leijizhe_list;
    }

    /**
     * Compares parsed times in reverse. Entries whose time yields no Date sort after all dated
     * ones.
     */
    static class DateComparator implements Comparator<LeiJiZhe> {

        @Override
        public int compare(LeiJiZhe item1, LeiJiZhe item2) {
            Date d1 = StringUtils.toDateTime(item1.getValidTime());
            Date d2 = StringUtils.toDateTime(item2.getValidTime());
            // Example: if item2 is valid until a later time than item1, d2.compareTo(d1) is
            // positive, so item2 moves ahead of item1.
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
        // The constructor reads error and then the list, matching this order.
        dest.writeString(this.error);
        dest.writeTypedList(this.leijizhe_list);
    }

    public LeiJiZheList() {
    }

    protected LeiJiZheList(Parcel in) {
        this.error = in.readString();
        this.leijizhe_list = in.createTypedArrayList(LeiJiZhe.CREATOR);
    }

    public static final Parcelable.Creator<LeiJiZheList> CREATOR = new Parcelable.Creator<LeiJiZheList>() {
        @Override
        public LeiJiZheList createFromParcel(Parcel source) {
            return new LeiJiZheList(source);
        }

        @Override
        public LeiJiZheList[] newArray(int size) {
            return new LeiJiZheList[size];
        }
    };
}
