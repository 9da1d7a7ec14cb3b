/*
 * Shows whether the Sina and Tencent Weibo accounts are linked to the current user and opens
 * ThirdAccountBindDetailActivity for either one. setView reads the ids from GroupMasterInfo and
 * the display names from SharedPreferencesUtil. It runs in both onCreate and onResume, so the
 * labels refresh after returning from the detail screen. setClick wires the back button and both
 * account rows once.
 */
package com.beltatix.care.groupcare.activity.modify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.beltatix.care.R;
import com.beltatix.care.groupcare.model.GroupMasterInfo;
import com.beltatix.care.groupcare.util.SharedPreferencesUtil;

/*
 * 第三方账号绑定
 */
public class ThirdAccountBindActivity extends Activity implements View.OnClickListener{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.group_third_account_manage);
		setView();
		setClick();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	/**
	 * ShareSDK is stopped when this screen is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(getApplicationContext());
	}

	@Override
	protected void onResume() {
		super.onResume();
		setView();
	}
	
	/**
	 * null, "" and "-1" all mean not linked. Any other string counts as an id, including a blank
	 * one such as " ".
	 */
	private boolean legalValue(String x){
		return x!=null&&!x.equals("")&&!x.equals("-1");
	}
	
	private void setView() {
		((TextView) findViewById(R.id.NavigateTitle)).setText("第三方账号关联");
		Button gotoAdd=(Button)findViewById(R.id.save);
		// INVISIBLE hides the unused save button but keeps its space in the title bar.
		gotoAdd.setVisibility(View.INVISIBLE);

		if(legalValue(GroupMasterInfo.sinaId)){
			// The display nickname is looked up by the linked id. If no usable name is stored, the
			// id itself is shown.
			String nickname=SharedPreferencesUtil.getSinaWeiboNick(this, GroupMasterInfo.sinaId);
			TextView tv=(TextView)findViewById(R.id.sinaWeiboNickTv);
			if(legalValue(nickname))
				tv.setText(nickname);
			else
				tv.setText(GroupMasterInfo.sinaId);	
		}else{
			((TextView)findViewById(R.id.sinaWeiboNickTv)).setText("未关联");
		}
		if(legalValue(GroupMasterInfo.tencent)){
			String nickname=SharedPreferencesUtil.getTencentWeiboNick(this, GroupMasterInfo.tencent);
			TextView tv=(TextView)findViewById(R.id.tencentWeiboNickTv);
			if(legalValue(nickname))
				tv.setText(nickname);
			else
				tv.setText(GroupMasterInfo.tencent);	
		}else{
			((TextView)findViewById(R.id.tencentWeiboNickTv)).setText("未关联");
		}

		// loginType "2" hides the Tencent row and "1" hides the Sina row; any other value shows
		// both.
		if(GroupMasterInfo.loginType.equals("2")){
			LinearLayout l=(LinearLayout)findViewById(R.id.tencentWeibo);
			l.setVisibility(View.GONE);
		}
		if(GroupMasterInfo.loginType.equals("1")){
			LinearLayout l=(LinearLayout)findViewById(R.id.sinaWeibo);
			l.setVisibility(View.GONE);
		}
	}
	private void setClick(){
		ImageView btn=(ImageView)findViewById(R.id.back);
		btn.setOnClickListener(this);
		LinearLayout l=(LinearLayout)findViewById(R.id.sinaWeibo);
		l.setOnClickListener(this);
		l=(LinearLayout)findViewById(R.id.tencentWeibo);
		l.setOnClickListener(this);
	}
	private  void backMethod(){
		finish();
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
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
	/**
	 * Both rows open the same detail screen. The thirdAccountType extra, "sinaWeibo" or
	 * "tencentWeibo", tells it which account to handle.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			backMethod();
			break;
		case R.id.sinaWeibo:
			Intent intent=new Intent(this,ThirdAccountBindDetailActivity.class);
			intent.putExtra("thirdAccountType", "sinaWeibo");
			startActivity(intent);
			break;
		case R.id.tencentWeibo:
			intent=new Intent(this,ThirdAccountBindDetailActivity.class);
			intent.putExtra("thirdAccountType", "tencentWeibo");
			startActivity(intent);
			break;
		}
	}
}
