/*
 * Screen for binding a terminal by mobile number and password. onCreate reads optional mobile and
 * password extras before setInit, so setInit can prefill both fields when both are non-empty.
 * Tapping add_care_number runs check, which rereads both fields, then starts ChildNumberOpThread
 * on a background thread with the GroupCareHandler created in setInit, showing a loading dialog
 * first. The back key and the back view both return to LoginActivity with a slide animation and
 * finish this screen. add_shouhuan launches an external splash activity by class name, but only at
 * API level 18 or above.
 */
package com.beltatix.care.groupcare.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.beltatix.care.R;
import com.beltatix.care.babycare.main.BaseActivity;
import com.beltatix.care.babycare.util.Util;
import com.beltatix.care.groupcare.handler.GroupCareHandler;
import com.beltatix.care.groupcare.model.GroupMasterInfo;
import com.beltatix.care.groupcare.thread.ChildNumberOpThread;
import com.beltatix.care.groupcare.util.ToastHintUtil;
import com.beltatix.care.studentcare.smres.activity.LoginActivity;

public class AddCareNumberActivity extends BaseActivity {
	private Button add_care_number, add_shouhuan;
	EditText mobileEt, passwordEt;
	GroupCareHandler hd;
	String mobile = "", password = "";

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		// Only the ACTION_DOWN of the back key is intercepted; returning false stops it reaching
		// super, while the matching ACTION_UP still goes to super.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {

			Intent intent = new Intent();
			intent.setClass(mContext, LoginActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			return false;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature has to come before setContentView, since Android throws once content has
		// been added.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.group_care_number_add);
		add_shouhuan = (Button) findViewById(R.id.add_shouhuan);
		add_shouhuan.setOnClickListener(this);
		mobile = getIntent().getStringExtra("mobile");
		password = getIntent().getStringExtra("password");
		setInit();
	}

	/**
	 * Checks run in a fixed order and the first failure shows its hint and returns false: a number
	 * already in childPhoneNumber, then an empty number, then a length other than 11 or 13 (e.g.
	 * 12345 fails here), then an empty password.
	 */
	private boolean check() {
		mobile = mobileEt.getText().toString();
		password = passwordEt.getText().toString();
		if (GroupMasterInfo.childPhoneNumber.contains(mobile)) {
			ToastHintUtil.showHints(this, "这个号码已经存在了哦");
			return false;
		} else if (mobile.equals("")) {
			ToastHintUtil.showHints(this, "您似乎忘记输入号码了");
			return false;
		} else if (mobile.length() != 11 && mobile.length() != 13) {
			Toast.makeText(this, "您输入的号码长度不正确", Toast.LENGTH_SHORT).show();
			return false;
		} else if (password.equals("")) {
			ToastHintUtil.showHints(this, "只有告诉我们密码才能添加哦");
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			Intent intent = new Intent();

			intent.setClass(mContext, LoginActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			break;
		case R.id.add_shouhuan:
			// When Util.getSDKVersionNumber reports below 18, only a prompt is shown and nothing
			// is launched.
			if (Util.getSDKVersionNumber() < 18) {
				showPromptDialog("该手机不支持手环");
				return;
			}
			// The intent variable declared in the back case is reused here, since all cases share
			// one switch scope.
			intent = new Intent();
			intent.setClassName(getApplication(),
					"com.selmemex.max.splash.SplashActivity");
			String WECHAT_ID = "YOUR_WECHAT_APP_ID";
			intent.putExtra("wechatID", WECHAT_ID);
			startActivity(intent);
			break;
		case R.id.add_care_number:
			if (!check())
				return;
			showLoadingDialog("正在绑定，请稍候");
			// The network work runs off the UI thread; hd, created in setInit, is the handler
			// given to the thread, so setInit must have run before this click. The string 1 is
			// passed as the thread's operation argument.
			new Thread(new ChildNumberOpThread(this, hd, mobile, password, "1"))
					.start();
			break;
		default:
			break;
		}
	}

	private void setInit() {
		initTitle();
		tv_Title.setText("绑定终端");
		hd = new GroupCareHandler(this);
		mobileEt = (EditText) findViewById(R.id.mobile);
		passwordEt = (EditText) findViewById(R.id.password);
		add_care_number = (Button) findViewById(R.id.add_care_number);
		// getStringExtra yields null for a missing extra, hence the null checks; both values must
		// be present and non-empty to prefill.
		if (mobile != null && !mobile.equals("") && password != null
				&& !password.equals("")) {
			mobileEt.setText(mobile);
			passwordEt.setText(password);
		}
		add_care_number.setOnClickListener(this);

	}

}
