/*
 * Holds an error string, a list of ShopCommitsSumInfo summaries and a list of Comment entries, and
 * moves all three through an Android Parcel in that order. getCommentsByDate sorts the comment
 * list in place so that the newest post comes first. It parses each post time with
 * StringUtils.toDateTime.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.welratia.cardiy.common.utils.StringUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class CommentsList implements Parcelable {
    private String error;

    /**
     * Serialized between error and comment_list. It is declared above comment_list, but the write
     * order, not the declaration order, sets the layout.
     */
    private List<ShopCommitsSumInfo> summary;

    public List<ShopCommitsSumInfo> getSummary() {
        return summary;
    }

    public void setSummary(List<ShopCommitsSumInfo> summary) {
        this.summary = summary;
    }

    private List<Comment> comment_list;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public List<Comment> getComments() {
        return comment_list;
    }

    public void setComments(List<Comment> Comments) {
        this.comment_list = Comments;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.error);
        dest.writeTypedList(this.summary);
        dest.writeTypedList(this.comment_list);
    }

    public CommentsList() {
        super();
    }

    protected CommentsList(Parcel in) {
        this.error = in.readString();
        this.summary = in.createTypedArrayList(ShopCommitsSumInfo.CREATOR);
        this.comment_list = in.createTypedArrayList(Comment.CREATOR);
    }

    public static final Parcelable.Creator<CommentsList> CREATOR = new Parcelable.Creator<CommentsList>() {
        public CommentsList createFromParcel(Parcel source) {
            return new CommentsList(source);
        }

        public CommentsList[] newArray(int size) {
            return new CommentsList[size];
        }
    };

    public List<Comment> getCommentsByDate() {
        // Sorts the stored list itself, so every holder of it sees the new order; the list must be
        // non-null.
        Collections.sort(comment_list, new DateComparator());
        return comment_list;
    }

    static class DateComparator implements Comparator<Object> {

        public int compare(Object object1, Object object2) {// 实现接口中的方法
            Comment item1 = (Comment) object1;
            Comment item2 = (Comment) object2;
            Date d1 = StringUtils.toDateTime(item1.getPosttime());
            Date d2 = StringUtils.toDateTime(item2.getPosttime());
            // Comments whose post time gives a null Date go after dated ones. Otherwise the
            // comparison is reversed, so the later post sorts first: one at 10:00 comes before one
            // at 09:00 the same day.
            return d1 == null && d2 == null ? 0
                    : d1 == null ? 1
                    : d2 == null ? -1
                    : d2.compareTo(d1); // 按发布时间倒序
        }
    }
}
