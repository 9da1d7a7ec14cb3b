package com.beltatix.care.babycare.getui;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.beltatix.care.R;
import com.beltatix.care.babycare.db.MessageDao;
import com.beltatix.care.babycare.message.MessageActivity;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.position.map.mapabc.OnceMapShow;

/**
 * 个推透传消息的接收者，消息为 <号码|类型|时间|内容>。单次定位的结果（类型 0-1 GPS、0-2 GPSONE、0-3 基站、0-4 WIFI）：
 * 结束定位状态，通知定位界面按请求时间取位置，并在状态栏提示，点击打开定位界面。跟随的设备状态（8-…）转给左侧菜单。
 * 其他消息（SOS、围栏、低电量等）存入消息记录，通知主界面，并在状态栏提示，点击打开消息界面
 */
public class PushReceiver extends BroadcastReceiver {
	// 单次定位请求已发出，等待结果
	public static boolean isStart = false;
	// 已收到 GPS（WIFI）或基站的定位结果
	public static boolean ishas_gps = false;
	public static boolean ishas_jizhan = false;

	private static final int GET_MSG_DATA = 10001;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle b = intent.getExtras();
		if (b == null || b.getInt("action") != GET_MSG_DATA || b.getByteArray("payload") == null) {
			return;
		}
		String payload = new String(b.getByteArray("payload")).trim();
		String[] msg = payload.replace("<", "").replace(">", "").split("\\" + Constant.SEPERATOR);
		if (msg.length < 4) {
			return;
		}
		if (msg[1].startsWith("8-")) {
			Intent refresh = new Intent("com.beltatix.care.babycare.refresh");
			refresh.putExtra("type", msg[1]);
			context.sendBroadcast(refresh);
			return;
		}
		Intent open;
		if (msg[1].startsWith("0-")) {
			isStart = false;
			if (msg[1].equals("0-3")) {
				ishas_jizhan = true;
			} else if (msg[1].equals("0-1") || msg[1].equals("0-4")) {
				ishas_gps = true;
			}
			Intent location = new Intent("com.beltatix.care.babycare.position.map.mapabc.location");
			location.putExtra("reqTime", msg[2]);
			context.sendBroadcast(location);

			open = new Intent(context, OnceMapShow.class);
			open.putExtra("reqTime", msg[2]);
			open.putExtra("phonenum", msg[0]);
		} else {
			MessageDao.getInstance(context).insertMessage(msg[0], msg[1], msg[2], msg[3], "0");
			context.sendBroadcast(new Intent("com.beltatix.care.babycare.message"));
			open = new Intent(context, MessageActivity.class);
		}
		open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pi = PendingIntent.getActivity(context, 0, open,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(R.string.app_name, new NotificationCompat.Builder(context).setSmallIcon(android.R.drawable.ic_dialog_map)
				.setContentTitle(context.getString(R.string.app_name)).setContentText(msg[3]).setContentIntent(pi)
				.setAutoCancel(true).build());
	}
}
