package com.selmemex.max.been;

public class Remind {
	
	/**来电提醒*/
	private int CallRemindState;   //来电提醒的打开状态
	/**短信提醒*/
	private int SMSRemindState;   //短信提醒的打开状态
	/**邮件提醒*/
	private int MailRemindState;   //邮件提醒的打开状态
	
	
	public int getCallRemindState() {
		return CallRemindState;
	}
	public void setCallRemindState(int callRemindState) {
		CallRemindState = callRemindState;
	}
	public int getSMSRemindState() {
		return SMSRemindState;
	}
	public void setSMSRemindState(int sMSRemindState) {
		SMSRemindState = sMSRemindState;
	}
	public int getMailRemindState() {
		return MailRemindState;
	}
	public void setMailRemindState(int mailRemindState) {
		MailRemindState = mailRemindState;
	}
	
}
