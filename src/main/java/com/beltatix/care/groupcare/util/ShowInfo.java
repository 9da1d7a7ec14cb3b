package com.beltatix.care.groupcare.util;

import android.content.Context;

import com.beltatix.care.groupcare.model.GroupMasterInfo;

/**
 * 登录成功时的提示
 */
public class ShowInfo {

	public static void showWelcome(Context ctx) {
		String name = GroupMasterInfo.nickName;
		if (name == null || name.length() == 0) {
			name = GroupMasterInfo.loginId;
		}
		ToastHintUtil.showHints(ctx, name == null ? "欢迎使用守护宝" : "欢迎您，" + name);
	}
}
