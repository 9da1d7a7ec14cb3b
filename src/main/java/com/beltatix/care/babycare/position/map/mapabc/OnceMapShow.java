/*
 * Shows a tracked terminal's last known position on an AMap map and runs single-shot locate
 * requests against the server. onCreate and onNewIntent first resolve the phone number and
 * terminal type in accountDeal, then rebuild the labels, marker and camera from values cached
 * through Util.getData. A button click sends a locate order on a worker thread; every HTTP reply
 * reaches MyHandler on the main thread in a Bundle whose "f" field tags the request: "1" locate
 * order, "2" position poll, "3" last position. A position poll runs from an intent or
 * LocationReceiver carrying reqTime, and a two-minute TimerTask polls the server itself as a
 * fallback. Replies move the marker, refresh the labels and update the cache, PositionList and
 * shared static flags in MobileInfo and PushReceiver.
 */
package com.beltatix.care.babycare.position.map.mapabc;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.beltatix.care.R;
import com.beltatix.care.babycare.encourage.net.Utils;
import com.beltatix.care.babycare.getui.PushReceiver;
import com.beltatix.care.babycare.main.BaseActivity;
import com.beltatix.care.babycare.manage.CardRecharge;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.util.DialogUtil;
import com.beltatix.care.babycare.util.HttpUtil;
import com.beltatix.care.babycare.util.Util;
import com.beltatix.care.babycare.view.BatteryView;
import com.beltatix.care.groupcare.util.ToastHintUtil;
import com.beltatix.care.studentcare.model.PositionList;
import com.beltatix.care.studentcare.util.ApplicationUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * ClassName: OnceMapShow 註釋：單次定位
 */
