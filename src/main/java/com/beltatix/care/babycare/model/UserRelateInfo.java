package com.beltatix.care.babycare.model;

/**
 * 连续定位的关联用户：编号、用户号码，以及三个时间段是否关联（1关联，0不关联）
 */
public class UserRelateInfo {
	private String id;
	private String user;
	private String time1;
	private String time2;
	private String time3;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getTime1() {
		return time1;
	}

	public void setTime1(String time1) {
		this.time1 = time1;
	}

	public String getTime2() {
		return time2;
	}

	public void setTime2(String time2) {
		this.time2 = time2;
	}

	public String getTime3() {
		return time3;
	}

	public void setTime3(String time3) {
		this.time3 = time3;
	}
}
