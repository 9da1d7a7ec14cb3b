package com.beltatix.care.groupcare.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.beltatix.care.groupcare.model.GroupMasterInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 第三方账号（新浪微博、腾讯微博）和分享设置的本地保存
 */
public class SharedPreferencesUtil {
	private static final String WEIBO = "weibo_share";

	private static SharedPreferences weibo(Context ctx) {
		return ctx.getSharedPreferences(WEIBO, Context.MODE_PRIVATE);
	}

	/** 当前用户的分享设置，与 GroupMasterDetailInfo 读的是同一个文件 */
	private static SharedPreferences user(Context ctx) {
		return ctx.getSharedPreferences(GroupMasterInfo.loginId, Context.MODE_PRIVATE);
	}

	public static String getAuthoredSinaUserId(Context ctx) {
		return weibo(ctx).getString("AUTHORED_SINA_USER_ID", null);
	}

	public static void setAuthoredSinaUserId(Context ctx, String userId) {
		weibo(ctx).edit().putString("AUTHORED_SINA_USER_ID", userId).commit();
	}

	public static String getSinaWeiboNick(Context ctx, String userId) {
		return weibo(ctx).getString("SINA_NICK_" + userId, null);
	}

	public static void setSinaWeiboNick(Context ctx, String userId, String nick) {
		weibo(ctx).edit().putString("SINA_NICK_" + userId, nick).commit();
	}

	public static String getTencentWeiboNick(Context ctx, String userId) {
		return weibo(ctx).getString("TENCENT_NICK_" + userId, null);
	}

	public static void setTencentWeiboNick(Context ctx, String userId, String nick) {
		weibo(ctx).edit().putString("TENCENT_NICK_" + userId, nick).commit();
	}

	public static void setSinaWeiboShareState(Context ctx, boolean state) {
		user(ctx).edit().putBoolean("LOC_SHARE_SINA_WEIBO", state).commit();
	}

	public static void setTencentWeiboShareState(Context ctx, boolean state) {
		user(ctx).edit().putBoolean("LOC_SHARE_TENCENT_WEIBO", state).commit();
	}

	/** 打开或关闭位置分享 */
	public static void setShareState(Context ctx) {
		SharedPreferences pref = user(ctx);
		pref.edit().putBoolean("LOC_SHARE_ALL", !pref.getBoolean("LOC_SHARE_ALL", true)).commit();
	}

	/** 分享习惯：各平台的选中状态，以逗号分隔 */
	public static void setShareHabit(Context ctx, String habit) {
		user(ctx).edit().putString("SHARE_HABIT", habit).commit();
	}

	public static int[] getShareHabit(Context ctx) {
		String habit = user(ctx).getString("SHARE_HABIT", null);
		if (habit == null || habit.length() == 0) {
			return null;
		}
		String[] items = habit.split(",");
		int[] result = new int[items.length];
		for (int i = 0; i < items.length; i++) {
			result[i] = Integer.parseInt(items[i].trim());
		}
		return result;
	}

	/** 分享记录，每条为 时间-|-来源-|-内容 */
	public static List<String> getShareHistory(Context ctx) {
		List<String> list = new ArrayList<String>();
		String history = user(ctx).getString("SHARE_HISTORY", "");
		for (String record : history.split("\n")) {
			if (record.length() > 0) {
				list.add(record);
			}
		}
		return list;
	}
}
