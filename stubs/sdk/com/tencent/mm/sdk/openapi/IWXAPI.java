/* Stand-in for the old WeChat SDK's IWXAPI (not served by any registry): made by WXAPIFactory. */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean sendReq(SendMessageToWX.Req req);
}
