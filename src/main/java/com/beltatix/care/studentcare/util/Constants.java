package com.beltatix.care.studentcare.util;

import com.beltatix.care.babycare.model.Constant;

/**
 * 学生关爱的常量
 */
public class Constants {
	// 默认的接口地址（注册、登录等请求）
	public static String HTTP_BASE_URL_DEFAULT = "http://" + Constant.SERVER + "/s";
	// 默认的操作系统版本
	public static final String OS_VERSION_DEFAULT = android.os.Build.VERSION.RELEASE;
	// 角色选择的存储名
	public static final String ROLE_SP_NAME = "role_choose";
	// 应用类型（登录后由服务器返回，1为班级关爱服务）
	public static String USER_TYPE = "";
}
