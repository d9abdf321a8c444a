/*
 * Holds one order as plain fields with getters and setters, and flattens it into an Android Parcel
 * so it can travel in an Intent or Bundle and be rebuilt on the other side. writeToParcel emits
 * all 36 fields in declaration order, and the Parcel constructor reads them back in that same
 * order with the matching type, so the two must change together. Nothing is parsed or checked
 * here: times, JSON payloads and picture lists stay exactly the strings that were set, and any
 * parsing falls to the code that reads them. An instance from the no-arg constructor starts with
 * every int and the price at zero and every String null until setters fill it.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply of orders/getOrderDetailbyId.jsp, one order as the server stores it, flat: the fields
 * createOrder.jsp took (title, adviser, car, contact, booking time, special request, mileage,
 * fault, location, insurance, purchase), with the order's id, number, type, status and price,
 * its review, when it was placed (create_time), started and last changed (latesttime), and the
 * server's current time (cur_time). baoyang_content and order_item hold the ordered items as JSON
 * array strings, guzhang_desc and location JSON objects, pics a JSON array of picture paths. The
 * application turns it into an OrderDetail for the screens.
 */
public class OrderInfo implements Parcelable {

    private int id;
    private String bianhao;
    private int type;
    private int status;
    private String title;
    private int waiter_id;
    private int car_id;
    private String car_desc;
    private String chepai;
    private String contact;
    private String mobile;
    private String yuyuetime;
    private String special_req;
    private int special_req_type;
    private int cur_miles;
    private int last_miles;
    private String last_time;
    /**
     * Kept as an unparsed JSON array string and returned as is, so callers parse it themselves and
     * must cope with null when it was never set.
     */
    private String baoyang_content;
    /**
     * A JSON object held as a raw string; like the other JSON fields, it is never validated here,
     * so malformed text passes through unchanged.
     */
    private String guzhang_desc;
    private String location;
    private String help;
    /**
     * A JSON array of picture paths kept as one string; splitting it into separate paths is left
     * to the caller.
     */
    private String pics;
    private String jiaoqiang;
    private String shangye;
    private int baodan_type;
    private String baodan_address;
    private String baoxiangongsi;
    /**
     * Another raw JSON array string, handled like baoyang_content: stored, parcelled and returned
     * without parsing.
     */
    private String order_item;
    private String carcolor;
    private int buymethod;
    /**
     * The only double field, carried with writeDouble and readDouble so the exact binary value
     * survives the parcel, though the usual floating-point rounding still applies: 0.1, for
     * example, is not stored exactly.
     */
    private double price;
    private int comment_id;
    /**
     * The four time fields are plain strings, so ordering or differencing them, for example
     * create_time against cur_time, needs parsing first; comparing against cur_time keeps both
     * readings on the same clock.
     */
    private String create_time;
    private String starttime;
    private String latesttime;
    private String cur_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBianhao() {
        return bianhao;
    }

