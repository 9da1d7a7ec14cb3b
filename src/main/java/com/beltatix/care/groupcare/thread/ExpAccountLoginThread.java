package com.beltatix.care.groupcare.thread;

import android.os.Handler;

/**
 * 用体验帐号（功能机体验帐号 10000000000）登录，结果为 login30
 */
public class ExpAccountLoginThread extends LoginGroupCareUserThread {
	private static final String EXP_ACCOUNT = "10000000000";
	private static final String EXP_PASSWORD = "123456";

	public ExpAccountLoginThread(Handler handler) {
		super(handler, "0", EXP_ACCOUNT, EXP_PASSWORD);
	}
}
