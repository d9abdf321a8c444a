/*
 * Holds one staff member's record, including a nested CommentInfo, and round-trips it through a
 * Parcel. Ints and strings are written directly in a fixed order. The nested review summary goes
 * last, as a Parcelable, and the Parcel constructor reads it back with CommentInfo's class loader.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A member of a shop's staff (users/get_shop_waiter.jsp and the default-adviser calls): id,
 * name, icon, mobile, self-introduction (desc), role (waiter_type: 0 shop manager, 1 service, 2
 * sales, 3 accident, 4 insurance, 5 24-hour rescue, 11 to 14 department managers, 21 finance),
 * the role the detail screen shows (sub_type) and the review summary.
 */
public class CarShopWaiter implements Parcelable {

    private int id;
    private String realname;
    private String icon;
    private String mobile;
    private String desc;
    /**
     * A plain int with no range check, so a value outside the listed codes is stored and parceled
     * unchanged.
     */
    private int waiter_type;
    private int sub_type;
    private CommentInfo comment_info;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRealName() {
        return realname;
    }

    public void setRealName(String realname) {
        this.realname = realname;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getWaiterType() {
        return waiter_type;
    }

    public void setWaiterType(int waiter_type) {
        this.waiter_type = waiter_type;
    }

    public int getSubType() {
        return sub_type;
    }

    public void setSubType(int sub_type) {
        this.sub_type = sub_type;
    }

    public CommentInfo getCommentInfo() {
        return comment_info;
    }

    public void setCommentInfo(CommentInfo comment_info) {
        this.comment_info = comment_info;
    }

    /**
     * Returns 0. The nested CommentInfo's own contents flags are not combined into this value.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.realname);
        dest.writeString(this.icon);
        dest.writeString(this.mobile);
        dest.writeString(this.desc);
        dest.writeInt(this.waiter_type);
        dest.writeInt(this.sub_type);
        // writeParcelable records the object's class name before its contents. A null comment_info
        // is written as a null name and read back as null. The flags are passed on unchanged.
        dest.writeParcelable(this.comment_info, flags);
    }

    public CarShopWaiter() {
    }

    protected CarShopWaiter(Parcel in) {
        this.id = in.readInt();
        this.realname = in.readString();
        this.icon = in.readString();
        this.mobile = in.readString();
        this.desc = in.readString();
        this.waiter_type = in.readInt();
        this.sub_type = in.readInt();
        // The class loader lets the framework resolve the class name that writeParcelable stored.
        // This read has to come last because the nested object was the last thing written.
        this.comment_info = in.readParcelable(CommentInfo.class.getClassLoader());
    }

    /**
     * Android finds this field by its exact name CREATOR. CarShopWaiterList also uses it to
     * rebuild each list element.
     */
    public static final Parcelable.Creator<CarShopWaiter> CREATOR = new Parcelable.Creator<CarShopWaiter>() {
        @Override
        public CarShopWaiter createFromParcel(Parcel source) {
            return new CarShopWaiter(source);
        }

        @Override
        public CarShopWaiter[] newArray(int size) {
            return new CarShopWaiter[size];
        }
    };
}
