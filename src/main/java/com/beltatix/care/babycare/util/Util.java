package com.beltatix.care.babycare.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Environment;
import android.telephony.SmsManager;
import android.view.View;

import com.beltatix.care.studentcare.util.PUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 关爱端工具类：字符串、号码、时间段、文件与本地数据（通用部分见 PUtil）
 */
public class Util extends PUtil {

	private static final String SP_NAME = "sp_njzx_care";

	/** 是否为11位手机号码 */
	public static boolean isPhoneNum(String phoneNum) {
		return phoneNum != null && phoneNum.trim().matches("1\\d{10}");
	}

	/** 应答不是服务器错误码（902 密码错误、903 修改失败、990 服务器忙、997/998 请求错误、999 未注册） */
	public static boolean foretest1(String result) {
		return !(result.equals("902") || result.equals("903") || result.equals("990")
				|| result.equals("997") || result.equals("998") || result.equals("999"));
	}

	/** 去掉号码中的空格 */
	public static String removeSpace(String str) {
		return str == null ? "" : str.replace(" ", "");
	}

	/** 是否含有表情字符 */
	public static boolean containsEmoji(String source) {
		if (source == null) {
			return false;
		}
		for (int i = 0; i < source.length(); i++) {
			char c = source.charAt(i);
			if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF)) {
				return true;
			}
		}
		return false;
	}

	/** 两个星期串（如 "135"，1-7 表示周一到周日）是否有相同的一天 */
	public static Boolean matchWeek(String week1, String week2) {
		if (week1 == null || week2 == null) {
			return false;
		}
		for (int i = 0; i < week1.length(); i++) {
			char c = week1.charAt(i);
			if (c >= '1' && c <= '7' && week2.indexOf(c) >= 0) {
				return true;
			}
		}
		return false;
	}

	/** 两个时间点（HHmm）是否相同 */
	public static Boolean CompareTime(String time1, String time2) {
		return modiTime2(time1).equals(modiTime2(time2));
	}

	/** 两个时间段（HHmm）是否交叉 */
	public static Boolean CompareTime(String start1, String end1, String start2, String end2) {
		int s1 = Integer.parseInt(modiTime2(start1)), e1 = Integer.parseInt(modiTime2(end1));
		int s2 = Integer.parseInt(modiTime2(start2)), e2 = Integer.parseInt(modiTime2(end2));
		return s1 < e2 && s2 < e1;
	}

	public static int getSDKVersionNumber() {
		return Build.VERSION.SDK_INT;
	}

	/** SD卡是否存在 */
	public static boolean isSdCardExit() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 目录下的所有文件（含子目录） */
	public static List<File> getAllFiles(File root) {
		List<File> list = new ArrayList<File>();
		File[] files = root.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					list.addAll(getAllFiles(f));
				} else {
					list.add(f);
				}
			}
		}
		return list;
	}

	/** 保存图片为 jpg 文件 */
	public static boolean saveBitmap2file(Bitmap bmp, String filename) {
		return writeBitmap(bmp, filename, Bitmap.CompressFormat.JPEG);
	}

	/** 保存截图为 png 文件 */
	public static boolean saveFile(Bitmap bmp, String filename) {
		return writeBitmap(bmp, filename, Bitmap.CompressFormat.PNG);
	}

	private static boolean writeBitmap(Bitmap bmp, String filename, Bitmap.CompressFormat format) {
		if (bmp == null) {
			return false;
		}
		try {
			File file = new File(filename);
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			boolean ok = bmp.compress(format, 100, out);
			out.close();
			return ok;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** 截取当前界面 */
	public static Bitmap captureScreen(Activity activity) {
		View view = activity.getWindow().getDecorView();
		if (view.getWidth() <= 0 || view.getHeight() <= 0) {
			return null;
		}
		Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bmp));
		return bmp;
	}

	/** 发送短信（应用发送的短信都在一条之内） */
	public static void sendSMS(String phone, String content, Context context) {
		SmsManager.getDefault().sendTextMessage(phone, null, content, null, null);
	}

	/** 本地保存数据 */
	public static void storeData(String value, String key, Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		sp.edit().putString(key, value).commit();
	}

	/** 读取本地数据，没有时为空串 */
	public static String getData(String key, Context context) {
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, "");
	}
}
