/*
 * Splash screen that waits two seconds and then either opens the login screen or logs in
 * automatically in the background. onCreate reads an optional "appToken" intent extra and calls
 * showIntro, which schedules login on a Handler. login loads saved credentials from the
 * "login_data" preferences into fields, replaces them with the token when one was passed, and
 * copies the login type and id into static GroupMasterInfo fields before picking a path. The back
 * key closes the screen.
 */
package com.beltatix.care.groupcare.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import com.beltatix.care.R;
import com.beltatix.care.babycare.main.BaseActivity;
import com.beltatix.care.babycare.util.Des3;
import com.beltatix.care.groupcare.handler.LoginGroupCareHandler;
import com.beltatix.care.groupcare.model.GroupMasterInfo;
import com.beltatix.care.groupcare.model.SelectPicPopupWindow;
import com.beltatix.care.groupcare.thread.LoginGroupCareUserThread;
import com.beltatix.care.studentcare.smres.activity.LoginActivity;
import com.beltatix.care.studentcare.smres.activity.MainActivity;
import com.beltatix.care.studentcare.util.ApplicationUtil;
import com.beltatix.care.studentcare.util.LogUtil;

public class WelcomeActivity extends BaseActivity{
	
	private static final String LOGTAG = LogUtil.makeLogTag(MainActivity.class);
	private String userId;
	private String password;
	SelectPicPopupWindow menuWindow = null;
	boolean haveTask = true;
	private String groupUserType = "0";
	
	private String appToken;
	private void initLoginInfo(){
		// Each lookup yields null when its key is absent, so the "0" default of groupUserType is
		// always overwritten here.
		groupUserType = getSharedPreferences("login_data", MODE_PRIVATE).getString("LAST_LOGIN_GTOUP_TYPE", null);
		userId =  getSharedPreferences("login_data", MODE_PRIVATE).getString("LAST_LOGIN_USERNAME", null);
		password =  getSharedPreferences("login_data", MODE_PRIVATE).getString("LAST_LOGIN_PASSWORD", null);
	}
	private void login(){
		initLoginInfo();
		GroupMasterInfo.loginType = groupUserType;
		GroupMasterInfo.loginId = userId;
		// A non-empty token overrides the saved login: type "8" and a fixed password. The sent id
		// has '+' and spaces percent-encoded, so "a+b c" becomes "a%2Bb%20c", while
		// GroupMasterInfo.loginId keeps the raw token.
		if(appToken != null && !appToken.equals("")){
			GroupMasterInfo.loginType = "8";
			GroupMasterInfo.loginId = appToken;
			
			groupUserType = "8";
			userId = appToken.replace("+", "%2B").replace(" ", "%20");
			password = "000";
		}
		// With neither a saved username nor a token, the user goes to LoginActivity. Finishing
		// here keeps back navigation from returning to the splash.
		if(GroupMasterInfo.loginId == null || GroupMasterInfo.loginId.equals("")){
			Intent intent= new Intent(this, LoginActivity.class);
	        startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			finish();
		}
		else{
			// The login runs on a new thread, and the handler built on this activity is passed to
			// it along with the credentials.
			LoginGroupCareHandler hd = new LoginGroupCareHandler(this);
			new Thread( new LoginGroupCareUserThread(hd,groupUserType,userId, password)).start();	
		}
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back on key down finishes with a slide animation and reports the event as not handled;
		// all other events go to the superclass.
		boolean dealt = false;
		if(event.getAction() == KeyEvent.ACTION_DOWN){
			if(event.getKeyCode()==KeyEvent.KEYCODE_BACK){
				finish();
				overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
				dealt = false;
			}
			else{
				dealt = super.dispatchKeyEvent(event);
			}
		}
		else{
			dealt = super.dispatchKeyEvent(event);
		}
		return dealt;
	}
    
    private void showIntro(){
    	 Handler handler = new Handler();
    	  handler.postDelayed(new Runnable() {
    	   @Override
    	   public void run() {
    		   // Skips login if the activity is already finishing, for example when back was
    		   // pressed during the two-second wait.
    		   if (!isFinishing()) {
    			   login();
    		   }
    	   }
    	  },2000);
    }
    
	 
    public void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);    	  
    	// requestFeature must come before setContentView.
    	getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	  	ApplicationUtil.getInstance().addActivity(this);
    	setContentView(R.layout.activity_welcome);
    	
        appToken = getIntent().getStringExtra("appToken");
        if(appToken != null && !appToken.isEmpty()){
        	
        	Log.e("tag","WelcomeActivity appToken received");
        	// decode starts as an empty string so the length log below still runs when Des3.decode
        	// throws; the decoded value is only logged, and login uses the raw token.
        	String decode = "";
        	try {
				 decode = Des3.decode(appToken);
			} catch (Exception e) {
				Log.e("tag","catch...");
				e.printStackTrace();
			}
        	Log.e("tag","WelcomeActivity 解密后的decode length="+decode.length());
        	
        }
    	showIntro();   	
    }

     @Override
     public boolean onKeyUp(int keyCode, KeyEvent event) {
         // Returns true for every key, so all key-up events stop here.
         if (keyCode == KeyEvent.KEYCODE_BACK) {
             finish();
         }
         return true;
     }

	 @Override
	 protected void onResume() {
	 	super.onResume();
		 
	 }

	 @Override
	 protected void onPause() {
	 	super.onPause();
	 }
}
