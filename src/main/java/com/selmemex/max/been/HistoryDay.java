package com.selmemex.max.been;

import java.util.Calendar;

/**
 * 一天的记录
 */
public class HistoryDay {

	private Calendar date;
	private int step;
	private double burn;
	/** 各小时睡眠值之和 */
	private int sleepGrade;
	private int activeHour;
	private int deepSleepHour;
	private int lightSleepHour;
	private int sleepQuality;

	public Calendar getDate() {
		return date;
	}
	public void setDate(Calendar date) {
		this.date = date;
	}
	public int getStep() {
		return step;
	}
	public void setStep(int step) {
		this.step = step;
	}
	public double getBurn() {
		return burn;
	}
	public void setBurn(double burn) {
		this.burn = burn;
	}
	public int getSleepGrade() {
		return sleepGrade;
	}
	public void setSleepGrade(int sleepGrade) {
		this.sleepGrade = sleepGrade;
	}
	public int getActiveHour() {
		return activeHour;
	}
	public void setActiveHour(int activeHour) {
		this.activeHour = activeHour;
	}
	public int getDeepSleepHour() {
		return deepSleepHour;
	}
	public void setDeepSleepHour(int deepSleepHour) {
		this.deepSleepHour = deepSleepHour;
	}
	public int getLightSleepHour() {
		return lightSleepHour;
	}
	public void setLightSleepHour(int lightSleepHour) {
		this.lightSleepHour = lightSleepHour;
	}
	public int getSleepQuality() {
		return sleepQuality;
	}
	public void setSleepQuality(int sleepQuality) {
		this.sleepQuality = sleepQuality;
	}
}
