/*
 * Shows a child's reward history in a paged list and lets the user filter it by a date range. On
 * create it builds the views, binds the list to a HistoryAdapter and starts a background request
 * for today through ten days ahead. The filter dialog collects a yyyy-MM-dd begin and end date,
 * checks them with checkTime and, if they pass, sends the same request type for that range. Both
 * requests run on worker threads and post their reply to MyHandler, which runs on the main thread
 * and reloads the adapter. The fields beginTime, endTime, beginTimeTmp and endTimeTmp are shared
 * by the dialogs, the validator and the request thread.
 */
package com.beltatix.care.babycare.encourage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.beltatix.care.R;
import com.beltatix.care.babycare.encourage.net.HttpMethod;
import com.beltatix.care.babycare.encourage.net.TempLists;
import com.beltatix.care.babycare.encourage.net.ToastUtils;
import com.beltatix.care.babycare.encourage.net.Utils;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.util.Util;
import com.beltatix.care.babycare.view.SelectDateDialog;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RewardHistoryActivity extends Activity implements View.OnClickListener, HistoryListener{

	private Context mContext;
	private Button btnBack;
	private Button btnSave;
	private TextView tvTitle;
	private HistoryListView lv;
	private HistoryAdapter adapter;
	/**
	 * Starts at 1 and is not changed anywhere in this class; paging is driven by the adapter's
	 * addNewData calls.
	 */
	private int currentPage = 1;
	
	private TextView textBabyName;  //宝宝昵称
	private TextView textRewardNum;  //已有小红花个数
	private MyHandler myHandler;
	
	/**
	 * Holds the filter dialog so that dialogListener and funOK can dismiss it after
	 * showDatesSelectingDialog has returned.
	 */
	private Dialog DatesSelectingDialog;  //筛选日期Dialog

	/**
	 * These fields are rebound each time a filter dialog is built, so they always point at the
	 * most recently created dialog's inputs.
	 */
	private EditText beginTime;
	private EditText endTime;
	/**
	 * Validated hyphenated dates that getHistoryData reads on its worker thread, so they must be
	 * set before that thread starts.
	 */
	private String beginTimeTmp ;
	private String endTimeTmp ;
	/**
	 * 86,400,000 ms; checkTime multiplies it by 365 to get the one-year limit of 31,536,000,000
	 * ms.
	 */
	private long millisPerDay = 24 * 60 * 60 * 1000;
	// 用于从日历中获取年月日数据
	private Calendar calendar;
	// 定义年月日变量,用于初始化调用
	private int _year, _month, _day;
	// 时、分变量
	private int _hour, _minute;

	@Override
	public void onClick(View v) {
		// The back button closes the screen, and the save button, relabelled as the filter button
		// in iniViews, opens the date range dialog.
		switch (v.getId()) {
		case R.id.back:
			this.finish();   
			break;
		case R.id.save:   //筛选 
			showDatesSelectingDialog();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.encourage_reward_history);
		
		// The views must be looked up before registerListeners uses the buttons. myHandler must
		// exist before getRecentHistoryData starts, since its thread posts the reply to it.
		iniViews();
		registerListeners();
		iniData();
		myHandler = new MyHandler();
		
		getRecentHistoryData();
	}
	
	private void iniData(){
	}
	
	//设置宝宝姓名、小红花个数
	private void refreshViews() {
		// The nickname and count come from the shared TempLists state. Each line has a fixed
		// fallback text if its value is empty.
		if (!TextUtils.isEmpty(TempLists.babyNick)) {
			textBabyName.setText(TempLists.babyNick);
		} else {
			textBabyName.setText("宝宝");
		}
		// The empty check is on totalReward, but the number shown is leftRewardNum.
		if (!TextUtils.isEmpty(TempLists.totalReward)) {
			textRewardNum.setText("现有" + TempLists.leftRewardNum + "朵小红花");
		} else {
			textRewardNum.setText("现有0朵小红花");
		}
		
		Log.i("totalReward", "----------" + TempLists.totalReward);
	}
	
	private void registerListeners(){
		btnBack.setOnClickListener(this);
		btnSave.setOnClickListener(this);
	}
	
	private void iniViews(){
		btnBack = (Button) findViewById(R.id.back);
		btnSave = (Button) findViewById(R.id.save);
		btnSave.setText("筛选");
		tvTitle = (TextView) findViewById(R.id.NavigateTitle);
		tvTitle.setText("奖励历史记录");
		
		
		getPageData();
		lv = (HistoryListView) findViewById(R.id.lv);
		lv.setListener(this);
		lv.setLoadingView(R.layout.loading_view);
		// The adapter loads its first batch before being attached, and the list is told the
		// current size of TempLists.rewardList as its data length.
		adapter = new HistoryAdapter(this, 1);
		adapter.addNewData();
		lv.setAdapter(adapter);
		
		lv.setDataSourceLength(TempLists.rewardList.size());
		
		textBabyName = (TextView) findViewById(R.id.textBabyName);
		textRewardNum = (TextView) findViewById(R.id.textRewardNum);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		refreshViews();
		// One second after each resume, if the adapter still holds no rows, the list removes the
		// view below its items.
		Handler handle = new Handler();
		handle.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(adapter.getCount() == 0){
					lv.removeViewBelow();
				}
			}
		}, 1000);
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
	public void loadData() {
		// Called by the list through HistoryListener when it wants more rows. After a one-second
		// delay it updates the loading indicator and appends the next batch.
		new Handler() { }.postDelayed(new Runnable() {
			public void run() {
				lv.updateLoadingStatus();
				adapter.addNewData();	
			}
		}, 1000);
	}

	protected List<String> getPageData() {
		return null;
	}
	
	/**
	 * Returns false and shows a toast if either date is empty or "0", if begin is after end, or if
	 * the span is over 365 days. For example, a begin three days before the end passes. If parsing
	 * throws, the stack trace is printed and the result stays true.
	 */
	public boolean checkTime(String beginTime, String endTime) {

		boolean result = true;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date1;
		try {
			if (Util.isEmpty(beginTime) || Util.isEmpty(endTime)
					|| beginTime.equalsIgnoreCase("0")
					|| endTime.equalsIgnoreCase("0")) {
				Toast.makeText(getBaseContext(), "开始时间和结束时间不能为空",
						Toast.LENGTH_SHORT).show();
				result = false;
			} else {
				date1 = sdf.parse(beginTime);
				Date date2 = sdf.parse(endTime);

				// The end date is passed to Utils.makeMinDate before the comparisons, so any
				// change it makes applies to both checks.
				Utils.makeMinDate(date2);
				if (date1.after(date2)) {
					Toast.makeText(getBaseContext(), "开始时间不能大于结束时间",
							Toast.LENGTH_SHORT).show();
					result = false;
				} else if (date2.getTime() - date1.getTime() > 365
						* millisPerDay) {
					Toast.makeText(getBaseContext(), "只能查询最近一年以内的历史信息，请重新选择",
							Toast.LENGTH_SHORT).show();
					result = false;
				}
			}
		} catch (ParseException e1) {
			e1.printStackTrace();

		}

		return result;
	}
	private void clickAction() {
		try {
			// 获取系统当前的时间
			calendar = Calendar.getInstance();
			_year = calendar.get(Calendar.YEAR);
			_month = calendar.get(Calendar.MONTH);
			_day = calendar.get(Calendar.DAY_OF_MONTH);
			
			Calendar c = Calendar.getInstance();
			// The default range starts three days before today and ends today. Calendar months are
			// 0-based, hence the +1 when formatting.
			c.add(Calendar.DATE,-3);

			int byear = c.get(Calendar.YEAR);
			int bmonth = c.get(Calendar.MONTH);
			int bday = c.get(Calendar.DAY_OF_MONTH);
			
			View textEntryView = LayoutInflater.from(this).inflate(
					R.layout.dateset, null);

			beginTime = (EditText) textEntryView.findViewById(R.id.beginTime_edit);
			endTime = (EditText) textEntryView.findViewById(R.id.endTime_edit);
			beginTime.setText(byear + "-" + Util.modDate((bmonth + 1)) + "-" + Util.modDate(bday));
			endTime.setText(_year + "-" + Util.modDate((_month + 1)) + "-" + Util.modDate((_day)));

			beginTime.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					// Opens the managed dialog that onCreateDialog builds. Id 0 writes to the
					// begin field and id 1 to the end field.
					showDialog(0);
					return true;
				}
			});
			endTime.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					showDialog(1);
					return true;
				}
			});

			AlertDialog dlg = new AlertDialog.Builder(this)
					.setTitle("筛选时间设置").setView(textEntryView)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									beginTimeTmp = Util.modDate(beginTime .getText().toString());
									endTimeTmp = Util.modDate(endTime.getText().toString());
									if (!checkTime(beginTimeTmp, endTimeTmp)) {
										// 校验失败时让对话框保持显示
										Field field;
										try {
											field = dialog.getClass()
													.getSuperclass()
													.getDeclaredField(
															"mShowing");
											field.setAccessible(true);
											field.set(dialog, false);
										} catch (Exception e) {
											e.printStackTrace();
										}
									} else {
										Field field;
										try {
											field = dialog.getClass()
													.getSuperclass()
													.getDeclaredField(
															"mShowing");
											field.setAccessible(true);
											field.set(dialog, true);
											dialog.dismiss();
										} catch (SecurityException e) {
											e.printStackTrace();
										} catch (IllegalArgumentException e) {
											e.printStackTrace();
										} catch (NoSuchFieldException e) {
											e.printStackTrace();
										} catch (IllegalAccessException e) {
											e.printStackTrace();
										}
										// The request reads beginTimeTmp and endTimeTmp, which
										// were set just above.
										getHistoryData();
									}
								}
							}).setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									System.out.println("-------------->2");
									Field field;
									try {
										field = dialog.getClass()
												.getSuperclass()
												.getDeclaredField("mShowing");
										field.setAccessible(true);
										field.set(dialog, true);
										dialog.dismiss();
									} catch (SecurityException e) {
										e.printStackTrace();
									} catch (NoSuchFieldException e) {
										e.printStackTrace();
									} catch (IllegalArgumentException e) {
										e.printStackTrace();
									} catch (IllegalAccessException e) {
										e.printStackTrace();
									}
								}
							}).create();
			dlg.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		try {
			// 显示年月日
			dialog = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
						public void onDateSet(DatePicker dp, int year,
								int monthOfYear, int dayOfMonth) {
							_year = year;
							_month = monthOfYear;
							_day = dayOfMonth;
							// The id captured here is the one the dialog was first created with,
							// because Activity caches managed dialogs by id.
							if (id == 0)
								beginTime.setText(_year + "-"
										+ Util.modDate((_month + 1)) + "-"
										+ Util.modDate((_day)));
							else
								endTime.setText(_year + "-"
										+ Util.modDate((_month + 1)) + "-"
										+ Util.modDate((_day)));
						}
					}, _year, _month, _day);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dialog;
	}

	
	/**
	 * 筛选日期对话框
	 */
	private void showDatesSelectingDialog(){
		// show is called before setContentView on the window, because AlertDialog installs its own
		// content when first shown, which would replace a layout set earlier.
		DatesSelectingDialog = new AlertDialog.Builder(this).create();
		DatesSelectingDialog.show();
		Window window = DatesSelectingDialog.getWindow();
		window.setContentView(R.layout.dialog_dates_selecting);
		// 设置窗口位于左下方
		window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0;
		lp.y = 0;
		window.setAttributes(lp);
		
		beginTime = (EditText) window.findViewById(R.id.editText1);
		endTime = (EditText) window.findViewById(R.id.editText2);
		calendar = Calendar.getInstance();
		_year = calendar.get(Calendar.YEAR);
		_month = calendar.get(Calendar.MONTH);
		_day = calendar.get(Calendar.DAY_OF_MONTH);
		
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE,-3);

		int byear = c.get(Calendar.YEAR);
		int bmonth = c.get(Calendar.MONTH);
		int bday = c.get(Calendar.DAY_OF_MONTH);
		beginTime.setText(byear + "-" + Util.modDate((bmonth + 1)) + "-" + Util.modDate(bday));
		endTime.setText(_year + "-" + Util.modDate((_month + 1)) + "-" + Util.modDate((_day)));
		
		TextView btnOK = (TextView) window.findViewById(R.id.btn_ok);
		TextView btnNO = (TextView) window.findViewById(R.id.btn_no);
		
		beginTime.setOnTouchListener(onTouchListener);
		endTime.setOnTouchListener(onTouchListener);
		
		btnOK.setOnClickListener(dialogListener);
		btnNO.setOnClickListener(dialogListener);
	}
	
	View.OnClickListener historyPosListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		}

	};

	View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			// Only ACTION_DOWN opens a picker, so one tap opens one dialog. Returning true for
			// every event keeps the EditText's own touch handling from running.
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				switch (v.getId()) {
				case R.id.editText1:
					//设置开始日期
					showDatePickerDialog(0);
					
					break;
				case R.id.editText2:
					//设置结束日期
					showDatePickerDialog(1);
					
					break;
					
				default:
					break;
				}
			}
			return true;
		}

	};
	
	//筛选日期点击事件监听
	View.OnClickListener dialogListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_ok:
				funOK();
				break;
			case R.id.btn_no:
				DatesSelectingDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};
	
	//点击筛选对话框中的确定按钮
	public void funOK() {   
		String begin;
		String end;
		// If checkTime fails, the filter dialog stays open and its toast explains why. If it
		// passes, the dialog is closed and the filtered request starts.
		begin = Util.modDate(beginTime.getText().toString());
		end = Util.modDate(endTime.getText().toString());
		beginTimeTmp = begin;
		endTimeTmp = end;
		if (checkTime(beginTimeTmp, endTimeTmp)){
			DatesSelectingDialog.dismiss();
			//获取数据
			getHistoryData();
		}
	}
	
	/**
     * 设置开始、结束日期对话框，用自定义view写的dialog
     */
	private void showDatePickerDialog(final int id){
		//显示年月日
    	SelectDateDialog dpd = new SelectDateDialog(this);
    	Window window = dpd.getWindow();
    	//设置窗口位于左下方
    	window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0;
		lp.y = 0;
		window.setAttributes(lp);
		dpd.show();
		dpd.setDateListener(new SelectDateDialog.OnDateListener() {
			
			@Override
			public void onClick(String year, String month, String day) {
				// The month from SelectDateDialog is written as given, without the +1 that the
				// Calendar-based paths add.
				_year = Integer.valueOf(year);
				_month = Integer.valueOf(month);
				_day = Integer.valueOf(day);
				
				if (id == 0) {
					beginTime.setText(_year + "-" + Util.modDate((_month)) + "-" + Util.modDate((_day)));
				} else {
					endTime.setText(_year + "-" + Util.modDate((_month)) + "-" + Util.modDate((_day)));
				}
			}
		});
    }
	
	//获取最近日期内的奖励历史记录
	private void getRecentHistoryData() {
		// Both dates use yyyyMMdd without hyphens, the same form that getHistoryData gets by
		// stripping hyphens from yyyy-MM-dd.
		SimpleDateFormat sdf= new SimpleDateFormat("yyyyMMdd");
		Calendar rightNow = Calendar.getInstance(); //获取当前日期
		Date dt1  =  rightNow.getTime();
		final String date1 = sdf.format(dt1);
		// The end of the range is ten days after the current date.
		rightNow.add(Calendar.DAY_OF_YEAR, 10);
		Date dt2  =  rightNow.getTime();
		final String date2 = sdf.format(dt2);
		
		new Thread(new Runnable() {

			@Override
			public void run() {
				final String actType = "3002";
				// If SUBMOBILE is empty, no request is made and no message is posted, so the list
				// keeps what it loaded at start-up.
				if (!TextUtils.isEmpty(MobileInfo.SUBMOBILE)) {
					// The request fields are joined with Constant.SEPERATOR: the SUBMOBILE value,
					// a literal "0", the start date and the end date.
					String reqContent = MobileInfo.SUBMOBILE + Constant.SEPERATOR + "0" + Constant.SEPERATOR + date1 + Constant.SEPERATOR + date2;
					String result = HttpMethod.httpMethod2(actType, reqContent, mContext);
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putString("result", result);
					msg.setData(b);
					myHandler.sendMessage(msg);
				}
				
			}
		}).start();
	}
	
	private void getHistoryData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String actType = "3002";
				if (!TextUtils.isEmpty(MobileInfo.SUBMOBILE)) {
					// Same request type and layout as getRecentHistoryData, but using the filtered
					// range, for example "2020-01-05" becomes "20200105".
					String reqContent = MobileInfo.SUBMOBILE + Constant.SEPERATOR + "0" + Constant.SEPERATOR + beginTimeTmp.replace("-", "") + Constant.SEPERATOR + endTimeTmp.replace("-", "");
					String result = HttpMethod.httpMethod2(actType, reqContent, mContext);
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putString("result", result);
					msg.setData(b);
					myHandler.sendMessage(msg);
				}
			}
		}).start();
	}
    
	
	/**
	 * Created in onCreate on the main thread, so messages posted from the worker threads are
	 * handled on that thread and may touch views.
	 */
	class MyHandler extends Handler {
		int flag;

		public MyHandler() {
			
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = msg.getData().getString("result");
			String show = HttpMethod.getResult(result);
			// HttpMethod.getResult turns the raw reply into "success" or a message to show. On
			// failure only the message is toasted and the list is left as it is.
			if (!show.equalsIgnoreCase("success")) {
				ToastUtils.showToastShort(mContext, show);
			} else {
				// Both branches reset the adapter's base number and reload it. A reply other than
				// "0" also shows a no-records toast.
				if(result.equalsIgnoreCase("0")){
					adapter.resetBaseNum();
					adapter.addNewData();
				}else{
					ToastUtils.showToastShort(getApplicationContext(), "没有相应历史记录！");
					adapter.resetBaseNum();
					adapter.addNewData();
				}
				
			}
		}

	}
}
