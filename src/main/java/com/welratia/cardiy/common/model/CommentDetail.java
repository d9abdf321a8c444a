/*
 * Carries the full record of one review and converts it to and from an Android Parcel. It has the
 * same twelve fields as Comment, followed by an error string, a pics string, four ids and eight
 * float scores. The accessors only read and write fields. writeToParcel and the Parcel constructor
 * move the twenty-six fields in one fixed order, and CREATOR lets the framework rebuild an
 * instance from a Parcel. Because the layout is positional, those two methods must always be
 * changed together.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentDetail implements Parcelable {
    private String car_desc;//车型
    /**
     * Read and written through getType and setType, not under its own name.
     */
    private int order_type;
    private int id;
    private int status;
    private String post_time;
    private String content;
    private String level;
    private float fenzhi;
    private int read_times;
    private int zan_times;
    private String order_chepai;
    private String order_bianhao;
    /**
     * Sits beside the review data in the same object, so one response can carry both a message and
     * the record. It is serialized right after order_bianhao.
     */
    private String error;
    /**
     * Held as a single string; this class does not split or parse it.
     */
    private String pics;
    /**
     * These four ids are written as ints in declared order, between pics and the score block.
     */
    private int fours_id;
    private int waiter_id;
    private int order_id;
    private int poster_id;
    /**
     * These eight floats are written and read as one block at the end of the Parcel, in declared
     * order from jiage to taidu.
     */
    private float jiage;
    private float zhiliang;
    private float sheshi;
    private float nengli;
    private float shixiao;
    private float liyi;
    private float liucheng;
    private float taidu;

    public String getCarDesc() {
        return car_desc;
    }

    public void setCarDesc(String car_desc) {
        this.car_desc = car_desc;
    }

    /**
     * Named for its meaning rather than its field; it returns order_type.
     */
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

    /**
     * Returns the raw post time text; no date parsing happens here.
     */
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

    /**
     * The error text travels with the record; this class never sets it on its own.
     */
    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public int getFours_id() {
        return fours_id;
    }

    public void setFours_id(int fours_id) {
        this.fours_id = fours_id;
    }

    public int getWaiter_id() {
        return waiter_id;
    }

    public void setWaiter_id(int waiter_id) {
        this.waiter_id = waiter_id;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public int getPoster_id() {
        return poster_id;
    }

    public void setPoster_id(int poster_id) {
        this.poster_id = poster_id;
    }

    public float getJiage() {
        return jiage;
    }

    public void setJiage(float jiage) {
        this.jiage = jiage;
    }

    public float getZhiliang() {
        return zhiliang;
    }

    public void setZhiliang(float zhiliang) {
        this.zhiliang = zhiliang;
    }

    public float getSheshi() {
        return sheshi;
    }

    public void setSheshi(float sheshi) {
        this.sheshi = sheshi;
    }

    public float getNengli() {
        return nengli;
    }

    public void setNengli(float nengli) {
        this.nengli = nengli;
    }

    public float getShixiao() {
        return shixiao;
    }

    public void setShixiao(float shixiao) {
        this.shixiao = shixiao;
    }

    public float getLiyi() {
        return liyi;
    }

    public void setLiyi(float liyi) {
        this.liyi = liyi;
    }

    public float getLiucheng() {
        return liucheng;
    }

    public void setLiucheng(float liucheng) {
        this.liucheng = liucheng;
    }

    public float getTaidu() {
        return taidu;
    }

    public void setTaidu(float taidu) {
        this.taidu = taidu;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The first twelve writes follow the same sequence and types as Comment.writeToParcel.
        // After them come error, pics, the four ids and the eight scores. Every reader of this
        // Parcel depends on this exact order and on each value's type. Reading an int where a
        // float was written would misalign every field after it.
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
        dest.writeString(this.error);
        dest.writeString(this.pics);
        dest.writeInt(this.fours_id);
        dest.writeInt(this.waiter_id);
        dest.writeInt(this.order_id);
        dest.writeInt(this.poster_id);
        dest.writeFloat(this.jiage);
        dest.writeFloat(this.zhiliang);
        dest.writeFloat(this.sheshi);
        dest.writeFloat(this.nengli);
        dest.writeFloat(this.shixiao);
        dest.writeFloat(this.liyi);
        dest.writeFloat(this.liucheng);
        dest.writeFloat(this.taidu);
    }

    public CommentDetail() {
        super();
    }

    /**
     * Reads back in the write order, so on a Parcel written by writeToParcel above, each field
     * gets its original value. A field added to one method without the other shifts all later
     * fields.
     */
    protected CommentDetail(Parcel in) {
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
        this.error = in.readString();
        this.pics = in.readString();
        this.fours_id = in.readInt();
        this.waiter_id = in.readInt();
        this.order_id = in.readInt();
        this.poster_id = in.readInt();
        this.jiage = in.readFloat();
        this.zhiliang = in.readFloat();
        this.sheshi = in.readFloat();
        this.nengli = in.readFloat();
        this.shixiao = in.readFloat();
        this.liyi = in.readFloat();
        this.liucheng = in.readFloat();
        this.taidu = in.readFloat();
    }

    /**
     * The framework calls createFromParcel to rebuild one instance and newArray to allocate arrays
     * of them.
     */
    public static final Parcelable.Creator<CommentDetail> CREATOR = new Parcelable.Creator<CommentDetail>() {
        public CommentDetail createFromParcel(Parcel source) {
            return new CommentDetail(source);
        }

        public CommentDetail[] newArray(int size) {
            return new CommentDetail[size];
        }
    };
}
