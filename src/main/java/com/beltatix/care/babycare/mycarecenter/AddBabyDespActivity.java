/*
 * Shows a menu of three entries: adding a person in AddBabyActivity, plus BabyKaihuActivity and
 * BabyShopActivity. It registers for the shared refresh broadcast and finishes when one arrives,
 * so it closes together with AddBabyActivity after a completed add or photo upload.
 */
package com.beltatix.care.babycare.mycarecenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.beltatix.care.R;
import com.beltatix.care.babycare.main.BaseActivity;

public class AddBabyDespActivity extends BaseActivity {
	private RelativeLayout layout_addbaby;
	private RelativeLayout layout_kaihu;
	private RelativeLayout layout_shop;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addbabydesp);
		InitView();
		
		IntentFilter filter = new IntentFilter("com.beltatix.care.babycare.refresh");
		registerReceiver(myReceiver, filter);
	}
	private void InitView() {
		initTitle();
		tv_Title.setText("添加关爱的人");
		layout_addbaby = (RelativeLayout) findViewById(R.id.layout_addbaby);
		layout_kaihu = (RelativeLayout) findViewById(R.id.layout_kaihu);
		layout_shop = (RelativeLayout) findViewById(R.id.layout_shop);
		layout_addbaby.setOnClickListener(this);
		layout_kaihu.setOnClickListener(this);
		layout_shop.setOnClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myReceiver);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layout_addbaby:
			Intent intent = new Intent(this, AddBabyActivity.class);
			// Any value other than "change" opens AddBabyActivity in add mode.
			intent.putExtra("type", "add");
			startActivity(intent);
			break;
		case R.id.layout_kaihu:
			Intent kaihuIntent = new Intent(this, BabyKaihuActivity.class);
			startActivity(kaihuIntent);
			break;
		case R.id.layout_shop:
			Intent shopIntent = new Intent(this, BabyShopActivity.class);
			startActivity(shopIntent);
			break;
		default:
			break;
		}
		
		
	}
	/**
	 * Unregistered in onDestroy; the broadcast is sent by AddBabyActivity after an add, edit or
	 * upload.
	 */
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			AddBabyDespActivity.this.finish();
		}
	};
}
