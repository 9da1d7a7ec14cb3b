package com.beltatix.care.groupcare.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.beltatix.care.babycare.util.HttpUtil;

/**
 * 每日签到领积分（actType 220，内容为帐号）：签到状态和积分由 HttpUtil 写入 GroupMasterInfo。
 * 结果交给 handler：what 为 220，result 为 "0" 或提示
 */
public class GroupPointSignThread implements Runnable {
	private static final String SIGN_ACTTYPE = "220";
	private String loginId;
	private Handler handler;

	public GroupPointSignThread(String loginId, Handler handler) {
		this.loginId = loginId;
		this.handler = handler;
	}

	@Override
	public void run() {
		String result = HttpUtil.httGetMethod(SIGN_ACTTYPE, loginId);
		Message msg = new Message();
		msg.what = Integer.parseInt(SIGN_ACTTYPE);
		Bundle b = new Bundle();
		b.putString("type", "sign");
		b.putString("result", result);
		msg.setData(b);
		handler.sendMessage(msg);
	}
}
