package com.beltatix.care.studentcare.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 被管理的学生机的信息
 */
public class PMobileInfo {
    //    学生机号码
    public static String SUBMOBILE = new String();
    //    经纬度：pos[0] 经度，pos[1] 纬度
    public static double[] pos = new double[2];
    //    定位地址和时间
    public static String position = new String();
    //    历史位置
    public static List<PPositionInfo> posiList = new ArrayList<PPositionInfo>();

    //    版本
    public static String versionName = new String();
    public static PVersionInfo versionInfo = new PVersionInfo();
    public static String apkFile = new String();
}
