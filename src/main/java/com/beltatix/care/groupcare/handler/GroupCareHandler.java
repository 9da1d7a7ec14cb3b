/*
 * Reacts to worker-thread replies for adding a care number ("add") and for configuring the chosen
 * child number ("config"), reading "type" and "result" from the message Bundle. Both branches cast
 * ctx to BaseActivity or Activity to dismiss loading dialogs and finish the screen, so they need
 * the Context constructor with an activity. A successful add connects RongIM, records the bind
 * number and starts a TypeDistinguishThread. A successful config saves the bind number and
 * nickname and opens MainActivity.
 */
package com.beltatix.care.groupcare.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.BaseAdapter;

import com.beltatix.care.babycare.main.BaseActivity;
import com.beltatix.care.babycare.main.MainActivity;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.mycarecenter.BabyCenterActivity;
import com.beltatix.care.babycare.mycarecenter.SmsCodeActivity;
import com.beltatix.care.babycare.wechat.RongCloudEvent;
import com.beltatix.care.groupcare.activity.WelcomeActivity;
import com.beltatix.care.groupcare.model.GroupMasterInfo;
import com.beltatix.care.groupcare.util.BindPhoneNumberUtil;
import com.beltatix.care.groupcare.util.ToastHintUtil;
import com.beltatix.care.studentcare.misandroid.handlers.TypeDistinguishHandler;
import com.beltatix.care.studentcare.misandroid.threads.TypeDistinguishThread;
import com.beltatix.care.studentcare.smres.activity.LoginActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class GroupCareHandler extends Handler {
	private String type;
	private String result;
	Context ctx;
	BaseAdapter adapter;

	public GroupCareHandler(Looper mainLooper) {
	}

	public GroupCareHandler(Context ctx) {
		this.ctx = ctx;
	}

	public GroupCareHandler(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle b = msg.getData();
		type = b.getString("type");
		result = b.getString("result");
        Log.e("tag","type......=="+type);
		if (type != null) {
			if (type.equals("add")) {
				((BaseActivity) ctx).dismissLoadingDialog();
				// A result of "2" sends the user to SMS verification. SmsCodeActivity receives the
				// Bundle's "mobile" value as "careMob", with "groupcare" as the origin.
				if (result != null && result.equals("2")) {
					Intent intent = new Intent(ctx, SmsCodeActivity.class);
					intent.putExtra("careMob", msg.getData().getString("mobile"));
					intent.putExtra("activity", "groupcare");
					ctx.startActivity(intent);
				} else if (result != null && result.equals("0")) {
					// A TOKEN of "-1" is treated as having no chat token, so the connection is
					// skipped. On a successful connection, RongCloudEvent registers its other
					// listeners.
					if(!MobileInfo.TOKEN.equals("-1")){
						RongIM.connect(MobileInfo.TOKEN, new RongIMClient.ConnectCallback() {
							
							@Override
							public void onTokenIncorrect() {
								
							}
							
							@Override
							public void onSuccess(String arg0) {
								RongCloudEvent.getInstance().setOtherListener();
							}
							@Override
							public void onError(RongIMClient.ErrorCode arg0) {
								
							}
						});
					}
					ToastHintUtil.showHints(ctx.getApplicationContext(), "成功添加关爱号码");
                   // When the list holds exactly one number, that number is saved as the bind
                   // number for loginId.
                   if(GroupMasterInfo.childPhoneNumber.size()==1){
						       Log.e("tag","GroupMasterInfo.childPhoneNumber.size()==1");
							   String bindPhoneNumber =  GroupMasterInfo.childPhoneNumber.get(0).toString();
							   BindPhoneNumberUtil.getInstance().setBindPhoneNumber(ctx, GroupMasterInfo.loginId, bindPhoneNumber);
						}

					if (ctx != null) {
						Log.e("tag","ctx!=null");
						// The first entry of childPhoneNumber is used whatever the list size, and
						// the new TypeDistinguishHandler receives the thread's reply.
						String bindPhone = GroupMasterInfo.childPhoneNumber.get(0);
						TypeDistinguishHandler tHandler = new TypeDistinguishHandler(
								ctx,bindPhone);
						new Thread(new TypeDistinguishThread(bindPhone,ctx,tHandler)).start();
					} 

				} else {
					// Any other result, including a null one, is passed straight to the hint as
					// its text.
					Log.e("tag", "else..........");
					ToastHintUtil.showHints(ctx.getApplicationContext(), result);
				}

			} 
			
			// This is a separate if rather than an else-if; because "add" and "config" differ, at
			// most one branch runs per message.
			if(type.equals("config")){
					if("0".equals(result)){
						if (ctx != null) {
							// Only these two screen types have their loading dialog dismissed
							// here, each through its own method.
							if(ctx instanceof  BabyCenterActivity){
								((BabyCenterActivity) ctx).dismissLoadingDialog();
							}
							if(ctx instanceof  LoginActivity){
								Log.d("ssssss", "dismissLoadingDialog");
								((LoginActivity) ctx).dismissLoadingDialog();
							}
						}
						// On success, MobileInfo.SUBMOBILE is saved as the bind number along with
						// its nickname. The current screen is then replaced by MainActivity,
						// tagged with "groupList".
						BindPhoneNumberUtil.getInstance().setBindPhoneNumber(ctx, GroupMasterInfo.loginId, MobileInfo.SUBMOBILE);
						GroupMasterInfo.setMobileNickKeySet(ctx, MobileInfo.SUBMOBILE, MobileInfo.nick);
						Intent intent11 = new Intent();
						intent11.setClass(ctx, MainActivity.class);
						intent11.putExtra("fromActivity", "groupList");
						ctx.startActivity(intent11);
						((Activity)ctx).finish();
					}else{
						// On failure, a WelcomeActivity caller also opens the login screen. Every
						// caller has its loading dialog dismissed and the result shown.
						if((Activity)ctx instanceof WelcomeActivity){
							ctx.startActivity(new Intent(ctx,LoginActivity.class));
						}
						((BaseActivity) ctx).dismissLoadingDialog();
						ToastHintUtil.showHints(ctx, result);
					}
					}
			} 	
					
			}
	}
