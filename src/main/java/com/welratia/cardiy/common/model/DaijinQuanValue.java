/*
 * Carries four voucher totals as doubles and passes them between Android components as a
 * Parcelable, with no other logic. writeToParcel and the Parcel constructor handle the four values
 * in one fixed order: weibao, meizhuang, xubao, maiche. That order is the only thing that tells
 * them apart in the Parcel.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user's voucher balances summed per kind: maintenance (weibao), beauty (meizhuang),
 * insurance (xubao) and car purchase (maiche).
 */
public class DaijinQuanValue implements Parcelable {

    /**
     * Each total stays 0.0 when never set, so an unset kind reads as a zero balance.
     */
    private double weibao_value;
    private double meizhuang_value;
    private double xubao_value;
    private double maiche_value;

    public double getWeibaoValue() {
        return weibao_value;
    }

    public void setWeibaoValue(double weibao_value) {
        this.weibao_value = weibao_value;
    }

    public double getMeizhuangValue() {
        return meizhuang_value;
    }

    public void setMeizhuangValue(double meizhuang_value) {
        this.meizhuang_value = meizhuang_value;
    }

    public double getXubaoValue() {
        return xubao_value;
    }

    public void setXubaoValue(double xubao_value) {
        this.xubao_value = xubao_value;
    }

    public double getMaicheValue() {
        return maiche_value;
    }

    public void setMaicheValue(double maiche_value) {
        this.maiche_value = maiche_value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All four values are doubles of the same size, so swapping two lines here or in the
        // constructor would not fail; it would silently swap the balances.
        dest.writeDouble(this.weibao_value);
        dest.writeDouble(this.meizhuang_value);
        dest.writeDouble(this.xubao_value);
        dest.writeDouble(this.maiche_value);
    }

    public DaijinQuanValue() {
    }

    protected DaijinQuanValue(Parcel in) {
        this.weibao_value = in.readDouble();
        this.meizhuang_value = in.readDouble();
        this.xubao_value = in.readDouble();
        this.maiche_value = in.readDouble();
    }

    /**
     * Android finds this CREATOR by name to rebuild the object from a Parcel.
     */
    public static final Parcelable.Creator<DaijinQuanValue> CREATOR = new Parcelable.Creator<DaijinQuanValue>() {
        @Override
        public DaijinQuanValue createFromParcel(Parcel source) {
            return new DaijinQuanValue(source);
        }

        @Override
        public DaijinQuanValue[] newArray(int size) {
            return new DaijinQuanValue[size];
        }
    };
}
