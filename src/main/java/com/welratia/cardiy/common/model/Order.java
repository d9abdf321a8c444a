/*
 * Holds one order row's twelve fields and parcels them so a row can be passed between Android
 * components. Each field is a plain value set and read without checks. OrderAllList sorts rows
 * newest first by parsing the time string with StringUtils.toDateTime. writeToParcel and the
 * Parcel constructor must list the fields in the same order and with the same types.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A row of the user's order list (orders/getMyOrders.jsp): id, number, type, status, plate,
 * shop, adviser, price, beans earned, when it was placed and started, and its review.
 */
public class Order implements Parcelable {

    private int id;
    private String bianhao;
    private int type;
    private int status;
    private String chepai;
    private String fours_name;
    private String waiter_name;
    private double price;
    private int meidou;
    /**
     * OrderAllList's comparator parses this string to order rows newest first. A value that yields
     * no Date puts the row after all dated rows.
     */
    private String time;
    private String starttime;
    /**
     * Starts at 0 with the no-argument constructor and is parcelled as an int at the very end of
     * the sequence.
     */
    private int comment_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBianHao() {
        return bianhao;
    }

    public void setBianHao(String bianhao) {
        this.bianhao = bianhao;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public String getWaiterName() {
        return waiter_name;
    }

    public void setWaiterName(String waiter_name) {
        this.waiter_name = waiter_name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getMeidou() {
        return meidou;
    }

    public void setMeidou(int meidou) {
        this.meidou = meidou;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public int getComment_id() {
        return comment_id;
    }

    public void setComment_id(int comment_id) {
        this.comment_id = comment_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.bianhao);
        dest.writeInt(this.type);
        dest.writeInt(this.status);
        dest.writeString(this.chepai);
        dest.writeString(this.fours_name);
        dest.writeString(this.waiter_name);
        // price goes out as a double and must be read with readDouble. Reading it as an int would
        // misalign every later field, because the two take different widths in the Parcel.
        dest.writeDouble(this.price);
        dest.writeInt(this.meidou);
        dest.writeString(this.time);
        dest.writeString(this.starttime);
        dest.writeInt(this.comment_id);
    }

    public Order() {
    }

    /**
     * Mirrors writeToParcel field by field, reading the ints, strings and the double back from the
     * same positions they were written to.
     */
    protected Order(Parcel in) {
        this.id = in.readInt();
        this.bianhao = in.readString();
        this.type = in.readInt();
        this.status = in.readInt();
        this.chepai = in.readString();
        this.fours_name = in.readString();
        this.waiter_name = in.readString();
        this.price = in.readDouble();
        this.meidou = in.readInt();
        this.time = in.readString();
        this.starttime = in.readString();
        this.comment_id = in.readInt();
    }

    /**
     * Android looks up this public static CREATOR field by name when it unparcels an Order,
     * including for each element of OrderAllList's typed list.
     */
    public static final Parcelable.Creator<Order> CREATOR = new Parcelable.Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel source) {
            return new Order(source);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };
}
