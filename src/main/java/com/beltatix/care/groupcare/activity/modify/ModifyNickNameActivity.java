/*
 * Lets the user edit the nickname, up to 20 characters, and save it with the profile update
 * request. It extends Activity directly, so setEvent sets the title and wires the save and back
 * views itself. Typing updates nickName and an n/20 counter, and save starts NickModifyThread. The
 * reply reaches MyHandler on the UI thread, where a result of "0" stores the new name and closes
 * the screen.
 */
package com.beltatix.care.groupcare.activity.modify;

import android.app.Activity;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltatix.care.R;
import com.beltatix.care.babycare.util.HttpUtil;
import com.beltatix.care.groupcare.model.GroupMasterInfo;
import com.beltatix.care.groupcare.util.ToastHintUtil;
import com.beltatix.care.studentcare.util.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ModifyNickNameActivity extends Activity implements View.OnClickListener{
	/**
	 * Unencoded text of the field. The thread encodes a copy, and the handler stores this raw
	 * value on success.
	 */
	String nickName;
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
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.group_modify_nick);
		myHandler = new MyHandler();
		setEvent();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	private  void backMethod(){
		finish();
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
	private void setEvent() {
		((TextView) findViewById(R.id.NavigateTitle)).setText("昵称");
		chNum=(TextView)findViewById(R.id.mobileNum);
		Button btn=(Button)findViewById(R.id.save);
		btn.setOnClickListener(this);
		ImageView btn1=(ImageView)findViewById(R.id.back);
		btn1.setOnClickListener(this);
		final EditText et=(EditText)findViewById(R.id.mobile);
		nickName="";
		// A stored name of "-1" or "" leaves the field empty. Otherwise the field is filled, the
		// counter shows its length, and nickName is seeded so an unchanged save just closes.
		if(!GroupMasterInfo.nickName.equals("-1")&&!GroupMasterInfo.nickName.equals("")){
			et.setText( GroupMasterInfo.nickName);
			et.setSelection(GroupMasterInfo.nickName.length());
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			nickName=GroupMasterInfo.nickName;
			chNum.setText(GroupMasterInfo.nickName.length()+"/20");
		}
		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				chNum.setText(et.getText().toString().length()+"/20");
				nickName=et.getText().toString();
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
			// An empty name is refused with a notice in the counter label. A name over 20
			// characters matches neither branch, so nothing happens. An unchanged name closes
			// without a request.
			if(nickName.equals("")){
				chNum.setText("不允许为空");
			}else if(nickName.length()<=20){
				if(nickName.equals(GroupMasterInfo.nickName)){
					finish();
				}else{
					new Thread(new NickModifyThread()).start();
				}
			}
			break;
		}
	}
	
	private class NickModifyThread implements Runnable {
		@Override
		public void run() {
			// Starts from the raw name, so if UTF-8 encoding throws, the unencoded text is sent
			// rather than an empty string.
			String nick=nickName;
			try {
				nick = URLEncoder.encode(nickName,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Percent-encoding turns spaces into '+' and non-ASCII characters into escapes. A '|'
			// in the name becomes %7C rather than a field separator. The other five fields are
			// resent from GroupMasterInfo.
			String result = HttpUtil.httGetMethod("202",GroupMasterInfo.loginId + "|" + nick+"|"
					+ GroupMasterInfo.email+"|" + GroupMasterInfo.mobile+"|"+GroupMasterInfo.sinaId+"|"+GroupMasterInfo.tencent);
			Message msg=new Message();
			Bundle b=new Bundle();
			b.putString("type", "nickModify");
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
				if(type.equals("nickModify")){
					// On "0" the raw, unencoded nickname becomes the stored one and the screen
					// closes. Any other result is shown in the failure toast.
					if(result.equals("0")){
						GroupMasterInfo.nickName=nickName;
						finish();
					}else{
						ToastHintUtil.showHints(getApplicationContext(), "修改失败,"+result, Gravity.CENTER);
					}
				}
			}
		}
	}
}
