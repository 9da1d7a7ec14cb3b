package com.beltatix.care.babycare.model;

import java.io.Serializable;

/**
 * 电子围栏：编号、名称、中心纬度/经度、半径、生效起止时间、通知号码，GA366还有上报间隔和生效星期
 */
public class AreaAlarmInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String areaId;
	private String areaName;
	private String lant;
	private String lngt;
	private String currentR;
	private String bTime;
	private String eTime;
	private String informMobile0;
	private String informMobile1;
	private String informMobile2;
	private String informMobile3;
	private String time_interval;
	private String match_week;

	public String getareaId() {
		return areaId;
	}

	public void setareaId(String areaId) {
		this.areaId = areaId;
	}

	public String getareaName() {
		return areaName;
	}

	public void setareaName(String areaName) {
		this.areaName = areaName;
	}

	public String getLant() {
		return lant;
	}

	public void setLant(String lant) {
		this.lant = lant;
	}

	public String getLngt() {
		return lngt;
	}

	public void setLngt(String lngt) {
		this.lngt = lngt;
	}

	public String getcurrentR() {
		return currentR;
	}

	public void setcurrentR(String currentR) {
		this.currentR = currentR;
	}

	public String getBTime() {
		return bTime;
	}

	public void setBTime(String bTime) {
		this.bTime = bTime;
	}

	public String getETime() {
		return eTime;
	}

	public void setETime(String eTime) {
		this.eTime = eTime;
	}

	public void setinformMobile0(String informMobile0) {
		this.informMobile0 = informMobile0;
	}

	public void setinformMobile1(String informMobile1) {
		this.informMobile1 = informMobile1;
	}

	public void setinformMobile2(String informMobile2) {
		this.informMobile2 = informMobile2;
	}

	public void setinformMobile3(String informMobile3) {
		this.informMobile3 = informMobile3;
	}

	public String gettime_interval() {
		return time_interval;
	}

	public void settime_interval(String time_interval) {
		this.time_interval = time_interval;
	}

	public String getmatch_week() {
		return match_week;
	}

	public void setmatch_week(String match_week) {
		this.match_week = match_week;
	}
}
