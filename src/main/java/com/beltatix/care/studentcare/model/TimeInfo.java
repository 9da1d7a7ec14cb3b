package com.beltatix.care.studentcare.model;

/**
 * 静音设置获取的数据
 */
public class TimeInfo {
    private String start_time;  //起始时间
    private String end_time;    //结束时间
    private String week;        //生效时间
    private String open_close;  //是否开启
    private String infor_tel_net_flag;//管控内容
    /**
     * This field backs both getId/setId and getIdSet/setIdSet, because there is no separate id
     * field.
     */
    private String idSet;

    public final static String ID = "id";
    public final static String START_TIME = "start_time";
    public final static String END_TIME = "end_time";
    public final static String WEEK = "week";
    public final static String OPEN_CLOSE = "open_close";
    public final static String INFOR_TEL_NET_FLAG = "infor_tel_net_flag";
    public final static String IDSET = "idSet";

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getOpen_close() {
        return open_close;
    }

    public void setOpen_close(String open_close) {
        this.open_close = open_close;
    }

    /**
     * The name describes the meaning. It reads infor_tel_net_flag, which is stored under
     * INFOR_TEL_NET_FLAG.
     */
    public String getControlContent() {
        return infor_tel_net_flag;
    }

    public void setControlContent(String controlContent) {
        this.infor_tel_net_flag = controlContent;
    }
    public String getIdSet() {
        return idSet;
    }

    public void setIdSet(String idSet) {
        this.idSet = idSet;
    }

    /**
     * This is an alias of getIdSet. ID and IDSET resolve to the same field, so setting either one
     * overwrites the other.
     */
    public String getId() {
        return idSet;
    }

    public void setId(String id) {
        this.idSet = id;
    }
}
