/*
 * Carries one record of eight fields and converts it to and from an Android Parcel. The fields are
 * id, value, zhekoulv, fours_id, begin_value, owner_id, type and chongzhitime. The accessors only
 * read and write them. writeToParcel and the Parcel constructor move them in one fixed order, and
 * CREATOR lets the framework rebuild instances.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DaiJinQuan implements Parcelable {
    private int id;
    private double value;
    private double zhekoulv;
    private int fours_id;
    private double begin_value;
    private int owner_id;
    /**
     * Only stored and returned here; this class gives its values no meaning.
     */
    private int type;
    private String chongzhitime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public int getFoursId() {
        return fours_id;
    }

    public void setFoursId(int fours_id) {
        this.fours_id = fours_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getZhekoulv() {
        return zhekoulv;
    }

    public void setZhekoulv(double zhekoulv) {
        this.zhekoulv = zhekoulv;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order sets the Parcel layout: int, double, double, int, double, int, int,
        // string. The Parcel constructor must read the same types in the same order, or every
        // later field gets misread bytes.
        dest.writeInt(this.id);
        dest.writeDouble(this.value);
        dest.writeDouble(this.zhekoulv);
        dest.writeInt(this.fours_id);
        dest.writeDouble(this.begin_value);
        dest.writeInt(this.owner_id);
        dest.writeInt(this.type);
        dest.writeString(this.chongzhitime);
    }

    public DaiJinQuan() {
        super();
    }

    protected DaiJinQuan(Parcel in) {
        this.id = in.readInt();
        this.value = in.readDouble();
        this.zhekoulv = in.readDouble();
        this.fours_id = in.readInt();
        this.begin_value = in.readDouble();
        this.owner_id = in.readInt();
        this.type = in.readInt();
        this.chongzhitime = in.readString();
    }

    /**
     * The framework calls createFromParcel to rebuild one instance and newArray to allocate
     * arrays.
     */
    public static final Parcelable.Creator<DaiJinQuan> CREATOR = new Parcelable.Creator<DaiJinQuan>() {
        public DaiJinQuan createFromParcel(Parcel source) {
            return new DaiJinQuan(source);
        }

        public DaiJinQuan[] newArray(int size) {
            return new DaiJinQuan[size];
        }
    };

    /**
     * These three accessors sit after CREATOR but belong to fields that writeToParcel serializes
     * like the others.
     */
    public double getBeginValue() {
        return begin_value;
    }

    public void setBeginValue(double begin_value) {
        this.begin_value = begin_value;
    }

    public int getOwnerId() {
        return owner_id;
    }

    public void setOwnerId(int owner_id) {
        this.owner_id = owner_id;
    }

    public String getChongzhitime() {
        return chongzhitime;
    }

    public void setChongzhitime(String chongzhitime) {
        this.chongzhitime = chongzhitime;
    }
}
