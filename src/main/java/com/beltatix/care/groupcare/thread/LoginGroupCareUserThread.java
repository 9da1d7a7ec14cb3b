package com.beltatix.care.groupcare.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.util.HttpUtil;

/**
 * 守护宝帐号登录（actType 200，内容为 登录方式|帐号|密码），
 * 结果交给 handler：type 为 "login3"+登录方式，result 为 "0"（成功）、服务器的提示或 "error"
 */
public class LoginGroupCareUserThread implements Runnable {
	private Handler handler;
	private String loginType, loginId, password;

	public LoginGroupCareUserThread(Handler handler, String loginType, String loginId, String password) {
		this.handler = handler;
		this.loginType = loginType;
		this.loginId = loginId;
		this.password = password;
	}

	@Override
	public void run() {
		String reqContent = loginType + Constant.SEPERATOR + loginId + Constant.SEPERATOR + password;
		String result = HttpUtil.httGetMethod2(Constant.LOGIN_GROUP, reqContent);
		Message msg = new Message();
		Bundle b = new Bundle();
		b.putString("type", "login3" + loginType);
		b.putString("result", result);
		msg.setData(b);
		handler.sendMessage(msg);
	}
}
