package com.beltatix.care.groupcare.thread;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.util.HttpUtil;
import com.beltatix.care.groupcare.model.GroupMasterInfo;
import com.selmemex.max.been.MyApp;

/**
 * 取关爱号码的配置（actType 99，内容为 帐号|号码）：平台、终端类型、昵称、功能显示等由 HttpUtil 解析；
 * 成功后该号码成为当前关爱的号码。结果交给 handler：type 为 "config"，result 为 "0" 或提示
 */
public class ChildNumberConfigThread implements Runnable {
	private static final String CONFIG_ACTTYPE = "99";
	private Handler handler;
	private String mobile;

	public ChildNumberConfigThread(Handler handler, String mobile) {
		this.handler = handler;
		this.mobile = mobile;
	}

	@Override
	public void run() {
		String result = HttpUtil.httGetMethod(CONFIG_ACTTYPE, GroupMasterInfo.loginId + Constant.SEPERATOR + mobile);
		if ("0".equals(result)) {
			MobileInfo.SUBMOBILE = mobile;
			// 学生机各界面读取的关爱号码和分配的服务器（主机:端口）：登录、绑定和体验账号都经过这里
			MyApp.getIntance().getSharedPreferences("sp_njzx_care", Context.MODE_PRIVATE).edit().putString("phone_s0", mobile)
					.putString("NEW_URI", Uri.parse(Constant.HTTPURL).getAuthority()).commit();
		}
		Message msg = new Message();
		Bundle b = new Bundle();
		b.putString("type", "config");
		b.putString("result", result);
		msg.setData(b);
		handler.sendMessage(msg);
	}
}
