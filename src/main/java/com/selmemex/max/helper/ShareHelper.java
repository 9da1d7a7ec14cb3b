package com.selmemex.max.helper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分享截图到手机上装的应用（Facebook、Twitter、WhatsApp）
 */
public class ShareHelper {

	/**
	 * 能接收图片的应用：Facebook 的用 "com.facebook"，其余用分享界面的类名
	 */
	public static Map<String, ResolveInfo> setShareApp(Context context) {
		Map<String, ResolveInfo> map = new HashMap<String, ResolveInfo>();
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
		for (ResolveInfo info : list) {
			String key = info.activityInfo.packageName.startsWith("com.facebook")
					? "com.facebook" : info.activityInfo.name;
			map.put(key, info);
		}
		return map;
	}

	/** 把图片存入相册后交给 resolveInfo 指定的应用分享 */
	public static void actionShare_default(ResolveInfo resolveInfo, Activity activity, Bitmap bmp, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
		intent.putExtra(Intent.EXTRA_TEXT, text);
		if (bmp != null) {
			String url = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bmp, "share", text);
			if (url != null) {
				intent.setType("image/*");
				intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(url));
			}
		}
		if (intent.getType() == null) {
			intent.setType("text/plain");
		}
		activity.startActivity(intent);
	}

	private static final String KEY_WECHAT_ID = "KEY_WECHAT_ID";

	/** 打开手环模块的应用传来的微信 AppID（SplashActivity 的 wechatID），没有时为空：微信分享报告不支持 */
	public static String getWechatID() {
		return SpHelper.getString(KEY_WECHAT_ID, null);
	}

	public static void setWechatID(String wechatID) {
		SpHelper.putString(KEY_WECHAT_ID, wechatID);
	}
}
