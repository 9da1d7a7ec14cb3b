/*
 * Records a punishment for the baby: the user enters a reason and a count, picks a date in a
 * DatePickerView fragment, and saves. The three input sections start collapsed, and taps on their
 * header layouts toggle them. On save, the inputs are checked against limits and against
 * TempLists.leftRewardNum, then a background thread sends action "3001" and posts the reply to
 * MyHandler. A successful save starts a sync request ("3003"), whose reply refreshes the header.
 * punishTime is shared: registerListeners sets it to today, OnDatesSelected overwrites it, and the
 * save thread reads it.
 */
package com.beltatix.care.babycare.encourage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltatix.care.R;
import com.beltatix.care.babycare.encourage.net.DatePickerView;
import com.beltatix.care.babycare.encourage.net.HttpMethod;
import com.beltatix.care.babycare.encourage.net.TempLists;
import com.beltatix.care.babycare.encourage.net.ToastUtils;
import com.beltatix.care.babycare.encourage.net.Utils;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.util.Util;

import java.math.BigInteger;
import java.util.Calendar;

/**
 * Activity that also receives the chosen date from the date picker fragment through
 * OnDatesSelectedListener.
 */
public class PunishActivity extends FragmentActivity implements
		View.OnClickListener,OnDatesSelectedListener {

	private Button btnBack;
	private Button btnSave;
	private Context mContext;
	private FrameLayout dpBabyBirthDay;

	private Button btnPunishHistory;

	protected MyHandler myHandler;
	private EditText etPunishReason,etPunishNum;
	private TextView textBabyName,textPunishNum;
	
	/**
	 * Text fields gathered for the save request; punishTime holds year, month and day joined into
	 * one string.
	 */
	private String babyBirthDay,punishNum,punishReason,punishTime;

	private TextView tvTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mContext = this;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.encourage_punish);
		iniViews();

		DatePickerView dp=new DatePickerView();
		dp.setContext(this);

		// On recreation the fragment manager restores the fragment it already holds, so one is
		// added only on first creation; otherwise the container would get a duplicate picker.
		if(savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.datePicker1,dp).commit();
		}

		registerListeners();

		iniData();

		// Created on the main thread, so handleMessage runs on the UI thread even though the
		// requests post from worker threads.
		myHandler = new MyHandler();
	}

	private void iniData() {
		
	}
	private LinearLayout layoutDate;
	private TextView tvDateShow;
	private TextView tvNumShow;
	private TextView tvPunishShow;
	private LinearLayout layoutNum,layoutNum1;
	private LinearLayout layoutReason,layoutReason1;
	private int mYear,mMonth,mDay;
	void registerListeners() {
		btnBack.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		btnPunishHistory.setOnClickListener(this);
		
		//设置默认日期
		Calendar c=Calendar.getInstance();
		mYear=c.get(Calendar.YEAR);
		mMonth=c.get(Calendar.MONTH);
		mDay=c.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is zero-based, so index 2 is passed to Util.modDate as 3. Starting from
		// the year number makes the whole expression a string concatenation.
		punishTime=mYear+Util.modDate(mMonth + 1)+Util.modDate(mDay);
		//自定义日历选择器
		layoutDate.setOnClickListener(this);
		
		layoutReason.setOnClickListener(this);
		layoutNum.setOnClickListener(this);
		
		// Mirrors each edit of the reason into the summary TextView, so the collapsed section
		// still shows the current text.
		etPunishReason.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				tvPunishShow.setText(arg0);
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
		});
		
		etPunishNum.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				tvNumShow.setText(arg0);
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
		});
		
	}

	private void iniViews() {
		btnBack = (Button) findViewById(R.id.back);
		btnSave = (Button) findViewById(R.id.save);
		// The shared title bar's save button is hidden by default in the layout and is shown and
		// relabelled here.
		btnSave.setVisibility(View.VISIBLE);
		btnSave.setText("确定");
		btnPunishHistory=(Button) findViewById(R.id.btnPunishHistory);
		etPunishReason=(EditText) findViewById(R.id.etPunishReason);
		etPunishNum=(EditText) findViewById(R.id.etPunishNum);
		
		dpBabyBirthDay = (FrameLayout) findViewById(R.id.datePicker1);
		
		tvTitle = (TextView) findViewById(R.id.NavigateTitle);
		tvTitle.setText("惩罚");
		textBabyName=(TextView) findViewById(R.id.textBabyName);
		textPunishNum=(TextView) findViewById(R.id.textPunishNum);
		
		layoutDate=(LinearLayout) findViewById(R.id.linearlayoutDate);
		layoutReason=(LinearLayout) findViewById(R.id.linearlayoutReason);
		layoutReason1=(LinearLayout) findViewById(R.id.linearlayoutReason1);
		layoutNum=(LinearLayout) findViewById(R.id.linearlayoutNum);
		layoutNum1=(LinearLayout) findViewById(R.id.linearlayoutNum1);
		
		// All three input sections start collapsed; onClick expands them.
		dpBabyBirthDay.setVisibility(View.GONE);
		layoutReason1.setVisibility(View.GONE);
		layoutNum1.setVisibility(View.GONE);
		
		tvDateShow=(TextView) findViewById(R.id.date_show);
		tvPunishShow=(TextView) findViewById(R.id.punish_show);
		tvNumShow=(TextView) findViewById(R.id.num_show);
	}

	@Override
	protected void onStart() {

		super.onStart();
	}

	@Override
	protected void onResume() {

		super.onResume();
		refreshViews();
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.save:
			saveDaata();
			break;
		case R.id.linearlayoutNum://惩罚数量
			// Each tap toggles its section. Expanding also makes a summary TextView visible, and
			// collapsing leaves that view visible.
			if(layoutNum1.getVisibility()==View.GONE){
				layoutNum1.setVisibility(View.VISIBLE);		
				tvPunishShow.setVisibility(View.VISIBLE);
			}else if(layoutNum1.getVisibility()==View.VISIBLE){
				layoutNum1.setVisibility(View.GONE);
			}
			break;
		case R.id.linearlayoutDate://惩罚时间
			if(dpBabyBirthDay.getVisibility()==View.GONE){
				dpBabyBirthDay.setVisibility(View.VISIBLE);
				tvDateShow.setVisibility(View.VISIBLE);
			}else if(dpBabyBirthDay.getVisibility()==View.VISIBLE){
				dpBabyBirthDay.setVisibility(View.GONE);			
			}
			break;
		case R.id.linearlayoutReason://惩罚原因
			if(layoutReason1.getVisibility()==View.GONE){
				layoutReason1.setVisibility(View.VISIBLE);
				tvNumShow.setVisibility(View.VISIBLE);
			}else if(layoutReason1.getVisibility()==View.VISIBLE){
				layoutReason1.setVisibility(View.GONE);			
			}
			break;
		case R.id.btnPunishHistory:
			go2Activity(new Intent(this, PunishHistoryActivity.class));
			break;
		}

	}

	private void go2Activity(Intent intent) {
		startActivity(intent);
	}

	/**
	 * 
	 * 保存用户数据
	 */
	private void saveDaata() {
		// Checks run in order: empty reason, empty count, missing time, count cap, remaining
		// stock, then reason characters. The first failure shows a toast and stops the save.
		punishReason = etPunishReason.getText().toString();
		punishNum = etPunishNum.getText().toString();
		Log.i("punishReason", punishReason);
		Log.i("punishNum", punishNum);
		
		if (TextUtils.isEmpty(punishReason)) {
			ToastUtils.showToastShort(mContext, "请将原因填写完整！");
			return;
		}

		if (TextUtils.isEmpty(punishNum)) {
			ToastUtils.showToastShort(mContext, "请填写数量！");
			return;
		}
		
		if (TextUtils.isEmpty(punishTime)) {
			ToastUtils.showToastShort(mContext, "请选择时间！");
			return;
		}
		
		
		// BigInteger compares a digit string of any length against the cap without int overflow.
		// For example, "10000" passes and "10001" is rejected.
		if(new BigInteger(punishNum).compareTo(BigInteger.valueOf(10000)) > 0){
			ToastUtils.showToastShort(mContext, "数量不能大于10000！");
			return;
		}
		
		// A missing remaining-stock value is treated as no stock. Because the count is already
		// capped at 10000, Integer.valueOf fits it in an int.
		if(!TextUtils.isEmpty(TempLists.leftRewardNum)){
			if(Integer.valueOf(punishNum)>Integer.valueOf(TempLists.leftRewardNum)){
				ToastUtils.showToastShort(mContext, "剩余红花数不足！");
				return;
			}
		}else{
			ToastUtils.showToastShort(mContext, "剩余红花数不足！");
			return;
		}
		
		// Going by the toasts, a result of 0 means the reason exceeds 100 width units (two per
		// Chinese character) and -1 means it holds disallowed characters. Any other value passes.
		if (Utils.test(punishReason, 100) == 0) {
			ToastUtils
					.showToastShort(
							mContext,
							"原因不能超过100个字符，一个汉字占2字符，数字、字母占一个字符。");
			return;
		}// 控制字数
		else if (Utils.test(punishReason, 100) == -1) {
			ToastUtils.showToastShort(mContext, "不能使用汉字、数字、字母和常见标点符号以外的字符。");
			return;
		}// 字符限制

		// 保存数据到Webservice
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Action code that selects the save operation on the server.
				String actType = "3001";

				// With no sub mobile set, nothing is sent and no message reaches the handler, so
				// the user sees no result.
				if (!TextUtils.isEmpty(MobileInfo.SUBMOBILE)) {
					// Fields are joined with Constant.SEPERATOR in a fixed order: sub mobile,
					// time, reason, count, then a constant "1".
					String reqContent = MobileInfo.SUBMOBILE + Constant.SEPERATOR+ punishTime + Constant.SEPERATOR+ punishReason+ Constant.SEPERATOR+ punishNum+ Constant.SEPERATOR+ "1";
					String result = HttpMethod.httpMethod2(actType, reqContent,
							mContext);

					Message msg = new Message();
					// what = 0 routes the reply to the save branch of MyHandler.
					msg.what = 0;
					Bundle b = new Bundle();
					b.putString("result", result);
					msg.setData(b);
					if (myHandler != null) {
						myHandler.sendMessage(msg);
					}

				}
			}
		}).start();
	}

	/**
	 * Re-fetches data for the sub mobile so the header counts reflect the saved punishment. The
	 * reply goes to MyHandler with what = 1.
	 */
	private void synBabayData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String actType = "3003";
				String reqContent;
				if (!TextUtils.isEmpty(MobileInfo.SUBMOBILE)) {
					reqContent = MobileInfo.SUBMOBILE;
					String result = HttpMethod.httpMethod2(actType, reqContent,
							mContext);

					Message msg = new Message();
					msg.what = 1;
					Bundle b = new Bundle();
					b.putString("result", result);
					msg.setData(b);
					myHandler.sendMessage(msg);

				}
			}
		}).start();
	}

	/*
	 * 规范显示小孩信息
	 */
	public void refreshViews() {
		// Falls back to a generic label when no nickname is cached.
		if (!TextUtils.isEmpty(TempLists.babyNick))
			textBabyName.setText(TempLists.babyNick);
		else
			textBabyName.setText("宝宝");
		
		// Shows the remaining reward count only when totalPunish is non-empty; otherwise it shows
		// "0".
		if(!TextUtils.isEmpty(TempLists.totalPunish))
			textPunishNum.setText(TempLists.leftRewardNum);
		else
			textPunishNum.setText("0");

			
	}

	/**
	 * Inner class, so it holds the activity and can read mContext and call refreshViews and
	 * synBabayData.
	 */
	class MyHandler extends Handler {

		public MyHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			Bundle b = msg.getData();
			int flag = msg.what;
			String result = b.getString("result");
			// getResult reduces the raw reply to a status compared with "success". The raw reply
			// itself must also equal "0" for the success path to run.
			String show = HttpMethod.getResult(result);

			if (flag == 0) {
				if (!show.equalsIgnoreCase("success")) {
					ToastUtils.showToastShort(mContext, "保存失败");
				} else {
					// A "success" status with any raw reply other than "0" shows no toast and
					// starts no sync.
					if (result.equalsIgnoreCase("0")) {
						ToastUtils.showToastShort(mContext, "保存成功");
						synBabayData();
					}

				}
			} else if (flag == 1) {
				if (!show.equalsIgnoreCase("success")) {
					Log.i("synBabayData", "信息同步失败");
				} else {
					if (result.equalsIgnoreCase("0")) {
						Log.i("synBabayData", "信息同步成功");
					} else {
						Log.i("synBabayData", "信息同步failed");
					}
					// The header is refreshed after any sync reply whose status is success,
					// whether or not the raw reply was "0".
					refreshViews();
				}
			}
		}
	}

	@Override
	public void OnDatesSelected(String year, String month, String day) {
		// Replaces the default date set in registerListeners. The string's format depends on how
		// the fragment formats year, month and day.
		punishTime=year+month+day;
		tvDateShow.setText(punishTime);
		
	}

}
