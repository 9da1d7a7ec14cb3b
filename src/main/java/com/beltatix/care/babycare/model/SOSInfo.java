package com.beltatix.care.babycare.model;

/**
 * SOS号码（-1表示未设置）
 */
public class SOSInfo {
	public static String[] sos = new String[] { "-1", "-1", "-1", "-1", "-1" };
}
