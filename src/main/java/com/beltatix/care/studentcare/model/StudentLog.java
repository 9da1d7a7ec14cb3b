package com.beltatix.care.studentcare.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志内容的相关数据
 */

public class StudentLog {
    //    编号
    public static List<String> sequence = new ArrayList<String>();
    //    操作的类型
    public static String[] record_type = new String[2];
    //    发送方
    public static List<String> sendNum = new ArrayList<String>();
    //    接收方
    public static List<String> recNum = new ArrayList<String>();
    //    日期
    public static List<String> date = new ArrayList<String>();
    //    数据的长度
    public static List<String> length = new ArrayList<String>();
    //    显示在日志界面的日志内容
    public static List<String> logShow = new ArrayList<String>();
    //    首次读取的数量
    public static int num = 0;
}
