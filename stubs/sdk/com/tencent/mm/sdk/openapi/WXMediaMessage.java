/* Stand-in for the old WeChat SDK's WXMediaMessage (not served by any registry): a shared message. */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

	public Object mediaObject;
	public byte[] thumbData;
	public String title;
}
