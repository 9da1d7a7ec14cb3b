package com.beltatix.care.studentcare.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 白名单的数据存储
 */
public class WhiteList {

    public static List<String> appId = new ArrayList<String>();
    /**
     * The count is a string starting at "-10" and is kept apart from appId.size().
     */
    public static String appNum = "-10";
}
