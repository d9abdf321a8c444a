/*
 * Wraps the voucher list for Parcel transfer and offers a view sorted by face value. That view
 * reorders the stored list in place, so after getDaiJinQuanInfoListByValue runs,
 * getDaiJinQuanInfoList returns the same list in ascending order.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Reply of market/getdaijinquan_insale.jsp.
 */
public class DaiJinQuanInfoList implements Parcelable {

    private List<DaiJinQuanInfo> daijinquan_list;

    public List<DaiJinQuanInfo> getDaiJinQuanInfoList() {
        return daijinquan_list;
    }

    public void setDaiJinQuanInfoList(List<DaiJinQuanInfo> daijinquan_list) {
        this.daijinquan_list = daijinquan_list;
    }

    /**
     * Sorts daijinquan_list in place by face value, smallest first, and returns the same list
     * object. daijinquan_list must not be null.
     */
    public List<DaiJinQuanInfo> getDaiJinQuanInfoListByValue() {
        Collections.sort(daijinquan_list, new Comparator<DaiJinQuanInfo>() {
            @Override
            public int compare(DaiJinQuanInfo item1, DaiJinQuanInfo item2) {
                // Double.compare gives a total order and returns 0 for equal values, and
                // Collections.sort is stable. Values 50, 100, 50 therefore become 50, 50, 100,
                // with the two 50s still in their original order.
                return Double.compare(item1.getValue(), item2.getValue());
            }
        });
        return daijinquan_list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as -1 and read back as null. Sorting such an object by value
        // throws a NullPointerException inside Collections.sort.
        dest.writeTypedList(this.daijinquan_list);
    }

    public DaiJinQuanInfoList() {
    }

    protected DaiJinQuanInfoList(Parcel in) {
        this.daijinquan_list = in.createTypedArrayList(DaiJinQuanInfo.CREATOR);
    }

    public static final Parcelable.Creator<DaiJinQuanInfoList> CREATOR = new Parcelable.Creator<DaiJinQuanInfoList>() {
        @Override
        public DaiJinQuanInfoList createFromParcel(Parcel source) {
            return new DaiJinQuanInfoList(source);
        }

        @Override
        public DaiJinQuanInfoList[] newArray(int size) {
            return new DaiJinQuanInfoList[size];
        }
    };
}
