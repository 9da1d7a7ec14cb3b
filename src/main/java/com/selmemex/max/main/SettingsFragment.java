/*
 * Builds and runs the settings screen of the wristband app, which opens sub-settings fragments,
 * shows whether a band is bound and connected, and lets the user unbind the band. Clicks on the
 * inflated rows all go through one listener that branches on the view id. The host activity, which
 * must implement OnSettingsUpdateListener, handles sync and Bluetooth switch events. The static
 * helpers read and write the bound address and device id in the "KEY_WRISTBAND" preferences store,
 * and they pick the nearest scanned band by RSSI. Before a sub-settings fragment is opened, this
 * fragment is hidden; the switch and icons are refreshed from the service and preferences on
 * start, resume and unhide.
 */
package com.selmemex.max.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.selmemex.max.been.MResource;
import com.selmemex.max.been.MyApp;
import com.selmemex.max.camera.CameraActivity;
import com.selmemex.max.global.Global;
import com.selmemex.max.helper.DialogHelper;
import com.selmemex.max.helper.FragmentHelper;
import com.selmemex.max.helper.Log;
import com.selmemex.max.helper.SpHelper;
import com.selmemex.max.helper.TimerHelper;
import com.selmemex.max.main.settings.SettingsAboutUsFragment;
import com.selmemex.max.main.settings.SettingsAlarmFragment;
import com.selmemex.max.main.settings.SettingsGoalFragment;
import com.selmemex.max.main.settings.SettingsLostModeFragment;
import com.selmemex.max.main.settings.SettingsProfileFragment;
import com.selmemex.max.main.settings.SettingsRemindFunctionFragment;
import com.selmemex.max.main.settings.SettingsScreenSwitchFragment;
import com.selmemex.max.main.settings.SettingsTouchVibrationFragment;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

@SuppressLint("HandlerLeak")
public class SettingsFragment extends Fragment{

	private static String TAG = "SettingsFragment";
	/**
	 * Set in onAttach from the host activity; the click listener and the unbind dialog send sync
	 * and switch events through it.
	 */
	private OnSettingsUpdateListener mCallback;
	private boolean isHidden = false;
	/**
	 * Handle on the "KEY_WRISTBAND" store; the action methods reload it if it is still null.
	 */
	private SharedPreferences mPrefs = null;
	
	/**
	 * Stays null until hideSettingFragment fills it, so each action must call that method before
	 * passing fMgr to fHelper.
	 */
	private FragmentManager fMgr;
	private ProgressDialog dialog_sync;
	private ProgressDialog dialog_connecting;
	
	private Timer timer_send_lost_mode;
	private FragmentHelper fHelper;
	
	private ImageView image_unbound;
	public static TextView text_bluetooth_switch;
	/**
	 * Static and public, so other classes can reach the last inflated instance; initUI assigns it,
	 * and updateDeviceId and the unbind dialog write it.
	 */
	public static TextView text_device_id;
	private ToggleButton button_bluetooth_switch;
	/**
	 * Set to true on a user switch click or a confirmed unbind and passed to onSwitchChanged;
	 * nothing here sets it back to false, so other callers reset it through setClickByUser.
	 */
	public static boolean isClickByUser = false;

	private View view_hv;
	private View view_touch_vibration;
	
	public static void setClickByUser(boolean b) {
		isClickByUser = b;
	}
	
