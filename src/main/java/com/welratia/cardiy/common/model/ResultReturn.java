/*
 * Holds a single url string and parcels just that one value; writeToParcel and the Parcel
 * constructor each touch it once, so there is no ordering to keep beyond that. A null url, as the
 * no-arg constructor leaves it, survives the round trip as null.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply of file/upload_image.jsp: the address of the uploaded picture.
 */
public class ResultReturn implements Parcelable {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
    }

    public ResultReturn() {
    }

    protected ResultReturn(Parcel in) {
        this.url = in.readString();
    }

    public static final Parcelable.Creator<ResultReturn> CREATOR = new Parcelable.Creator<ResultReturn>() {
        @Override
        public ResultReturn createFromParcel(Parcel source) {
            return new ResultReturn(source);
        }

        @Override
        public ResultReturn[] newArray(int size) {
            return new ResultReturn[size];
        }
    };
}
