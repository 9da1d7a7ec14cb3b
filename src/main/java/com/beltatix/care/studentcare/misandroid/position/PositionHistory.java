/*
 * Shows a map on which the user picks a date range and requests the phone's position history for
 * it. The query button opens a dialog prefilled with the last three days, and each of its two
 * fields opens a date picker through showDialog. Confirming checks the range with checkTime and,
 * if it is valid, sends the request on a background thread. The reply comes back through MyHandler
 * on the UI thread, which checks status codes and either shows an error or rebuilds the OverItemT
 * overlay from PMobileInfo.posiList. The map and popup views are static so that OverItemT can move
 * and show the popup on tap.
 */
package com.beltatix.care.studentcare.misandroid.position;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.OverlayItem;
import com.amap.mapapi.map.MapActivity;
import com.amap.mapapi.map.MapController;
import com.amap.mapapi.map.MapView;
import com.beltatix.care.R;
import com.beltatix.care.studentcare.model.OrderModel;
import com.beltatix.care.studentcare.model.PConstant;
import com.beltatix.care.studentcare.model.PMobileInfo;
import com.beltatix.care.studentcare.smres.activity.LoginActivity;
import com.beltatix.care.studentcare.util.ApplicationUtil;
import com.beltatix.care.studentcare.util.PHttpUtil;
import com.beltatix.care.studentcare.util.PUtil;
import com.beltatix.care.studentcare.util.Util;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 
 * 历史位置的GPS定位信息，用来显示手机的历史位置信息
 * 
 */
public class PositionHistory extends MapActivity {
	MapController mMapController;
	Button back;
	TextView tvTitle;
	Drawable marker;
	private OverItemT overIT;
	/**
	 * Static so that OverItemT can reposition the popup inside it; it holds the view set by the
	 * most recent onCreate.
	 */
	static MapView mMapView;
	GeoPoint point;
	private List<OverlayItem> GeoList = new ArrayList<OverlayItem>();
	SharedPreferences sp_account;
	SharedPreferences sp_psw;
	SharedPreferences sp_account_last;
	SharedPreferences.Editor editor_sp_account;
	SharedPreferences.Editor editor_sp_psw;
	SharedPreferences.Editor editor_sp_account_last;
	MyHandler myHandler;
	Button historyPosQuery;
	private Calendar c = null;
	private EditText beginTime;
	private EditText endTime;

	/**
	 * Holds the last chosen date. It is set to today when the query button is pressed, then
	 * updated by each date-picker choice, and it supplies the picker's initial date.
	 */
	private int _year;
	private int _month;
	private int _day;
	private int _hour;
	private int _minute;
	/**
	 * The popup shown over a tapped history point; onCreate creates it hidden.
	 */
	static View mPopView = null;
	/**
	 * Holds the range accepted by the confirm button; the request thread reads it later.
	 */
	String beginTimeTmp;
	String endTimeTmp;

