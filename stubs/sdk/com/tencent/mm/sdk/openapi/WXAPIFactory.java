/* Stand-in for the old WeChat SDK's WXAPIFactory (not served by any registry): WeChat sharing is not rebuilt.
 * isWXAppInstalled() asks the package manager for com.tencent.mm. sendReq returns false (not shared) unless a test
 * has called the hook WXAPIFactory.grantShare(list): then each request is added to that list and sendReq returns true;
 * grantShare(null) withdraws it. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;

public class WXAPIFactory {

	private static List<SendMessageToWX.Req> delivered;

	public static synchronized void grantShare(List<SendMessageToWX.Req> into) {
		delivered = into;
	}

	public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			private String registered;

			public boolean registerApp(String id) {
				registered = id;
				return true;
			}

			public boolean isWXAppInstalled() {
				try {
					context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			public boolean sendReq(SendMessageToWX.Req req) {
				synchronized (WXAPIFactory.class) {
					if (delivered == null || registered == null) {
						return false;
					}
					delivered.add(req);
					return true;
				}
			}
		};
	}
}
