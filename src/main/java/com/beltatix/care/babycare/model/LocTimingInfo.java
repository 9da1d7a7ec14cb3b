package com.beltatix.care.babycare.model;

/**
 * 定时定位：各时间点的启用标志和时间（hhmm），以及通知号码
 */
public class LocTimingInfo {
	public static String[] checkFlag = new String[] { "0", "0", "0", "0", "0", "0", "0", "0" };
	public static String[] locationTime = new String[] { "0000", "0000", "0000", "0000", "0000", "0000", "0000",
			"0000" };
	public static String[] informMobile = new String[] { "-1", "-1", "-1", "-1" };
}
