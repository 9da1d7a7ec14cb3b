/*
 * Shows the lost-mode screen, which keeps two on/off switches and displays how strong the band's
 * signal is. Each switch is saved in the "KEY_WRISTBAND" preferences and then announced with
 * ACTION_SET_LOST_MODE_SUCCESS. A receiver is registered when the view is created. Each RSSI
 * broadcast it gets is averaged over up to four readings and mapped to a signal image and a
 * distance text, and a disconnect broadcast resets the display. When the view is destroyed, the
 * service scan stops, the receiver is unregistered and any timers are cancelled.
 */
package com.selmemex.max.main.settings;

import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selmemex.max.been.MResource;
import com.selmemex.max.been.MyApp;
import com.selmemex.max.helper.FragmentHelper;
import com.selmemex.max.helper.Log;
import com.selmemex.max.main.ActivityFragment;
import com.selmemex.max.main.MainActivity;

import java.util.Timer;

public class SettingsLostModeFragment extends Fragment {

	private FragmentHelper fHelper;
	private TextView text_status, text_distance;
	private ImageView image_signal;
	private ToggleButton button_switch_band, button_switch_phone;

    private Timer timer_disconnect;
    private Timer timer_scan;
    private SharedPreferences mPrefs;

	/**
	 * rssiT holds readings in arrival order, and 0 marks an empty slot. rssiAra is the scratch
	 * array for the sliding step. After the first slide both fields refer to the same array.
	 */
	private int[] rssiAra = new int[4];
	private int[] rssiT = new int[4];

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mSettingsProfileView = inflater.inflate(MResource.getLayout(getActivity(),
                "fragment_settings_lost_mode"), container, false);
        // The preferences are loaded before initUI because initUI reads the saved switch states
        // from them.
        mPrefs=getActivity().getSharedPreferences("KEY_WRISTBAND",getActivity().MODE_PRIVATE);

		initUI(mSettingsProfileView);
		fHelper = new FragmentHelper(getActivity());

	    // Registered after initUI so that the views the receiver updates already exist.
	    // onDestroyView unregisters it, so each registration here must be matched by exactly one
	    // view destruction.
	    initBroadcastReceiver();
		return mSettingsProfileView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (MyApp.getIntance().mService != null) {
			Log.i("lostMode", "lost mode close");
			// Stops scanning when the screen's view goes away. The call is skipped while the
			// service is null.
			MyApp.getIntance().mService.scan(false);
		}
		getActivity().unregisterReceiver(myBLEBroadcastReceiver);

