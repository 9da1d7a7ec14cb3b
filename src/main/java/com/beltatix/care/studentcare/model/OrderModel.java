package com.beltatix.care.studentcare.model;

/**
 * 服务器返回的提示信息和特殊号码
 */
public class OrderModel {
    //    服务器返回的提示信息
    public static String toast_msg = new String();

    //    特殊号码
    public static String phone1 = new String();
    public static String phone2 = new String();
    public static String phone3 = new String();
    public static String phone4 = new String();
}
