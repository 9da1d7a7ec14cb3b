package com.beltatix.care.studentcare.model;

/**
 * 登录后服务器分配的地址
 */
public class AccountInfo {
    //    登录（00）成功后返回的新域名，之后的请求发往该地址
    public static String uri_new = new String();
}
