package com.beltatix.care.studentcare.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理本学生机的家长机：已处理和待处理的申请
 */
public class PManagerInfo {
    //    已处理：处理状态、家长号码、昵称、权限
    public static List<String> managementStatusDealtList = new ArrayList<String>();
    public static List<String> managerMobileDealtList = new ArrayList<String>();
    public static List<String> managerNickNameDealtList = new ArrayList<String>();
    public static List<String> managerPermissionDealtList = new ArrayList<String>();

    //    待处理：处理状态、家长号码、昵称、权限
    public static List<String> managementStatusUnDealtList = new ArrayList<String>();
    public static List<String> managerMobileUnDealtList = new ArrayList<String>();
    public static List<String> managerNickNameUnDealtList = new ArrayList<String>();
    public static List<String> managerPermissionUnDealtList = new ArrayList<String>();

    //    待处理界面中按位置取的家长号码，即待处理的家长号码
    public static List<String> managerMobileList = managerMobileUnDealtList;
}
