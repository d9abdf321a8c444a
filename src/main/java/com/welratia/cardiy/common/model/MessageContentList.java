/*
 * Holds a list of MessageContent conversations and parcels it as one typed list, with each element
 * written and rebuilt through MessageContent's own Parcelable code.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Reply of messages/getMessages.jsp: the user's unread messages by conversation.
 */
public class MessageContentList implements Parcelable {

    private List<MessageContent> message;

    public List<MessageContent> getMessage() {
        return message;
    }

    public void setMessage(List<MessageContent> message) {
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.message);
    }

    public MessageContentList() {
    }

    protected MessageContentList(Parcel in) {
        // Relies on MessageContent.CREATOR, which in turn rebuilds each conversation's MessageItem
        // list, so the whole nested structure is restored in one call. A null list comes back as
        // null.
        this.message = in.createTypedArrayList(MessageContent.CREATOR);
    }

    public static final Parcelable.Creator<MessageContentList> CREATOR = new Parcelable.Creator<MessageContentList>() {
        @Override
        public MessageContentList createFromParcel(Parcel source) {
            return new MessageContentList(source);
        }

        @Override
        public MessageContentList[] newArray(int size) {
            return new MessageContentList[size];
        }
    };
}
