/*
 * Handles replies that worker threads post during experience-account login, reading a "type" and a
 * "result" string from each message's Bundle. A "login30" reply with result "0" starts a
 * ChildNumberConfigThread for a fixed bind number, with this handler as its target. The later
 * "config" reply stores the nickname for MobileInfo.SUBMOBILE and opens MainActivity. Every other
 * outcome goes through fail. Which of act and ctx was supplied decides how hints are shown and
 * which screens open.
 */
package com.beltatix.care.groupcare.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.beltatix.care.babycare.main.MainActivity;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.groupcare.model.GroupMasterInfo;
import com.beltatix.care.groupcare.thread.ChildNumberConfigThread;
import com.beltatix.care.groupcare.util.ProgressDialogTool;
import com.beltatix.care.groupcare.util.ToastHintUtil;
import com.beltatix.care.studentcare.smres.activity.LoginActivity;
import com.beltatix.care.studentcare.util.Util;

public class ExpAccountHandler extends Handler {
	private Activity act;
	private Context ctx;
	private String type;
	private String result;

	public ExpAccountHandler(Context ctx){
		this.ctx=ctx;
	}
	public ExpAccountHandler(Activity act) {
		this.act=act;
	}
	public ExpAccountHandler(Activity act, Context ctx) {
		this.act=act;
		this.ctx=ctx;
	}
	/**
	 * With a Context, a hint is shown and LoginActivity is started; with only an Activity, the
	 * hint goes through its application context and the screen stays. If both are set, the hint
	 * appears twice.
	 */
	private void fail(String message){
		ProgressDialogTool.stopProgressDialog();
		if(ctx!=null){
			ToastHintUtil.showHints(ctx,message);
			ctx.startActivity(new Intent(ctx,LoginActivity.class));
		}
		if(act!=null){
			ToastHintUtil.showHints(act.getApplicationContext(), message);
		}
	}

	private void login(){
		if(ctx != null){
			ToastHintUtil.showHints(ctx,"希望我们的产品能够让您满意");	
		}else if(act!=null){
			ToastHintUtil.showHints(act.getApplicationContext(), "希望我们的产品能够让您满意");
		}
		// fixed number of the experience account
		String bindPhone = "10000000000";
		// This handler is passed to the thread, so the thread's reply comes back here as a
		// "config" message.
		new Thread(new ChildNumberConfigThread(this,bindPhone)).start();
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle b = msg.getData();
		type = b.getString("type");
		result = b.getString("result");
		// A missing or empty type cannot be routed, so a generic error is shown and handling
		// stops.
		if(Util.isEmpty(type)){
			String showMessage = "程序发生未知错误，请稍候重试";
			fail(showMessage);
			return;
		}
		 if(type.equals("login30")){
			// A null result or "error" means the server could not be reached, and "0" means
			// success. Any other non-empty text becomes the message shown to the user.
			if(result != null && !result.equals("error")){
				if(result.equals("0")){
					login();
				}else if(result != null && !result.equals("") && !result.equals("error")){
					fail(result);
				}else{
					fail("登录守护宝过程中发生未知异常");
				}
			}else{
				fail("连接守护宝服务器失败");
			}
		}else if(type.equals("config")){
			// This branch only acts when the handler was built without a Context; with a ctx set,
			// the config reply leads to no action here.
			if(ctx == null){
				GroupMasterInfo.setMobileNickKeySet(act.getApplicationContext(), MobileInfo.SUBMOBILE, MobileInfo.nick);
				
				Intent intent12 = new Intent();
				intent12.setClass(this.act, MainActivity.class);
				intent12.putExtra("fromActivity", "expAccount");
				this.act.startActivity(intent12);
			}
		}
	}

}
