package com.beltatix.care.studentcare.model;

import java.util.ArrayList;
import java.util.List;

// 存储限定的号码
public class StudentList {
    public static List<String> phone_s_list = new ArrayList<String>();

    /**
     * The phone strings start empty rather than null.
     */
    public static String phone_p = new String();//存储家长号码


//  存储添加的号码
    public static String phone_s0 = new String();
    public static String phone_s_add = new String();
}
