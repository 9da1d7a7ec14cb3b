package com.beltatix.care.studentcare.misandroid.threads;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.beltatix.care.studentcare.util.HttpUtil;

/**
 * 判断号码的应用类型（actType 1000，内容为号码）。应答原样交给 handler（由 Formatter 读取），
 * 例如 <1000|0><号码|1|班级关爱服务>；type 为 "distinguish"，通信失败时 result 为 "error"
 */
public class TypeDistinguishThread implements Runnable {
	private String mobile;
	private Handler handler;

	public TypeDistinguishThread(String mobile, Context ctx, Handler handler) {
		this.mobile = mobile;
		this.handler = handler;
	}

	@Override
	public void run() {
		String result = HttpUtil.httGetMethod("1000", mobile);
		Message msg = new Message();
		Bundle b = new Bundle();
		b.putString("type", "distinguish");
		b.putString("result", result);
		msg.setData(b);
		handler.sendMessage(msg);
	}
}
