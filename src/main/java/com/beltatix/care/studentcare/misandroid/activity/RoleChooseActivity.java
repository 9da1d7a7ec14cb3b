/*
 * Lets the user pick a parent or student role, stores the choice under "roleKey" in the
 * Constants.ROLE_SP_NAME preferences, and opens the next setup screen for that role.
 */
package com.beltatix.care.studentcare.misandroid.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.beltatix.care.R;
import com.beltatix.care.studentcare.groupadmin.AccountTemInfo;
import com.beltatix.care.studentcare.smres.activity.ChooseTypeActivity;
import com.beltatix.care.studentcare.smres.activity.RegisterActivity;
import com.beltatix.care.studentcare.util.ApplicationUtil;
import com.beltatix.care.studentcare.util.Constants;

/**
 * 角色选择
 */
public class RoleChooseActivity extends Activity implements OnClickListener
{
	TextView tv;
	Button btn_parent;
	Button btn_student;
	SharedPreferences sp;
	SharedPreferences.Editor sp_editor;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.prole_choose);
		ApplicationUtil.getInstance().addActivity(this);
		
		iniViews();
		registerListeners();
	}

	void iniViews()
	{
		tv = (TextView) findViewById(R.id.textViewChoose);
		btn_parent = (Button) findViewById(R.id.buttonParent);
		btn_student = (Button) findViewById(R.id.buttonStudent);
	}
	
	void registerListeners()
	{
		btn_parent.setOnClickListener(this);
		btn_student.setOnClickListener(this);

	}

	@Override
	public void onClick(View v)
	{
		Intent intent;
		switch (v.getId())
		{
			case R.id.buttonParent:
				saveInfo("roleParent");
				// Only the parent path sets AccountTemInfo.flagRole.
				AccountTemInfo.flagRole= "choose_parent";
				intent = new Intent(RoleChooseActivity.this, ChooseTypeActivity.class);
				startActivity(intent);
				// The parent path closes this screen; the student path leaves it on the back
				// stack, so Back returns here.
				finish();
				break;
			case R.id.buttonStudent:
				saveInfo("roleStudent");
				intent = new Intent(RoleChooseActivity.this, RegisterActivity.class);
				startActivity(intent);
				break;
		}
	}
	
	/**
	 * commit writes synchronously, so the role is already stored when the next activity starts.
	 */
	void saveInfo(String role)
	{
		sp = getSharedPreferences(Constants.ROLE_SP_NAME, MODE_PRIVATE);
		sp_editor = sp.edit();
		
		sp_editor.putString("roleKey", role);

		sp_editor.commit();

	}



}
