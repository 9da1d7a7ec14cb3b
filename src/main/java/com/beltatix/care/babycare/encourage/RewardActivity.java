/*
 * Screen for recording a reward for the baby: the user picks a date, types a reason and a count,
 * and taps save to send them to the server. Input is checked on the UI thread. A worker thread
 * then posts the request and hands the raw reply to MyHandler as message 0. A successful save
 * starts a second request, message 1, whose success redraws the header from TempLists. rewardTime
 * is shared state: registerListeners sets it to today, and OnDatesSelected replaces it with the
 * date from the picker fragment.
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

public class RewardActivity extends FragmentActivity implements View.OnClickListener,OnDatesSelectedListener{
	private Context mContext;
	/**
	 * Created on the main thread at the end of onCreate, so its messages are handled on the UI
	 * thread; the worker threads use it to return the server replies.
	 */
	protected MyHandler myHandler;
	private Button btnBack;
	private Button btnSave;
	private Button btnRewardHistory;
	private EditText etRewardReason;
	private EditText etRewardNum;
	private FrameLayout dpBabyBirthDay;
	private int mYear;
	private int mMonth;
	private int mDay;
	private String rewardReason;
	private String rewardNum;
	/**
	 * Date string sent with the reward; it starts as today and is overwritten whenever the picker
	 * reports a date.
	 */
	private String rewardTime;
	private String babyBirthDay;
	private TextView tvTitle;
	//头部界面显示宝宝
	private TextView textBabyName;
	private TextView textRewardNum;
	private LinearLayout layoutDate;
	private LinearLayout layoutReason;
	private LinearLayout layoutReason1;
	private LinearLayout layoutNum;
	private LinearLayout layoutNum1;
	private TextView tvDateShow;
	private TextView tvRewardShow;
	private TextView tvNumShow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = RewardActivity.this;
		// Has to come before setContentView, since Android rejects window feature requests once
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置无标题栏
		setContentView(R.layout.encourage_reward);
		iniViews();
		DatePickerView dp = new DatePickerView();  
		dp.setContext(this);
		//fragement会重复添加，在这里添加个判断
		if(savedInstanceState==null){
			getSupportFragmentManager().beginTransaction().add(R.id.datePicker1,dp).commit();
		}
		registerListeners();
		iniData();
		myHandler = new MyHandler();
	}
	private void iniData() {
	}
	void registerListeners(){
		btnBack.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		btnRewardHistory.setOnClickListener(this);
		
		//默认当前时间
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is zero-based, hence the +1: in March MONTH is 2, so 3 is passed to
		// Util.modDate, and the three parts are joined with no separator.
		rewardTime = ""+mYear+Util.modDate(mMonth+1)+Util.modDate(mDay);
		layoutDate.setOnClickListener(this);
		layoutReason.setOnClickListener(this);
		layoutNum.setOnClickListener(this);
		
		etRewardReason.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {		
				// Copies the reason into its summary label as it is typed, so the text stays
				// visible when the editor panel is collapsed.
				tvRewardShow.setText(s);
			}
		});
		etRewardNum.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				tvNumShow.setText(s);				
			}
		});
	}
	private void iniViews() {
		btnBack = (Button)findViewById(R.id.back);
		btnSave = (Button)findViewById(R.id.save);
		btnSave.setVisibility(View.VISIBLE);
		btnSave.setText("确定");
		
	    btnRewardHistory = (Button)findViewById(R.id.btnRewardHistory);
		etRewardReason = (EditText)findViewById(R.id.etRewardReason);
		etRewardNum = (EditText)findViewById(R.id.etRewardNum);
		dpBabyBirthDay = (FrameLayout)findViewById(R.id.datePicker1);
		
		tvTitle = (TextView)this.findViewById(R.id.NavigateTitle);
		tvTitle.setText("奖励");
		//宝宝显示
		textBabyName = (TextView)findViewById(R.id.textBabyName);
		textRewardNum  = (TextView)findViewById(R.id.textRewardNum);
		
		layoutDate = (LinearLayout)findViewById(R.id.linearlayoutDate);
		layoutReason = (LinearLayout)findViewById(R.id.linearlayoutReason);
		layoutReason1 = (LinearLayout)findViewById(R.id.linearlayoutReason1);
		layoutNum = (LinearLayout)findViewById(R.id.linearlayoutNum);
		layoutNum1 = (LinearLayout)findViewById(R.id.linearlayoutNum1);
		
		// The picker and the reason and count editors start collapsed; the row clicks in onClick
		// open and close them.
		dpBabyBirthDay.setVisibility(View.GONE);
		layoutReason1.setVisibility(View.GONE);
		layoutNum1.setVisibility(View.GONE);
		tvDateShow = (TextView)findViewById(R.id.date_show);
		tvRewardShow = (TextView)findViewById(R.id.reward_show);
		tvNumShow = (TextView)findViewById(R.id.num_show);
		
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
	/**
	 * Falls back to a default name and a count of 0 when TempLists holds no value; runs on every
	 * resume and again after a successful sync.
	 */
	private void refreshViews(){
		if(!TextUtils.isEmpty(TempLists.babyNick))
			textBabyName.setText(TempLists.babyNick);
		else
			textBabyName.setText("宝宝");
		if(!TextUtils.isEmpty(TempLists.leftRewardNum))
			textRewardNum.setText(TempLists.leftRewardNum);
		else
			textRewardNum.setText("0");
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
		switch(v.getId())
		{
		case R.id.back:		
			finish();
			break;
		case R.id.save:		
			saveDaata();
			break;
		case R.id.linearlayoutNum:
			// Each row click switches its panel between GONE and VISIBLE and also shows a summary
			// label; any other visibility state is left as it is.
			if(layoutNum1.getVisibility() ==View.GONE){
				layoutNum1.setVisibility(View.VISIBLE);
				tvRewardShow.setVisibility(View.VISIBLE);
			}else if(layoutNum1.getVisibility() ==View.VISIBLE){
				layoutNum1.setVisibility(View.GONE);
			}
			break;
		case R.id.linearlayoutDate:
			if(dpBabyBirthDay.getVisibility() ==View.GONE){
				dpBabyBirthDay.setVisibility(View.VISIBLE);
				tvDateShow.setVisibility(View.VISIBLE);
			}else if(dpBabyBirthDay.getVisibility() ==View.VISIBLE){
				dpBabyBirthDay.setVisibility(View.GONE);
			}
			break;
		case R.id.linearlayoutReason:
			if(layoutReason1.getVisibility() ==View.GONE){
				layoutReason1.setVisibility(View.VISIBLE);
				tvNumShow.setVisibility(View.VISIBLE);
			}else if(layoutReason1.getVisibility() ==View.VISIBLE){
				layoutReason1.setVisibility(View.GONE);
			}
			break;
		case R.id.btnRewardHistory:
			go2Activity(new Intent(this,RewardHistoryActivity.class));
			break;
		default:
			break;
		}
	}
	
	private void go2Activity(Intent intent){
		this.startActivity(intent);
	}
	private void saveDaata() {
		rewardReason = etRewardReason.getText().toString();
		rewardNum = etRewardNum.getText().toString();
		Log.i("rewardReason", rewardReason);
		Log.i("rewardNum", rewardNum);

		
		// The checks run in order, and the first failure shows a toast and returns, so one tap
		// shows at most one message.
		if(TextUtils.isEmpty(rewardReason)){
			ToastUtils.showToastShort(mContext, "请将原因填写完整！");
			return;
		}
		if(TextUtils.isEmpty(rewardNum)){
			ToastUtils.showToastShort(mContext, "请填写数量！");
			return;
		}
		if(TextUtils.isEmpty(rewardTime)){
			ToastUtils.showToastShort(mContext, "请选择时间！");
			return;
		}
		
		// Compared as a BigInteger so that a long digit string such as 99999999999 is rejected
		// here instead of overflowing an int; 10000 itself is still accepted.
		if(new BigInteger(rewardNum).compareTo(BigInteger.valueOf(10000)) > 0){
			ToastUtils.showToastShort(mContext, "数量不能大于10000！");
			return;
		}
		// Utils.test is called with a limit of 100; going by the messages, a result of 0 means the
		// reason is too long and -1 means it holds characters that are not allowed.
		if(Utils.test(rewardReason,100)==0){
			ToastUtils.showToastShort(mContext, "原因不能超过100个字符，一个汉字占2字符，数字、字母占一个字符。");
			return;
		}
		if(Utils.test(rewardReason,100)==-1){
			ToastUtils.showToastShort(mContext, "不能使用汉字、数字、字母和常见标点符号以外的字符。");
			return;
		}
		
		//所填都是合法信息，提交
		
		new Thread(new Runnable() {
			public void run() {
				// Request code for saving a reward. The body is the sub mobile, date, reason,
				// count and a trailing 0, joined by Constant.SEPERATOR. With no SUBMOBILE, nothing
				// is sent and no message is posted, so no toast appears.
				String actType = "3001";
				if(!TextUtils.isEmpty(MobileInfo.SUBMOBILE)){
					String reqContent=MobileInfo.SUBMOBILE
							+Constant.SEPERATOR+rewardTime
							+Constant.SEPERATOR+rewardReason
							+Constant.SEPERATOR+rewardNum
							+Constant.SEPERATOR+"0";
					String result = HttpMethod.httpMethod2(actType, reqContent, mContext);
					Message msg = new Message();
					msg.what = 0;
					Bundle b = new Bundle();
					b.putString("result", result);
					msg.setData(b);
					if(myHandler!=null)
						myHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * Sends request code 3003 with the sub mobile as the only body and posts the reply as message
	 * 1; it is started only from the save-success branch of MyHandler.
	 */
	private void synBabayData(){
		new Thread(new Runnable() {
			public void run() {
				String actType = "3003";
				if(!TextUtils.isEmpty(MobileInfo.SUBMOBILE)){
					String reqContent = MobileInfo.SUBMOBILE;
					String result = HttpMethod.httpMethod2(actType, reqContent, mContext);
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

	@Override
	public void OnDatesSelected(String year, String month, String day) {
		// The picker's strings are joined exactly as given, so the picker decides whether month
		// and day are padded.
		rewardTime = year+month+day;
		tvDateShow.setText(rewardTime);
	}
	class MyHandler extends Handler{
		public MyHandler(){}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			int flag = msg.what;
			String result = b.getString("result");
			// HttpMethod.getResult turns the raw reply into a status that is compared with
			// "success"; the raw result is kept for the further check below.
			String show = HttpMethod.getResult(result);

			if(flag==0){
				//保存结果
				if(!show.equalsIgnoreCase("success")){
					ToastUtils.showToastShort(mContext, "保存失败");
					return;
				}else{
					// A save counts as done, with a toast and a follow-up sync, only when the
					// status is success and the raw reply equals "0" ignoring case; any other
					// reply shows nothing.
					if(result.equalsIgnoreCase("0")){
						ToastUtils.showToastShort(mContext, "保存成功");
						synBabayData();
					}
				}
			}else if(flag==1){
				//刷新界面
				if(!show.equalsIgnoreCase("success")){
					Log.i("synBabayData", "信息同步失败");
					return;
				}else{
					result.equalsIgnoreCase("0");
					// After a successful sync the header is redrawn by reading TempLists again.
					Log.i("synBabayData", "信息同步成功");
					//更新界面
					refreshViews();
				}
			}		
		}		
	}
}
