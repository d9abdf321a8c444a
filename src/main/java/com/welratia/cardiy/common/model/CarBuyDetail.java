/*
 * Collects seven strings, three ints, six doubles and a list of CarBuyCheXi entries, seventeen
 * fields in all, and parcels every one of them. writeToParcel writes them in an order that differs
 * from the field declarations, and the Parcel constructor reads them back in exactly that write
 * order. A field added to the class has to go at the same position in both methods, or every value
 * after it is read from the wrong bytes.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CarBuyDetail implements Parcelable {

    private int id;
    private double daijinquan;
    private double max_youhui;
    private double max_price;
    private double min_price;
    private double min_zhidaojia;
    private double max_zhidaojia;
    private String duibi_url;
    private String pic_url;
    private String tedian_url;
    private String carstyle;
    private String caricon;
    private String error;
    /**
     * Parcelled as an int right after chexi_list's neighbours among the doubles; it is 0 when
     * never set.
     */
    private int currentCheXi;
    private int saled_num;
    /**
     * Unlike list, this is a single String, read and written through getChexiString and
     * setChexiString.
     */
    private String chexi_list;
    private List<CarBuyCheXi> list;

    public String getDuibiUrl() {
        return duibi_url;
    }

    public void setDuibiUrl(String duibi_url) {
        this.duibi_url = duibi_url;
    }

    public String getPicUrl() {
        return pic_url;
    }

    public void setPicUrl(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTedianUrl() {
        return tedian_url;
    }

    public void setTedianUrl(String tedian_url) {
        this.tedian_url = tedian_url;
    }

    public String getCarStyle() {
        return carstyle;
    }

    public void setCarStyle(String carstyle) {
        this.carstyle = carstyle;
    }

    public String getCarIcon() {
        return caricon;
    }

    public void setCarIcon(String caricon) {
        this.caricon = caricon;
    }

    public double getMaxZhidaojia() {
        return max_zhidaojia;
    }

    public void setMaxZhidaojia(double max_zhidaojia) {
        this.max_zhidaojia = max_zhidaojia;
    }

    public double getDaijinquan() {
        return daijinquan;
    }

    public void setDaijinquan(double daijinquan) {
        this.daijinquan = daijinquan;
    }

    public double getMaxYouhui() {
        return max_youhui;
    }

    public void setMaxYouhui(double max_youhui) {
        this.max_youhui = max_youhui;
    }

    public double getMinZhidaojia() {
        return min_zhidaojia;
    }

    public void setMinZhidaojia(double min_zhidaojia) {
        this.min_zhidaojia = min_zhidaojia;
    }

    public double getMinPrice() {
        return min_price;
    }

    public void setMinPrice(double min_price) {
        this.min_price = min_price;
    }

    public double getMaxPrice() {
        return max_price;
    }

    public void setMaxPrice(double max_price) {
        this.max_price = max_price;
    }

    public String getChexiString() {
        return chexi_list;
    }

    public void setChexiString(String chexi_list) {
        this.chexi_list = chexi_list;
    }

    public List<CarBuyCheXi> getList() {
        return list;
    }

    public void setList(List<CarBuyCheXi> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order: three strings, id, three strings, six doubles (max_zhidaojia, daijinquan,
        // max_youhui, min_zhidaojia, min_price, max_price), currentCheXi, chexi_list, saled_num,
        // then the typed list.
        dest.writeString(this.duibi_url);
        dest.writeString(this.pic_url);
        dest.writeString(this.error);
        dest.writeInt(this.id);
        dest.writeString(this.tedian_url);
        dest.writeString(this.carstyle);
        dest.writeString(this.caricon);
        dest.writeDouble(this.max_zhidaojia);
        dest.writeDouble(this.daijinquan);
        dest.writeDouble(this.max_youhui);
        dest.writeDouble(this.min_zhidaojia);
        dest.writeDouble(this.min_price);
        dest.writeDouble(this.max_price);
        dest.writeInt(this.currentCheXi);
        dest.writeString(this.chexi_list);
        dest.writeInt(this.saled_num);
        // Written last; a null list is written as the null marker and reads back as null.
        dest.writeTypedList(this.list);
    }

    /**
     * Leaves the numbers at 0 and the references null until the setters are called.
     */
    public CarBuyDetail() {
    }

    /**
     * Reads must mirror writeToParcel one for one; for example, the double after max_zhidaojia is
     * daijinquan, not max_youhui as the field declarations might suggest.
     */
    protected CarBuyDetail(Parcel in) {
        this.duibi_url = in.readString();
        this.pic_url = in.readString();
        this.error = in.readString();
        this.id = in.readInt();
        this.tedian_url = in.readString();
        this.carstyle = in.readString();
        this.caricon = in.readString();
        this.max_zhidaojia = in.readDouble();
        this.daijinquan = in.readDouble();
        this.max_youhui = in.readDouble();
        this.min_zhidaojia = in.readDouble();
        this.min_price = in.readDouble();
        this.max_price = in.readDouble();
        this.currentCheXi = in.readInt();
        this.chexi_list = in.readString();
        this.saled_num = in.readInt();
        this.list = in.createTypedArrayList(CarBuyCheXi.CREATOR);
    }

    public static final Parcelable.Creator<CarBuyDetail> CREATOR = new Parcelable.Creator<CarBuyDetail>() {
        @Override
        public CarBuyDetail createFromParcel(Parcel source) {
            return new CarBuyDetail(source);
        }

        @Override
        public CarBuyDetail[] newArray(int size) {
            return new CarBuyDetail[size];
        }
    };

    public int getCurrentCheXi() {
        return currentCheXi;
    }

    public void setCurrentCheXi(int currentCheXi) {
        this.currentCheXi = currentCheXi;
    }

    public int getSaledNum() {
        return saled_num;
    }

    public void setSaledNum(int saled_num) {
        this.saled_num = saled_num;
    }
}
