package com.selmemex.max.been;

import java.util.Calendar;

/**
 * 一个月的记录
 */
public class HistoryMonth {

	private Calendar date;
	private int step;
	private double burn;
	private int totoalSleepQuality;
	/** 有睡眠质量的天数 */
	private int dayAmount;
	private int totalDeepSleep;
	private int totalLightSleep;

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
	public int getTotoalSleepQuality() {
		return totoalSleepQuality;
	}
	public void setTotoalSleepQuality(int totoalSleepQuality) {
		this.totoalSleepQuality = totoalSleepQuality;
	}
	public int getDayAmount() {
		return dayAmount;
	}
	public void setDayAmount(int dayAmount) {
		this.dayAmount = dayAmount;
	}
	public int getTotalDeepSleep() {
		return totalDeepSleep;
	}
	public void setTotalDeepSleep(int totalDeepSleep) {
		this.totalDeepSleep = totalDeepSleep;
	}
	public int getTotalLightSleep() {
		return totalLightSleep;
	}
	public void setTotalLightSleep(int totalLightSleep) {
		this.totalLightSleep = totalLightSleep;
	}
}
