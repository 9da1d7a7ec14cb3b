package com.beltatix.care.babycare.model;

/**
 * 时间段（连续定位、震动时段）：编号、启用标志、开始时间、结束时间（hhmm）
 */
public class TimeInfo {
	private String id;
	private String checkFlag;
	private String beginTime;
	private String endTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getChenckFlag() {
		return checkFlag;
	}

	public void setCheckFlag(String checkFlag) {
		this.checkFlag = checkFlag;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
