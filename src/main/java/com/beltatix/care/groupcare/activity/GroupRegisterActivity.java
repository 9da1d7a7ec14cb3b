/*
 * Registers a new account and then logs it in automatically. onClick runs check(), which validates
 * the three fields and sets permitReg. On success, GroupRegisterThread sends request code "201"
 * off the main thread and posts the reply to MyHandler. A reply of "0" finishes the screen and
 * starts LoginThread3, whose reply returns to the same handler as type "login30". A successful
 * login stores the credentials, then either binds the mobile passed in the intent or opens
 * AddCareNumberActivity. userName and passWord are shared by the UI thread and both worker threads
 * and hold whatever the last check() read.
 */
package com.beltatix.care.groupcare.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.beltatix.care.R;
import com.beltatix.care.babycare.main.BaseActivity;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.util.HttpUtil;
import com.beltatix.care.groupcare.handler.GroupCareHandler;
import com.beltatix.care.groupcare.model.GroupMasterInfo;
import com.beltatix.care.groupcare.thread.ChildNumberOpThread;
import com.beltatix.care.groupcare.util.ProgressDialogTool;
import com.beltatix.care.groupcare.util.ToastHintUtil;
import com.beltatix.care.studentcare.util.ParentInfo;
import com.beltatix.care.studentcare.util.SQLiteHelper;
import com.beltatix.care.studentcare.util.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 该类实现注册接口
 * 不仅仅是群组的注册，个人也要用
*/
@SuppressLint({ "DefaultLocale", "HandlerLeak" })
public class GroupRegisterActivity extends BaseActivity{
	
	// Written to login_data as the group type after login. LoginThread3 has its own field of the
	// same name.
	String userSrc = "0";
	String userName,passWord,confPassWord;
	boolean permitReg = true;
	// Created in onCreate with the no-argument Handler constructor, so it is bound to the main
	// thread's looper and handleMessage runs on the UI thread.
	MyHandler myHandler;
	// Filled from the intent extras "mobile" and "password" and may be null when those are absent.
	// A non-empty mobile makes the post-login step bind that number.
	String mobile = "";
	String password = "";
	private void showHint(String str){
		ToastHintUtil.showHints(GroupRegisterActivity.this, str);
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.group_register);
		initTitle();
		tv_Title.setText("注册信息");
		myHandler = new MyHandler();
		
		mobile = getIntent().getStringExtra("mobile");
		password = getIntent().getStringExtra("password");
		
