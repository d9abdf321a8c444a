/*
 * Wraps the list of voucher top-up orders from a reply and passes it between Android components as
 * a Parcelable. getDaiJinQuanOrderListByDate sorts that same list in place with DateComparator,
 * using each order's time. The order seen through getDaiJinQuanOrderList therefore changes too.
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
 * Reply of orders/getMyChongzhiOrders.jsp.
 */
public class DaiJinQuanOrderList implements Parcelable {

    private List<DaiJinQuanOrder> order_list;

    public List<DaiJinQuanOrder> getDaiJinQuanOrderList() {
        return order_list;
    }

    public void setDaiJinQuanOrderList(List<DaiJinQuanOrder> order_list) {
        this.order_list = order_list;
    }

    /**
     * Sorts order_list in place, time newest first, and returns the same list object.
     * order_list must not be null.
     */
    public List<DaiJinQuanOrder> getDaiJinQuanOrderListByDate() {
        // The sort is stable and runs again on every call; orders with equal or unparsable times
        // keep their relative order.
        Collections.sort(order_list, new DateComparator());
        return order_list;
    }

    /**
     * Compares parsed times in reverse. Entries whose time yields no Date sort after all dated
     * ones.
     */
    static class DateComparator implements Comparator<DaiJinQuanOrder> {

        @Override
        public int compare(DaiJinQuanOrder item1, DaiJinQuanOrder item2) {
            Date d1 = StringUtils.toDateTime(item1.getTime());
            Date d2 = StringUtils.toDateTime(item2.getTime());
            // Example: an earlier order as item1 and a later one as item2 make d2.compareTo(d1)
            // positive, so the later order is placed first.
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
        dest.writeTypedList(this.order_list);
    }

    public DaiJinQuanOrderList() {
    }

    protected DaiJinQuanOrderList(Parcel in) {
        // Pairs with writeTypedList above. DaiJinQuanOrder.CREATOR rebuilds each element, and a
        // list written as null reads back as null.
        this.order_list = in.createTypedArrayList(DaiJinQuanOrder.CREATOR);
    }

    public static final Parcelable.Creator<DaiJinQuanOrderList> CREATOR = new Parcelable.Creator<DaiJinQuanOrderList>() {
        @Override
        public DaiJinQuanOrderList createFromParcel(Parcel source) {
            return new DaiJinQuanOrderList(source);
        }

        @Override
        public DaiJinQuanOrderList[] newArray(int size) {
            return new DaiJinQuanOrderList[size];
        }
    };
}
