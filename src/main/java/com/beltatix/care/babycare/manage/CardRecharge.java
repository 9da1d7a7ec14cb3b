/*
 * Recharge options screen linking to the card query screen, the card top-up screen and two
 * external purchase pages; its header keeps only the back button because the save button is
 * hidden.
 */
package com.beltatix.care.babycare.manage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.beltatix.care.R;

public class CardRecharge extends Activity implements View.OnClickListener{
	
	TextView officialWebRecharge;
	TextView taobao;
	TextView recharge;
	TextView query;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cardrecharge);
		setView();
		setupListener();
	}
	
	public void setView() {
		 
		officialWebRecharge=(TextView)findViewById(R.id.dianka);
		taobao=(TextView)findViewById(R.id.cash);
		recharge=(TextView)findViewById(R.id.TextView01);
		query=(TextView)findViewById(R.id.button1);
		
		TextView navigateTitle = (TextView)findViewById(R.id.NavigateTitle);
		navigateTitle.setText("点卡充值");
		Button btn=(Button)findViewById(R.id.save);
		btn.setVisibility(View.INVISIBLE);
		
		// The back button gets its listener here rather than in setupListener.
		btn=(Button)findViewById(R.id.back);
		btn.setOnClickListener(this);
		
	}
	
	public void setupListener() {
		officialWebRecharge.setOnClickListener(this);
		taobao.setOnClickListener(this);
		recharge.setOnClickListener(this);
		query.setOnClickListener(this);
	}
	
	
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Replaces this screen with CardManager with no transition, mirroring CardManager's link
		// back here, so the two never stack.
		case R.id.button1:    //查询  
			intent = new Intent(this, CardManager.class);
			this.startActivity(intent);
			this.finish();
			this.overridePendingTransition(0, 0);
			break;
		case R.id.back:    //返回      
			finish();
			break;
		case R.id.dianka:  //点卡
			Uri uri = Uri.parse("http://item.taobao.com/item.htm?spm=a1z10.1.3-6943479203.9.4Fph1Y&id=15395290445");
			intent = new Intent(Intent.ACTION_VIEW,uri);
			startActivity(intent);
		
			break;
		case R.id.cash: //充值币  
			uri = Uri.parse("http://shop.example/p_03_product_grid.jsp");
			intent = new Intent(Intent.ACTION_VIEW,uri);
			startActivity(intent);
			break;
		// Opens CardCZ and finishes this screen, so pressing back there does not return here.
		case R.id.TextView01:  //点卡充值 
			 intent = new Intent();
			intent.setClass(this, CardCZ.class);
			this.startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}
	
}
