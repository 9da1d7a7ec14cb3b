/*
 * Same step screen as Choose2Step1Activity, but it inflates choose2_step1 and its transfer button
 * opens Choose2Step3_Activity. onResume inflates the layout and runs ini, then register: the title
 * is set, save is hidden, and back and transfer clicks go to onClick. Back finishes; transfer
 * starts the next step and finishes this one. A back-key press is intercepted in dispatchKeyEvent
 * and closes the screen.
 */
package com.beltatix.care.studentcare.smres.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.beltatix.care.R;
import com.beltatix.care.studentcare.util.ApplicationUtil;

/**
 * 描述:当用户开户过程中选择第一种已拥有(儿童机、老人机)未开户时，调用本类
 */
public class Choose2Step1_Activity extends Activity implements View.OnClickListener {
	private TextView title;
	private Button back,save;
	private Button button_zzkh;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//加入到activity中备销毁用
		ApplicationUtil.getInstance().addActivity(Choose2Step1_Activity.this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The layout is rebuilt on each resume, so ini and register run again every time; register
		// depends on the fields ini assigns.
		setContentView(R.layout.choose2_step1);
		ini();
		register();
	}

	// 初始化
	void ini() {
		title = (TextView) findViewById(R.id.NavigateTitle);
		title.setText("已拥有(儿童机、老人机)未开户");
		title.setTextSize(16);
		back = (Button) findViewById(R.id.back);
		save = (Button) findViewById(R.id.save);
		// This screen does not use the save button.
		save.setVisibility(View.GONE);
		button_zzkh = (Button) findViewById(R.id.button_zzkh);
	}

	// 注册事件
	void register() {
		back.setOnClickListener(this);
		button_zzkh.setOnClickListener(this);
	}

	/**
	 * 
	 * <p>Method: onClick</p>
	 * <p>Description: 点击处理</p>
	 * @param view
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:// 返回按钮
			finish();
			break;
		case R.id.button_zzkh:// 转账扣费功能开户
			Intent intent = new Intent(Choose2Step1_Activity.this, Choose2Step3_Activity.class);
			startActivity(intent);
			// Finishing removes this step, so back from the next step skips it.
			finish();
			break;
		default:
			break;
		}
	}

	// 监听返回键
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag = true;
		// Only the back-key press is intercepted; other events, including the back key-up, go
		// through super.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) { // 按下返回键
			finish();
			// super is not called for this event, so the framework's own back handling is skipped.
			flag = false;
		} else { // 其它按键
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}
}
