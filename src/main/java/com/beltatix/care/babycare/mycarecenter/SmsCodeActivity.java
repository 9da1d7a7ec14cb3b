package com.beltatix.care.babycare.mycarecenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beltatix.care.R;
import com.beltatix.care.babycare.main.BaseActivity;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.util.HttpUtil;
import com.beltatix.care.groupcare.model.GroupMasterInfo;

/**
 * 短信验证：向关爱号码（careMob）发送验证码，输入正确后号码绑定到本帐号。activity 为 addbabyactivity、
 * groupcare（添加的号码已有他人关爱）或 menuright（申请做监护人：验证后本帐号成为它的监护人）。
 * 成功后发出 com.beltatix.care.babycare.refresh 广播，添加宝贝界面随之关闭、宝贝列表刷新。
 */
public class SmsCodeActivity extends BaseActivity {
	private static final String SMS_ACTTYPE = "6004";
	private static final String SEND = "1";
	private static final String CHECK = "2";
	private static final String GUARDIAN = "3";
	private String careMob;
	private String from;
	private EditText et_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smscode);
		careMob = getIntent().getStringExtra("careMob");
		from = getIntent().getStringExtra("activity");
		initTitle();
		tv_Title.setText("menuright".equals(from) ? "申请监护人" : "短信验证");
		btn_right.setText("确定");
		((TextView) findViewById(R.id.tv_mobile)).setText("验证码将发送到关爱号码" + careMob);
		et_code = (EditText) findViewById(R.id.et_code);
		findViewById(R.id.btn_getcode).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_getcode:
			send(SEND, "");
			break;
		case R.id.save:
			String code = et_code.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				showToast("请输入验证码");
			} else {
				send("menuright".equals(from) ? GUARDIAN : CHECK, code);
			}
			break;
		}
	}

	private void send(final String step, final String code) {
		showLoadingDialog("请稍候。。。");
		new Thread(new Runnable() {
			@Override
			public void run() {
				String reqContent = GroupMasterInfo.loginId + Constant.SEPERATOR + careMob + Constant.SEPERATOR + step
						+ Constant.SEPERATOR + code;
				String result = HttpUtil.httGetMethod(SMS_ACTTYPE, reqContent);
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("result", result);
				b.putString("step", step);
				msg.setData(b);
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissLoadingDialog();
			String result = msg.getData().getString("result");
			String show = HttpUtil.getResult(result);
			if (!show.equals("success")) {
				showToast(show);
			} else if (!result.equals("0")) {
				showToast(result);
			} else if (SEND.equals(msg.getData().getString("step"))) {
				showToast("验证码已发送，请查看关爱号码收到的短信");
			} else {
				showToast("menuright".equals(from) ? "您已成为监护人" : "成功添加关爱号码");
				sendBroadcast(new Intent("com.beltatix.care.babycare.refresh"));
				finish();
			}
		}
	};
}
