/*
 * Full-screen lock shown to the student: while it is in front it sets the shared flag
 * StudentInfo.lockStatus to "1", and pause, stop and destroy set it to "0". Back and home key
 * presses are swallowed. The lock closes on a password matching StudentInfo.screenPwd, on a
 * "screen.unlock" broadcast, or on return to the front when StudentInfo.lockMode already equals
 * Constant.SCREEN_UNLOCK. The dial button opens PhoneShowActivity so calls stay possible. Two
 * receivers are registered in onCreate and unregistered in onDestroy.
 */
package com.beltatix.care.studentcare.smbiz.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.beltatix.care.R;
import com.beltatix.care.studentcare.model.Constant;
import com.beltatix.care.studentcare.model.StudentInfo;
import com.beltatix.care.studentcare.smbiz.silent.control.YJSKControl;
import com.beltatix.care.studentcare.util.ApplicationUtil;
import com.beltatix.care.studentcare.util.Util;

public class LockScreen extends Activity implements View.OnClickListener ,Runnable{

	private ImageView dialPhone,unLock;
	private TextView controlPerson;
	private IncomingReceiver mReceiver;
	private IntentFilter filter;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Any exception during setup is printed and swallowed, so the activity can still appear
    	// with a partly built view.
    	try{
    		super.onCreate(savedInstanceState);
    		ApplicationUtil.getInstance().addActivity(this);
    		
    		setContentView(R.layout.lock);
    		// "1" marks the lock as in front; run() and the home-key receiver read and change this
    		// same static flag.
    		StudentInfo.lockStatus = "1";
    		setupView();
    		setupListener();
    		
    		// 注册接收广播，取消超级锁屏
    		mReceiver = new IncomingReceiver();
    		filter = new IntentFilter();
    		// Any broadcast with this action reaches IncomingReceiver, which finishes the lock.
    		filter.addAction("screen.unlock");
    		registerReceiver(mReceiver, filter);
    		//Home 键的监听
            registerReceiver(homePressReceiver,new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    	} catch (Exception e) {
	    	e.printStackTrace();    		
    	}
    }
    
    @Override
    public void onAttachedToWindow() {
    	super.onAttachedToWindow();
    }
    
    /**
     * Returning true consumes back and home so they do not close the activity; every other key
     * gets the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	
    	// 此处屏蔽home和返回键
    	if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) { 
    		return true; 
    	}  else {
    		return super.onKeyDown(keyCode, event); 
    	}
    }

    @Override
    protected void onStop() {
    	// Both onStop and onPause clear the flag, so leaving the screen for any reason marks the
    	// lock as not in front.
    	StudentInfo.lockStatus = "0";
        super.onStop();
    }

    @Override
    protected void onPause() {
    	StudentInfo.lockStatus = "0";
        super.onPause();
    }

    @Override
    protected void onDestroy() {
    	System.out.println("destory screen activity");
        unregisterReceiver(mReceiver);
        unregisterReceiver(homePressReceiver);
        StudentInfo.lockStatus = "0";
        super.onDestroy();
    }
    
    /**
     * 初始化UI
     */
    public void setupView(){
    	// setupView must run after setContentView, or these lookups return null and setText below
    	// throws.
    	dialPhone = (ImageView)findViewById(R.id.dialphone);
    	unLock = (ImageView)findViewById(R.id.unlock);
    	controlPerson = (TextView)findViewById(R.id.controlPerson);
    	controlPerson.setText(StudentInfo.ControlPerson);
    }

    public void setupListener(){
    	dialPhone.setOnClickListener(this);
    	unLock.setOnClickListener(this);
    }
    
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
				case R.id.dialphone:
					// PhoneShowActivity sets lockStatus back to "1" in its own onCreate.
					Intent intent = new Intent(LockScreen.this, PhoneShowActivity.class);			
					startActivity(intent);
					break;
				case R.id.unlock:
					// 输入密码进入解锁状态
					AlertDialog.Builder alert = new AlertDialog.Builder(this);
					final EditText input = new EditText(this);
					alert.setView(input);
					alert.setTitle("请输入密码")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setPositiveButton("确定", 
							new DialogInterface.OnClickListener() {						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String pwd = input.getText().toString();
							// The match ignores case, so "abc1" unlocks a stored "ABC1". On a
							// match the activity finishes and the unlock is recorded through
							// Util.setLockMode with Constant.SCREEN_UNLOCK; otherwise only a toast
							// is shown and the lock stays.
							if (pwd.equalsIgnoreCase(StudentInfo.screenPwd)) {
								finish();
								Util.setLockMode(getBaseContext(),Constant.SCREEN_UNLOCK,"0");
							} else {
								Toast.makeText(getBaseContext(), "密码错误",300).show();
							}
						}
					}).setNegativeButton("取消", null).show();
					break;
				default:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
    protected void onRestart() {
		StudentInfo.lockStatus = "1";
		super.onRestart();
		// If the lock mode was switched to SCREEN_UNLOCK while the activity was stopped, the lock
		// closes on return.
		if(StudentInfo.lockMode.equalsIgnoreCase(Constant.SCREEN_UNLOCK)) {
			finish();
		}
	}

	@Override
	protected void onResume() {
		StudentInfo.lockStatus = "1";
		super.onResume();
		// Unlike onRestart, the lock also stays while YJSKControl.hasYJSKTime reports true for
		// "3".
		if(StudentInfo.lockMode.equalsIgnoreCase(Constant.SCREEN_UNLOCK)
				&& !YJSKControl.hasYJSKTime(this.getBaseContext(), "3")) {
			finish();
		}
	}
    
    //Home 键的监听
 	private final BroadcastReceiver homePressReceiver = new BroadcastReceiver() {
 		final static String SYSTEM_REASON = "reason";
 		final static String SYSTEM_HOME_KEY = "homekey";
 		final static String SYSTEM_RECENT_APPS = "recentapps";
 		@Override
 		public void onReceive(Context context, Intent intent) {
 			String action = intent.getAction();
 			// The home key and recent-apps presses are told apart only by the "reason" extra of
 			// the close-system-dialogs broadcast. Both branches call onResume directly to rerun
 			// its unlock check, and then overwrite the "1" it sets with "0".
 			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
 				String reason = intent.getStringExtra(SYSTEM_REASON);
 				if (reason != null) {
 					if (reason.equals(SYSTEM_HOME_KEY)) {
 						System.out.println("按了HOME键");
 						onResume();
 						StudentInfo.lockStatus = "0";
 					} else if (reason.equals(SYSTEM_RECENT_APPS)) {
 						// 长按home键
 						System.out.println("长按了HOME键");
 						onResume();
 						StudentInfo.lockStatus = "0";
 					}
 				}
 			}
 		}
 	};
	
	@Override
	public void run() {
		// The loop never ends: each pass where lockStatus reads "0" starts this activity's own
		// intent again so it comes back to the front.
		while (true) {
			if (StudentInfo.lockStatus.equals("0")) {
				Intent intent = this.getIntent();
				intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				this.startActivity(intent);
			}
		}
	}
	
	/**
	 * the broadcast unlock screen
	 * 
	 */
	private class IncomingReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The action is compared ignoring case, matching the filter registered in onCreate.
			if(intent.getAction().equalsIgnoreCase("screen.unlock")) {
				System.out.println("收到解屏消息");
				finish();
			}
		}
	}
}
