/*
 * Completes login once a worker thread posts its reply. For any listed login type with result "0",
 * it connects RongIM with MobileInfo.TOKEN, stores the token in the "login_data" preferences and
 * calls login. login picks the number to work with: the saved bind number for
 * GroupMasterInfo.loginId, else the first childPhoneNumber (saved as the new bind number), else it
 * opens AddCareNumberActivity. With a number chosen, it starts a DistributedThread whose reply
 * goes to a new DistributedThreadHandler. Empty types, error results and other result text go
 * through fail, which returns to LoginActivity.
 */
package com.beltatix.care.groupcare.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.wechat.RongCloudEvent;
import com.beltatix.care.groupcare.activity.AddCareNumberActivity;
import com.beltatix.care.groupcare.model.GroupMasterInfo;
import com.beltatix.care.groupcare.util.BindPhoneNumberUtil;
import com.beltatix.care.groupcare.util.ProgressDialogTool;
import com.beltatix.care.groupcare.util.ShowInfo;
import com.beltatix.care.groupcare.util.ToastHintUtil;
import com.beltatix.care.studentcare.misandroid.handlers.DistributedThreadHandler;
import com.beltatix.care.studentcare.misandroid.threads.DistributedThread;
import com.beltatix.care.studentcare.smres.activity.LoginActivity;
import com.beltatix.care.studentcare.util.LogUtil;
import com.beltatix.care.studentcare.util.Util;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class LoginGroupCareHandler extends Handler {
	private static final String LOGTAG = LogUtil
			.makeLogTag(LoginActivity.class);

	private String type;
	private String result;
	private Context ctx;

	public LoginGroupCareHandler(Context ctx) {
		this.ctx = ctx;
	}

	private void login() {

		Log.e("tag", ".....login()跳转");
		if (ctx != null) {
			ShowInfo.showWelcome(ctx);
		}
		String bindPhone = null;
		if (ctx != null) {
			bindPhone = BindPhoneNumberUtil.getInstance().getBindPhoneNumber(
					ctx.getApplicationContext(), GroupMasterInfo.loginId);	
		}
		// A null or empty saved value counts as no binding. For example, with nothing saved and
		// the list [A, B], A is saved and configured; with a saved C, C is used whatever the list
		// holds.
		if(bindPhone == null || "".equals(bindPhone)){
			   if(GroupMasterInfo.childPhoneNumber.size()==0){
				   // With no known child numbers, the user must add one first, so the add screen
				   // opens and ctx, cast to Activity, is finished.
				   Intent intent5 = new Intent(ctx,AddCareNumberActivity.class);
				   ctx.startActivity(intent5);
				   ((Activity)ctx).finish();
			   }else{
				   bindPhone = GroupMasterInfo.childPhoneNumber.get(0);
				   BindPhoneNumberUtil.getInstance().setBindPhoneNumber(ctx, GroupMasterInfo.loginId, bindPhone);
				   DistributedThreadHandler childNumberConfigHandler = new DistributedThreadHandler(ctx,bindPhone);
				   new Thread(new DistributedThread(bindPhone,ctx,childNumberConfigHandler)).start();
			   }
		}else{
			DistributedThreadHandler childNumberConfigHandler = new DistributedThreadHandler(ctx,bindPhone);
			new Thread(new DistributedThread(bindPhone,ctx,childNumberConfigHandler)).start();
		}
}

			
	private void fail(String message) {
		// Delegates to the two-argument form, so this log line prints after that form has
		// finished.
		fail(message, false);
		Log.e("tag","走fail(String message)");
	}

	private void fail(String message, boolean autoFinish) {
		Log.e("tag","走fail(String message, boolean autoFinish)");
		// The hint is shown before the dialog stops. With a ctx, each failure also starts
		// LoginActivity.
		ToastHintUtil.showHints(ctx, message);
		ProgressDialogTool.stopProgressDialog();
		if (ctx != null) {
			Log.e("tag", "跳转！！！");
			ctx.startActivity(new Intent(ctx, LoginActivity.class));
		}
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle b = msg.getData();
		type = b.getString("type");
		result = b.getString("result");
         // An empty type cannot be routed, so only the generic error path runs.
         if(Util.isEmpty(type)){
        	    String showMessage = "程序发生未知错误，请稍候重试";
				fail(showMessage);
		 }else{
			 Log.d("tag","http请求类型：type="+type+", 响应：result="+result);
			 // All of these login variants share one success and failure path.
			 if(type.equals("login30") || type.equals("login32") || type.equals("login33") || type.equals("login31")
					 || type.equals("login32") || type.equals("login35") || type.equals("login36")
					 || type.equals("login38")){
					// TextUtils.isEmpty treats both null and "" as a connection failure, just like
					// "error". A result of "0" is success, and any other text is shown as the
					// failure message.
					if(!TextUtils.isEmpty(result) && !result.equals("error")){
						if(result.equals("0")){
								// The chat connection runs asynchronously; login() goes ahead
								// without waiting for these callbacks.
								RongIM.connect(MobileInfo.TOKEN, new RongIMClient.ConnectCallback() {
									@Override
									public void onTokenIncorrect() {
										Log.d("tag", "onTokenIncorrect");
									}
									
									@Override
									public void onSuccess(String arg0) {
										Log.d("tag", "onSuccess"+arg0);
										RongCloudEvent.getInstance().setOtherListener();
									}
									@Override
									public void onError(RongIMClient.ErrorCode arg0) {
										Log.d("tag", "onError"+arg0.getMessage()+"  "+arg0.getValue());
									}
								});
							 
							 
							// 将token存到本地
								SharedPreferences sharedata = ctx.getSharedPreferences("login_data", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = sharedata.edit();
								editor.putString ("LAST_LOGIN_TOKEN", MobileInfo.TOKEN);
								// commit writes synchronously, so the token is stored before
								// login() starts the next thread.
								editor.commit();
							 
							
							login();
						}else{
							fail(result);
						}
					}else{
						fail("连接守护宝服务器失败");
					}	
			 }
		 }   
	}

}
