package com.beltatix.care.groupcare.thread;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.beltatix.care.R;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.util.HttpUtil;

/**
 * 版本检查（actType 160，内容为当前版本）：有新版本时 type 为 "needUpdate"，否则为 "update"，result 为提示；
 * 请求失败时不带 type
 */
public class UpdateThread implements Runnable {
	private Handler handler;
	private Context ctx;

	public UpdateThread(Handler handler, Context ctx, HttpUtil httpUtil) {
		this.handler = handler;
		this.ctx = ctx;
	}

	@Override
	public void run() {
		MobileInfo.versionName = ctx.getString(R.string.current_version);
		String result = HttpUtil.httGetMethod(Constant.VERSION_ACTYPE, MobileInfo.versionName);
		Bundle b = new Bundle();
		if ("0".equals(result)) {
			if (Constant.VERSION_NEW.equals(MobileInfo.versionInfo.getVersionMod())) {
				b.putString("type", "needUpdate");
				b.putString("result", "发现新版本" + MobileInfo.versionInfo.getVersionNew());
			} else {
				b.putString("type", "update");
				b.putString("result", "现在已经是最新版本" + MobileInfo.versionName);
			}
		}
		Message msg = new Message();
		msg.setData(b);
		handler.sendMessage(msg);
	}
}
