package com.selmemex.max.been;

import com.selmemex.max.helper.CalendarHelper;

import java.util.Calendar;

public class CopyOfDataRead {

	private Calendar today;
	private Calendar yesterday;
	private Calendar beforeYesterday;
	private int todayStep;
	private int yesterdayStep;
	private int beforeYesterdayStep; 
	private int todayCal;
	private int yesterdayCal;
	private int beforeYesterdayCal;
	private int todaySleep;
	private int yesterdaySleep;
	private int beforeYesterdaySleep;
	//电池电量
	private int battaryLevel;
	
	{
		today = CalendarHelper.getToday();
		yesterday = CalendarHelper.getYesterday(today);
		beforeYesterday = CalendarHelper.getDateBeforeYesterday(today);
	}
	
	public CopyOfDataRead(int todayStep, int yesterdayStep,
			int beforeYesterdayStep, int todayCal, int yesterdayCal,
			int beforeYesterdayCal, int todaySleep, int yesterdaySleep,
			int beforeYesterdaySleep,int battaryLevel) {
		super();
		this.todayStep = todayStep;
		this.yesterdayStep = yesterdayStep;
		this.beforeYesterdayStep = beforeYesterdayStep;
		this.todayCal = todayCal;
		this.yesterdayCal = yesterdayCal;
		this.beforeYesterdayCal = beforeYesterdayCal;
		this.todaySleep = todaySleep;
		this.yesterdaySleep = yesterdaySleep;
		this.beforeYesterdaySleep = beforeYesterdaySleep;
		this.battaryLevel = battaryLevel;
	}
	public Calendar getToday() {
		return today;
	}
	public void setToday(Calendar today) {
		this.today = today;
	}
	public Calendar getYesterday() {
		return yesterday;
	}
	public void setYesterday(Calendar yesterday) {
		this.yesterday = yesterday;
	}
	public Calendar getBeforeYesterday() {
		return beforeYesterday;
	}
	public void setBeforeYesterday(Calendar beforeYesterday) {
		this.beforeYesterday = beforeYesterday;
	}
	public int getTodayStep() {
		return todayStep;
	}
	public void setTodayStep(int todayStep) {
		this.todayStep = todayStep;
	}
	public int getTodayCal() {
		return todayCal;
	}
	public void setTodayCal(int todayCal) {
		this.todayCal = todayCal;
	}
	public int getYesterdayStep() {
		return yesterdayStep;
	}
	public void setYesterdayStep(int yesterdayStep) {
		this.yesterdayStep = yesterdayStep;
	}
	public int getYesterdayCal() {
		return yesterdayCal;
	}
	public void setYesterdayCal(int yesterdayCal) {
		this.yesterdayCal = yesterdayCal;
	}
	public int getBeforeYesterdayStep() {
		return beforeYesterdayStep;
	}
	public void setBeforeYesterdayStep(int beforeYesterdayStep) {
		this.beforeYesterdayStep = beforeYesterdayStep;
	}
	public int getBeforeYesterdayCal() {
		return beforeYesterdayCal;
	}
	public void setBeforeYesterdayCal(int beforeYesterdayCal) {
		this.beforeYesterdayCal = beforeYesterdayCal;
	}
	public int getTodaySleep() {
		return todaySleep;
	}
	public void setTodaySleep(int todaySleep) {
		this.todaySleep = todaySleep;
	}
	public int getYesterdaySleep() {
		return yesterdaySleep;
	}
	public void setYesterdaySleep(int yesterdaySleep) {
		this.yesterdaySleep = yesterdaySleep;
	}
	public int getBeforeYesterdaySleep() {
		return beforeYesterdaySleep;
	}
	public void setBeforeYesterdaySleep(int beforeYesterdaySleep) {
		this.beforeYesterdaySleep = beforeYesterdaySleep;
	}
	public int getBattaryLevel() {
		return battaryLevel;
	}
	public void setBattaryLevel(int battaryLevel) {
		this.battaryLevel = battaryLevel;
	}
	
	
	
}
