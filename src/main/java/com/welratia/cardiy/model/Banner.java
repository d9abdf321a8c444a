package com.welratia.cardiy.model;

/**
 * type 1 and 2 open linkUrl as a web page, type 3 opens the article whose id is linkUrl.
 */
public class Banner {

    private int type;
    private String url;
    private String linkUrl;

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

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
