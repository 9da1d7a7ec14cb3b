/*
 * Shows the logged-in group administrator's own profile. Every value comes from static fields of
 * GroupMasterInfo. onCreate inflates the layout, lets setView load the head image by loginType,
 * and lets setClick look up the text views and register this activity as click listener for every
 * row. onResume then rewrites the texts each time the screen comes back to the front, so changes
 * made to GroupMasterInfo while a modify screen opened from onClick was showing appear on return.
 * The share row stores a new share state through SharedPreferencesUtil and then reruns onResume to
 * redraw it.
 */
package com.beltatix.care.groupcare.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltatix.care.R;
import com.beltatix.care.babycare.main.BaseActivity;
import com.beltatix.care.groupcare.activity.modify.ModifyEmailActivity;
import com.beltatix.care.groupcare.activity.modify.ModifyMobileNumberActivity;
import com.beltatix.care.groupcare.activity.modify.ModifyNickNameActivity;
import com.beltatix.care.groupcare.activity.modify.ThirdAccountBindActivity;
import com.beltatix.care.groupcare.model.GroupMasterInfo;
import com.beltatix.care.groupcare.util.ImageHandler;
import com.beltatix.care.groupcare.util.SharedPreferencesUtil;
import com.beltatix.care.groupcare.util.TencentHeadImage;

/**
 *该类实现群组管理员个人信息的显示
*/
@SuppressLint("DefaultLocale")
public class GroupMasterDetailInfo extends BaseActivity {
	/**
	 * Set in onResume from the LOC_SHARE_ALL preference, and it alone decides the share row's on
	 * or off text.
	 */
	boolean nowstateAll;
	boolean nowstateSina;
	boolean nowstateTencent;
	/**
	 * These views are assigned in setClick, which onCreate runs before the first onResume, so
	 * onResume can write to them.
	 */
	TextView nick,sex,birthday,mobile,email,sign;
	/** 判断字符串是否合法 **/
	private boolean legalValue(String str){
		// Null and the literal "-1" are rejected; any other string, including an empty one, counts
		// as legal.
		boolean legal = false;
		if(str!=null){
			if(!str.equals("-1"))
				legal = true;
		}
		return legal;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Counts linked accounts. An id counts only when it is legal and is not the account used
		// to log in: loginType "1" excludes sinaId and "2" excludes tencent. For example, with
		// loginType "2" and both ids set, count is 1.
		int count = 0;
		if(legalValue(GroupMasterInfo.sinaId)&&!"1".equals(GroupMasterInfo.loginType)){
			count++;
		}
		if(legalValue(GroupMasterInfo.tencent)&&!"2".equals(GroupMasterInfo.loginType)){
			count++;
		}
		if(count!=0){
			TextView tv = (TextView)findViewById(R.id.accountNumber);
			tv.setText("已关联"+count+"个");
		}else{
			((TextView)findViewById(R.id.accountNumber)).setText("未关联");
		}

		// A field whose value is not legal keeps whatever text the view already had.
		if(legalValue(GroupMasterInfo.nickName)){
			nick.setText(GroupMasterInfo.nickName);
		}
		if(legalValue(GroupMasterInfo.mobile)){
			mobile.setText(GroupMasterInfo.mobile);
		}
		if(legalValue(GroupMasterInfo.email)){
			String emailValue = GroupMasterInfo.email;
			// Addresses longer than 20 characters are cut to their first 20, with no ellipsis; a
			// 25-character address loses its last 5.
			if(emailValue.length()>20)
				emailValue=GroupMasterInfo.email.substring(0, 20);
			email.setText(emailValue);
		}
		// A "-1" value was skipped by legalValue above, so it is replaced here with the unbound
		// text instead.
		if("-1".equals(GroupMasterInfo.mobile)){
			mobile.setText("未绑定");
		}
		if("-1".equals(GroupMasterInfo.email)){
			email.setText("未绑定");
		}

		// The preference file is named after loginId. A missing key defaults to true, so the share
		// row reads as on until a value is stored.
		SharedPreferences pref = getSharedPreferences(GroupMasterInfo.loginId,Activity.MODE_PRIVATE);
		nowstateAll = pref.getBoolean("LOC_SHARE_ALL", true);
		pref = getSharedPreferences(GroupMasterInfo.loginId,Activity.MODE_PRIVATE);
		pref.getBoolean("LOC_SHARE_SINA_WEIBO", true);
		pref = getSharedPreferences(GroupMasterInfo.loginId,Activity.MODE_PRIVATE);
		pref.getBoolean("LOC_SHARE_TENCENT_WEIBO", true);
		
	
		TextView tv = (TextView)findViewById(R.id.shareState);
		 if(nowstateAll){
			 tv.setText("已开启");
		 }else{
			 tv.setText("已关闭");
		 }
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.group_user_info);
		
