/*
 * Wraps the review list so it can be passed whole between screens. writeToParcel writes the list
 * as typed entries, and the Parcel constructor rebuilds each entry through CarComment.CREATOR.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Reply of comments/getMyChexiComments.jsp.
 */
public class CarCommentList implements Parcelable {

    /**
     * Null until set; a null list is parceled and read back as null, and an empty one as an empty
     * list.
     */
    private List<CarComment> comment_list;

    public List<CarComment> getComments() {
        return comment_list;
    }

    public void setComments(List<CarComment> comment_list) {
        this.comment_list = comment_list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.comment_list);
    }

    public CarCommentList() {
    }

    protected CarCommentList(Parcel in) {
        this.comment_list = in.createTypedArrayList(CarComment.CREATOR);
    }

    /**
     * Android finds this field by the name CREATOR when it reads the wrapper back from a parcel.
     */
    public static final Parcelable.Creator<CarCommentList> CREATOR = new Parcelable.Creator<CarCommentList>() {
        @Override
        public CarCommentList createFromParcel(Parcel source) {
            return new CarCommentList(source);
        }

        @Override
        public CarCommentList[] newArray(int size) {
            return new CarCommentList[size];
        }
    };
}
