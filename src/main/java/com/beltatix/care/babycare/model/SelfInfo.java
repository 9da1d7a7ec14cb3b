package com.beltatix.care.babycare.model;

/**
 * 帐号信息：套餐、注册时间、注册地
 */
public class SelfInfo {
	private String businessKind;
	private String registerTime;
	private String registerPlace;

	public String getBusinessKind() {
		return businessKind;
	}

	public void setBusinessKind(String businessKind) {
		this.businessKind = businessKind;
	}

	public String getRegisterTime() {
		return registerTime;
	}

	public void setRegisterTime(String registerTime) {
		this.registerTime = registerTime;
	}

	public String getRegisterPlace() {
		return registerPlace;
	}

	public void setRegisterPlace(String registerPlace) {
		this.registerPlace = registerPlace;
	}
}
