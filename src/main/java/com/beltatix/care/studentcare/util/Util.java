package com.beltatix.care.studentcare.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.beltatix.care.studentcare.model.StudentInfo;

import java.util.Random;

/**
 * 学生端工具类（通用部分见 babycare 的 Util 和 PUtil）
 */
public class Util extends com.beltatix.care.babycare.util.Util {

	/** 设备号：IMEI，取不到时用 ANDROID_ID */
	public static String getDeviceId(Context context) {
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			id = tm.getDeviceId();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		if (isEmpty(id)) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return id == null ? "" : id;
	}

	/** 6位随机验证码 */
	public static String getRandom6() {
		return String.format("%06d", new Random().nextInt(1000000));
	}

	/** 记录锁屏模式和状态 */
	public static void setLockMode(Context context, String lockMode, String lockStatus) {
		StudentInfo.lockMode = lockMode;
		StudentInfo.lockStatus = lockStatus;
	}
}
