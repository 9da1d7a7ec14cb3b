package com.beltatix.care.groupcare.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录用户（家长）的信息：帐号、第三方帐号、积分、关爱的号码及其昵称
 */
public class GroupMasterInfo {

	// 登录帐号和登录方式（1 新浪微博，2 腾讯微博，8 应用令牌……）
	public static String loginId = "";
	public static String loginType = "";
	public static String accessToken = "";
	// 个人信息
	public static String mobile = "";
	public static String email = "";
	public static String sinaId = "";
	public static String tencent = "";
	public static String nickName = "";
	// 头像
	public static String headUrl = "";
	public static Bitmap head;

	// 签到和积分
	public static String isSignCheck = "";
	public static String checkDays = "0";
	public static String sharePoints = "0";
	public static String maxSharePoints = "0";
	public static String totalPoints = "0";

	// 关爱的号码
	public static List<String> childPhoneNumber = new ArrayList<String>();
	// 关爱号码与昵称（号码 -> 昵称）
	public static Map<String, String> mobileNickKeySet = new HashMap<String, String>();

	/**
	 * 从以帐号命名的存储中读出各关爱号码的昵称（存储中以昵称为键、号码为值，同一存储中还有分享设置）
	 */
	public static Map<String, String> getMobileNickKeySet(Context context) {
		mobileNickKeySet.clear();
		SharedPreferences sp = context.getSharedPreferences(loginId, Context.MODE_PRIVATE);
		for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
			if (entry.getValue() instanceof String && childPhoneNumber.contains(entry.getValue())) {
				mobileNickKeySet.put((String) entry.getValue(), entry.getKey());
			}
		}
		return mobileNickKeySet;
	}

	/**
	 * 保存关爱号码的昵称，并去掉该号码原来的昵称
	 */
	public static void setMobileNickKeySet(Context context, String mobile, String nick) {
		SharedPreferences sp = context.getSharedPreferences(loginId, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
			if (mobile.equals(entry.getValue())) {
				editor.remove(entry.getKey());
			}
		}
		editor.putString(nick, mobile);
		editor.commit();
		mobileNickKeySet.put(mobile, nick);
	}

	/**
	 * 定位后是否分享到新浪微博（位置分享总开关和新浪微博开关都打开，默认打开）
	 */
	public static boolean getShareSinaWeibo(Context context) {
		SharedPreferences sp = context.getSharedPreferences(loginId, Context.MODE_PRIVATE);
		return sp.getBoolean("LOC_SHARE_ALL", true) && sp.getBoolean("LOC_SHARE_SINA_WEIBO", true);
	}

	/**
	 * 定位后是否分享到腾讯微博（位置分享总开关和腾讯微博开关都打开，默认打开）
	 */
	public static boolean getShareTencentWeibo(Context context) {
		SharedPreferences sp = context.getSharedPreferences(loginId, Context.MODE_PRIVATE);
		return sp.getBoolean("LOC_SHARE_ALL", true) && sp.getBoolean("LOC_SHARE_TENCENT_WEIBO", true);
	}

	/**
	 * 清除登录用户的个人信息（切换帐号、注销时）；登录帐号保留，注销时还要用它解除绑定
	 */
	public static void clearPersonalInfo() {
		accessToken = "";
		mobile = "";
		email = "";
		sinaId = "";
		tencent = "";
		nickName = "";
		headUrl = "";
		head = null;
		isSignCheck = "";
		checkDays = "0";
		sharePoints = "0";
		maxSharePoints = "0";
		totalPoints = "0";
		childPhoneNumber.clear();
		mobileNickKeySet.clear();
	}
}
