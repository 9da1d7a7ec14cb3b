/*
 * Shows a titled page with one button that opens TypeOption, sliding the new page in from the
 * right while this one slides out to the left.
 */
package com.beltatix.care.babycare.mycarecenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.beltatix.care.R;
import com.beltatix.care.babycare.main.BaseActivity;
import com.beltatix.care.studentcare.smres.activity.TypeOption;

/**
 * 开通业务的页面，点击按钮进入业务类型选择
 */
public class BabyKaihuActivity extends BaseActivity {
	private Button btn_kaihu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_babykaihu);
		initView();
	}

	private void initView() {
		initTitle();
		tv_Title.setText("添加关爱的人");
		btn_kaihu = (Button) findViewById(R.id.btn_kaihu);
		// The activity itself is the listener, so the button's clicks land in onClick below.
		btn_kaihu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// BaseActivity's click handling runs first, and then the view id picks the button.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_kaihu:
			Intent intent = new Intent(this, TypeOption.class);
			startActivity(intent);
			// Applied right after startActivity so that this transition replaces the default one
			// for the new page.
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		default:
			break;
		}
	}
}
