/*
 * Holds one comment on an order: its author, a title and content, image and point strings, two
 * money values, and view and like counts. Every field is set and read directly with no checks.
 */
package com.welratia.cardiy.model;

/**
 * imgs is a comma separated list of image urls, pointDetail a comma separated list of points.
 */
public class OrderComment {

    private int id;
    private int type;
    private String title;
    private String content;
    private String imgs;
    private String pointDetail;
    private double price;
    private double sheng;
    /**
     * viewNum and zanNum are plain counts stored as given; nothing here raises them or keeps them
     * at or above 0.
     */
    private int viewNum;
    private int zanNum;
    /**
     * zan is a separate flag from zanNum. Setting it true or false does not change the count, so
     * code that toggles it must adjust zanNum itself.
     */
    private boolean zan;
    private String createtime;
    /**
     * user stays null until set; read it with a null check.
     */
    private User user;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getPointDetail() {
        return pointDetail;
    }

    public void setPointDetail(String pointDetail) {
        this.pointDetail = pointDetail;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getSheng() {
        return sheng;
    }

    public void setSheng(double sheng) {
        this.sheng = sheng;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public int getZanNum() {
        return zanNum;
    }

    public void setZanNum(int zanNum) {
        this.zanNum = zanNum;
    }

    /**
     * Named isZan, the JavaBeans form for a boolean getter, so bean tools see the property as zan.
     */
    public boolean isZan() {
        return zan;
    }

    public void setZan(boolean zan) {
        this.zan = zan;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
