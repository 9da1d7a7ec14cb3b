package com.beltatix.care.studentcare.util;

/**
 * 日志标签
 */
public class LogUtil {
	private static final String LOG_PREFIX = "care_";
	private static final int MAX_LOG_TAG_LENGTH = 23;

	/** 由类名得到日志标签（不超过23个字符） */
	public static String makeLogTag(Class<?> cls) {
		String tag = LOG_PREFIX + cls.getSimpleName();
		return tag.length() > MAX_LOG_TAG_LENGTH ? tag.substring(0, MAX_LOG_TAG_LENGTH) : tag;
	}
}
