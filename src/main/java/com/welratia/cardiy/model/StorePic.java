package com.welratia.cardiy.model;

/**
 * A picture of the store; type 2 outside, 3 showroom, 4 lounge, 5 workshop.
 */
public class StorePic {

    private int type;
    private String url;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
