/*
 * Pairs a step's content text with its time string, both unparsed, and parcels them as two
 * strings, content first, then time. The Parcel constructor must read them in that same order:
 * because both are strings, swapping the reads would not fail but would silently trade content and
 * time. A null value passes through as null.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One step of an order's progress: what happened and when.
 */
public class Progress implements Parcelable {

    private String content;
    private String time;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeString(this.time);
    }

    public Progress() {
    }

    protected Progress(Parcel in) {
        this.content = in.readString();
        this.time = in.readString();
    }

    /**
     * ProgressList rebuilds each list element through this CREATOR.
     */
    public static final Parcelable.Creator<Progress> CREATOR = new Parcelable.Creator<Progress>() {
        @Override
        public Progress createFromParcel(Parcel source) {
            return new Progress(source);
        }

        @Override
        public Progress[] newArray(int size) {
            return new Progress[size];
        }
    };
}
