package com.beltatix.care.groupcare.thread;

import android.os.Handler;

/**
 * 第三方帐号（微博、翼校通等）登录守护宝：没有密码时密码为 -1
 */
public class ThirdApplicationLoginThread extends LoginGroupCareUserThread {

	public ThirdApplicationLoginThread(Handler handler, String loginType, String loginId) {
		this(handler, loginType, loginId, "-1");
	}

	public ThirdApplicationLoginThread(Handler handler, String loginType, String loginId, String password) {
		super(handler, loginType, loginId, password);
	}
}
