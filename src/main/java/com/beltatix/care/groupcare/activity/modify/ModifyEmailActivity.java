/*
 * Lets the user edit the stored email from GroupMasterInfo and send it to the server. setEvent
 * fills the field, and a TextWatcher keeps the email field and a validity label current. onClick
 * checks the value and starts EmailModifyThread, which calls HttpUtil off the UI thread and posts
 * the reply to MyHandler. MyHandler runs on the thread that created it in onCreate, so it can
 * update GroupMasterInfo.email and finish the screen. An empty entry is sent as "-1", the same
 * marker setEvent treats as no email.
 */
package com.beltatix.care.groupcare.activity.modify;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.beltatix.care.R;
import com.beltatix.care.babycare.main.BaseActivity;
import com.beltatix.care.babycare.util.HttpUtil;
import com.beltatix.care.groupcare.model.GroupMasterInfo;
import com.beltatix.care.groupcare.util.ToastHintUtil;
import com.beltatix.care.studentcare.util.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ModifyEmailActivity extends BaseActivity{
	/**
	 * Latest text of the input field. The TextWatcher writes it on the UI thread, and both onClick
	 * and EmailModifyThread read it.
	 */
	String email;
	TextView chNum;
	MyHandler myHandler;
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				backMethod();
				return false;
			} else {
				return super.dispatchKeyEvent(event);
			}
		} else {
			return super.dispatchKeyEvent(event);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature has to come before setContentView, otherwise Android rejects it with an
		// exception.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.group_modify_email);
		// Created here on the UI thread so its messages are handled on the main looper. It is also
		// created before setEvent, so it exists before any save can start a thread.
		myHandler = new MyHandler();
		setEvent();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	private  void backMethod(){
		finish();
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
	
	private void setEvent() {
		initTitle();
		tv_Title.setText("邮箱");
		btn_right.setText("保存");
		chNum=(TextView)findViewById(R.id.mobileNum);
		btn_right.setOnClickListener(this);
		final EditText et=(EditText)findViewById(R.id.mobile);
		email="";
		// A stored value of "-1" or "" means no email, so the field stays empty. Otherwise the
		// field is filled with the cursor at the end and the keyboard is shown. email is also
		// seeded, so pressing save without edits finds it equal to the stored value and just
		// closes.
		if(!GroupMasterInfo.email.equals("-1")&&!GroupMasterInfo.email.equals("")){
			et.setText( GroupMasterInfo.email);
			et.setSelection(GroupMasterInfo.email.length());
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			email=GroupMasterInfo.email;
			chNum.setText("有效输入");
		}
		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String str =et.getText().toString();
				if(str.contains("@")&&str.contains(".")&&str.indexOf('@')<str.indexOf('.')&&!str.endsWith(".")){
					chNum.setText("有效输入");
				}else{
					chNum.setText("无效输入");
				}
				email=et.getText().toString();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			backMethod();
			break;
		case R.id.save:
			// Clearing the field is a valid save, and the cleared value is sent as "-1".
			if(email.equals("")){
				email="-1";
				new Thread(new EmailModifyThread()).start();
			}else if(email.contains("@")&&email.contains(".")&&email.indexOf('@')<email.indexOf('.')&&!email.endsWith(".")){
				// An unchanged email closes the screen without a server call.
				if(email.equals(GroupMasterInfo.email))
					finish();
				else
					new Thread(new EmailModifyThread()).start();
			}else{
				ToastHintUtil.showHints(getApplicationContext(), "无效输入", Gravity.CENTER);
			}
		}
	}
	
	private class EmailModifyThread implements Runnable {
		@Override
		public void run() {
			if(!Util.isEmpty(email)&&!email.contains("@")&&email.startsWith("9")){
				email=email.replaceFirst("9", "1");
			}
			
			String nickName="";
			try {
				// If encoding fails, the nickname slot is sent as an empty string.
				nickName = URLEncoder.encode(GroupMasterInfo.nickName,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// The request carries the whole profile as one pipe-separated string:
			// loginId|nickname|email|mobile|sinaId|tencent. Every other field is resent with its
			// stored value alongside the new email.
			String result = HttpUtil.httGetMethod("202",GroupMasterInfo.loginId + "|" + nickName+"|"
					+ email+"|" + GroupMasterInfo.mobile+"|"+GroupMasterInfo.sinaId+"|"+GroupMasterInfo.tencent);
			Message msg=new Message();
			Bundle b=new Bundle();
			b.putString("type", "emailModify");
			b.putString("result", result);
			msg.setData(b);
			myHandler.sendMessage(msg);
		}
	}
	
	private class MyHandler extends Handler {
		private String type;
		private String result;
		public MyHandler() {
		}
		public MyHandler(Looper L) {
		}

		@Override
		public void handleMessage(Message msg) {
			// Generic failure text, used only when the message carries no type.
			String showMessage="请求失败，请稍候重试";
			super.handleMessage(msg);
			// 此处可以更新UI
			Bundle b = msg.getData();
			type=b.getString("type");
			result=b.getString("result");
			if(Util.isEmpty(type)){
				ToastHintUtil.showHints(getApplicationContext(), showMessage, Gravity.CENTER);
			}else{
				String mob1=GroupMasterInfo.mobile;
				if(!Util.isEmpty(mob1)&&mob1.startsWith("9")){
					mob1=mob1.replaceFirst("9", "1");
				}
				
				if(type.equals("emailModify")){
					// Only a result of "0" counts as success: the stored email takes the value
					// just sent and the screen closes. Any other result is shown after the failure
					// prefix.
					if(result.equals("0")){
						GroupMasterInfo.email=email;
						finish();
					}else{
						ToastHintUtil.showHints(getApplicationContext(), "修改失败,"+result, Gravity.CENTER);
					}
				}
			}
		}
	}
}
