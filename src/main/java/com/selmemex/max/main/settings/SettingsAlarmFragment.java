/*
 * Edits one profile's alarm: start time, duration, an on/off switch and seven weekday toggles,
 * loaded from and saved to DatabaseProvider under the id from MainActivity.initProfileID. Time and
 * duration are picked on wheel panels, and commit buttons copy the choice into text_time and
 * text_duration. Saving parses those texts back into numbers, so their format is the contract
 * between display and save. onResume reads the system 12/24-hour setting, rebuilds the hour wheel
 * and reloads the alarm. The host activity must implement OnAlarmUpdateListener and is told after
 * every save.
 */
package com.selmemex.max.main.settings;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.selmemex.max.been.Alarm;
import com.selmemex.max.been.MResource;
import com.selmemex.max.database.DatabaseProvider;
import com.selmemex.max.global.Global;
import com.selmemex.max.helper.FragmentHelper;
import com.selmemex.max.helper.WheelHelper;
import com.selmemex.max.main.ActivityFragment;
import com.selmemex.max.main.MainActivity;
import com.selmemex.max.main.SettingsFragment;

import com.beltatix.care.babycare.view.wheel.widget.views.OnWheelScrollListener;
import com.beltatix.care.babycare.view.wheel.widget.views.WheelView;
import com.beltatix.care.babycare.view.wheel.widget.adapters.ArrayWheelAdapter;

public class SettingsAlarmFragment extends Fragment {
	
	private FragmentHelper fHelper;
	private OnAlarmUpdateListener mCallback;
	private TextView text_time, text_duration;
	private ToggleButton button_mon, button_tue, button_wed, button_thu,
			button_fri, button_sat, button_sun, button_switch;
	private View view_time, view_duration;
	private WheelView wheel_duration, wheel_hour, wheel_minute;
	private ArrayWheelAdapter<String> adapter_duration, adapter_hour, adapter_minute;
	/**
	 * Holds the system TIME_12_24 value, "12", "24" or null; null takes the 24-hour paths
	 * everywhere except the scroll listener, where it leaves the hour unit unchanged.
	 */
	private String timeFormat;

