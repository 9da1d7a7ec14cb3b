/*
 * Shows a child's prize-redemption history in a paged list and lets the user filter it by a date
 * range. onCreate wires the views, creates MyHandler, then fetches records from today through ten
 * days ahead on a worker thread. The fetches join MobileInfo.SUBMOBILE, a mode flag and two
 * yyyyMMdd dates with Constant.SEPERATOR, call HttpMethod.httpMethod2, and post the raw reply to
 * MyHandler, which reloads the HistoryAdapter on the main thread. The filter button opens a dialog
 * whose two fields open a bottom-anchored date picker; confirming runs checkTime and, if it
 * passes, stores the range in beginTimeTmp and endTimeTmp before fetching again.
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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
import com.beltatix.care.babycare.view.SelectDateDialog.OnDateListener;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 奖品领取历史记录
 * 
 */
public class PrizeHistoryActivity extends Activity implements
OnClickListener, HistoryListener {

	private HistoryListView lv;
	private Context mContext;
	private HistoryAdapter adapter;
	private int currentPage = 1;//lv视图当前页
	private EditText beginTime;
	private EditText endTime;
	/**
	 * Written both by the dialog setup and by the picker callbacks, so these fields hold whichever
	 * date was set last.
	 */
	private int _year;
	private int _month;
	private int _day;
	private Button btnBack;
	private Button btnSave;
	private TextView tvTitle;

	private Calendar c;//日期控件
	/**
	 * Created in onCreate on the main thread, so handleMessage runs there even though the replies
	 * are sent from worker threads.
	 */
	private MyHandler myHandler;//历史查询线程Handler
	private TextView textPrizeNum;
	private TextView textBabyName;
	private Dialog DatesSelectingDialog;
	
	/**
	 * The confirmed range as read from the two fields, written by funOK and read later by the
	 * worker thread in getHistoryData.
	 */
	private String beginTimeTmp;
	private String endTimeTmp;
	
	private int _hour;
	private int _minute;


	/**
	 * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000. checkTime multiplies it by 365,
	 * so the longest span it allows is 31,536,000,000 ms.
	 */
	private long d = 24L * 60 * 60 * 1000;

	@Override
	public void onClick(View v) {
		// Back closes the screen. Save has been relabelled as the filter button in iniViews and
		// opens the date-range dialog.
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// The title feature has to be requested before setContentView, because the platform
		// rejects feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.encourage_prize_history);
		// iniViews has to run first, because registerListeners and the later refreshViews use the
		// buttons and text views it looks up.
		iniViews();
		registerListeners();
		iniData();
		// The handler must exist before getRecentHistoryData starts its thread, which sends the
		// reply to myHandler.
		myHandler = new MyHandler();
		getRecentHistoryData();
	}

	private void getServerData() {

	}

	/**
	 * 初始化其他数据模型
	 */
	private void iniData() {
	}

	private void refreshViews() {
		// If no nickname is cached, the generic label "宝宝" is shown.
		if (!TextUtils.isEmpty(TempLists.babyNick)) {
			textBabyName.setText(TempLists.babyNick);
		} else {
			textBabyName.setText("宝宝");
		}

		// The count shown is leftRewardNum, but only when totalPrize is non-empty. Otherwise a
		// count of zero is shown.
		if (!TextUtils.isEmpty(TempLists.totalPrize)) {
			textPrizeNum.setText("现有" + TempLists.leftRewardNum + "朵小红花");
		} else {
			textPrizeNum.setText("现有0朵小红花");
		}
	}

	private void registerListeners() {
		btnBack.setOnClickListener(this);
		btnSave.setOnClickListener(this);

	}

	/**
	 * 初始化控件
	 */
	private void iniViews() {

		btnBack = (Button) findViewById(R.id.back);
		btnSave = (Button) findViewById(R.id.save);
		btnSave.setText("筛选");
		tvTitle = (TextView) findViewById(R.id.NavigateTitle);
		tvTitle.setText("兑换历史记录");
		getPageData();
		// The list reports load-more requests back through loadData, because this activity is its
		// HistoryListener.
		lv = (HistoryListView) findViewById(R.id.lv);
		lv.setListener(this);
		lv.setLoadingView(R.layout.loading_view);
		adapter = new HistoryAdapter(this, 3);
		adapter.addNewData();
		lv.setAdapter(adapter);
		// The list's data length is fixed here from the size that TempLists.prizeList has when the
		// screen is created.
		lv.setDataSourceLength(TempLists.prizeList.size());
		textBabyName = (TextView) findViewById(R.id.textBabyName);
		textPrizeNum = (TextView) findViewById(R.id.textPrizeNum);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The labels are read again from TempLists on every resume, so values changed elsewhere
		// appear when the user returns to the screen.
		refreshViews();
		// After one second, if the adapter still has no rows, removeViewBelow is called on the
		// list.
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
		// 更新UI
		new Handler() {

		}.postDelayed(new Runnable() {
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
	/**
	 * 检查查询时间设置的有效性
	 * @param beginTime 起始时间
	 * @param endTime 结束时间
	 */
	public boolean checkTime(String beginTime, String endTime) {
		// Returns false and shows a toast when a bound is empty or "0", when the start is after
		// the end, or when the span is over 365 days. For example, bounds 365 × 86,400,000 ms
		// apart pass, and bounds one day further apart fail.
		boolean result = true;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// 判断开始时间和结束时间
		try {
			if (Util.isEmpty(beginTime) || Util.isEmpty(endTime) || beginTime.equalsIgnoreCase("0")
					|| endTime.equalsIgnoreCase("0")) {
				Toast.makeText(getBaseContext(), "开始时间和结束时间不能为空", Toast.LENGTH_SHORT).show();
				result = false;
				return result;
			}
			Date date1 = sdf.parse(beginTime);
			Date date2 = sdf.parse(endTime);

			// Equal dates pass, because Date.after is false when both values are the same.
			if (date1.after(date2)) {
				Toast.makeText(getBaseContext(), "开始时间不能大于结束时间",
						Toast.LENGTH_SHORT).show();
				result = false;
				return result;
			}
			if (date2.getTime() - date1.getTime() > d * 365) {
				Toast.makeText(getBaseContext(), "只能查询最近一年以内的历史信息，请重新选择",
						Toast.LENGTH_SHORT).show();
				result = false;
				return result;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	private void clickAction() {
		try {
			c = java.util.Calendar.getInstance();
			_year = c.get(java.util.Calendar.YEAR);
			_month = c.get(java.util.Calendar.MONTH);
			_day = c.get(java.util.Calendar.DAY_OF_MONTH);
			
			Calendar beginDate = Calendar.getInstance();
			beginDate.add(Calendar.DAY_OF_MONTH, -3);
			int byear = beginDate.get(java.util.Calendar.YEAR);
			int bmonth = beginDate.get(java.util.Calendar.MONTH);
			int bday = beginDate.get(java.util.Calendar.DAY_OF_MONTH);

			LayoutInflater factory = LayoutInflater.from(this);

			View textEntryView = factory.inflate(R.layout.dateset, null);

			beginTime = (EditText) textEntryView
					.findViewById(R.id.beginTime_edit);

			endTime = (EditText) textEntryView.findViewById(R.id.endTime_edit);
			
			beginTime.setText(byear + "-" + Util.modDate(bmonth + 1) + "-" + Util.modDate(bday));
			endTime.setText(_year + "-" + Util.modDate(_month + 1) + "-" + Util.modDate(_day));

			beginTime.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					showDialog(0);
					return true;
				}
			});
			endTime.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					showDialog(1);
					return true;
				}
			});

			AlertDialog dlg = new AlertDialog.Builder(this).setTitle("筛选时间设置")
					.setView(textEntryView)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {

							beginTimeTmp = Util.modDate(beginTime.getText()
									.toString());
							endTimeTmp = Util.modDate(endTime.getText().toString());
							
							if (!checkTime(beginTimeTmp, endTimeTmp)) {
								try {
									Field field = dialog.getClass()
											.getSuperclass()
											.getDeclaredField("mShowing");
									field.setAccessible(true);
									// 将mShowing变量设置为false，表示对话框未关闭
									field.set(dialog, false);
								} catch (Exception e) {
									e.printStackTrace();
								}

							} else {
								try {
									Field field = dialog.getClass()
											.getSuperclass()
											.getDeclaredField("mShowing");
									field.setAccessible(true);
									// 将mShowing变量设置为true，使对话框可以关闭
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
								getHistoryData();
							}

						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							System.out.println("-------------->2");

							try {
								Field field = dialog.getClass()
										.getSuperclass()
										.getDeclaredField("mShowing");
								field.setAccessible(true);
								// 将mShowing变量设置为true，使对话框可以关闭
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
			dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

				public void onDateSet(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {
					_year = year;
					_month = monthOfYear;
					_day = dayOfMonth;

					if (id == 0) {
						beginTime.setText(_year + "-" + Util.modDate(_month + 1) + "-"
								+ Util.modDate(_day));
					} else {
						endTime.setText(_year + "-" + Util.modDate(_month + 1) + "-"
								+ Util.modDate(_day));
					}

				}
			}, _year, _month, _day);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dialog;

	}

	private void getIniData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String actType = "3002";
				String reqContent = "";
				if (!TextUtils.isEmpty(MobileInfo.SUBMOBILE)) {
					reqContent = MobileInfo.SUBMOBILE + Constant.SEPERATOR
							+ "1"
							+ Constant.SEPERATOR
							+ ("" + _year + _month + _day).trim()
							+ Constant.SEPERATOR
							+ ("" + _year + _month + _day).trim();
					String result = HttpMethod
							.httpMethod2(actType, reqContent, mContext);
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putString("result", result);
					msg.setData(b);
					myHandler.sendMessage(msg);
				}
			}
		}).start();

	}
	
	private void getRecentHistoryData(){
		
		// The first load covers today through ten days ahead. Both dates are written as
		// eight-digit yyyyMMdd strings.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		Calendar   rightNow   =   Calendar.getInstance();   
		Date dt1=rightNow.getTime(); 
		final String date1 = sdf.format(dt1);   
		rightNow.add(Calendar.DAY_OF_YEAR,   10);  
		Date dt2  = rightNow.getTime();   
		final String date2 = sdf.format(dt2);   
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				String actType = "3002";
				String reqContent = "";
				// When there is no sub-number, no request is sent and the handler gets no message,
				// so the list keeps whatever it already shows.
				if (!TextUtils.isEmpty(MobileInfo.SUBMOBILE)) {
					reqContent = MobileInfo.SUBMOBILE + Constant.SEPERATOR
							+ "2"
							+ Constant.SEPERATOR
							+ date1
							+ Constant.SEPERATOR
							+ date2;
					String result = HttpMethod
							.httpMethod2(actType, reqContent, mContext);
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putString("result", result);
					msg.setData(b);
					// The reply is passed under the key "result", which is the key MyHandler
					// reads.
					myHandler.sendMessage(msg);
				}
			}
		}).start();
		
	}
	
	
	
	private void getHistoryData() {

		new Thread(new Runnable() {

			@Override
			public void run() {
				String actType = "3002";
				String reqContent = "";
				if (!TextUtils.isEmpty(MobileInfo.SUBMOBILE)) {
					// Stripping the dashes turns the yyyy-MM-dd field text into the same yyyyMMdd
					// form that getRecentHistoryData sends.
					reqContent = MobileInfo.SUBMOBILE + Constant.SEPERATOR
							+ "2"
							+ Constant.SEPERATOR
							+ beginTimeTmp.replace("-", "")
							+ Constant.SEPERATOR
							+ endTimeTmp.replace("-", "");
					String result = HttpMethod
							.httpMethod2(actType, reqContent, mContext);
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
	 * Receives the raw server reply on the main thread and decides between showing an error toast
	 * and reloading the adapter.
	 */
	class MyHandler extends Handler {
		int flag;

		public MyHandler() {

		}

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			String result = msg.getData().getString("result");
			// HttpMethod.getResult turns the raw reply into a status. Any status other than
			// "success" is shown as a toast and the list is left as it is.
			String show = HttpMethod.getResult(result);
			if (!show.equalsIgnoreCase("success")) {
				ToastUtils.showToastShort(mContext, show);

			} else {
				// A reply of "0" reloads quietly. Every other successful reply also shows a "no
				// records" toast before reloading. Both paths reset the adapter's base number
				// before adding data, so the list starts again from the beginning.
				if (result.equalsIgnoreCase("0")) {
					adapter.resetBaseNum();
					adapter.addNewData();

				} else {
					ToastUtils.showToastShort(getApplicationContext(),
							"没有相应历史记录！");
					adapter.resetBaseNum();
					adapter.addNewData();
				}

			}

		}

	}

	OnClickListener historyPosListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
		}
	};
	
	/**
	 * Shared by both date fields in the filter dialog, and the view id decides which field the
	 * picked date goes into.
	 */
	OnTouchListener onTouchListener = new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only ACTION_DOWN opens the picker, so a single tap opens one dialog and not one per
			// move or up event.
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				switch (v.getId()) {
				case R.id.editText1:
					showDatePickerDialog(0);
					break;
				case R.id.editText2:
					showDatePickerDialog(1);
					break;
				default:
					break;
				}
			}
			// Every event is consumed, so the EditText never handles the touch itself and the
			// keyboard does not open to edit the date.
			return true;
		}
	};
	
	/**
	 * Builds the filter dialog and fills both fields with a default range. The button listeners
	 * decide whether it closes.
	 */
	private void showDatesSelectingDialog(){
		DatesSelectingDialog =  new AlertDialog.Builder(this).create();
		// show() has to come before setContentView on the window, because AlertDialog installs its
		// own layout while it is being shown.
		DatesSelectingDialog.show();
		Window window = DatesSelectingDialog.getWindow();
		window.setContentView(R.layout.dialog_dates_selecting);
		
		beginTime = (EditText) window.findViewById(R.id.editText1);
		endTime  = (EditText) window.findViewById(R.id.editText2);
		
		// The default range runs from three days ago to today. Calendar months start at zero,
		// hence the +1. Calendar.add carries across month ends, so on the second day of a month
		// the start falls in the previous month.
		c = java.util.Calendar.getInstance();
		_year = c.get(java.util.Calendar.YEAR);
		_month = c.get(java.util.Calendar.MONTH);
		_day = c.get(java.util.Calendar.DAY_OF_MONTH);
		
		Calendar beginDate = Calendar.getInstance();
		beginDate.add(Calendar.DAY_OF_MONTH, -3);
		int byear = beginDate.get(java.util.Calendar.YEAR);
		int bmonth = beginDate.get(java.util.Calendar.MONTH);
		int bday = beginDate.get(java.util.Calendar.DAY_OF_MONTH);
		
		beginTime.setText(byear + "-" + Util.modDate(bmonth + 1) + "-" + Util.modDate(bday));
		endTime.setText(_year + "-" + Util.modDate(_month + 1) + "-" + Util.modDate(_day));
		
		TextView btnOK = (TextView)window.findViewById(R.id.btn_ok);
		
		TextView btnNO = (TextView)window.findViewById(R.id.btn_no);
		
		beginTime.setOnTouchListener(onTouchListener);
		
		endTime.setOnTouchListener(onTouchListener);
		
		// Both buttons share dialogListener, which tells them apart by view id.
		btnOK.setOnClickListener(dialogListener);
		btnNO.setOnClickListener(dialogListener);
		
		
	}
	
	
	
	OnClickListener dialogListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.btn_ok:
				funOK();
				break;
			case R.id.btn_no:
				// Cancel only closes the dialog. The stored range and the list are left unchanged.
				DatesSelectingDialog.dismiss();
				break;
			default:
				break;
			}
			
		}
	};
	
	/**
	 * Reads both fields, validates them and, only if they are valid, closes the dialog and fetches
	 * history for the new range.
	 */
	public void funOK(){
		beginTimeTmp = Util.modDate(beginTime.getText()
				.toString());
		endTimeTmp = Util.modDate(endTime.getText().toString());
		
		// If validation fails, the dialog stays open so the user can correct the dates. checkTime
		// has already shown the reason.
		if (checkTime(beginTimeTmp, endTimeTmp)) {
			
			DatesSelectingDialog.dismiss();
			getHistoryData();
		}
		
	}
	
	/**
	 * Opens the date picker anchored at the bottom-left corner of the screen with zero offsets.
	 * The id chooses which field the picked date goes into: 0 for the start field, anything else
	 * for the end field.
	 */
	private void showDatePickerDialog(final int id){
		SelectDateDialog selectDateDialog = new SelectDateDialog(this);
		Window dialogWindow = selectDateDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; 
        lp.y = 0; 
        dialogWindow.setAttributes(lp);
		selectDateDialog.show();
		selectDateDialog.setDateListener(new OnDateListener() {
			
			@Override
			public void onClick(String year, String month, String day) {
				// The strings are parsed with Integer.valueOf, which throws NumberFormatException
				// if they are not numeric. The month is used as received, without the +1 applied
				// to Calendar months elsewhere.
				_year = Integer.valueOf(year);
				_month = Integer.valueOf(month);
				_day = Integer.valueOf(day);
				
				if (id == 0) {
					beginTime.setText(_year + "-" + Util.modDate(_month) + "-"
							+ Util.modDate(_day));
				} else {
					endTime.setText(_year + "-" + Util.modDate(_month) + "-"
							+ Util.modDate(_day));
				}
			}
		});
	}
}
