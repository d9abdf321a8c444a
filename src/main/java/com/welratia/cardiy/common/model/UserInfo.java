/*
 * Holds the user's fields behind plain getters and setters and carries them between screens as a
 * Parcelable. writeToParcel writes the id and then four strings in a fixed order, the Parcel
 * constructor reads them back in that same order, and CREATOR lets Android rebuild the object from
 * a parcel.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply of users/getMyInfo.jsp: the logged-in user's id, name, mobile, icon and address.
 */
public class UserInfo implements Parcelable {

    private int id;
    private String realname;
    private String mobile;
    private String icon;
    private String address;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: id, realname, mobile, icon, address; a new field must be
        // added at the same place here and in the Parcel constructor.
        dest.writeInt(this.id);
        dest.writeString(this.realname);
        dest.writeString(this.mobile);
        dest.writeString(this.icon);
        dest.writeString(this.address);
    }

    public UserInfo() {
    }

    /**
     * Reads must mirror writeToParcel exactly; swapping two reads would silently exchange, say,
     * mobile and icon.
     */
    protected UserInfo(Parcel in) {
        this.id = in.readInt();
        this.realname = in.readString();
        this.mobile = in.readString();
        this.icon = in.readString();
        this.address = in.readString();
    }

    /**
     * Android looks up this public static field by name when unparcelling, so it must keep this
     * name.
     */
    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
