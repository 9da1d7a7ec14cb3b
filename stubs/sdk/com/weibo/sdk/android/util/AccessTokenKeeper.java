/* Stand-in for the Sina Weibo SDK's AccessTokenKeeper (not served by any registry): keeps the Oauth2AccessToken in SharedPreferences. */
package com.weibo.sdk.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.weibo.sdk.android.Oauth2AccessToken;

public class AccessTokenKeeper {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE);
	}

	public static void keepAccessToken(Context context, Oauth2AccessToken token) {
		prefs(context).edit().putString("token", token.getToken()).putLong("expiresTime", token.getExpiresTime()).commit();
	}

	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences sp = prefs(context);
		long left = (sp.getLong("expiresTime", 0) - System.currentTimeMillis()) / 1000;
		return new Oauth2AccessToken(sp.getString("token", ""), String.valueOf(left));
	}

	public static void clear(Context context) {
		prefs(context).edit().clear().commit();
	}
}
