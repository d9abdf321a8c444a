package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.welratia.cardiy.common.utils.StringUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Reply of orders/getMyOrders.jsp and orders/getMyOrdersinOtherShop.jsp.
 */
public class OrderAllList implements Parcelable {

    private List<Order> order;

    public List<Order> getOrder() {
        return order;
    }

    public void setOrder(List<Order> order) {
        this.order = order;
    }

    /**
     * Sorts order in place, order time newest first, and returns the same list object.
     * order must not be null.
     */
    public List<Order> getAllOrderByDate() {
        Collections.sort(order, new DateComparator());
        return order;
    }

    /**
     * Compares parsed times in reverse. Entries whose time yields no Date sort after all dated
     * ones.
     */
    static class DateComparator implements Comparator<Order> {

        @Override
        public int compare(Order item1, Order item2) {
            Date d1 = StringUtils.toDateTime(item1.getTime());
            Date d2 = StringUtils.toDateTime(item2.getTime());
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
        dest.writeTypedList(this.order);
    }

    public OrderAllList() {
    }

    protected OrderAllList(Parcel in) {
        this.order = in.createTypedArrayList(Order.CREATOR);
    }

    public static final Parcelable.Creator<OrderAllList> CREATOR = new Parcelable.Creator<OrderAllList>() {
        @Override
        public OrderAllList createFromParcel(Parcel source) {
            return new OrderAllList(source);
        }

        @Override
        public OrderAllList[] newArray(int size) {
            return new OrderAllList[size];
        }
    };
}