		initevent();
		initcheck();
	}
	
	
	private void initevent(){
		Button btn = 	(Button) findViewById(R.id.button_getauthcode_register);
		btn.setOnClickListener(this);
	}
	
	
	private void initcheck(){
		final EditText usernameEt = (EditText)findViewById(R.id.edittext_nickname_register);
		final EditText passwordEt = (EditText)findViewById(R.id.edittext_password_register);
		final EditText confirmEt = (EditText)findViewById(R.id.edittext_passwordconfirm_register);
		// The listener is shared with the password field, but the id check means only the username
		// text is lowercased, on both gaining and losing focus.
		View.OnFocusChangeListener fcl = new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(v.getId() == usernameEt.getId()){
					TextView tv = (TextView)v;
					tv.setText(tv.getText().toString().toLowerCase());
				}
				usernameEt.getText().toString();
			}
		};
		usernameEt.setOnFocusChangeListener(fcl);
		usernameEt.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returning false leaves the key unconsumed, so typing still reaches the field.
				if(event.getAction() == KeyEvent.ACTION_UP){
					System.out.println((char)keyCode);
				}			
				return false;
			}
		});
		passwordEt.setOnFocusChangeListener(fcl);
	}
	
	
	// Validates in order and stops at the first failure, showing its hint and clearing permitReg.
	// The username must be non-empty, contain only a to z and 0 to 9, start with a letter and be 6
	// to 20 characters long. The password must be non-empty and equal the confirmation. For
	// example, "abc12" passes the character checks but fails on length, and "1abcdef" fails the
	// first-letter check.
	private void check(){
		EditText et = (EditText) findViewById(R.id.edittext_nickname_register);
		userName = et.getText().toString();
		et = (EditText) findViewById(R.id.edittext_password_register);
		passWord = et.getText().toString();
		et = (EditText) findViewById(R.id.edittext_passwordconfirm_register);
		confPassWord = et.getText().toString();
		
		if(!userName.equals("")){
			for(int i=0;i<userName.length();i++)
			{
				char ch = userName.charAt(i);
				if(!(ch >= 'a'&&ch<='z'||ch >='0'&& ch<= '9')){
					showHint("账号只能由小写字母和数字构成");
					permitReg =false;
					return;
				}
			}

		}else{
			showHint("账号不能为空");
			permitReg =false;
			return;
		}
		
		// userName is non-empty here because the empty case returned above, so charAt(0) cannot
		// throw.
		if((userName.charAt(0) >= 'a'&&userName.charAt(0)<='z'))
			;
		else{
			showHint("账号需以字母开头");
			permitReg =false;
			return;
		}
		
		// Lengths 6 and 20 themselves are accepted.
		if(userName.length() <6 || userName.length() > 20){
			showHint("账号长度必须大于6个且小于20个字符");
			permitReg =false;
			return;
		}
		if(passWord.equals("")){
			showHint("密码不能为空");
			permitReg =false;
			return;
		}
		if(!passWord.equals(confPassWord)){
			showHint("两次密码输入不一致");
			permitReg =false;
			return;
		}
		// Reached only when every rule passes. Resetting to true lets a later valid attempt
		// proceed after an earlier failure.
		permitReg =true;
	};
	 @Override
	 public void onClick(View v) {
	 	super.onClick(v);
	 	switch (v.getId()) {
		case R.id.button_getauthcode_register:
			check();
			// The worker thread reads the userName and passWord fields that check() has just
			// filled.
			if(permitReg==true) //如果账号和密码都符合要求，联网
			new Thread(
					new GroupRegisterThread()
					).start();
			break;
		default:
			break;
		}
	 }


	/** 注册后自动登陆**/
	private class LoginThread3 implements Runnable{
		private String password;
		private String mobile;
		private String userSrc = "0";
		/**
		 * This constructor leaves mobile and password null; the two-argument form sends "-1" as
		 * the password.
		 */
		public LoginThread3() {
			this.userSrc = "0";
		}
		public LoginThread3(String userSrc,String mobile) {
			this.userSrc = userSrc;
			this.mobile = mobile;
			this.password="-1";
		}
		public LoginThread3(String userSrc,String mobile,String password ) {
			this.mobile = mobile;
			this.password = password;
			this.userSrc = userSrc;
		}
		
		@Override
		public void run() {
			String ActCode = Constant.LOGIN_GROUP;  //联网口令
			// The request body is the three values joined by "|", for example "0|abc123|secret".
			String reqContent = userSrc+"|"+mobile+"|"+password;
			String result = HttpUtil.httGetMethod2(ActCode,reqContent);
			String show = com.beltatix.care.studentcare.util.HttpUtil.getResult(result);
			
			
			Message msg = new Message();
			Bundle b = new Bundle();
			
			// The type is "login3" followed by userSrc, so the "0" used after registration yields
			// "login30", which is the only login type handleMessage matches.
			b.putString("type", "login3"+userSrc);
			b.putString("result", result);
			b.putString("show", show);
			
			msg.setData(b);
			
			myHandler.sendMessage(msg);						
		}
	}
	
	
	private class MyHandler extends Handler {
		private String type;
		private String result;
		public MyHandler(){}
		public MyHandler(Looper l) {
		}
		@Override
		public void handleMessage(Message message) {
			// Shown only when a message arrives without a type.
			String showMessage = "请求失败，请稍候重试";
			super.handleMessage(message);
			Bundle b = message.getData();
			type = b.getString("type");
			result = b.getString("result");
			if(!Util.isEmpty(type)){
							
			String groupMobile = GroupMasterInfo.mobile;
			if(!Util.isEmpty(groupMobile) && groupMobile.startsWith("9")){
				groupMobile.replaceFirst("9", "1");
			}
			
			// A result of "0" means success and "error" means the connection failed. Any other
			// result is shown to the user as text.
			if(type.equals("groupRegister")){
				if(result.equals("0")){
					Log.e("tag", "注册成功!!!!");
					showHint("注册成功");
					// finish() only schedules the activity's end. The login reply still reaches
					// this handler and uses this activity as its context.
					finish();
					new Thread(new LoginThread3("0",userName, passWord)).start();
				}else if(result.equals("error")){
					showHint("连接守护宝服务器失败");
				}else{
					showHint(result);
				}
			}
			
			
			if(type.equals("login30")){
				Log.e("tag", "type=login30   result="+result);
				if(result.equals("0")){
					// commit() writes the last-login id, name, password and group type
					// synchronously before the database work below.
					SharedPreferences.Editor sharedata = getSharedPreferences("login_data", MODE_PRIVATE).edit();
					sharedata.putString("LAST_LOGIN_USER_ID", userName);
					sharedata.putString("LAST_LOGIN_USERNAME", userName);
					sharedata.putString("LAST_LOGIN_PASSWORD", passWord);    
					sharedata.putString("LAST_LOGIN_GTOUP_TYPE", userSrc);     
					sharedata.commit();
					
					
					//登陆成功后删除，以userName为条件的选项
					SQLiteHelper sqlh = new SQLiteHelper(GroupRegisterActivity.this,"db.njzx.care");
					SQLiteDatabase db = sqlh.getWritableDatabase();
					Map<String, String> map = sqlh.selectOneRecordFromTable(db, "userinfo","mobile", userName);
					if (!map.isEmpty()) {
						sqlh.deleteRecordFromTable(db, "userinfo", "mobile", userName);
					}
					HashMap<String, String> recMap = new HashMap<String, String>();
					recMap.put("mobile", userName);
					recMap.put("password", passWord);
					recMap.put("clienttype", ParentInfo.getClientType());
					recMap.put("deviceid", ParentInfo.getDeviceId());
					recMap.put("appversion", ParentInfo.getAppVersion());
					recMap.put("osversion", ParentInfo.getOsVersion());
					sqlh.insertOneRecordToTable(db, "userinfo", recMap);
					ParentInfo.getUserMobileList().remove(ParentInfo.getCurUserMobile());
					ParentInfo.addToUserMobileList(ParentInfo.getCurUserMobile());
					db.close();
					
					
					// With a mobile from the intent, bindphone in groupinfo is updated when the
					// lookup for userName already has one; otherwise a new row is inserted with
					// loginId set to userName.
					if(mobile!=null&&!mobile.equals("")){
						db = sqlh.getWritableDatabase();
						if(sqlh.selectOneRecordFromTable(db, "groupinfo","loginId", userName).get("bindphone")!=null)
							sqlh.updateColumn(db, "groupinfo", "loginId", GroupMasterInfo.loginId, "bindphone", mobile);
						else{
							HashMap<String, String> recMap2 = new HashMap<String, String>();
							recMap2.put("loginId", userName);
							recMap2.put("bindphone", mobile);
							sqlh.insertOneRecordToTable(db, "groupinfo", recMap2);
						}
							
						db.close();
						
						
						// The bind runs on ChildNumberOpThread with operation "1". Its reply goes
						// to GroupCareHandler, not MyHandler.
						ProgressDialogTool.startProgressDialog(GroupRegisterActivity.this, "为您绑定关爱号码，"+mobile);
						GroupCareHandler handler = new GroupCareHandler(GroupRegisterActivity.this);
						new Thread(new ChildNumberOpThread(GroupRegisterActivity.this,handler, mobile,password,"1")).start();
					}else{
						Log.e("tag", "跳转AddCareNumberActivity");
						Intent intent = new Intent(GroupRegisterActivity.this,AddCareNumberActivity.class);
						// fromActivity carries this class's toString() text, such as "class
						// com.beltatix...GroupRegisterActivity".
						intent.putExtra("fromActivity", GroupRegisterActivity.this.getClass().toString());
						overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
						startActivity(intent);
					}
						
					
				}else if(result.equals("error")){
					showHint("连接守护宝服务器失败");
				}else{
					showHint(result);
				}
			}
			
			
			}else{
				showHint(showMessage);
			}
		}
	}
	
	
	private class GroupRegisterThread implements Runnable{
		@Override
		public void run() {
			String mobile = GroupMasterInfo.mobile;
			if(!Util.isEmpty(mobile) && mobile.startsWith("9")){
				mobile.replaceFirst("9", "1");
			}
			// The body is the username and password joined by "|", sent with request code "201".
			// The reply is tagged "groupRegister" for handleMessage.
			String result = HttpUtil.httGetMethod2("201",userName+"|"+passWord);
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("type", "groupRegister");
			b.putString("result", result);
			msg.setData(b);		
			myHandler.sendMessage(msg);			
		}
	}
	

}
