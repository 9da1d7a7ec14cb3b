/*
 * Fetches the signed-in user's profile through the Tencent Weibo SDK. It copies name, nickname and
 * avatar URL into static GroupMasterInfo fields and sets the login type to "2". Each entry point
 * stores the Context, rebuilds the API client and callback from the persisted access token, and
 * then issues the request; the callback runs when the SDK delivers the reply. When getUserHead
 * supplied an ImageView, the callback also starts an avatar download whose handler is built on
 * that view.
 */
package com.beltatix.care.groupcare.util;

import android.content.Context;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.beltatix.care.groupcare.model.GroupMasterInfo;
import com.tencent.weibo.sdk.android.api.UserAPI;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 类的备注说明：获取腾讯用户信息，存放至GroupMasterInfo,方便在其它地方调用
 */

public class TencentWeiboUserInfoUtil {
	
	private PopupWindow loadingWindow = null; // loading 窗口

	private String requestFormat = "json";
	private UserAPI userAPI;
	private String accessToken;
	private ProgressBar progressBar = null;
	private String userInfo;
	private HttpCallback mCallBack;
	private ImageView iv; //设置头像iv图片
	
	private Context ctx;
	
	// 获取实例化
	public static TencentWeiboUserInfoUtil getInstance(){
		
		// Returns a new object on each call, so no field state carries over between callers.
		return new TencentWeiboUserInfoUtil();
	}
	
	public void getUserInfo(Context ctx) {
		
		this.ctx = ctx;
		
		init();
		
		userAPI.getUserInfo(ctx, requestFormat, mCallBack, null, 4);
	}
	
	public void getUserHead(Context ctx,ImageView iv) {
		
		this.ctx = ctx;
		
		init();
		
		// Must be set before the request is issued, because the callback reads iv when the reply
		// arrives.
		this.iv = iv;
		
		userAPI.getUserInfo(ctx, requestFormat, mCallBack, null, 4);
		
	}
	
	private void init(){
		
		// init needs ctx already set, because it dereferences ctx here; the token is read from
		// shared preferences under "ACCESS_TOKEN" on each call.
		accessToken = Util.getSharePersistent(ctx.getApplicationContext(),
				"ACCESS_TOKEN");
		AccountModel account = new AccountModel(accessToken);
		userAPI = new UserAPI(account);

		mCallBack = new HttpCallback() {
			@Override
			public void onResult(Object object) {
				ModelResult result = (ModelResult) object;
				if (loadingWindow != null && loadingWindow.isShowing()) {
					loadingWindow.dismiss();
				}

				if (result != null) {
					if (result.getObj() != null) {
						// A reply with no object leaves userInfo unchanged, and the method returns
						// early only if nothing has been stored yet.
						userInfo = result.getObj().toString();
					}
					if (userInfo == null) {
						return;
					}

					try {

						JSONObject js = new JSONObject(userInfo);

						System.out.println(js.getJSONObject("data").toString());

						// If any of data, name, nick or head is missing, a JSONException is
						// thrown, and fields assigned before it keep their new values.
						GroupMasterInfo.loginId = js.getJSONObject("data").getString("name"); // 腾讯用户name
																	// 为loginId
						
						GroupMasterInfo.nickName = js.getJSONObject("data").getString("nick"); // 昵称
						
						// Appends "/120"; TencentHeadImage later takes the segment before this
						// suffix as its cache file name.
						GroupMasterInfo.headUrl = js.getJSONObject("data").getString("head") + "/120";
						
						GroupMasterInfo.loginType = "2"; // 2代表腾讯微博登录

						// 在子线程中获取头像
						if(iv!=null){
							
							ImageHandler ih = new ImageHandler(iv);
							
							TencentHeadImage th = new TencentHeadImage(GroupMasterInfo.headUrl,ih);
							
							th.getHead();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
		};
	}
}
