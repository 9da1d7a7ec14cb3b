/*
 * Runs the wristband app's main screen: three radio tabs switch between fragments, and the
 * activity drives the BLE service stored on MyApp through scanning, connecting, binding, clock and
 * activity sync, lost-mode distance alarms, and call and SMS reminders. Device events arrive as
 * broadcasts that myBroadcastReceiver routes to the receive* methods. Delayed steps run on
 * java.util.Timer threads, which post numeric message codes to myHandler when they need UI work. A
 * connection moves from GATT connected to services discovered (notifications enabled) to
 * descriptor written, and then either requests the band ID or, if one is stored, reads the
 * version, writes the date and time, and starts RSSI polling. Shared flags such as isClickByUser,
 * isSyncing, state and isAfter5s decide whether a lost link triggers a rescan and whether late
 * packets are still accepted.
 */
package com.selmemex.max.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.selmemex.max.been.Device;
import com.selmemex.max.been.HistoryHour;
import com.selmemex.max.been.MResource;
import com.selmemex.max.been.MyApp;
import com.selmemex.max.been.Profile;
import com.selmemex.max.been.Remind;
import com.selmemex.max.database.DatabaseProvider;
import com.selmemex.max.global.Global;
import com.selmemex.max.helper.AppHelper;
import com.selmemex.max.helper.BleBoundHelper;
import com.selmemex.max.helper.DeviceHelper;
import com.selmemex.max.helper.DialogHelper;
import com.selmemex.max.helper.FragmentHelper;
import com.selmemex.max.helper.KeyBoardHelper;
import com.selmemex.max.helper.Log;
import com.selmemex.max.helper.MessageHelper;
import com.selmemex.max.helper.ParserHelper;
import com.selmemex.max.helper.ProfileHelper;
import com.selmemex.max.helper.SdkHelper;
import com.selmemex.max.helper.ShareHelper;
import com.selmemex.max.helper.SpHelper;
import com.selmemex.max.helper.TimerHelper;
import com.selmemex.max.main.settings.SettingsAlarmFragment;
import com.selmemex.max.main.settings.SettingsGoalFragment;
import com.selmemex.max.main.settings.SettingsProfileFragment;
import com.selmemex.max.main.settings.SettingsScreenSwitchFragment;
import com.selmemex.max.main.settings.SettingsTouchVibrationFragment;
import com.selmemex.max.service.BLEService;
import com.selmemex.max.task.MyAsyncTask;
import com.selmemex.max.task.SyncTodayTask;
import com.selmemex.wristband.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.platformtools.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;

/**
 * Hosts the progress, activity and settings fragments and implements their listener callbacks.
 * Each callback forwards a settings change to the band, but only while the service reports
 * STATE_CONNECTED; otherwise the change is not sent to the band from here.
 */