	/**
	 * Resolves each known id by resource name on every click and compares it to the clicked view's
	 * id; an id that matches no branch does nothing.
	 */
	private View.OnClickListener myOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == MResource.getId(getActivity(), "layout_profile")) {
				actionClickProfile();
			}else if (id == MResource.getId(getActivity(), "layout_goal")) {
				actionClickGoal();
			}else if (id == MResource.getId(getActivity(), "layout_alarm")) {
				actionClickAlarm();
			}
			else if (id == MResource.getId(getActivity(), "layout_about_us")) {
				actionClickAboutUs();
			}
			else if (id == MResource.getId(getActivity(), "layout_camera")) {
				actionClickRemoteCamera();
			}
			else if (id == MResource.getId(getActivity(), "layout_remind_function")) {
				actionClickRemindFunction();
			}
			else if (id == MResource.getId(getActivity(), "image_title_logo")) {
				ActivityFragment.actionClickLogo(getActivity());
			}
			else if (id == MResource.getId(getActivity(), "layout_lost_mode")) {
				actionClickLostMode();
			}else if (id == MResource.getId(getActivity(), "layout_hv")) {
				actionClickHv();
			}else if (id == MResource.getId(getActivity(), "layout_touch_vibration")) {
				actionClickTouchVibration();
			}
			else if (id == MResource.getId(getActivity(), "image_unbound")) {
				// The unbind dialog opens only when an address is stored; when no band is bound
				// the click is ignored.
				String addr = getBoundDeviceAddress(getActivity());
				if (addr != null) {
					showUnboundDialog(getActivity());
				}
			}
			else if (id == MResource.getId(getActivity(), "button_sync")) {
				mCallback.onClickSync();
			}
			else if (id == MResource.getId(getActivity(), "button_bluetooth_switch")) {
				isClickByUser = true;
				// By the time onClick runs the ToggleButton has already flipped, so isChecked
				// gives the state the user just asked for.
				mCallback.onSwitchChanged(button_bluetooth_switch.isChecked(), isClickByUser);
			}

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				MResource.getLayout(getActivity(), "fragment_settings"),
				container, false);

		// Loaded before initUI so later preference reads in the click handlers already have a
		// store.
		mPrefs = getActivity().getSharedPreferences("KEY_WRISTBAND", Context.MODE_PRIVATE);

		initUI(view);
        
		// Created after initUI, but the click handlers that use it can only run once the view is
		// shown, so it is set by then.
		fHelper = new FragmentHelper(getActivity());
        
		return view;
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Log.i(TAG, "hidden " + hidden);
		
		// When hidden, only the flag changes; on becoming visible again the switch is set to match
		// the real connection state.
		if (hidden) {
			isHidden = true;

		}else if (!hidden) {

			// The switch shows on only when a service exists and reports STATE_CONNECTED; a null
			// service counts as disconnected.
			if (MyApp.getIntance().mService != null && MyApp.getIntance().mService.getConnectionState() == BluetoothProfile.STATE_CONNECTED) {
				button_bluetooth_switch.setChecked(true);
			}
			else
			{
				button_bluetooth_switch.setChecked(false);
			}

			isHidden = false;
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		// Same sync as on unhide, because onHiddenChanged does not run when the fragment first
		// starts.
		if (MyApp.getIntance().mService != null && MyApp.getIntance().mService.getConnectionState() == BluetoothProfile.STATE_CONNECTED) {
			button_bluetooth_switch.setChecked(true);
		}
		else
		{
			button_bluetooth_switch.setChecked(false);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// update bound state
		String address = getBoundDeviceAddress(getActivity());
		Log.i("test", "********** bound address = " + address);
		if (address == null) {
			image_unbound.setImageResource(MResource.getDrawable(getActivity(),
					"image_unbound"));
		} else {
			image_unbound.setImageResource(MResource.getDrawable(getActivity(),
					"image_bound"));
		}
		
		// update device id
		updateDeviceId();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Tearing down the view stops any scan and drops the band connection, then closes any open
		// progress dialogs.
		TimerHelper.cancelTimer(timer_send_lost_mode);
		
		if (MyApp.getIntance().mService != null) {
			MyApp.getIntance().mService.scan(false);
			MyApp.getIntance().mService.disconnect();
		}
		
		DialogHelper.dismissDialog(dialog_connecting);
		DialogHelper.dismissDialog(dialog_sync);
	}

	// SettingsFragment Container Activity must implement this interface
	public interface OnSettingsUpdateListener {
		void onSwitchChanged(boolean isOpen, boolean isClickByUser);
		void onClickSync();
	}

	/**
	 * Fails fast with a ClassCastException naming the activity if the host does not implement the
	 * listener, since every later callback assumes mCallback is set.
	 */
	@Override
	public void onAttach(Activity activity) {
		try {
			mCallback = (OnSettingsUpdateListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnSettingsUpdateListener");
		}
		super.onAttach(activity);
	}

	// find a device when scan bluetooth
	public static void findADevice(Map<String, Integer> deviceMap,
			BluetoothDevice device, int rssi) {
		// Keeps only devices whose name starts with Global.DEVICE_NAME and that have a name and an
		// address.
		String deviceName = device.getName();
		String deviceAddress = device.getAddress();
		if (device != null && deviceName != null && deviceAddress != null
				&& deviceName.startsWith(Global.DEVICE_NAME)) {
			Log.i("find device", deviceAddress + ", " + rssi);
			// A repeat sighting of the same address replaces its earlier RSSI, so the map holds
			// the latest reading per device.
			deviceMap.put(deviceAddress, rssi);
		}
	}

	// return the device address when bound
	public static String getBoundDeviceAddress(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				"KEY_WRISTBAND", Context.MODE_PRIVATE);

		// Returns null when no band is bound; the callers here treat null as the unbound state.
		String address = prefs.getString("KEY_DEVICE_ADDRESS", null);
		return address;
	}
	
	public static String getDeviceZoon(Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences("KEY_WRISTBAND", Context.MODE_PRIVATE);

		// Returns the stored device id, or null when none has been saved.
		String zoon = prefs.getString("KEY_DEVICE_ID", null);
		return zoon;
	}
	
	public static void saveBandAddress(Context context, String address) {
		SharedPreferences prefs = context.getSharedPreferences(
				"KEY_WRISTBAND", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putString("KEY_DEVICE_ADDRESS", address);
		// commit writes synchronously, so a read straight after this call sees the new value.
		editor.commit();
	}

	public static void saveBoundDeviceZoon(Context context, String zoon)
	{
		SharedPreferences prefs = context.getSharedPreferences("KEY_WRISTBAND", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putString("KEY_DEVICE_ID", zoon);
		editor.commit();
	}
	
	// unbound device
	public static void unBoundDevice(Context context) {
		// Storing a null string makes the editor remove the key, so getBoundDeviceAddress then
		// returns its null default.
		saveBandAddress(context, null);
	}

	// get the nearest device in the found device list
	public static String getNearestDeviceAddress(Map<String, Integer> deviceMap) {
		if (deviceMap != null) {
			Set<String> set = deviceMap.keySet();
			// Starts far below any real RSSI, so the first entry always wins the first comparison;
			// for {A:-70, B:-55}, A sets max to -70, then B at -55 beats it and is returned.
			int maxRssi = -9999;
			String maxAddress = null;

			Iterator<String> it = set.iterator();
			while (it.hasNext()) {
				String address = it.next();
				Integer rssi = deviceMap.get(address);
				// The strict comparison keeps the first device found on a tie, and entries with a
				// null RSSI are skipped; an empty map returns null.
				if (rssi != null && rssi > maxRssi) {
					maxRssi = rssi;
					maxAddress = address;
				}
			}
			Log.i(TAG, "nearest address: " + maxAddress);
			return maxAddress;
		} else {
			return null;
		}
	}

	private void showUnboundDialog(final Context context) {
		String msg = getString(MResource.getString(getActivity(),
				"notice_unbound"));
		
		// When the lock flag is set, an extra line is added to the confirmation text.
		if (SpHelper.isLock(getActivity())) {
			msg = msg + "\n" + getString(MResource.getString(getActivity(), "unable_lock"));
		}
		
		new AlertDialog.Builder(context)
				.setTitle(MResource.getString(getActivity(), "Notice"))
				.setMessage(msg)
				.setPositiveButton(MResource.getString(getActivity(), "Commit"),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// A confirmed unbind clears the stored address, device id, watch
								// version and lock flag, resets the icon, text and switch, and
								// then tells the host the switch is off as a user action.
								isClickByUser = true;
								SettingsFragment.unBoundDevice(getActivity());
								SettingsFragment.saveBoundDeviceZoon(getActivity(), null);
								SpHelper.setVersionWatch(getActivity(), null);
								SpHelper.setLock(getActivity(), false);
								image_unbound.setImageResource(MResource.getDrawable(
												getActivity(), "image_unbound"));
								text_device_id.setText("");
								button_bluetooth_switch.setChecked(false);
								mCallback.onSwitchChanged(false, true);
								Toast.makeText(
										context,
										context.getString(MResource
												.getString(getActivity(),
														"Unbound_succeeded")),
										Toast.LENGTH_SHORT).show();
							}
						})
				.setNegativeButton(MResource.getString(getActivity(), "Cancel"),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
	}

	/**
	 * fragment operation
	 */
	
	private void hideSettingFragment() {
		// Fills fMgr lazily from the activity and hides the fragment tagged "FRAGMENT_SETTINGS" if
		// it exists, so the sub-fragment shows in its place.
		if (fMgr == null) {
			fMgr = getActivity().getFragmentManager();
		}
		SettingsFragment fragment_settings = (SettingsFragment) fMgr
				.findFragmentByTag("FRAGMENT_SETTINGS");
		if (fragment_settings != null) {
			FragmentTransaction ft = fMgr.beginTransaction();
			ft.hide(fragment_settings);
			ft.commit();
		}
	}

	/**
	 * Profile opens through showFragment, while the other sub-settings use addFragment.
	 */
	private void actionClickProfile() {
		hideSettingFragment();
		Fragment fragment = new SettingsProfileFragment();
		fHelper.showFragment(fMgr, fragment, "FRAGMENT_SETTINGS_PROFILE");
	}

	private void actionClickGoal() {
		hideSettingFragment();
		Fragment fragment_goal = new SettingsGoalFragment();
		fHelper.addFragment(fMgr, fragment_goal, "FRAGMENT_SETTINGS_GOAL");
	}

	private void actionClickAlarm() {
		hideSettingFragment();
		Fragment fragment_alarm = new SettingsAlarmFragment();
		fHelper.addFragment(fMgr, fragment_alarm, "FRAGMENT_SETTINGS_ALARM");
	}

	private void actionClickAboutUs() {
		hideSettingFragment();
		Fragment fragment_about_us = new SettingsAboutUsFragment();
		fHelper.addFragment(fMgr, fragment_about_us,
				"FRAGMENT_SETTINGS_ABOUT_US");
	}

	private void actionClickLostMode() {
		
		if (mPrefs == null) 
		{
			mPrefs = getActivity().getSharedPreferences("KEY_WRISTBAND", Context.MODE_PRIVATE);
		}
		
		String version_code = mPrefs.getString("KEY_VERSION_WATCH", null);
		
		// A watch version containing "NO_ANTI_LOST" blocks this screen before any connection check
		// is made.
		if (version_code != null && version_code.contains("NO_ANTI_LOST")) {
			Toast.makeText(
					getActivity(),
					getString(MResource.getString(getActivity(), "not_support")),
					Toast.LENGTH_SHORT).show();
		}
		else
		{
			// Lost mode opens only while connected; otherwise a toast asks the user to connect
			// first and this fragment stays visible.
			if (MyApp.getIntance().mService != null && MyApp.getIntance().mService.getConnectionState() == BluetoothProfile.STATE_CONNECTED) {
				hideSettingFragment();
				Fragment fragment_lost_mode = new SettingsLostModeFragment();
				fHelper.addFragment(fMgr, fragment_lost_mode, "FRAGMENT_SETTINGS_LOST_MODE");
			}
			else {
				Toast.makeText(
						getActivity(),
						getString(MResource.getString(getActivity(), "Please_connect_to_your_band_firstly")),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void actionClickRemoteCamera() {
		if (MyApp.getIntance().mService != null && MyApp.getIntance().mService.getConnectionState() == BluetoothProfile.STATE_CONNECTED) {
			// A device with no camera gets a failure toast instead of launching CameraActivity.
			if (Camera.getNumberOfCameras() < 1) {
				Toast.makeText(
						getActivity(),
						getString(MResource.getString(getActivity(),
								"Open_camera_fail")), Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(getActivity(), CameraActivity.class);
				getActivity().startActivity(intent);
			}
		} else {
			Toast.makeText(
					getActivity(),
					getString(MResource.getString(getActivity(),
							"Please_connect_to_your_band_firstly")),
					Toast.LENGTH_SHORT).show();
		}
	}
	
	private void actionClickRemindFunction() {
		hideSettingFragment();
		Fragment fragment_remind_function = new SettingsRemindFunctionFragment();
		fHelper.addFragment(fMgr, fragment_remind_function, "FRAGMENT_SETTINGS_REMIND_FUNCTION");
	}

	private void actionClickHv() {
		
		// Opens only when connected and the stored watch version contains "SH07"; an unknown
		// (null) version counts as not supported.
		if (MyApp.getIntance().mService != null && MyApp.getIntance().mService.getConnectionState() == BluetoothProfile.STATE_CONNECTED) {
			
			if (mPrefs == null) 
			{
				mPrefs = getActivity().getSharedPreferences("KEY_WRISTBAND", Context.MODE_PRIVATE);
			}
			
			String version_code = mPrefs.getString("KEY_VERSION_WATCH", null);
			
			if (version_code != null && version_code.contains("SH07")) {
				hideSettingFragment();
				Fragment fragment_hv = new SettingsScreenSwitchFragment();
				fHelper.addFragment(fMgr, fragment_hv, "FRAGMENT_SETTINGS_HV");
			}
			else
			{
				Toast.makeText(
						getActivity(),
						getString(MResource.getString(getActivity(), "not_support")),
						Toast.LENGTH_SHORT).show();
			}
			
		} else {
			Toast.makeText(
					getActivity(),
					getString(MResource.getString(getActivity(),
							"Please_connect_to_your_band_firstly")),
					Toast.LENGTH_SHORT).show();
		}
		
	}
	
	private void actionClickTouchVibration() {
		
		// Uses the same connection and "SH07" version checks as actionClickHv, opening the touch
		// vibration screen instead.
		if (MyApp.getIntance().mService != null && MyApp.getIntance().mService.getConnectionState() == BluetoothProfile.STATE_CONNECTED) {
			
			if (mPrefs == null) 
			{
				mPrefs = getActivity().getSharedPreferences("KEY_WRISTBAND", Context.MODE_PRIVATE);
			}
			
			String version_code = mPrefs.getString("KEY_VERSION_WATCH", null);
			
			if (version_code != null && version_code.contains("SH07")) {
				hideSettingFragment();
				Fragment fragment_touch_vibration = new SettingsTouchVibrationFragment();
				fHelper.addFragment(fMgr, fragment_touch_vibration, "FRAGMENT_SETTINGS_TOUCH_VIBRATION");
			}
			else
			{
				Toast.makeText(
						getActivity(),
						getString(MResource.getString(getActivity(), "not_support")),
						Toast.LENGTH_SHORT).show();
			}
			
		} else {
			Toast.makeText(
					getActivity(),
					getString(MResource.getString(getActivity(),
							"Please_connect_to_your_band_firstly")),
					Toast.LENGTH_SHORT).show();
		}
		
	}

	/**
	 * UI init
	 */
	private void initMultApp() {
		// Hides the hv row when the first literal contains the second; the next check does the
		// same for the touch vibration row.
		if ("com.selmemex.gofit".contains("com.selmemex.wristband")) {
			view_hv.setVisibility(View.GONE);
		}
		
		if ("com.selmemex.gofit".contains("com.selmemex.wristband")) {
			view_touch_vibration.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Finds every clickable row and button and attaches the shared listener; view_hv and
	 * view_touch_vibration must be assigned before initMultApp reads them.
	 */
	private void initUI(View view) {

		ImageView image_logo = (ImageView) view.findViewById(MResource.getId(
				getActivity(), "image_title_logo"));
		image_logo.setOnClickListener(myOnClickListener);
		
		
		ImageView image_lost_mode = (ImageView) view.findViewById(MResource
				.getId(getActivity(), "image_lost_mode"));
		image_lost_mode.setOnClickListener(myOnClickListener);

		image_unbound = (ImageView) view.findViewById(MResource.getId(
				getActivity(), "image_unbound"));
		image_unbound.setOnClickListener(myOnClickListener);

		View view_profile = (View) view.findViewById(MResource.getId(
				getActivity(), "layout_profile"));
		view_profile.setOnClickListener(myOnClickListener);
		View view_goal = (View) view.findViewById(MResource.getId(
				getActivity(), "layout_goal"));
		view_goal.setOnClickListener(myOnClickListener);
		View view_alarm = (View) view.findViewById(MResource.getId(
				getActivity(), "layout_alarm"));
		view_alarm.setOnClickListener(myOnClickListener);
		View view_about_us = (View) view.findViewById(MResource.getId(
				getActivity(), "layout_about_us"));
		view_about_us.setOnClickListener(myOnClickListener);
		View view_camera = (View) view.findViewById(MResource.getId(
				getActivity(), "layout_camera"));
		view_camera.setOnClickListener(myOnClickListener);
		View view_remind_function = (View) view.findViewById(MResource.getId(
				getActivity(), "layout_remind_function"));
		view_remind_function.setOnClickListener(myOnClickListener);
		View view_lost_mode = (View) view.findViewById(MResource.getId(
				getActivity(), "layout_lost_mode"));
		view_lost_mode.setOnClickListener(myOnClickListener);
		
		view_hv = (View) view.findViewById(MResource.getId(
				getActivity(), "layout_hv"));
		view_hv.setOnClickListener(myOnClickListener);
		
		view_touch_vibration = (View) view.findViewById(MResource.getId(
				getActivity(), "layout_touch_vibration"));
		view_touch_vibration.setOnClickListener(myOnClickListener);
		
		// Uses a click listener rather than a checked-change listener, so calls to setChecked from
		// code do not send switch events to the host.
		button_bluetooth_switch = (ToggleButton) view.findViewById((MResource.getId(getActivity(), "button_bluetooth_switch")));
		button_bluetooth_switch.setOnClickListener(myOnClickListener);
		
		Button button_sycn = (Button) view.findViewById(MResource.getId(
				getActivity(), "button_sync"));
		button_sycn.setOnClickListener(myOnClickListener);
		// Only display text is set on this view, so it gets no listener.
		text_device_id = (TextView) view.findViewById(MResource.getId(
				getActivity(), "text_device_id"));
		
		initMultApp();
	}
	
	
	/**
	 * Lets the host push the connection state to the switch; this only changes what the switch
	 * shows and fires no callback.
	 */
	public void updateConnectState(boolean isOpen) {
		if (isOpen) {
			Log.i(TAG, "bluetooth enable");
			button_bluetooth_switch.setChecked(true);
		}
		else
		{
			button_bluetooth_switch.setChecked(false);
		}
	}

	/**
	 * Lets the host set the bound icon directly, for example after a new band has been saved.
	 */
	public void updateBoundState(boolean isBound) {
		if (isBound) {
			image_unbound.setImageResource(MResource.getDrawable(getActivity(),
					"image_bound"));
		} else {
			image_unbound.setImageResource(MResource.getDrawable(getActivity(),
					"image_unbound"));
		}
	}

	public void updateDeviceId()
	{
		// The device id is shown only while an address is bound; in every other case the text is
		// cleared.
		String address = getBoundDeviceAddress(getActivity());
		
		if (address != null) {
			
			String zoon = getDeviceZoon(getActivity());
			
			if (zoon != null) {
				text_device_id.setText(zoon);
			}
			else
			{
				text_device_id.setText("");
				// Writing null removes the id key, so a device id is never left stored without a
				// matching bound address.
				saveBoundDeviceZoon(getActivity(), null);
			}
			
		}
		else
		{
			text_device_id.setText("");
			saveBoundDeviceZoon(getActivity(), null);
		}
	}
	
}
