package com.selmemex.max.been;

import java.util.Calendar;

/**
 * 一小时的记录
 */
public class HistoryHour {

	private Calendar date;
	private int step;
	/** 睡眠值，大于100表示没有睡眠 */
	private int sleepGrade;
	/** kcal */
	private double burn;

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
	public int getSleepGrade() {
		return sleepGrade;
	}
	public void setSleepGrade(int sleepGrade) {
		this.sleepGrade = sleepGrade;
	}
	public double getBurn() {
		return burn;
	}
	public void setBurn(double burn) {
		this.burn = burn;
	}
}