public class MainActivity extends Activity implements
		SettingsAlarmFragment.OnAlarmUpdateListener,
		SettingsProfileFragment.OnProfileUpdateListener,
		SettingsGoalFragment.OnGoalUpdateListener,
		ActivityFragment.OnShareListener,
		SettingsFragment.OnSettingsUpdateListener,
		SettingsScreenSwitchFragment.OnScreenUpdateListener,
		SettingsTouchVibrationFragment.OnTouchVibrationUpdateListener
{
	private static String TAG = "MainActivity";
	
	private RadioButton 
		radio_progress,
		radio_activity, 
		radio_settings;
	private ImageView 
		image_progress,
		image_activity,
		image_settings;
	
	private TextView
		text_settings;
	
	// parameter for value get from Bundle
	private String tab_activity = null;
	/**
	 * Profile used when history is stored in message 14; it is refreshed in onResume from the
	 * current profile name, and initProfileID falls back to 1 when no profile matches.
	 */
	private int profileID = -1;

	// parameter for lost mode
	public static final int TIMES_GET_RSSI = 500;
	/**
	 * Size of the RSSI averaging window in sendLostMode. receiveActivityCount and timerSync also
	 * use it as the number of activity packets expected per requested count.
	 */
	public static final int SECOND_TIMES = 4;
	/**
	 * Scratch array for the sliding window. After the window first fills, rssiT is pointed at this
	 * array, so from then on both fields refer to the same four slots.
	 */
	private int[] rssiAra = new int[SECOND_TIMES];
	/**
	 * RSSI window; a slot holding 0 counts as empty, so the window fills from index 0 until the
	 * last slot is non-zero.
	 */
	private int[] rssiT = new int[SECOND_TIMES];
	
	private Vibrator vib = null;
	/**
	 * Guards against restarting the vibration pattern on every 500 ms RSSI reading and against
	 * cancelling a vibration that is not running.
	 */
	private boolean isVibrating = false;
	/**
	 * Periodic RSSI read started by readRSSI. It is cancelled by cancelAllTimer, so any disconnect
	 * or connect failure stops lost-mode polling.
	 */
	private Timer timer_readRssi;
	
	private SharedPreferences mPrefs = null;
	/**
	 * Used only as a log tag for the bind and connect steps.
	 */
	private final String BOUND = "bound";
	
	// Re-encapsulation
	private FragmentHelper fHelper = new FragmentHelper(this);
	/**
	 * Fetched during field initialisation; it is used to look up SettingsFragment by the tag
	 * "FRAGMENT_SETTINGS" and the profile fragment by its tag.
	 */
	private FragmentManager fMgr = getFragmentManager();
	
	// search device parameters
	private Set<Device> deviceSet = Collections.synchronizedSortedSet(new TreeSet<Device>());
	/**
	 * Assigned by updateBleScan from the service's initBluetooth_manual, and read by
	 * CheckDeviceFormList to get the system's bonded devices. It is null until updateBleScan has
	 * run once.
	 */
	private BluetoothAdapter mBtAdapter;
	/**
	 * Becomes true when the 5 s check in CheckDeviceFormList finds no candidate. From then on
	 * receiveDeviceFound connects to the first matching unbound device it sees instead of waiting
	 * for another check.
	 */
	private boolean isAfter5s = false;
	private int count = 0;
	/**
	 * Activity sequence value parsed from the count reply; it is reused when timerSync restarts a
	 * one-day sync.
	 */
	private int sn = 0;
	/**
	 * When true, a disconnect or connect failure does not trigger an automatic rescan and no
	 * failure toast is shown. It is set by user actions (declining Bluetooth, switching the band
	 * off, a failed bind) and cleared when Bluetooth turns on or a connection completes.
	 */
	public boolean isClickByUser = false;
	/**
	 * Set from onSwitchChanged and consumed once by beginScanDevice, so only a switch-triggered
	 * scan for a bound band arms the 10 s give-up timer.
	 */
	private boolean isClickByUser_switch = false;
	/**
	 * Address-to-RSSI map filled by findADevice and passed to connectToBLEDevice.
	 */
	private Map<String, Integer> deviceMap = new HashMap<String, Integer>();
	/**
	 * Every one of these is cancelled by cancelAllTimer. Each scheduling method cancels its own
	 * previous timer first, so at most one instance of each runs at a time.
	 */
	private Timer timer_scan_timeout, timer_stop_scan, timer_scan_again, timer_connect_bound, timer_get_band_id;
	/**
	 * Collects parsed hourly records across all activity packets of one sync. It is cleared when a
	 * new count arrives and handed to MyAsyncTask when message 14 fires.
	 */
	private List<HistoryHour> historyHourList = new ArrayList<HistoryHour>();
	
	// bound dialog parameters
	private ProgressDialog dialog_connecting;
	// sync dialog parameters
	private ProgressDialog dialog_sync;
	/**
	 * True from the date-time write until the last packet, a timeout, a disconnect, or the user
	 * backing out of the sync dialog. Activity-count and activity broadcasts are ignored while it
	 * is false, and sendLostMode does not auto-sync while it is true.
	 */
	public static boolean isSyncing = false;
	/**
	 * Restarted by every received activity packet. It fires only after 10 s with no new packet.
	 */
	private Timer timer_sync_timeout;
	/**
	 * Number of activity packets still expected: count times SECOND_TIMES, decremented once per
	 * packet. Message 14 is sent when it reaches exactly 0.
	 */
	private int total_count;
	private long sync_time = 0;
	/**
	 * Time of the last finished or abandoned sync. sendLostMode starts a new sync only after more
	 * than 60000 ms have passed; because it starts at 0, the first strong RSSI reading syncs at
	 * once.
	 */
	private long last_sync_time = 0;
	
	private String wechatID;
	
	/**
	 * Latest averaged RSSI. It is reset to -999 on disconnect or connect failure, so other readers
	 * can tell that no current reading exists.
	 */
	public static int rssiResult = -999;
	
	/**
	 * Chosen once in initLostMode from the stored band version string. It selects wider distance
	 * thresholds (-95 and -100) in setDiveceShake and setPhoneShake.
	 */
	private boolean isSH07 = false;
	public static String phoneModel = "";
	/**
	 * Substrings matched against Build.MODEL; a match selects the tighter -80 and -86 thresholds.
	 */
	public static final String[] PHONE_MODEL = {"M6", "iView-600"};
	
	private IWXAPI api;
	/**
	 * Screenshot handed in by OnShare and reused by every share path. The WeChat branch recycles
	 * it when sharing cannot go ahead.
	 */
	private Bitmap bmp;
	
	/**
	 * Set when a call starts ringing, so the later OFFHOOK or IDLE state can send the band a
	 * call-termination command.
	 */
	private boolean isHandup = false;
	/**
	 * Marks that a ringing call was answered. At the next IDLE the termination is not sent a
	 * second time.
	 */
	private boolean isCalling = false;
	
	/**
	 * Static, so it outlives this instance. While it is true the settings tab opens the profile
	 * fragment first; choosing another tab, tapping text_settings or calling endNewStartUp clears
	 * it.
	 */
	private static boolean isNewStartup = false;
	public static boolean getIsNewStartup(){
		return isNewStartup;
	}
	
	/**
	 * Map of share targets built by ShareHelper.setShareApp in onCreate. The share methods look up
	 * targets by the key strings they pass.
	 */
	private Map<String, ResolveInfo> mapResolveInfo;
	

	// reset all timers
	private void cancelAllTimer() {
		// get rssi
		TimerHelper.cancelTimer(timer_readRssi);
		// search device
		TimerHelper.cancelTimer(timer_scan_timeout);
		TimerHelper.cancelTimer(timer_stop_scan);
		TimerHelper.cancelTimer(timer_scan_again);
		// activity timeout
		TimerHelper.cancelTimer(timer_sync_timeout);
		// get band id
		TimerHelper.cancelTimer(timer_get_band_id);
		// bound device
		TimerHelper.cancelTimer(timer_connect_bound);

	}

	// update switch
	private void updateSettingSwitch(boolean isConnected) {
		// Does nothing when the settings fragment has not been added yet, so callers can report
		// connection changes at any time.
		SettingsFragment fragment_settings = (SettingsFragment) fMgr.findFragmentByTag("FRAGMENT_SETTINGS");
		if (fragment_settings != null) {
			fragment_settings.updateConnectState(isConnected);
		}
	}
	
	// update bound
	public void updateSettingBound(boolean isBound) {
		SettingsFragment fragment_settings = (SettingsFragment) fMgr.findFragmentByTag("FRAGMENT_SETTINGS");
		if (fragment_settings != null) {
			fragment_settings.updateBoundState(isBound);
		}
	}
	
	// update device id
	public void updateSettingDeviceId() {
		SettingsFragment fragment_settings = (SettingsFragment) fMgr.findFragmentByTag("FRAGMENT_SETTINGS");
		if (fragment_settings != null) {
			fragment_settings.updateDeviceId();
		}
	}
	
	// get ble connection state
	public int getConnectState() {
		// Reports disconnected while the service is unbound, so callers need no null check.
		if (MyApp.getIntance().mService != null){
			return MyApp.getIntance().mService.getConnectionState();
		} else {
			return BluetoothProfile.STATE_DISCONNECTED;
		}
	}

	/*
	 * listen quit key and show dialog
	 * 判断用户按了手机的返回键，则显示对话框，让用户选择是否退出整个App
	 */
	private boolean isExitApp = false;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In SDK mode Back finishes right away and still falls through to the default handling.
		// Otherwise the key is consumed and the user chooses between backgrounding and exiting.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (SdkHelper.isSDK){ 
				isExitApp = true;
				finish();
			} else {
				isExitApp = false;
				showQuitAPPDialog(this, keyCode);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	// 显示退出对话框
	private void showQuitAPPDialog(Context context, final int keyCode) {
		// Both buttons resolve their text through MResource. Dismissing by touch outside leaves
		// the activity running.
		new AlertDialog.Builder(context)
				.setTitle(MResource.getString(getApplication(), "Notice"))
				.setMessage(getString(MResource.getString(getApplication(), "finish_app_select")))
				.setPositiveButton(MResource.getString(getApplication(), "Running_in_the_background"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// Keeps the activity, the service binding and the BLE connection alive;
						// onStop then sees isExitApp false and only rescans.
						MainActivity.this.moveTaskToBack(false);
					}
				})
				.setNegativeButton(MResource.getString(getApplication(), "Completely_exit"), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if (keyCode == KeyEvent.KEYCODE_BACK) {
									// Must be set before finish so onStop skips its rescan while
									// the activity is being torn down.
									isExitApp = true;
									finish();
								} 
							}
						}).show().setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// Read before initUI, which uses it to decide whether the settings tab or the progress tab
		// is checked first.
		isNewStartup = getIntent().getBooleanExtra("KEY_IS_NEW_START_UP", false);
		Log.i(TAG, "is new start up:" + isNewStartup);
		
		// get app list
		mapResolveInfo = ShareHelper.setShareApp(this);

		// initUI runs first because checking a radio button here already shows a fragment through
		// fHelper. initRemindListenerState must run before the phone and SMS listeners are
		// registered so their flags are already set.
		initUI();
		initWeiXing();
		initRemindListenerState();
		initSMSReceiver();
		initPhoneListener();
		
		// connected to service
		initServiceConnection();
	
		// register broadcast
		initReceiver();
		
		// Sets vib, mPrefs, phoneModel and isSH07. Nothing may vibrate or read lost-mode prefs
		// before this, and onDestroy relies on vib being set.
		initLostMode();
	}

	
	@Override
	protected void onResume() {
		Log.i("test", "main onResume, mService = " + MyApp.getIntance().mService);


		super.onResume();
		// Refreshed on every resume so history saved later goes to the profile currently selected.
		profileID = initProfileID(this);
		
		// search device after resume
		if (MyApp.getIntance().mService != null && !isClickByUser) {
			// Skipped when the user turned the connection off, so returning to the app does not
			// reconnect against the user's choice.
			updateBleScan(false);
		}
	}
	
	@Override
	protected void onStart() {
		
		Log.i("test", "main onStart");
		super.onStart();
	}

	@Override
	protected void onStop() {
		
		Log.i("test", "*****\u3000main onStop");
		// here cannot be finish, just stop connect and stop scan device
		if (!isExitApp){
			// Leaving the screen without exiting only restarts scanning for a bound band; the
			// connection itself is kept.
			updateBleScan(false);
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		
		Log.i("test", "*****\u3000main onDestroy");
		// Teardown cancels every timer, stops vibration, disconnects the band, then unbinds the
		// service and unregisters both receivers. Receivers registered in onCreate must be
		// unregistered here to avoid leaking them.
		super.onDestroy();

		// cancel all timer
		cancelAllTimer();
		// stop vibrating
		vib.cancel();
		// Cleared together with the cancel so the vibration state is not left set after teardown.
		isVibrating = false;
		
		if (MyApp.getIntance().mService != null){
			MyApp.getIntance().mService.disconnect();
		}
		
		// Matches initSMSReceiver; the phone-state listener is not unregistered here.
		unregisterReceiver(SMSReceiver);
		
		Log.i("test", "*****\u3000main unbindService");
		// Unbinding from the BIND_AUTO_CREATE binding lets the service stop once no other client
		// holds it.
		unbindService(myServiceConnection);
		Log.i("test", "*****\u3000main unregisterReceiver");
		unregisterReceiver(myBroadcastReceiver);
		
		DialogHelper.dismissDialog(dialog_sync);
		DialogHelper.dismissDialog(dialog_connecting);
		
		if ("com.selmemex.gofit##com.selmemex.health.wristband".contains("com.selmemex.wristband")) {
			System.exit(0);
		}
		
	}

	/**
	 * result of the bluetooth enable request (request code 11)
	 **/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("lock", "***requestCode = " + requestCode + ",  resultCode = " + resultCode);
		
		// Request code 11 is the Bluetooth-enable request. Accepting clears the user-stop flag;
		// the scan itself starts when the STATE_ON broadcast arrives.
		if (resultCode == Activity.RESULT_OK && requestCode == 11){
			isClickByUser = false;
		} else if (resultCode == Activity.RESULT_CANCELED && requestCode == 11){
			// user doesn't open blue
			cancelAllTimer();
			if (MyApp.getIntance().mService != null ) {
				MyApp.getIntance().mService.scan(false);
				MyApp.getIntance().mService.disconnect();
			}
			updateSettingSwitch(false);
			// Stops later disconnects from triggering a rescan while Bluetooth stays off by the
			// user's choice.
			isClickByUser = true;
		}

	}

	
	/**
	 * receive ble connect fail broadcast
	 **/
	private void receiveConnectFail() {
		// Fails every in-flight step at once: the RSSI reading is reset, timers stop, and both
		// progress dialogs are hidden.
		rssiResult = -999;
		updateSettingSwitch(false);
		cancelAllTimer();
		// The toast and the forced disconnect are skipped when the user caused the failure.
		if (!isClickByUser) {
			if (MyApp.getIntance().mService != null ) {
				MyApp.getIntance().mService.scan(false);
				MyApp.getIntance().mService.disconnect();
			}
			Toast.makeText(
					this,
					getString(MResource.getString(getApplication(), "connect_fail")),
					Toast.LENGTH_SHORT).show();
		}
		// Clearing the flag makes any late activity broadcasts from the failed link be ignored.
		isSyncing = false;
		DialogHelper.hideDialog(dialog_connecting);
		DialogHelper.hideDialog(dialog_sync);
	}

	/**
	 * receive ble disconnect broadcast
	 **/
	private int state = -1;
	/**
	 * Resets the link state (timers, sync flag, dialogs, lost-mode window and vibration) and
	 * rescans only when a band is bound and the user did not stop the connection. The bind-failure
	 * paths set isClickByUser first so that no rescan follows.
	 */
	private void receiveDisconnect() {
		rssiResult = -999;
		updateSettingSwitch(false);
		cancelAllTimer();
		
		// isClickByUser decides whether this drop was requested or should be recovered.
		Log.i("test", "Disconnect isclickbyuser = " + isClickByUser);
		// rescan unless the user disconnected
		if (!isClickByUser) {
			if (MyApp.getIntance().mService != null ) {
				MyApp.getIntance().mService.disconnect();
			}
			// rescan if a device is bound
			String boundedAddress = SettingsFragment.getBoundDeviceAddress(this);
			// With no bound band there is nothing to reconnect to, so nothing is scanned.
			if (boundedAddress != null) {
				updateBleScan(false);
			}
		}

		// reset lost mode timer
		TimerHelper.cancelTimer(timer_readRssi);
		// Stops any phone alarm so a dropped link does not keep the phone vibrating.
		vib.cancel();
		isVibrating = false;

		// Empties the RSSI window so the next connection averages only its own readings.
		for (int i = 0; i < SECOND_TIMES; i++) {
			rssiAra[i] = 0;
			rssiT[i] = 0;
			
		}

		isSyncing = false;
		DialogHelper.hideDialog(dialog_connecting);
		DialogHelper.hideDialog(dialog_sync);
	}

	// received ble search device broadcast
	private void receiveDeviceFound(Intent intent) {
		
		// Called for every scan result. Without a bound band it collects candidates; with one it
		// connects only when the bound address is seen.
		Bundle data = intent.getExtras();
		BluetoothDevice device = data.getParcelable(BluetoothDevice.EXTRA_DEVICE);    

		String boundAddress = SettingsFragment.getBoundDeviceAddress(this);
		Log.i(BOUND,">> 已经绑定的手环：" + boundAddress);
		// No bound address means first-time setup: candidates are chosen by CheckDeviceFormList,
		// or taken here once isAfter5s is set.
		if (boundAddress == null) {
			
			if (device != null) {
				
				String name = device.getName();
				// Only devices whose advertised name starts with Global.DEVICE_NAME are
				// candidates; unnamed devices are skipped.
				if (name != null && name.startsWith(Global.DEVICE_NAME)) {
					// deviceSet is a synchronized sorted set because CheckDeviceFormList reads it
					// from a timer thread under synchronized(deviceSet).
					deviceSet.add(new Device(
							device.getName(),
							device.getAddress(),
							data.getInt(BluetoothDevice.EXTRA_RSSI)
					));
					// Before the 5 s check the device is only recorded. Afterwards the first match
					// connects at once, since the check already found nothing.
					if (isAfter5s) {
						String address = device.getAddress();
						if (address != null) {
	
							// find first device and connect
							cancelAllTimer();
							if (MyApp.getIntance().mService != null) {
								MyApp.getIntance().mService.scan(false);
								// The state field keeps repeated scan results from starting a
								// second connect for the same attempt; beginScanDevice resets it
								// to -1 before each new scan.
								if (state != BluetoothProfile.STATE_CONNECTING) {
									state = BluetoothProfile.STATE_CONNECTING;
									Log.i(BOUND, ">> 开始连接设备：" + address);
									MyApp.getIntance().mService.connect(address, false);
								}
							}
						}
					}
				}
			}
		} else {
			if (device != null) {
				String address = device.getAddress();
				// Addresses are compared ignoring case, so the stored address and the scan result
				// may differ only in letter case.
				if (address != null && address.equalsIgnoreCase(boundAddress)) {
					// try to connect bound device
					cancelAllTimer();
					if (MyApp.getIntance().mService != null) {
						MyApp.getIntance().mService.scan(false);
						if (state != BluetoothProfile.STATE_CONNECTING) {
							state = BluetoothProfile.STATE_CONNECTING;
							Log.i(BOUND, ">> 开始连接新设备：" + address);
							MyApp.getIntance().mService.connect(address, false);
						}
					}
				}
			}
		}
		// Stops scanning if a connection is already up, since late scan results can still arrive
		// after connect.
		if (MyApp.getIntance().mService != null && MyApp.getIntance().mService.getConnectionState()
				== BluetoothProfile.STATE_CONNECTED
		){
			// double check stop scan
			MyApp.getIntance().mService.scan(false);
		}
	}
	
	/**
	 * receive service discovery and enable notifications
	 **/
	private void receiveServiceDiscover(){
		// Turning on notifications is what leads to the WRITE_DESCRIPTOR broadcast that continues
		// the connection sequence.
		if (MyApp.getIntance().mService != null && MyApp.getIntance().mService.getConnectionState() == BluetoothProfile.STATE_CONNECTED) {
			MyApp.getIntance().mService.set_notify_true(true);
		}
	}
	
	/**
	 * receive write descriptor success
	 * bound new device in here
	 **/
	private void receiveWriteDiscriptor(){
		// Final step of a connection. A stored device ID decides between binding (request the ID,
		// wait up to 10 s) and resuming a known band (version, clock sync, RSSI polling).
		Log.i(BOUND, ">> 连接成功");
		updateSettingSwitch(true);
		
		// send connect success broadcast
		Intent intent = new Intent("com.selmemex.wristband.ACTION_RECONNECT_SUCCESS");
		// Notifies other screens waiting on the reconnect that the link is ready.
		sendBroadcast(intent);
		
		// A completed connection reenables automatic recovery for later drops.
		isClickByUser = false;
		// A null ID means this band has not been bound yet.
		String deviceID = SettingsFragment.getDeviceZoon(this);
		if (deviceID == null) {
			// not bound before
			// start bound device
			try {
				// short delay before the next command
				Thread.sleep(30);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		
			// The connection may have dropped during the pause, so it is checked again before
			// writing.
			if (MyApp.getIntance().mService != null && MyApp.getIntance().mService.getConnectionState() == BluetoothProfile.STATE_CONNECTED) {
				Log.i(BOUND, ">> 开始绑定 " + MyApp.getIntance().mService.getDeviceAddress());
				// The reply comes back as the RETURN_BEACON_ZOON broadcast handled by
				// receiveBeaconZoon; timerGetBandId fails the bind with message 24 if it does not
				// arrive within 10 s.
				MyApp.getIntance().mService.write_beacon_zoon();
				// bound timeout
				timerGetBandId();
			}
		} else {
			// bounded before
			// hide dialog
			DialogHelper.hideDialog(dialog_connecting);
			// A known band needs no binding, so both dialogs are hidden before sync shows its own
			// dialog.
			DialogHelper.hideDialog(dialog_sync);
			
			// get version code
			if (MyApp.getIntance().mService != null && MyApp.getIntance().mService.getConnectionState() == BluetoothProfile.STATE_CONNECTED) {
				// The version reply is saved to KEY_VERSION_WATCH by the receiver.
				MyApp.getIntance().mService.get_version_code();
			}
			// Short pauses on the calling thread separate the version request from the date-time
			// write that follows.
			try {
				// short delay before the next command
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			// sync time
			beginSync_write_date_time(MyApp.getIntance().mService);
			
			// register rssi
			readRSSI();
		}
	}
	
	/**
	 * receive ble state changed broadcast
	 **/
	private void receiveBleStateChanged(Intent intent) {
		
		Log.i(TAG, "main bluetooth state change");
		// This local state holds the adapter power state and is separate from the connect-attempt
		// field of the same name.
		int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
				BluetoothAdapter.STATE_OFF);

		switch (state) {
		case BluetoothAdapter.STATE_TURNING_OFF:
			Log.i(TAG, "bluetooth turning off");
			// Turning Bluetooth off counts as a user stop, so the disconnect that follows does not
			// schedule a rescan.
			isClickByUser = true;
			SettingsFragment fragment = (SettingsFragment) fMgr.findFragmentByTag("FRAGMENT_SETTINGS");
			if (fragment != null) {
				fragment.updateConnectState(false);
			}
			break;
		case BluetoothAdapter.STATE_TURNING_ON:
			Log.i(TAG, "bluetooth turning on");
			
			break;
		case BluetoothAdapter.STATE_ON:
			Log.i(TAG, "bluetooth enable");
			// start to find device
			isClickByUser = false;
			
			SettingsFragment fragment2 = (SettingsFragment) fMgr.findFragmentByTag("FRAGMENT_SETTINGS");
			Log.i("test", "********************8 setting fragment = " + fragment2);
			// rescan for first open
			String address = SettingsFragment.getBoundDeviceAddress(this);
			// A bound band is reconnected by address; otherwise setup scanning starts and picks a
			// candidate after 5 s.
			if (address != null){
				beginScanDevice(true);
			} else {
				beginScanDevice(false);
			}
			
			break;
		}
	}
	
	/**
	 * apply lost mode settings after the band confirmed the lost mode
	 **/
	private void receiveSetLostModeSuccess() {
		// Lost-mode switches are reread from KEY_WRISTBAND each time, so the latest saved settings
		// apply.
		mPrefs = getSharedPreferences("KEY_WRISTBAND", MODE_PRIVATE);
		boolean isLostModeBand = mPrefs.getBoolean("KEY_LOST_MODE_BAND", false);
		boolean isLostModePhone = mPrefs.getBoolean("KEY_LOST_MODE_PHONE", false);
		
		// if no lost mode band then set to none
		if (!isLostModeBand && MyApp.getIntance().mService != null && MyApp.getIntance().mService.getConnectionState() 
				== BluetoothProfile.STATE_CONNECTED) {
			// Level 0 is the same value setDiveceShake sends when the band is near, so the band
			// alarm is cleared.
			MyApp.getIntance().mService.set_lost_mode(0);
		}
		// phone doesn't shake
		if (!isLostModePhone) {
			// Stops a running phone alarm once the phone-side switch is off.
			vib.cancel();
			isVibrating = false;
		}
	}
	
	
	/**
	 * receive activity count
	 **/
	private void receiveActivityCount(byte[] value){
		// The count reply sets how many units to request; sn is kept for a later one-day retry.
		count = ParserHelper.parseActivityCount(value);
		sn = ParserHelper.parseActivitySn(value);
		// For example, a count of 3 gives 3 × 4 = 12 activity packets to wait for.
		total_count = count * SECOND_TIMES;
		// Records from any earlier sync are discarded before the new one starts.
		historyHourList.clear();

		// send activity request
		Log.i(TAG, "start request activity");
		// Mode 1 sends the activity requests; the packets come back as RETURN_ACTIVITY broadcasts.
		MyAsyncTask myAsyncTask = new MyAsyncTask(this, MyApp.getIntance().mService, count, sn, 1);
		myAsyncTask.execute(null, null, null);
	}
	
	/**
	 * receive activity
	 **/
	private void receiveActivity(byte[] value){
		
		// Restarting the timeout on each packet means the timeout fires only after 10 s without a
		// new packet, however long the sync takes.
		timerSync();
		
	    List<HistoryHour> historyList = ParserHelper.parseActivity(value);
		if (historyList != null) {
			historyHourList.addAll(historyList);
		}
 
		Log.i(TAG, "receiveActivity return");
		// Counts down even when a packet parses to null, so every expected packet is still
		// counted.
		total_count--;
		Log.i("request_activity_by_sn", "***remain count:" + total_count);
		// Exactly zero marks completion. Packets arriving after that drive the count negative and
		// do not send message 14 again.
		if (total_count == 0) {
			// parse finish
			myHandler.sendEmptyMessage(14);
		}
	}
	
	/**
	 *  retry syncing today if activity stops arriving
	 **/
	private void timerSync(){
		// Cancelling first keeps only one pending timeout.
		TimerHelper.cancelTimer(timer_sync_timeout);
		timer_sync_timeout = new Timer();
		timer_sync_timeout.schedule(new TimerTask() {
			@Override
			public void run() {
				// Runs on the timer thread. A nonzero count after 10 s of silence means the sync
				// stalled, so it restarts with a smaller request.
				if (myHandler != null && total_count != 0) {
					// The retry asks for one unit, so SECOND_TIMES (4) packets are expected again.
					total_count = SECOND_TIMES;
					count = 1; // sync only one day
					SyncTodayTask syncTodayTask = new SyncTodayTask(MainActivity.this, MyApp.getIntance().mService, count, sn);
					syncTodayTask.execute(null, null, null);
				}
			}
		}, 10000);
	}
	

	/**
	 *  received zoon value
	 **/
	private void receiveBeaconZoon(byte[] value){
		// bound timeout
		TimerHelper.cancelTimer(timer_get_band_id);
		
		// A null or empty ID counts as a failed bind; anything else is stored and the band is
		// treated as bound.
		String zoon = ParserHelper.parseZoon(value);
		// sync if ID returned, no sync if ID is null
		if (zoon != null && !zoon.equals("")) {
			
			// The bind timeout has already been cancelled above, so message 24 will not follow a
			// successful bind.
			Log.i(BOUND,">> 收到手环ID，ID不为空  " + zoon);
			
			// hide dialog
			DialogHelper.hideDialog(dialog_connecting);
			// Sync shows its own dialog right afterwards, so both dialogs are hidden first.
			DialogHelper.hideDialog(dialog_sync);
			
			// save ID
			SettingsFragment.saveBoundDeviceZoon(this, zoon);
			
			// The address can only be read from a live connection, so it is saved only while
			// connected.
			if (MyApp.getIntance().mService != null && MyApp.getIntance().mService.getConnectionState() == BluetoothProfile.STATE_CONNECTED ) {
				// save address
				SettingsFragment.saveBandAddress(this,MyApp.getIntance().mService.getDeviceAddress());

				// 获取手环固件版本号，保存
				MyApp.getIntance().mService.get_version_code();
			}
			
			// Message 13 refreshes the settings screen's bound state and device ID on the UI
			// thread.
			if (myHandler != null){
				myHandler.sendEmptyMessage(13);
			}
			
			try {
				// short delay before the next command
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			// sync time
			Log.i(BOUND, ">> 开始同步");
			// A newly bound band gets the same clock sync and RSSI polling as a known one.
			beginSync_write_date_time(MyApp.getIntance().mService);
			
			// register rssi
			readRSSI();
			
		} else {
			// bound ID is null
			Log.i(BOUND,">> 收到手环ID，ID为空，绑定失败");
			// Dereferences mService directly, so this branch relies on the service still being
			// bound.
			MyApp.getIntance().mService.scan(false);
			MyApp.getIntance().mService.disconnect();
			// Must be set before receiveDisconnect so that the failed band is not rescanned and
			// reconnected.
			isClickByUser = true;
			receiveDisconnect();
			
			Toast.makeText(this,getString(MResource.getString(getApplication(),"Bound_fail")), Toast.LENGTH_SHORT).show();
		}
	}

	
	/**
	 * start sync operation
	 * 
	 * @param mService
	 */
	private void beginSync_write_date_time(BLEService mService) {
		// Begins the sync chain: the date-time write success broadcast requests the activity
		// count, whose reply starts the packet requests.
		if (mService != null && mService.getConnectionState() == BluetoothProfile.STATE_CONNECTED) {

			// synchronize flag
			isSyncing = true;
			// show pop dialog
			showSyncDialog();
			// set time
			mService.set_date_time();
		} else {
			// Manual syncs while disconnected show this toast and leave isSyncing false.
			Toast.makeText(
					this,
					getString(MResource.getString(getApplication(), "Please_connect_to_your_band_firstly")),
					Toast.LENGTH_SHORT).show();
		}
	}

	
	// define connect device
	private void beginScanDevice(boolean isBound){
		// Candidates from an earlier scan are dropped so a new choice uses only fresh results.
		deviceSet.clear();
		isAfter5s = false;
		
		// If the service is unbound nothing happens; onServiceConnected calls updateBleScan again
		// once it binds.
		if (MyApp.getIntance().mService != null) {
			MyApp.getIntance().mService.scan(false);
			// An already connected band is left alone; the scan was stopped just above.
			if (MyApp.getIntance().mService.getConnectionState() != BluetoothProfile.STATE_CONNECTED) {
				// Resets the connect guard so receiveDeviceFound may connect once in this scan.
				state = -1;
				Log.i(TAG, "no connected device, begin to scan");
				
				// Scanning starts on a separate thread; results arrive as DEVICE_FOUND broadcasts.
				Thread t = new Thread(){
					@Override
					public void run() {
						MyApp.getIntance().mService.scan(true);
					};
				};
				t.start();
			
				// connect device directly if bounded
				if (isBound) {
					// In the background, scanning runs in cycles: 3 s of scanning, then 10 s of
					// pause, repeated through messages 21 and 22.
					boolean isInBackground = AppHelper.isBackground(this);
					if (isInBackground) {
						// stop scan in background and scan again later
						stopScan_background();
					} else {
						
						// Only a scan the user started from the switch gets the 10 s give-up
						// timer. Other foreground scans for a bound band keep scanning until the
						// band is found.
						if (isClickByUser_switch) {
							isClickByUser_switch = false;
							// stop scan after 10 second
							stopScanAndConnectToDevice();
							// show connect dialog
							showConnectingDialog();
						} else {
							// show connect dialog
							showConnectingDialog();
						}
					}
				} else {
					// stop scan after 10 second
					stopScanAndConnectToDevice();
					// connect to device in deviceSet
					CheckDeviceFormList();
					// show connect dialog
					showConnectingDialog();
				}
			}
			
		}
	}
	
	// get band id
	private void timerGetBandId(){
		// Bind timeout: unless receiveBeaconZoon cancels it within 10 s, message 24 disconnects
		// and reports the bind as failed.
		TimerHelper.cancelTimer(timer_get_band_id);
		timer_get_band_id = new Timer();
		timer_get_band_id.schedule(new TimerTask() {
			@Override
			public void run() {
				Log.i(BOUND, ">> 12秒，绑定超时");
				if (myHandler != null) {
					myHandler.sendEmptyMessage(24);
				}
			}
		}, 10000);
	}
	
	// stop scan after 10 second and report if no device was connected
	private void stopScanAndConnectToDevice(){
		// After 10 s the scan stops. connectToBLEDevice then reports failure through message 11 or
		// 12 if nothing has connected.
		TimerHelper.cancelTimer(timer_stop_scan);
		timer_stop_scan = new Timer();
		// Runs on the timer thread and calls the service directly.
		timer_stop_scan.schedule(new TimerTask() {
			@Override
			public void run() {
					// stop scan
					MyApp.getIntance().mService.scan(false);
					// check device list and found device
					MainActivity.connectToBLEDevice(MainActivity.this,myHandler,deviceMap,MyApp.getIntance().mService);
			}
		}, 10000);
	}
	
	// check device list and connect first device in set
	private void CheckDeviceFormList(){
		// After 5 s of collecting, the band to connect is chosen from the candidates.
		TimerHelper.cancelTimer(timer_connect_bound);
		timer_connect_bound = new Timer();
		// stop scan and check if can connect to nearest device
		timer_connect_bound.schedule(new TimerTask() {
			@Override
			public void run() {
				// Locks the set so that receiveDeviceFound on the main thread cannot change it
				// while it is being read.
				synchronized (deviceSet) {
				Log.i("testscan", "deviceset = " + String.valueOf(deviceSet));
				Device device;
				if (deviceSet != null && deviceSet.size() > 0){
					// connect bounded device
					Log.i("testscan", "deviceSet.size() = " + deviceSet.size());
					// Candidates that the system has already paired are preferred over the first
					// entry in scan order.
					Set<BluetoothDevice> deviceBoundSet = DeviceHelper.getBondedDevices(mBtAdapter);
					device = DeviceHelper.getNearestDeviceInList(deviceBoundSet,deviceSet);
					
					// On success the 10 s stop timer is cancelled, so no failure message follows
					// this connect attempt.
					if (device != null) {
						// found nearest device
						Log.i("testScan", "》》 从已经配对的列表中找到设备，开始连接 》》" + device.getAddress());
						// connect device
						TimerHelper.cancelTimer(timer_stop_scan);
						MyApp.getIntance().mService.scan(false);
						MyApp.getIntance().mService.connect(device.getAddress(),false);
					} else {
						// no found device
						// connect nearest device
						Iterator<Device> it = deviceSet.iterator();
						// Without a paired match, the first element of the sorted set is taken;
						// its order comes from Device's comparison.
						if (it.hasNext()){
							device=it.next();
						}
						
						Log.i("testScan", "》》 没有配对，连接信号最强的，开始连接 》》" + device.getAddress());
						// connect device
						TimerHelper.cancelTimer(timer_stop_scan);
						MyApp.getIntance().mService.scan(false);
						MyApp.getIntance().mService.connect(device.getAddress(),false);
					}
					
				} else {
					// No candidates yet, so the scan keeps running and receiveDeviceFound connects
					// to the next match directly.
					isAfter5s = true;
				}
				}
			}
		}, 5000);
	}
	
	// stop scan in background
	private void stopScan_background(){
		// timer to stop scan handler
		TimerHelper.cancelTimer(timer_scan_timeout);
		// Background scan window: after 3 s, message 21 stops scanning and schedules the next
		// attempt.
		timer_scan_timeout = new Timer();
		timer_scan_timeout.schedule(new TimerTask() {
			@Override
			public void run() {
				myHandler.sendEmptyMessage(21);
			}
		}, 3000);
	}

	// start scan device 10 second later
	private void beginScanDeviceAgain() {
		TimerHelper.cancelTimer(timer_scan_again);
		timer_scan_again = new Timer();
		timer_scan_again.schedule(new TimerTask() {
			@Override
			public void run() {
				// Message 22 calls updateBleScan, which starts the next scan cycle when the band
				// is bound and still disconnected.
				myHandler.sendEmptyMessage(22);
			}
		}, 10000);
	}

	
	/**
	 * Records the latest RSSI for each matching address; a repeat address overwrites the earlier
	 * value.
	 */
	public static void findADevice(Map<String, Integer> deviceMap, BluetoothDevice device,
			int rssi) {
		String name = device.getName();
		String address = device.getAddress();
		if (device != null) {
			
			if (name != null && address != null && name.startsWith(Global.DEVICE_NAME)) {
				Log.i("find device", address + ", " + rssi);
				deviceMap.put(address, rssi);
			}
		}
	}

	// report connect fail if still not connected after the scan
	public static void connectToBLEDevice(Context context, Handler myHandler, Map<String, Integer> deviceMap, BLEService mService) {
		// Only an attempt that is still unconnected is reported as a failure. Message 11 is for
		// first-time setup and message 12 for a bound band that was not found.
		if (mService != null && mService.getConnectionState() != BluetoothProfile.STATE_CONNECTED) {
			String address = SettingsFragment.getBoundDeviceAddress(context);
			if (address == null) {
				// no bounded device
				if (myHandler != null) { myHandler.sendEmptyMessage(11); }
				
			} else {
				if (myHandler != null) { myHandler.sendEmptyMessage(12); }
			}
		}
	}

	// show connecting dialog
	private void showConnectingDialog() {
		// The dialog is built once and then shown again on later calls, so the back-key listener
		// is attached only once.
		if (dialog_connecting == null){
			dialog_connecting = DialogHelper.showProgressDialog(
					this,
					getString(MResource.getString(getApplication(),"bluetooth_connecting")));
			dialog_connecting.setMessage(
					getString(MResource.getString(getApplication(),"bluetooth_connecting")));
			
			// Back while connecting stops timers, scanning and the link, and broadcasts a
			// reconnect failure to waiting screens.
			dialog_connecting.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
					// reset all timer
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
					

						cancelAllTimer();
						Intent intent = new Intent("com.selmemex.wristband.ACTION_RECONNECT_FAIL");
						sendBroadcast(intent);
						if (MyApp.getIntance().mService != null) {
							MyApp.getIntance().mService.scan(false);
							MyApp.getIntance().mService.disconnect();
						}
						Toast.makeText(
								MainActivity.this,
								getString(MResource.getString(getApplication(),"stop_connecting")),
								Toast.LENGTH_SHORT).show();
						// update switch
						updateSettingSwitch(false);
					}
					Log.i(TAG, "TURNTURND ");
					// Returning false leaves the key to the dialog's own handling.
					return false;
				}
			});

			dialog_connecting.setCanceledOnTouchOutside(false);
			dialog_connecting.show();
		} else {
			dialog_connecting.show();
		}
		
	}

	// show sync dialog to block the user while syncing
	private void showSyncDialog() {
		// Also built once; it is reused by every sync, including automatic ones.
		if (dialog_sync == null){
			dialog_sync = DialogHelper.showProgressDialog(
					this,
					getString(MResource.getString(getApplication(),"synchronizing")));
			
			dialog_sync.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
					// Reacts on key release, unlike the connecting dialog, which reacts on key
					// press.
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
	
						TimerHelper.cancelTimer(timer_sync_timeout);
						// cancel get band id if click back
						TimerHelper.cancelTimer(timer_get_band_id);
						// Once the flag is false, the rest of this sync's packets are ignored by
						// the receiver.
						isSyncing = false;
						Toast.makeText(
								MainActivity.this,
								getString(MResource.getString(getApplication(),"stop_synchronizing")),
								Toast.LENGTH_SHORT).show();
						
						// Treats an abandoned sync as recent, so sendLostMode waits 60 s before
						// syncing automatically again.
						last_sync_time = System.currentTimeMillis();
					}
					return false;
				}
			});

			dialog_sync.setCanceledOnTouchOutside(false);
			dialog_sync.show();
		} else {
			dialog_sync.show();
		}
		
	}

	// title select mode
	private void setRadioCheckState(RadioButton radio) {
		// Unchecking the other two tabs fires their listener with isChecked false, and that hides
		// their indicator images.
		if (radio.getId() == MResource.getId(getApplication(), "radio_progress")) {
			image_progress.setVisibility(View.VISIBLE);
			radio_activity.setChecked(false);
			radio_settings.setChecked(false);
		} else if (radio.getId() == MResource.getId(getApplication(), "radio_activity")) {
			image_activity.setVisibility(View.VISIBLE);
			radio_progress.setChecked(false);
			radio_settings.setChecked(false);
		} else if (radio.getId() == MResource.getId(getApplication(), "radio_settings")) {
			image_settings.setVisibility(View.VISIBLE);
			radio_progress.setChecked(false);
			radio_activity.setChecked(false);
		}
	}

	// title unselect mode
	private void setRadioUnCheckState(RadioButton radio) {
		if (radio.getId() == MResource.getId(getApplication(),"radio_progress")) {
			image_progress.setVisibility(View.INVISIBLE);
		} else if (radio.getId() == MResource.getId(getApplication(),"radio_activity")) {
			image_activity.setVisibility(View.INVISIBLE);
		} else if (radio.getId() == MResource.getId(getApplication(),"radio_settings")) {
			image_settings.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Like sendCallTermination and sendSMSRemind, it writes to the band only while connected and
	 * otherwise shows a toast.
	 */
	private void sendCallRemind(Context context, BLEService mService, String number){
		
		if (mService != null && mService.getConnectionState() == BluetoothProfile.STATE_CONNECTED) {
			// start send call remind
			mService.write_call_reminder(context, number);
		} else {
			// phone is disconnected
			Toast.makeText(context, context.getString(MResource.getString(getApplication(), "Please_connect_to_your_band_firstly")), Toast.LENGTH_SHORT).show();
		}
	}
	
	private void sendCallTermination(Context context, BLEService mService, String number){
		
		if (mService != null && mService.getConnectionState() == BluetoothProfile.STATE_CONNECTED) {
			// send call termination
			mService.write_call_termination();
		} else {
			// phone is disconnected
			Toast.makeText(context, context.getString(MResource.getString(getApplication(), "Please_connect_to_your_band_firstly")), Toast.LENGTH_SHORT).show();
		}
	}
	
	private void sendSMSRemind(Context context, BLEService mService, String number){
		
		if (mService != null && mService.getConnectionState() == BluetoothProfile.STATE_CONNECTED) {
			// send sms remind
			mService.write_sms_reminder(number);
		} else {
			// phone is disconnected
			Toast.makeText(context, context.getString(MResource.getString(getApplication(), "Please_connect_to_your_band_firstly")), Toast.LENGTH_SHORT).show();
		}
	}
	
	private void readRSSI(){
		// clear rssi and read rssi data
		TimerHelper.cancelTimer(timer_readRssi);
		timer_readRssi = new Timer();
		// Polls every TIMES_GET_RSSI (500 ms) with no initial delay; each reply comes back as a
		// READ_REMOVE_RSSI broadcast handled by sendLostMode.
		timer_readRssi.schedule(new TimerTask() {
			@Override
			public void run() {
				if (MyApp.getIntance().mService != null && MyApp.getIntance().mService.getConnectionState() == BluetoothProfile.STATE_CONNECTED) {
					MyApp.getIntance().mService.getRssiVal();
				}
			}
		}, 0, TIMES_GET_RSSI);		
	}
	
	/**
	 * Averages the last up to four RSSI readings, drives the band and phone alarms from that
	 * average, and starts an automatic sync when the band is close and idle.
	 */
	private void sendLostMode(int rssi){
		
		// get lost mode state
		if (mPrefs == null){
			mPrefs = getSharedPreferences("KEY_WRISTBAND", MODE_PRIVATE);
		}
		boolean isLostModeBand = mPrefs.getBoolean("KEY_LOST_MODE_BAND", false);
		boolean isLostModePhone = mPrefs.getBoolean("KEY_LOST_MODE_PHONE", false);
		
		// This local count shadows the activity-count field and only counts readings in the
		// window.
		int count = 0;
		int total = 0;
		int result;

		// average over up to four values: fill the buffer first, then shift and append
		if (rssiT[SECOND_TIMES - 1] == 0) {
			// Filling phase: earlier readings are summed until the first empty slot takes the new
			// value. With -60 already stored and a new -71: total -131, count 2, and Java integer
			// division gives -65.
			for (int i = 0; i < SECOND_TIMES; i++) {
				if (rssiT[i] == 0) {
					rssiT[i] = rssi;
					count++;
					total += rssiT[i];
					break;
				}
				count++;
				total += rssiT[i];
			}
			result = total / count;
		} else {
			// Full window: slots 1 to 3 shift down to 0 to 2. Since both fields share one array
			// after the first pass, copying upward from index 0 works in place.
			for (int i = 0; i < SECOND_TIMES - 1; i++) {
				rssiAra[i] = rssiT[i + 1];
				total += rssiAra[i];
			}
			rssiAra[SECOND_TIMES - 1] = rssi; 
			// For example, with the window -60, -65, -70, -75 and a new -80, the shift gives -65,
			// -70, -75, -80 and the average is -290 / 4 = -72.
			result = (total + rssiAra[SECOND_TIMES - 1]) / SECOND_TIMES;
			rssiT = rssiAra;
			
		}

		Log.i("lost", "rssi result = " + result);
		// Published before the alarms run, so readers see the same average that drove them.
		rssiResult = result;
		
		// Band and phone alarms are separate switches; both are reread from prefs on every
		// reading.
		if (isLostModeBand) {
	    	// set band shake
			setDiveceShake(result);
		}
	    if (isLostModePhone){
	    	// set phone shake
			setPhoneShake(result);
	    }
	    
	    // read rssi and sync time
	    if (!isSyncing && !AppHelper.isBackground(this) && MyApp.getIntance().mService != null && MyApp.getIntance().mService.getConnectionState() == BluetoothProfile.STATE_CONNECTED) {
		    // sync when the band is close
			if (result > -70) {
				// Automatic sync needs an average above -70, the app in the foreground, no sync
				// running, and more than 60 s since the last sync.
				sync_time = System.currentTimeMillis();
				if (sync_time - last_sync_time > 60000L) {
					beginSync_write_date_time(MyApp.getIntance().mService);
				}
			}
		}
	}

	/**
	 * Sends a distance level of 0, 1 or 2 to the band, and nothing while a sync is running. The
	 * thresholds depend on the phone model and the band type; for example, the default table gives
	 * -92 level 1.
	 */
	private void setDiveceShake(int result){
		
	    if (MyApp.getIntance().mService != null && MyApp.getIntance().mService.getConnectionState() 
				== BluetoothProfile.STATE_CONNECTED && !isSyncing) {
	    	// if sync band doesn't shake

			if (phoneModel.contains(PHONE_MODEL[0]) || phoneModel.contains(PHONE_MODEL[1])){
				// The matched models use the tightest bands: above -80 gives 0, above -86 gives 1,
				// and -86 or below gives 2.
				if (result > -80){
					MyApp.getIntance().mService.set_lost_mode(0);
				} else if (result > -86 && result <= -80){
					MyApp.getIntance().mService.set_lost_mode(1);
				} else if (result <= -86){
					MyApp.getIntance().mService.set_lost_mode(2);
				}
				
			} else {
				// An SH07 band tolerates weaker signals: the alarm levels start at -95 and -100
				// instead of -90 and -100.
				if (isSH07) {
					if (result > -95) {
						MyApp.getIntance().mService.set_lost_mode(0);
					} else if (result > -100 && result <= -95) {
						MyApp.getIntance().mService.set_lost_mode(1);
					} else if (result <= -100){
						MyApp.getIntance().mService.set_lost_mode(2);
					}
				}
				else {
					if (result > -90) {
						MyApp.getIntance().mService.set_lost_mode(0);
					} else if (result > -100 && result <= -90) {
						MyApp.getIntance().mService.set_lost_mode(1);
					} else if (result <= -100){
						MyApp.getIntance().mService.set_lost_mode(2);
					}
				}
			}

		} 
	}
	
	/**
	 * Uses the same per-model cut-offs as the band's level 1: at or below the cut-off the phone
	 * vibrates, above it the vibration stops. isVibrating keeps both actions from repeating every
	 * 500 ms.
	 */
	private void setPhoneShake(int result){
		
		if (phoneModel.contains(PHONE_MODEL[0]) || phoneModel.contains(PHONE_MODEL[1])){
			if (result <= -80) {
				if (!isVibrating) {
					// With repeat index 2, the pattern waits 0 ms, buzzes 800 ms, then keeps
					// cycling 1200 ms off and 800 ms on until it is cancelled.
					vib.vibrate(new long[] { 0, 800, 1200, 800 }, 2);
					isVibrating = true;
				}
			} else {
				if (isVibrating) {
					vib.cancel();
					isVibrating = false;
				}
			}
		} else {
			if (isSH07) {
				if (result <= -95) {
					if (!isVibrating) {
						vib.vibrate(new long[]{0, 800, 1200, 800}, 2);
						isVibrating = true;
					}
				} else {
					if (isVibrating) {
						vib.cancel();
						isVibrating = false;
					}
				}
			}
			else {
				if (result <= -90){
					if (!isVibrating){
						vib.vibrate(new long[]{0, 800, 1200, 800}, 2); // -1 表示不重复,如果是0则会一直重复
						isVibrating = true;
					}
				} else {
					if (isVibrating){
						vib.cancel();
						isVibrating = false;
					}
				}
			}
		}
	}
	
	
	
	/**
	 * shareTo means different targets by language. With a Chinese locale, 2 goes to
	 * shareToFacebook and 0 or 1 go to WeChat timeline or session. Otherwise 0, 1 and 2 go to
	 * shareToFacebook, shareToTwitter and shareToWhatsapp.
	 */
	private void sendImg(int shareTo){
		if (Locale.getDefault().getLanguage().equals("zh")){
			if (shareTo == 2){
				shareToFacebook();
			} else {
				shareToWeiXin(shareTo);
			}
			
		} else {
			if (shareTo == 0){
				shareToFacebook();
			} else if (shareTo == 1){
				shareToTwitter();
			} else if (shareTo == 2){
				shareToWhatsapp();
			}
		}
	}
	/**
	 * Makes each WeChat request ID unique: "img" followed by the current milliseconds.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
	
	private void shareToWeiXin(int shareTo){
		
		// api stays null when the SDK mode found no WeChat ID; the bitmap is then recycled because
		// it will not be sent.
		if (api == null){
			Toast.makeText(this, getString(MResource.getString(getApplication(),"no_support")), Toast.LENGTH_SHORT).show();
			if (bmp != null) {
				bmp.recycle();
				Log.i(TAG, "recycle success");
			}
		} else if (api.isWXAppInstalled()) {
			
			// Sends only when a bitmap was handed in; with no bitmap nothing is sent.
			if (bmp != null) {
				// 初始化一个WXImageObject对象
				WXImageObject imgObj = new WXImageObject(bmp);

				// 用WXImageObject对象初始化一个WXMediaMessage对象
				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = imgObj;

				// 设置缩略图
				Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 90, 150, true);
				// The thumbnail is scaled to 90 by 150 and converted to a byte array; the second
				// argument tells Util to recycle the scaled copy.
				msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
				msg.title = "abc-title";

				// 构造一个Req
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("img"); // transaction字段用于唯一标识一个请求
				req.message = msg;

				// Any other shareTo leaves the scene at the request's default value.
				switch (shareTo) {
				case 0:// 微信朋友圈
					req.scene = SendMessageToWX.Req.WXSceneTimeline;
					break;
				case 1:// 微信好友
					req.scene = SendMessageToWX.Req.WXSceneSession;
					break;
				default:
					break;
				}

				// 调用api接口发送数据到微信
				api.sendReq(req);
			}
		} else {
			Toast.makeText(this, getString(MResource.getString(getApplication(),"install_WX")), Toast.LENGTH_SHORT).show();
			if (bmp != null) {
				bmp.recycle();
				Log.i(TAG, "recycle success");
			}
		}
	}
	
	public void shareToFacebook(){

		if (mapResolveInfo != null) {
			
			// The key string must match one produced by ShareHelper.setShareApp; a missing entry
			// means the target app is not installed and a toast is shown.
			ResolveInfo resolveInfo = mapResolveInfo.get("com.facebook");
			if (resolveInfo != null){
				String packageName = resolveInfo.activityInfo.name;
				
				if (packageName != null) {
					
					ShareHelper.actionShare_default(resolveInfo, this, bmp, "");
				} else {
					Toast.makeText(this, getString(MResource.getString(getApplication(), "no_facebook_in_your_phone")), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, getString(MResource.getString(getApplication(), "no_facebook_in_your_phone")), Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void shareToTwitter(){

		if (mapResolveInfo != null) {
			
			ResolveInfo resolveInfo = mapResolveInfo.get("com.twitter.android.composer.ComposerActivity");
			if (resolveInfo != null){
				String packageName = resolveInfo.activityInfo.name;
				
				if (packageName != null) {
					
					ShareHelper.actionShare_default(resolveInfo, this, bmp, "");
				} else {
					Toast.makeText(this, getString(MResource.getString(getApplication(), "no_twitter_in_your_phone")), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, getString(MResource.getString(getApplication(), "no_twitter_in_your_phone")), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	public void shareToWhatsapp(){

		if (mapResolveInfo != null) {
			
			ResolveInfo resolveInfo = mapResolveInfo.get("com.whatsapp.ContactPicker");
			if (resolveInfo != null){
				String packageName = resolveInfo.activityInfo.name;
				
				if (packageName != null) {
					
					ShareHelper.actionShare_default(resolveInfo, this, bmp, "");
				} else {
					Toast.makeText(this, getString(MResource.getString(getApplication(), "no_whatsapp_in_your_phone")), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, getString(MResource.getString(getApplication(), "no_whatsapp_in_your_phone")), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Restarts scanning only while the service is bound and disconnected. A bound band is always
	 * rescanned if Bluetooth is on, while an unbound setup scan needs isClickSetting from the
	 * settings switch.
	 */
	private void updateBleScan(boolean isClickSetting){
		// Cancels the pending background retry and scan windows so this call does not overlap a
		// scan cycle already in progress.
		TimerHelper.cancelTimer(timer_scan_again);
		// cancel search device :if user open blue and get blue open broadcast
		TimerHelper.cancelTimer(timer_scan_timeout);
		if (MyApp.getIntance().mService != null && MyApp.getIntance().mService.getConnectionState() != BluetoothProfile.STATE_CONNECTED){
			String address =  SettingsFragment.getBoundDeviceAddress(this);
			
			if (address != null) {

				// Scanning starts only if the adapter is enabled; if it is off nothing happens
				// here, and the STATE_ON broadcast starts the scan later.
				mBtAdapter = MyApp.getIntance().mService.initBluetooth_manual(this);

				// if not open blue then return
				// if open then rescan
				if (mBtAdapter.isEnabled()) {
					beginScanDevice(true);
				} 
			} else {
				if (isClickSetting) {
					// if user press setting open button then find device continue
					mBtAdapter = MyApp.getIntance().mService.initBluetooth_manual(this);
					if (mBtAdapter.isEnabled()) {
						beginScanDevice(false);
					}
				}
			}
		}
	}
	
	/**
	 * Static helper that announces new history data as the ACTION_RECEIVE_HISTORY_DATA broadcast.
	 */
	public static void sendHistoryDataChangeBroadcast(Context context){
		
		Intent intent = new Intent("com.selmemex.wristband.ACTION_RECEIVE_HISTORY_DATA");
		context.sendBroadcast(intent);
	}
	
	/**
	 * 
	 * BLEService get actually communicate class: mService
	 **/
	private ServiceConnection myServiceConnection= new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {

			Log.i("test", "**** onServiceDisconnected");
			// Clearing the shared reference makes every mService null check skip device work until
			// the service is bound again.
			MyApp.getIntance().mService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {

			Log.i("test", "onServiceConnected");
			// Stores the service on MyApp so other components and the static helpers use the same
			// instance.
			MyApp.getIntance().mService = ((BLEService.LocalBinder) service).getService();
			// A band that is already connected, for example after the activity is recreated, is
			// kept; otherwise scanning for a bound band starts.
			if (MyApp.getIntance().mService.getConnectionState() == BluetoothProfile.STATE_CONNECTED) {
				Log.i(TAG, "connected to device");
			} else {
				Log.i(TAG, "disconnected to device");
				
				// search device and try to connect
				updateBleScan(false);
			}
		}
	};
	
	// init service and connected to service
	private void initServiceConnection() {
		Intent bindIntent = new Intent(this, BLEService.class);
		bindService(bindIntent, myServiceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Runs on the main thread and routes every registered action to its handler, so the receive*
	 * methods and the dialogs run on the UI thread.
	 */
	private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();

			if (action.equals("com.selmemex.wristband.ACTION_SHOW_PROGRESS")) {
				radio_progress.setChecked(true);
			} else if (action.equals("com.selmemex.wristband.ACTION_SHOW_ACTIVITY")){
				radio_activity.setChecked(true);
				// The extra is itself an action name that is broadcast on to the activity
				// fragment. It is kept so that ACTION_SHOW_ACTIVITY_FINISH can send it again.
				tab_activity = intent.getStringExtra("KEY_TAB");
				// send message to activity fragment
				Log.i(TAG, "send " + tab_activity);
				Intent intent_activity = new Intent(tab_activity);
				sendBroadcast(intent_activity);
			} else if (action.equals("com.selmemex.wristband.ACTION_SHOW_ACTIVITY_FINISH")){
				if (tab_activity != null){
					// send message to activity fragment
					Log.i(TAG, "send " + tab_activity);
					Intent intent_activity = new Intent(tab_activity);
					sendBroadcast(intent_activity);
				}
			} else if (action.equals("com.selmemex.wristband.ACTION_SET_REMIND_SUCCESS")){
				
				// Rereads the remind switches so call and SMS forwarding follow the new settings
				// right away.
				initRemindListenerState();
			} else if (action.equals("com.selmemex.wristband.bluetooth.le.ACTION_GATT_CONNECTED")) {
				// connect to device
				cancelAllTimer();

				// 连接成功，停止扫描
				if (MyApp.getIntance().mService != null) {
					// Once connected, scanning stops; the bind or sync step waits for the
					// descriptor write.
					MyApp.getIntance().mService.scan(false);
				}
				
			} else if (action.equals("com.selmemex.wristband.bluetooth.le.ACTION_GATT_CONNECTED_FAIL")) {
				// connect fail
				receiveConnectFail();

			} else if (action.equals("com.selmemex.wristband.bluetooth.le.ACTION_GATT_DISCONNECTED")) {
				// disconnect
				receiveDisconnect();

			} else if (action.equals("com.selmemex.wristband.bluetooth.le.ACTION_DEVICE_FOUND")) {
				// found new ble device
				MainActivity.this.receiveDeviceFound(intent);
			} else if (action.equals("com.selmemex.wristband.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED")) {
				receiveServiceDiscover();
			} else if (action.equals("com.selmemex.wristband.bluetooth.le.WRITE_DESCRIPTOR")) {
				receiveWriteDiscriptor();
			} else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
				// Bluetooth powered off, on
				MainActivity.this.receiveBleStateChanged(intent);
			} else if (action.equals("com.selmemex.wristband.bluetooth.le.READ_REMOVE_RSSI")){
				// A missing extra gives 0, which the averaging window treats as an empty slot.
				int rssi = intent.getIntExtra("KEY_RSSI_VALUE", 0);
				sendLostMode(rssi);
			} else if (action.equals("com.selmemex.wristband.ACTION_SET_LOST_MODE_SUCCESS")){
				receiveSetLostModeSuccess();
			} else if (action.equals("com.selmemex.wristbandACTION_WRITE_DATE_TIME_SUCCESS")){
				// start request
				if (isSyncing && MyApp.getIntance().mService != null) {
					// 写同步时间命令成功后，回复写请求活动数量
					MyApp.getIntance().mService.get_activity_count();
				}

			} else if (action.equals("com.selmemex.wristbandACTION_RETURN_ACTIVITY_COUNT")) {

				// Replies that arrive after a sync was cancelled or has finished are ignored.
				if (isSyncing) {
					byte[] value = intent.getByteArrayExtra("UPADTEDATA");
					MainActivity.this.receiveActivityCount(value);
				}

			} else if (action.equals("com.selmemex.wristbandACTION_RETURN_ACTIVITY")) {
				// save data in database
				
				Log.i(TAG, "received activity broadcast");
				if (isSyncing) {
					byte[] value = intent.getByteArrayExtra("UPADTEDATA");
					MainActivity.this.receiveActivity(value);
				}
			} else if (action.equals("com.selmemex.wristbandACTION_RETURN_BEACON_ZOON")){
				byte[] value = intent.getByteArrayExtra("UPADTEDATA");
				MainActivity.this.receiveBeaconZoon(value);
			} else if (action.equals("com.selmemex.wristbandbluetooth.le.ACTION_RETURN_VERSION_RESULT")) {
				// get return version code and save in preference
				byte[] value = intent.getByteArrayExtra("UPADTEDATA");
				// Saved under KEY_VERSION_WATCH; initLostMode reads it to set isSH07 when the
				// activity is next created.
				String version_code = ParserHelper.parseVersion(value);
				SharedPreferences.Editor editor = mPrefs.edit();
				editor.putString("KEY_VERSION_WATCH", version_code);
				editor.commit();
			} else if (action.equals(BluetoothDevice.ACTION_PAIRING_REQUEST)) {
				// PHONE GET BLE PAIR REQUEST
				doRequestPari(intent);
			}
		}
	};

	private void initReceiver() {
		IntentFilter f = new IntentFilter();
		f.addAction("com.selmemex.wristband.ACTION_SHOW_PROGRESS");
		f.addAction("com.selmemex.wristband.ACTION_SHOW_ACTIVITY");
		f.addAction("com.selmemex.wristband.ACTION_SHOW_ACTIVITY_FINISH");
		f.addAction("com.selmemex.wristband.ACTION_SET_REMIND_SUCCESS");

		// connection state
		f.addAction("com.selmemex.wristband.bluetooth.le.ACTION_GATT_CONNECTED");
		f.addAction("com.selmemex.wristband.bluetooth.le.ACTION_GATT_CONNECTED_FAIL");
		f.addAction("com.selmemex.wristband.bluetooth.le.ACTION_GATT_DISCONNECTED");

		f.addAction("com.selmemex.wristband.bluetooth.le.ACTION_DEVICE_FOUND");
		f.addAction("com.selmemex.wristband.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
		f.addAction("com.selmemex.wristband.bluetooth.le.WRITE_DESCRIPTOR");

		f.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

		f.addAction("com.selmemex.wristband.ACTION_SET_LOST_MODE_SUCCESS");
		f.addAction("com.selmemex.wristband.bluetooth.le.READ_REMOVE_RSSI");
		f.addAction("com.selmemex.wristbandACTION_WRITE_DATE_TIME_SUCCESS");
		f.addAction("com.selmemex.wristbandACTION_RETURN_ACTIVITY_COUNT");
		f.addAction("com.selmemex.wristbandACTION_RETURN_ACTIVITY");
		f.addAction("com.selmemex.wristbandACTION_RETURN_BEACON_ZOON");
		f.addAction("com.selmemex.wristbandbluetooth.le.ACTION_RETURN_VERSION_RESULT");
		f.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);

		// From API 33 a runtime receiver must state its export mode; this one is registered as not
		// exported.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(myBroadcastReceiver, f, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(myBroadcastReceiver, f);
		}
	}
	
	private void initLostMode(){
		
		// Build.MODEL is copied into the static phoneModel that the alarm threshold checks read.
		vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		mPrefs = getSharedPreferences("KEY_WRISTBAND", MODE_PRIVATE);
		phoneModel = Build.MODEL;
		
		String version_code = mPrefs.getString("KEY_VERSION_WATCH", null);
		// Any stored version string containing "SH07" switches on the SH07 thresholds.
		if (version_code != null && version_code.contains("SH07")){
			isSH07 = true;
		} else {
			isSH07 = false;
		}
	}
	
	/**
	 * Both flags start false and change only when a remind row exists, so without stored settings
	 * nothing is forwarded.
	 */
	private boolean isListenCall = false;
	private boolean isListenSMS = false;
	private void initRemindListenerState(){
		int profileID = initProfileID(this);
		Remind remind = DatabaseProvider.queryRemind(this, profileID);
		if (remind != null) {
			// call remind
			int callState = remind.getCallRemindState();
			// A stored state of 0 turns forwarding on; any other value turns it off.
			if (callState == 0) {
				isListenCall = true;
			} else {
				isListenCall = false;
			}
		
			// sms remind
			int smsState = remind.getSMSRemindState();
			if (smsState == 0) {
				isListenSMS = true;
			} else {
				isListenSMS = false;
			}
		}
	}
	
	private PhoneStateListener myPhoneStateListener = new PhoneStateListener(){
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			Log.i(TAG,"a call coming...." + incomingNumber);
			super.onCallStateChanged(state, incomingNumber);
			// Drives the band's call alert: RINGING sends the number and sets isHandup, and a
			// later OFFHOOK or IDLE sends the termination.
			if(isListenCall){
				switch(state){
					case TelephonyManager.CALL_STATE_IDLE:
						Log.i(TAG,"phone 空闲");
						// An unanswered call ends with IDLE and isCalling false, so the
						// termination is sent here and the handup flag is cleared.
						if (isHandup && !isCalling){
							Log.i(TAG,"来电终止");
							// 来电终止，发送终止命令
							sendCallTermination(MainActivity.this,MyApp.getIntance().mService,incomingNumber);
							// 来电终止，挂机值重置
							isHandup = false;
						}
						isCalling = false;
						break;
					case TelephonyManager.CALL_STATE_OFFHOOK:
						Log.i(TAG,"phone 通话中");
						// Answering a call also clears the alert on the band; isCalling then keeps
						// IDLE from sending a second termination.
						if (isHandup){
							Log.i(TAG,"phone 接通来电");
							sendCallTermination(MainActivity.this,MyApp.getIntance().mService,incomingNumber);
							isCalling = true;
						}
						break;
					case TelephonyManager.CALL_STATE_RINGING:
						Log.i(TAG,"phone 来电 " + incomingNumber);
						// 来电，发送来电提醒命令
						sendCallRemind(MainActivity.this,MyApp.getIntance().mService,incomingNumber);
						// 来电，挂机值为true
						isHandup = true;
						break;
				}
			}
		}
	};
	
	private BroadcastReceiver SMSReceiver = new BroadcastReceiver() {
		
        public void onReceive(Context context, Intent intent) {
        	
			// Forwards only the sender of the first message part; the message text is not sent to
			// the band.
			if (isListenSMS) {
				if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")){
			        SmsMessage[] messages = MessageHelper.getMessagesFromIntent(intent);
					// Empty message arrays are skipped.
					if (messages.length != 0) {
						SmsMessage message = messages[0];
						Log.i(TAG, message.getOriginatingAddress() + " : "
								+ message.getDisplayOriginatingAddress() + " : "
								+ message.getTimestampMillis());

						sendSMSRemind(MainActivity.this,MyApp.getIntance().mService, message.getOriginatingAddress());
					}
			    }
			}
        }
    };
    
    private void initSMSReceiver(){
    	
    	IntentFilter f = new IntentFilter();
    	f.addAction("android.provider.Telephony.SMS_RECEIVED");
    	registerReceiver(SMSReceiver, f);
    }

    /**
     * Registered once; the listener reads isListenCall on each state change, so later setting
     * changes apply without registering again.
     */
    private void initPhoneListener(){
    	
    	TelephonyManager tpm=(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
    	
        tpm.listen(myPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }
    
    private void initWeiXing(){
    	
    	// In SDK mode the WeChat ID comes from ShareHelper, and api stays null without one;
    	// otherwise a fixed ID string is registered.
    	if (SdkHelper.isSDK){
			wechatID = ShareHelper.getWechatID();
			Log.i("share", "wechatID = " + wechatID);
			if (wechatID != null) {
				api = WXAPIFactory.createWXAPI(this, wechatID, true);
				api.registerApp(wechatID);
			}
		} else {
			api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
			api.registerApp("YOUR_WECHAT_APP_ID");
		}
    }
	
	public static int initProfileID(Context context){
		
		String name = ProfileHelper.getProfileName();
		Profile profileInUsed = DatabaseProvider.queryProfile(context, name);
		// Falls back to profile 1 when no profile matches the current name.
		return (profileInUsed != null) ? profileInUsed.getID() : 1; 
	}
	
	private void initUI(){
		
		setContentView(MResource.getLayout(getApplication(), "activity_main"));
		
		radio_progress = (RadioButton) findViewById(MResource.getId(getApplication(), "radio_progress"));
		radio_progress.setOnCheckedChangeListener(myOnCheckedChangeListener);
		radio_activity = (RadioButton) findViewById(MResource.getId(getApplication(), "radio_activity"));
		radio_activity.setOnCheckedChangeListener(myOnCheckedChangeListener);
		radio_settings = (RadioButton) findViewById(MResource.getId(getApplication(), "radio_settings"));
		radio_settings.setOnCheckedChangeListener(myOnCheckedChangeListener);

		image_progress = (ImageView) findViewById(MResource.getId(getApplication(), "image_progress"));
		image_activity = (ImageView) findViewById(MResource.getId(getApplication(), "image_activity"));
		image_settings = (ImageView) findViewById(MResource.getId(getApplication(), "image_settings"));
		
		text_settings = (TextView) findViewById(MResource.getId(getApplication(), "text_settings"));
		text_settings.setOnClickListener(myOnClickListener);
		// The settings header text stays hidden until the settings tab is checked.
		text_settings.setVisibility(View.GONE);
		
		// when is new start up show settings fragment or show progress fragment
		if (isNewStartup) {
			// Checking a radio here fires myOnCheckedChangeListener, which adds the first
			// fragment.
			radio_settings.setChecked(true);
		} else {
			radio_progress.setChecked(true);
		}

	}
	
	
	private CompoundButton.OnCheckedChangeListener myOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener(){

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			
			// Hides the keyboard on every tab change, including when a tab is unchecked.
			KeyBoardHelper.hideKeyboard(MainActivity.this);
			
			final int id = buttonView.getId();
			if (id == MResource.getId(getApplication(), "radio_progress")) {
				
				if (isChecked) {
					// when click button means not NewStartUp
					isNewStartup = false;
					// Uses the unchecked callbacks of the other tabs to hide their indicators.
					setRadioCheckState(radio_progress);
					fHelper.showFragmentProgress();
				} else {
					setRadioUnCheckState(radio_progress);
				}

			} else if (id == MResource.getId(getApplication(), "radio_activity")) {
				
				if (isChecked) {
					isNewStartup = false;
					setRadioCheckState(radio_activity);
					fHelper.showFragmentActivity();
				} else {
					setRadioUnCheckState(radio_activity);
				}
			} else if (id == MResource.getId(getApplication(), "radio_settings")) {

				if (isChecked) {
					// Unlike the other two tabs, this one keeps isNewStartup, so a first launch
					// lands on the profile fragment.
					setRadioCheckState(radio_settings);
					text_settings.setVisibility(View.VISIBLE);
					// first show profile
					if (MainActivity.isNewStartup){
						
						// Adds the profile fragment on first use and shows the existing one
						// afterwards, so the fragment is not added twice.
						Fragment fragment_profile = fMgr.findFragmentByTag("FRAGMENT_SETTINGS_PROFILE");
						if (fragment_profile == null){
							fragment_profile = new SettingsProfileFragment();
							fHelper.addFragment(fMgr, fragment_profile, "FRAGMENT_SETTINGS_PROFILE");
						} else {
							fHelper.showFragment(fMgr, fragment_profile);
						}
					} else {
						fHelper.showFragmentSettings();
					}
				} else {
					setRadioUnCheckState(radio_settings);
					text_settings.setVisibility(View.GONE);
				}
			}
		}
	};
	

	private View.OnClickListener myOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			int id = v.getId();
			if (id == MResource.getId(getApplication(), "text_settings")) {
				isNewStartup = false;
				// Leaves the new-start-up flow, removes any settings sub-fragment and returns to
				// the main settings list.
				fHelper.removeSettingSonFragmentAndShowSettingsFragment();
			}
		}
	};
	
	@Override
	public void onProfileUpdate() {

		// Sends the profile and then the unit setting, pausing the UI thread 50 ms between the two
		// writes.
		if (MyApp.getIntance().mService != null && MyApp.getIntance().mService.getConnectionState() == BluetoothProfile.STATE_CONNECTED) {
			MyApp.getIntance().mService.set_profile(this);
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			MyApp.getIntance().mService.set_unit(ProfileHelper.getUint());
		}
	}

	@Override
	public void onGoalUpdate() {

		if (MyApp.getIntance().mService != null && MyApp.getIntance().mService.getConnectionState() == BluetoothProfile.STATE_CONNECTED) {
			MyApp.getIntance().mService.set_target(this);
		}
	}

	@Override
	public void onAlarmUpdate() {

		if (MyApp.getIntance().mService != null && MyApp.getIntance().mService.getConnectionState() == BluetoothProfile.STATE_CONNECTED) {
			MyApp.getIntance().mService.set_alarm(this);
		}
	}

	@Override
	public void endNewStartUp() {
		isNewStartup = false;
	}



	@Override
	public void OnShare(Bitmap bmp, int shareTo) {
		
		// Stored before sendImg because every share path reads the bmp field.
		this.bmp = bmp;
		sendImg(shareTo);
		// Also hands the bitmap to WXEntryActivity so the WeChat callback screen can use it.
		WXEntryActivity.setImagePath(bmp);
	}

	@Override
	public void onSwitchChanged(boolean isChecked, boolean isClickByUser) {
		// user enable or disable switch
		cancelAllTimer();
		// Consumed by beginScanDevice to arm the 10 s give-up timer for this user-started attempt.
		this.isClickByUser_switch = isClickByUser;
		if (isChecked) {
			// reconnect to band
			updateBleScan(true);
		} else {
			// user want do not connect return
			this.isClickByUser = isClickByUser;
			// Switching off also stops scanning; with isClickByUser set, the disconnect broadcast
			// that follows does not schedule a rescan.
			if (MyApp.getIntance().mService != null) {
				MyApp.getIntance().mService.scan(false);
				MyApp.getIntance().mService.disconnect();
			}
		}
		// Clears the settings fragment's user-click flag after each change has been handled.
		SettingsFragment.setClickByUser(false);
	}

	
	@Override
	public void onClickSync() {

		// The same sync chain that sendLostMode starts automatically.
		beginSync_write_date_time(MyApp.getIntance().mService);
	}

	@Override
	public void onScreenUpdate() {
		if (MyApp.getIntance().mService != null && MyApp.getIntance().mService.getConnectionState() == BluetoothProfile.STATE_CONNECTED) {
			MyApp.getIntance().mService.setHV(SpHelper.isVertical(this));
		}
	}

	@Override
	public void onTouchVibrationUpdate() {
		if (MyApp.getIntance().mService != null && MyApp.getIntance().mService.getConnectionState() == BluetoothProfile.STATE_CONNECTED) {
			// Both the switch and its duration are read from preferences and sent together.
			boolean isTouchVibration = SpHelper.isTouchVibration(this);
			int time = SpHelper.getTouchVibrationTime(this);
			MyApp.getIntance().mService.setTouchVibration(isTouchVibration, time);
		}
	}
	
	private void doRequestPari(Intent intent){
		
		BluetoothDevice btDevice = intent
				.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
		// An already bonded device needs no PIN; otherwise a fixed PIN is set only for devices
		// whose name starts with Global.DEVICE_NAME.
		if (btDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
			Log.i(BOUND, "已经绑定");
		} else {
			Log.i(BOUND, "没有绑定");
			try {
				Log.i(BOUND, "invoke setpin :" + btDevice);
				if ( btDevice != null && btDevice.getName()!= null && btDevice.getName().startsWith(Global.DEVICE_NAME)){
					// BleBoundHelper sets the PIN through the BluetoothDevice class; any exception
					// is logged and pairing is left to the system.
					BleBoundHelper.setPin(BluetoothDevice.class, btDevice, "000000");
				}
			} catch (Exception e) {
				Log.i(BOUND, "e = " + e);
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message codes from timers and static helpers: 11 and 12 connect failures, 13 bound,
			// 14 sync done, 21 and 22 the background scan cycle, 23 sync timeout, 24 bind timeout.
			switch (msg.what) {
			case 11:
				// connect fail, no bounded device
				Toast.makeText(
						MainActivity.this,
						getString(MResource.getString(getApplication(),"Do_not_find_any_device")),
						Toast.LENGTH_SHORT).show();
				DialogHelper.hideDialog(dialog_connecting);
				updateSettingSwitch(false);
				break;
			// Braces scope the local intent to this case; the broadcast tells waiting screens that
			// the reconnect failed.
			case 12: {
				// reconnect to bounded device fail
				Intent intent = new Intent("com.selmemex.wristband.ACTION_RECONNECT_FAIL");
				sendBroadcast(intent);
				Toast.makeText(
						MainActivity.this,
						getString(MResource.getString(getApplication(),"Do_not_find_bounded_device")),
						Toast.LENGTH_SHORT).show();
				DialogHelper.hideDialog(dialog_connecting);
				updateSettingSwitch(false);
				break;
			}
			// Runs on the UI thread because the settings fragment is updated here.
			case 13:
				// band id received
				updateSettingBound(true);
				updateSettingDeviceId();
				DialogHelper.hideDialog(dialog_connecting);
				break;
			case 14:
				// all activity received
				DialogHelper.hideDialog(dialog_connecting);
				// cancel sync time out
				TimerHelper.cancelTimer(timer_sync_timeout);
				// Mode 2 stores the collected records for profileID and receives dialog_sync,
				// which is not hidden here.
				MyAsyncTask myAsyncTask = new MyAsyncTask(MainActivity.this, historyHourList, profileID, dialog_sync, 2);
				myAsyncTask.execute(null, null, null);
				isSyncing = false;
				
				// update device id
				updateSettingDeviceId();
				// Starts the 60 s wait before sendLostMode may sync again.
				last_sync_time = System.currentTimeMillis();
				break;
			case 21:
				// background scan timeout
				if (MyApp.getIntance().mService != null) {
					MyApp.getIntance().mService.scan(false);
				}
				// Background scans retry every 10 s until the band connects or updateBleScan
				// cancels the cycle.
				beginScanDeviceAgain();
				break;
			case 22:
				// scan again
				updateBleScan(false);
				break;
			case 23:
				// sync timeout
				DialogHelper.hideDialog(dialog_connecting);
				DialogHelper.hideDialog(dialog_sync);
				TimerHelper.cancelTimer(timer_sync_timeout);
				// A timed-out sync ends like a cancelled one: late packets are ignored and
				// automatic sync waits 60 s.
				isSyncing = false;
				last_sync_time = System.currentTimeMillis();
				Toast.makeText(MainActivity.this, getString(MResource.getString(getApplication(),"sync_timeout")), Toast.LENGTH_SHORT).show();
				break;
			case 24:
				// bound fail
				MyApp.getIntance().mService.scan(false);
				MyApp.getIntance().mService.disconnect();
				// Set before receiveDisconnect so the band that failed to bind is not rescanned
				// and reconnected automatically.
				isClickByUser = true;
				receiveDisconnect();
				Toast.makeText(MainActivity.this, getString(MResource.getString(getApplication(),"Bound_fail")), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
}
