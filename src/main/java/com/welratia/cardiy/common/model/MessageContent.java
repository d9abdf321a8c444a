/*
 * Groups one conversation's header (the two ids, name and icon) with its MessageItem list, and
 * parcels all five fields in declaration order. getMessageByDate reorders the held list in place
 * by ascending send time using the nested comparator, so later reads through getMessageList see
 * that order. MessageContentList carries a list of these, so its parcelling depends on the CREATOR
 * here.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.welratia.cardiy.common.utils.StringUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The messages of one conversation (messages/getMessages.jsp): sender and receiver ids, the
 * sender's name and icon, and the messages.
 */
public class MessageContent implements Parcelable {

    private int from_id;
    private int to_id;
    private String name;
    private String icon;
    private List<MessageItem> message_list;

    public int getFromId() {
        return from_id;
    }

    public void setFromId(int from_id) {
        this.from_id = from_id;
    }

    public int getToId() {
        return to_id;
    }

    public void setToId(int to_id) {
        this.to_id = to_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<MessageItem> getMessageList() {
        return message_list;
    }

    public void setMessageList(List<MessageItem> message_list) {
        this.message_list = message_list;
    }

    /**
     * Sorts message_list in place, send time oldest first (the order they were sent in), and returns
     * the same list object. message_list must not be null.
     */
    public List<MessageItem> getMessageByDate() {
        // The sort is stable, so messages with the same send time, or with no time that parses,
        // keep the order they had.
        Collections.sort(message_list, new DateComparator());
        return message_list;
    }

    /**
     * Compares parsed times. Entries whose time yields no Date sort after all dated ones.
     */
    static class DateComparator implements Comparator<MessageItem> {

        @Override
        public int compare(MessageItem item1, MessageItem item2) {
            Date d1 = StringUtils.toDateTime(item1.getSendtime());
            Date d2 = StringUtils.toDateTime(item2.getSendtime());
            // This compares d1 to d2, not the reverse, so a message sent earlier gets a negative
            // result and moves ahead. Two undated messages compare as 0 and are not ordered by
            // their text.
            return d1 == null && d2 == null ? 0
                    : d1 == null ? 1
                    : d2 == null ? -1
                    : d1.compareTo(d2);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The two ints go first, then the strings, then the list. The Parcel constructor reads
        // them in this same sequence, so any change must be made on both sides.
        dest.writeInt(this.from_id);
        dest.writeInt(this.to_id);
        dest.writeString(this.name);
        dest.writeString(this.icon);
        dest.writeTypedList(this.message_list);
    }

    public MessageContent() {
    }

    protected MessageContent(Parcel in) {
        this.from_id = in.readInt();
        this.to_id = in.readInt();
        this.name = in.readString();
        this.icon = in.readString();
        // Uses MessageItem.CREATOR to rebuild each element, and a list written as null comes back
        // as null.
        this.message_list = in.createTypedArrayList(MessageItem.CREATOR);
    }

    public static final Parcelable.Creator<MessageContent> CREATOR = new Parcelable.Creator<MessageContent>() {
        @Override
        public MessageContent createFromParcel(Parcel source) {
            return new MessageContent(source);
        }

        @Override
        public MessageContent[] newArray(int size) {
            return new MessageContent[size];
        }
    };
}
