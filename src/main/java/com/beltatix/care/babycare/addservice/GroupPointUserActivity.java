package com.beltatix.care.babycare.addservice;

import android.os.Bundle;
import android.view.View;

import com.beltatix.care.R;
import com.beltatix.care.babycare.main.BaseActivity;

public class GroupPointUserActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before initView, so the title views it touches exist.
		setContentView(R.layout.activity_groupponit_user);
		initView();
	}
	
	private void initView(){
		initTitle();
		tv_Title.setText("积分使用");
	}
	

	@Override
	public void onClick(View arg0) {
		super.onClick(arg0);
	}

	
}
