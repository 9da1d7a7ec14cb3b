package com.beltatix.care.studentcare.misandroid.other;

/**
 * 学生机通讯记录的一行：头像、收/发、号码（及时长）、日期和所用的布局
 */
public class StPhoneObject {
	private int icon_id;
	private String name;
	private String text;
	private String time;
	private int layoutID;

	public StPhoneObject(int icon_id, String name, String text, String time, int layoutID) {
		this.icon_id = icon_id;
		this.name = name;
		this.text = text;
		this.time = time;
		this.layoutID = layoutID;
	}

	public int getIcon_id() {
		return icon_id;
	}

	public String getName() {
		return name;
	}

	public String getText() {
		return text;
	}

	public String getTime() {
		return time;
	}

	public int getLayoutID() {
		return layoutID;
	}
}
