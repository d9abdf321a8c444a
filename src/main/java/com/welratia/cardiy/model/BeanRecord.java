/*
 * Carries one bean record as plain fields: an id, an int bean amount, a content text and a
 * createtime kept as a String. It has no logic beyond its getters and setters.
 */
package com.welratia.cardiy.model;

public class BeanRecord {

    private int id;
    private int bean;
    private String content;
    private String createtime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBean() {
        return bean;
    }

    public void setBean(int bean) {
        this.bean = bean;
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
