/*
 * Lets the user choose between group registration and terminal registration. Each choice has both
 * a row and a button, and both lead to the same action. groupReg and reg open
 * GroupRegisterActivity, while terminal and ter call registerAccount, which branches on the stored
 * user role. The back key and the back button both close the screen.
 */
package com.beltatix.care.groupcare.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltatix.care.R;
import com.beltatix.care.studentcare.groupadmin.AccountTemInfo;
import com.beltatix.care.studentcare.misandroid.activity.RoleChooseActivity;
import com.beltatix.care.studentcare.smres.activity.ChooseTypeActivity;
import com.beltatix.care.studentcare.smres.activity.RegisterActivity;
import com.beltatix.care.studentcare.util.Constants;

/**
 *该类实现群组和个人注册的区别界面，然后跳转到群组注册和个人群组注册
*/
public class GroupTerminationDiffActivity extends Activity implements View.OnClickListener{
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// A back-key press finishes the screen with a slide-out animation and returns false. Every
		// other event, including the back key's release, goes to the default dispatch.
		boolean returnFlag = true;   //本条记录是否截获当前动作
		if(event.getAction() == KeyEvent.ACTION_DOWN){                                  
			if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
				finish();
				overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
				returnFlag = false;
		 	}else{
		 		returnFlag = super.dispatchKeyEvent(event);
		 	}
		}else{
			returnFlag = super.dispatchKeyEvent(event);
		}
		return returnFlag;

	}	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.group_termination_register);
		
        ((TextView) findViewById(R.id.NavigateTitle)).setText("开户注册");
        ((Button) findViewById(R.id.save)).setVisibility(View.INVISIBLE);
		
		Button b = (Button)findViewById(R.id.back);
		b.setOnClickListener(this);
		
		setClick();
	}
	
	
	
	private void setClick(){
		LinearLayout layout = (LinearLayout)findViewById(R.id.groupReg);
		layout.setOnClickListener(this);
		layout = (LinearLayout)findViewById(R.id.terminal);
		layout.setOnClickListener(this);
		
		Button b = (Button)findViewById(R.id.reg);
		b.setOnClickListener(this);
		b = (Button)findViewById(R.id.ter);
		b.setOnClickListener(this);
			
	}
	
	@Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.ter:
			registerAccount();
			break;
		case R.id.terminal:
			registerAccount();
			break;
		case R.id.groupReg:
			Intent intent = new Intent(this,GroupRegisterActivity.class);
            startActivity(intent);
			break;
		case R.id.reg:
			Intent intentExp = new Intent(this,GroupRegisterActivity.class);
			startActivity(intentExp);
			break;
		default:
			break;
		}
	}
	
	private void registerAccount(){
	    SharedPreferences sdf = getSharedPreferences(Constants.ROLE_SP_NAME, MODE_PRIVATE);
	    // The role is read from the key roleKey and defaults to an empty string, so a missing role
	    // falls to the final branch. Comparisons ignore case.
	    String ss = sdf.getString("roleKey", "");
		if (ss.equalsIgnoreCase("roleParent")) {
			// 家长角色直接进入注册类型选择列表
			AccountTemInfo.flagRole=new String();
			Intent intent1 = new Intent(GroupTerminationDiffActivity.this,ChooseTypeActivity.class);
			startActivity(intent1);
			finish();
			
		}else if(ss.equalsIgnoreCase("roleStudent")){
		    Intent intent = new Intent(GroupTerminationDiffActivity.this,RegisterActivity.class);
            startActivity(intent);
		}else{
			// With no role chosen, a toast is shown and the role picker opens, so the user can
			// return and try again.
			Toast.makeText(GroupTerminationDiffActivity.this, "未选择用户角色！", Toast.LENGTH_LONG).show();
			Intent intent_role = new Intent(this,RoleChooseActivity.class);
			startActivity(intent_role);
		}
		
		
	}
	
}
