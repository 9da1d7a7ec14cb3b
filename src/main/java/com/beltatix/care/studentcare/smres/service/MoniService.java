package com.beltatix.care.studentcare.smres.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

/**
 * 学生机的后台监测服务：注册成功后启动并常驻；收到 fly.mode.modify（BootReceiver 转来的 open/close）时
 * 按 state 设置飞行模式（0 关闭飞行模式，1 打开）并通知各无线模块；未获系统授权时只记下日志
 */
public class MoniService extends Service {
	private static final String LOGTAG = "MoniService";
	public static final String ACTION_FLY_MODE = "fly.mode.modify";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && ACTION_FLY_MODE.equals(intent.getAction())) {
			int state = intent.getIntExtra("state", 0);
			try {
				Settings.Global.putInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, state);
				sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", state == 1));
				Log.i(LOGTAG, "飞行模式：" + state);
			} catch (SecurityException e) {
				Log.e(LOGTAG, "无权设置飞行模式或通知其变化（需系统授权）：" + e);
			}
		}
		return START_STICKY;
	}
}
