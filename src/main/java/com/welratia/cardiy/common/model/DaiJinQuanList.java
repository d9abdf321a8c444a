/*
 * Holds the vouchers from a reply as one list and passes it between Android components as a
 * Parcelable, writing and reading only that list. getAllDaiJinQuanByDate reorders the held list
 * itself through DateComparator. Because the same object is kept, whoever holds it, including a
 * caller of getDaiJinQuanlist or the list passed to setDaiJinQuanlist, sees the new order.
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
 * Reply of users/getdaijinquanlist.jsp and orders/getdaijinquanlist.jsp: vouchers held.
 */
public class DaiJinQuanList implements Parcelable {

    /**
     * Stays null until it is set or read from a Parcel. writeTypedList writes a null list as a
     * length of -1, so a null list comes back as null.
     */
    private List<DaiJinQuan> daijinquan_list;

    public List<DaiJinQuan> getDaiJinQuanlist() {
        return daijinquan_list;
    }

    public void setDaiJinQuanlist(List<DaiJinQuan> daijinquan_list) {
        this.daijinquan_list = daijinquan_list;
    }

    /**
     * Sorts daijinquan_list in place, top-up time newest first, and returns the same list object.
     * daijinquan_list must not be null.
     */
    public List<DaiJinQuan> getAllDaiJinQuanByDate() {
        // Collections.sort is stable, so vouchers with equal times, or with no parsable time, keep
        // their relative order.
        Collections.sort(daijinquan_list, new DateComparator());
        return daijinquan_list;
    }

    /**
     * Compares parsed times in reverse. Entries whose time yields no Date sort after all dated
     * ones.
     */
    static class DateComparator implements Comparator<DaiJinQuan> {

        @Override
        public int compare(DaiJinQuan item1, DaiJinQuan item2) {
            Date d1 = StringUtils.toDateTime(item1.getChongzhitime());
            Date d2 = StringUtils.toDateTime(item2.getChongzhitime());
            // Example: if item1 is later than item2, d2.compareTo(d1) is negative, so item1 goes
            // first.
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
        dest.writeTypedList(this.daijinquan_list);
    }

    public DaiJinQuanList() {
    }

    protected DaiJinQuanList(Parcel in) {
        this.daijinquan_list = in.createTypedArrayList(DaiJinQuan.CREATOR);
    }

    public static final Parcelable.Creator<DaiJinQuanList> CREATOR = new Parcelable.Creator<DaiJinQuanList>() {
        @Override
        public DaiJinQuanList createFromParcel(Parcel source) {
            return new DaiJinQuanList(source);
        }

        @Override
        public DaiJinQuanList[] newArray(int size) {
            return new DaiJinQuanList[size];
        }
    };
}
