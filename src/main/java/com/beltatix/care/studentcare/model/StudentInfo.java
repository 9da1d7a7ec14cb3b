package com.beltatix.care.studentcare.model;

import java.util.List;

/**
 * This is shared static state. uploadRecordList starts null, so check it before iterating.
 */
public class StudentInfo {

    //    保存学生本身的号码，用于在发短信的是显示
    public static String mobile;
    //    锁屏的密码
    public static String screenPwd;
    //  存放回传数据的记录的泛型类
    public static List<RecordInfo> uploadRecordList = null;

    //    记录锁屏状态
    public static String lockMode = "2";
    /**
     * Modes and flags are strings such as "0", not numbers or booleans.
     */
    public static String lockStatus = "0";

//    地图的选择
    public static String mapSelect="2";

    //    定位顺序
    public static String locateOrder="1";

//    操作人
    public static String ControlPerson="（家长机）";
}
