/* Stand-in for the Getui push SDK's PushManager (not served by any registry): push is not rebuilt; it only records the alias it is given (getAlias). */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

	private static final PushManager instance = new PushManager();

	private String alias;

	public static PushManager getInstance() {
		return instance;
	}

	public void bindAlias(Context context, String alias) {
		this.alias = alias;
	}

	public String getAlias() {
		return alias;
	}
}
