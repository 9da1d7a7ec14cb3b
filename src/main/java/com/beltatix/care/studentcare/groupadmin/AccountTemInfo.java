package com.beltatix.care.studentcare.groupadmin;

/**
 * 临时账号信息：管理机申请监护时的管理机号码、昵称、学生机号码和分组，及所选角色
 */
public class AccountTemInfo {
	public static String manageMobile = "";
	public static String manageNick = "";
	public static String stuMobile = "";
	public static String groupId = "";
	public static String flagRole = "";
}