	public void onCreate(Bundle savedInstanceState) {
		try {
			String osversion = Build.VERSION.RELEASE;
			System.out.println("osversion is " + osversion);
			setMapMode(MAP_MODE_VECTOR);
			if (osversion.startsWith("4")) {
				System.out.println("osversion is 4以上为矢量");
				setMapMode(MAP_MODE_VECTOR);
			}
			super.onCreate(savedInstanceState);
			getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.phistorymapm);
			ApplicationUtil.getInstance().addActivity(this);
			tvTitle = (TextView) findViewById(R.id.NavigateTitle);
			tvTitle.setText("历史位置");
			historyPosQuery = (Button) findViewById(R.id.save);
			historyPosQuery.setText("查询");

			historyPosQuery.setOnClickListener(historyPosListener);
			back = (Button) findViewById(R.id.back);
			back.setOnClickListener(backListener);
			mMapView = (MapView) findViewById(R.id.atmapsView);

			// 启用内置缩放控件
			mMapView.setBuiltInZoomControls(true);

			mMapController = mMapView.getController();

			marker = getResources().getDrawable(R.drawable.zpos);
			marker.setBounds(0, 0, marker.getIntrinsicWidth(),
					marker.getIntrinsicHeight());
			// pos[1] is used as latitude and pos[0] as longitude; the map starts centered there at
			// zoom 12.
			point = new GeoPoint((int) (PMobileInfo.pos[1] * 1E6),
					(int) (PMobileInfo.pos[0] * 1E6));
			mMapController.setCenter(point);
			mMapController.setZoom(12);
			mPopView = super.getLayoutInflater().inflate(R.layout.popview, null);
			// Gravity 51 is Gravity.TOP | Gravity.LEFT and the point is null; OverItemT replaces
			// these params with the tapped point when it shows the popup.
			mMapView.addView(mPopView, new MapView.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, null, 51));
			mPopView.setVisibility(View.GONE);
			myHandler = new MyHandler();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	View.OnClickListener backListener = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				System.out.println("back 口口口口口口口");
				/* 按下BACK，关闭本次画面 */
				PositionHistory.this.finish();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	View.OnClickListener historyPosListener = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				// Calendar.MONTH is zero-based, so both month values are raised by 1 before
				// formatting.
				c = Calendar.getInstance();
				_year = c.get(Calendar.YEAR); // 获取当前年份
				_month = c.get(Calendar.MONTH);// 获取当前月份
				_day = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
				Calendar c_begin = Calendar.getInstance();
				// Subtracting 3 days through Calendar rolls over month and year boundaries
				// correctly.
				c_begin.add(Calendar.DATE, -3);
				int b_year = c_begin.get(Calendar.YEAR); // 获取三天前的年份
				int b_month = c_begin.get(Calendar.MONTH);// 获取三天前的月份
				int b_day = c_begin.get(Calendar.DAY_OF_MONTH);// 获取三天前的日期号码
				// 从XML布局文件中加载视图
				LayoutInflater factory = LayoutInflater.from(PositionHistory.this);
				final View textEntryView = factory.inflate(R.layout.pdateset, null);
				beginTime = (EditText) textEntryView.findViewById(R.id.beginTime_edit);
				endTime = (EditText) textEntryView.findViewById(R.id.endTime_edit);
				// 默认开始时间为三天前，结束时间为今天
				beginTime.setText((new StringBuilder().append(b_year).append(
						"-").append(PUtil.modDate(b_month+1)).append("-")
						.append(PUtil.modDate(b_day)).toString()));
				
				endTime.setText((new StringBuilder().append(_year).append("-")
						.append(PUtil.modDate(_month+1)).append("-").append(PUtil.modDate(_day))
						.toString()));
				// Touching either field opens a date picker instead of the keyboard; in
				// onCreateDialog, id 0 fills the begin field and id 1 fills the end field.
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
				AlertDialog dlg = new AlertDialog.Builder(
						PositionHistory.this).setTitle("历史查询时间设置").setView(
						textEntryView).setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								System.out.println("-------------->6");
								beginTimeTmp = PUtil.modDate(beginTime.getText().toString());
								endTimeTmp = PUtil.modDate(endTime.getText().toString());
								// Setting the private Dialog field mShowing to false makes the
								// dismiss that follows a button click do nothing, so the dialog
								// stays open for correction while checkTime's toast explains the
								// problem.
								if (!checkTime(beginTimeTmp, endTimeTmp)) {
									try {
										Field field = dialog.getClass()
												.getSuperclass()
												.getDeclaredField("mShowing");
										field.setAccessible(true);
										// 将mShowing变量设为false，使对话框保持显示
										field.set(dialog, false);
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else {
									try {

										// Restoring mShowing to true lets dismiss() close the
										// dialog.
										Field field = dialog.getClass()
												.getSuperclass()
												.getDeclaredField("mShowing");
										field.setAccessible(true);
										// 将mShowing变量设为true，使对话框可以关闭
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
									// The network call runs off the UI thread; its result travels
									// back to MyHandler in a Message bundle under the key
									// "result".
									new Thread(new Runnable() {
										public void run() {
											sp_account = getBaseContext()
													.getSharedPreferences(
															"sp_njzx_care",
															Context.MODE_PRIVATE);
											String deviceNum = sp_account
													.getString(
															"phone_s0",
															"0");
											//获取更新后的url
											String newUri = sp_account.getString("NEW_URI", "203.0.113.10:8082");
											String actType = PConstant.HISTORYPOS_ACTTYPE;
											String mb_num_tmp = sp_account
													.getString(
															"phone_s0",
															"0");
											// 对9开头的手机号码进行修改
											if (!Util.isEmpty(mb_num_tmp)
													&& mb_num_tmp
															.startsWith("9")) {
												mb_num_tmp = mb_num_tmp
														.replaceFirst("9", "1");
											}
											// The request is number, separator, begin date,
											// separator, end date, with dashes removed so that
											// each date is sent as yyyyMMdd.
											String reqContent = mb_num_tmp
													+ PConstant.SEPERATOR
													+ beginTimeTmp.replace("-",
															"") // 传到服务器端需要去掉”-“分隔符
													+ PConstant.SEPERATOR
													+ endTimeTmp.replace("-",
															"");
											String result = PHttpUtil
													.httGetMethod(actType,
															reqContent, newUri);
											Message msg = new Message();
											Bundle b = new Bundle();
											b.putString("result", result);
											msg.setData(b);
											myHandler.sendMessage(msg);
										}
									}).start();
								}
							}
						}).setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								System.out.println("-------------->2");
								try {
									// Resets mShowing in case a rejected confirm left it false, so
									// that cancel can still close the dialog.
									Field field = dialog.getClass()
											.getSuperclass().getDeclaredField(
													"mShowing");
									field.setAccessible(true);
									// 将mShowing变量设为true，使对话框可以关闭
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
	};

