/*
 * Holds a repair's free text and a list of DetailData symptoms, and parcels the text first and the
 * list second.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The fault description of a repair order: free text (des) and the symptoms picked.
 */
public class GuzhangInfo implements Parcelable {

    private String des;
    /**
     * Null until set; written as a length of -1 when null and read back as null.
     */
    private List<DetailData> detail_data_list;

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public List<DetailData> getDetailDataList() {
        return detail_data_list;
    }

    public void setDetailDataList(List<DetailData> detail_data_list) {
        this.detail_data_list = detail_data_list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.des);
        // Each DetailData is written by its own writeToParcel, so its field order is part of this
        // layout too.
        dest.writeTypedList(this.detail_data_list);
    }

    public GuzhangInfo() {
    }

    protected GuzhangInfo(Parcel in) {
        this.des = in.readString();
        // DetailData.CREATOR rebuilds each symptom; the list returned is a new ArrayList, not the
        // one that was written.
        this.detail_data_list = in.createTypedArrayList(DetailData.CREATOR);
    }

    public static final Parcelable.Creator<GuzhangInfo> CREATOR = new Parcelable.Creator<GuzhangInfo>() {
        @Override
        public GuzhangInfo createFromParcel(Parcel source) {
            return new GuzhangInfo(source);
        }

        @Override
        public GuzhangInfo[] newArray(int size) {
            return new GuzhangInfo[size];
        }
    };
}
