/*
 * Holds the seventeen fields of one maintenance item and passes them between Android components as
 * a Parcelable, with no logic beyond getters and setters. writeToParcel and the Parcel constructor
 * move the fields in one fixed order, and the boolean defautcheck travels as a single byte. imgs,
 * qa and xiangqing are stored as plain strings, and nothing in this class parses them.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One maintenance item (orders/getBaoyang_items.jsp, orders/getBaoyangsubitems.jsp): id (-2 for
 * the labour row), number, title, level and name (sum), description, prices, labour (gongshi),
 * quantity, the number of variants (item_num), its pictures as a JSON array string (imgs), the
 * service interval, questions and answers (qa), details (xiangqing) and whether it is ticked.
 */
public class Maintain implements Parcelable {

    /**
     * A plain int id. The class does nothing special for the -2 labour row, so callers must check
     * for it themselves.
     */
    private int id;
    private String bianhao;
    private String title;
    private String level;
    private String sum;
    private String desc;
    /**
     * price_now is the field behind getPrice and setPrice; price_ori has its own accessors.
     */
    private double price_now;
    private double price_ori;
    private double gongshi;
    private int quantity;
    private int item_num;
    private String imgs;
    private int period_miles;
    private int period_time;
    private String qa;
    private String xiangqing;
    /**
     * False until set; its getter is getDefautcheck, not isDefautcheck.
     */
    private boolean defautcheck;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Returns price_now, not price_ori.
     */
    public double getPrice() {
        return price_now;
    }

    public void setPrice(double price_now) {
        this.price_now = price_now;
    }

    public double getPriceOri() {
        return price_ori;
    }

    public void setPriceOri(double price_ori) {
        this.price_ori = price_ori;
    }

    public double getGongshi() {
        return gongshi;
    }

    public void setGongshi(double gongshi) {
        this.gongshi = gongshi;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getItemNum() {
        return item_num;
    }

    public void setItemNum(int item_num) {
        this.item_num = item_num;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public int getPeriodMiles() {
        return period_miles;
    }

    public void setPeriodMiles(int period_miles) {
        this.period_miles = period_miles;
    }

    public int getPeriodTime() {
        return period_time;
    }

    public void setPeriodTime(int period_time) {
        this.period_time = period_time;
    }

    public String getQa() {
        return qa;
    }

    public void setQa(String qa) {
        this.qa = qa;
    }

    public String getXiangqing() {
        return xiangqing;
    }

    public void setXiangqing(String xiangqing) {
        this.xiangqing = xiangqing;
    }

    public boolean getDefautcheck() {
        return defautcheck;
    }

    public void setDefautcheck(boolean defautcheck) {
        this.defautcheck = defautcheck;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the Parcel layout: an int, five strings, three doubles, two ints, a
        // string, two ints, two strings, then the flag byte.
        dest.writeInt(this.id);
        dest.writeString(this.bianhao);
        dest.writeString(this.title);
        dest.writeString(this.level);
        dest.writeString(this.sum);
        dest.writeString(this.desc);
        dest.writeDouble(this.price_now);
        dest.writeDouble(this.price_ori);
        dest.writeDouble(this.gongshi);
        dest.writeInt(this.quantity);
        dest.writeInt(this.item_num);
        dest.writeString(this.imgs);
        dest.writeInt(this.period_miles);
        dest.writeInt(this.period_time);
        dest.writeString(this.qa);
        dest.writeString(this.xiangqing);
        // Stored as 1 or 0; the constructor takes any non-zero byte as true.
        dest.writeByte(this.defautcheck ? (byte) 1 : (byte) 0);
    }

    public Maintain() {
    }

    protected Maintain(Parcel in) {
        // Each read must match the write at the same position. Adding a field to only one of the
        // two methods shifts every value after it.
        this.id = in.readInt();
        this.bianhao = in.readString();
        this.title = in.readString();
        this.level = in.readString();
        this.sum = in.readString();
        this.desc = in.readString();
        // The three doubles are read back in write order: price_now, price_ori, gongshi. Swapping
        // any two would go unnoticed and mix up the amounts.
        this.price_now = in.readDouble();
        this.price_ori = in.readDouble();
        this.gongshi = in.readDouble();
        this.quantity = in.readInt();
        this.item_num = in.readInt();
        this.imgs = in.readString();
        this.period_miles = in.readInt();
        this.period_time = in.readInt();
        this.qa = in.readString();
        this.xiangqing = in.readString();
        this.defautcheck = in.readByte() != 0;
    }

    /**
     * Android finds this CREATOR by name to rebuild a Maintain from a Parcel.
     */
    public static final Parcelable.Creator<Maintain> CREATOR = new Parcelable.Creator<Maintain>() {
        @Override
        public Maintain createFromParcel(Parcel source) {
            return new Maintain(source);
        }

        @Override
        public Maintain[] newArray(int size) {
            return new Maintain[size];
        }
    };
}
