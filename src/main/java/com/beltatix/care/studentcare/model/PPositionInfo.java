package com.beltatix.care.studentcare.model;

/**
 * 学生机的历史位置：编号、纬度、经度、时间
 */
public class PPositionInfo {
    private String id;
    private String lant;
    private String lngt;
    private String time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLant() {
        return lant;
    }

    public void setLant(String lant) {
        this.lant = lant;
    }

    public String getLngt() {
        return lngt;
    }

    public void setLngt(String lngt) {
        this.lngt = lngt;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
