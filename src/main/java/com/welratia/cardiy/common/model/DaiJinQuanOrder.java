/*
 * Carries one voucher top-up order as plain fields plus a list of Hongbao gifts, with no logic
 * beyond getters, setters and Parcelable support. writeToParcel and the Parcel constructor must
 * move the fields in exactly the same order and types, because a Parcel holds no field names.
 * Android calls CREATOR to rebuild the object, and DaiJinQuanOrderList uses it when it reads its
 * list.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A voucher top-up order (orders/getMyChongzhiOrders.jsp): id, number (bianhao), status, when,
 * how it was paid, the shop and adviser, the voucher bought (type, value, discount rate), the
 * gifts as a JSON array string (zengsong) and those gifts parsed into red packets.
 */
public class DaiJinQuanOrder implements Parcelable {

    private int id;
    private String bianhao;
    private int status;
    private String time;
    private int pay_type;
    private int fours_id;
    private String name;
    private String mobile;
    private int daijinquan_type;
    private double daijinquan_value;
    private double zhekoulv;
    private String zengsong;
    /**
     * Set separately from zengsong; this class does not fill it from that string.
     */
    private List<Hongbao> daijinquan_hongbaolist;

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getPayType() {
        return pay_type;
    }

    public void setPayType(int pay_type) {
        this.pay_type = pay_type;
    }

    public int getFoursId() {
        return fours_id;
    }

    public void setFoursId(int fours_id) {
        this.fours_id = fours_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getDaijinquanType() {
        return daijinquan_type;
    }

    public void setDaijinquanType(int daijinquan_type) {
        this.daijinquan_type = daijinquan_type;
    }

    public double getDaijinquanValue() {
        return daijinquan_value;
    }

    public void setDaijinquanValue(double daijinquan_value) {
        this.daijinquan_value = daijinquan_value;
    }

    public double getZhekoulv() {
        return zhekoulv;
    }

    public void setZhekoulv(double zhekoulv) {
        this.zhekoulv = zhekoulv;
    }

    public String getZengsong() {
        return zengsong;
    }

    public void setZengsong(String zengsong) {
        this.zengsong = zengsong;
    }

    public List<Hongbao> getDaijinquanHongbaolist() {
        return daijinquan_hongbaolist;
    }

    public void setDaijinquanHongbaolist(List<Hongbao> daijinquan_hongbaolist) {
        this.daijinquan_hongbaolist = daijinquan_hongbaolist;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the Parcel layout: int, String, int, String, int, int, String,
        // String, int, double, double, String, then the list. The constructor below reads the same
        // thirteen values in the same order, so a new field must go at the same spot in both.
        dest.writeInt(this.id);
        dest.writeString(this.bianhao);
        dest.writeInt(this.status);
        dest.writeString(this.time);
        dest.writeInt(this.pay_type);
        dest.writeInt(this.fours_id);
        dest.writeString(this.name);
        dest.writeString(this.mobile);
        dest.writeInt(this.daijinquan_type);
        dest.writeDouble(this.daijinquan_value);
        dest.writeDouble(this.zhekoulv);
        dest.writeString(this.zengsong);
        // Writes a length prefix and then each Hongbao through its own writeToParcel; a null list
        // is marked with -1.
        dest.writeTypedList(this.daijinquan_hongbaolist);
    }

    public DaiJinQuanOrder() {
    }

    protected DaiJinQuanOrder(Parcel in) {
        // Reads must mirror writeToParcel step for step. A mismatch shifts every later value, for
        // example reading a double where an int was written.
        this.id = in.readInt();
        this.bianhao = in.readString();
        this.status = in.readInt();
        this.time = in.readString();
        this.pay_type = in.readInt();
        this.fours_id = in.readInt();
        this.name = in.readString();
        this.mobile = in.readString();
        this.daijinquan_type = in.readInt();
        this.daijinquan_value = in.readDouble();
        this.zhekoulv = in.readDouble();
        this.zengsong = in.readString();
        // createTypedArrayList returns null for a list written as null; otherwise it builds a new
        // ArrayList with Hongbao.CREATOR.
        this.daijinquan_hongbaolist = in.createTypedArrayList(Hongbao.CREATOR);
    }

    /**
     * Android looks up this public static CREATOR field by name when it unparcels a
     * DaiJinQuanOrder, for example from an Intent extra or inside DaiJinQuanOrderList.
     */
    public static final Parcelable.Creator<DaiJinQuanOrder> CREATOR = new Parcelable.Creator<DaiJinQuanOrder>() {
        @Override
        public DaiJinQuanOrder createFromParcel(Parcel source) {
            return new DaiJinQuanOrder(source);
        }

        @Override
        public DaiJinQuanOrder[] newArray(int size) {
            // Parcel uses this when it needs a typed array of this class; the entries start as
            // null.
            return new DaiJinQuanOrder[size];
        }
    };
}
