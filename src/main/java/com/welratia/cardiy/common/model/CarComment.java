/*
 * Carries one entry of the user's review list between screens. writeToParcel writes the comment
 * id, series id, model name, plate, shop name, bean count and post time. The Parcel constructor,
 * reached through CREATOR, reads them back in that order.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One of the user's cars to review or reviewed (comments/getMyChexiComments.jsp): model name,
 * plate, shop, beans offered for a review, post time and the comment id (-1 while not yet
 * reviewed).
 */
public class CarComment implements Parcelable {

    /**
     * Compare this against -1 to tell an unreviewed car from a reviewed one. A fresh object built
     * with the no-argument constructor holds 0, not -1, until set.
     */
    private int comment_id;
    private int chexi_id;
    private String chexi_name;
    private String chepai;
    private String fours_name;
    /**
     * A whole number of beans; it is 0 until set.
     */
    private int meidou;
    /**
     * Kept as text; no code here parses it as a time.
     */
    private String post_time;

    public int getCommentId() {
        return comment_id;
    }

    public void setCommentId(int comment_id) {
        this.comment_id = comment_id;
    }

    public int getChexiId() {
        return chexi_id;
    }

    public void setChexiId(int chexi_id) {
        this.chexi_id = chexi_id;
    }

    public String getChexiName() {
        return chexi_name;
    }

    public void setChexiName(String chexi_name) {
        this.chexi_name = chexi_name;
    }

    public String getChepai() {
        return chepai;
    }

    public void setChepai(String chepai) {
        this.chepai = chepai;
    }

    public String getFoursName() {
        return fours_name;
    }

    public void setFoursName(String fours_name) {
        this.fours_name = fours_name;
    }

    public int getMeidou() {
        return meidou;
    }

    public void setMeidou(int meidou) {
        this.meidou = meidou;
    }

    public String getPosttime() {
        return post_time;
    }

    public void setPosttime(String post_time) {
        this.post_time = post_time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Two ints lead, then three strings, an int and a string. The constructor must read these
     * types in this exact order, or meidou would be read from a string's place.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.comment_id);
        dest.writeInt(this.chexi_id);
        dest.writeString(this.chexi_name);
        dest.writeString(this.chepai);
        dest.writeString(this.fours_name);
        dest.writeInt(this.meidou);
        dest.writeString(this.post_time);
    }

    public CarComment() {
    }

    protected CarComment(Parcel in) {
        this.comment_id = in.readInt();
        this.chexi_id = in.readInt();
        this.chexi_name = in.readString();
        this.chepai = in.readString();
        this.fours_name = in.readString();
        this.meidou = in.readInt();
        this.post_time = in.readString();
    }

    public static final Parcelable.Creator<CarComment> CREATOR = new Parcelable.Creator<CarComment>() {
        @Override
        public CarComment createFromParcel(Parcel source) {
            return new CarComment(source);
        }

        @Override
        public CarComment[] newArray(int size) {
            return new CarComment[size];
        }
    };
}
