package com.beltatix.care.babycare.wechat;

import android.content.Context;
import android.content.Intent;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * 融云事件：连接成功后设置消息监听，收到微聊消息时通知主界面（DemoContext.init 给出的界面）显示微聊提示
 */
public class RongCloudEvent implements RongIMClient.OnReceiveMessageListener {
	public static final String ACTION_WEILIAO = "com.beltatix.care.babycare.main.receiver.MainActivity";

	private static RongCloudEvent mRongCloudInstance;

	public static synchronized RongCloudEvent getInstance() {
		if (mRongCloudInstance == null) {
			mRongCloudInstance = new RongCloudEvent();
		}
		return mRongCloudInstance;
	}

	/** 连接成功后调用 */
	public void setOtherListener() {
		RongIM.getInstance().getRongIMClient().setOnReceiveMessageListener(this);
	}

	@Override
	public boolean onReceived(Message message, int left) {
		Context context = DemoContext.getInstance().mContext;
		if (context != null) {
			context.sendBroadcast(new Intent(ACTION_WEILIAO));
		}
		return false;
	}
}
