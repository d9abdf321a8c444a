/*
 * Holds one activity entry: id, title, content, creation time and view count, as plain fields with
 * getters and setters and no logic of its own.
 */
package com.welratia.cardiy.model;

public class Activity {

    private int id;
    private String title;
    private String content;
    /**
     * Creation time is kept as the string it was given; nothing here parses it.
     */
    private String createtime;
    private int viewNum;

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

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }
}
