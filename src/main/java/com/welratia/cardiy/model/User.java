/*
 * Holds one user's ids, names, phone, sex, avatar and default car. Values are stored and returned
 * as given, with no field derived from another.
 */
package com.welratia.cardiy.model;

public class User {

    /**
     * userid and userguid are held separately; nothing here keeps them in step.
     */
    private int userid;
    private String userguid;
    private int sId;
    private String name;
    private String nickname;
    private String phone;
    private String sex;
    private String avatar;
    /**
     * Null until set; callers must check it before reading through it.
     */
    private UserCar defaultCar;

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getUserguid() {
        return userguid;
    }

    public void setUserguid(String userguid) {
        this.userguid = userguid;
    }

    /**
     * Spelled getsId, not getSId, so JavaBeans naming gives the property name sId, the same as the
     * field.
     */
    public int getsId() {
        return sId;
    }

    public void setsId(int sId) {
        this.sId = sId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Returns the stored UserCar itself, so changes made through it show in this user too.
     */
    public UserCar getDefaultCar() {
        return defaultCar;
    }

    public void setDefaultCar(UserCar defaultCar) {
        this.defaultCar = defaultCar;
    }
}
