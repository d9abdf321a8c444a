/*
 * Holds one employee and lets Android pass it between components as a Parcel. writeToParcel and
 * the Parcel constructor handle the same eight fields in the same order. CREATOR is what the
 * platform calls to rebuild one instance or an array of them.
 */
package com.welratia.cardiy.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Employee implements Parcelable {

    private int id;
    private int rId;
    private int type;
    private String name;
    private String phone;
    private String avatarUrl;
    private String content;
    /**
     * selected is a boolean flag kept with the employee, and it is carried through the Parcel like
     * the other fields.
     */
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getrId() {
        return rId;
    }

    public void setrId(int rId) {
        this.rId = rId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        // Returning 0 means the written data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.rId);
        dest.writeInt(this.type);
        dest.writeString(this.name);
        dest.writeString(this.phone);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.content);
        // The boolean goes into the Parcel as one byte, 1 for true and 0 for false. The
        // constructor reads any nonzero byte back as true.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    public Employee() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Adding or moving a field on
     * one side without the other shifts every later read.
     */
    protected Employee(Parcel in) {
        this.id = in.readInt();
        this.rId = in.readInt();
        this.type = in.readInt();
        this.name = in.readString();
        this.phone = in.readString();
        this.avatarUrl = in.readString();
        this.content = in.readString();
        this.selected = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Employee> CREATOR = new Creator<Employee>() {
        @Override
        public Employee createFromParcel(Parcel source) {
            return new Employee(source);
        }

        @Override
        public Employee[] newArray(int size) {
            return new Employee[size];
        }
    };
}
