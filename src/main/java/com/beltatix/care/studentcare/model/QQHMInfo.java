package com.beltatix.care.studentcare.model;

public class QQHMInfo {
    private String id;
    private String mobile;
    private String nick;

    /**
     * Each key constant equals its field's name.
     */
    public static final String ID = "id";
    public static final String MOBILE = "mobile";
    public static final String NICK = "nick";

    public String getId() {
        return id;
    }


    /**
     * The accessors are spelled Moblie but read and write the mobile field, whose key is MOBILE.
     */
    public String getMoblie() {
        return mobile;
    }


    public String getNick() {
        return nick;
    }


    public void setId(String id) {
        this.id = id;
    }


    public void setMoblie(String moblie) {
        this.mobile = moblie;
    }


    public void setNick(String nick) {
        this.nick = nick;
    }
}
