/*
 * Maps one chat message to the tb_message table through ORMLite annotations, with a getter and
 * setter for each column. MessageDao filters on userId, message_id, from_id and to_id and sorts on
 * the generated id.
 */
package com.welratia.cardiy.common.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tb_message")
public class Message {

    /**
     * The database assigns this on create and ORMLite writes it back into the object; it stays 0
     * until then.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * A separate message number, not the row key; it is not declared unique, so getMessageById can
     * return several rows.
     */
    @DatabaseField(columnName = "message_id")
    private int message_id;
    @DatabaseField(columnName = "to_id")
    private int to_id;
    @DatabaseField(columnName = "to_name")
    private String to_name;
    @DatabaseField(columnName = "from_id")
    private int from_id;
    @DatabaseField(columnName = "from_name")
    private String from_name;
    @DatabaseField(columnName = "from_icon")
    private String from_icon;
    @DatabaseField(columnName = "to_icon")
    private String to_icon;
    /**
     * Stored as text, and no query here sorts or compares by it.
     */
    @DatabaseField(columnName = "send_time")
    private String send_time;
    /**
     * The local account that owns the row; getMessageByUserId and getMessageByFrom both filter on
     * it.
     */
    @DatabaseField(columnName = "userId")
    private int userId;
    @DatabaseField(columnName = "content")
    private String content;
    @DatabaseField(columnName = "is_read")
    private boolean is_read;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMessageId() {
        return message_id;
    }

    public void setMessageId(int message_id) {
        this.message_id = message_id;
    }

    public String getToName() {
        return to_name;
    }

    public void setToName(String to_name) {
        this.to_name = to_name;
    }

    public String getFromName() {
        return from_name;
    }

    public void setFromName(String from_name) {
        this.from_name = from_name;
    }

    public int getFromId() {
        return from_id;
    }

    public void setFromId(int from_id) {
        this.from_id = from_id;
    }

    public String getFromIcon() {
        return from_icon;
    }

    public void setFromIcon(String from_icon) {
        this.from_icon = from_icon;
    }

    public String getToIcon() {
        return to_icon;
    }

    public void setToIcon(String to_icon) {
        this.to_icon = to_icon;
    }

    public int getToId() {
        return to_id;
    }

    public void setToId(int to_id) {
        this.to_id = to_id;
    }

    public String getSendTime() {
        return send_time;
    }

    public void setSendTime(String send_time) {
        this.send_time = send_time;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * By default ORMLite reads and writes the field directly, so these accessor names need not
     * match is_read.
     */
    public boolean isRead() {
        return is_read;
    }

    public void setRead(boolean is_read) {
        this.is_read = is_read;
    }
}
