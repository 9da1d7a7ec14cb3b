/* Stand-in for ShareSDK's Platform (not served by any registry): authorize() completes only for a user granted by ShareSDK.grant, else reports onError;
 * share() signs in the same way first and, once signed in, posts the text to that user's stream (ShareSDK.posted). */
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

	private final Context context;
	private final String name;
	private PlatformActionListener listener;

	Platform(Context context, String name) {
		this.context = context;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return new PlatformDb(context, name);
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public boolean isValid() {
		return getDb().isValid();
	}

	public boolean isAuthValid() {
		return isValid();
	}

	public void removeAccount() {
		getDb().clear();
	}

	public void authorize() {
		report(1);
	}

	public void share(ShareParams params) {
		if (report(9)) {
			ShareSDK.post(name, params.text);
		}
	}

	/** Signs in the granted user and tells the listener, on the main thread, how the action (1 sign-in, 9 share) ended. */
	private boolean report(final int action) {
		final String[] user = ShareSDK.granted(name);
		final HashMap<String, Object> res = new HashMap<String, Object>();
		if (user != null) {
			getDb().save(user[0], user[1]);
			res.put("id", user[0]);
			res.put("nickname", user[1]);
		}
		final PlatformActionListener l = listener;
		if (l != null) {
			new Handler(Looper.getMainLooper()).post(() -> {
				if (user != null) {
					l.onComplete(Platform.this, action, res);
				} else {
					l.onError(Platform.this, action, new Throwable(name + ": sign-in is not available"));
				}
			});
		}
		return user != null;
	}

	public static class ShareParams {

		private String text;

		public void setText(String text) {
			this.text = text;
		}
	}
}
