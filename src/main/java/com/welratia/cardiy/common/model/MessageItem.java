/*
 * Carries one message's fields and moves them across Android Parcels. The writer and the Parcel
 * constructor list the ten fields in the same order, with ints and strings interleaved as
 * declared. MessageContent sorts lists of these by the sendtime string, so that field's format
 * decides where a message lands in a sorted conversation.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One chat message: id, sender and receiver (id, name, icon), text, when it was sent and
 * whether it has been read.
 */
public class MessageItem implements Parcelable {

    private int id;
    private int from_id;
    private String from_name;
    private String from_icon;
    private int to_id;
    private String to_name;
    private String to_icon;
    private String content;
    /**
     * Kept as text. MessageContent's comparator parses it with StringUtils.toDateTime, and a value
     * that yields no Date puts the message after all dated ones.
     */
    private String sendtime;
    /**
     * Starts as false, so a message built with the no-argument constructor starts out unread.
     */
    private boolean read;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFromId() {
        return from_id;
    }

    public void setFromId(int from_id) {
        this.from_id = from_id;
    }

    public String getFromName() {
        return from_name;
    }

    public void setFromName(String from_name) {
        this.from_name = from_name;
    }

    public String getFromIcon() {
        return from_icon;
    }

    public void setFromIcon(String from_icon) {
        this.from_icon = from_icon;
    }

    public int getToId() {
        return to_id;
    }

    public void setToId(int to_id) {
        this.to_id = to_id;
    }

    public String getToName() {
        return to_name;
    }

    public void setToName(String to_name) {
        this.to_name = to_name;
    }

    public String getToIcon() {
        return to_icon;
    }

    public void setToIcon(String to_icon) {
        this.to_icon = to_icon;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSendtime() {
        return sendtime;
    }

    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.from_id);
        dest.writeString(this.from_name);
        dest.writeString(this.from_icon);
        dest.writeInt(this.to_id);
        dest.writeString(this.to_name);
        dest.writeString(this.to_icon);
        dest.writeString(this.content);
        dest.writeString(this.sendtime);
        // read is stored as a single byte, 1 for true and 0 for false. The constructor maps any
        // non-zero byte back to true.
        dest.writeByte(this.read ? (byte) 1 : (byte) 0);
    }

    public MessageItem() {
    }

    /**
     * Reads in the exact order writeToParcel wrote: the int id, then the sender's int and two
     * strings, then the receiver's, then content and sendtime, and finally the read byte. Reading
     * an int where a string was written would shift every later field.
     */
    protected MessageItem(Parcel in) {
        this.id = in.readInt();
        this.from_id = in.readInt();
        this.from_name = in.readString();
        this.from_icon = in.readString();
        this.to_id = in.readInt();
        this.to_name = in.readString();
        this.to_icon = in.readString();
        this.content = in.readString();
        this.sendtime = in.readString();
        this.read = in.readByte() != 0;
    }

    public static final Parcelable.Creator<MessageItem> CREATOR = new Parcelable.Creator<MessageItem>() {
        @Override
        public MessageItem createFromParcel(Parcel source) {
            return new MessageItem(source);
        }

        @Override
        public MessageItem[] newArray(int size) {
            return new MessageItem[size];
        }
    };
}
