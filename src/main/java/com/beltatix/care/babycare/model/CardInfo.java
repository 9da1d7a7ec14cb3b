package com.beltatix.care.babycare.model;

/**
 * 点卡信息：号码、充值点数、剩余点数、起止日期
 */
public class CardInfo {
	private String mobile;
	private String cz;
	private String dsLeft;
	private String startDate;
	private String endDate;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCz() {
		return cz;
	}

	public void setCz(String cz) {
		this.cz = cz;
	}

	public String getDsLeft() {
		return dsLeft;
	}

	public void setDsLeft(String dsLeft) {
		this.dsLeft = dsLeft;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
}
