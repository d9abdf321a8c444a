/*
 * Wraps the staff list and passes it through a Parcel as a typed list, rebuilding each element
 * with CarShopWaiter.CREATOR, including its nested review summary.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Reply of users/get_shop_waiter.jsp and the default-adviser list calls.
 */
public class CarShopWaiterList implements Parcelable {

    private List<CarShopWaiter> waiter_list;

    public List<CarShopWaiter> getShopWaiterList() {
        return waiter_list;
    }

    public void setShopWaiterList(List<CarShopWaiter> waiter_list) {
        this.waiter_list = waiter_list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the element count and then each waiter's fields. A null list becomes -1 and is
        // read back as null, not as an empty list.
        dest.writeTypedList(this.waiter_list);
    }

    public CarShopWaiterList() {
    }

    protected CarShopWaiterList(Parcel in) {
        this.waiter_list = in.createTypedArrayList(CarShopWaiter.CREATOR);
    }

    public static final Parcelable.Creator<CarShopWaiterList> CREATOR = new Parcelable.Creator<CarShopWaiterList>() {
        @Override
        public CarShopWaiterList createFromParcel(Parcel source) {
            return new CarShopWaiterList(source);
        }

        @Override
        public CarShopWaiterList[] newArray(int size) {
            return new CarShopWaiterList[size];
        }
    };
}
