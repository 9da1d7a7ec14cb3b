package com.selmemex.max.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.selmemex.max.been.MyApp;

/**
 * 手环的设置，保存在 "KEY_WRISTBAND" 里（和 MyApp、MainActivity、SettingsFragment 用的是同一个文件）
 */
public class SpHelper {

	private static final String SP_NAME = "KEY_WRISTBAND";
	private static final String KEY_LOCK = "KEY_LOCK";
	private static final String KEY_VERTICAL = "KEY_VERTICAL";
	private static final String KEY_TOUCH_VIBRATION = "KEY_TOUCH_VIBRATION";
	private static final String KEY_TOUCH_VIBRATION_TIME = "KEY_TOUCH_VIBRATION_TIME";
	private static final String KEY_VERSION_WATCH = "KEY_VERSION_WATCH";

	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	/** 不带 context 的读写用 MyApp */
	private static SharedPreferences getSp() {
		return getSp(MyApp.getIntance());
	}

	public static String getString(String key, String defValue) {
		return getSp().getString(key, defValue);
	}

	public static void putString(String key, String value) {
		getSp().edit().putString(key, value).commit();
	}

	public static int getInt(String key, int defValue) {
		return getSp().getInt(key, defValue);
	}

	public static void putInt(String key, int value) {
		getSp().edit().putInt(key, value).commit();
	}

	public static boolean isLock(Context context) {
		return getSp(context).getBoolean(KEY_LOCK, false);
	}

	public static void setLock(Context context, boolean isLock) {
		getSp(context).edit().putBoolean(KEY_LOCK, isLock).commit();
	}

	public static void setVersionWatch(Context context, String version) {
		getSp(context).edit().putString(KEY_VERSION_WATCH, version).commit();
	}

	/** 手环屏幕竖排显示 */
	public static boolean isVertical(Context context) {
		return getSp(context).getBoolean(KEY_VERTICAL, false);
	}

	public static void setVertical(Context context, boolean isVertical) {
		getSp(context).edit().putBoolean(KEY_VERTICAL, isVertical).commit();
	}

	/** 触摸振动 */
	public static boolean isTouchVibration(Context context) {
		return getSp(context).getBoolean(KEY_TOUCH_VIBRATION, false);
	}

	public static void setTouchVibration(Context context, boolean isTouchVibration) {
		getSp(context).edit().putBoolean(KEY_TOUCH_VIBRATION, isTouchVibration).commit();
	}

	public static int getTouchVibrationTime(Context context) {
		return getSp(context).getInt(KEY_TOUCH_VIBRATION_TIME, 1);
	}

	public static void setTouchVibrationTime(Context context, int time) {
		getSp(context).edit().putInt(KEY_TOUCH_VIBRATION_TIME, time).commit();
	}
}
