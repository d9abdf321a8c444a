/*
 * writeToParcel flattens all twelve fields, and the Parcel constructor, reached through CREATOR,
 * reads them back in the same order, so the offer survives being passed between screens. The
 * packages are held twice, as the raw taocan string and as the parsed list, and nothing here keeps
 * the two in step. The parsed packages nest through CarBuyTaoCanInfo's own parceling, and the
 * trade-in car through CarBuyZhiHuan's.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Reply of orders/getchexisaleinfo.jsp, the sale offer of one model: its id, the landed price,
 * the packages (taocan) and the optional items (taocan_item_list) as JSON array strings. The
 * screens add the series, icon, sales count and brand name, the parsed packages (list), the
 * package chosen first and the trade-in car, before passing it on.
 */
public class CarBuyTaoCan implements Parcelable {

    private int id;
    /**
     * Kept apart from id; both are plain ints that are 0 until set.
     */
    private int chexing_id;
    private String carpinpai;
    private String carstyle;
    private String icon;
    private int saled_num;
    private double luoche_price;
    private String taocan;
    private String taocan_item_list;
    /**
     * It is 0 until set; nothing in this class checks it against the size of list.
     */
    private int current_taocan;
    /**
     * Null until set; a null list goes through writeTypedList and createTypedArrayList and comes
     * back as null.
     */
    private List<CarBuyTaoCanInfo> list;
    /**
     * Null until set; writeParcelable and readParcelable carry a null through as null.
     */
    private CarBuyZhiHuan zhihuan;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getChexingId() {
        return chexing_id;
    }

    public void setChexingId(int chexing_id) {
        this.chexing_id = chexing_id;
    }

    public String getCarpinpai() {
        return carpinpai;
    }

    public void setCarpinpai(String carpinpai) {
        this.carpinpai = carpinpai;
    }

    public String getCarstyle() {
        return carstyle;
    }

    public void setCarstyle(String carstyle) {
        this.carstyle = carstyle;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getSaledNum() {
        return saled_num;
    }

    public void setSaledNum(int saled_num) {
        this.saled_num = saled_num;
    }

    public double getLuoChePrice() {
        return luoche_price;
    }

    public void setLuoChePrice(double luoche_price) {
        this.luoche_price = luoche_price;
    }

    public String getTaocan() {
        return taocan;
    }

    public void setTaocan(String taocan) {
        this.taocan = taocan;
    }

    public String getTaocanItemList() {
        return taocan_item_list;
    }

    public void setTaocanItemList(String taocan_item_list) {
        this.taocan_item_list = taocan_item_list;
    }

    public int getCurrentTaocan() {
        return current_taocan;
    }

    public void setCurrentTaocan(int current_taocan) {
        this.current_taocan = current_taocan;
    }

    public List<CarBuyTaoCanInfo> getList() {
        return list;
    }

    public void setList(List<CarBuyTaoCanInfo> list) {
        this.list = list;
    }

    public CarBuyZhiHuan getCarBuyZhiHuan() {
        return zhihuan;
    }

    public void setCarBuyZhiHuan(CarBuyZhiHuan zhihuan) {
        this.zhihuan = zhihuan;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each nested package is written through its own writeToParcel, which in turn writes its
     * items, so the whole tree goes in one pass. The flags are passed on to the trade-in car.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.chexing_id);
        dest.writeString(this.carpinpai);
        dest.writeString(this.carstyle);
        dest.writeString(this.icon);
        dest.writeInt(this.saled_num);
        dest.writeDouble(this.luoche_price);
        dest.writeString(this.taocan);
        dest.writeString(this.taocan_item_list);
        dest.writeInt(this.current_taocan);
        dest.writeTypedList(this.list);
        dest.writeParcelable(this.zhihuan, flags);
    }

    public CarBuyTaoCan() {
    }

    protected CarBuyTaoCan(Parcel in) {
        this.id = in.readInt();
        this.chexing_id = in.readInt();
        this.carpinpai = in.readString();
        this.carstyle = in.readString();
        this.icon = in.readString();
        this.saled_num = in.readInt();
        this.luoche_price = in.readDouble();
        this.taocan = in.readString();
        this.taocan_item_list = in.readString();
        this.current_taocan = in.readInt();
        // Rebuilds the packages through CarBuyTaoCanInfo.CREATOR, the counterpart of
        // writeTypedList above.
        this.list = in.createTypedArrayList(CarBuyTaoCanInfo.CREATOR);
        // The parcel stores the trade-in car's class by name, so readParcelable needs a class
        // loader that can find CarBuyZhiHuan; it is taken here from that class.
        this.zhihuan = in.readParcelable(CarBuyZhiHuan.class.getClassLoader());
    }

    public static final Parcelable.Creator<CarBuyTaoCan> CREATOR = new Parcelable.Creator<CarBuyTaoCan>() {
        @Override
        public CarBuyTaoCan createFromParcel(Parcel source) {
            return new CarBuyTaoCan(source);
        }

        @Override
        public CarBuyTaoCan[] newArray(int size) {
            return new CarBuyTaoCan[size];
        }
    };
}
