/*
 * Wraps the review list for Parcel transfer and offers a newest-first view. That view sorts the
 * stored list in place with DateComparator, so after getCommentsByDate has run, getComments
 * returns the same reviews in the sorted order.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.welratia.cardiy.common.utils.StringUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Reply of comments/getChexiComments.jsp.
 */
public class CheXiCommentList implements Parcelable {

    private List<CheXiComment> comment_list;

    public List<CheXiComment> getComments() {
        return comment_list;
    }

    public void setComments(List<CheXiComment> comment_list) {
        this.comment_list = comment_list;
    }

    /**
     * Sorts comment_list in place, post time newest first, and returns the same list object.
     * comment_list must not be null.
     */
    public List<CheXiComment> getCommentsByDate() {
        // Collections.sort is stable, so reviews with equal times, or with no parseable time, keep
        // their previous relative order.
        Collections.sort(comment_list, new DateComparator());
        return comment_list;
    }

    /**
     * Compares parsed times in reverse. Entries whose time yields no Date sort after all dated
     * ones.
     */
    static class DateComparator implements Comparator<CheXiComment> {

        @Override
        public int compare(CheXiComment item1, CheXiComment item2) {
            // Both times are parsed again on every comparison rather than once per review, so a
            // sort does several parses per entry.
            Date d1 = StringUtils.toDateTime(item1.getPosttime());
            Date d2 = StringUtils.toDateTime(item2.getPosttime());
            // For example, if item1 parses to a later time than item2, d2.compareTo(d1) is
            // negative and item1 sorts first. If only item2 lacks a Date, -1 keeps item1 ahead.
            // Two undated reviews compare as 0.
            return d1 == null && d2 == null ? 0
                    : d1 == null ? 1
                    : d2 == null ? -1
                    : d2.compareTo(d1);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as -1 and is read back as null. getCommentsByDate must not be
        // called on such an object.
        dest.writeTypedList(this.comment_list);
    }

    public CheXiCommentList() {
    }

    protected CheXiCommentList(Parcel in) {
        this.comment_list = in.createTypedArrayList(CheXiComment.CREATOR);
    }

    public static final Parcelable.Creator<CheXiCommentList> CREATOR = new Parcelable.Creator<CheXiCommentList>() {
        @Override
        public CheXiCommentList createFromParcel(Parcel source) {
            return new CheXiCommentList(source);
        }

        @Override
        public CheXiCommentList[] newArray(int size) {
            return new CheXiCommentList[size];
        }
    };
}
