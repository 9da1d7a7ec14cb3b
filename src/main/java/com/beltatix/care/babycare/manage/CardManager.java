/*
 * Card account screen: on open it shows a progress dialog and queries the server for the monitored
 * number's card balance and validity dates, then fills the fields. The query runs on a worker
 * thread and posts its raw response to MyHandler, which runs on the UI thread, checks the
 * response, updates the views or toasts the error, and dismisses the dialog. Header and text
 * buttons lead to the top-up screen, the recharge options screen, or external purchase pages in a
 * browser.
 */
package com.beltatix.care.babycare.manage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltatix.care.R;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.util.HttpUtil;
import com.beltatix.care.babycare.util.Util;

public class CardManager extends Activity implements View.OnClickListener {

	TextView startDate; 
	TextView endDate;
	TextView mobile;
	TextView left;
	TextView tvCard;
	TextView tvCash;
	private Button cz;
	private Button back;
	View v;
	private RelativeLayout rl;
	TextView navigateTitle;
	private static Dialog downloadDialog;
	private ProgressBar mProgress;
	TextView proText;
	MyHandler myHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cardquery);
		
		setView();
		setupListener();
		// The dialog is shown before the query starts and is dismissed on every path of
		// MyHandler.handleMessage.
		showDownloadDialog();
		// Message 0 is handled only after onCreate returns, so myHandler, created on the next
		// line, already exists when the getData thread posts to it.
		handler.sendEmptyMessage(0);
		// Created on the UI thread, so its handleMessage runs there and may touch views.
		myHandler=new MyHandler();
	}
	Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				getData();
				break;
			case 1: 
				setData();
				break;
			}
		}
	};
	
	public void getData() {

		new Thread(new Runnable(){

			public void run() {
				// The query body is just the monitored number.
				String actType = Constant.ACCOUNT_QUERY_QCTTYPE;
				String reqContent = MobileInfo.SUBMOBILE;
				String result = HttpUtil.httGetMethod(actType, reqContent);
				Message msg=new Message();
				Bundle bundle=new Bundle();
				// The raw response travels in the message Bundle under the key result, which
				// MyHandler reads back.
				bundle.putString("result", result);
				msg.setData(bundle);
				myHandler.sendMessage(msg);
			}
			
		}).start();

	}

	public void setView() {
		mobile = (TextView) findViewById(R.id.mobile);
		mobile.setText(MobileInfo.SUBMOBILE);
		left=(TextView) findViewById(R.id.left);
		startDate = (TextView) findViewById(R.id.startdate);
		endDate = (TextView) findViewById(R.id.enddate);
		
		
		rl = (RelativeLayout) findViewById(R.id.setheader);
		back = (Button) rl.findViewById(R.id.back);
		cz = (Button) rl.findViewById(R.id.save);
		cz.setText("充值");
		navigateTitle = (TextView) rl.findViewById(R.id.NavigateTitle);
		navigateTitle.setText("点卡信息");
		v = LayoutInflater.from(this).inflate(R.layout.progress, null);
		mProgress =  (ProgressBar)v.findViewById(R.id.progress);
		proText=(TextView) v.findViewById(R.id.pro_int);
		proText.setText("正在查询点卡信息");
		mProgress.setProgress(50);
		tvCard=(TextView) findViewById(R.id.dianka);
		tvCash=(TextView) findViewById(R.id.cash);
		
	}
	
	
	public void setupListener() {
		back.setOnClickListener(this);
		cz.setOnClickListener(this);
		tvCard.setOnClickListener(this);
		tvCash.setOnClickListener(this);
		// button2 is looked up in the activity layout directly, not inside the header.
		View v=findViewById(R.id.button2);
		v.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// Switches to CardRecharge and finishes this screen with no transition animation, so the
		// two screens replace each other rather than stacking.
		case R.id.button2:
			Intent intent = new Intent(this, CardRecharge.class);
			this.startActivity(intent);
			this.finish();
			this.overridePendingTransition(0, 0);
			break;
		// The two text links open external pages with ACTION_VIEW and leave this screen open
		// underneath.
		case R.id.dianka:
			Uri uri = Uri.parse("http://item.taobao.com/item.htm?spm=a1z10.1.3-6943479203.9.4Fph1Y&id=15395290445");
			intent = new Intent(Intent.ACTION_VIEW,uri);
			startActivity(intent);
			break;
		case R.id.cash:
			uri = Uri.parse("http://shop.example/p_03_product_grid.jsp");
			intent = new Intent(Intent.ACTION_VIEW,uri);
			startActivity(intent);
			break;
		case R.id.save:
			intent = new Intent();
			intent.setClass(this, CardCZ.class);
			this.startActivity(intent);
			finish();
			break;
		}
	}

	private void showDownloadDialog() {
		// 构造进度对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// 给对话框增加进度条
		builder.setView(v);

		downloadDialog = builder.create();
		downloadDialog.show();
	}

	/**
	 * Fields come from the shared MobileInfo.cardInfo rather than from the response string;
	 * remaining points get a points suffix and both dates go through Util.parseDate.
	 */
	private void setData() {
		mobile.setText(MobileInfo.cardInfo.getMobile());
		left.setText(String.valueOf(MobileInfo.cardInfo.getDsLeft())+"点");
		System.out.println("剩余点数="+MobileInfo.cardInfo.getDsLeft());
		startDate.setText(Util.parseDate(MobileInfo.cardInfo.getStartDate()));
		endDate.setText(Util.parseDate(MobileInfo.cardInfo.getEndDate()));
	}
	
	class MyHandler extends Handler{

    	int flag;

		public MyHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result=msg.getData().getString("result");
			
			// Two-stage check: a getResult value other than "success" is toasted and the dialog
			// closed; otherwise only a raw "0" fills the views, and any other value is shown in a
			// short toast.
			String show = HttpUtil.getResult(result);
			if (!show.equalsIgnoreCase("success")) {

				Toast.makeText(getBaseContext(), show,
						Toast.LENGTH_LONG).show();
				downloadDialog.dismiss();
				return;
			}
			
			if (result.equalsIgnoreCase("0")) {
				setData();
			} else {
				Toast.makeText(getBaseContext(), result, Toast.LENGTH_SHORT)
						.show();
			}
			
			downloadDialog.dismiss();
			
		}
		
	}

}
