/*
 * Holds one reply to an order comment: its text, creation time, author, and a like count with a
 * separate liked flag, all stored and returned as given.
 */
package com.welratia.cardiy.model;

public class OrderCommentReply {

    private int id;
    private String content;
    private String createtime;
    private int zanNum;
    /**
     * Changing zan leaves zanNum untouched; code that toggles one must update the other itself.
     */
    private boolean zan;
    /**
     * Null until set.
     */
    private User user;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public int getZanNum() {
        return zanNum;
    }

    public void setZanNum(int zanNum) {
        this.zanNum = zanNum;
    }

    public boolean isZan() {
        return zan;
    }

    public void setZan(boolean zan) {
        this.zan = zan;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
