/*
 * Lets the user edit the stored mobile number and save it with the same profile request the email
 * and nickname screens send. A TextWatcher copies the field into mobile and shows a character
 * count out of 11. onClick decides whether to send, and MobileModifyThread makes the blocking
 * request before handing the reply to MyHandler on the UI thread. On success the new number
 * replaces GroupMasterInfo.mobile and the screen closes.
 */
package com.beltatix.care.groupcare.activity.modify;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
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

public class ModifyMobileNumberActivity extends BaseActivity{
	/**
	 * Current field text, shared by the TextWatcher, onClick and MobileModifyThread. The thread
	 * may rewrite it before sending.
	 */
	String mobile;
	TextView chNum;
	MyHandler myHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.group_modify_mobile);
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
		tv_Title.setText("手机号码");
		btn_right.setText("保存");
		chNum=(TextView)findViewById(R.id.mobileNum);
		btn_right.setOnClickListener(this);
		final EditText et=(EditText)findViewById(R.id.mobile);
		mobile="";
		// A stored "-1" or "" means no number. Otherwise the field is filled, the counter starts
		// at 11/11, and mobile is seeded with the stored number.
		if(!GroupMasterInfo.mobile.equals("-1")&&!GroupMasterInfo.mobile.equals("")){
			et.setText( GroupMasterInfo.mobile);
			et.setSelection(GroupMasterInfo.mobile.length());
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			mobile=GroupMasterInfo.mobile;
			chNum.setText("11/11");
		}
		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The counter counts characters, not digits, so "138 0000" shows 8/11.
				chNum.setText(et.getText().toString().length()+"/11");
				mobile=et.getText().toString();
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
				// An 11-character entry equal to the stored number is not sent, and the counter
				// label shows a notice instead.
				if(mobile.length()==11){
					if(mobile.equals(GroupMasterInfo.mobile)){
						chNum.setText("您的输入与当前号码一致，无需保存");
					}else{
						new Thread(new MobileModifyThread()).start();
					}
				}
				// An empty field is sent as "-1". Any length other than 11, such as 10 characters,
				// gets a toast instead.
				if(mobile.equals("")){
					mobile="-1";
					new Thread(new MobileModifyThread()).start();
				}else if(mobile.length()!=11){
					ToastHintUtil.showHints(getApplicationContext(), "号码不足11位");
				}
			break;
		}
	}
	private class MobileModifyThread implements Runnable {
		@Override
		public void run() {
			// A leading '9' becomes '1' before sending, so "91234567890" becomes "11234567890".
			// Because the field itself is rewritten, that rewritten value is also what
			// GroupMasterInfo stores on success.
			if(!Util.isEmpty(mobile)&&mobile.startsWith("9")){
				mobile=mobile.replaceFirst("9", "1");
			}
			
			String nickName="";
			try {
				nickName = URLEncoder.encode(GroupMasterInfo.nickName,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Only the mobile slot of the pipe-separated profile string takes the new value; the
			// other five come from GroupMasterInfo.
			String result = HttpUtil.httGetMethod("202",GroupMasterInfo.loginId + "|" + nickName+"|"
					+ GroupMasterInfo.email+"|" + mobile+"|"+GroupMasterInfo.sinaId+"|"+GroupMasterInfo.tencent);
			Message msg=new Message();
			Bundle b=new Bundle();
			b.putString("type", "mobileModify");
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
				
				if(type.equals("mobileModify")){
					// Result "0" is success. Anything else is appended to the failure toast.
					if(result.equals("0")){
						GroupMasterInfo.mobile=mobile;
						finish();
					}else{
						ToastHintUtil.showHints(getApplicationContext(), "修改失败,"+result, Gravity.CENTER);
					}
				}
			}
		}
	}
}
