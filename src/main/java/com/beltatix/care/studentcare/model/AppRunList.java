package com.beltatix.care.studentcare.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生机上正在运行的应用
 */
public class AppRunList {
    //    应用数目
    public static String appNum = "0";
    //    应用名称
    public static List<String> appName = new ArrayList<String>();
    //    应用包名
    public static List<String> appId = new ArrayList<String>();
}
