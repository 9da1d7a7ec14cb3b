package com.selmemex.max.been;

/**
 * 久坐提醒的重复日期：0 表示重复，1 表示不重复
 */
public class Reminder {

	private int monday;
	private int tuesday;
	private int wednesday;
	private int thursday;
	private int friday;
	private int saturday;
	private int sunday;

	public int getMonday() {
		return monday;
	}
	public int getTuesday() {
		return tuesday;
	}
	public int getWednesday() {
		return wednesday;
	}
	public int getThursday() {
		return thursday;
	}
	public int getFriday() {
		return friday;
	}
	public int getSaturday() {
		return saturday;
	}
	public int getSunday() {
		return sunday;
	}
}
