package com.beltatix.care.studentcare.misandroid.threads;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.util.HttpUtil;

/**
 * 为关爱号码分配服务器（actType 214，内容为号码）：分配的地址由 HttpUtil 写入 Constant.HTTPURL。
 * 结果交给 handler：type 为 "distributed"，result 为 "0"、服务器的提示（如 该号码未开通守护宝业务）或 "error"
 */
public class DistributedThread implements Runnable {
	private String mobile;
	private Handler handler;

	public DistributedThread(String mobile, Context ctx, Handler handler) {
		this.mobile = mobile;
		this.handler = handler;
	}

	@Override
	public void run() {
		String result = HttpUtil.httGetServerUrlMethod(Constant.DSTB_ACTTYPE, mobile);
		Message msg = new Message();
		Bundle b = new Bundle();
		b.putString("type", "distributed");
		b.putString("result", result);
		msg.setData(b);
		handler.sendMessage(msg);
	}
}
