package com.beltatix.care.studentcare.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组及其成员，成员的各项按群组的顺序存放
 */
public class GroupInfo {
    //    群组编号和名称
    public static List<String> listGroupId = new ArrayList<String>();
    public static List<String> listGroupName = new ArrayList<String>();
    //    各群组成员的帐号、昵称、同意状态、在线状态、上课状态、权限
    public static List<List<String>> listGroupItemAccount = new ArrayList<List<String>>();
    public static List<List<String>> listGroupItemNick = new ArrayList<List<String>>();
    public static List<List<String>> listGroupItemAgreementStatus = new ArrayList<List<String>>();
    public static List<List<String>> listGroupItemOnlineStatus = new ArrayList<List<String>>();
    public static List<List<String>> listGroupItemInClassStatus = new ArrayList<List<String>>();
    public static List<List<String>> listGroupItemPrivilege = new ArrayList<List<String>>();
}
