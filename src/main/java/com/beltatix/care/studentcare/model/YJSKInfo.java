package com.beltatix.care.studentcare.model;

/**
 * 家长的以紧急事情申请解锁数据类
 */

public class YJSKInfo {
    /**
     * The numeric id is 0 until set and is separate from the string idSet. Unlike TimeInfo,
     * setting one leaves the other unchanged.
     */
    private int id;
    private String idSet;           //编号
    private String manage_mobile;   //家长号码
    private String student_mobile;//学生号码
    /**
     * The unlock method is a string code and is stored as given, with no check here.
     */
    private String flag;//解锁方式
    private String start_time;//开始时间
    private String end_time;//结束时间
    /**
     * Times and days are plain strings, and no format or ordering between start and end is
     * enforced here.
     */
    private String invalid_day; //无效日期
    private String control;

    /**
     * Each key constant equals its field's name, ID and IDSET included.
     */
    public static final String ID = "id";
    public static final String IDSET = "idSet";
    public static final String MANAGE_MOBILE = "manage_mobile";
    public static final String STUDENT_MOBILE = "student_mobile";
    public static final String FLAG = "flag";
    public static final String START_TIME = "start_time";
    public static final String END_TIME = "end_time";
    public static final String INVALID_DAY = "invalid_day";
    public static final String CONTROL = "control";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIdSet() {
        return idSet;
    }

    public void setIdSet(String idSet) {
        this.idSet = idSet;
    }

    public String getManage_mobile() {
        return manage_mobile;
    }

    public void setManage_mobile(String manage_mobile) {
        this.manage_mobile = manage_mobile;
    }

    public String getStudent_mobile() {
        return student_mobile;
    }

    public void setStudent_mobile(String student_mobile) {
        this.student_mobile = student_mobile;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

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

    public String getInvalid_day() {
        return invalid_day;
    }

    public void setInvalid_day(String invalid_day) {
        this.invalid_day = invalid_day;
    }

    public String getControl() {
        return control;
    }

    public void setControl(String control) {
        this.control = control;
    }
}
