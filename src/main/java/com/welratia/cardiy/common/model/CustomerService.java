/*
 * Declares no fields, so writeToParcel writes nothing and the Parcel constructor reads nothing.
 * Every instance rebuilt from a Parcel is an empty object.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of CustomerServiceList. No caller reads a field of it.
 */
public class CustomerService implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing because there are no fields. A field added later must be written here and
     * read in the Parcel constructor in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public CustomerService() {
    }

    protected CustomerService(Parcel in) {
    }

    public static final Parcelable.Creator<CustomerService> CREATOR = new Parcelable.Creator<CustomerService>() {
        @Override
        public CustomerService createFromParcel(Parcel source) {
            return new CustomerService(source);
        }

        @Override
        public CustomerService[] newArray(int size) {
            return new CustomerService[size];
        }
    };
}
