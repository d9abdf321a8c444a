/*
 * Pairs an image url with a separate add flag, and nothing ties the flag to whether url holds a
 * value.
 */
package com.welratia.cardiy.model;

public class Image {

    private String url;
    private boolean add;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }
}