        if(timer_disconnect!=null)
            timer_disconnect.cancel();
        if(timer_scan!=null)
            timer_scan.cancel();
	}

	/**
	 * Stores the given string under KEY_DEVICE_ID in the same "KEY_WRISTBAND" file the switches
	 * use. commit writes synchronously, so the calling thread waits for the write.
	 */
	public static void saveBoundDeviceZoon(Context context,String zoon){

		SharedPreferences pref=context.getSharedPreferences("KEY_WRISTBAND",context.MODE_PRIVATE);
		SharedPreferences.Editor editor=pref.edit();
        editor.putString("KEY_DEVICE_ID", zoon);
        editor.commit();
	}

	// Averages the last four RSSI readings and shows the matching signal level
	private void sendLostMode(int rssi) {
		int sum=0;
		int number=0;
		int r_v=0;
		// Fill phase, which runs until the fourth slot holds a reading. The loop sums the filled
		// slots, puts the new reading in the first empty slot and stops, so the average covers
		// only the readings so far. Example: after -70, a reading of -81 gives sum -151 and number
		// 2, and r_v is -75 because integer division truncates toward zero.
		if(rssiT[3]==0) {
			for (int i = 0; i < 4; i++) {
				if (rssiT[i] == 0) {
					rssiT[i] = rssi;
					number++;
					sum=sum+rssiT[i];
					break;
				}
				number++;
				sum=sum+rssiT[i];
			}
			r_v=sum/number;
		}else{
			// Sliding phase: the oldest reading drops out and the new one is appended. The copy
			// runs in ascending order, so each slot is read before it is overwritten, and the
			// shift stays correct once rssiT and rssiAra are the same array. Example:
			// [-70,-80,-90,-60] plus -100 becomes [-80,-90,-60,-100], whose sum is -330 and whose
			// average is -82.
			for(int i=0;i<3;i++){
				rssiAra[i] = rssiT[i+1];
				sum += rssiAra[i];
			}
			rssiAra[3] = rssi;
			sum += rssiAra[3];
			r_v=sum/4;
			rssiT=rssiAra;
		}
		// The listed phone models use stricter thresholds
		if(MainActivity.phoneModel.contains(MainActivity.PHONE_MODEL[0])||MainActivity.phoneModel.contains(MainActivity.PHONE_MODEL[1])) {
			// The four bands cover every value. For example, an r_v of -85 falls in the low band
			// with distance_3 here, but in the medium band with distance_2 under the default
			// thresholds. Every band sets Found_Within and makes the distance text visible again,
			// which undoes the INVISIBLE set on disconnect.
			if (r_v > -72) {
				image_signal
						.setImageResource(MResource.getDrawable(getActivity(), "image_lost_mode_signal_high"));
				text_status.setText(getString(MResource.getString(getActivity(), "Found_Within")));
				text_distance.setVisibility(View.VISIBLE);
				text_distance.setText(getString(MResource.getString(getActivity(), "distance_1")));
			} else if (r_v > -80 && r_v <= -72 ) {
				image_signal
						.setImageResource(MResource.getDrawable(getActivity(), "image_lost_mode_siganl_midum"));
				text_status.setText(getString(MResource.getString(getActivity(), "Found_Within")));
				text_distance.setVisibility(View.VISIBLE);
				text_distance.setText(getString(MResource.getString(getActivity(), "distance_2")));
			} else if (r_v > -87 && r_v <= -80 ) {
				image_signal
						.setImageResource(MResource.getDrawable(getActivity(), "image_lost_mode_signal_low"));
				text_status.setText(getString(MResource.getString(getActivity(), "Found_Within")));
				text_distance.setVisibility(View.VISIBLE);
				text_distance.setText(getString(MResource.getString(getActivity(), "distance_3")));
			} else if (r_v <= -87) {
				image_signal
						.setImageResource(MResource.getDrawable(getActivity(), "image_lost_mode_signal_null"));
				text_status.setText(getString(MResource.getString(getActivity(), "Found_Within")));
				text_distance.setVisibility(View.VISIBLE);
				text_distance.setText(getString(MResource.getString(getActivity(), "distance_4")));
			}
		}else{
			// Default bands: above -81 is high; above -89 up to -81 is medium; above -95 up to -89
			// is low; -95 or below shows no signal. Each band's upper bound is inclusive.
			if (r_v > -81) {
				image_signal
						.setImageResource(MResource.getDrawable(getActivity(), "image_lost_mode_signal_high"));
				text_status.setText(getString(MResource.getString(getActivity(), "Found_Within")));
				text_distance.setVisibility(View.VISIBLE);
				text_distance.setText(getString(MResource.getString(getActivity(), "distance_1")));
			} else if (r_v > -89 && r_v <= -81) {
				image_signal
						.setImageResource(MResource.getDrawable(getActivity(), "image_lost_mode_siganl_midum"));
				text_status.setText(getString(MResource.getString(getActivity(), "Found_Within")));
				text_distance.setVisibility(View.VISIBLE);
				text_distance.setText(getString(MResource.getString(getActivity(), "distance_2")));
			} else if (r_v > -95 && r_v <= -89) {
				image_signal
						.setImageResource(MResource.getDrawable(getActivity(), "image_lost_mode_signal_low"));
				text_status.setText(getString(MResource.getString(getActivity(), "Found_Within")));
				text_distance.setVisibility(View.VISIBLE);
				text_distance.setText(getString(MResource.getString(getActivity(), "distance_3")));
			} else if (r_v <= -95) {
				image_signal
						.setImageResource(MResource.getDrawable(getActivity(), "image_lost_mode_signal_null"));
				text_status.setText(getString(MResource.getString(getActivity(), "Found_Within")));
				text_distance.setVisibility(View.VISIBLE);
				text_distance.setText(getString(MResource.getString(getActivity(), "distance_4")));
			}
		}
	}

	private void initBroadcastReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction("com.selmemex.wristband.bluetooth.le.ACTION_GATT_CONNECTED");
		intentFilter
				.addAction("com.selmemex.wristband.bluetooth.le.ACTION_GATT_DISCONNECTED");
		intentFilter
				.addAction("com.selmemex.wristband.bluetooth.le.ACTION_DEVICE_FOUND");
		intentFilter
				.addAction("com.selmemex.wristband.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter
				.addAction("com.selmemex.wristband.bluetooth.le.WRITE_DESCRIPTOR");
		intentFilter
				.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		intentFilter.addAction("com.selmemex.wristband.bluetooth.le.READ_REMOVE_RSSI");
		intentFilter
				.addAction("com.selmemex.wristband.ACTION_SET_LOST_MODE_SUCCESS");
		intentFilter
				.addAction("lost_mode");
		getActivity().registerReceiver(myBLEBroadcastReceiver, intentFilter);
	}

	private void initUI(View view) {
		text_status = (TextView) view.findViewById(MResource.getId(
				getActivity(), "text_status"));
		text_distance = (TextView) view.findViewById(MResource.getId(
				getActivity(), "text_distance"));
		image_signal = (ImageView) view.findViewById(MResource.getId(
				getActivity(), "image_signal"));
		ImageView image_logo = (ImageView) view.findViewById(MResource.getId(
				getActivity(), "image_title_logo"));
		image_logo.setOnClickListener(myOnClickListener);

		ImageView button_back = (ImageView) view.findViewById(MResource.getId(
				getActivity(), "button_back"));
		button_back.setOnClickListener(myOnClickListener);

		button_switch_band = (ToggleButton) view.findViewById(MResource.getId(
				getActivity(), "button_switch_band"));
		button_switch_band.setOnCheckedChangeListener(myOnCheckedChangeListener);

		button_switch_phone = (ToggleButton) view.findViewById(MResource.getId(
				getActivity(), "button_switch_phone"));
		button_switch_phone.setOnCheckedChangeListener(myOnCheckedChangeListener);

        if(mPrefs==null)
            mPrefs=getActivity().getSharedPreferences("KEY_WRISTBAND",getActivity().MODE_PRIVATE);
        // The listeners are attached before setChecked, so restoring a state that differs from the
        // layout's fires myOnCheckedChangeListener. That re-commits the value and broadcasts
        // ACTION_SET_LOST_MODE_SUCCESS.
        button_switch_band.setChecked(mPrefs.getBoolean("KEY_LOST_MODE_BAND", false));
        button_switch_phone.setChecked(mPrefs.getBoolean("KEY_LOST_MODE_PHONE", false));
	}

	private View.OnClickListener myOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == MResource.getId(getActivity(), "button_back")) {
				fHelper.actionBack(getActivity(), SettingsLostModeFragment.this);
			} else if (id == MResource.getId(getActivity(), "image_title_logo")) {
				ActivityFragment.actionClickLogo(getActivity());
			}
		}
	};

	private CompoundButton.OnCheckedChangeListener myOnCheckedChangeListener=new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(mPrefs==null)
                mPrefs=getActivity().getSharedPreferences("KEY_WRISTBAND",getActivity().MODE_PRIVATE);
			int id = buttonView.getId();
			// Each switch commits its own key before the broadcast, so a receiver that reads the
			// preferences sees the new value. This fragment's own receiver is registered for that
			// action but takes no action on it.
			if (id == MResource.getId(getActivity(),
					"button_switch_band")) {
                SharedPreferences.Editor editor=mPrefs.edit();
                editor.putBoolean("KEY_LOST_MODE_BAND", isChecked);
                editor.commit();
				Intent intent = new Intent(
						"com.selmemex.wristband.ACTION_SET_LOST_MODE_SUCCESS");
				getActivity().sendBroadcast(intent);
			} else if (id == MResource.getId(getActivity(),
					"button_switch_phone")) {
                SharedPreferences.Editor editor=mPrefs.edit();
                editor.putBoolean("KEY_LOST_MODE_PHONE", isChecked);
                editor.commit();
				Intent intent = new Intent(
						"com.selmemex.wristband.ACTION_SET_LOST_MODE_SUCCESS");
				getActivity().sendBroadcast(intent);
			}
		}
	};

	 private BroadcastReceiver myBLEBroadcastReceiver = new BroadcastReceiver() {
	 @Override
	 public void onReceive(Context context, Intent intent) {
	 final String action = intent.getAction();
	 // Of the registered actions, only this one and READ_REMOVE_RSSI change anything; the rest
	 // reach onReceive and are ignored.
	 if (action.equals("com.selmemex.wristband.bluetooth.le.ACTION_GATT_DISCONNECTED")) {
			 // Asks the service to disconnect, then shows the empty-signal image and the
			 // "Disconnect" text. The distance stays hidden until the next RSSI reading shows it
			 // again.
			 if (MyApp.getIntance().mService != null) {
				 MyApp.getIntance().mService.disconnect();
			 }
		 image_signal
				 .setImageResource(MResource.getDrawable(getActivity(), "image_lost_mode_signal_null"));
		 text_status.setText(getString(MResource.getString(getActivity(), "Disconnect")));
		 text_distance.setVisibility(View.INVISIBLE);
	 } else if (action.equals("com.selmemex.wristband.bluetooth.le.READ_REMOVE_RSSI")) {
			 Log.i("lostMode", "receiver rssi remove");
			 // A missing extra yields 0. sendLostMode also uses 0 as its empty-slot marker, so a
			 // stored zero reading is overwritten by the next reading.
			 int rssi = intent.getIntExtra("KEY_RSSI_VALUE", 0);
			 sendLostMode(rssi);

		 }
	 }
	 };


}
