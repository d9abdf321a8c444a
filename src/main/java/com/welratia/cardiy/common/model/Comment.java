/*
 * Carries one review record: its text, post time, a score, read and like counts and order
 * references, and converts it to and from an Android Parcel. The getters and setters only read and
 * write the fields. writeToParcel and the Parcel constructor serialize the twelve fields in one
 * fixed order, and CREATOR hands the Parcel constructor to the framework. CommentsList reads lists
 * of these through CREATOR and sorts them by post_time.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Comment implements Parcelable {
    private String car_desc;//车型
    /**
     * Exposed through getType and setType rather than under its own name.
     */
    private int order_type;
    private int id;
    private int status;
    /**
     * Kept as text. CommentsList turns it into a Date through StringUtils.toDateTime when ordering
     * comments, and a value that yields null there sorts last.
     */
    private String post_time;
    private String content;
    private String level;
    private float fenzhi;
    private int read_times;
    private int zan_times;
    private String order_chepai;
    private String order_bianhao;

    public String getCarDesc() {
        return car_desc;
    }

    public void setCarDesc(String car_desc) {
        this.car_desc = car_desc;
    }

    public int getType() {
        return order_type;
    }

    public void setType(int type) {
        this.order_type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPosttime() {
        return post_time;
    }

    public void setPosttime(String date) {
        this.post_time = date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public float getFenzhi() {
        return fenzhi;
    }

    public void setFenzhi(float fenzhi) {
        this.fenzhi = fenzhi;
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

    public String getOrder_chepai() {
        return order_chepai;
    }

    public void setOrder_chepai(String order_chepai) {
        this.order_chepai = order_chepai;
    }

    public String getOrder_bianhao() {
        return order_bianhao;
    }

    public void setOrder_bianhao(String order_bianhao) {
        this.order_bianhao = order_bianhao;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire layout. The strings, ints and floats must be read back in
        // exactly this sequence, because a Parcel holds no field names. A shift here would hand
        // every later field another field's bytes.
        dest.writeString(this.car_desc);
        dest.writeInt(this.order_type);
        dest.writeInt(this.id);
        dest.writeInt(this.status);
        dest.writeString(this.post_time);
        dest.writeString(this.content);
        dest.writeString(this.level);
        dest.writeFloat(this.fenzhi);
        dest.writeInt(this.read_times);
        dest.writeInt(this.zan_times);
        dest.writeString(this.order_chepai);
        dest.writeString(this.order_bianhao);
    }

    public Comment() {
        super();
    }

    /**
     * Mirrors writeToParcel line for line; a new field must be added at the same position in both.
     */
    protected Comment(Parcel in) {
        this.car_desc = in.readString();
        this.order_type = in.readInt();
        this.id = in.readInt();
        this.status = in.readInt();
        this.post_time = in.readString();
        this.content = in.readString();
        this.level = in.readString();
        this.fenzhi = in.readFloat();
        this.read_times = in.readInt();
        this.zan_times = in.readInt();
        this.order_chepai = in.readString();
        this.order_bianhao = in.readString();
    }

    /**
     * Used by the framework and by typed list reads such as createTypedArrayList to rebuild
     * instances.
     */
    public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {
        public Comment createFromParcel(Parcel source) {
            return new Comment(source);
        }

        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
}
