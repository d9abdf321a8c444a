/*
 * Holds one fault entry, made of an id, a name and a content text, plus a select boolean. The flag
 * starts false and is changed by setSelect alone, and the class has no other logic.
 */
package com.welratia.cardiy.model;

public class Fault {

    private int id;
    private String name;
    private String content;
    private boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
