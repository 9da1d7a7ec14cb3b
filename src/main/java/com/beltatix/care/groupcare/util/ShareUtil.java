package com.beltatix.care.groupcare.util;

import android.content.Context;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import java.util.HashMap;

/**
 * 分享文字到微博：未授权时 SDK 先授权，授权不成功则分享取消；结果在回调中提示
 */
public class ShareUtil {

	public static void shareSinaWeiboText(Context context, String text) {
		share(context, SinaWeibo.NAME, "新浪微博", text);
	}

	public static void shareTencentWeiboText(Context context, String text) {
		share(context, TencentWeibo.NAME, "腾讯微博", text);
	}

	private static void share(final Context context, String platformName, final String name, String text) {
		Platform platform = ShareSDK.getPlatform(context, platformName);
		platform.setPlatformActionListener(new PlatformActionListener() {
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
				Toast.makeText(context, "已分享到" + name, Toast.LENGTH_SHORT).show();
			}

			public void onError(Platform platform, int action, Throwable t) {
				Toast.makeText(context, "分享已取消", Toast.LENGTH_SHORT).show();
			}

			public void onCancel(Platform platform, int action) {
				Toast.makeText(context, "分享已取消", Toast.LENGTH_SHORT).show();
			}
		});
		Platform.ShareParams params = new Platform.ShareParams();
		params.setText(text);
		platform.share(params);
	}
}
