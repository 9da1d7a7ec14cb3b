/* Stand-in for ShareSDK's entry point (cn.sharesdk.framework.ShareSDK, not served by any registry): sign-in and sharing are not rebuilt.
 * Test hook: ShareSDK.grant(platformName, userId, userName) lets sign-in on that platform (Platform.authorize, also the
 * authorization that OnekeyShare.show does before sharing) complete as that user; grant(platformName, null, null) withdraws it.
 * Without a grant, authorize and share report onError to their listener and OnekeyShare.show reports that the share was cancelled.
 * Test hook: posted(platformName) is what Platform.share posted there since the last grant. */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareSDK {

	private static final Map<String, String[]> grants = new HashMap<String, String[]>();
	private static final Map<String, List<String>> posts = new HashMap<String, List<String>>();

	public static synchronized void grant(String platformName, String userId, String userName) {
		posts.remove(platformName);
		if (userId == null) {
			grants.remove(platformName);
		} else {
			grants.put(platformName, new String[] { userId, userName });
		}
	}

	static synchronized String[] granted(String platformName) {
		return grants.get(platformName);
	}

	static synchronized void post(String platformName, String text) {
		posted(platformName).add(text);
	}

	public static synchronized List<String> posted(String platformName) {
		return posts.computeIfAbsent(platformName, k -> new ArrayList<String>());
	}

	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}

	public static Platform getPlatform(Context context, String name) {
		return new Platform(context.getApplicationContext(), name);
	}
}
