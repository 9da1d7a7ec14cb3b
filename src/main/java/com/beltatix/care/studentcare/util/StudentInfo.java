/*
 * Keeps the signed-in user's account details and client info in static fields with plain getters
 * and setters, so all code in the process shares one copy.
 */
package com.beltatix.care.studentcare.util;

/**
 * 保存用户帐号、密码信息
 */
public class StudentInfo {
	/**
	 * Each field is null until its setter runs. Nothing is persisted, so values last only as long
	 * as the process, and setters are unsynchronized, so the last write wins.
	 */
	private static String mobile;
	private static String nickname;
	private static String password;
	private static String IMSI;
	private static String deviceId;
	private static String clientType;
	private static String osVersion;
	private static String appVersion;
	
	private static String userType;
	
	public static String getUserType() {
		return userType;
	}
	public static void setUserType(String userT) {
		userType = userT;
	}
	
	public static String getMobile() {
		return mobile;
	}
	public static void setMobile(String mobile0) {
		mobile = mobile0;
	}
	public static String getNickname() {
		return nickname;
	}
	public static void setNickname(String nickname0) {
		nickname = nickname0;
	}
	public static String getPassword() {
		return password;
	}
	public static void setPassword(String password0) {
		password = password0;
	}
	public static String getDeviceId() {
		return deviceId;
	}
	public static void setDeviceId(String deviceId0) {
		deviceId = deviceId0;
	}
	public static String getClientType() {
		return clientType;
	}
	public static void setClientType(String clientType0) {
		clientType = clientType0;
	}
	public static String getOsVersion() {
		return osVersion;
	}
	public static void setOsVersion(String osVersion0) {
		osVersion = osVersion0;
	}
	public static String getAppVersion() {
		return appVersion;
	}
	public static void setAppVersion(String appVersion0) {
		appVersion = appVersion0;
	}
	public static String getIMSI() {
		return IMSI;
	}
	public static void setIMSI(String iMSI) {
		IMSI = iMSI;
	}
}
