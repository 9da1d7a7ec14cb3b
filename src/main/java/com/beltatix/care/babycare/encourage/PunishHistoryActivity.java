/*
 * Shows a child's punishment history as a paged list and lets the user filter it by a date range.
 * onCreate wires the views and then asks the server for records from today to ten days ahead.
 * Requests run on worker threads and post their raw reply to MyHandler, which resets and refills
 * the adapter on the UI thread. The filter button opens a range dialog whose two fields open date
 * pickers; confirming validates the range with checkTime and then requests it. The dialogs,
 * listeners and worker thread share the beginTime/endTime fields, the _year/_month/_day date and
 * the Tmp strings.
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

public class PunishHistoryActivity extends Activity implements View.OnClickListener, HistoryListener {
	private Button btnBack, btnSave;
	private HistoryListView lv;
	private HistoryAdapter adapter;
	private int currentPage = 1;
	private Context mContext;
	private MyHandler myHandler;
	/**
	 * One day in milliseconds (86,400,000); checkTime multiplies it by 365 to get the one-year
	 * limit of 31,536,000,000 ms, which fits in a long.
	 */
	private long dayMillis = 86400000;//24*60*60*1000;
	//获取开始时间和结束时间
	private EditText beginTime, endTime;
	/**
	 * The normalized range from the last confirmed dialog; getHistoryData's worker thread reads
	 * these, so they must be set before that thread starts.
	 */
	private String beginTimeTmp,endTimeTmp;
	private Calendar calendar;   
	/**
	 * The date shared by the pickers: showDatesSelectingDialog resets it to today, and each picked
	 * date overwrites it.
	 */
	private int _year, _month, _day;
	private int _hour, _minute;
	private TextView textBabyName, textPunishNum;
	private TextView tvTitle;
	/**
	 * The range dialog currently open; funOK and the cancel button dismiss it through this field.
	 */
	private Dialog DatesSelectingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.encourage_punish_history);
		iniViews();
		registerListeners();
		iniData();
		// The handler must exist before getRecentHistoryData starts its thread, because that
		// thread sends its reply to myHandler.
		myHandler = new MyHandler();
		getRecentHistoryData();
	}
	
	private void iniData(){}
	
	private void getServerData() {
	}
	
	/**
	 * Called on each resume, so the header follows the shared TempLists values. The name falls
	 * back to a default when the nickname is empty. The count line reads TempLists.leftRewardNum
	 * only when TempLists.totalPunish is non-empty, and shows zero otherwise.
	 */
	private void refreshViews() {
		if (!TextUtils.isEmpty(TempLists.babyNick)) {
			textBabyName.setText(TempLists.babyNick);
		} else {
			textBabyName.setText("宝宝");
		}
		if (!TextUtils.isEmpty(TempLists.totalPunish)) {
			textPunishNum.setText("现有" + TempLists.leftRewardNum + "朵小红花");
		} else {
			textPunishNum.setText("现有0朵小红花");
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
			case R.id.save:
				showDatesSelectingDialog();
				break;
		default:
			break;
		}
		
	}
	
	private void registerListeners() {
		btnBack.setOnClickListener(this);
		btnSave.setOnClickListener(this);
	}

	/**
	 * 初始化界面控件以及相关数据
	 */
	private void iniViews() {
		btnBack = (Button) findViewById(R.id.back);
		btnSave = (Button) findViewById(R.id.save);
		btnSave.setText("筛选");
		tvTitle = (TextView) findViewById(R.id.NavigateTitle);
		tvTitle.setText("惩罚历史记录");
		getPageData();
		// The list length comes from TempLists.punsihList as it is when the view is built, before
		// any server reply for this screen.
		lv = (HistoryListView) findViewById(R.id.lv);
		lv.setListener(this);
		lv.setLoadingView(R.layout.loading_view);
		adapter = new HistoryAdapter(this, 2);
		adapter.addNewData();
		lv.setAdapter(adapter);
		lv.setDataSourceLength(TempLists.punsihList.size());
		textBabyName = (TextView)findViewById(R.id.textBabyName);
		textPunishNum = (TextView)findViewById(R.id.textPunishNum);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		refreshViews();
		// After one second, if the adapter still holds no rows, the view below the list is
		// removed, so an empty history doesn't keep showing the loading footer.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (adapter.getCount() == 0) {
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
		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			}
			
		};
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				lv.updateLoadingStatus();
				adapter.addNewData();
			}

		}, 1000);
	}

	protected List<String> getPageData() {
		return null;
	}
	
	/*
	 *检查开始时间是否合法  
	 */
	public boolean checkTime(String beginTime,String endTime) {
		boolean flag = true;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			if (Util.isEmpty(beginTime) || Util.isEmpty(endTime) || beginTime.equalsIgnoreCase("0") || endTime.equalsIgnoreCase("0")) {
				flag = false;
				Toast.makeText(getBaseContext(), "开始时间和结束时间不能为空", Toast.LENGTH_SHORT).show();
			}else {
				Date date1 = sdf.parse(beginTime);
				Date date2 = sdf.parse(endTime);
				if (date1.after(date2)) {
					Toast.makeText(getBaseContext(), "开始时间不能大于结束时间", Toast.LENGTH_SHORT).show();
					flag = false;
				}
				long span = date2.getTime()-date1.getTime();
				if (span > dayMillis*365) {		
					Toast.makeText(getBaseContext(), "只能查询最近一年以内的历史信息，请重新选择", Toast.LENGTH_SHORT).show();
					flag = false;
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	/*
	 * 点击完成按钮，响应的操作
	 * 需要判断结束时间是否大于开始时间，且开始时间和结束时间的间隔不能超过一年
	 */
	private void clickAction() {
		try {
			calendar = Calendar.getInstance();
			_year = calendar.get(Calendar.YEAR);
			_month = calendar.get(Calendar.MONTH);
			_day = calendar.get(Calendar.DAY_OF_MONTH);
			int byear,bmonth,bday;
			Calendar beginDate=Calendar.getInstance();
			beginDate.add(Calendar.DATE, -3);  
			byear = beginDate.get(Calendar.YEAR);
			bmonth = beginDate.get(Calendar.MONTH);
			bday = beginDate.get(Calendar.DAY_OF_MONTH);
			View textEntryView = LayoutInflater.from(this).inflate(R.layout.dateset, null);
			beginTime = (EditText) textEntryView.findViewById(R.id.beginTime_edit);
			endTime = (EditText) textEntryView.findViewById(R.id.endTime_edit);
			beginTime.setText(byear+"-"+ Util.modDate(bmonth+1)+"-"+ Util.modDate(bday));
			endTime.setText(_year+"-"+ Util.modDate(_month+1)+"-"+ Util.modDate(_day));
			
			beginTime.setOnTouchListener(new View.OnTouchListener() {   
				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {   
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
			
			
			AlertDialog dlg = new AlertDialog.Builder(this).setTitle("筛选时间设置")
					.setView(textEntryView)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int whichButton) {
									beginTimeTmp = Util.modDate(beginTime.getText().toString());
									endTimeTmp = Util.modDate(endTime.getText().toString());
									boolean result = checkTime(beginTimeTmp,endTimeTmp);
									if (!result) {
										//如果不合法，则重新设置时间
								        Field field;
										try {
											field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
											field.setAccessible(true);
											// 将mShowing变量设置false，表示对话框不可关闭
									        field.set(dialog, false);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}else {
										try {							
											// 如果开始时间正确，将mShowing变量设置true，表示对话框关闭
											Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
											field.setAccessible(true);
									        field.set(dialog, true);
									        dialog.dismiss();
										} catch (SecurityException e1) {
											e1.printStackTrace();
										} catch (IllegalArgumentException e1) {
											e1.printStackTrace();
										} catch (NoSuchFieldException e1) {
											e1.printStackTrace();
										} catch (IllegalAccessException e1) {
											e1.printStackTrace();
										}
										getHistoryData();
									}
								}
							})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							//取消按钮事件，将mShowing变量设置true，表示对话框关闭							
							System.out.println("-------------->2");
							Field field = null;
							try {
								field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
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
	protected Dialog onCreateDialog(final int id) {
		DatePickerDialog dialog = null;
		try {
			dialog = new DatePickerDialog(this,new DatePickerDialog.OnDateSetListener() {
				
				@Override
				public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
					_year = year;
					_month = monthOfYear;
					_day = dayOfMonth;
					if(id==0){
						beginTime.setText(_year+"-"+ Util.modDate(_month+1)+"-"+ Util.modDate(_day));
					} 
					else{
						endTime.setText(_year+"-"+Util.modDate(_month+1)+"-"+ Util.modDate(_day));
					}
				}
				}, _year, _month, _day);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dialog;
	}
	
	//选择时间对话框
	private void showDatesSelectingDialog() {
		DatesSelectingDialog = new AlertDialog.Builder(PunishHistoryActivity.this).create();
		DatesSelectingDialog.show();
		Window window = DatesSelectingDialog.getWindow();
		window.setContentView(R.layout.dialog_dates_selecting);
		beginTime = (EditText) window.findViewById(R.id.editText1);
		endTime = (EditText) window.findViewById(R.id.editText2);
		calendar = Calendar.getInstance();
		_year = calendar.get(Calendar.YEAR);
		_month = calendar.get(Calendar.MONTH);
		_day = calendar.get(Calendar.DAY_OF_MONTH);
		int byear,bmonth,bday;
		// The range is prefilled as three days ago to today. Calendar.add rolls across month and
		// year ends, so on the 2nd of a month the begin date lands at the end of the previous
		// month. Calendar months are zero-based, hence the +1 when formatting.
		Calendar beginDate=Calendar.getInstance();
		beginDate.add(Calendar.DATE, -3);  
		byear = beginDate.get(Calendar.YEAR);
		bmonth = beginDate.get(Calendar.MONTH);
		bday = beginDate.get(Calendar.DAY_OF_MONTH);
		beginTime.setText(byear+"-"+ Util.modDate(bmonth+1)+"-"+ Util.modDate(bday));
		endTime.setText(_year + "-" + Util.modDate(_month+1) + "-" + Util.modDate(_day));
		TextView btnOK=(TextView)window.findViewById(R.id.btn_ok);
		TextView btnNO=(TextView)window.findViewById(R.id.btn_no);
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
		
		/**
		 * Only ACTION_DOWN opens a picker, so one tap opens a single dialog. Returning true
		 * consumes every event, so the field itself never handles the touch and stays read-only
		 * for typing.
		 */
		View.OnTouchListener onTouchListener = new View.OnTouchListener() {
			
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if( event.getAction() == MotionEvent.ACTION_DOWN ){			
				    switch( v.getId() ){					    
					 case R.id.editText1:
						 showDatePickerDialog( 0 );
						 break;
					 case R.id.editText2:
						 showDatePickerDialog( 1 );
						 break;
				    }
				}				
				return true;
			}
		};
		
		/**
		 * OK goes through validation; cancel only dismisses and leaves the previous range and list
		 * untouched.
		 */
		View.OnClickListener dialogListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch( v.getId() ){
				case R.id.btn_ok:
					funOK();
					break;
				case R.id.btn_no:
					DatesSelectingDialog.dismiss();
					break;
				}
			}
		};
		
		/**
		 * The range is normalized with Util.modDate and stored before validation. An invalid range
		 * keeps the dialog open so the user can correct it; a valid one closes the dialog and
		 * starts the request.
		 */
		public void funOK(){
			beginTimeTmp = Util.modDate(beginTime.getText().toString());
			endTimeTmp = Util.modDate(endTime.getText().toString());
			boolean result = checkTime(beginTimeTmp,endTimeTmp);
			if (result) {
				DatesSelectingDialog.dismiss();
				getHistoryData();
			}
		}
		
		/**
		 * The picker is pinned to the bottom-left corner with zero offsets.
		 */
		private void showDatePickerDialog( final int id ){
			SelectDateDialog selectDateDialog = new SelectDateDialog(this);
			Window dialogWindow = selectDateDialog.getWindow();
			dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes(); 
			lp.x = 0; // 新位置X坐标
			lp.y = 0; // 新位置Y坐标
			dialogWindow.setAttributes(lp);
			selectDateDialog.show();
			
			selectDateDialog.setDateListener(new SelectDateDialog.OnDateListener() {
				
				@Override
				public void onClick(String year, String month, String day) {
					_year = Integer.valueOf(year);
					_month = Integer.valueOf(month);
					_day = Integer.valueOf(day);
					if (id == 0) {
						beginTime.setText(_year+"-"+ Util.modDate(_month)+"-"+ Util.modDate(_day));
					} else{
						endTime.setText(_year+"-"+Util.modDate(_month)+"-"+ Util.modDate(_day));
					}
				}
			});	
		}
		
		/**
		 * Builds a range from today to ten days ahead in yyyyMMdd form; adding to DAY_OF_YEAR
		 * rolls into the next month or year as needed.
		 */
		private void getRecentHistoryData() {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			Calendar rightNow = Calendar.getInstance();
			Date dt1 = rightNow.getTime();
			final String date1 = sdf.format(dt1); 
			rightNow.add(Calendar.DAY_OF_YEAR,10);
			dt1 = rightNow.getTime();
			final String date2 = sdf.format(dt1); 
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					String actType="3002";
					// With no SUBMOBILE, nothing is sent and no message is posted, so the list
					// keeps its current rows.
					if(TextUtils.isEmpty(MobileInfo.SUBMOBILE)){
						
					}else{
						// The request fields are SUBMOBILE, "1" and the two dates, joined by
						// Constant.SEPERATOR. The network call runs on this worker thread, and
						// only the reply string crosses to the UI thread, under the Bundle key
						// "result".
						String reqContent=MobileInfo.SUBMOBILE+Constant.SEPERATOR+"1"+Constant.SEPERATOR+date1+Constant.SEPERATOR+date2;
						String result=HttpMethod.httpMethod2(actType, reqContent, mContext);
						Message msg=new Message();
						Bundle b=new Bundle();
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
					String actType="3002";
					if(TextUtils.isEmpty(MobileInfo.SUBMOBILE)){
						
					}else{
						// The dashes are stripped so the dialog's yyyy-MM-dd values match the
						// yyyyMMdd form used by getRecentHistoryData. beginTimeTmp and endTimeTmp
						// are read when the thread runs, not when it is started.
						String reqContent=MobileInfo.SUBMOBILE+Constant.SEPERATOR+"1"+Constant.SEPERATOR+beginTimeTmp.replace("-", "")+Constant.SEPERATOR+endTimeTmp.replace("-", "");
						String result=HttpMethod.httpMethod2(actType, reqContent, mContext);
						Message msg=new Message();
						Bundle b=new Bundle();
						b.putString("result", result);
						msg.setData(b);
						myHandler.sendMessage(msg);
					}
				}
			}).start();
		}
		
		/**
		 * Created in onCreate on the main thread, so handleMessage runs on the UI thread, where
		 * the adapter and toasts may be touched.
		 */
		class MyHandler extends Handler{
			int flag;
			public MyHandler() {
			}
			
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String result=msg.getData().getString("result");
				// HttpMethod.getResult turns the raw reply into either "success" or a message, and
				// any message other than "success" is shown as a toast.
				String show=HttpMethod.getResult(result);
				if(!show.equalsIgnoreCase("success")){
					ToastUtils.showToastShort(mContext, show);
				}else{
					// Both branches reset the adapter's base and reload it. A raw reply of "0"
					// reloads silently, while any other successful reply also shows a no-records
					// toast.
					if(result.equalsIgnoreCase("0")){
						adapter.resetBaseNum();
						adapter.addNewData();
					}
					else{
						ToastUtils.showToastShort(getApplicationContext(), "没有相应历史记录！");
						adapter.resetBaseNum();
						adapter.addNewData();
					}
				}
			}
		}
	
}
