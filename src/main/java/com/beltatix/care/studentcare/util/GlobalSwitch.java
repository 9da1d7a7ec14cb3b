package com.beltatix.care.studentcare.util;

/**
 * 全局开关
 */
public class GlobalSwitch {
	/** 本次运行是否已检查过新版本 */
	public static boolean hasCheckUpdate = false;
}
