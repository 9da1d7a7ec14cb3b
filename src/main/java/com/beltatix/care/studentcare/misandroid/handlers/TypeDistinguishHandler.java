/*
 * Decodes the server's login reply and decides whether to go on to number configuration. An empty
 * reply or the literal "error" counts as a communication failure. A reply that
 * Formatter.checkSuccessful marks "1" is a server-reported failure, whose third element is shown.
 * Otherwise the extracted second element becomes Constants.USER_TYPE and a ChildNumberConfigThread
 * is started. Every failure path shows a toast and dismisses the loading dialog.
 */
package com.beltatix.care.studentcare.misandroid.handlers;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.beltatix.care.babycare.main.BaseActivity;
import com.beltatix.care.groupcare.handler.GroupCareHandler;
import com.beltatix.care.groupcare.thread.ChildNumberConfigThread;
import com.beltatix.care.studentcare.util.Constants;
import com.beltatix.care.studentcare.util.Formatter;
import com.beltatix.care.studentcare.util.Util;

//与服务器通信的结果
public class TypeDistinguishHandler extends Handler {
	private static final String LOGTAG = "TypeDistinguishHandler";
	private String result;
	/**
	 * Used for toasts and the GroupCareHandler, and cast to BaseActivity on failure, so it must be
	 * a BaseActivity whenever a failure arrives.
	 */
	private Context context;
	/**
	 * Passed to ChildNumberConfigThread; it stays null when one of the first two constructors is
	 * used.
	 */
	private String mobile;
	private GroupCareHandler gcHandler;

	public TypeDistinguishHandler() {
	}
	public TypeDistinguishHandler(Context context) {
		this.context = context;
	}
	public TypeDistinguishHandler(Context context, String mobile) {
		this.context = context;
		this.mobile = mobile;
	}
	public TypeDistinguishHandler(Context context, String mobile,Activity bpActivity) {
		this.context = context;
		this.mobile = mobile;
	}
	public TypeDistinguishHandler(Context context, String mobile,GroupCareHandler gcHandler,
								  GroupCareHandler tfHandler,Activity bpActivity) {
		this.context = context;
		this.mobile = mobile;
		this.gcHandler = gcHandler;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		result = msg.getData().getString("result");
		Log.e("tag", "TypeDistinguishHandler.....result="+result);

		String showMessage = "";
		// Both a null or empty result and the exact string "error" fall to the
		// communication-failure branch at the bottom.
		if (!Util.isEmpty(result) && !"error".equals(result)) {

			if(Formatter.checkSuccessful(result).equals("1")){
				result = Formatter.formatMessage(result);
				showMessage = Formatter.getThirdElement(result);
				// If no third element can be read, a generic "login failed, please retry later"
				// text is shown instead.
				if(showMessage == null | "".equals(showMessage)){
					showMessage = "登录失败，请稍候重试";
				}
				((BaseActivity)context).dismissLoadingDialog();
				Log.e("tag", "TypeDistinguishHandler.....showMessage="+showMessage);
				Toast.makeText(context, showMessage, Toast.LENGTH_LONG).show();
			}else{
				//0{201404181102141090000001|1|系统分配号码成功}
				result = Formatter.getStringExtra(result);
				if( !Util.isEmpty(result) ){
					// The type is kept in the shared static Constants.USER_TYPE.
					Constants.USER_TYPE = Formatter.getSecondElement(result);
					if( !Util.isEmpty(Constants.USER_TYPE) ){

						{ // 各类型（学生机也是）都同类型 1 一样进入配置和主界面
							//班级关爱服务
							Log.e("tag", "Constants.USER_TYPE.equals1");
							// Every non-empty type takes the same route; this path does not
							// dismiss the loading dialog.
							GroupCareHandler groupCareHandler = new GroupCareHandler(context);
							ChildNumberConfigThread configThread = new ChildNumberConfigThread(groupCareHandler, mobile);
							new Thread(configThread).start();
						}

					}else{
						// The reply had content but no readable second element.
						showMessage = "登录失败，请稍候重试";
						Log.e(LOGTAG, "无法解析应用类型");
						Toast.makeText(context, showMessage, Toast.LENGTH_LONG).show();
						((BaseActivity)context).dismissLoadingDialog();
					}
				}else{
					// Nothing could be extracted from a reply that was not marked as failed.
					showMessage = "登录失败，请稍候重试";
					Toast.makeText(context, showMessage, Toast.LENGTH_LONG).show();
					((BaseActivity)context).dismissLoadingDialog();
				}

			}

		} else {
			// The "communication with the server failed" text.
			showMessage = "与服务器通信失败，请稍候重试";
			Log.e(LOGTAG, showMessage);
			Toast.makeText(context, showMessage, Toast.LENGTH_LONG).show();
			((BaseActivity)context).dismissLoadingDialog();
		}
	}

}
