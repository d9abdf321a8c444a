/*
 * Holds one article record: id, title, logo, content, creation time, view count and a collect
 * flag, as plain fields with getters and setters and no logic.
 */
package com.welratia.cardiy.model;

public class Article {

    private int id;
    private String title;
    private String logo;
    private String content;
    /**
     * Creation time is kept as the string it was given and is never parsed here.
     */
    private String createtime;
    private int viewNum;
    /**
     * Java gives boolean fields a default of false, so an article whose flag was never set reads
     * as not collected.
     */
    private boolean collect;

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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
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

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }
}
