/* Stand-in for the Tencent Weibo SDK's HttpCallback (not served by any registry): receives a ModelResult, or null when the request failed. */
package com.tencent.weibo.sdk.android.network;

public interface HttpCallback {

	void onResult(Object object);
}
