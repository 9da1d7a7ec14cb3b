package com.beltatix.care.babycare.encourage.net;

import java.util.Calendar;
import java.util.Date;

public class Utils {

	private static final String PUNCTUATION = "，。！？、；：“”‘’（）《》【】…—·～";

	/** 经纬度（pos[0] 经度，pos[1] 纬度）是否是一个定位到的位置 */
	public static boolean isProper(double[] pos) {
		return pos != null && pos.length > 1 && !(pos[0] == 0 && pos[1] == 0)
				&& Math.abs(pos[0]) <= 180 && Math.abs(pos[1]) <= 90;
	}

	/** 把日期置为当天的最早时刻 */
	public static Date makeMinDate(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		date.setTime(c.getTimeInMillis());
		return date;
	}

	/**
	 * 检查输入：一个汉字占2字符，数字、字母、标点占1字符
	 * @return 0 超过max个字符，-1 含汉字、数字、字母和常见标点符号以外的字符，1 合法
	 */
	public static int test(String text, int max) {
		int len = 0;
		boolean proper = true;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c >= 0x4e00 && c <= 0x9fa5) {
				len += 2;
			} else {
				len += PUNCTUATION.indexOf(c) >= 0 ? 2 : 1;
				proper &= (c >= 0x20 && c < 0x7f) || PUNCTUATION.indexOf(c) >= 0;
			}
		}
		if (len > max)
			return 0;
		return proper ? 1 : -1;
	}
}
