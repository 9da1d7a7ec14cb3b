package com.beltatix.care.babycare.addservice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.beltatix.care.R;
import com.beltatix.care.babycare.encourage.EncourageMainActivity;
import com.beltatix.care.babycare.main.BaseActivity;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.position.map.mapabc.ElectronicRailActivity;

/**
 * 增值服务：奖惩记录、电子围栏（只有 GA366 和 34 型终端有）、积分使用
 */
public class AddServiceActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addservice);
		initTitle();
		tv_Title.setText("增值服务");
		findViewById(R.id.layout_encourage).setOnClickListener(this);
		findViewById(R.id.layout_rail).setOnClickListener(this);
		findViewById(R.id.layout_point).setOnClickListener(this);
		if (!MobileInfo.mobileType.equals("34") && !MobileInfo.mobileType.equals(Constant.MOBILE_GA366)) {
			findViewById(R.id.layout_rail).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layout_encourage:
			startActivity(new Intent(this, EncourageMainActivity.class));
			break;
		case R.id.layout_rail:
			startActivity(new Intent(this, ElectronicRailActivity.class));
			break;
		case R.id.layout_point:
			startActivity(new Intent(this, GroupPointUserActivity.class));
			break;
		default:
			break;
		}
	}
}
