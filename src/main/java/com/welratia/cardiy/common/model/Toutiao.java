/*
 * Holds one article's id, title, picture, address, post time and read count, and parcels them as
 * an int, four strings and an int, in field order; the Parcel constructor reads them back in the
 * same order. Values are kept exactly as set: posttime stays a string, and ToutiaoList's date sort
 * parses it with StringUtils.toDateTime, so an article whose posttime yields no Date sorts after
 * all dated ones.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A headline article (admin/get_toutiaolist.jsp): id, title, picture, page address, post time
 * and read count. Screens also make one to open a fixed page by address and title.
 */
public class Toutiao implements Parcelable {

    private int id;
    private String title;
    private String imageurl;
    private String address;
    private String posttime;
    private int read_times;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPosttime() {
        return posttime;
    }

    public void setPosttime(String posttime) {
        this.posttime = posttime;
    }

    public int getReadTimes() {
        return read_times;
    }

    public void setReadTimes(int read_times) {
        this.read_times = read_times;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.imageurl);
        dest.writeString(this.address);
        dest.writeString(this.posttime);
        dest.writeInt(this.read_times);
    }

    /**
     * When a screen builds an article from just an address and title, the remaining fields keep
     * their defaults: id and read_times read 0, and the other strings are null.
     */
    public Toutiao() {
    }

    protected Toutiao(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.imageurl = in.readString();
        this.address = in.readString();
        this.posttime = in.readString();
        this.read_times = in.readInt();
    }

    /**
     * ToutiaoList rebuilds each article through this CREATOR, and Android also finds it by this
     * exact name.
     */
    public static final Parcelable.Creator<Toutiao> CREATOR = new Parcelable.Creator<Toutiao>() {
        @Override
        public Toutiao createFromParcel(Parcel source) {
            return new Toutiao(source);
        }

        @Override
        public Toutiao[] newArray(int size) {
            return new Toutiao[size];
        }
    };
}
