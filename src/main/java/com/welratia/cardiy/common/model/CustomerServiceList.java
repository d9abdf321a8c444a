/*
 * Wraps an error string and a list of CustomerService entries, and moves both through an Android
 * Parcel, error first and the list second. The Parcel constructor reads them in that order and
 * rebuilds each element with CustomerService.CREATOR.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CustomerServiceList implements Parcelable {

    private String error;
    /**
     * The field and accessor names differ from the element type; callers reach the list through
     * getHospitals and setHospitals.
     */
    private List<CustomerService> hospitals;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public List<CustomerService> getHospitals() {
        return hospitals;
    }

    public void setHospitals(List<CustomerService> Hospitals) {
        this.hospitals = Hospitals;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.error);
        dest.writeTypedList(this.hospitals);
    }

    public CustomerServiceList() {
    }

    protected CustomerServiceList(Parcel in) {
        this.error = in.readString();
        this.hospitals = in.createTypedArrayList(CustomerService.CREATOR);
    }

    public static final Parcelable.Creator<CustomerServiceList> CREATOR = new Parcelable.Creator<CustomerServiceList>() {
        @Override
        public CustomerServiceList createFromParcel(Parcel source) {
            return new CustomerServiceList(source);
        }

        @Override
        public CustomerServiceList[] newArray(int size) {
            return new CustomerServiceList[size];
        }
    };
}
