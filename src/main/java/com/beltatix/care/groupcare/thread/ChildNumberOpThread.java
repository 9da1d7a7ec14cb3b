package com.beltatix.care.groupcare.thread;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.util.HttpUtil;
import com.beltatix.care.groupcare.model.GroupMasterInfo;

/**
 * 绑定关爱号码（actType 210，内容为 帐号|号码|终端密码|操作，操作 1 为添加）。
 * 成功时服务器返回帐号的全部关爱号码（GroupMasterInfo.childPhoneNumber）；号码已有监护人时结果为 "2"，需短信验证。
 * 结果交给 handler：type 为 "add"，result 为 "0"、"2" 或提示，mobile 为该号码
 */
public class ChildNumberOpThread implements Runnable {
	private Handler handler;
	private String mobile, password, op;

	public ChildNumberOpThread(Context ctx, Handler handler, String mobile, String password, String op) {
		this.handler = handler;
		this.mobile = mobile;
		this.password = password;
		this.op = op;
	}

	@Override
	public void run() {
		String reqContent = GroupMasterInfo.loginId + Constant.SEPERATOR + mobile + Constant.SEPERATOR + password
				+ Constant.SEPERATOR + op;
		String result = HttpUtil.httGetMethod2("210", reqContent);
		Message msg = new Message();
		Bundle b = new Bundle();
		b.putString("type", "add");
		b.putString("result", result);
		b.putString("mobile", mobile);
		msg.setData(b);
		handler.sendMessage(msg);
	}
}
