/*
 * Holds one notification with an id, an integer type, a title, content and a creation time kept as
 * text. Setters store values unchecked and getters return them as stored.
 */
package com.welratia.cardiy.model;

public class Notify {

    private int id;
    /**
     * An unset type reads as 0, so 0 cannot be told apart from a type that was never set.
     */
    private int type;
    private String title;
    private String content;
    private String createtime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
