/* Stand-in for the Tencent Weibo SDK's UserAPI (not served by any registry): the Tencent Weibo service is not rebuilt.
 * getUserInfo answers {"data":{"name","nick","head"}} only for the token of the user signed in through ShareSDK's
 * TencentWeibo stand-in (see ShareSDK.grant); for any other token it hands null (a failed request) to the callback. */
package com.tencent.weibo.sdk.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

public class UserAPI {

	private final AccountModel account;

	public UserAPI(AccountModel account) {
		this.account = account;
	}

	public void getUserInfo(Context context, String format, final HttpCallback callback, Class<?> targetClass, int resultType) {
		ModelResult result = null;
		if (ShareSDK.getPlatform(context, TencentWeibo.NAME).isValid()) {
			PlatformDb db = ShareSDK.getPlatform(context, TencentWeibo.NAME).getDb();
			String token = account.getAccessToken();
			if (token != null && token.equals(db.getToken())) {
				try {
					JSONObject data = new JSONObject().put("name", db.getUserId()).put("nick", db.getUserName()).put("head", "");
					result = new ModelResult(new JSONObject().put("data", data));
				} catch (JSONException e) {
					result = null;
				}
			}
		}
		final ModelResult answer = result;
		new Handler(Looper.getMainLooper()).post(() -> callback.onResult(answer));
	}
}