		setView();
		setClick();
	}
	
	private void setView(){
		initTitle();
		tv_Title.setText("我的信息");
		// loginType is dereferenced directly, so it must be set before this screen opens. For type
		// "2", a cached head bitmap is used if present; otherwise TencentHeadImage fetches it from
		// headUrl and ImageHandler puts it into headIv. Type "1" uses only a cached bitmap, and
		// any other type leaves the layout's image.
		if(GroupMasterInfo.loginType.equals("2")){
			if(GroupMasterInfo.head==null){
				ImageHandler imageHandler = new ImageHandler((ImageView)findViewById(R.id.headIv));
				TencentHeadImage tencentHeadImage = new TencentHeadImage(GroupMasterInfo.headUrl,imageHandler);
				tencentHeadImage.getHead();
			}else{
				ImageView iv = (ImageView)findViewById(R.id.headIv);
				iv.setImageBitmap(GroupMasterInfo.head);
			}
		}
		if(GroupMasterInfo.loginType.equals("1")){
			if(GroupMasterInfo.head!=null){
				ImageView iv = (ImageView)findViewById(R.id.headIv);
				iv.setImageBitmap(GroupMasterInfo.head);
			}
		}

	}
	
	private void setClick(){
		nick = (TextView) findViewById(R.id.nickTv);
		sex = (TextView) findViewById(R.id.sexTv);
		birthday = (TextView) findViewById(R.id.birthdayTv);
		mobile = (TextView) findViewById(R.id.mobileTv);
		email = (TextView) findViewById(R.id.emailTv);
		sign = (TextView)findViewById(R.id.signTv);
		LinearLayout layout = (LinearLayout)findViewById(R.id.mobile);
		layout.setOnClickListener(this);
		layout = (LinearLayout)findViewById(R.id.email);
		layout.setOnClickListener(this);
		layout = (LinearLayout)findViewById(R.id.nick);
		layout.setOnClickListener(this);
		layout = (LinearLayout)findViewById(R.id.sex);
		layout.setOnClickListener(this);
		layout = (LinearLayout)findViewById(R.id.birthday);
		layout.setOnClickListener(this);
		layout = (LinearLayout)findViewById(R.id.sign);
		layout.setOnClickListener(this);
		layout = (LinearLayout)findViewById(R.id.groupCare);
		layout.setOnClickListener(this);
		layout = (LinearLayout)findViewById(R.id.thirdAccount);
		layout.setOnClickListener(this);
		layout = (LinearLayout)findViewById(R.id.shareWeibo);
		layout.setOnClickListener(this);
	}	
	
	private void setShareState(){
		SharedPreferencesUtil.setShareState(this);
		// Calls onResume directly so the share text is redrawn at once from the stored state.
		onResume();
	}
	
	@Override
	public void onClick(View v){
		// BaseActivity gets the click first. The groupCare, sex, birthday and sign rows only show
		// a toast saying the item cannot be changed.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.mobile:
			Intent intent = new Intent(this,ModifyMobileNumberActivity.class);
			this.startActivity(intent);
			break;
		case R.id.groupCare:
			Toast.makeText(this,"抱歉，您暂时无法修改该条目", Toast.LENGTH_SHORT).show();
			break;
		case R.id.nick:
			Intent str = new Intent(this,ModifyNickNameActivity.class);
			startActivity(str);
			break;
		case R.id.sex:
			Toast.makeText(this,"抱歉，您暂时无法修改该条目", Toast.LENGTH_SHORT).show();
			break;
		case R.id.birthday:
			Toast.makeText(this,"抱歉，您暂时无法修改该条目", Toast.LENGTH_SHORT).show();
			break;	
		case R.id.email:
			Intent str1 = new Intent(this,ModifyEmailActivity.class);
			startActivity(str1);
			break;
		case R.id.thirdAccount:
			Intent str2 = new Intent(this,ThirdAccountBindActivity.class);
			startActivity(str2);
			break;
		case R.id.shareWeibo:
			setShareState();
			break;
		case R.id.sign:
			Toast.makeText(this,"抱歉，您暂时无法修改该条目", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
