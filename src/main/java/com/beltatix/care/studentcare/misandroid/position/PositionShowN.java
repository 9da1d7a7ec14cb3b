/*
 * Requests a one-off location fix for the account stored under phone_s0, shows it on an AMap map
 * and keeps a browsable history of fixes. Worker threads send action 1010 and post the raw reply
 * to MyHandler with a tag "f". Tag 1 confirms the request was accepted, saves the request time and
 * schedules one delayed poll (runnable, tag 2). A broadcast received between onResume and onPause
 * triggers getPos1 (tag 3). The first successful tag 2 or 3 reply while flag is true updates
 * PMobileInfo, the marker and PositionListOne, then clears flag so later replies are ignored until
 * a new accepted request sets it again.
 */
package com.beltatix.care.studentcare.misandroid.position;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.beltatix.care.babycare.manage.CardRecharge;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.position.map.util.AMapUtil;
import com.beltatix.care.babycare.util.HttpUtil;
import com.beltatix.care.groupcare.model.GroupMasterInfo;
import com.beltatix.care.studentcare.model.PConstant;
import com.beltatix.care.studentcare.model.PMobileInfo;
import com.beltatix.care.studentcare.model.PositionList;
import com.beltatix.care.studentcare.model.PositionListOne;
import com.beltatix.care.studentcare.model.StudentList;
import com.beltatix.care.studentcare.util.ApplicationUtil;
import com.beltatix.care.studentcare.util.PHttpUtil;
import com.beltatix.care.studentcare.util.PUtil;
import com.beltatix.care.studentcare.util.Util;

import java.util.StringTokenizer;

/**
 * Activity for the single-fix screen; it handles its own button clicks and map marker clicks.
 */
