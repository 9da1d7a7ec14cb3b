package com.beltatix.care.babycare.model;

/**
 * 保存在本机的登录用户：昵称、号码、密码
 */
public class UserInfo {
	private String nickName;
	private String mobile;
	private String password;

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
