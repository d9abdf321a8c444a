package com.welratia.cardiy.model;

import android.text.TextUtils;

/**
 * A car brand. pinyin is the brand name's pinyin, from which the list takes the index letter.
 */
public class CarBrand {

    private int id;
    private String name;
    private String logo;
    private String pinyin;
    private int isHot;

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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public int getIsHot() {
        return isHot;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }

    /**
     * The upper-case first letter of pinyin, "#" when it is not a letter. An entry without pinyin
     * (the hot brands row at the top of the list) is its own section, named by its name.
     */
    public String getSection() {
        if (TextUtils.isEmpty(pinyin)) {
            return name == null ? "#" : name;
        }
        char c = Character.toUpperCase(pinyin.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }
}
