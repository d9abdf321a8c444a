/*
 * Holds a key string and its detail string, parcelled as two strings in the order key, then
 * key_detail.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A key and its detail text: a special request, a free maintenance slot or a repair symptom.
 */
public class DetailData implements Parcelable {

    private String key;
    private String key_detail;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKeyDetail() {
        return key_detail;
    }

    public void setKeyDetail(String key_detail) {
        this.key_detail = key_detail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor below reads key first and key_detail second. Either may be null, and
        // writeString and readString carry null as null.
        dest.writeString(this.key);
        dest.writeString(this.key_detail);
    }

    public DetailData() {
    }

    protected DetailData(Parcel in) {
        this.key = in.readString();
        this.key_detail = in.readString();
    }

    /**
     * GuzhangInfo rebuilds its detail list through this CREATOR.
     */
    public static final Parcelable.Creator<DetailData> CREATOR = new Parcelable.Creator<DetailData>() {
        @Override
        public DetailData createFromParcel(Parcel source) {
            return new DetailData(source);
        }

        @Override
        public DetailData[] newArray(int size) {
            return new DetailData[size];
        }
    };
}
