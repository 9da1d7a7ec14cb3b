/*
 * Walks a user through recovering a password in two dialog steps. The first dialog takes the login
 * phone number and stores it through ParentInfo with a leading 1 turned into 9. It then starts
 * DistinguishThread, which restores the 1 and sends the number to the server under action 1000.
 * MyHandler runs on the main thread, reads the user type from the reply and opens a second dialog
 * asking for this phone's own number. For type 1 a find-password request runs on a background
 * thread and its outcome appears in a confirm dialog; for type 2 RetrievePasswordThread sends
 * action 1001 and MyHandler turns the reply into a toast.
 */
package com.beltatix.care.studentcare.smres.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.beltatix.care.R;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.studentcare.util.ApplicationUtil;
import com.beltatix.care.studentcare.util.Formatter;
import com.beltatix.care.studentcare.util.HttpUtil;
import com.beltatix.care.studentcare.util.LogUtil;
import com.beltatix.care.studentcare.util.ParentInfo;
import com.beltatix.care.studentcare.util.Util;

public class RetrievePasswordActivity extends Activity implements View.OnClickListener {
	private static final String LOGTAG = LogUtil.makeLogTag(RetrievePasswordActivity.class);
	
	private TextView title;
	private Button back, save;

	private HttpUtil httpUtil;
	/**
	 * Created only when the login number is confirmed, and reused by RetrievePasswordThread, so
	 * the login-number step has to run before the parent-number step; it does, because the second
	 * dialog is opened only from this handler's distinguish reply.
	 */
	private MyHandler myHandler;
	private DistinguishThread distinguishThread;
	private RetrievePasswordThread retrievePasswordThread;
	
	// 输入对话框
	private AlertDialog dialog;
	private TextView textView_title_input;
	private Button button_ok_input;
	private Button button_cancel_input;
	private EditText editText_mobile_input;

	// 确认对话框
	private AlertDialog alertDialog;
	private TextView textView_content_confirm;
	private Button button_ok_confirm;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		ApplicationUtil.getInstance().addActivity(this);
		setContentView(R.layout.retrieve_password);
		
