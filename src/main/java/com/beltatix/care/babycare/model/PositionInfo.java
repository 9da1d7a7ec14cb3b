package com.beltatix.care.babycare.model;

/**
 * 历史位置：编号、纬度、经度、时间，围栏报警时还有围栏中心的纬度、经度
 */
public class PositionInfo {
	private String id;
	private String lant;
	private String lngt;
	private String xLant;
	private String xLngt;
	private String time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public void setXLant(String xLant) {
		this.xLant = xLant;
	}

	public void setXLngt(String xLngt) {
		this.xLngt = xLngt;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
