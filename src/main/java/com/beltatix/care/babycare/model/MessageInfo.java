package com.beltatix.care.babycare.model;

/**
 * 终端上报的消息：号码、消息类型、时间、内容、未读标志（0未读，1已读）
 */
public class MessageInfo {
	private String mobile;
	private String action_type;
	private String action_time;
	private String action_msg;
	private String unread;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAction_type() {
		return action_type;
	}

	public void setAction_type(String action_type) {
		this.action_type = action_type;
	}

	public String getAction_time() {
		return action_time;
	}

	public void setAction_time(String action_time) {
		this.action_time = action_time;
	}

	public String getAction_msg() {
		return action_msg;
	}

	public void setAction_msg(String action_msg) {
		this.action_msg = action_msg;
	}

	public String getUnread() {
		return unread;
	}

	public void setUnread(String unread) {
		this.unread = unread;
	}
}
