package com.beltatix.care.studentcare.model;

/**
 * 学生机管理的常量
 */
public class PConstant {
    //    字段分隔符
    public static final String SEPERATOR = "|";

    //    历史位置查询
    public static final String HISTORYPOS_ACTTYPE = "1050";

    //    查询运行中应用的标志
    public static final String flag1 = "1";

    //    定位方式：1 GPS，2 GPSONE，3 基站，4 WIFI，5 高德GPS，6 高德网络，7 百度GPS，8 百度网络，9 安卓GPS，10 谷歌网络
    public static final String gps = "1";
    public static final String gpsone = "2";
    public static final String cell = "3";
    public static final String gps_gd = "5";
    public static final String net_gd = "6";
    public static final String gps_bd = "7";
    public static final String net_bd = "8";
    public static final String gps_andr = "9";
    public static final String net_google = "10";

    //    定位精度圆的半径（米）
    public static final int GPS_CIRCLE = 50;
    public static final int GPSONE_CIRCLE = 100;
    public static final int CELL_CIRCLE = 500;

    //    定位结果查询间隔（毫秒）
    public static final int POSITION_INTERVAL = 10000;
}
