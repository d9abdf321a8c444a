/*
 * Wraps a list of Car objects and passes it through a Parcel as a typed list, handing each element
 * to Car.CREATOR on the way back.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Reply of cars/getMyCars.jsp: the user's cars.
 */
public class CarList implements Parcelable {

    private List<Car> car_list;

    public List<Car> getCarList() {
        return car_list;
    }

    public void setCarList(List<Car> car_list) {
        this.car_list = car_list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes the size first and then each element. A null list is written as
        // size -1, and createTypedArrayList turns that back into null, not into an empty list.
        dest.writeTypedList(this.car_list);
    }

    public CarList() {
    }

    protected CarList(Parcel in) {
        this.car_list = in.createTypedArrayList(Car.CREATOR);
    }

    public static final Parcelable.Creator<CarList> CREATOR = new Parcelable.Creator<CarList>() {
        @Override
        public CarList createFromParcel(Parcel source) {
            return new CarList(source);
        }

        @Override
        public CarList[] newArray(int size) {
            return new CarList[size];
        }
    };
}
