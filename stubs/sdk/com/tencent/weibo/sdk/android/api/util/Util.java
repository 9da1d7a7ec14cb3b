/* Stand-in for the Tencent Weibo SDK's api.util.Util (not served by any registry): its SharedPreferences store of the sign-in values and its config. */
package com.tencent.weibo.sdk.android.api.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Properties;

public class Util {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("tencent_weibo", Context.MODE_PRIVATE);
	}

	public static String getSharePersistent(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	public static void saveSharePersistent(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static void clearSharePersistent(Context context) {
		prefs(context).edit().clear().commit();
	}

	public static Properties getConfig() {
		Properties config = new Properties();
		config.setProperty("APP_KEY", "YOUR_TENCENT_APP_KEY");
		return config;
	}
}
