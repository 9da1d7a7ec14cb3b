/*
 * Handles the reply to a server request, reading "type" and "result" from the message bundle. A
 * "0" result starts a ChildNumberConfigThread for the stored mobile, with a GroupCareHandler bound
 * to the same context to receive its reply. Any other result is handled by which activity the
 * context is: the number is bound and MainActivity opened, or the login screen is shown. A failure
 * toast always follows.
 */
package com.beltatix.care.studentcare.misandroid.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.beltatix.care.babycare.main.BaseActivity;
import com.beltatix.care.babycare.main.MainActivity;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.mycarecenter.BabyCenterActivity;
import com.beltatix.care.groupcare.activity.WelcomeActivity;
import com.beltatix.care.groupcare.handler.GroupCareHandler;
import com.beltatix.care.groupcare.model.GroupMasterInfo;
import com.beltatix.care.groupcare.thread.ChildNumberConfigThread;
import com.beltatix.care.groupcare.util.BindPhoneNumberUtil;
import com.beltatix.care.groupcare.util.ToastHintUtil;
import com.beltatix.care.studentcare.smres.activity.LoginActivity;

//与服务器通信的结果
public class DistributedThreadHandler extends Handler {
	private static final String LOGTAG = "DistributedThreadHandler";
	private String result;
	private Context mContext ;
	private String mobile;
	private String type;

	/**
	 * The context must be an Activity for the failure path, which casts it. The mobile is passed
	 * to the config thread and to the number binding.
	 */
	public DistributedThreadHandler(Context mContext, String mobile) {
		this.mContext = mContext;
		this.mobile = mobile;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Fixed "request failed, please retry later" text, shown after every non-"0" result,
		// whichever branch runs.
		String showMessage = "请求失败，请稍候重试";
		Bundle b = msg.getData();
		type = b.getString("type");
		result = b.getString("result");
		//分配配置参数成功
		if (result.equals("0")) {
			// The config thread runs on its own thread, so this handler returns at once, and its
			// reply goes to groupCareHandler.
			GroupCareHandler groupCareHandler = new GroupCareHandler(mContext);
			ChildNumberConfigThread configThread = new ChildNumberConfigThread(groupCareHandler, mobile);
			new Thread(configThread).start();
		}else{
			// The failure path; for the welcome screen, a server text saying the number has not
			// opened the service still leads into the app.
			if( ((Activity)mContext) instanceof WelcomeActivity){
				if(result.contains("该号码未开通守护宝业务")){
					// Sets the shared MobileInfo.mobileType to "999", binds the mobile to
					// GroupMasterInfo.loginId, opens MainActivity marked as coming from
					// "groupList" and finishes this activity.
					MobileInfo.mobileType = "999";
					BindPhoneNumberUtil.getInstance().setBindPhoneNumber(mContext,GroupMasterInfo.loginId,mobile);
					Intent intent1=new Intent();
					intent1.setClass(mContext,MainActivity.class );
					intent1.putExtra("fromActivity", "groupList");
					mContext.startActivity(intent1);
					((Activity)mContext).finish();
				}else{
					// Any other failure on the welcome screen opens LoginActivity without
					// finishing the current activity.
					mContext.startActivity(new Intent(mContext, LoginActivity.class));
				}
			}else if( ((Activity)mContext) instanceof BabyCenterActivity
					|| ((Activity)mContext) instanceof LoginActivity ){
				((BaseActivity)mContext).dismissLoadingDialog();
				//当宝宝没有号码时，无自己号码，保存为999
				if(result.contains("该号码未开通守护宝业务")){
					// Same binding and jump as the welcome branch; here the loading dialog has
					// already been dismissed, and other messages leave the user on the current
					// screen.
					MobileInfo.mobileType = "999";
					BindPhoneNumberUtil.getInstance().setBindPhoneNumber(mContext,GroupMasterInfo.loginId,mobile);
					Intent intent1=new Intent();
					intent1.setClass(mContext,MainActivity.class );
					intent1.putExtra("fromActivity", "groupList");
					mContext.startActivity(intent1);
					((Activity)mContext).finish();
				}
			}
			// Uses mContext even when the activity was just finished above.
			ToastHintUtil.showHints(mContext, showMessage);
		}
	}

}
