/*
 * Lets the user pick a date range of up to fifteen days back, fetch the recorded positions for the
 * account's phone number, and plot them as markers on an AMap map. The query button opens a dialog
 * with two date fields, each backed by a date picker from onCreateDialog, and checkTime validates
 * the range before the dialog may close. A background thread sends the request and passes the raw
 * reply to MyHandler on the UI thread. MyHandler decodes status codes, with foretest1 turning
 * known error codes into toasts, and on success calls historyShow to draw PMobileInfo.posiList.
 */
package com.beltatix.care.studentcare.misandroid.position;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.beltatix.care.R;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.position.map.util.AMapUtil;
import com.beltatix.care.babycare.util.Util;
import com.beltatix.care.studentcare.model.OrderModel;
import com.beltatix.care.studentcare.model.PConstant;
import com.beltatix.care.studentcare.model.PMobileInfo;
import com.beltatix.care.studentcare.model.PPositionInfo;
import com.beltatix.care.studentcare.util.ApplicationUtil;
import com.beltatix.care.studentcare.util.PHttpUtil;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Serves as its own click listener, marker click listener and info-window adapter, so each map
 * callback and button routes back into this activity.
 */
public class PositionHistoryN extends FragmentActivity implements View.OnClickListener,AMap.OnMarkerClickListener,AMap.InfoWindowAdapter {
    private AMap aMap;
	private SharedPreferences lateAccount;
	private SharedPreferences.Editor lateAccountEditor;
	private Button historyPosQuery,back;
	private TextView tvTitle;
	private Calendar c;
	private String time;
	/**
	 * Created in onCreate on the UI thread, so messages posted from the query thread are handled
	 * on the main looper, where map and toast calls are allowed.
	 */
	private MyHandler myHandler;
	/**
	 * Filled by the dialog's confirm button and read later by the background thread, so they must
	 * be set before that thread starts.
	 */
	private String beginTimeTmp;
	private String endTimeTmp;
	private EditText beginTime;
	private EditText endTime;
	/**
	 * Today's date when the query button is pressed, then overwritten by each date-picker
	 * selection; also used as the picker's starting date.
	 */
	private int _year, _month, _day;
	SharedPreferences sp_account;
	SharedPreferences sp_account_last;
	SharedPreferences sp_psw;
	SharedPreferences sp_psw_last;
	SharedPreferences.Editor editor_sp_account;
	SharedPreferences.Editor editor_sp_account_last;
	SharedPreferences.Editor editor_sp_psw;
	SharedPreferences.Editor editor_sp_psw_last;
	private String phoneNum = "18900000000";
	/**
	 * Start from PMobileInfo.pos, whose index 1 is taken as latitude and index 0 as longitude;
	 * iniData later replaces them.
	 */
	private double lat = PMobileInfo.pos[1];
	private double lng = PMobileInfo.pos[0];
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.phistorymap);
		ApplicationUtil.getInstance().addActivity(this);
		// Map setup runs before keepData and iniData, so the first camera move uses the
		// PMobileInfo-based field values, not the stored ones.
		iniViews();
		iniMaps();
		myHandler = new MyHandler();
		
		keepData();
		iniData();
		
	}
	private void iniViews(){
		tvTitle = (TextView) findViewById(R.id.NavigateTitle);
		tvTitle.setText("历史查询");
		historyPosQuery = (Button)findViewById(R.id.save);
		historyPosQuery.setText("查询");
		historyPosQuery.setOnClickListener(this);
		
		back = (Button)findViewById(R.id.back);
		back.setOnClickListener(this);
	}
	
	private void iniMaps(){
		 if (aMap == null) {
			 // Only fetches the map once; later calls from onResume skip all setup because aMap is
			 // already set.
			 aMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
			 if(AMapUtil.checkReady(this, aMap)){
				 setUpMap();
				 aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
				 aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
			 }
		 }
	}

	
	private void setUpMap() {
		// Zoom level 12 around the current lat and lng fields.
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat,lng), 12));
		aMap.getUiSettings().setZoomControlsEnabled(true);
	}
	
	/**
	 * Persists MobileInfo's account and position into the "accSP" preferences as strings, and
	 * commit writes them synchronously so iniData can read them straight back.
	 */
	private void keepData(){
		lateAccount = getSharedPreferences("accSP",  MODE_PRIVATE);
		lateAccountEditor = lateAccount.edit();
		lateAccountEditor.putString("acc", MobileInfo.SUBMOBILE);
		lateAccountEditor.putString("lat", String.valueOf(MobileInfo.pos[1]));
		lateAccountEditor.putString("lng", String.valueOf(MobileInfo.pos[0]));
		lateAccountEditor.commit();
	}
	
	private void iniData(){
		lateAccount = getSharedPreferences("accSP",  MODE_PRIVATE);
		// Each default is used only when the key is missing; Double.valueOf would throw if a
		// stored string is not numeric.
		phoneNum = lateAccount.getString("acc","18900000000");
		lat = Double.valueOf(lateAccount.getString("lat","31.971112"));
		lng = Double.valueOf(lateAccount.getString("lng","118.784220"));
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-binds the views and reloads stored data on every resume; map setup is skipped here
		// after the first run.
		iniViews();
		iniMaps();
		iniData();
		// A latitude of exactly 0 is taken to mean no position was stored, so the camera falls
		// back to the same coordinates used as iniData's defaults.
		if(lat==0){
			if(aMap != null){
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(31.971112,118.784220), 12));
				aMap.getUiSettings().setZoomControlsEnabled(true);
			}
		}
	}

	@Override
	public View getInfoContents(Marker arg0) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker arg0) {
		return null;
	}
	
	@Override
	public boolean onMarkerClick(Marker arg0) {
		// Returning false keeps AMap's default marker-click behavior.
		return false;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {

			case R.id.back:
				finish();
				break;
			case R.id.save:

				try {
					c = Calendar.getInstance();
					_year = c.get(Calendar.YEAR);
					_month = c.get(Calendar.MONTH);
					_day = c.get(Calendar.DAY_OF_MONTH);
					Calendar beginDate = Calendar.getInstance();
					// The begin field defaults to three days before today, inside the fifteen-day
					// limit that checkTime enforces.
					beginDate.add(Calendar.DATE, -3);
					int byear = beginDate.get(Calendar.YEAR);
					int bmonth = beginDate.get(Calendar.MONTH);
					int bday = beginDate.get(Calendar.DAY_OF_MONTH);
					LayoutInflater factory = LayoutInflater.from(this);
					final View textEntryView = factory.inflate(R.layout.dateset, null);
					beginTime = (EditText) textEntryView.findViewById(R.id.beginTime_edit);
					endTime = (EditText) textEntryView.findViewById(R.id.endTime_edit);
					// Calendar months are zero-based, so one is added before formatting as
					// year-month-day.
					beginTime.setText(new StringBuilder().append(byear).append("-").append(Util.modDate(bmonth + 1)).append("-").append(Util.modDate(bday)));
					endTime.setText(new StringBuilder().append(_year).append("-").append(Util.modDate(_month + 1)).append("-").append(Util.modDate(_day)));
					beginTime.setOnTouchListener(new View.OnTouchListener() {
						public boolean onTouch(View v, MotionEvent event) {
							// Consuming the touch opens the date picker instead of letting the
							// field take text input; id 0 targets the begin field and id 1 the end
							// field.
							showDialog(0);
							return true;
						}
					});
					endTime.setOnTouchListener(new View.OnTouchListener() {
						public boolean onTouch(View v, MotionEvent event) {
							showDialog(1);
							return true;
						}
					});
					Dialog dlg;
					dlg = new AlertDialog.Builder(this).setTitle("历史查询时间设置").setView(textEntryView).setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							System.out.println("-------------->6");
							// Strings compared by checkTime and later sent to the server.
							beginTimeTmp = Util.modDate(beginTime.getText().toString());
							endTimeTmp = Util.modDate(endTime.getText().toString());
							if (!checkTime(beginTimeTmp, endTimeTmp)) {
								try {
									// AlertDialog closes itself after a button handler returns.
									// Setting Dialog's private mShowing flag to false makes that
									// automatic close do nothing, so an invalid range leaves the
									// dialog open for correction.
									Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
									field.setAccessible(true);
									field.set(dialog, false);
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								try {
									// Restores mShowing to true so the following dismiss actually
									// closes the dialog after a valid range.
									Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
									field.setAccessible(true);
									field.set(dialog, true);
									dialog.dismiss();
								} catch (SecurityException e1) {
									e1.printStackTrace();
								} catch (IllegalArgumentException e1) {
									e1.printStackTrace();
								} catch (NoSuchFieldException e) {
									e.printStackTrace();
								} catch (IllegalAccessException e) {
									e.printStackTrace();
								}
								
								/** 获取历史位置信息串并解析 **/
								new Thread(new Runnable() {
									@Override
									public void run() {
										sp_account = getBaseContext().getSharedPreferences("sp_njzx_care", Context.MODE_PRIVATE);
										String accuntId1 = sp_account.getString("phone_s0", "0");
										// Server address and account number come from the
										// "sp_njzx_care" preferences, with fixed defaults when
										// unset.
										String newUri = sp_account.getString("NEW_URI", "203.0.113.10:8082");
										String actType = PConstant.HISTORYPOS_ACTTYPE;
										String mob1 = sp_account.getString("phone_s0", "0");
										// A number starting with 9 has that first 9 turned into 1
										// before sending, so "9" followed by ten digits is sent as
										// "1" followed by the same digits.
										if(!Util.isEmpty(mob1)&&mob1.startsWith("9")){
											mob1 = mob1.replaceFirst("9","1");
										}
										// Builds number, begin and end joined by
										// PConstant.SEPERATOR, with dashes stripped so each date
										// goes out as yyyyMMdd.
										String reqContent = mob1 + PConstant.SEPERATOR + beginTimeTmp.replace("-", "") + PConstant.SEPERATOR + endTimeTmp.replace("-", "");
										String result = PHttpUtil.httGetMethod(actType, reqContent, newUri);
										Message msg = new Message();
										Bundle b = new Bundle();
										b.putString("result", result);
										msg.setData(b);
										// The network result is handed to the UI thread, since
										// this thread must not touch views or the map.
										myHandler.sendMessage(msg);
									}
								}).start();
								
							}

						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							System.out.println("-------------->2");
							try {
								// Restores mShowing in case an earlier failed check cleared it;
								// otherwise dismiss would not close the dialog.
								Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
								field.setAccessible(true);
								field.set(dialog, true);
								dialog.dismiss();
							} catch (SecurityException e1) {

								e1.printStackTrace();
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
				break;
		}
	}
	
	
	
	/**
	 * <p>
	 * 功能描述：返回结果处理方法<br>
	 */
	public boolean foretest1(String str){
		boolean isSuccess = false;
		if (str.equalsIgnoreCase("902")) {
			Toast.makeText(getBaseContext(), "密码错误", Toast.LENGTH_SHORT).show();
		}else if(str.equalsIgnoreCase("903")){
			Toast.makeText(getBaseContext(), "修改配置信息失败，请重试",Toast.LENGTH_SHORT).show();
		}else if(str.equalsIgnoreCase("990")){
			Toast.makeText(getBaseContext(), "服务器正忙，请稍后", Toast.LENGTH_SHORT).show();
		}else if(str.equalsIgnoreCase("997")){
			Toast.makeText(getBaseContext(), "请求动作类型（actType）或参数（reqContent）不能为空或空格", Toast.LENGTH_SHORT).show();
		}else if(str.equalsIgnoreCase("998")){
			Toast.makeText(getBaseContext(), "动作类型错误请修改", Toast.LENGTH_SHORT).show();
		}else if(str.equalsIgnoreCase("999")){
			Toast.makeText(getBaseContext(), "该号码未注册", Toast.LENGTH_SHORT).show();
		}else{
			isSuccess = true;
		}
		return isSuccess;
	}
	
	class MyHandler extends Handler{

		int flag;
		public MyHandler() {
			
		}
		/**
		 * PHttpUtil.getResult must report "success" first; then foretest1 screens error codes; a
		 * result of exactly "0" plots the positions, while any other accepted result shows
		 * OrderModel.toast_msg.
		 */
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = msg.getData().getString("result");
			String show = PHttpUtil.getResult(result);
			if (!show.equalsIgnoreCase("success")) {
				Toast.makeText(PositionHistoryN.this, show, Toast.LENGTH_SHORT).show();
			} else {
				if (foretest1(result)) {
					if (!result.equalsIgnoreCase("0")) {
						Toast.makeText(PositionHistoryN.this, OrderModel.toast_msg, Toast.LENGTH_SHORT).show();
					}else{
						// With an empty list, nothing is drawn and the map keeps its current
						// markers.
						if(PMobileInfo.posiList.size()>0){
							historyShow();
						}
					}
				}
			}
		}
	}

	/**
	 * Returns true only if both dates are present, begin is not after end, and begin is no earlier
	 * than fifteen days before today. For example, a begin date sixteen days back fails the last
	 * test. The string "0" counts as empty. If parsing throws, the error is only printed and true
	 * is returned.
	 */
	public boolean checkTime(String beginTime, String endTime) {
		boolean result = true;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DATE, -15);
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);
			// Rebuilds the cutoff as a yyyy-MM-dd string and parses it back, so the comparison
			// uses midnight of that day rather than the current time.
			String dateMin = new StringBuilder().append(year).append("-").append(Util.modDate(month + 1)).append("-").append(Util.modDate(day)).toString();
			Date dateM = sdf.parse(dateMin);
			if (Util.isEmpty(beginTime) || Util.isEmpty(endTime) || beginTime.equalsIgnoreCase("0") || endTime.equalsIgnoreCase("0")) {
				Toast.makeText(getBaseContext(), "开始时间和结束时间不能为空", Toast.LENGTH_SHORT).show();
				result = false;
			} else {
				Date date1 = sdf.parse(beginTime);
				Date date2 = sdf.parse(endTime);
				if (date1.after(date2)) {
					Toast.makeText(getBaseContext(), "开始时间不能大于结束时间", Toast.LENGTH_SHORT).show();
					result = false;
				} else if (date1.before(dateM)) {
					Toast.makeText(getBaseContext(), "只能查询最近15日内的位置信息，请重新选择", Toast.LENGTH_SHORT).show();
					result = false;
				}
			}
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		return result;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		try {
			dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
					_year = year;
					_month = month;
					_day = dayOfMonth;
					if (id == 0) {
						beginTime.setText(new StringBuilder().append(_year).append("-").append(Util.modDate(_month + 1)).append("-").append(Util.modDate(_day)));
					} else {
						endTime.setText(new StringBuilder().append(_year).append("-").append(Util.modDate(_month + 1)).append("-").append(Util.modDate(_day)));
					}
				}
			}, _year, _month, _day);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dialog;
	}
	
	private void historyShow() {
		// Removes earlier markers so each query shows only its own results.
		aMap.clear();
		for(PPositionInfo p : PMobileInfo.posiList){
			p.getId();
			String lant =p.getLant();
			String lngt = p.getLngt();
			time = p.getTime();
			// Moves the camera for every point, so the view ends centered on the last entry in the
			// list. Non-numeric coordinate strings make parseDouble throw.
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(lant),Double.parseDouble(lngt)), 12));
			aMap.addMarker(new MarkerOptions()
			.position(new LatLng(Double.parseDouble(lant),Double.parseDouble(lngt)))
			.icon(BitmapDescriptorFactory.defaultMarker())
			.snippet(" "+Util.parseTime(time)));
		}
		// 设置默认显示缩放按钮
		aMap.getUiSettings().setZoomControlsEnabled(true);
	}
	
}
