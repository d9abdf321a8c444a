/*
 * Holds one question with an id, a title and content. Values are stored and returned as given,
 * with the strings null and id 0 until set.
 */
package com.welratia.cardiy.model;

public class Question {

    private int id;
    private String title;
    private String content;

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
}
