/*
 * Carries an id, an error string, a zhidaojia amount and a list of CarBuyCheXiHis entries, and
 * parcels them as int, string, double, then list. getId and setId read and write the chexi_id
 * field, and getZhidaoJia and setZhidaoJia the zhidaojia field.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CarBuyCheXiHisList implements Parcelable {

    private int chexi_id;
    private String error;
    private double zhidaojia;
    private List<CarBuyCheXiHis> his_price;

    public int getId() {
        return chexi_id;
    }

    public void setId(int id) {
        this.chexi_id = id;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public double getZhidaoJia() {
        return zhidaojia;
    }

    public void setZhidaoJia(double chexi_zhidaojia) {
        this.zhidaojia = chexi_zhidaojia;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor below reads these four values with readInt, readString, readDouble and
        // createTypedArrayList in this exact order. Reordering or adding a field on one side only
        // shifts every later read, so that, for example, the double would be read from the
        // string's bytes.
        dest.writeInt(this.chexi_id);
        dest.writeString(this.error);
        dest.writeDouble(this.zhidaojia);
        dest.writeTypedList(this.his_price);
    }

    public CarBuyCheXiHisList() {
    }

    protected CarBuyCheXiHisList(Parcel in) {
        this.chexi_id = in.readInt();
        this.error = in.readString();
        this.zhidaojia = in.readDouble();
        this.his_price = in.createTypedArrayList(CarBuyCheXiHis.CREATOR);
    }

    public static final Parcelable.Creator<CarBuyCheXiHisList> CREATOR = new Parcelable.Creator<CarBuyCheXiHisList>() {
        @Override
        public CarBuyCheXiHisList createFromParcel(Parcel source) {
            return new CarBuyCheXiHisList(source);
        }

        @Override
        public CarBuyCheXiHisList[] newArray(int size) {
            return new CarBuyCheXiHisList[size];
        }
    };

    public List<CarBuyCheXiHis> getHisPrice() {
        return his_price;
    }

    public void setHisPrice(List<CarBuyCheXiHis> his_price) {
        this.his_price = his_price;
    }
}
