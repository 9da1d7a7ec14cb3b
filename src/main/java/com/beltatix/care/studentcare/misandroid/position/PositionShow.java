/*
 * Shows an on-demand position lookup on a map and keeps a browsable list of the positions found.
 * Pressing the locate button, or opening the screen, starts a background request; its reply comes
 * back to MyHandler as a message tagged "1". If the server accepts, a delayed runnable sends a
 * follow-up request tagged "2", and a broadcast can trigger another tagged "3". A successful "2"
 * or "3" reply updates PMobileInfo, the GeoPoint and the accuracy radius, redraws the marker and
 * circle overlays, and appends to PositionListOne. The fields flag, handler, reqTime, point and
 * locate_radius are shared state that the network threads, the handler, the overlays and the
 * lifecycle methods all read or write.
 */
package com.beltatix.care.studentcare.misandroid.position;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.OverlayItem;
import com.amap.mapapi.map.ItemizedOverlay;
import com.amap.mapapi.map.MapActivity;
import com.amap.mapapi.map.MapController;
import com.amap.mapapi.map.MapView;
import com.amap.mapapi.map.MyLocationOverlay;
import com.amap.mapapi.map.Overlay;
import com.amap.mapapi.map.Projection;
import com.beltatix.care.R;
import com.beltatix.care.studentcare.model.PConstant;
import com.beltatix.care.studentcare.model.PMobileInfo;
import com.beltatix.care.studentcare.model.PositionListOne;
import com.beltatix.care.studentcare.model.StudentList;
import com.beltatix.care.studentcare.smres.activity.LoginActivity;
import com.beltatix.care.studentcare.util.ApplicationUtil;
import com.beltatix.care.studentcare.util.PHttpUtil;
import com.beltatix.care.studentcare.util.PUtil;
import com.beltatix.care.studentcare.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class PositionShow extends MapActivity implements View.OnClickListener {

	private Button oncePositon, back;
	private MapView mMapView;
	private MapController mMapController;
	/**
	 * Current target position in microdegrees; both overlays read it when they are built or drawn,
	 * so it must be set before show() runs.
	 */
	private GeoPoint point;
	private GeoPoint myPonit;
	private MyLocationOverlay mLocationOverlay;
	/**
	 * The marker overlay and the accuracy-circle overlay currently on the map; null until show()
	 * first runs.
	 */
	private Overlay OverItemT, mark;
	private static final String TAG = null;
	Drawable marker;
	String reqTime;
	MyHandler myHandler;
	SharedPreferences sp_account;
	/**
	 * Accuracy circle radius in metres, chosen from the reply's locate mode; it stays 0 or keeps
	 * its previous value when the mode matches none of the known constants.
	 */
	private int locate_radius; 
	int pCount = 1;
	Handler handler;
	/**
	 * Gates result handling: set true when a request is accepted, cleared after the first "2"
	 * result is drawn and in onDestroy, so late replies are dropped.
	 */
	boolean flag = true;
	private TextView nickName;
	TextView tvTitle;

	/**
	 * Screen size in pixels, filled by getDimension() and used to size and place the bubble
	 * dialog.
	 */
	private static int SCREEN_WIDTH = 0;
	private static int SCREEN_HEIGHT = 0;
	private View bubbleView = null;
	private Dialog bubbleAlert = null;
	private TextView tvKnow = null;
	private TextView tvBubContent = null;
	WindowManager.LayoutParams params;

	SharedPreferences.Editor editor_sp_account;
	boolean locating = false;
	/**
	 * Index into PositionListOne of the entry shown in tvPosition.
	 */
	int currPos = -1;
	// 首次定位成功后移动到我的位置
	private Handler handlerMyLocation = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Marshals the first-fix callback onto this handler's thread, the main thread that
			// built the activity, so animateTo touches the map there.
			if (msg.what == 1002) {
				mMapController.animateTo(mLocationOverlay.getMyLocation());
			}
		}
	};

	// 延时获取定位结果
	final Runnable runnable = new Runnable() {

		@Override
		public void run() {
		 try
		 { 
			// Polls only while a request is pending; flag is false after a result is drawn or the
			// activity is destroyed.
			if (flag) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						sp_account = getBaseContext().getSharedPreferences(
								"sp_njzx_care", Context.MODE_PRIVATE);
						String phone = sp_account.getString("phone_s0", "0");
						// reqTime is read back from preferences, where the "1" reply stored it,
						// not from the field.
						String reqTime = sp_account.getString("reqTime", "0");
						String actType = "1010";
						String format = "1";
						String reqContent = sp_account.getString("phone_s0",
								"0")
								+ PConstant.SEPERATOR
								+ Util.getDeviceId(getBaseContext())
								+ PConstant.SEPERATOR
								+ format
								+ PConstant.SEPERATOR
								+ sp_account.getString("reqTime", "0");
						String newUri = sp_account.getString("NEW_URI",
								"203.0.113.10:8082");
						// Blocking network call, so it runs on this worker thread; the reply goes
						// to myHandler tagged "2" so the UI thread parses it.
						String content0 = PHttpUtil.httGetMethod(actType,
								reqContent, newUri);
						// 创建消息对象
						Message msg = new Message();
						// 利用Bundle对象存储数据
						Bundle b = new Bundle();
						b.putString("content0", content0);
						b.putString("f", "2");
						msg.setData(b);

						// 向Handler对象发送消息
						myHandler.sendMessage(msg);
					}
				}).start();
			}
		 } catch (java.lang.NumberFormatException e)
		 {
			 e.printStackTrace();
			 // Unlocks the locate button so the user can retry.
			 oncePositon.setEnabled(true); 
		 }
		}
	};
	/**
	 * True while the "my location" overlay is off; drives both the menu title and the toggle
	 * branch.
	 */
	boolean isSelect = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			// Window features must be requested before any content is set, so this comes first.
			getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			String osversion = android.os.Build.VERSION.RELEASE;
			System.out.println("osversion is " + osversion);
			// The map mode is chosen before super.onCreate, where the map activity sets up; only
			// release strings starting with "4" get vector mode.
			if (osversion.startsWith("4")) {
				System.out.println("osversion is 4以上为矢量");
				setMapMode(MAP_MODE_VECTOR);
			}
			super.onCreate(savedInstanceState);
			setContentView(R.layout.poncemapm);
			ApplicationUtil.getInstance().addActivity(this);
			// accountDeal runs before setupView because setupView reads PositionListOne, which
			// accountDeal may clear.
			accountDeal();
			setupView();
			setupMap();
			setListener();
			// myHandler must exist before oncePosition1, whose worker thread posts to it.
			myHandler = new MyHandler();
			oncePosition1();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the title, buttons, a bubble dialog showing the stored coordinates, and the
	 * position-list row. All failures are caught and printed, leaving later fields null.
	 */
	public void setupView() {
		try {
			tvTitle = (TextView) findViewById(R.id.NavigateTitle);
			tvTitle.setText("单次定位");
			oncePositon = (Button) findViewById(R.id.save);
			oncePositon.setText("定位");
			back = (Button) findViewById(R.id.back);

			// 初始化气泡显示框
			getDimension();
			bubbleView = getLayoutInflater().inflate(R.layout.poverlay_pop,
					null);
			tvKnow = (TextView) bubbleView.findViewById(R.id.bubble_btn);
			tvKnow.setText(Html.fromHtml("<u>关闭</u>"));
			tvBubContent = (TextView) bubbleView.findViewById(R.id.bubble_text);
			tvBubContent.setText("经度：" + PMobileInfo.pos[1] + "      纬度："
					+ PMobileInfo.pos[0]);
			// Division truncates before multiplying: a 718-pixel wide screen gives 718 / 5 = 143,
			// times 4 = 572, not 574.
			int tmpWidth = SCREEN_WIDTH / 5 * 4;
			int tmpHeight = SCREEN_HEIGHT / 6;
			System.out.println("tmpWidth=****=" + tmpWidth);
			System.out.println("tmpHeight=++++=" + tmpHeight);
			// 宽度：屏幕宽度的4/5，高度：屏幕高度的1/6
			tvKnow.setMinWidth(tmpWidth);

			tvBubContent.setMaxWidth(tmpWidth);
			bubbleAlert = new Dialog(this, R.style.bubble_dialog);
			Window win = bubbleAlert.getWindow();
			params = win.getAttributes();
			params.x = 0;
			// The dialog sits horizontally unshifted and one sixth of the screen height down from
			// its gravity anchor.
			params.y = tmpHeight;
			params.width = tmpWidth;
			win.setAttributes(params);
			bubbleAlert.setCanceledOnTouchOutside(true);
			bubbleAlert.setContentView(bubbleView);

			ivLeft = (TextView) findViewById(R.id.textView31);
			ivRight = (TextView) findViewById(R.id.imageView33b);
			tvPosition = (TextView) findViewById(R.id.textView34);
			// Starts on the newest stored position; with an empty list this is -1.
			currPos = PositionListOne.getCount() - 1;
			tvPosition.setText(PositionListOne.get(currPos));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the bubble dialog placed near screen point p. Unlike setupView, the text is capped
	 * at half the bubble width and the close listener is attached here.
	 */
	void popupView(Point p) { // 初始化气泡显示框

		getDimension();
		bubbleView = getLayoutInflater().inflate(R.layout.poverlay_pop, null);
		tvKnow = (TextView) bubbleView.findViewById(R.id.bubble_btn);
		tvKnow.setText(Html.fromHtml("<u>关闭</u>"));
		tvBubContent = (TextView) bubbleView.findViewById(R.id.bubble_text);
		tvBubContent.setText("经度：" + PMobileInfo.pos[1] + "      纬度："
				+ PMobileInfo.pos[0]);
		// 宽度：屏幕宽度的4/5，高度：屏幕高度的1/6
		int tmpWidth = SCREEN_WIDTH / 5 * 4;
		int tmpHeight = SCREEN_HEIGHT / 6;
		System.out.println("tmpWidth=****=" + tmpWidth);
		System.out.println("tmpHeight=++++=" + tmpHeight);
		tvKnow.setMinWidth(tmpWidth);

		tvBubContent.setMaxWidth(tmpWidth / 2);
		bubbleAlert = new Dialog(this, R.style.bubble_dialog);
		Window win = bubbleAlert.getWindow();
		params = win.getAttributes();
		// Offsets are relative to the dialog's gravity anchor: on a 720 x 1280 screen with p =
		// (400, 600), x = 400 - 360 = 40 and y = 600 - 1280 / 36 * 9 = 600 - 35 * 9 = 285.
		params.x = p.x - SCREEN_WIDTH / 2;
		params.y = p.y - SCREEN_HEIGHT / 36 * 9;
		params.width = tmpWidth;
		win.setAttributes(params);
		bubbleAlert.setCanceledOnTouchOutside(true);
		bubbleAlert.setContentView(bubbleView);
		tvKnow.setOnClickListener(this);
	}

	/**
	 * Must run after setupView, since every view it wires is found there; a null view throws and
	 * the remaining listeners are skipped.
	 */
	public void setListener() {
		try {
			oncePositon.setOnClickListener(this);
			back.setOnClickListener(this);
			tvKnow.setOnClickListener(this);

			ivLeft.setOnClickListener(this);
			ivRight.setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 屏幕尺寸
	 */
	private void getDimension() {
		// Reads the default display's metrics into the static screen fields.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		SCREEN_WIDTH = dm.widthPixels;
		SCREEN_HEIGHT = dm.heightPixels;
	}

	/**
	 * Centres the map on the last known target at zoom 12 and adds the device-location overlay
	 * with a compass.
	 */
	public void setupMap() {
		try {
			mMapView = (MapView) findViewById(R.id.atmapsView);
			mMapView.setBuiltInZoomControls(true);
			mMapController = mMapView.getController();
			// Degrees become integer microdegrees by truncation: 32.0581237 becomes 32058123.
			point = new GeoPoint((int) (PMobileInfo.pos[1] * 1E6),
					(int) (PMobileInfo.pos[0] * 1E6));
			System.out.println("-------------MobileInfo.pos[1] * 1E6----------"
					+ (int) (PMobileInfo.pos[1] * 1E6));
			System.out.println("-------------point---------------" + point);
			mMapController.setCenter(point);
			mMapController.setZoom(12);
			mLocationOverlay = new MyLocationOverlay(this, mMapView);
			mMapView.getOverlays().add(mLocationOverlay); // 添加定位覆盖物
			mLocationOverlay.enableCompass(); // 打开指南针
			// On the first device fix, the map animates to the device position through
			// handlerMyLocation.
			mLocationOverlay.runOnFirstFix(new Runnable() {
				public void run() {
					handlerMyLocation
							.sendMessage(Message.obtain(handlerMyLocation,
									1002));
				}
			});
			mMapView.getOverlays().add(mLocationOverlay); // 添加定位覆盖物
			mMapView.getOverlays().add(mLocationOverlay);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the user to login when no phone number is stored, then listens for the position
	 * broadcast while the screen is in front.
	 */
	@Override
	protected void onResume() {
		super.onResume();// 接着处理原来的内容
		// 判断帐号是否为空

		sp_account = getBaseContext().getSharedPreferences("sp_njzx_care", Context.MODE_PRIVATE);
		String phone = sp_account.getString("phone_s0", "0");
		// "0" is the default when no phone is saved, so it means no logged-in account.
		if (phone.equalsIgnoreCase("0")) {
			Intent intent = new Intent(PositionShow.this, LoginActivity.class);
			startActivity(intent);
			ApplicationUtil.getInstance().exit();
		}
		IntentFilter ifr = new IntentFilter("title.onceposition.2010");
		// Registered here and unregistered in onPause, so broadcasts arriving while paused are
		// missed.
		registerReceiver(brr, ifr);
	}

	/**
	 * Routes clicks from the locate, back, previous, detail and bubble-close views; exceptions are
	 * printed and swallowed.
	 */
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.back:
				// Cancels a pending follow-up poll before leaving so it does not fire after
				// finish.
				if (handler != null && runnable != null) {
					handler.removeCallbacks(runnable);
					System.out.println("come here back");
					finish();
				} else {
					finish();
				}
				break;
			case R.id.save:
				System.out.println("come here begin");
				oncePosition1();
				break;
			case R.id.textView31:
				showPre();
				break;
			case R.id.imageView33b:
				showPosDetail();
				break;
			case R.id.bubble_btn:
				bubbleAlert.cancel();
				// Closing the bubble also removes the accuracy circle but leaves the marker
				// overlay.
				if (mMapView.getOverlays() != null && mark != null) {
					System.out.println("remove mark here");
					mMapView.getOverlays().remove(mark);
					mMapView.invalidate();
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts a position request without blocking the UI: disables the button, clears old overlays
	 * and sends the request on a worker thread, whose reply MyHandler handles as "1".
	 */
	public void oncePosition1() {
		try {
			// The button stays disabled until a reply path re-enables it, which prevents
			// overlapping requests.
			oncePositon.setEnabled(false);
			if (mMapView.getOverlays() != null && mark != null) {
				System.out.println("remove mark here");
				mMapView.getOverlays().remove(mark);
				mMapView.invalidate();
			}
			new Thread(new Runnable() {

				@Override
				public void run() {
					String s = PMobileInfo.SUBMOBILE;
					String actType = "1010";
					sp_account = getSharedPreferences("sp_njzx_care",
							Context.MODE_PRIVATE);
					String phone = sp_account.getString("phone_s0", "0");
					int showTime = 0;
					String format = "1";
					// Request body is phone, device id, format "1" and time 0, joined by
					// PConstant.SEPERATOR; a time of 0 starts a new lookup, while the follow-ups
					// send the stored reqTime.
					String reqContent = sp_account.getString("phone_s0", "0")
							+ PConstant.SEPERATOR
							+ Util.getDeviceId(getBaseContext())
							+ PConstant.SEPERATOR + format
							+ PConstant.SEPERATOR + showTime;

					String newUri = sp_account.getString("NEW_URI", "203.0.113.10:8082");
					String content0 = PHttpUtil.httGetMethod(actType, reqContent, newUri);

					// 创建消息对象
					Message msg = new Message();
					// 利用Bundle对象存储数据
					Bundle b = new Bundle();
					b.putString("content0", content0);
					b.putString("f", "1");
					msg.setData(b);

					// 向Handler对象发送消息
					myHandler.sendMessage(msg);
				}
			}).start();
			// Runs right after the thread starts, not after the reply.
			removeMap();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same request as oncePosition1 but done synchronously on the calling thread, handling the
	 * reply inline like MyHandler's "1" branch.
	 */
	public void oncePosition() {
		try {
			oncePositon.setEnabled(false);
			if (mMapView.getOverlays() != null && mark != null) {
				System.out.println("remove mark here");
				mMapView.getOverlays().remove(mark);
				mMapView.invalidate();
			}
			String s = PMobileInfo.SUBMOBILE;
			String actType = "1010";
			sp_account = getSharedPreferences("sp_njzx_care", Context.MODE_PRIVATE);
			String phone = sp_account.getString("phone_s0", "0");
			int showTime = 0;
			String format = "1";
			String reqContent = sp_account.getString("phone_s0", "0")
					+ PConstant.SEPERATOR
					+ Util.getDeviceId(getBaseContext()) + PConstant.SEPERATOR
					+ format + PConstant.SEPERATOR + showTime;
			String newUri = sp_account.getString("NEW_URI", "203.0.113.10:8082");
			String content0 = PHttpUtil.httGetMethod(actType, reqContent,
					newUri);
			removeMap();
			String show = PHttpUtil.getResult(content0);
			if (!show.equalsIgnoreCase("success")) {
				Toast.makeText(this, show, Toast.LENGTH_SHORT).show();
				oncePositon.setEnabled(true);
			}
			else {
				// Parsing starts only when the reply is not one of the error codes foretest1
				// recognises.
				if (foretest1(content0)) {

					// Tokenizes on the '>' and '<' characters; the first token holds the status
					// fields, so res[1] is the status and res[2] the request time or a message.
					StringTokenizer st = new StringTokenizer(content0, "><");
					String result = st.nextToken();
					String res[] = result.split("\\" + PConstant.SEPERATOR);
					if (res[1].equalsIgnoreCase("0")) {
						// 请求获取定位信息
						flag = true;
						pCount = 1;
						Toast.makeText(this, "定位请求已发送,稍后获取位置信息",
								Toast.LENGTH_SHORT).show();
						reqTime = res[2];
						sp_account = getBaseContext().getSharedPreferences(
								"sp_njzx_care", Context.MODE_PRIVATE);
						editor_sp_account = sp_account.edit();
						editor_sp_account.putString("reqTime", reqTime);
						editor_sp_account.commit();
						handler = new Handler();
						// A single delayed poll; the runnable does not repost itself.
						handler.postDelayed(runnable, PConstant.POSITION_INTERVAL);
						startProgressDialog("正在定位中，请稍候...");
					} else {
						oncePositon.setEnabled(true);
						Toast.makeText(this, res[2], Toast.LENGTH_SHORT)
								.show();
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops handling of any late poll result and dismisses the progress dialog so its window does
	 * not outlive the activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		flag = false;
		stopProgressDialog();
	}

	// 去掉覆盖物
	private void removeMap() {
		try {
			// Removes both overlays only when both exist; after a bubble close, mark is still
			// non-null, so the marker overlay is removed here too.
			if (mMapView.getOverlays() != null && OverItemT != null
					&& mark != null) {
				mMapView.getOverlays().remove(OverItemT);
				mMapView.getOverlays().remove(mark);
				mMapView.invalidate();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds a marker overlay and an accuracy-circle overlay for the current point and recentres the
	 * map. Callers run removeMap first so old overlays are not stacked.
	 */
	private void show() {
		try {
			if (marker == null) {
				marker = getResources().getDrawable(R.drawable.zpos);
			}
			// The marker's label is read from PMobileInfo.position now, so position must be
			// updated before this call.
			OverItemT = new OverItemT(marker, this);
			mMapView.getOverlays().add(OverItemT);
			mMapController.setCenter(point);
			// 自定义的覆盖物
			mark = new MyOverlay();
			mMapView.getOverlays().add(mark); // 添加覆盖物
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches the result of the pending request on a worker thread and posts it to MyHandler
	 * tagged "3"; triggered by the broadcast.
	 */
	public void getPos1() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				sp_account = getBaseContext().getSharedPreferences("sp_njzx_care",
						Context.MODE_PRIVATE);
				String phone = sp_account.getString("phone_s0", "0");
				String actType = "1010";
				String format = "1";
				// Uses the reqTime field, which is set only after an accepted "1" reply in this
				// activity instance.
				String reqContent = sp_account.getString("phone_s0", "0")
						+ PConstant.SEPERATOR + Util.getDeviceId(getBaseContext())
						+ PConstant.SEPERATOR + format + PConstant.SEPERATOR
						+ reqTime;
				System.out.println("--------------StudentList.phone_s0-------------" + StudentList.phone_s0);
				String newUri = sp_account.getString("NEW_URI", "203.0.113.10:8082");
				String content0 = PHttpUtil.httGetMethod(actType, reqContent,
						newUri);
				// 创建消息对象
				Message msg = new Message();
				// 利用Bundle对象存储数据
				Bundle b = new Bundle();
				b.putString("content0", content0);
				b.putString("f", "3");
				msg.setData(b);
				// 向Handler对象发送消息
				myHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Synchronous version of the result fetch, handling the reply inline in the same way as
	 * MyHandler's "2" and "3" branches.
	 */
	public void getPos() {
		sp_account = getBaseContext().getSharedPreferences("sp_njzx_care", Context.MODE_PRIVATE);
		String phone = sp_account.getString("phone_s0", "0");
		String actType = "1010";
		String format = "1";
		String reqContent = sp_account.getString("phone_s0", "0")
				+ PConstant.SEPERATOR + Util.getDeviceId(getBaseContext())
				+ PConstant.SEPERATOR + format + PConstant.SEPERATOR + reqTime;
		System.out.println("--------------StudentList.phone_s0-------------" + StudentList.phone_s0);
		String newUri = sp_account.getString("NEW_URI", "203.0.113.10:8082");
		String content0 = PHttpUtil.httGetMethod(actType, reqContent, newUri);
		String show = PHttpUtil.getResult(content0);
		if (!show.equalsIgnoreCase("success")) {
			Toast.makeText(this, show, Toast.LENGTH_SHORT).show();
		} else {
			if (foretest1(content0)) {

				StringTokenizer st = new StringTokenizer(content0, "><");
				String result = st.nextToken();
				String res[] = result.split("\\" + PConstant.SEPERATOR);
				if (res[1].equalsIgnoreCase("0")) {
					String tokenStr = st.nextToken();
					String setting[] = tokenStr.split("\\" + PConstant.SEPERATOR);
					// The result is drawn only while a request is pending.
					if (flag) {
						System.out.println("show location");
						PMobileInfo.pos[1] = Double.parseDouble(setting[2]);
						PMobileInfo.pos[0] = Double.parseDouble(setting[1]);
						String la = setting[2];
						String lo = setting[1];
						point = new GeoPoint((int) (PMobileInfo.pos[1] * 1E6),
								(int) (PMobileInfo.pos[0] * 1E6));
						String locateMode = setting[4];
						String time = PUtil.parseTime(setting[5]);
						if (setting[3] == null) {
						}
						if (time == null) {
							time = "";
						}

						// setting[3] is the place text and setting[5] the time, so the label reads
						// "place  time".
						PMobileInfo.position = setting[3] + "  " + time;
						// 显示位置覆盖范围
						// 基站
						if (locateMode.equalsIgnoreCase(PConstant.cell)) {
							locate_radius = PConstant.CELL_CIRCLE;
						}
						// GPS
						if (locateMode.equalsIgnoreCase(PConstant.gps)) {
							locate_radius = PConstant.GPS_CIRCLE;
						}
						// GPSONE
						if (locateMode.equalsIgnoreCase(PConstant.gpsone)) {
							locate_radius = PConstant.GPSONE_CIRCLE;
						}
						// gps_gd格式 高德GPS
						if (locateMode.equalsIgnoreCase(PConstant.gps_gd)) {
							locate_radius = PConstant.GPS_CIRCLE;
						}
						// net_gd 高德网络
						if (locateMode.equalsIgnoreCase(PConstant.net_gd)) {
							locate_radius = PConstant.CELL_CIRCLE;
						}
						// gps_bd百度GPS
						if (locateMode.equalsIgnoreCase(PConstant.gps_bd)) {
							locate_radius = PConstant.GPS_CIRCLE;
						}
						// net_bd百度网络
						if (locateMode.equalsIgnoreCase(PConstant.net_bd)) {
							locate_radius = PConstant.CELL_CIRCLE;
						}
						// gps_andr
						if (locateMode.equalsIgnoreCase(PConstant.gps_andr)) {
							locate_radius = PConstant.GPS_CIRCLE;
						}
						// net_google
						if (locateMode.equalsIgnoreCase(PConstant.net_google)) {
							locate_radius = PConstant.CELL_CIRCLE;
						}
						// Order matters: old overlays are removed, new ones added, then the bubble
						// shows the new label.
						removeMap();
						show();
						bubbleAlert.show(); // 显示气泡
						tvBubContent.setText(PMobileInfo.position);
						handler.removeCallbacks(runnable);
						oncePositon.setEnabled(true);
					}
				} else if (res[1].equalsIgnoreCase("1")) {
					Toast.makeText(this, res[2], Toast.LENGTH_SHORT).show();
					oncePositon.setEnabled(true);
				}
			}
		}
	}

	/**
	 * Adds a single "my location" item whose id is MENU_locate.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, PositionShow.MENU_locate, 0, "我的位置");
		return true;
	}

	/**
	 * Retitles that item on each menu open from isSelect, before the menu shows.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (isSelect) {
			menu.getItem(0).setTitle("我的位置");
		} else {
			menu.getItem(0).setTitle("关闭我的位置");
		}
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Menu.FIRST is used as the id so the item sorts first.
	 */
	protected static final int MENU_locate = Menu.FIRST;

	@Override
	public boolean onOptionsItemSelected(MenuItem Item) {
		super.onOptionsItemSelected(Item);
		// 得到当前选中的MENU菜单的ItemId
		int _Id = Item.getItemId();
		switch (_Id) {
		case MENU_locate:
			// Toggles the device-location overlay; while it is on, isSelect is false and the
			// overlay is in the map's list.
			if (isSelect) {
				if (locating) {
					Toast.makeText(getBaseContext(), "正在定位小终端，请稍后开启我的位置",
							Toast.LENGTH_SHORT).show();
				} else {
					mLocationOverlay.enableMyLocation(); // 开启定位功能
					mMapView.getOverlays().add(mLocationOverlay);
					myPonit = mLocationOverlay.getMyLocation();
					mMapView.invalidate();
					isSelect = false;
				}
			} else {
				isSelect = true;
				mLocationOverlay.disableMyLocation();
				// 关掉“我的位置”之后移除mLocationOverlay
				if (mLocationOverlay != null) {
					mMapView.getOverlays().remove(mLocationOverlay);
					mMapView.invalidate();
				}

			}
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * The back key cancels any pending poll and progress dialog, turns off "my location" if on,
	 * and closes the screen; the event is consumed, and other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			stopProgressDialog();
			oncePositon.setEnabled(true);
			if (handler != null && runnable != null) {
				handler.removeCallbacks(runnable);
				// The same cleanup runs in both branches; only the callback removal depends on
				// handler existing.
				if (!isSelect) {
					isSelect = true;
					mLocationOverlay.disableMyLocation();// 关掉“我的位置”之后移除mLocationOverlay
					if (mLocationOverlay != null) {
						mMapView.getOverlays().remove(mLocationOverlay);
						mMapView.invalidate();
					}
				}
				finish();
			} else {
				if (!isSelect) {
					isSelect = true;
					mLocationOverlay.disableMyLocation();// 关掉“我的位置”之后移除mLocationOverlay
					if (mLocationOverlay != null) {
						mMapView.getOverlays().remove(mLocationOverlay);
						mMapView.invalidate();
					}
				}
				finish();
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Runs on the main thread and parses the replies posted by the worker threads, chosen by the
	 * "f" tag: "1" is the initial request, "2" the delayed poll and "3" the broadcast-triggered
	 * fetch.
	 */
	class MyHandler extends Handler {
		public MyHandler() {
		}

		// 重写消息处理函数
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			String content0 = b.getString("content0");
			String f = b.getString("f");
			// An accepted request saves reqTime, schedules the poll after
			// PConstant.POSITION_INTERVAL and shows the progress dialog; a refusal re-enables the
			// button and toasts res[2].
			if (f.equalsIgnoreCase("1")) {
				String show = PHttpUtil.getResult(content0);
				if (!show.equalsIgnoreCase("success")) {
					Toast.makeText(PositionShow.this, show, Toast.LENGTH_SHORT)
							.show();
					oncePositon.setEnabled(true);
					return;
				} else {
					if (foretest1(content0)) {

						StringTokenizer st = new StringTokenizer(content0, "><");
						String result = st.nextToken();
						String res[] = result.split("\\"+ PConstant.SEPERATOR);
						if (res[1].equalsIgnoreCase("0")) {
							// 请求获取定位信息
							flag = true;
							pCount = 1;
							reqTime = res[2];
							sp_account = getBaseContext()
									.getSharedPreferences(
											"sp_njzx_care", Context.MODE_PRIVATE);
							editor_sp_account = sp_account.edit();
							editor_sp_account.putString("reqTime", reqTime);
							editor_sp_account.commit();
							handler = new Handler();
							// Start time for the delay logged by the broadcast receiver.
							time1 = System.currentTimeMillis();
							handler.postDelayed(runnable,
									PConstant.POSITION_INTERVAL);
							startProgressDialog("正在定位中，请稍候...");
						} else {
							oncePositon.setEnabled(true);
							Toast.makeText(PositionShow.this, res[2],
									Toast.LENGTH_SHORT).show();
						}

					}
				}
			}
			// Poll result: a status of "0" carries coordinates in the second token, and "1"
			// carries a message in res[2].
			if (f.equalsIgnoreCase("2")) {
				String show = PHttpUtil.getResult(content0);
				if (!show.equalsIgnoreCase("success")) {
					Toast.makeText(PositionShow.this, show, Toast.LENGTH_SHORT)
							.show();
					stopProgressDialog();
					oncePositon.setEnabled(true);
					return;
				} else {
					if (foretest1(content0)) {

						StringTokenizer st = new StringTokenizer(content0, "><");
						String result = st.nextToken();
						String res[] = result.split("\\"+ PConstant.SEPERATOR);
						if (res[1].equalsIgnoreCase("0")) {
							String tokenStr = st.nextToken();
							String setting[] = tokenStr.split("\\"
									+ PConstant.SEPERATOR);
							if (flag) {
								// Cleared before drawing, so a later "2" reply for the same
								// request is ignored while a "3" reply is not blocked by its own
								// flag check.
								flag = false;
								PMobileInfo.pos[1] = Double
										.parseDouble(setting[2]);
								PMobileInfo.pos[0] = Double
										.parseDouble(setting[1]);
								String la = setting[2];
								String lo = setting[1];
								point = new GeoPoint(
										(int) (PMobileInfo.pos[1] * 1E6),
										(int) (PMobileInfo.pos[0] * 1E6));
								// setting[1] is stored in pos[0] and setting[2] in pos[1], and
								// pos[1] becomes the GeoPoint's first argument.
								String locateMode = setting[4];
								String time = PUtil.parseTime(setting[5]);
								if (setting[3] == null) {
								}
								if (time == null) {
									time = "";
								}
								PMobileInfo.position = setting[3] + "  " + time;
								// 显示位置覆盖范围
								// 基站
								if (locateMode.equalsIgnoreCase(PConstant.cell)) {
									locate_radius = PConstant.CELL_CIRCLE;
								}
								// GPS
								if (locateMode.equalsIgnoreCase(PConstant.gps)) {
									locate_radius = PConstant.GPS_CIRCLE;
								}
								// GPSONE
								if (locateMode
										.equalsIgnoreCase(PConstant.gpsone)) {
									locate_radius = PConstant.GPSONE_CIRCLE;
								}
								// gps_gd格式 高德GPS
								if (locateMode
										.equalsIgnoreCase(PConstant.gps_gd)) {
									locate_radius = PConstant.GPS_CIRCLE;
								}
								// net_gd 高德网络
								if (locateMode
										.equalsIgnoreCase(PConstant.net_gd)) {
									locate_radius = PConstant.CELL_CIRCLE;
								}
								// gps_bd百度GPS
								if (locateMode
										.equalsIgnoreCase(PConstant.gps_bd)) {
									locate_radius = PConstant.GPS_CIRCLE;
								}
								// net_bd百度网络
								if (locateMode
										.equalsIgnoreCase(PConstant.net_bd)) {
									locate_radius = PConstant.CELL_CIRCLE;
								}
								// gps_andr
								if (locateMode
										.equalsIgnoreCase(PConstant.gps_andr)) {
									locate_radius = PConstant.GPS_CIRCLE;
								}
								// net_google
								if (locateMode
										.equalsIgnoreCase(PConstant.net_google)) {
									locate_radius = PConstant.CELL_CIRCLE;
								}

								// The new position is appended and shown as the latest entry,
								// "No.n:text", with n one-based.
								removeMap();
								show();
								PositionListOne.add(PMobileInfo.position);
								currPos = PositionListOne.getCount() - 1;
								tvPosition.setText("No." + (currPos + 1) + ":"
										+ PositionListOne.get(currPos));

								handler.removeCallbacks(runnable);

							}
							// Re-enabled whether or not the flag let the result be drawn.
							oncePositon.setEnabled(true);
						} else if (res[1].equalsIgnoreCase("1")) {
							Toast.makeText(PositionShow.this, res[2],
									Toast.LENGTH_SHORT).show();
							oncePositon.setEnabled(true);
						}

					}
					// Reached for any successfully parsed reply, including the ones foretest1
					// rejects; the failure path above stops the dialog on its own.
					stopProgressDialog();
				}

			}
			// Broadcast-triggered fetch. It does not clear flag, blanks a null place text, and on
			// failure only toasts, leaving the dialog and button as they were.
			if (f.equalsIgnoreCase("3")) {

				String show = PHttpUtil.getResult(content0);
				if (!show.equalsIgnoreCase("success")) {
					Toast.makeText(PositionShow.this, show, Toast.LENGTH_SHORT)
							.show();
				} else {
					if (foretest1(content0)) {

						StringTokenizer st = new StringTokenizer(content0, "><");
						String result = st.nextToken();
						String res[] = result.split("\\" + PConstant.SEPERATOR);
						if (res[1].equalsIgnoreCase("0")) {
							String tokenStr = st.nextToken();
							String setting[] = tokenStr.split("\\"+ PConstant.SEPERATOR);
							if (flag) {
								PMobileInfo.pos[1] = Double
										.parseDouble(setting[2]);
								PMobileInfo.pos[0] = Double
										.parseDouble(setting[1]);
								String la = setting[2];
								String lo = setting[1];
								point = new GeoPoint(
										(int) (PMobileInfo.pos[1] * 1E6),
										(int) (PMobileInfo.pos[0] * 1E6));
								String locateMode = setting[4];
								String time = PUtil.parseTime(setting[5]);
								String infopos = setting[3];
								if (infopos == null) {
									infopos = "";
								}
								if (time == null) {
									time = "";
								}
								PMobileInfo.position = infopos + "  " + time;
								// 显示位置覆盖范围
								// 基站
								if (locateMode.equalsIgnoreCase(PConstant.cell)) {
									locate_radius = PConstant.CELL_CIRCLE;
								}
								// GPS
								if (locateMode.equalsIgnoreCase(PConstant.gps)) {
									locate_radius = PConstant.GPS_CIRCLE;
								}
								// GPSONE
								if (locateMode
										.equalsIgnoreCase(PConstant.gpsone)) {
									locate_radius = PConstant.GPSONE_CIRCLE;
								}
								// gps_gd格式 高德GPS
								if (locateMode
										.equalsIgnoreCase(PConstant.gps_gd)) {
									locate_radius = PConstant.GPS_CIRCLE;
								}
								// net_gd 高德网络
								if (locateMode
										.equalsIgnoreCase(PConstant.net_gd)) {
									locate_radius = PConstant.CELL_CIRCLE;
								}
								// gps_bd百度GPS
								if (locateMode
										.equalsIgnoreCase(PConstant.gps_bd)) {
									locate_radius = PConstant.GPS_CIRCLE;
								}
								// net_bd百度网络
								if (locateMode
										.equalsIgnoreCase(PConstant.net_bd)) {
									locate_radius = PConstant.CELL_CIRCLE;
								}
								// gps_andr
								if (locateMode
										.equalsIgnoreCase(PConstant.gps_andr)) {
									locate_radius = PConstant.GPS_CIRCLE;
								}
								// net_google
								if (locateMode
										.equalsIgnoreCase(PConstant.net_google)) {
									locate_radius = PConstant.CELL_CIRCLE;
								}

								removeMap();
								show();
								PositionListOne.add(PMobileInfo.position);
								currPos = PositionListOne.getCount() - 1;
								tvPosition.setText("No." + (currPos + 1) + ":"
										+ PositionListOne.get(currPos));

								handler.removeCallbacks(runnable);
								oncePositon.setEnabled(true);
							}
						} else if (res[1].equalsIgnoreCase("1")) {
							Toast.makeText(PositionShow.this, res[2],
									Toast.LENGTH_SHORT).show();
							oncePositon.setEnabled(true);
						}

					}
					stopProgressDialog();
				}

			}

		}
	}

	/*
	 * 自定义OverLayItem
	 */
	class OverItemT extends ItemizedOverlay<OverlayItem> {
		private Point point0;
		private List<OverlayItem> GeoList = new ArrayList<OverlayItem>();
		private Drawable marker;
		private Context mContext;

		/**
		 * Holds one item at the current point, titled with the place label and carrying the
		 * trimmed position text as snippet.
		 */
		public OverItemT(Drawable marker, Context context) {
			// boundCenterBottom sets the marker bounds so its bottom centre sits on the geographic
			// point.
			super(boundCenterBottom(marker));
			
			try {
				this.marker = marker;
				mContext = context;
				GeoList.add(new OverlayItem(point, "所在位置", 
						PMobileInfo.position.trim()));
				// populate must follow the list build so the base overlay fetches items through
				// size and createItem.
				populate();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * For each item, from last to first, draws a red 5-pixel dot at its screen point and its
		 * title 25 pixels above, then lets the base class draw the markers.
		 */
		@Override
		public void draw(Canvas canvas, MapView mapView, boolean shadow) {
			
			try {
				Projection projection = mapView.getProjection();
				for (int index = size() - 1; index >= 0; index--) {
					OverlayItem overLayItem = getItem(index);
					String title = overLayItem.getTitle();
					point0 = projection.toPixels(overLayItem.getPoint(), null);
					Paint paintCircle = new Paint();
					paintCircle.setColor(Color.RED);
					canvas.drawCircle(point0.x, point0.y, 5, paintCircle);
					Paint paintText = new Paint();
					paintText.setColor(Color.RED);
					paintText.setTextSize(15);
					canvas.drawText(title, point0.x, point0.y - 25, paintText);
				}
				super.draw(canvas, mapView, shadow);
				boundCenterBottom(marker);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected OverlayItem createItem(int i) {
			return GeoList.get(i);
		}

		@Override
		public int size() {

			return GeoList.size();
		}

		/**
		 * Tapping an item gives it focus and reports the tap as handled.
		 */
		@Override
		protected boolean onTap(int i) {
			try {
				setFocus(GeoList.get(i));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}

	}

	// 自定义Overlay
	public class MyOverlay extends Overlay {
		/**
		 * Draws the accuracy circle around point, converting locate_radius metres to pixels at the
		 * map's equator scale, so it follows zoom changes on each redraw.
		 */
		@Override
		public void draw(Canvas canvas, MapView mapView, boolean shadow) {
			super.draw(canvas, mapView, shadow);

			// 转换GPS坐标至屏幕坐标
			Point screenPts = new Point();
			mapView.getProjection().toPixels(point, screenPts);
			Paint mCirclePaint = new Paint();
			mCirclePaint.setAntiAlias(true);
			mCirclePaint.setColor(Color.BLUE);
			// Alpha 50 of 255 keeps the filled circle translucent over the map.
			mCirclePaint.setAlpha(50);
			mCirclePaint.setStyle(Paint.Style.FILL);
			int radiusMap = (int) mapView.getProjection()
					.metersToEquatorPixels(locate_radius);
			canvas.drawCircle(screenPts.x, screenPts.y, radiusMap, mCirclePaint);

		}
	}

	// 接收广播
	BroadcastReceiver brr = new BroadcastReceiver() {
		// On the position broadcast, logs whole seconds since the request was accepted and fetches
		// the result.
		@Override
		public void onReceive(Context context, android.content.Intent intent) {
			time2 = System.currentTimeMillis();
			System.out.println("---------位置获得时间差--------"+ (time2 - time1)/1000);
			getPos1();
		}
	};

	/**
	 * Millisecond timestamps used only for the delay log: time1 at acceptance, time2 at broadcast.
	 */
	long time1;
	long time2;

	/**
	 * Pairs with the registration in onResume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(brr);
	}

	/**
	 * Returns false and toasts a message when the whole reply equals a known error code, 902, 903,
	 * 990, 997, 998 or 999 (case-insensitive); any other reply returns true for parsing.
	 */
	public boolean foretest1(String content0) {
		if (content0.equalsIgnoreCase("902")) {
			Toast.makeText(PositionShow.this, "密码错误", Toast.LENGTH_SHORT).show();
		}

		else if (content0.equalsIgnoreCase("903")) {
			Toast.makeText(PositionShow.this, "修改配置信息失败，请重试",
					Toast.LENGTH_SHORT).show();
		}

		else if (content0.equalsIgnoreCase("990")) {
			Toast.makeText(PositionShow.this, "服务器正忙，请稍后",
					Toast.LENGTH_SHORT).show();
		}

		else if (content0.equalsIgnoreCase("997")) {
			Toast.makeText(PositionShow.this,
					"请求动作类型（actType）或参数（reqContent）不能为空或空格",
					Toast.LENGTH_SHORT).show();
		}

		else if (content0.equalsIgnoreCase("998")) {
			Toast.makeText(PositionShow.this, "动作类型错误请修改",
					Toast.LENGTH_SHORT).show();
		}

		else if (content0.equalsIgnoreCase("999")) {
			Toast.makeText(PositionShow.this, "该号码未注册", Toast.LENGTH_SHORT)
					.show();
		} else {
			return true;
		}
		return false;
	}

	/**
	 * 定位列表
	 */
	TextView ivLeft;
	TextView ivRight;

	/**
	 * Shows the entry at currPos as "No.n:text".
	 */
	TextView tvPosition;

	/**
	 * Steps back one entry and wraps from the first to the last: with 3 entries and currPos 0, it
	 * becomes -1 and then 2, showing "No.3".
	 */
	void showPre() {
		currPos--;
		if (currPos < 0) {
			currPos = PositionListOne.getCount() - 1;
		}

		tvPosition.setText("No." + (currPos + 1) + ":"
				+ PositionListOne.get(currPos));
	}

	/**
	 * Shows the selected entry in a dialog that closes on an outside touch.
	 */
	void showPosDetail() {
		Dialog dia = new AlertDialog.Builder(this).setTitle("位置信息")
				.setMessage("No." + (currPos + 1) + ":" + PositionListOne.get(currPos)).create();
		dia.show();
		dia.setCanceledOnTouchOutside(true);
	}

	/**
	 * Null when no progress dialog is showing; stopProgressDialog resets it.
	 */
	private ProgressDialogs progressDialog = null;

	/**
	 * Creates the dialog lazily, so the message is set only when it is built; a second call while
	 * showing just shows it again.
	 */
	private void startProgressDialog(String msg) {
		try {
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

	/**
	 * Nulling after dismiss makes the next start build a fresh dialog.
	 */
	private void stopProgressDialog() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A progress dialog whose back press dismisses it, re-enables the button, cancels the pending
	 * poll and closes the whole screen.
	 */
	class ProgressDialogs extends ProgressDialog {
		public ProgressDialogs(Context context) {
			super(context);
		}

		@Override
		public void onBackPressed() {
			super.onBackPressed();
			stopProgressDialog();
			oncePositon.setEnabled(true);
			if (handler != null && runnable != null) {
				handler.removeCallbacks(runnable);
				finish();
			} else {
				finish();
			}
		}
	}

	/**
	 * 不同用户定位列表不同
	 */
	SharedPreferences lateAccount;
	SharedPreferences.Editor lateAccountEditor;

	/**
	 * Clears the saved position list when the stored last account is empty or differs from
	 * StudentList.phone_s0, then records the current account. With last "A" and current "B", the
	 * list is cleared and "B" is saved.
	 */
	void accountDeal() {
		lateAccount = getSharedPreferences("lateAccountSPS", Context.MODE_PRIVATE);
		String latePhone = lateAccount.getString("lateAccount", "");
		lateAccountEditor = lateAccount.edit();

		// No stored account, as on first use, also clears the list.
		if (Util.isEmpty(latePhone)) {
			PositionListOne.cleanData();
		} else {
			if (!StudentList.phone_s0.equalsIgnoreCase(latePhone)) {
				PositionListOne.cleanData();
			}
		}
		lateAccountEditor.putString("lateAccount", StudentList.phone_s0);
		lateAccountEditor.commit();
	}

}
