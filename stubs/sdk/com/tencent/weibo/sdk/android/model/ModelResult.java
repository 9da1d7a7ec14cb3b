/* Stand-in for the Tencent Weibo SDK's ModelResult (not served by any registry): the answer a request hands to its HttpCallback. */
package com.tencent.weibo.sdk.android.model;

public class ModelResult {

	private final Object obj;

	public ModelResult(Object obj) {
		this.obj = obj;
	}

	public Object getObj() {
		return obj;
	}
}
