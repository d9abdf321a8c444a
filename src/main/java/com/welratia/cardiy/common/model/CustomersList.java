/*
 * Wraps an error string and a list of CarShopWaiter entries, exposed through getCustomerList, and
 * moves both through an Android Parcel. writeToParcel writes error and then the list. The Parcel
 * constructor reads them in that order and rebuilds the elements with CarShopWaiter.CREATOR.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CustomersList implements Parcelable {

    private String error;
    private List<CarShopWaiter> customer_list;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public List<CarShopWaiter> getCustomerList() {
        return customer_list;
    }

    /**
     * Stores the given list itself, so later changes through either reference are shared.
     */
    public void setCustomerList(List<CarShopWaiter> shoplist) {
        this.customer_list = shoplist;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.error);
        dest.writeTypedList(this.customer_list);
    }

    public CustomersList() {
    }

    protected CustomersList(Parcel in) {
        this.error = in.readString();
        this.customer_list = in.createTypedArrayList(CarShopWaiter.CREATOR);
    }

    public static final Parcelable.Creator<CustomersList> CREATOR = new Parcelable.Creator<CustomersList>() {
        public CustomersList createFromParcel(Parcel source) {
            return new CustomersList(source);
        }

        public CustomersList[] newArray(int size) {
            return new CustomersList[size];
        }
    };
}
