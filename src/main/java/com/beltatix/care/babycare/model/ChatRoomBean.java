package com.beltatix.care.babycare.model;

/**
 * 聊天列表的一项：对方号码、最后一条消息、时间、未读数
 */
public class ChatRoomBean {
	private String mobile;
	private String message;
	private String time;
	private String unreadCount;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setUnreadCount(String unreadCount) {
		this.unreadCount = unreadCount;
	}
}
