/* Stand-in for the Sina Weibo SDK's Weibo (not served by any registry): keeps the app key, redirect URL and scope it is given; sign-in goes through ShareSDK's stand-in. */
package com.weibo.sdk.android;

public class Weibo {

	private static Weibo instance;

	private final String appKey, redirectUrl, scope;

	private Weibo(String appKey, String redirectUrl, String scope) {
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
		this.scope = scope;
	}

	public static synchronized Weibo getInstance(String appKey, String redirectUrl, String scope) {
		instance = new Weibo(appKey, redirectUrl, scope);
		return instance;
	}
}