@SuppressLint("WorldWriteableFiles")
public class OnceMapShow extends BaseActivity implements View.OnClickListener, AMap.OnMarkerClickListener,
		AMap.InfoWindowAdapter {
	/**
	 * Shared by getStrTime, which formats the current time and parses stored times with it, so
	 * every time string passed there must use this pattern or a ParseException is thrown.
	 */
	private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Sent as the last field of each position poll; set to 2 after a base-station or WIFI fix, and
	 * back to 0 after a GPS or GPSONE fix or a failed poll.
	 */
	private int timesFlag = 0; // 单次定位切换CELL和GPS次数的标志位
	/**
	 * Defaults from MobileInfo.pos (index 0 longitude, index 1 latitude); iniMaps replaces both
	 * with cached values when present, and onResume treats lat == 0 as having no position.
	 */
	private double lng = MobileInfo.pos[0];
	private double lat = MobileInfo.pos[1];
	/**
	 * The true argument makes the timer thread a daemon; it is used only to schedule the
	 * two-minute fallback poll.
	 */
	private Timer timer = new Timer(true);
	/**
	 * Request timestamp taken from res[2] of an accepted locate order, or from an intent or
	 * broadcast extra; every position poll sends it back.
	 */
	private String reqTime;
	private String[] res;
	/**
	 * Gates the map update for "f" = "2" replies: set by sendLocInfo and by any recognised fix
	 * mode, cleared once the map has been moved.
	 */
	private boolean flag = true; // 设置是否更新地图的标志

	/**
	 * The pending fallback poll; it is cancelled before a new one is scheduled and when a location
	 * broadcast arrives.
	 */
	private TimerTask task;

	/**
	 * Chooses the layout in onCreate and whether the battery view is shown and updated (only for
	 * Constant.MOBILE_GA366).
	 */
	private String mobileType; // 定位终端的型号
	private Button oncePositon, oncePositon2; // 单次定位
	private Button btn_guiji, btn_guiji2; // 查看历史轨迹
	private Button btn_navi;// 导航
	private Button btn_weilan;// 电子围栏

	private View view; // 当前界面视图
	private MapView mapView;
	private AMap aMap;
	private Marker mMarker;
	private LocationReceiver locationreceiver;
	private MyHandler myHandler;
	private TextView tvLocateMode;
	private TextView tvLocateTime;
	private ImageView ivlocation;
	private BatteryView battery_view;
	private String userName;
	private String phoneNo;
	/**
	 * Stores the last viewed phone number and terminal type so they survive a process restart in
	 * which MobileInfo loses them.
	 */
	private SharedPreferences lateAccount;
	private SharedPreferences.Editor lateAccountEditor;

	/**
	 * Used both as a toast and as the text of the broadcast built when the fallback poll gets no
	 * fix.
	 */
	private String failueMsg = "无法获取单次定位信息，请查看您的守护宝终端是否处于开机状态，同时检查守护宝终端的数据网络是否可用";

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = getLayoutInflater().inflate(R.layout.oncemapshow, null);
		setContentView(view);
		// Must run first: it sets mobileType and phoneNo, which the layout branch, iniViews and
		// every request below read.
		accountDeal();
		// Type "34" and GA366 terminals use the layout_61d button row; all other types use
		// layout_nomal.
		if (mobileType.equals("34") || mobileType.equals(Constant.MOBILE_GA366)) {
			findViewById(R.id.layout_nomal).setVisibility(View.GONE);
			findViewById(R.id.layout_61d).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.layout_nomal).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_61d).setVisibility(View.GONE);
		}
		// Registering with ApplicationUtil lets other code reach this activity through the shared
		// list.
		ApplicationUtil.getInstance().addActivity(this);
		iniViews();
		iniMaps(savedInstanceState);
		// Created before threadLoc or getLastPosition can start, because their worker threads post
		// replies to it; being built on the main thread, it handles them there.
		myHandler = new MyHandler();
		// Compared with the same literal that accountDeal uses as the default user id; on a match
		// an extra dialog with the once_pos text is shown.
		if ("18900000000".equalsIgnoreCase(MobileInfo.SUBMOBILE)) {
			new DialogUtil(this).show(getString(R.string.once_pos));
		}
		setListeners();
		// A reqTime extra means the activity was opened for a pending request; it is polled only
		// when the intent's phonenum matches the current account.
		reqTime = getIntent().getStringExtra("reqTime");
		if (reqTime != null) {
			String phonenum = getIntent().getStringExtra("phonenum"); // 获取号码
			if (!(phonenum.equals(phoneNo))) {
				showToast("当前号码已变更，请重新定位");
			} else {
				new Thread(threadLoc).start();
			}
		}
		locationreceiver = new LocationReceiver();
		IntentFilter filter = new IntentFilter("com.beltatix.care.babycare.position.map.mapabc.location");
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(locationreceiver, filter);

		getLastPosition();
		// A locate still running from an earlier visit keeps the screen behind a non-cancelable
		// dialog.
		if (PushReceiver.isStart) {
			showNoCancelLoadingDialog("正在定位中", false);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Only the type is saved; accountDeal also writes it to preferences, which is where it is
		// read back when MobileInfo.mobileType is null.
		savedInstanceState.putString("mobileType", MobileInfo.mobileType);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Log.d("HELLO", "HELLO:如果应用进程被系统咔嚓，则再次打开应用的时候会进入");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the new intent; the account and reqTime steps of
		// onCreate then repeat without rebuilding views or the map.
		this.setIntent(intent);
		accountDeal();
		reqTime = getIntent().getStringExtra("reqTime");
		if (reqTime != null) {
			String phonenum = getIntent().getStringExtra("phonenum"); // 获取号码
			if (!(phonenum.equals(phoneNo))) {
				showToast("当前号码已变更，请重新定位");
			} else {
				new Thread(threadLoc).start();
			}
		}
	}

	/**
	 * Asks the server for the last position only when no address is cached; the request uses the
	 * same action type as a position poll, with "lastLoc" in place of the time fields, and the
	 * reply is tagged "3".
	 */
	private void getLastPosition() {
		// 如果本地存储的最新位置信息为空，则取服务器
		if (TextUtils.isEmpty(Util.getData("locateInfo", OnceMapShow.this))) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					String actType = "130";
					String reqContent = new StringBuilder(String.valueOf(userName)).append(Constant.SEPERATOR).append(phoneNo).append(Constant.SEPERATOR)
							.append("lastLoc").toString();
					String result = HttpUtil.httGetMethod(actType, reqContent);
					Message msg = new Message();
					Bundle b = new Bundle();// 存放字符串长量用于传递
					b.putString("result", result);
					b.putString("f", "3");
					msg.setData(b);
					myHandler.sendMessage(msg);

				}
			}).start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate; the MapView gets its destroy call here as part
		// of the lifecycle forwarding.
		unregisterReceiver(locationreceiver);
		mapView.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	/**
	 * Restores the cached display state: address into MobileInfo.position and PositionList,
	 * battery level, mode label and icon, and relative time.
	 */
	private void iniViews() {
		initTitle();
		tv_Title.setText("单次定位");

		img_save.setVisibility(View.VISIBLE);
		oncePositon = (Button) findViewById(R.id.btn_location);
		tvLocateMode = (TextView) findViewById(R.id.locatemode);
		tvLocateTime = (TextView) findViewById(R.id.locatetime);
		ivlocation = (ImageView) findViewById(R.id.icon_location);
		btn_guiji = (Button) findViewById(R.id.btn_guiji);
		btn_weilan = (Button) findViewById(R.id.btn_weilan);
		btn_guiji2 = (Button) findViewById(R.id.btn_guiji2);
		oncePositon2 = (Button) findViewById(R.id.btn_location2);
		battery_view = (BatteryView) findViewById(R.id.battery_view);
		btn_navi = (Button) findViewById(R.id.btn_navi);
		if (!TextUtils.isEmpty(Util.getData("locateInfo", OnceMapShow.this))) {
			MobileInfo.position = Util.getData("locateInfo", OnceMapShow.this);
			PositionList.add(MobileInfo.position);
		}
		if (mobileType.equals(Constant.MOBILE_GA366)) {
			if (!TextUtils.isEmpty(Util.getData("power", OnceMapShow.this))) {
				String power = Util.getData("power", OnceMapShow.this);
				// The cached power was written from a reply field for GA366 terminals; parseInt
				// throws on a non-numeric value.
				battery_view.setPower(Integer.parseInt(power));
			}
		} else {
			battery_view.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(Util.getData("locateMode", OnceMapShow.this))) {
			tvLocateMode.setText(Util.getData("locateMode", OnceMapShow.this));
			// Only the literal "基站定位" selects the base-station icon; every other cached mode shows
			// the GPS icon.
			if (Util.getData("locateMode", OnceMapShow.this).equals("基站定位")) {
				ivlocation.setImageResource(R.drawable.icon_jizhan);
			} else {
				ivlocation.setImageResource(R.drawable.icon_gps);
			}
		}

		if (!TextUtils.isEmpty(Util.getData("locatetime", OnceMapShow.this))) {
			try {
				// A stored time that does not fit DATE_FORMAT shows "暂无时间" instead of a relative
				// time.
				tvLocateTime.setText(getStrTime(Util.getData("locatetime", OnceMapShow.this)));
			} catch (ParseException e) {
				tvLocateTime.setText("暂无时间");
			}
		}
		// With no sub-account, the 61d button row and the second history button are hidden.
		if (MobileInfo.SUBMOBILE == null) {
			// 在查看主账号的历史轨迹时，隐藏查看历史轨迹的按钮
			findViewById(R.id.layout_61d).setVisibility(View.GONE);
			btn_guiji2.setVisibility(View.GONE);
		}

	}

	/**
	 * 切换账号清屏幕
	 */
	private void accountDeal() {// 对当前后台操作的账号进行切换操作
		// Chooses mobileType from MobileInfo when set, persisting it, and otherwise from
		// preferences; then compares the stored number with MobileInfo.SUBMOBILE. When they differ
		// or none is stored, the position list and cached location are reset so the previous
		// terminal's data is not shown, and SUBMOBILE becomes the stored number.
		try {
			lateAccount = getSharedPreferences("lateAccountSP", MODE_PRIVATE);
			lateAccountEditor = lateAccount.edit();

			if (MobileInfo.mobileType != null) {
				mobileType = MobileInfo.mobileType;
				lateAccountEditor.putString("mobileType", MobileInfo.mobileType);
			} else {
				mobileType = lateAccount.getString("mobileType", "");
			}

			phoneNo = lateAccount.getString("lateAccount", "");
			userName = getSharedPreferences("login_data", MODE_PRIVATE).getString("LAST_LOGIN_USER_ID", "18900000000");
			// Util.isEmpty is checked first, so an empty stored number clears the cache without
			// comparing it to SUBMOBILE.
			if (Util.isEmpty(phoneNo) || !MobileInfo.SUBMOBILE.equalsIgnoreCase(phoneNo)) {// 如果存储的账号为空或者当前的账号和服务器最后登陆的账号不符，清空最后定位数据
				PositionList.cleanData();
				// Empty strings make iniViews, getInfoWindow and getLastPosition behave as if
				// nothing was cached; "-1" is the power value used for non-GA366 terminals.
				keepLocationInfo("", "", "", "-1");
			}
			if (MobileInfo.SUBMOBILE != null) {
				lateAccountEditor.putString("lateAccount", MobileInfo.SUBMOBILE);
				phoneNo = MobileInfo.SUBMOBILE;
			}
			// commit writes synchronously, so the values are on disk before the views read the
			// cache.
			lateAccountEditor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void iniMaps(Bundle savedInstanceState) {
		mapView = (MapView) findViewById(R.id.map);
		// The MapView has to receive onCreate with the saved state before getMap; onResume,
		// onPause and onDestroy are forwarded from this activity's lifecycle as well.
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		if (aMap == null) {
			aMap = mapView.getMap();
		}

		String strlat = Util.getData("lat", OnceMapShow.this);
		String strlng = Util.getData("lng", OnceMapShow.this);
		// Cached coordinates are strings written by keepData; an empty string keeps the
		// MobileInfo.pos default.
		lat = TextUtils.isEmpty(strlat) ? lat : Double.valueOf(strlat);
		lng = TextUtils.isEmpty(strlng) ? lng : Double.valueOf(strlng);
		LatLng latlng = new LatLng(lat, lng);

		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.setInfoWindowAdapter(this);
		aMap.setOnMarkerClickListener(this);

		// CameraPosition takes target, zoom, tilt and bearing, so this is zoom 18, no tilt,
		// bearing 30.
		aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latlng, 18, 0, 30)));
		// Anchor (0.5, 1) puts the bottom centre of the icon on the coordinate; the info window
		// text comes from getInfoWindow.
		mMarker = aMap.addMarker(new MarkerOptions()
				.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
						R.drawable.location_marker))).anchor(0.5f, 1f).draggable(true).title("暂无定位").position(latlng));
		mMarker.showInfoWindow();
	}

	/**
	 * 保存定位信息坐标
	 */
	private void keepData(double lat, double lng) {
		// Both values are stored as strings and parsed back with Double.valueOf in iniMaps.
		Util.storeData(String.valueOf(lat), "lat", OnceMapShow.this);
		Util.storeData(String.valueOf(lng), "lng", OnceMapShow.this);
	}

	/**
	 * These four keys are the whole cached location; an empty locateInfo makes onCreate fetch the
	 * last position from the server.
	 */
	private void keepLocationInfo(String locatetime, String locateInfo, String locateMode, String power) {
		Util.storeData(locatetime, "locatetime", OnceMapShow.this);
		Util.storeData(locateInfo, "locateInfo", OnceMapShow.this);
		Util.storeData(locateMode, "locateMode", OnceMapShow.this);
		Util.storeData(power, "power", OnceMapShow.this);
	}

	/**
	 * 没有坐标时将地图移到默认位置
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();

		// Zero latitude is taken as having no coordinate, and the camera is moved to a fixed
		// fallback point at zoom 12.
		if (lat == 0 && aMap != null) {
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(31.971112, 118.784220), 12));
		}
	}

	/**
	 * 设置单次定位和单次定位历史轨迹监听事件
	 */
	private void setListeners() {
		// Every button routes to onClick, which dispatches on the view id.
		oncePositon.setOnClickListener(this);
		btn_guiji.setOnClickListener(this); // 查看历史轨迹
		btn_weilan.setOnClickListener(this);
		btn_guiji2.setOnClickListener(this); // 查看历史轨迹
		oncePositon2.setOnClickListener(this);
		img_save.setOnClickListener(this);
		btn_navi.setOnClickListener(this);

	}

	/**
	 * 点卡过期提示
	 */
	void chargeInfoWindow() {
		// Shown when a locate-order reply mentions 点卡; the positive button opens the recharge
		// screen and closes this one.
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("点卡过期，充值后可以定位")
				.setPositiveButton("充值", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						showChargeActivity();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {

					}
				}).create().show();

	}

	void showChargeActivity() {
		try {
			Intent intent = new Intent(OnceMapShow.this, CardRecharge.class);
			startActivity(intent);
			// Re-enabled before finish because the order that led here left the button disabled.
			oncePositon.setEnabled(true);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 后台发送单次定位
	 */
	public void sendLocInfo() {
		try {
			// The button stays disabled until MyHandler gets a reply; each reply path that ends
			// the request enables it again.
			oncePositon.setEnabled(false); // 单次定位按钮设置为不可用
			flag = true; // 用于更新地图的标志
			new Thread(new Runnable() {

				@Override
				public void run() {
					String localMode = "0";
					// localMode is fixed, so whether the order is sent depends only on how it
					// compares with Constant.netPlatform.
					if (Util.isEmpty(localMode) || localMode.equalsIgnoreCase(Constant.netPlatform)) {
						String actType = Constant.ONCE_POSITION_ACTTYPE;
						String reqContent = new StringBuilder(String.valueOf(userName)).append(Constant.SEPERATOR).append(phoneNo).append(Constant.SEPERATOR)
								.append(Constant.ONCE_ORDER_REQ).toString(); // 用户名,电话号码,请求命令
						String result = HttpUtil.httGetMethod(actType, reqContent);
						Message msg = new Message();
						Bundle b = new Bundle();// 存放字符串长量用于传递
						b.putString("result", result);
						// Tag "1" makes MyHandler treat the reply as a locate order and read its
						// status and reqTime.
						b.putString("f", "1");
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
	 * 准备业务数据，实现定位方法交互
	 */
	Runnable threadLoc = new Runnable() {
		@Override
		public void run() {
			new Thread(new Runnable() {

				@Override
				public void run() {

					// Fields are user, phone, reqTime, client type and timesFlag, joined by
					// Constant.SEPERATOR; the reply is tagged "2".
					String reqContent = new StringBuilder(String.valueOf(userName)).append(Constant.SEPERATOR).append(phoneNo).append(Constant.SEPERATOR)
							.append(reqTime).append(Constant.SEPERATOR).append(Constant.clientType).append(Constant.SEPERATOR).append(timesFlag)
							.toString(); // 用户名,电话号码,请求时间,客户端,次数标志
					System.out.println("------r---------r---------------r--------------r------");
					System.out.println("---------------reqContent-------------" + reqContent);
					System.out.println("-------r---------r------------r-------------r---------");
					String result = HttpUtil.httGetMethod("130", reqContent);
					System.out.println("%%%%%%%%" + result);
					Message msg = new Message();
					Bundle b = new Bundle();// 存放字符串长量用于传递
					b.putString("result", result);
					b.putString("f", "2");

					msg.setData(b);
					myHandler.sendMessage(msg);

				}
			}).start();
		}
	};

	/**
	 * 用于更新位置信息的广播接收者
	 *
	 */
	public class LocationReceiver extends BroadcastReceiver {

		/**
		 * Fires for the location action registered in onCreate; it closes the locating dialog and
		 * cancels the fallback task so the two-minute poll does not also run.
		 */
		@Override
		public void onReceive(Context arg0, Intent intent) {
			dismissLoadingDialog();
			reqTime = intent.getStringExtra("reqTime");

			if (task != null) {
				task.cancel();
			}
			// 把时间戳传回服务器
			if (reqTime != null) {
				// Without a reqTime extra there is nothing to poll, so only the dialog and task
				// are dealt with.
				new Thread(threadLoc).start();
			}
		}

	}

	/**
	 * 处理服务器返回位置的做展数据操作 反馈的Handler 更新界面显示不同的定位数据 处理http请求返回message的内容（处理后台服务发送回来的定位信息）
	 *
	 */
	class MyHandler extends Handler {

		public MyHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			String result = null;
			try {
				super.handleMessage(msg);
				Bundle b = msg.getData();
				result = b.getString("result");
				String f = b.getString("f");

				String show = HttpUtil.getResult(result);
				// Both fix flags are cleared before each reply, so the fallback task only sees
				// flags set after this point.
				PushReceiver.ishas_jizhan = false;
				PushReceiver.ishas_gps = false;
				// 出错处理
				if (!show.equalsIgnoreCase("success")) {
					ToastHintUtil.showHints(getApplicationContext(), show);
					oncePositon.setEnabled(true);
				} else {
					// 根据标记位区分请求类型
					if (f.equalsIgnoreCase("1")) {
						// split takes a regular expression, so the separator is escaped; res[1] is
						// the status and, for status "0", res[2] is the request time.
						res = result.split("\\" + Constant.SEPERATOR);
						if (res[1].equalsIgnoreCase("0")) {
							showNoCancelLoadingDialog("正在定位中，请稍候", false);
							PushReceiver.isStart = true;
							reqTime = res[2];
							oncePositon.setEnabled(true);

							if (task != null) {
								task.cancel();
							}
							// Runs once on the timer thread 1000 * 60 * 2 = 120000 ms after the
							// order was accepted, and only if neither fix flag was set meanwhile.
							task = new TimerTask() {

								@Override
								public void run() {
									if (!PushReceiver.ishas_gps && !PushReceiver.ishas_jizhan) {
										// 请求位置信息
										final String actType = "130";
										String reqContent = new StringBuilder(String.valueOf(userName)).append(Constant.SEPERATOR).append(phoneNo)
												.append(Constant.SEPERATOR).append(reqTime).append(Constant.SEPERATOR).append(Constant.clientType)
												.append(Constant.SEPERATOR).append(timesFlag).toString();
										String result = HttpUtil.httGetMethod(actType, reqContent);
										String show = HttpUtil.getResult(result);
										if (!show.equalsIgnoreCase("success")) {
											ToastHintUtil.showHints(getApplicationContext(), show);
										} else {
											String[] res = result.split("\\" + Constant.SEPERATOR);
											// Status "2" means a fix; res[6] picks the payload
											// code: cell 0-3, GPS 0-1, WIFI 0-4, anything else
											// 0-2.
											if (res[1].equalsIgnoreCase("2")) {
												// 显示
												String arrystr;
												if (res[6].equalsIgnoreCase(Constant.cell)) {
													arrystr = "<" + phoneNo + Constant.SEPERATOR + "0-3" + Constant.SEPERATOR + reqTime
															+ Constant.SEPERATOR + "您获取到一条新的基站定位信息！" + ">";
												} else if (res[6].equalsIgnoreCase(Constant.gps)) {
													arrystr = "<" + phoneNo + Constant.SEPERATOR + "0-1" + Constant.SEPERATOR + reqTime
															+ Constant.SEPERATOR + "您获取到一条新的GPS定位信息！" + ">";
												} else if (res[6].equalsIgnoreCase(Constant.wiff)) {
													arrystr = "<" + phoneNo + Constant.SEPERATOR + "0-4" + Constant.SEPERATOR + reqTime
															+ Constant.SEPERATOR + "您获取到一条新的WIFI定位信息！" + ">";
												} else {
													arrystr = "<" + phoneNo + Constant.SEPERATOR + "0-2" + Constant.SEPERATOR + reqTime
															+ Constant.SEPERATOR + "您获取到一条新的GPSONE定位信息！" + ">";
												}
												// The payload has the form <phone, code, reqTime,
												// text> joined by the separator, sent as bytes with
												// action 10001 in the extras.
												Intent it = new Intent("com.igexin.sdk.action.YOUR_GETUI_APP_ID");
												Bundle b = new Bundle();
												b.putByteArray("payload", arrystr.getBytes()); // payload为透传数据
												b.putInt("action", 10001);
												b.putString("taskid", "taskid");
												b.putString("messageid", "messageid");
												it.putExtras(b);
												// The fix broadcast goes out only for cell without a
												// base-station flag, or WIFI or GPS without a GPS
												// flag; any other mode builds the payload but sends
												// nothing.
												if ((res[6].equalsIgnoreCase(Constant.cell) && !PushReceiver.ishas_jizhan)
														|| (res[6].equalsIgnoreCase(Constant.wiff) && (!PushReceiver.ishas_gps))
														|| (res[6].equalsIgnoreCase(Constant.gps) && !PushReceiver.ishas_gps)) {
													sendBroadcast(it);
												}
											} else {
												// 显示出错信息（如设备不在线等）
												String arrystr = "<" + phoneNo + Constant.SEPERATOR + "0-2" + Constant.SEPERATOR + reqTime
														+ Constant.SEPERATOR + failueMsg + ">";
												// Any status other than "2" always broadcasts the
												// failure text with code 0-2.
												Intent it = new Intent("com.igexin.sdk.action.YOUR_GETUI_APP_ID");
												Bundle b = new Bundle();
												b.putByteArray("payload", arrystr.getBytes());
												b.putInt("action", 10001);
												b.putString("taskid", "taskid");
												b.putString("messageid", "messageid");
												it.putExtras(b);
												sendBroadcast(it);
											}

										}

									}
								}
							};
							timer.schedule(task, 1000 * 60 * 2);
							ToastHintUtil.showHints(getApplicationContext(), "定位请求已发送，请关注状态栏消息!");
						} else if (!res[1].equalsIgnoreCase("0")) {
							if (res[1].equalsIgnoreCase("1")) {
								oncePositon.setEnabled(true);
								ToastHintUtil.showHints(getApplicationContext(), res[2]);
							}
							// 提醒充值
							if (res[2].contains("点卡")) {
								chargeInfoWindow();
							}
						}
					}

					// Fields of a position reply: res[2] longitude, res[3] latitude, res[4]
					// address, res[5] time, res[6] mode code, and for GA366 the power at
					// res[length - 2].
					if (f.equalsIgnoreCase("2")) {
						// 显示oncePostion
						String[] res = result.split("\\" + Constant.SEPERATOR);
						if (res[1].equalsIgnoreCase("2")) {// 获取到定位信息
							if (res[6].equalsIgnoreCase(Constant.cell) || res[6].equalsIgnoreCase(Constant.wiff)) {// 基站、WIFI定位
								timesFlag = 2;
								oncePositon.setEnabled(true);
								flag = true;
							}
							
							// A mode code outside these four leaves flag as it was, so the map is
							// updated only if flag is still set from the locate order or an
							// earlier fix.
							if(res[6].equalsIgnoreCase(Constant.gps) || res[6].equalsIgnoreCase(Constant.gpsone)){// GPS、GPSONE定位时，直接显示位置信息
								oncePositon.setEnabled(true);
								flag = true;
								timesFlag = 0;
								Toast.makeText(OnceMapShow.this.getBaseContext(), "获取到精确位置信息", Toast.LENGTH_SHORT).show();
							}
							
							if (flag) { // 需要更新地图
								System.out.println("show location");
								flag = false; // 设置进入定位地图标志
								// Example: fields "x|2|116.40|39.90|addr|t|1|85|y" give lng
								// 116.40, lat 39.90, mode "1" = GPS and power res[9 - 2] = "85".
								lng = Double.parseDouble(res[2]);
								lat = Double.parseDouble(res[3]);

								String time = res[5];
								// The converted time is shown and also stored as locatetime, which
								// getStrTime later parses with DATE_FORMAT.
								time = Util.parseTime(time);
								MobileInfo.position = res[4] + "  " + time; // 定位地址和时间
								PositionList.add(MobileInfo.position);
								aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat, lng)));
								mMarker.setPosition(new LatLng(lat, lng));
								String locateMode = ""; // 定位模式
								// Mode codes "1", "2" and "4" map to GPS, GPSONE and WIFI; every
								// other code is labelled as a base-station fix.
								if (res[6].equals("1")) {
									locateMode = "GPS";
								} else if (res[6].equals("2")) {
									locateMode = "GPSONE";
								} else if (res[6].equals("4")) {
									locateMode = "WIFI";
								} else {
									locateMode = "基站定位";
								}
								keepData(lat, lng);

								if (mobileType.equals(Constant.MOBILE_GA366)) {
									// Only GA366 terminals store and show the reported power;
									// others store "-1".
									keepLocationInfo(time, res[4] + "  " + time, locateMode, res[res.length - 2]);
									battery_view.setPower(Integer.parseInt(res[res.length - 2]));
								} else {
									keepLocationInfo(time, res[4] + "  " + time, locateMode, "-1");
								}
								tvLocateMode.setText(locateMode);
								if (locateMode.equals("基站定位")) {
									ivlocation.setImageResource(R.drawable.icon_jizhan);
								} else {
									ivlocation.setImageResource(R.drawable.icon_gps);
								}
								// Tells other screens listening for this action that the cached
								// position changed.
								Intent it = new Intent("com.beltatix.care.babycare.position.refresh");
								sendBroadcast(it);
								try {
									tvLocateTime.setText(getStrTime(time));
									mMarker.showInfoWindow();
								} catch (ParseException e) {
									e.printStackTrace();
								}
							}
						} else {// 获取精确位置信息失败
							// No fix: the button is enabled again and the next poll starts over
							// with timesFlag 0.
							oncePositon.setEnabled(true);
							timesFlag = 0;
							if (!PushReceiver.ishas_gps) {
								Toast.makeText(OnceMapShow.this.getBaseContext(), "获取精确位置信息失败", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(OnceMapShow.this.getBaseContext(), failueMsg, Toast.LENGTH_SHORT).show();
							}

						}
					} else if (f.equals("3")) {// 获取最后一次定位的数据
						// Same parsing and caching as a position poll, but flag and timesFlag are
						// left untouched and no refresh broadcast is sent.
						String[] res = result.split("\\" + Constant.SEPERATOR);
						if (res[1].equals("2")) {
							lng = Double.parseDouble(res[2]);
							lat = Double.parseDouble(res[3]);
							String time = res[5];
							time = Util.parseTime(time);
							MobileInfo.position = res[4] + "  " + time; // 定位地址和时间
							PositionList.add(MobileInfo.position);
							aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat, lng)));
							mMarker.setPosition(new LatLng(lat, lng));
							String locateMode = ""; // 定位模式
							if (res[6].equals("1")) {
								locateMode = "GPS";
							} else if (res[6].equals("2")) {
								locateMode = "GPSONE";
							} else if (res[6].equals("4")) {
								locateMode = "WIFI";
							} else {
								locateMode = "基站定位";
							}
							keepData(lat, lng);

							if (mobileType.equals(Constant.MOBILE_GA366)) {
								keepLocationInfo(time, res[4] + "  " + time, locateMode, res[res.length - 2]);
								battery_view.setPower(Integer.parseInt(res[res.length - 2]));
							} else {
								keepLocationInfo(time, res[4] + "  " + time, locateMode, "-1");
							}
							tvLocateMode.setText(locateMode);
							if (locateMode.equals("基站定位")) {
								ivlocation.setImageResource(R.drawable.icon_jizhan);
							} else {
								ivlocation.setImageResource(R.drawable.icon_gps);
							}
							try {
								tvLocateTime.setText(getStrTime(time));
								mMarker.showInfoWindow();
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}

					}
				}
			} catch (Exception e) {
				// The raw reply, when not empty, is shown as a hint so a server message is not
				// lost when parsing fails.
				result = msg.getData().getString("result");
				if (!TextUtils.isEmpty(result))
					ToastHintUtil.showHints(getApplicationContext(), result);
				e.printStackTrace();
			}

		}

	}

	/**
	 * 接收到的位置的时间，格式化为提示信息，显示在地图上
	 * 
	 * @throws ParseException
	 *
	 */
	public String getStrTime(String lastTime) throws ParseException {
		String nowtime = DATE_FORMAT.format(new Date());
		// Formatting and then parsing now drops milliseconds, so both differences are in whole
		// seconds before dividing to minutes.
		long result = (DATE_FORMAT.parse(nowtime).getTime() - DATE_FORMAT.parse(lastTime).getTime()) / (60 * 1000);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
		SimpleDateFormat sdf3 = new SimpleDateFormat("MM-dd HH:mm");

		String tt = sdf.format(new Date()) + " 00:00:00";
		long time = (DATE_FORMAT.parse(nowtime).getTime() - DATE_FORMAT.parse(tt).getTime()) / (60 * 1000);

		return result < time ? sdf2.format(DATE_FORMAT.parse(lastTime)) : result < time + 1440 ? "昨天"
				+ sdf2.format(DATE_FORMAT.parse(lastTime)) : result < time + 1440 * 2 ? "前天"
				+ sdf2.format(DATE_FORMAT.parse(lastTime)) : result < time + 1440 * 7 ? ((result - time) / 60 / 24 + 1)
				+ "天前" : sdf3.format(DATE_FORMAT.parse(lastTime));

	}

	/**
	 * Opens the share dialog with fixed text and a fixed location that is not the terminal's;
	 * setSilent(true) shares without an edit step.
	 */
	private void showShare() {
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle("守护才是最好的关爱");
		oks.setTitleUrl("http://www.app-download.example/d.html");
		oks.setText("守护宝真好使，自从用了守护宝，再也不担心我家孩子走丢了！下载地址：http://www.app-download.example/d.html");
		oks.setSite("守护宝");
		oks.setSiteUrl("http://www.app-download.example/d.html");
		oks.setLatitude(23.056082f);
		oks.setLongitude(113.385710f);
		// 是否直接分享（true则直接分享）
		oks.setSilent(true);
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		// 设置对话框的模式
		oks.setDialogMode();
		// 在自动授权时可以禁用SSO方式
		oks.disableSSOWhenAuthorize();
		oks.show(mContext);
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		marker.showInfoWindow();

		// Returning false lets the map also run its default marker-click handling.
		return false;
	}

	@Override
	public View getInfoContents(Marker arg0) {
		// Returning null here leaves the whole window to getInfoWindow.
		return null;
	}

	@Override
	public View getInfoWindow(Marker arg0) {
		// The window is inflated on every call and shows the cached address; with nothing cached,
		// the layout's own text stays.
		View infoWindow = getLayoutInflater().inflate(R.layout.custom_info_window, null);
		TextView tv_locationdesp = (TextView) infoWindow.findViewById(R.id.tv_locationdesp);
		if (!TextUtils.isEmpty(Util.getData("locateInfo", OnceMapShow.this))) {
			tv_locationdesp.setText(Util.getData("locateInfo", OnceMapShow.this));
		}

		return infoWindow;
	}

	@Override
	public void onClick(View v) {
		// The BaseActivity click handling runs first, before the switch on view id.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_navi:
			Log.i("MobileInfo.pos", "" + MobileInfo.pos[1] + MobileInfo.pos[0]);
			// Navigation opens only when Utils.isProper accepts MobileInfo.pos; otherwise a toast
			// asks for an accurate position first.
			if (Utils.isProper(MobileInfo.pos)) {// 判断定位是否成功（取到了位置）

				Intent intent = new Intent(OnceMapShow.this, RouteActivity.class);
				startActivity(intent);

			} else {
				showToast("请先获取终端准确位置信息才能导航");
			}
			break;
		case R.id.btn_guiji:
			// 查看历史轨迹
			Intent intent = new Intent(OnceMapShow.this, HistoryMapShow.class);
			startActivity(intent);
			break;
		case R.id.btn_weilan:
			Intent intent1 = new Intent(OnceMapShow.this, ElectronicRailActivity.class);
			startActivity(intent1);
			break;
		case R.id.btn_location:
			// 如果当前正在定位，则弹窗提示正在定位中
			if (PushReceiver.isStart) {
				showNoCancelLoadingDialog("正在定位中", false);
			} else {
				sendLocInfo(); // 单次定位的方法
			}
			break;
		case R.id.btn_guiji2:
			// 查看历史轨迹
			Intent intent2 = new Intent(OnceMapShow.this, HistoryMapShow.class);
			startActivity(intent2);
			break;
		case R.id.btn_location2:
			// 如果当前正在定位，则弹窗提示正在定位中
			if (PushReceiver.isStart) {
				showNoCancelLoadingDialog("正在定位中", false);
			} else {
				sendLocInfo(); // 单次定位的方法
			}
			break;
		case R.id.img_save:
			showShare();
			break;

		}
	}

}
