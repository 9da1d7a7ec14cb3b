/*
 * Shows a titled page with one button that opens ShopOnline, sliding the new page in from the
 * right while this one slides out to the left.
 */
package com.beltatix.care.babycare.mycarecenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.beltatix.care.R;
import com.beltatix.care.babycare.main.BaseActivity;
import com.beltatix.care.studentcare.smres.activity.ShopOnline;

/** 一个点击开通的页面 
 */
public class BabyShopActivity extends BaseActivity {
	private Button btn_shop;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_babyshop);
		initView();
	}
	private void initView() {
		initTitle();
		tv_Title.setText("添加关爱的人");
		btn_shop = (Button) findViewById(R.id.btn_shop);
		// The activity is the listener, so the button's clicks go to onClick below, after
		// BaseActivity's handling.
		btn_shop.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_shop:
			Intent intent = new Intent(this,ShopOnline.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		// Any other view id is left to the super call alone.
		default:
			break;
		}
	}

}