	/**
	 * Rebuilt on each initWheel with 24 entries so the wheel index always equals the 24-hour hour;
	 * in 12-hour mode the labels repeat, so index 13 shows the same label as index 1.
	 */
	public static String[] ARRAY_ALARM_HOUR = null;
	/**
	 * -1 means no profile was found; both loading and saving are then skipped.
	 */
	private int profileID = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(MResource.getLayout(getActivity(), "fragment_settings_alarm"), container, false);
		// Must be set before initAlarm, which queries the alarm by this id.
		profileID = MainActivity.initProfileID(getActivity());
		initUI(view);
		initAlarm();
		fHelper = new FragmentHelper(getActivity());
		return view;
	}
	
	@Override
	public void onResume() {
		// Read on every resume so a change made in system settings shows when the user comes back.
		timeFormat = Settings.System.getString(getActivity().getContentResolver(), Settings.System.TIME_12_24);
		initWheel();
		initAlarm();
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		try {
			// Casting here makes a host without the interface fail as soon as the fragment
			// attaches, not later at save time.
			mCallback = (OnAlarmUpdateListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnUpdateListener");
		}
	}
	
	/**
	 * onAlarmUpdate follows every save; endNewStartUp is called only when a save ends the
	 * first-start setup.
	 */
	public interface OnAlarmUpdateListener {
		public void onAlarmUpdate();
		public void endNewStartUp();
	}
	
	private View.OnClickListener myOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == MResource.getId(getActivity(), "button_back")) {
				actionBack();
			} else if (id == MResource.getId(getActivity(), "button_save")) {
				actionSave();
			} else if (id == MResource.getId(getActivity(), "button_two_wheel_commit")) {
				actionTimeCommit();
			} else if (id == MResource.getId(getActivity(), "button_one_wheel_commit")) {
				actionDurationCommit();
			} else if (id == MResource.getId(getActivity(), "text_time")) {
				actionClickTime();
			} else if (id == MResource.getId(getActivity(), "text_duration")) {
				actionClickDuration();
			} else if (id == MResource.getId(getActivity(), "image_title_logo")) {
				ActivityFragment.actionClickLogo(getActivity());
			}
		}
	};

	private void actionBack() {
		// During first-start setup, back swaps this screen for the goal screen instead of popping
		// the stack.
		boolean isNewsStartup = MainActivity.getIsNewStartup();
		if (isNewsStartup) {
			FragmentManager fMgr = getActivity().getFragmentManager();
			fHelper.removeFragment(fMgr, SettingsAlarmFragment.this);
			fHelper.addFragment(fMgr, new SettingsGoalFragment(), "FRAGMENT_SETTINGS_GOAL");
		} else {
			fHelper.actionBack(getActivity(), SettingsAlarmFragment.this);
		}
	}

	private void actionSave() {
		// The database is written before the next screen is shown and before either callback runs,
		// so listeners see the new alarm.
		saveAlarmToDatabase();
		
		boolean isNewsStartup = MainActivity.getIsNewStartup();
		if (isNewsStartup) {
			FragmentManager fMgr = getActivity().getFragmentManager();
			fHelper.removeFragment(fMgr, SettingsAlarmFragment.this);
			fHelper.addFragment(fMgr, new SettingsFragment(), "FRAGMENT_SETTINGS");
			// 设置新的start up为false
			SharedPreferences mPrefs = getActivity().getSharedPreferences("KEY_WRISTBAND", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = mPrefs.edit();
			// commit writes synchronously, so the flag is stored before endNewStartUp is called.
			editor.putBoolean("KEY_IS_NEW_START_UP", false);
			editor.commit();
			
			mCallback.endNewStartUp();
		} else {
			fHelper.actionBack(getActivity(), SettingsAlarmFragment.this);
			Toast.makeText(getActivity(), getString(MResource.getString(getActivity(), "Save_succeeded")), Toast.LENGTH_SHORT).show();
		}
		mCallback.onAlarmUpdate();
		
	}

	private void saveAlarmToDatabase() {
		Alarm alarm = new Alarm();

		// 0 means checked (on) and 1 unchecked; the weekday fields below use the same mapping, and
		// initAlarm reads it back with 0 as checked.
		if (button_switch.isChecked()) {
			alarm.setState(0);
		} else {
			alarm.setState(1);
		}
		
		String time = text_time.getText().toString();
		// The localized AM/PM suffix is stripped before splitting on the colon: "08:30PM" gives
		// hour 8, which becomes 20, and "12:15AM" gives 0. Text with no suffix is already 24-hour
		// and passes through unchanged.
		String[] index = time.replace(getString(MResource.getString(getActivity(), "AM")), "")
				.replace(getString(MResource.getString(getActivity(), "PM")), "").split(":");
		String hourStr = index[0];
		int hour = Integer.parseInt(hourStr);
		
		if (time.contains(getString(MResource.getString(getActivity(), "AM")))) {
			if (hour == 12) {
				hour = 0;
			}
		} else if (time.contains(getString(MResource.getString(getActivity(), "PM")))) {
			// 12 PM is noon and already in 24-hour form
			if (hour != 12) {
				hour += 12;
			}
		}

		String minuteStr = index[1];

		alarm.setHour(hour);
		alarm.setMinute(Integer.parseInt(minuteStr));
		// Whatever is left after removing "mins" must parse as an integer, or parseInt throws;
		// initAlarm writes the duration followed by "mins" to match.
		alarm.setDuration(Integer.parseInt(text_duration.getText().toString().replaceAll("mins", "")));

		if (button_mon.isChecked()) {
			alarm.setMonday(0);
		} else {
			alarm.setMonday(1);
		}

		if (button_tue.isChecked()) {
			alarm.setTuesday(0);
		} else {
			alarm.setTuesday(1);
		}

		if (button_wed.isChecked()) {
			alarm.setWednesday(0);
		} else {
			alarm.setWednesday(1);
		}

		if (button_thu.isChecked()) {
			alarm.setThursday(0);
		} else {
			alarm.setThursday(1);
		}

		if (button_fri.isChecked()) {
			alarm.setFriday(0);
		} else {
			alarm.setFriday(1);
		}

		if (button_sat.isChecked()) {
			alarm.setSaturday(0);
		} else {
			alarm.setSaturday(1);
		}

		if (button_sun.isChecked()) {
			alarm.setSunday(0);
		} else {
			alarm.setSunday(1);
		}
		
		if (profileID != -1) {
			// The query chooses between inserting for a profile with no stored alarm and updating
			// an existing one.
			Alarm temp = DatabaseProvider.queryAlarm(getActivity(), profileID);
			if (temp == null) {
				DatabaseProvider.insertAlarm(getActivity(), profileID, alarm);
			} else {
				DatabaseProvider.updateAlarm(getActivity(), profileID, alarm);
			}
		}
	}

	private void actionTimeCommit() {
		SettingsProfileFragment.hideWheel(view_time);
		// The index picks the label and getUnit adds the AM/PM suffix set by the scroll listener
		// or actionClickTime (empty in 24-hour mode). For example, index 14 with minute "30" in
		// 12-hour mode gives "02:30" plus the PM text, the form saveAlarmToDatabase parses.
		String hour = ARRAY_ALARM_HOUR[wheel_hour.getCurrentItem()];
		String minute = Global.ARRAY_MINUTE[wheel_minute.getCurrentItem()];
		text_time.setText(hour + ":" + minute + wheel_hour.getUnit());
	}

	private void actionDurationCommit() {
		SettingsProfileFragment.hideWheel(view_duration);
		String duration = Global.ARRAY_DURATION[wheel_duration.getCurrentItem()];
		text_duration.setText(duration);
	}
	
	private void actionClickTime() {
		// Only one wheel panel is open at a time, so opening one hides the other.
		SettingsProfileFragment.hideWheel(view_duration);
		
		// This reverses the display format to place the hour wheel on its 24-hour index: "12:00AM"
		// gives 0, "12:00PM" gives 12, "03:00PM" gives 15, and text with no suffix is used as is.
		String time = text_time.getText().toString();
		String[] index = time.replace(getString(MResource.getString(getActivity(), "AM")), "")
				.replace(getString(MResource.getString(getActivity(), "PM")), "").split(":");
		String hourStr = index[0];
		String minuteStr = index[1];
		int hour = Integer.parseInt(hourStr);
		
		if (time.contains(getString(MResource.getString(getActivity(), "AM")))) {
			if (hour == 12) {
				hour = 0;
			}
			wheel_hour.setCurrentItem(hour);
		} else if (time.contains(getString(MResource.getString(getActivity(), "PM")))) {
			if (hour == 12) {
				wheel_hour.setCurrentItem(hour);
			} else {
				wheel_hour.setCurrentItem(hour + 12);
			}
		} else {
			wheel_hour.setCurrentItem(hour);
		}
		
		// The unit follows the chosen index, so index 15 gets PM. The scroll listener repeats this
		// rule later as the user moves the wheel.
		if (timeFormat != null && timeFormat.equals("12")) {
			if (wheel_hour.getCurrentItem() > 11) {
				wheel_hour.setUint(getString(MResource.getString(getActivity(), "PM")));
			} else {
				wheel_hour.setUint(getString(MResource.getString(getActivity(), "AM")));
			}
		} else {
			wheel_hour.setUint("");
		}
		
		// The minute wheel is placed by matching the text against Global.ARRAY_MINUTE instead of
		// by arithmetic.
		WheelHelper.setWheelCurrentItem(minuteStr, Global.ARRAY_MINUTE, wheel_minute);
		SettingsProfileFragment.showWheel(view_time);
	}

	private void actionClickDuration() {
		SettingsProfileFragment.hideWheel(view_time);
		SettingsProfileFragment.showWheel(view_duration);
	}

	private void initAlarm() {
		if (profileID != -1) {
			Alarm alarm = DatabaseProvider.queryAlarm(getActivity(), profileID);
			if (alarm != null) {
				int state = alarm.getState();
				int hour = alarm.getHour();
				int minute = alarm.getMinute();
				int duration = alarm.getDuration();
				int monday = alarm.getMonday();
				int tuesday = alarm.getTuesday();
				int wednesday = alarm.getWednesday();
				int thursday = alarm.getThursday();
				int friday = alarm.getFriday();
				int saturday = alarm.getSaturday();
				int sunday = alarm.getSunday();

				if (state == 0) {
					button_switch.setChecked(true);
				} else {
					button_switch.setChecked(false);
				}

				text_time.setText(Global.df_1.format(hour) + ":"
						+ Global.df_1.format(minute));
				// The "mins" suffix written here is the one saveAlarmToDatabase strips.
				text_duration.setText(duration + "mins");

				if (monday == 0) {
					button_mon.setChecked(true);
				} else {
					button_mon.setChecked(false);
				}

				if (tuesday == 0) {
					button_tue.setChecked(true);
				} else {
					button_tue.setChecked(false);
				}

				if (wednesday == 0) {
					button_wed.setChecked(true);
				} else {
					button_wed.setChecked(false);
				}

				if (thursday == 0) {
					button_thu.setChecked(true);
				} else {
					button_thu.setChecked(false);
				}

				if (friday == 0) {
					button_fri.setChecked(true);
				} else {
					button_fri.setChecked(false);
				}

				if (saturday == 0) {
					button_sat.setChecked(true);
				} else {
					button_sat.setChecked(false);
				}

				if (sunday == 0) {
					button_sun.setChecked(true);
				} else {
					button_sun.setChecked(false);
				}
				
				// The stored hour is always 24-hour; 13 to 23 lose 12 and take PM, 12 stays as PM,
				// and 0 becomes 12 AM. For example, 20:05 shows as 08:05 with the PM text.
				if (timeFormat != null && timeFormat.equals("12")) {
					if (hour > 11) {
						if (hour > 12) {
							hour = hour - 12;
						}
						text_time.setText(Global.df_1.format(hour) + ":" + Global.df_1.format(minute) + getString(MResource.getString(getActivity(), "PM")));
					} else {
						if (hour == 0) {
							hour = 12;
						}
						text_time.setText(Global.df_1.format(hour) + ":" + Global.df_1.format(minute) + getString(MResource.getString(getActivity(), "AM")));
					}
				} else {
					text_time.setText(Global.df_1.format(hour) + ":" + Global.df_1.format(minute));
				}
				
			} else {
				// With no stored alarm, defaults are shown: switch off, no weekdays, 08:00 and the
				// first duration entry. Nothing is written until the user saves.
				button_switch.setChecked(false);

				button_mon.setChecked(false);
				button_tue.setChecked(false);
				button_wed.setChecked(false);
				button_thu.setChecked(false);
				button_fri.setChecked(false);
				button_sat.setChecked(false);
				button_sun.setChecked(false);

				int hour = 8;
				int minute = 0;
				if (timeFormat != null && timeFormat.equals("12")) {
					if (hour > 11) {
						hour = hour - 12;
						text_time.setText(Global.df_1.format(hour) + ":" + Global.df_1.format(minute) + getString(MResource.getString(getActivity(), "PM")));
					} else {
						if (hour == 0) {
							hour = 12;
						}
						text_time.setText(Global.df_1.format(hour) + ":" + Global.df_1.format(minute) + getString(MResource.getString(getActivity(), "AM")));
					}
				} else {
					text_time.setText(Global.df_1.format(hour) + ":" + Global.df_1.format(minute));
				}
				
				
				text_duration.setText(Global.ARRAY_DURATION[0]);
			}
		}
	}

	private void initWheel() {
		// A fresh array and adapter each resume let a changed 12/24-hour setting change the
		// labels.
		ARRAY_ALARM_HOUR = new String[24];
		if (timeFormat != null && timeFormat.equals("12")) {
			// Each pass fills both halves: i = 5 sets index 5 and index 17 to the same label.
			for (int i = 0; i < ARRAY_ALARM_HOUR.length / 2; i++) {
				ARRAY_ALARM_HOUR[i] = Global.df_1.format(i);
				ARRAY_ALARM_HOUR[ARRAY_ALARM_HOUR.length / 2 + i] = Global.df_1.format(i);
			}
			// A 12-hour clock has no hour zero, so midnight and noon both read "12".
			ARRAY_ALARM_HOUR[0] = "12";
			ARRAY_ALARM_HOUR[12] = "12";
		} else {
			for (int i = 0; i < ARRAY_ALARM_HOUR.length; i++) {
				ARRAY_ALARM_HOUR[i] = Global.df_1.format(i);
			}
		}
		
		adapter_hour = new ArrayWheelAdapter<String>(getActivity(), ARRAY_ALARM_HOUR);
		wheel_hour.setViewAdapter(adapter_hour);
		wheel_hour.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// Scrolling can finish after the fragment is detached, and getActivity and
				// getResources need it attached.
				if (SettingsAlarmFragment.this.isAdded()) {
					int currentItem = wheel.getCurrentItem();
					if (timeFormat != null && timeFormat.equals("24")) {
						wheel.setUint("");
					} else if (timeFormat != null && timeFormat.equals("12")) {
						// Indexes 12 to 23 are the afternoon half, so they take the PM unit.
						if (currentItem > 11) {
							String pm = getResources().getString(MResource.getString(getActivity(), "PM"));
							wheel.setUint(pm);
						} else {
							String am = getResources().getString(MResource.getString(getActivity(), "AM"));
							wheel.setUint(am);
						}
					}
				}
			}

			@Override
			public void onScrollingStarted(WheelView wheel) {

			}
		});
	}

	private void initUI(View view) {
		ImageView button_back = (ImageView) view.findViewById(MResource.getId(getActivity(), "button_back"));
		button_back.setOnClickListener(myOnClickListener);

		ImageView button_save = (ImageView) view.findViewById(MResource.getId(getActivity(), "button_save"));
		button_save.setOnClickListener(myOnClickListener);

		ImageView image_logo = (ImageView) view.findViewById(MResource.getId(getActivity(), "image_title_logo"));
		image_logo.setOnClickListener(myOnClickListener);

		text_time = (TextView) view.findViewById(MResource.getId(getActivity(), "text_time"));
		text_time.setOnClickListener(myOnClickListener);

		text_duration = (TextView) view.findViewById(MResource.getId(getActivity(), "text_duration"));
		text_duration.setOnClickListener(myOnClickListener);

		button_mon = (ToggleButton) view.findViewById(MResource.getId(getActivity(), "button_mon"));
		button_tue = (ToggleButton) view.findViewById(MResource.getId(getActivity(), "button_tue"));
		button_wed = (ToggleButton) view.findViewById(MResource.getId(getActivity(), "button_wed"));
		button_thu = (ToggleButton) view.findViewById(MResource.getId(getActivity(), "button_thu"));
		button_fri = (ToggleButton) view.findViewById(MResource.getId(getActivity(), "button_fri"));
		button_sat = (ToggleButton) view.findViewById(MResource.getId(getActivity(), "button_sat"));
		button_sun = (ToggleButton) view.findViewById(MResource.getId(getActivity(), "button_sun"));
		button_switch = (ToggleButton) view.findViewById(MResource.getId(getActivity(), "button_alarm_switch"));

		view_time = view.findViewById(MResource.getId(getActivity(), "layout_wheel_time"));
		view_duration = view.findViewById(MResource.getId(getActivity(), "layout_wheel_duration"));

		Button button_time_commit = (Button) view.findViewById(MResource.getId(getActivity(), "button_two_wheel_commit"));
		button_time_commit.setOnClickListener(myOnClickListener);
		Button button_duration_commit = (Button) view.findViewById(MResource.getId(getActivity(), "button_one_wheel_commit"));
		button_duration_commit.setOnClickListener(myOnClickListener);

		// The minute and duration adapters never change and are set once here; the hour adapter
		// depends on timeFormat and is set in initWheel on resume.
		adapter_minute = new ArrayWheelAdapter<String>(getActivity(), Global.ARRAY_MINUTE);
		adapter_duration = new ArrayWheelAdapter<String>(getActivity(), Global.ARRAY_DURATION);

		wheel_hour = (WheelView) view.findViewById(MResource.getId(getActivity(), "wheel_hour"));

		wheel_minute = (WheelView) view.findViewById(MResource.getId(getActivity(), "wheel_minute"));
		wheel_minute.setViewAdapter(adapter_minute);

		// The duration wheel uses the resource id named "wheel_wheel".
		wheel_duration = (WheelView) view.findViewById(MResource.getId(getActivity(), "wheel_wheel"));
		wheel_duration.setViewAdapter(adapter_duration);
	}
}
