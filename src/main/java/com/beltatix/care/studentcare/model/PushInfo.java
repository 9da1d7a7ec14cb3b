package com.beltatix.care.studentcare.model;

import java.util.ArrayList;
import java.util.List;

public class PushInfo {

    //    推送服务器的地址和端口
    public static String xmppHost = new String();
    /**
     * The port is kept as a string, like the host.
     */
    public static String xmppPort = new String();

    //    登陆推送服务器的手机号码
    public static String mobileCurrent = new String();
    public static String pwdCurrent = new String();

    //    收到短信的信息
    public static List<String> messageTime = new ArrayList<String>();       // 发送时间
    public static List<String> messageContent = new ArrayList<String>();    // 短信内容
    /**
     * The count is a string set separately, so nothing here keeps it equal to the size of either
     * list.
     */
    public static String messageNum=new String();                           // 短信数目

}
