/*
 * Wraps a list of Progress steps and parcels it as a typed list, so each element is written by
 * Progress.writeToParcel and rebuilt through Progress.CREATOR.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Reply of orders/getOrderProgress.jsp.
 */
public class ProgressList implements Parcelable {

    private List<Progress> progresses;

    public List<Progress> getProgresses() {
        return progresses;
    }

    public void setProgresses(List<Progress> progresses) {
        this.progresses = progresses;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a count of -1 and reads back as null, while an empty list
        // reads back empty; the rebuilt list is a new ArrayList, not the original object.
        dest.writeTypedList(this.progresses);
    }

    public ProgressList() {
    }

    protected ProgressList(Parcel in) {
        this.progresses = in.createTypedArrayList(Progress.CREATOR);
    }

    public static final Parcelable.Creator<ProgressList> CREATOR = new Parcelable.Creator<ProgressList>() {
        @Override
        public ProgressList createFromParcel(Parcel source) {
            return new ProgressList(source);
        }

        @Override
        public ProgressList[] newArray(int size) {
            return new ProgressList[size];
        }
    };
}
