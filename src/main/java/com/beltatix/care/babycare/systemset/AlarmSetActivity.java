/*
 * Shows one checkbox for the fall-alarm switch and saves every toggle to the server straight away.
 * The request carries the new fall setting together with the power and low-battery switches
 * already held in MobileInfo. The reply comes back through the handler on the main thread, which
 * updates MobileInfo.fallSwitch only on success.
 */
package com.beltatix.care.babycare.systemset;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.beltatix.care.R;
import com.beltatix.care.babycare.main.BaseActivity;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.util.HttpUtil;

/**
 * 告警设置界面
 */
public class AlarmSetActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {

	private CheckBox checkbox;
	/**
	 * On reply "0" the shared MobileInfo.fallSwitch takes the checkbox state. On any other reply
	 * it keeps its old value, and the checkbox stays toggled.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			String result = (String) msg.obj;
			 if(result.equals("0")){
				 MobileInfo.fallSwitch = checkbox.isChecked();
				 showToast("设置完成");
			 }else{
				 showToast("保存失败");
			 }
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarmset);
		initView();
	}

	private void initView() {
		initTitle();
		tv_Title.setText("告警设置");

		checkbox = (CheckBox) findViewById(R.id.checkbox);

		// The listener is attached after the initial setChecked, so showing the stored value does
		// not send a save request.
		checkbox.setChecked(MobileInfo.fallSwitch);

		checkbox.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
	}

	private void switchChangeSave() {
		// The request fields are sub-mobile id, fall, power and low-battery switches as "1" or
		// "0". Only the fall value comes from this screen.
		String fallSwitch = checkbox.isChecked() ? "1" : "0";
		String pwrSwitch = MobileInfo.pwrSwitch ? "1" : "0";
		String lowbattSwitch = MobileInfo.lowbattSwitch ? "1" : "0";
		final String reqContent = MobileInfo.SUBMOBILE + Constant.SEPERATOR
				+ fallSwitch + Constant.SEPERATOR + pwrSwitch
				+ Constant.SEPERATOR + lowbattSwitch;
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = HttpUtil.httGetMethod("6002", reqContent);
				Message msg = new Message();
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}).start();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int id = buttonView.getId();
		switch (id) {
		case R.id.checkbox:
			switchChangeSave();
			break;
		}
	}

}
