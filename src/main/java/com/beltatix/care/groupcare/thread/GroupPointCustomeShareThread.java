package com.beltatix.care.groupcare.thread;

import com.beltatix.care.babycare.util.HttpUtil;

/**
 * 分享得积分（actType 222，内容为帐号）：服务器计入当天的分享积分，新的积分由 HttpUtil 写入 GroupMasterInfo
 */
public class GroupPointCustomeShareThread implements Runnable {
	private static final String SHARE_ACTTYPE = "222";
	private String loginId;

	public GroupPointCustomeShareThread(String loginId) {
		this.loginId = loginId;
	}

	@Override
	public void run() {
		HttpUtil.httGetMethod(SHARE_ACTTYPE, loginId);
	}
}