@SuppressLint("WorldWriteableFiles")
public class PositionShowN extends FragmentActivity implements View.OnClickListener, AMap.OnMarkerClickListener {	
	private Button back, oncePositon;
	private TextView tvTitle;
	private Handler handler;
	private String[] res;
	private String phoneNo;
	private TextView ivLeft,ivRight;
	private AMap aMap;
	/**
	 * Index into the history shown in tvPosition; showPre steps it backwards and wraps to the last
	 * entry.
	 */
	private int currPos = -1;
	private LinearLayout shareshow;
	private TextView tvPosition;
	private SharedPreferences sp_account, lateAccount;
	private SharedPreferences.Editor editor_sp_account, lateAccountEditor; 
	/**
	 * Set to 1 when a request is accepted; showChargeActivity raises it to
	 * Constant.POSITION_COUNT.
	 */
	private int pCount = 0;//设置请求次数
	private boolean shareFlag = true;
	/**
	 * Guard shared by runnable and the tag 2/3 branches: true lets one poll run and one result
	 * apply, false blocks both; onDestroy also clears it.
	 */
	private boolean flag = true;
	private boolean locating = false;
	private int timesFlag = 0;
	/**
	 * Request time returned with the acceptance reply; getPos1 sends this field, while runnable
	 * reads the copy saved in preferences.
	 */
	private String reqTime;//定位时间
	/**
	 * Starting coordinates come from PMobileInfo.pos, where index 0 is longitude and index 1
	 * latitude; onResume overwrites them from stored data.
	 */
	private double lng = PMobileInfo.pos[0];//经度
	private double lat = PMobileInfo.pos[1];//纬度
	private int locate_radius;//定位半径
	private MyHandler myHandler;
	/**
	 * time1 is taken when the poll is scheduled and time2 when the broadcast arrives; their
	 * difference is logged in seconds.
	 */
	private long time1, time2;
	/**
	 * 接收handler msg 显示结果
	 *
	 */
	class MyHandler extends Handler {
		/**
		 * The no-argument Handler binds to the looper of the thread that creates it; it is created
		 * in onCreate, so replies posted from worker threads are handled on the UI thread.
		 */
		public MyHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			String content0 = b.getString("content0");
			String f = b.getString("f");
			// Tag 1: reply to oncePosition saying whether the server accepted the request.
			if (f.equalsIgnoreCase("1")) {// 单次定位
				String show = PHttpUtil.getResult(content0);
				// Anything other than "success" is shown as a toast and the button is enabled
				// again so the user can retry.
				if (!show.equalsIgnoreCase("success")) {
					// 不成功
					Toast.makeText(PositionShowN.this, show, Toast.LENGTH_SHORT).show();
					oncePositon.setEnabled(true);
					return;
				}				
				
				// foretest1 rejects replies that are a bare error code and has already shown the
				// matching toast.
				if (!foretest1(content0))
					return;
				
				// Both '>' and '<' act as delimiters and empty tokens are skipped, so a reply
				// "<A><B>" yields A, then B.
				StringTokenizer st = new StringTokenizer(content0, "><");
				String result = st.nextToken();

				// The backslash makes the separator split literally even if it is a regex
				// metacharacter; res[1] holds the status and res[2] either the request time or an
				// error text.
				String[] res = result.split("\\" + PConstant.SEPERATOR);
				if (res[1].equalsIgnoreCase("0")) {
					// Re-arms the guard so that one later result can be applied.
					flag = true;
					pCount = 1;//设置请求次数
					reqTime = res[2];//单次定位，获取定位时间
					sp_account = getBaseContext()
							.getSharedPreferences("sp_njzx_care", Context.MODE_PRIVATE);	
					editor_sp_account = sp_account.edit();
					// Stored so that the runnable's worker thread can read the request time from
					// preferences.
					editor_sp_account.putString("reqTime", reqTime); //单次定位，保持定位时间
					editor_sp_account.commit();
					// A new main-thread Handler per accepted request; back, the dialog's back key
					// and successful results cancel the poll through this field.
					handler = new Handler();
					time1 = System.currentTimeMillis();//开始定位时间
					// Posted once; runnable does not repost itself, so only one poll follows each
					// accepted request.
					handler.postDelayed(runnable, PConstant.POSITION_INTERVAL);
					startProgressDialog("正在定位中，请稍候...");
				} else {// 失败
					oncePositon.setEnabled(true);
					Toast.makeText(PositionShowN.this, res[2],
							Toast.LENGTH_SHORT).show();
				}
			}
			// Tag 2: result of the delayed poll sent by runnable.
			if (f.equalsIgnoreCase("2")) {//刷新定位
				String show = PHttpUtil.getResult(content0);
				if (!show.equalsIgnoreCase("success")) {
					// 不成功
					Toast.makeText(PositionShowN.this, show, Toast.LENGTH_SHORT) .show();
					oncePositon.setEnabled(true);
					// Unlike tag 1, a dialog was shown for this request, so it is dismissed on
					// every early return.
					stopProgressDialog();
					return;
				}				
				
				if (!foretest1(content0)) {
					stopProgressDialog();
					return;
				}
				
				StringTokenizer st = new StringTokenizer(content0, "><");
				String result = st.nextToken();
				String[] res = result.split("\\"
						+ PConstant.SEPERATOR);
				if (res[1].equalsIgnoreCase("0")) {// 成功 

					// The second token carries the fix: setting[1] longitude, setting[2] latitude,
					// setting[3] address, setting[4] mode, setting[5] time.
					String tokenStr = st.nextToken();
					String[] setting = tokenStr
							.split("\\" + PConstant.SEPERATOR);
					
					// Only the first successful result after an accepted request is applied; a tag
					// 3 reply for the same request then finds flag false.
					if(flag) {
						flag = false;
						
						PMobileInfo.pos[1] = Double.parseDouble(setting[2]);
						PMobileInfo.pos[0] = Double.parseDouble(setting[1]);
						lat = Double.parseDouble(setting[2]);
						lng = Double.parseDouble(setting[1]); 
						String locateMode = setting[4];
						String time = setting[5];
						// A null result from parseTime becomes an empty string, so the stored text
						// is never "address  null".
						time = PUtil.parseTime(time);
						String pos = setting[3];
						
						if (time == null)
							time = "";
						// History text is the address, two spaces, then the formatted time.
						PMobileInfo.position = setting[3] + "  " + time;
						// Radius from mode: cell, net_gd, net_bd and net_google give CELL_CIRCLE;
						// gps, gps_gd, gps_bd and gps_andr give GPS_CIRCLE; gpsone gives
						// GPSONE_CIRCLE; an unmatched mode keeps the previous radius.
						if(locateMode.equalsIgnoreCase(PConstant.cell)) {//基站
							locate_radius = PConstant.CELL_CIRCLE;
						}
						if (locateMode.equalsIgnoreCase(PConstant.gps)){
							locate_radius = PConstant.GPS_CIRCLE;
						}
						if (locateMode.equalsIgnoreCase(PConstant.gpsone)){
							locate_radius = PConstant.GPSONE_CIRCLE;
						}
						if(locateMode.equalsIgnoreCase(PConstant.gps_gd)) {//高德gps定位
							locate_radius = PConstant.GPS_CIRCLE;
						}
						if(locateMode.equalsIgnoreCase(PConstant.net_gd)) {//高德网络定位
							locate_radius = PConstant.CELL_CIRCLE;
						}
						if(locateMode.equalsIgnoreCase(PConstant.gps_bd)) {//百度GPS定位
							locate_radius = PConstant.GPS_CIRCLE;
						}
						if (locateMode.equalsIgnoreCase(PConstant.net_bd)) {// 百度网络定位
							locate_radius = PConstant.CELL_CIRCLE;
						}	
						if(locateMode.equalsIgnoreCase(PConstant.gps_andr)) {//安卓GPS定位
							locate_radius = PConstant.GPS_CIRCLE;
						}
						if(locateMode.equalsIgnoreCase(PConstant.net_google)) {//安卓google网络定位
							locate_radius = PConstant.CELL_CIRCLE;
						}
					
						// Must come after lat and lng are set, because showPositions draws from
						// those fields.
						showPositions();//显示定位信息
						PositionListOne.add(PMobileInfo.position);//每次刷新数据到定位历史
						// Points the label at the newest entry; after the third fix, currPos is 2
						// and the label reads "No.3:…".
						currPos = PositionListOne.getCount() - 1;
						tvPosition.setText("No."+(currPos+1)+":"+PositionListOne.get(currPos));
						
						// Drops the poll if it is still pending, which matters when this result
						// arrives before the poll runs.
						handler.removeCallbacks(runnable);//定位成功后停止查询
					}				
					oncePositon.setEnabled(true);
				} else if (res[1].equalsIgnoreCase("1")) {// 失败
					Toast.makeText(PositionShowN.this, res[2], Toast.LENGTH_SHORT).show();
					oncePositon.setEnabled(true);
				}	
				// Dismissed on every path that reaches this point, including a status other than 0
				// or 1.
				stopProgressDialog();
			}
				// Tag 3: result requested by getPos1 after the broadcast; it is parsed the same
				// way as tag 2.
				if (f.equalsIgnoreCase("3")) {// 收到广播后查询定位
					
					String show = PHttpUtil.getResult(content0);
					if (!show.equalsIgnoreCase("success")) {
						// 不成功
						Toast.makeText(PositionShowN.this, show, Toast.LENGTH_SHORT).show();
						oncePositon.setEnabled(true);
						return;
					}			
					
					// The dialog is dismissed here, while a non-success reply above leaves it
					// open.
					if (!foretest1(content0)) {
						stopProgressDialog();
						return;
					}
					
					StringTokenizer st = new StringTokenizer(content0, "><");
					String result = st.nextToken(); 
					String[] res = result.split("\\"+ PConstant.SEPERATOR);
					if (res[1].equalsIgnoreCase("0")) {// 成功

						String tokenStr = st.nextToken();
						String[] setting = tokenStr.split("\\"+ PConstant.SEPERATOR);
						
						if(flag) {
							flag = false;
							
							PMobileInfo.pos[1] = Double.parseDouble(setting[2]);
							PMobileInfo.pos[0] = Double.parseDouble(setting[1]);
							lat = Double.parseDouble(setting[2]);
							lng = Double.parseDouble(setting[1]);		
							Log.i("SETTING", "-----lat----"+setting[2]+"----lng---"+setting[1]);
							String locateMode = setting[4];
							String time = setting[5];
							time = PUtil.parseTime(time);
							String pos = setting[3];
							if (pos == null)
								pos = "";
							if (time == null)
								time = "";
							PMobileInfo.position = pos + "  " + time;
							if(locateMode.equalsIgnoreCase(PConstant.cell)) {//基站
								locate_radius = PConstant.CELL_CIRCLE;
							}
							if (locateMode.equalsIgnoreCase(PConstant.gps)){
								locate_radius = PConstant.GPS_CIRCLE;
							}
							if (locateMode.equalsIgnoreCase(PConstant.gpsone)){
								locate_radius = PConstant.GPSONE_CIRCLE;
							}
							if(locateMode.equalsIgnoreCase(PConstant.gps_gd)) {//高德gps定位
								locate_radius = PConstant.GPS_CIRCLE;
							}
							if(locateMode.equalsIgnoreCase(PConstant.net_gd)) {//高德网络定位
								locate_radius = PConstant.CELL_CIRCLE;
							}
							if(locateMode.equalsIgnoreCase(PConstant.gps_bd)) {//百度GPS定位
								locate_radius = PConstant.GPS_CIRCLE;
							}
							if (locateMode.equalsIgnoreCase(PConstant.net_bd)) {// 百度网络定位
								locate_radius = PConstant.CELL_CIRCLE;
							}	
							if(locateMode.equalsIgnoreCase(PConstant.gps_andr)) {//安卓GPS定位
								locate_radius = PConstant.GPS_CIRCLE;
							}
							if(locateMode.equalsIgnoreCase(PConstant.net_google)) {//安卓google网络定位
								locate_radius = PConstant.CELL_CIRCLE;
							}
						
							showPositions();//显示定位信息
							PositionListOne.add(PMobileInfo.position);//每次刷新数据到定位历史
							currPos = PositionListOne.getCount() - 1;
							tvPosition.setText("No."+(currPos+1)+":"+PositionListOne.get(currPos));
							
							// Null check is needed because the broadcast can arrive before any
							// request was accepted, when handler was never created.
							if (handler != null)
								handler.removeCallbacks(runnable);//定位成功后停止查询
						}				
						oncePositon.setEnabled(true);
					} else if (res[1].equalsIgnoreCase("1")) {// 失败
						Toast.makeText(PositionShowN.this, res[2], Toast.LENGTH_SHORT).show();
						oncePositon.setEnabled(true);
					}	
					stopProgressDialog();
				}				
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.poncemapshow);
		ApplicationUtil.getInstance().addActivity(this);
		// Runs before iniViews so that history from a different account is cleared before anything
		// is shown.
		accountDeal();
		