		initViews();
	}


	private void initViews() {
		title = (TextView) this.findViewById(R.id.NavigateTitle);
		title.setText("找回密码");
		back = (Button)this.findViewById(R.id.back);
		back.setOnClickListener(this);
		save = (Button)this.findViewById(R.id.save);
		save.setVisibility(View.GONE);
		
		// 输入对话框
		popupViewsForInput(false,1);
	}

	/**
	 * isParentMobile false asks for the login number and true asks for this phone's number;
	 * userType is read only when isParentMobile is true and picks the request path. Each call
	 * builds a new dialog and overwrites the input fields.
	 */
	private void popupViewsForInput(final boolean isParentMobile,final int userType) {
		dialog = new AlertDialog.Builder(this).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		// Gives the dialog a text-input view, so its window accepts the soft keyboard for the
		// EditText in the custom layout set below.
		dialog.setView(new EditText(RetrievePasswordActivity.this));
		// The dialog is shown before its window content is replaced, so the layout set on the next
		// lines takes the place of the default AlertDialog content.
		dialog.show();

		Window window = dialog.getWindow();
		window.setContentView(R.layout.popu_single_input);
		textView_title_input = (TextView) window.findViewById(R.id.singleinput_title);
		if(isParentMobile){
			textView_title_input.setText("请输入您的本机号码");
		}else{
			textView_title_input.setText("请输入您登陆时的手机号码");
		}
		editText_mobile_input = (EditText) window.findViewById(R.id.singleinput_content);
		editText_mobile_input.setHint("号码");
		editText_mobile_input.setInputType(InputType.TYPE_CLASS_NUMBER);

		button_ok_input = (Button) window.findViewById(R.id.singleinput_button_confirm);
		button_ok_input.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isParentMobile){	
					// 输入家长手机号码
					final String parentMobile = editText_mobile_input.getText().toString();
					// An empty or malformed number shows a toast and returns before
					// dialog.cancel(), so the dialog stays open for another try.
					if(Util.isEmpty(parentMobile) || !Formatter.isMobileNo(parentMobile)){
						Toast.makeText(RetrievePasswordActivity.this, "手机号码格式不正确", Toast.LENGTH_LONG).show();
						return;
					}
					if(userType == 1){
						new Thread(new Runnable(){
							public void run() {
								// popupViewsToConfirm builds and shows an AlertDialog from this
								// background thread, which needs a Looper; loop() then blocks and
								// runs this thread's message queue for that dialog.
								Looper.prepare();
								// 通过服务器进行验证
								String actType = Constant.FIND_PWD_ACTTYPE;
								String mob1 = ParentInfo.getCurUserMobile();
								// The stored login number carries a 9 in place of its leading 1;
								// it is turned back before sending, e.g. 93800001111 becomes
								// 13800001111.
								if(!Util.isEmpty(mob1) && mob1.startsWith("9")){
									mob1 = mob1.replaceFirst("9", "1");
								}
								String reqContent = mob1 +Constant.SEPERATOR +parentMobile;
								String result = com.beltatix.care.babycare.util.HttpUtil.httGetMethod(actType, reqContent);
								// 解析返回的对象
								String show = HttpUtil.getResult(result);
								// Any value from getResult other than "success" (ignoring case) is
								// shown as it is. On success, a raw response of "0" gets the fixed
								// reset instructions and any other raw response is shown word for
								// word.
								if(!show.equalsIgnoreCase("success")){
									popupViewsToConfirm(show);
								}else{
									if(result.equalsIgnoreCase("0")){
										popupViewsToConfirm("密码已成功重置。请在5分钟内，使用本机编辑短信'DW'发送到登陆的手机号码，重置后的密码将会以短信方式返回。");
									}else{
										popupViewsToConfirm(result);
									}
								}
								Looper.loop();
							};
						}).start();
					}else{
						retrievePasswordThread = new RetrievePasswordThread(parentMobile);
						new Thread(retrievePasswordThread).start();
					}
				}else{
					// 输入学生手机号码
					String studentMobile = editText_mobile_input.getText().toString();
					if(Util.isEmpty(studentMobile) || !Formatter.isMobileNo(studentMobile)){
						Toast.makeText(RetrievePasswordActivity.this, "手机号码格式不正确", Toast.LENGTH_LONG).show();
						return;
					}else{
						// 将号码首位的1替换为9后保存
						String mob1 = studentMobile;
						if(!Util.isEmpty(mob1) && mob1.startsWith("1")){
							mob1 = mob1.replaceFirst("1", "9");
						}
						ParentInfo.setCurUserMobile(mob1);
					}
					
					// Created on the UI thread, so the messages posted to it from the worker
					// threads are handled there.
					myHandler = new MyHandler();
					distinguishThread = new DistinguishThread();
					new Thread(distinguishThread).start();
				}
				// Reached only after valid input, whichever branch ran; the request threads have
				// already been started.
				dialog.cancel();
			}
		});
		button_cancel_input = (Button) window.findViewById(R.id.singleinput_button_cancel);
		button_cancel_input.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	
	
	
	/**
	 * Closing this dialog also finishes the activity, so every message shown this way ends the
	 * recovery flow.
	 */
	private void popupViewsToConfirm(String content){
		alertDialog = new AlertDialog.Builder(RetrievePasswordActivity.this).create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setCancelable(false);
		alertDialog.show();

		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.popu_confirm);
		textView_content_confirm = (TextView) window.findViewById(R.id.dialog_content);
		textView_content_confirm.setText(content);
		button_ok_confirm = (Button) window.findViewById(R.id.dialog_button_confirm);
		button_ok_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.cancel();
				finish();
			}
		});
	}
	
	// 发送找回密码请求
	private class RetrievePasswordThread implements Runnable {
		String studentMobile, parentMobile;
		
		/**
		 * Reads the stored login number when the thread object is built, restoring a leading 9 to
		 * 1 as the other request paths do.
		 */
		public RetrievePasswordThread(String parentMobile){
			String mob1 = ParentInfo.getCurUserMobile();
			if(!Util.isEmpty(mob1) && mob1.startsWith("9")){
				mob1 = mob1.replaceFirst("9", "1");
			}
			this.studentMobile = mob1;
			this.parentMobile = parentMobile;
		}
		
		@Override public void run() {
			Message msg = new Message();
			Bundle bundle = new Bundle();
			if(Util.isEmpty(studentMobile) || Util.isEmpty(parentMobile)){
				Log.e(LOGTAG, "找回密码失败，请重试");
				bundle.putString("type", "retrievepassword");
				bundle.putString("result", "");
			}else{
				httpUtil = new HttpUtil(RetrievePasswordActivity.this);
				String actType = "1001";
				// The request body is the two numbers joined by "|", e.g.
				// "13800001111|13900002222", with the login number first.
				String queryContent = studentMobile + "|" + parentMobile;
				String result = HttpUtil.httGetMethod(actType, queryContent);
				bundle.putString("type", "retrievepassword");
				bundle.putString("result", result);
				msg.setData(bundle);
				myHandler.sendMessage(msg);
			}
		}
	}
	
	
	
	// 判断学生和家长的身份信息
	private class DistinguishThread implements Runnable {
		private String studentMobile;
		
		/**
		 * Runs off the UI thread and passes its result to MyHandler under type "distinguish". An
		 * empty result means the login number was missing and makes the handler show its
		 * communication-failure toast.
		 */
		@Override public void run() {
			Message msg = new Message();
			Bundle bundle = new Bundle();
			// 注意：这里的号码是登陆号码
			String mob1 = ParentInfo.getCurUserMobile();
			if(!Util.isEmpty(mob1) && mob1.startsWith("9")){
				mob1 = mob1.replaceFirst("9", "1");
			}
			studentMobile = mob1;
			if(Util.isEmpty(studentMobile)){
				Log.e(LOGTAG, "找回密码失败，请稍候重试");
				bundle.putString("type", "distinguish");
				bundle.putString("result", "");
				msg.setData(bundle);
				myHandler.sendMessage(msg);
			}else{
				httpUtil = new HttpUtil(RetrievePasswordActivity.this);
				String actType = "1000";
				String queryContent = studentMobile;
				String result = HttpUtil.httGetMethod(actType, queryContent);
				bundle.putString("type", "distinguish");
				bundle.putString("result", result);
				msg.setData(bundle);
				myHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Handles the two reply types, "distinguish" and "retrievepassword"; type and result are
	 * overwritten by every message.
	 */
	private class MyHandler extends Handler {
		private String type;
		private String result;

		public MyHandler() {
		}
		public MyHandler(Looper l) {
			super(l);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 处理UI
			Bundle bundle = msg.getData();
			type = bundle.getString("type");
			result = bundle.getString("result");
			if (Util.isEmpty(type)) {
				String showMessage = "找回密码失败，请稍候重试";
				Log.e(LOGTAG, showMessage);
				Toast.makeText(RetrievePasswordActivity.this, showMessage,
						Toast.LENGTH_LONG).show();
			} else {
				Log.d(LOGTAG, "http请求类型：" + type + ", 响应：" + result);
				if (type.equals("distinguish")) {
					//解析返回的身份信息
					if(Util.isEmpty(result) || "error".equals(result)){
						String showMessage = "与服务器通信失败，请稍候重试";
						Log.e(LOGTAG, showMessage);
						Toast.makeText(RetrievePasswordActivity.this, showMessage, Toast.LENGTH_LONG).show();
					}else{
						// 判断是否有错误：
						String check = Formatter.checkSuccessful(result);
						// When checkSuccessful returns "1", the reply is treated as an error. Its
						// third element after formatMessage becomes the toast text, with a generic
						// message used if that element is empty.
						if(check.equals("1")){
							// 有错误发生
							result = Formatter.formatMessage(result);
							String showMessage = Formatter.getThirdElement(result);
							if(showMessage==null|"".equals(showMessage)){
								showMessage="找回密码失败，请稍候重试";
							}
							Log.e(LOGTAG, showMessage);
							Toast.makeText(RetrievePasswordActivity.this, showMessage, Toast.LENGTH_LONG).show();
						}else{
							// 解析appType
							String appType = Formatter.getStringExtra(result);
							if(Util.isEmpty(appType)){
								String showMessage = "找回密码失败，请稍候重试";
								Log.e(LOGTAG, "无法解析应用类型");
								Toast.makeText(RetrievePasswordActivity.this, showMessage, Toast.LENGTH_LONG).show();
								return;
							}
							String userType = Formatter.getSecondElement(appType);
							if(Util.isEmpty(userType)){
								String showMessage = "找回密码失败，请稍候重试";
								Log.e(LOGTAG, "无法解析应用类型");
								Toast.makeText(RetrievePasswordActivity.this, showMessage, Toast.LENGTH_LONG).show();
								return;
							}else{
								if(userType.equals("1")){
									popupViewsForInput(true,1);
								}else if(userType.equals("2")){
									popupViewsForInput(true,2);
								}else{
									String showMessage = "找回密码失败，请稍候重试";
									Log.e(LOGTAG, "无法解析应用类型");
									Toast.makeText(RetrievePasswordActivity.this, showMessage, Toast.LENGTH_LONG).show();
									return;
								}
							}
						}
					}
					
				} else if (type.equals("retrievepassword")) {
					//解析找回密码的结果
					if(Util.isEmpty(result) || "error".equals(result)){
						String showMessage = "与服务器通信失败，找回密码失败";
						Log.e(LOGTAG, showMessage);
						Toast.makeText(RetrievePasswordActivity.this, showMessage, Toast.LENGTH_LONG).show();
					}else{
						// 判断是否有错误：
						String check = Formatter.checkSuccessful(result);
						if(check.equals("1")){
							// 有错误发生
							result = Formatter.formatMessage(result);
							String showMessage = Formatter.getThirdElement(result);
							if(Util.isEmpty(showMessage)){
								showMessage="找回密码失败，请稍候重试";
							}
							Log.e(LOGTAG, showMessage);
							Toast.makeText(RetrievePasswordActivity.this, showMessage, Toast.LENGTH_LONG).show();
						}else{
							// On success only a toast is shown; the activity stays open.
							String showMessage = "请求已发送给学生机，请稍候";
							Toast.makeText(RetrievePasswordActivity.this, showMessage, Toast.LENGTH_LONG).show();
						}
					}
				}
			}
		}
	}
	
	
	
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		}
	}
	
	/**
	 * 重写dispatchKeyEvent，当读取到back按键时退出此界面
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// A back key press finishes the activity at key-down and returns false. Every other event
		// goes to the default dispatch.
		boolean handled = false;
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			handled = false;
			finish();
		} else {
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}

}
