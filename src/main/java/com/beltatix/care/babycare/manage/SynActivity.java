/*
 * Shows whether this terminal's data is synchronised and lets the user start a sync. queryState
 * runs once in onCreate, and synState runs from the click on the save id. Both send action "155"
 * on their own thread, differing only in the trailing code "1" or "2", and post the reply to
 * MyHandler tagged "query" or "syn". The handler sets flagSyn and calls freshView, which turns
 * that flag into the status text.
 */
package com.beltatix.care.babycare.manage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.beltatix.care.R;
import com.beltatix.care.babycare.encourage.net.HttpMethod;
import com.beltatix.care.babycare.main.BaseActivity;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.model.MobileInfo;

public class SynActivity extends BaseActivity{
	
	private MyHandler myHandler;
	private TextView tvSyn;
	/**
	 * Written only by MyHandler and read by freshView; it stays false until a reply sets it.
	 */
	public boolean flagSyn;// true:已同步 false:还未同步
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.syn_layout);
			initTitle();
			iniViews();
			// 查询同步状态
			myHandler = new MyHandler();
			queryState();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void iniViews() {
		tv_Title.setText("同步状态");
		btn_right.setText("同步");
		tvSyn = (TextView) findViewById(R.id.textViewSyn);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View arg0) {
		super.onClick(arg0);
		switch (arg0.getId()) {
		case R.id.save: {
			synState();
		}
			break;

		default:
			break;
		}
	}

	private void synState() {
		Thread queryThread = new Thread(new Runnable() {
			public void run() {
				String actType = "155";
				String reqContent = MobileInfo.SUBMOBILE + Constant.SEPERATOR
						+ "2";
				if (!TextUtils.isEmpty(reqContent)) {
					String result = HttpMethod.httpMethod2(actType, reqContent,
							mContext);
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putString("result", result);
					b.putString("flag", "syn");
					msg.setData(b);
					myHandler.sendMessage(msg);
				}
			}
		});
		queryThread.start();
	}

	private void queryState() {
		Thread queryThread = new Thread(new Runnable() {
			public void run() {
				String actType = "155";
				String reqContent = MobileInfo.SUBMOBILE + Constant.SEPERATOR
						+ "1";
				if (!TextUtils.isEmpty(reqContent)) {
					String result = HttpMethod.httpMethod2(actType, reqContent,
							mContext);
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putString("result", result);
					b.putString("flag", "query");
					msg.setData(b);
					myHandler.sendMessage(msg);
				}
			}
		});
		queryThread.start();
	}
	
	public void freshView(){
		if(flagSyn){
			tvSyn.setText("已同步");
		}else{
			tvSyn.setText("还没有同步，请同步");
		}
	}
	class MyHandler extends Handler {
		public MyHandler() {
		}

		public void handleMessage(Message msg) {// handle message
			try {
				super.handleMessage(msg);
				Bundle b = msg.getData();
				String result = b.getString("result");
				String flag = b.getString("flag");
				String show = HttpMethod.getResult(result);
				// Replies that getResult does not report as success are dropped silently, so the
				// status text keeps its last value.
				if (!show.equalsIgnoreCase("success")) {
					return;
				} else {
					if(flag.equalsIgnoreCase("query")){
						// For a query, "00" means synced and "01" means not synced; "1" and any
						// other reply leave the view unchanged.
						if (result.equalsIgnoreCase("00")) {
							//已同步
							flagSyn = true;
							freshView();
						}else if(result.equalsIgnoreCase("01")){
							//未同步
							flagSyn = false;
							freshView();
						}else if(result.equalsIgnoreCase("1")){
							// 交易失败 请稍后重试
						}
					}else if(flag.equalsIgnoreCase("syn")){
						// For a sync, only "1" counts as failure; any other reply, for example
						// "00", marks the terminal as synced.
						if (result.equalsIgnoreCase("1")) {
							// 交易失败 请稍后重试
							
						}else{
							// 交易成功，已同步
							flagSyn = true;
							freshView();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
