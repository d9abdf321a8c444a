/*
 * A Parcelable with no state. writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so the two stay in step, and every rebuilt entry is a bare new object.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One price-history entry of a model (his_price of CarBuyCheXiHisList). No caller reads a field of it.
 */
public class CarBuyCheXiHis implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public CarBuyCheXiHis() {
    }

    protected CarBuyCheXiHis(Parcel in) {
    }

    /**
     * Needed by any code that reads these entries back from a parcel as typed objects.
     */
    public static final Parcelable.Creator<CarBuyCheXiHis> CREATOR = new Parcelable.Creator<CarBuyCheXiHis>() {
        @Override
        public CarBuyCheXiHis createFromParcel(Parcel source) {
            return new CarBuyCheXiHis(source);
        }

        @Override
        public CarBuyCheXiHis[] newArray(int size) {
            return new CarBuyCheXiHis[size];
        }
    };
}