	/**
	 * 用来处理移除图片的，没有数据了
	 */
	private void removeMap() {
		try {
			// Removing the old overlay before show() adds a new one keeps a single history layer
			// on the map.
			mMapView.getOverlays().remove(overIT);
			mMapView.invalidate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示Overlay 显示所有的数据源
	 */
	private void show() {
		try {
			overIT = new OverItemT(marker, this);
			mMapView.getOverlays().add(overIT);
			// Centers on the first record, so callers must ensure posiList is not empty, as
			// MyHandler does.
			point = new GeoPoint((int) (Double.parseDouble(PMobileInfo.posiList
					.get(0).getLant()) * 1E6),
					(int) (Double.parseDouble(PMobileInfo.posiList.get(0)
							.getLngt()) * 1E6));
			System.out.println("wawawaw"
					+ Double.parseDouble(PMobileInfo.posiList.get(0).getLant())
					* 1E6 + "  eterrrrrrrr  "
					+ Double.parseDouble(PMobileInfo.posiList.get(0).getLngt())
					* 1E6);
			mMapController.setCenter(point);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		// showDialog creates the dialog once per id and reuses it, so the initial date is the
		// _year/_month/_day held at the first call. The listener reads the beginTime and endTime
		// fields when a date is set, so it fills the fields of the most recently opened query
		// dialog.
		DatePickerDialog dialog = null;
		try {
			dialog = new DatePickerDialog(this,
					new OnDateSetListener() {

						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							_year = year;
							_month = monthOfYear;
							_day = dayOfMonth;
							if (id == 0) {
								beginTime.setText((new StringBuilder()
										.append(_year)
										.append("-").append(PUtil.modDate(_month+1)).append("-")
										.append(PUtil.modDate(_day))).toString());
							} else {
								endTime.setText((new StringBuilder().append(
										_year).append("-")
										.append(PUtil.modDate(_month+1)).append("-")
										.append(PUtil.modDate(_day)))
										.toString());
							}
						}
					}, _year, _month ,// 初期化默认选择月份,DatePicker.OnDateChangedListener的month从0开始计数
					_day);// 初期化默认选择日
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dialog;
	}

	/**
	 * 检查查询时间是否有效
	 * 
	 * @param beginTime
	 * @param endTime
	 * @return 是否有效
	 */
	public boolean checkTime(String beginTime, String endTime) {
		boolean result = true;
		// 转化的格式
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); // 小写的mm表示的是分钟
		try {
			// 判断是否超出15日
			Calendar c = Calendar.getInstance();
			// The cutoff is 15 days before today. It is rebuilt from year, month and day and then
			// parsed, which drops the time of day, so a begin date on the cutoff day is still
			// accepted.
			c.add(Calendar.DATE, -15);

			int b_year = c.get(Calendar.YEAR); // 获取15日前的年份
			int b_month = c.get(Calendar.MONTH);// 获取15日前的月份
			int b_day = c.get(Calendar.DAY_OF_MONTH);// 获取15日前的日期号码

			String dateMin = new StringBuilder().append(b_year).append("-")
					.append(PUtil.modDate(b_month + 1)).append("-").append(PUtil.modDate(b_day))
					.toString();
			java.util.Date dateM = sdf.parse(dateMin);
			// Empty or "0" values are rejected before any date parsing.
			if (PUtil.isEmpty(beginTime) || PUtil.isEmpty(endTime)
					|| beginTime.equalsIgnoreCase("0")
					|| endTime.equalsIgnoreCase("0")) {
				Toast.makeText(PositionHistory.this, "开始时间和结束时间不能为空",
						Toast.LENGTH_SHORT).show();
				result = false;
				return result;
			}
			java.util.Date date1 = sdf.parse(beginTime);
			java.util.Date date2 = sdf.parse(endTime);

			// Equal begin and end dates pass, giving a single-day query.
			if (date1.after(date2)) {
				Toast.makeText(PositionHistory.this, "开始时间不能大于结束时间",
						Toast.LENGTH_SHORT).show();
				result = false;
				return result;
			}
			if (date1.before(dateM)) {
				Toast.makeText(PositionHistory.this, "只能查询最近15日内的位置信息，请重新选择",
						Toast.LENGTH_SHORT).show();
				result = false;
				return result;
			}

		} catch (ParseException e) {
			// If a date fails to parse, result stays true and the range is accepted.
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 用来处理申请的对话框，主要用来提示信息的问题。
	 * 
	 * @param result
	 *            请求后服务器返回的数据
	 * @return boolean 是否成功
	 */
	public boolean foretest1(String result) {
		boolean test = false;
		// Each listed reply code shows its message and returns false; any other reply returns true
		// and leaves further checks to the caller.
		if (result.equalsIgnoreCase("902")) {
			Toast.makeText(getBaseContext(), "密码错误",
					Toast.LENGTH_SHORT).show();
		} else if (result.equalsIgnoreCase("903")) {
			Toast.makeText(getBaseContext(), "修改配置信息失败，请重试",
					Toast.LENGTH_SHORT).show();
		} else if (result.equalsIgnoreCase("990")) {
			Toast.makeText(getBaseContext(), "服务器正忙，请稍后",
					Toast.LENGTH_SHORT).show();
		} else if (result.equalsIgnoreCase("997")) {
			Toast.makeText(getBaseContext(), "请求动作类型（actType）或参数（reqContent）不能为空或空格",
					Toast.LENGTH_SHORT).show();
		} else if (result.equalsIgnoreCase("998")) {
			Toast.makeText(getBaseContext(), "动作类型错误请修改",
					Toast.LENGTH_SHORT).show();
		} else if (result.equalsIgnoreCase("999")) {
			Toast.makeText(getBaseContext(), "该号码未注册",
					Toast.LENGTH_SHORT).show();
		} else {
			test = true;
		}
		return test;
	}

	class MyHandler extends Handler {
		public MyHandler() {
		}

		// 接收数据
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 此处可以更新UI
			String result = msg.getData().getString("result");
			// PHttpUtil.getResult turns the raw reply into "success" or an error text, and that
			// text is shown unchanged.
			String show = PHttpUtil.getResult(result);
			
			if (!show.equalsIgnoreCase("success")) {
				// 连接失败，进行系统的提示,同时去掉地图信息
				removeMap();
				Toast.makeText(PositionHistory.this, show, Toast.LENGTH_SHORT).show();
			} else {
				if (foretest1(result)) {
					// Once the code checks pass, only "0" counts as success; any other reply
					// clears the map and shows OrderModel.toast_msg.
					if (!result.equalsIgnoreCase("0")) {
						// 失败
						removeMap();
						Toast.makeText(PositionHistory.this,
								OrderModel.toast_msg, Toast.LENGTH_SHORT).show();
					} else {// 成功

						// An empty list leaves the previous overlay on the map.
						if (PMobileInfo.posiList.size() > 0){
							removeMap();
							show();
						}
					}
				}
			}
		}
	}

	/*
	 * 未登录时跳转到登录界面
	 */
	@Override
	protected void onResume() {
		super.onResume();
		sp_account = getBaseContext().getSharedPreferences(
				"sp_njzx_care", Context.MODE_PRIVATE);
		String deviceNum = sp_account.getString("phone_s0", "0");
		// "0" is the default when no phone number is stored, so in that case LoginActivity is
		// started and then ApplicationUtil's exit() runs.
		if (deviceNum.equalsIgnoreCase("0")) {
			Intent intent = new Intent(PositionHistory.this, LoginActivity.class);
			startActivity(intent);
			ApplicationUtil.getInstance().exit();
		}
	}
}