    public void setBianhao(String bianhao) {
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The getters and setters use camel case while the fields keep the snake-case names, so the
     * field names and accessor names differ for every underscored field.
     */
    public int getWaiterId() {
        return waiter_id;
    }

    public void setWaiterId(int waiter_id) {
        this.waiter_id = waiter_id;
    }

    public int getCarId() {
        return car_id;
    }

    public void setCarId(int car_id) {
        this.car_id = car_id;
    }

    public String getCarDesc() {
        return car_desc;
    }

    public void setCarDesc(String car_desc) {
        this.car_desc = car_desc;
    }

    public String getChepai() {
        return chepai;
    }

    public void setChepai(String chepai) {
        this.chepai = chepai;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getYuyuetime() {
        return yuyuetime;
    }

    public void setYuyuetime(String yuyuetime) {
        this.yuyuetime = yuyuetime;
    }

    public String getSpecialReq() {
        return special_req;
    }

    public void setSpecialReq(String special_req) {
        this.special_req = special_req;
    }

    public int getSpecialReqType() {
        return special_req_type;
    }

    public void setSpecialReqType(int special_req_type) {
        this.special_req_type = special_req_type;
    }

    public int getCurMiles() {
        return cur_miles;
    }

    public void setCurMiles(int cur_miles) {
        this.cur_miles = cur_miles;
    }

    public int getLastMiles() {
        return last_miles;
    }

    public void setLastMiles(int last_miles) {
        this.last_miles = last_miles;
    }

    public String getLastTime() {
        return last_time;
    }

    public void setLastTime(String last_time) {
        this.last_time = last_time;
    }

    public String getBaoyangContent() {
        return baoyang_content;
    }

    public void setBaoyangContent(String baoyang_content) {
        this.baoyang_content = baoyang_content;
    }

    public String getGuzhangDesc() {
        return guzhang_desc;
    }

    public void setGuzhangDesc(String guzhang_desc) {
        this.guzhang_desc = guzhang_desc;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getHelp() {
        return help;
    }

    public void setHelp(String help) {
        this.help = help;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public String getJiaoqiang() {
        return jiaoqiang;
    }

    public void setJiaoqiang(String jiaoqiang) {
        this.jiaoqiang = jiaoqiang;
    }

    public String getShangye() {
        return shangye;
    }

    public void setShangye(String shangye) {
        this.shangye = shangye;
    }

    public int getBaodanType() {
        return baodan_type;
    }

    public void setBaodanType(int baodan_type) {
        this.baodan_type = baodan_type;
    }

    public String getBaodanAddress() {
        return baodan_address;
    }

    public void setBaodanAddress(String baodan_address) {
        this.baodan_address = baodan_address;
    }

    public String getBaoxiangongsi() {
        return baoxiangongsi;
    }

    public void setBaoxiangongsi(String baoxiangongsi) {
        this.baoxiangongsi = baoxiangongsi;
    }

    public String getOrderItem() {
        return order_item;
    }

    public void setOrderItem(String order_item) {
        this.order_item = order_item;
    }

    public String getCarColor() {
        return carcolor;
    }

    public void setCarColor(String carcolor) {
        this.carcolor = carcolor;
    }

    public int getBuyMethod() {
        return buymethod;
    }

    public void setBuyMethod(int buymethod) {
        this.buymethod = buymethod;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getCommentId() {
        return comment_id;
    }

    public void setCommentId(int comment_id) {
        this.comment_id = comment_id;
    }

    public String getCreateTime() {
        return create_time;
    }

    public void setCreateTime(String create_time) {
        this.create_time = create_time;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getLatesttime() {
        return latesttime;
    }

    public void setLatesttime(String latesttime) {
        this.latesttime = latesttime;
    }

    public String getCurTime() {
        return cur_time;
    }

    public void setCurTime(String cur_time) {
        this.cur_time = cur_time;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor, which is the only thing this value
        // reports.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        // writeString accepts null and readString gives null back for it, so unset strings survive
        // the round trip as null, not as empty text.
        dest.writeString(this.bianhao);
        dest.writeInt(this.type);
        dest.writeInt(this.status);
        dest.writeString(this.title);
        dest.writeInt(this.waiter_id);
        dest.writeInt(this.car_id);
        dest.writeString(this.car_desc);
        dest.writeString(this.chepai);
        dest.writeString(this.contact);
        dest.writeString(this.mobile);
        dest.writeString(this.yuyuetime);
        dest.writeString(this.special_req);
        dest.writeInt(this.special_req_type);
        dest.writeInt(this.cur_miles);
        dest.writeInt(this.last_miles);
        dest.writeString(this.last_time);
        dest.writeString(this.baoyang_content);
        dest.writeString(this.guzhang_desc);
        dest.writeString(this.location);
        dest.writeString(this.help);
        dest.writeString(this.pics);
        dest.writeString(this.jiaoqiang);
        dest.writeString(this.shangye);
        dest.writeInt(this.baodan_type);
        dest.writeString(this.baodan_address);
        dest.writeString(this.baoxiangongsi);
        dest.writeString(this.order_item);
        dest.writeString(this.carcolor);
        dest.writeInt(this.buymethod);
        // This writeDouble sits between writeInt calls, so readDouble must sit at the same
        // position on the read side, or the following ints and strings are misread.
        dest.writeDouble(this.price);
        dest.writeInt(this.comment_id);
        dest.writeString(this.create_time);
        dest.writeString(this.starttime);
        dest.writeString(this.latesttime);
        dest.writeString(this.cur_time);
    }

    /**
     * Used to build an order through setters; every field starts at its Java default (0, 0.0 or
     * null).
     */
    public OrderInfo() {
    }

    /**
     * Rebuilds an order from data written by writeToParcel, reading the same 36 values in the same
     * order and types; the parcel must be positioned at the start of that data. CREATOR is the
     * caller here.
     */
    protected OrderInfo(Parcel in) {
        this.id = in.readInt();
        this.bianhao = in.readString();
        this.type = in.readInt();
        this.status = in.readInt();
        this.title = in.readString();
        this.waiter_id = in.readInt();
        this.car_id = in.readInt();
        this.car_desc = in.readString();
        this.chepai = in.readString();
        this.contact = in.readString();
        this.mobile = in.readString();
        this.yuyuetime = in.readString();
        this.special_req = in.readString();
        this.special_req_type = in.readInt();
        this.cur_miles = in.readInt();
        this.last_miles = in.readInt();
        this.last_time = in.readString();
        this.baoyang_content = in.readString();
        this.guzhang_desc = in.readString();
        this.location = in.readString();
        this.help = in.readString();
        this.pics = in.readString();
        this.jiaoqiang = in.readString();
        this.shangye = in.readString();
        this.baodan_type = in.readInt();
        this.baodan_address = in.readString();
        this.baoxiangongsi = in.readString();
        this.order_item = in.readString();
        this.carcolor = in.readString();
        this.buymethod = in.readInt();
        this.price = in.readDouble();
        this.comment_id = in.readInt();
        this.create_time = in.readString();
        this.starttime = in.readString();
        this.latesttime = in.readString();
        this.cur_time = in.readString();
    }

    /**
     * Android looks this field up by the exact name CREATOR when unparcelling, so renaming it or
     * dropping static breaks reading an OrderInfo back from a Bundle or Intent.
     */
    public static final Parcelable.Creator<OrderInfo> CREATOR = new Parcelable.Creator<OrderInfo>() {
        @Override
        public OrderInfo createFromParcel(Parcel source) {
            return new OrderInfo(source);
        }

        @Override
        public OrderInfo[] newArray(int size) {
            // Returns an array of size null slots, which the platform then fills with rebuilt
            // orders.
            return new OrderInfo[size];
        }
    };
}
