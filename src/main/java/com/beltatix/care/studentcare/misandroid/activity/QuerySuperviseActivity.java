/*
 * Asks a parent whether to accept a management device's request to supervise a student device,
 * using request details held in static AccountTemInfo fields. onResume sends the user to
 * LoginActivity and exits all tracked activities when no phone number is stored under "phone_s0".
 * Each button records the answer in flag and authority, and funOK sends both to the server on a
 * background thread and closes the screen at once. MyHandler shows the outcome as a toast when the
 * reply arrives.
 */
package com.beltatix.care.studentcare.misandroid.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.beltatix.care.R;
import com.beltatix.care.studentcare.groupadmin.AccountTemInfo;
import com.beltatix.care.studentcare.model.OrderModel;
import com.beltatix.care.studentcare.model.PConstant;
import com.beltatix.care.studentcare.smres.activity.LoginActivity;
import com.beltatix.care.studentcare.util.ApplicationUtil;
import com.beltatix.care.studentcare.util.PHttpUtil;
import com.beltatix.care.studentcare.util.ParentInfo;
import com.beltatix.care.studentcare.util.Util;

public class QuerySuperviseActivity extends Activity implements OnClickListener
{
	TextView tv;
	Button btnOK;
	Button btnNO;
	CheckBox cb;
	
	SharedPreferences settings;
	private TextView tv_wb;
	SharedPreferences sp_account;
	SharedPreferences.Editor editor_sp_account;
	SharedPreferences sp_nick;
	SharedPreferences.Editor editor_sp_nick;
	SharedPreferences sp_account_last;
	SharedPreferences.Editor editor_sp_account_last;
	
	
	/**
	 * "0" only when the parent accepts with the checkbox ticked; every other path sets "1".
	 */
	String authority = new String(); // 授权标志  0 允许  1不允许  
	/**
	 * "0" for the accept button and "1" for decline; MyHandler reads it to choose the success
	 * text.
	 */
	String flag = new String(); 		// 确定 0 取消 1

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pquery_manage);
		ApplicationUtil.getInstance().addActivity(this);
		// Created on the main thread, so replies posted by funOK's worker are handled there.
		myHandler = new MyHandler();
		
		try {
			iniViews();
			registerListeners();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		sp_account = getBaseContext().getSharedPreferences("sp_njzx_care", MODE_PRIVATE);
		// The default "0" stands for no stored account.
		if(sp_account.getString("phone_s0", "0").equalsIgnoreCase("0")){
			Intent intent = new Intent(QuerySuperviseActivity.this,LoginActivity.class);
			startActivity(intent);
			// Closes every activity registered with ApplicationUtil, including this one.
			ApplicationUtil.getInstance().exit();
		}
	}
	
	void iniViews()
	{
		tv = (TextView) findViewById(R.id.textView1);
		btnOK = (Button) findViewById(R.id.button1);
		btnNO = (Button) findViewById(R.id.button2);
		cb = (CheckBox) findViewById(R.id.checkBox1);

		// Builds the prompt from the manager's nickname, the manager's phone and the student's
		// phone.
		tv.setText("管理机" +AccountTemInfo.manageNick+" (" +AccountTemInfo.manageMobile+ ")" + "申请对学生机"+AccountTemInfo.stuMobile+"的监护，您是否同意？");
		
		
	}

	void registerListeners()
	{
		btnOK.setOnClickListener(this);
		btnNO.setOnClickListener(this);
		cb.setOnClickListener(this);
	}

	
	void ini_sp(){
		// Stores the current user's phone under "phone_s0", the key onResume checks.
		sp_account = getSharedPreferences("sp_njzx_care", MODE_PRIVATE);
		editor_sp_account = sp_account.edit();
		editor_sp_account.putString("phone_s0", ParentInfo.getCurUserMobile());// 目前手机
		editor_sp_account.commit();
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.button1:
				flag="0";
				if(cb.isChecked()){
					authority ="0";
				}else{
					authority="1";
				}
				funOK();
				break;
			case R.id.button2:
				flag="1";
				// Declining always withholds authority, whatever the checkbox says.
				authority="1";
				funOK();
				break;
		}
	}

	MyHandler myHandler;
	//授权查看
	void funOK()
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				sp_account = getBaseContext().getSharedPreferences("sp_njzx_care", MODE_PRIVATE);
				sp_account.getString("phone_s0", "0");
				// The server address comes from the "NEW_URI" preference, falling back to a
				// built-in host and port.
				String newUri =   sp_account.getString("NEW_URI", "203.0.113.10:8082");
				
				String actType = "6010";
				// Fields are joined with PConstant.SEPERATOR in a fixed order: manager phone,
				// student phone, "1", device id, trimmed group id, manager nickname, authority,
				// flag.
				String reqContent = "" + AccountTemInfo.manageMobile +PConstant.SEPERATOR + AccountTemInfo.stuMobile + PConstant.SEPERATOR + "1"+PConstant.SEPERATOR + Util.getDeviceId(QuerySuperviseActivity.this)+PConstant.SEPERATOR+AccountTemInfo.groupId.trim()
						+ PConstant.SEPERATOR+AccountTemInfo.manageNick+ PConstant.SEPERATOR+ authority +PConstant.SEPERATOR+flag;
				String result = PHttpUtil.httGetMethod(actType, reqContent,newUri);

				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("result", result);
				b.putString("flag", "funOK");
				msg.setData(b);
				myHandler.sendMessage(msg);
			}
		}).start();
		// Finishes right away while the worker keeps running; the reply is still handled by
		// myHandler.
		finish();
	}

	class MyHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			Bundle b = msg.getData();
			String result = b.getString("result");
			String flags = b.getString("flag");

			// PHttpUtil.getResult turns the raw reply into text; anything other than "success" is
			// shown to the user as it is.
			String show = PHttpUtil.getResult(result);
            if(!show.equalsIgnoreCase("success"))
            	
            {
            	Toast.makeText(getBaseContext(), show, Toast.LENGTH_SHORT).show();
            }
            else
            	{
            		if(flags.equalsIgnoreCase("funOK"))
            		{
            			// A raw reply of "0" shows the accept or decline text chosen by flag; any
            			// other reply shows OrderModel.toast_msg.
            			if(result.equalsIgnoreCase("0")){
            				Toast.makeText(getBaseContext(), flag.equals("0") ? "授权成功！" : "已拒绝监护！", Toast.LENGTH_SHORT).show();
            			}
            			else{
            				Toast.makeText(getBaseContext(), OrderModel.toast_msg, Toast.LENGTH_SHORT).show();
                        }            		
      		
            			
            		}
            		
            	}
		

			
		}
	}

}
