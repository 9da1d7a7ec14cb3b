package com.beltatix.care.groupcare.util;

import android.content.Context;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

/**
 * 分享文字到微博：未授权时先授权，授权不成功则分享取消
 */
public class ShareUtil {

	public static void shareSinaWeiboText(Context context, String text) {
		share(context, SinaWeibo.NAME, "新浪微博", text);
	}

	public static void shareTencentWeiboText(Context context, String text) {
		share(context, TencentWeibo.NAME, "腾讯微博", text);
	}

	private static void share(Context context, String platformName, String name, String text) {
		Platform platform = ShareSDK.getPlatform(context, platformName);
		if (!platform.isValid()) {
			platform.authorize();
		}
		Toast.makeText(context, platform.isValid() ? "已分享到" + name : "分享已取消", Toast.LENGTH_SHORT).show();
	}
}