		iniViews();
		iniMaps();
		myHandler = new MyHandler();	
		// Saves the current coordinates so that getData in onResume has values to read.
		keepData(MobileInfo.pos[1], MobileInfo.pos[0]);//存储经纬度
		
		// Starts a request automatically one second after creation, on the main thread.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				oncePosition();
			}
		}, 1000);
		
		setListeners();
	}
	
	/**
	 * Loads the phone number that sendLocInfo sends.
	 */
	private void iniData() {
		lateAccount = getSharedPreferences("lateAccountSP", Context.MODE_PRIVATE);
		phoneNo = lateAccount.getString("lateAccount", "");		
	}

	private void iniViews() {
		tvTitle = (TextView) findViewById(R.id.NavigateTitle);
		tvTitle.setText("单次定位");
		oncePositon = (Button) findViewById(R.id.save);
		oncePositon.setText("定位");
		back = (Button) findViewById(R.id.back);
		ivLeft = (TextView)findViewById(R.id.textView31);
		ivRight = (TextView)findViewById(R.id.imageView33b);
		tvPosition = (TextView)findViewById(R.id.textView34);
		// Label starts at the last PositionList entry: with 5 entries, currPos is 4 and the label
		// reads "No.5:…".
		currPos = PositionList.getCount() - 1;
		tvPosition.setText("No."+(currPos+1)+":"+PositionList.get(currPos));
		shareshow = (LinearLayout)findViewById(R.id.faq);
	}
	
	/**
	 * Clears PositionListOne when no previous account is stored or it differs from
	 * StudentList.phone_s0, then records the current account.
	 */
	private void accountDeal() {
		lateAccount = getSharedPreferences("lateAccountSPS", Context.MODE_PRIVATE);
		String latePhone = lateAccount.getString("lateAccount", "");
		lateAccountEditor = lateAccount.edit();
		if(Util.isEmpty(latePhone)) {
			PositionListOne.cleanData();
		} else {
			if(!StudentList.phone_s0.equalsIgnoreCase(latePhone)) {
				PositionListOne.cleanData(); //切换账号登录，清空位置数据
			}
		}
		lateAccountEditor.putString("lateAccount", StudentList.phone_s0);
		lateAccountEditor.commit();
	}

	/**
	 * 初始化地图
	 */
	private void iniMaps() {
		// Runs only once per instance, although onCreate and onResume both call it.
		if (aMap == null) {
			aMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
			// Map setup and the marker listener are attached only when checkReady accepts the map.
			if (AMapUtil.checkReady(this, aMap)) { 
				setUpMap();	
				aMap.setOnMarkerClickListener(this);
			}
		}
	}

	/**
	 * 设置具体地图操作方面
	 */
	private void setUpMap() {
		// Zoom 12 is used here and in showPositions and onResume.
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 12));// 设置缩放比例
		aMap.addMarker(new MarkerOptions()
		.position(new LatLng(lat, lng)).icon(BitmapDescriptorFactory.defaultMarker())
		.title("title")//设置标题
		.snippet("snippet"));	
		aMap.getUiSettings().setZoomControlsEnabled(true);// 设置地图控件
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false leaves the map's default marker-click handling in place.
		return false;
	}
	
	/**
	 * Callers pass latitude first; onCreate passes MobileInfo.pos[1], then pos[0].
	 */
	private void keepData(double lat, double lng)
	{
		Util.storeData(String.valueOf(lat), "lat", PositionShowN.this);
		Util.storeData(String.valueOf(lng), "lng", PositionShowN.this);
	}
	
	private void getData()
	{
		// Parses the strings stored by keepData back into the fields.
		lat = Double.valueOf(Util.getData("lat", PositionShowN.this));
		lng = Double.valueOf(Util.getData("lng", PositionShowN.this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Cancels any pending poll before finishing so it cannot fire after the screen closes.
			if(handler != null && runnable != null) {
				handler.removeCallbacks(runnable);
				System.out.println("come here back");
				finish();
			} else {
				finish();
			}
			break;
		case R.id.save:// 定位
			oncePosition();
			break;
			
		case R.id.textView31://上一条
			showPre();
			break;
			
		case R.id.imageView33b://详细信息
			showPosDetail();
			break;			
		default:	
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Blocks a pending poll and any late reply from changing state after destruction.
		flag = false;
		stopProgressDialog();
	}

	@Override
	protected void onResume() {
		super.onResume();
		iniData();
		// Order matters: coordinates are loaded before the map is set up and the default view is
		// checked.
		getData();//从sharepreference获取被取的经纬度数据
		iniViews();
		iniMaps();		
		// A zero latitude means no stored position, so the camera moves to a fixed default point
		// instead.
		if (lat == 0) {
			if (aMap != null) {
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(31.971112, 118.784220), 12));// 设置缩放比例
				aMap.getUiSettings().setZoomControlsEnabled(true);// 设置地图控件
			}
		}
		
		// The receiver is active only while the screen is in the foreground; onPause unregisters
		// it.
		IntentFilter ifr = new IntentFilter("title.onceposition.2010"); 
		registerReceiver(brr, ifr); 
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		 unregisterReceiver(brr);  
	}

	/**
	 * 设置事件监听
	 */
	private void setListeners() {
		oncePositon.setOnClickListener(this);
		back.setOnClickListener(this);
		ivLeft.setOnClickListener(this);
		ivRight.setOnClickListener(this);
	}

	/**
	 * 分享定位获取积分
	 */
	void locShareScore() {
		try{
			// Only accounts of type USER_SELF report the share; the response "0" means success.
			if(MobileInfo.account_type.equalsIgnoreCase(Constant.USER_SELF)) {
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						// A Looper is prepared because Toast needs one on the calling thread;
						// Looper.loop keeps this thread running after the request.
						Looper.prepare();
						String reqContent = GroupMasterInfo.loginId + Constant.SEPERATOR+"3";
						if (HttpUtil.httGetMethod(Constant.LOC_SHARE,reqContent).equalsIgnoreCase("0")) {
							Toast.makeText(PositionShowN.this, "定位信息分享积分获取成功！", Toast.LENGTH_LONG).show();
						}
						Looper.loop();
					}
				}).start();	
			}
			Log.i("ACC", MobileInfo.account_type);
		}catch(Exception e){
			e.printStackTrace();
		}		
	}

	/**
	 * 定位返回上条详细
	 */
	void showPre() {
		try {
			// Steps back with wrap-around: with 3 entries, 0 becomes -1 and then wraps to 2; any
			// exception is only logged.
			currPos--;
			if (currPos < 0) {
				currPos = PositionListOne.getCount() - 1;
			}
			tvPosition.setText("No."+(currPos+1)+":"+PositionListOne.get(currPos));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 定位信息
	 */
	void showPosDetail() {
		try {
			// Shows the full text of the current entry; tapping outside the dialog closes it.
			Dialog dia = new AlertDialog.Builder(this).setTitle("位置信息")
					.setMessage("No." + (currPos + 1) + ":" + PositionListOne.get(currPos)).create();
			
			dia.show();

			dia.setCanceledOnTouchOutside(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void startProgressDialog(String msg) {
		try {
			// The dialog is created once and reused until stopProgressDialog clears it; touches
			// outside it do not close it.
			if (progressDialog == null) {
				progressDialog = new ProgressDialogs(this);
				progressDialog.setMessage(msg);
				progressDialog.setCanceledOnTouchOutside(false);
			}
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private ProgressDialogs progressDialog = null;// 进度条

	/**
	 * 停止进度条
	 */
	private void stopProgressDialog() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				// Cleared so that the next start builds a dialog with its new message.
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Pressing back in the dialog cancels the whole fix: it enables the button, drops the pending
	 * poll and finishes the activity.
	 */
	class ProgressDialogs extends ProgressDialog {
		public ProgressDialogs(Context context) {
			super(context);
		}
		 @Override
		public void onBackPressed() {
			super.onBackPressed();
			stopProgressDialog();//可按返回取消获取数据
			oncePositon.setEnabled(true);
			if(handler != null && runnable != null) {
				handler.removeCallbacks(runnable);
				finish();
			} else {
				finish();
			}
		}
	}

	void chargeInfoWindow() {
		new AlertDialog.Builder(this)
		.setTitle("提示")
		.setMessage(
				"点卡过期，充值后可以定位")
		.setPositiveButton("充值",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0,
										int arg1) {
						showChargeActivity();
					}
				})
		.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0,
										int arg1) {
					}
				}).create().show();
	}

	void showChargeActivity() {
		try {
			Intent intent = new Intent(this, CardRecharge.class);
			startActivity(intent);
			stopProgressDialog();
			oncePositon.setEnabled(true);
			// The activity finishes on both branches; the else branch only first raises pCount to
			// POSITION_COUNT.
			if(pCount >= Constant.POSITION_COUNT) {
				finish();
			} else {
				pCount = Constant.POSITION_COUNT;
				System.out.println("come here back");
				finish();
			}

		}	catch (Exception e) {
			e.printStackTrace();	
		} 
	}

	/**
	 * 错误信息判断
	 */
	public boolean foretest1(String str) {
		// The local flag shadows the field, so this check does not touch the polling guard.
		boolean flag = true;
		// Compares the whole reply, so only a reply that is exactly one of these codes counts as
		// an error.
		if (str.equalsIgnoreCase("902")) {
			Toast.makeText(PositionShowN.this, "密码错误", Toast.LENGTH_SHORT).show();
			flag = false;
		} else if (str.equalsIgnoreCase("903")) {
			Toast.makeText(PositionShowN.this, "修改配置信息失败，请重试", Toast.LENGTH_SHORT).show();
			flag = false;
		} else if (str.equalsIgnoreCase("990")) {
			Toast.makeText(PositionShowN.this, "服务器正忙，请稍后", Toast.LENGTH_SHORT).show();
			flag = false;
		} else if (str.equalsIgnoreCase("997")) {
			Toast.makeText(PositionShowN.this,
					"请求动作类型（actType）或参数（reqContent）不能为空或空格",
					Toast.LENGTH_SHORT).show();
			flag = false;
		} else if (str.equalsIgnoreCase("998")) {
			Toast.makeText(PositionShowN.this, "动作类型错误请修改",
					Toast.LENGTH_SHORT).show();
			flag = false;
		} else if (str.equalsIgnoreCase("999")) {
			Toast.makeText(PositionShowN.this, "该号码未注册", Toast.LENGTH_SHORT).show();
			flag = false;
		} else {
			flag = true;
		}
		return flag;
	}
	
	final Runnable runnable = new Runnable() { 		
		@Override
			public void run() { 	
			try {
					// Polls only while the guard is still set.
					if (flag) {
						new Thread(new Runnable() {				
							@Override
							public void run() {
								sp_account = getBaseContext()  
										.getSharedPreferences("sp_njzx_care", Context.MODE_PRIVATE);			
								String phoneStr = sp_account.getString(
										"phone_s0", "0");								
								
								// Read from preferences because the value was saved on the UI
								// thread before this poll was scheduled.
								String reqTime = sp_account.getString("reqTime", "0"); //获取单次定位的定位时间
								// Request is phone, device id, "1" and the saved request time,
								// joined by PConstant.SEPERATOR.
								String reqContent = sp_account.getString("phone_s0", "0")//刷新定位获取数据
										+ PConstant.SEPERATOR
										+ Util.getDeviceId(getBaseContext())//设备号
										+ PConstant.SEPERATOR
										+ "1" //定位类型
										+ PConstant.SEPERATOR
										+ reqTime;
								// The server address comes from preferences under NEW_URI, with a
								// built-in default.
								String newUri = sp_account.getString("NEW_URI",
										"203.0.113.10:8082");
								String content0 = PHttpUtil.httGetMethod("1010", reqContent,
										newUri);
								
								Message msg = new Message();
								Bundle b = new Bundle();
								b.putString("content0", content0);
								b.putString("f", "2");
								msg.setData(b);
								myHandler.sendMessage(msg);
							}
						}).start();
					}
					
			} catch(NumberFormatException e)
			 {
				e.printStackTrace();	
				oncePositon.setEnabled(true);
			  }	
		}
	};
	
	/**
	 * Sends the same poll as runnable but takes the request time from the field and tags the reply
	 * 3.
	 */
	public void getPos1()
	{
		new Thread(new Runnable() {				
		@Override
			public void run() {
				
			sp_account = getBaseContext()
					.getSharedPreferences("sp_njzx_care", Context.MODE_PRIVATE);			
			
			String phoneStr = sp_account.getString(
					"phone_s0", "0");								
			String reqContent = sp_account.getString("phone_s0", "0")
								+ PConstant.SEPERATOR
								+ Util.getDeviceId(getBaseContext())
								+ PConstant.SEPERATOR
								+ "1"
								+ PConstant.SEPERATOR
								+ reqTime;
			System.out.println("--------------StudentList.phone_s0-------------"+StudentList.phone_s0);		
				String newUri = sp_account.getString("NEW_URI",
						"203.0.113.10:8082");
				String content0 = PHttpUtil.httGetMethod("1010", reqContent,
						newUri);
				
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("content0", content0);
				b.putString("f", "3");
				msg.setData(b);
				myHandler.sendMessage(msg);
		}
		}).start();
	}
	
	/**
	 * 单次定位
	 */
	public void oncePosition() {
		try {
			// Disabled until a reply handler enables it again, which prevents overlapping
			// requests.
			oncePositon.setEnabled(false);		
			new Thread(new Runnable() {				
			@Override
				public void run() {
					String actType;
					String reqContent;
					int requestType = 1;
					String requestAddr = PMobileInfo.SUBMOBILE;
					int locType = 0;
					String newUri;
					
				actType = "1010";
				
				sp_account = getSharedPreferences("sp_njzx_care", Context.MODE_PRIVATE);
				String phoneStr = sp_account.getString("phone_s0", "0");
				
				// Initial request: phone, device id, requestType 1 and locType 0.
				reqContent = sp_account.getString("phone_s0", "0")
						+ PConstant.SEPERATOR
						+ Util.getDeviceId(getBaseContext())
						+ PConstant.SEPERATOR
						+ requestType
						+ PConstant.SEPERATOR
						+ locType;
						
				newUri = sp_account.getString("NEW_URI",
						"203.0.113.10:8082");
				String content0 = PHttpUtil.httGetMethod(actType, reqContent,
						newUri);
				
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("content0", content0);
				b.putString("f", "1");// 单次定位
				msg.setData(b);
				myHandler.sendMessage(msg);
			}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	BroadcastReceiver brr = new BroadcastReceiver() {  
        @Override  
        public void onReceive(Context context, Intent intent) {      
            // The logged delay uses integer division: 4500 ms gives 4.
            time2 = System.currentTimeMillis();  
            System.out.println("---------位置获得时间差--------"+(time2 - time1)/1000);  
            getPos1();
        }  
    }; 
    
    public void sendLocInfo() {
    	System.out.println("----shareFlag-----"+shareFlag);
    	System.out.println("-----pCount----"+pCount);
    	shareFlag = true;
    	try {
    		locating = true;
			oncePositon.setEnabled(false);
			
			flag = true;
			new Thread(new Runnable() {				
			@Override
				public void run() {
					String localMode = "0";
					
					// localMode is fixed at "0", so the request depends on whether
					// Constant.netPlatform equals "0".
					if(Util.isEmpty(localMode) || localMode.equalsIgnoreCase(Constant.netPlatform)) {
						String actType = Constant.ONCE_POSITION_ACTTYPE;
						String reqContent = phoneNo + Constant.SEPERATOR+Constant.ONCE_ORDER_REQ; 
						
						String result = HttpUtil.httGetMethod(actType,reqContent); 	
						
						Message msg = new Message();
						Bundle b = new Bundle();
						b.putString("result", result);
						b.putString("f", "1");// 单次定位
						msg.setData(b);
						myHandler.sendMessage(msg);
					}
			}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	/**
	 * 展示更新地图位置
	 */
	void showPositions() {
		// Removes all earlier markers so that only the newest fix is drawn.
		aMap.clear();
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 12));// 设置缩放比例
		aMap.addMarker(new MarkerOptions()
		.position(new LatLng(lat, lng)).icon(BitmapDescriptorFactory.defaultMarker()));
		aMap.getUiSettings()
				.setZoomControlsEnabled(true);// 设置地图控件
		Log.i("AAA", "----lat-----" + lat + "------lng----" + lng);
	}
	
}
