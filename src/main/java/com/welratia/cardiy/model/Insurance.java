/*
 * Pairs an insurance id with a short simpleName string, with no behaviour beyond getters and
 * setters.
 */
package com.welratia.cardiy.model;

public class Insurance {

    private int id;
    private String simpleName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSimpleName() {
        return simpleName;
    }

    public void setSimpleName(String simpleName) {
        this.simpleName = simpleName;
    }
}
