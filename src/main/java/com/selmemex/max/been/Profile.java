package com.selmemex.max.been;

public class Profile {

	private int ID;
	private String name;
	/** 1 男, 0 女 */
	private int gender;
	/** cm */
	private double height;
	/** kg */
	private double weight;
	private String language;
	/** 白天开始、结束的小时 */
	private int datetimeBegin;
	private int datetimeEnd;

	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getGender() {
		return gender;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}
	public double getHeight() {
		return height;
	}
	public void setHeight(double height) {
		this.height = height;
	}
	public double getWeight() {
		return weight;
	}
	public void setWeight(double weight) {
		this.weight = weight;
	}
	public String getLanguage() {
		return language;
	}
	public void setLanguage(String language) {
		this.language = language;
	}
	public int getDatetimeBegin() {
		return datetimeBegin;
	}
	public void setDatetimeBegin(int datetimeBegin) {
		this.datetimeBegin = datetimeBegin;
	}
	public int getDatetimeEnd() {
		return datetimeEnd;
	}
	public void setDatetimeEnd(int datetimeEnd) {
		this.datetimeEnd = datetimeEnd;
	}
}
