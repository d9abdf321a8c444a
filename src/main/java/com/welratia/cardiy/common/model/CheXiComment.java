/*
 * Holds one car-model review and round-trips it through a Parcel. It has eight fields: one float
 * score, three int counters and four strings. post_time stays as text, and CheXiCommentList parses
 * it whenever it sorts reviews by date.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A review of a car model (comments/getChexiComments.jsp): id, model and series names, text,
 * score (fenzhi), post time and the read and like counts.
 */
public class CheXiComment implements Parcelable {

    private int id;
    private String chexi_name;
    private String chexing_name;
    private String content;
    /**
     * A float keeps about seven significant digits. It is written with writeFloat and must be read
     * with readFloat, because a double read would consume eight bytes and misalign every later
     * field.
     */
    private float fenzhi;
    /**
     * Kept as text; CheXiCommentList.DateComparator parses it again on each comparison.
     */
    private String post_time;
    /**
     * read_times and zan_times start at 0 on a new object and are ints, so each count is limited
     * to Integer.MAX_VALUE.
     */
    private int read_times;
    private int zan_times;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getChexiName() {
        return chexi_name;
    }

    public void setChexiName(String chexi_name) {
        this.chexi_name = chexi_name;
    }

    public String getChexingName() {
        return chexing_name;
    }

    public void setChexingName(String chexing_name) {
        this.chexing_name = chexing_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public float getFenzhi() {
        return fenzhi;
    }

    public void setFenzhi(float fenzhi) {
        this.fenzhi = fenzhi;
    }

    public String getPosttime() {
        return post_time;
    }

    public void setPosttime(String post_time) {
        this.post_time = post_time;
    }

    public int getRead_times() {
        return read_times;
    }

    public void setRead_times(int read_times) {
        this.read_times = read_times;
    }

    public int getZan_times() {
        return zan_times;
    }

    public void setZan_times(int zan_times) {
        this.zan_times = zan_times;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads int, string, string, string, float, string, int, int in
        // this exact order. Both sides must change together.
        dest.writeInt(this.id);
        dest.writeString(this.chexi_name);
        dest.writeString(this.chexing_name);
        dest.writeString(this.content);
        dest.writeFloat(this.fenzhi);
        dest.writeString(this.post_time);
        dest.writeInt(this.read_times);
        dest.writeInt(this.zan_times);
    }

    public CheXiComment() {
    }

    /**
     * Mirrors writeToParcel; a null string written there comes back as null here.
     */
    protected CheXiComment(Parcel in) {
        this.id = in.readInt();
        this.chexi_name = in.readString();
        this.chexing_name = in.readString();
        this.content = in.readString();
        this.fenzhi = in.readFloat();
        this.post_time = in.readString();
        this.read_times = in.readInt();
        this.zan_times = in.readInt();
    }

    /**
     * Used by CheXiCommentList to rebuild each review of the list.
     */
    public static final Parcelable.Creator<CheXiComment> CREATOR = new Parcelable.Creator<CheXiComment>() {
        @Override
        public CheXiComment createFromParcel(Parcel source) {
            return new CheXiComment(source);
        }

        @Override
        public CheXiComment[] newArray(int size) {
            return new CheXiComment[size];
        }
    };
}
