/* Stand-in for ShareSDK's PlatformDb (not served by any registry): the signed-in user of one platform, kept in SharedPreferences. */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

public class PlatformDb {

	private static final long EXPIRES_IN = 24 * 3600;

	private final SharedPreferences sp;
	private final String platform;

	PlatformDb(Context context, String platform) {
		this.sp = context.getSharedPreferences("sharesdk_" + platform, Context.MODE_PRIVATE);
		this.platform = platform;
	}

	void save(String userId, String userName) {
		sp.edit().putString("token", platform + "-" + userId).putString("userId", userId).putString("nickname", userName)
				.putLong("expiresTime", System.currentTimeMillis() + EXPIRES_IN * 1000).commit();
	}

	void clear() {
		sp.edit().clear().commit();
	}

	boolean isValid() {
		return sp.getString("token", null) != null && sp.getLong("expiresTime", 0) > System.currentTimeMillis();
	}

	public String getToken() {
		return sp.getString("token", "");
	}

	public String getUserId() {
		return sp.getString("userId", "");
	}

	public String getUserName() {
		return sp.getString("nickname", "");
	}

	public String get(String key) {
		return sp.getString(key, "");
	}

	public long getExpiresIn() {
		long left = (sp.getLong("expiresTime", 0) - System.currentTimeMillis()) / 1000;
		return left > 0 ? left : 0;
	}
}
