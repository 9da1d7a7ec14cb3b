/*
 * Broadcast receiver for push notifications. It reads the NOTIFICATION_TITLE and
 * NOTIFICATION_MESSAGE extras on a new thread and, only when both are non-empty, passes them with
 * the context to PushUtil.parseInfo1.
 */
package com.beltatix.care.studentcare.misandroid.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beltatix.care.studentcare.util.PUtil;
import com.beltatix.care.studentcare.util.PushUtil;

public class Receiver1 extends BroadcastReceiver {

	/**
	 * Copied to fields so the Runnable can read them; each broadcast overwrites both.
	 */
	Context receiverContext;
	Intent receiverIntent;

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			receiverContext = context;
			receiverIntent = intent;
			
			new Thread(new Runnable() {

				@Override
				public void run() {
					//消息标题，消息内容
					String notificationTitle = 
								receiverIntent.getStringExtra("NOTIFICATION_TITLE");
					String notificationMessage = 
								receiverIntent.getStringExtra("NOTIFICATION_MESSAGE");
					// If either text is empty by PUtil.isEmpty, the broadcast is dropped.
					if (!PUtil.isEmpty(notificationTitle)
							&& !PUtil.isEmpty(notificationMessage)) {
						PushUtil.parseInfo1(notificationTitle,
								notificationMessage, receiverContext);
					}
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
