package com.beltatix.care.studentcare.util;

import java.util.ArrayList;
import java.util.HashMap;

public class ParentInfo {
	private static String nickName; //用户昵称
	private static String curUserMobile; //用户手机号
	private static ArrayList<String> userMobileList = new ArrayList<String>();//用户手机号列表
	private static HashMap<String,String> userPwdMap = new HashMap<String,String>();//用户手机号和密码对
	private static HashMap<String,String> userNicknameMap = new HashMap<String,String>();//用户手机号和昵称对
	
	private static String deviceId; //设备编号
	private static String appVersion; //当前版本
	private static String clientType;//客户端类型
	private static String osVersion;//操作系统版本
	
	
	public static String getNickName() {
		return nickName;
	}
	public static void setNickName(String nickName) {
		ParentInfo.nickName = nickName;
	}
	public static String getCurUserMobile() {
		return curUserMobile;
	}
	public static void setCurUserMobile(String curUserMobile) {
		ParentInfo.curUserMobile = curUserMobile;
	}
	public static ArrayList<String> getUserMobileList() {
		return userMobileList;
	}
	public static void addToUserMobileList(String mobile) {
		ParentInfo.userMobileList.add(mobile);
	}
	public static HashMap<String, String> getUserpwdMap() {
		return userPwdMap;
	}
	public static void putInUserpwdMap(String mobile,String password) {
		ParentInfo.userPwdMap.put(mobile, password);
	}
	public static HashMap<String, String> getUserNicknameMap() {
		return userNicknameMap;
	}
	public static void putInUserNickMap(String mobile,String nickname) {
		ParentInfo.userNicknameMap.put(mobile, nickname);
	}
	public static String getDeviceId() {
		return deviceId;
	}
	public static void setDeviceId(String deviceId) {
		ParentInfo.deviceId = deviceId;
	}
	public static String getAppVersion() {
		return appVersion;
	}
	public static void setAppVersion(String appVersion) {
		ParentInfo.appVersion = appVersion;
	}
	public static String getClientType() {
		return clientType;
	}
	public static void setClientType(String clientType) {
		ParentInfo.clientType = clientType;
	}
	public static String getOsVersion() {
		return osVersion;
	}
	public static void setOsVersion(String osVersion) {
		ParentInfo.osVersion = osVersion;
	}
	
	
	
}
