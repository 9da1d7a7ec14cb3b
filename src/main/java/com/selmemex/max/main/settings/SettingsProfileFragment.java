/*
 * Shows and edits a user profile (name, gender, language, height, weight, unit system and a
 * begin/end hour range) and saves it to the database. onCreateView binds the views, selects the
 * stored unit and fills the fields from the profile stored under ProfileHelper's current name, or
 * from resource defaults. onResume rebuilds the hour wheel for the system 12/24-hour setting. The
 * name is entered in a dialog, while the language and the hours use two wheel panels, and opening
 * either panel closes the other; clickTimeType records which hour is being edited. Unit radio
 * changes convert the height and weight text in place using cached integer snapshots, and text
 * watchers clamp those fields. Saving validates the hours and metric ranges, inserts or updates
 * the profile, stores name and unit in ProfileHelper, navigates, broadcasts success and notifies
 * the host activity.
 */
package com.selmemex.max.main.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.selmemex.max.been.MResource;
import com.selmemex.max.been.Profile;
import com.selmemex.max.database.DatabaseProvider;
import com.selmemex.max.global.Global;
import com.selmemex.max.helper.CalculateHelper;
import com.selmemex.max.helper.DialogHelper;
import com.selmemex.max.helper.FragmentHelper;
import com.selmemex.max.helper.KeyBoardHelper;
import com.selmemex.max.helper.Log;
import com.selmemex.max.helper.ProfileHelper;
import com.selmemex.max.helper.WheelHelper;
import com.selmemex.max.main.ActivityFragment;
import com.selmemex.max.main.MainActivity;

import java.util.Timer;
import java.util.TimerTask;

import com.beltatix.care.babycare.view.wheel.widget.views.OnWheelScrollListener;
import com.beltatix.care.babycare.view.wheel.widget.views.WheelView;
import com.beltatix.care.babycare.view.wheel.widget.adapters.ArrayWheelAdapter;

public class SettingsProfileFragment extends Fragment{
	
	private final String TAG = "SettingsProfileFragment";

	private EditText edit_height,edit_weight;
	/**
	 * Panels holding the language wheel and the hour wheel; each click handler hides the other
	 * panel before showing its own.
	 */
	private View view_select,view_time;
	/**
	 * adapter_hour_23 lists begin hours, where the index equals the hour 0 to 23. adapter_hour_24
	 * lists end hours, where the index is the hour minus one for hours 1 to 24. Both are rebuilt
	 * in initWheel.
	 */
	private ArrayWheelAdapter<String> adapter_language,adapter_hour_23,adapter_hour_24;
	private WheelView wheel_select,wheel_hour;
	private TextView text_height,text_weight,text_name,text_language,text_time_begin,text_time_end;
	private int unitType = 0;/* 0for metric;1 for imperial*/
	private RadioButton radio_man,radio_woman,radio_metric,radio_imperial;
	/**
	 * Integer snapshots of the current height and weight in both unit systems, set on load and on
	 * every unit toggle. While the field still shows one snapshot, toggling restores the paired
	 * snapshot instead of converting again.
	 */
	private int height_current_metric,weight_current_metric,height_save_imperial,weight_current_imperial;
	private int clickTimeType = 0;/*time click type. 0 for nothing. 1for begin. 2 for end.*/
	/**
	 * Static label arrays for the hour wheel, replaced on every onResume so they follow the
	 * current 12/24-hour setting; actionTimeCommit reads the label at the wheel's index.
	 */
	public  static String[] ARRAY_HOUR_BEGIN,ARRAY_HOUR_END;
	private FragmentHelper fHelper;
	/**
	 * Host activity, cast in onAttach and notified after a save succeeds.
	 */
	private OnProfileUpdateListener mCallback;
	/**
	 * Input of the name dialog, kept as a field so both dialog buttons and the delayed keyboard
	 * task reach the same view.
	 */
	private EditText inputServer;
	private SharedPreferences mPrefs = null;
	/**
	 * System TIME_12_24 value. Only "12" switches to 12-hour labels with AM/PM units; any other
	 * value, including null, gives plain hour text.
	 */
	private String timeFormat;
	/**
	 * Height and weight of the loaded profile in the unit shown at load time. actionSave reuses
	 * them when the fields still equal height_show and weight_show, so unchanged values are saved
	 * without reparsing the formatted text.
	 */
	private double height_database, weight_database;
	private String height_show, weight_show;
	/**
	 * Name used to look up the profile on load.
	 */
	private String profile_name = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(MResource.getLayout(getActivity(), "fragment_settings_profile_"), container, false);
		mPrefs = getActivity().getSharedPreferences("KEY_WRISTBAND",
				Context.MODE_PRIVATE);
		profile_name = ProfileHelper.getProfileName();
		fHelper = new FragmentHelper(getActivity());
		// timeFormat must be read before initProfileData, which uses it to format the stored
		// hours.
		timeFormat = Settings.System
				.getString(
						getActivity().getContentResolver(),
						Settings.System.TIME_12_24);
		// initUI must run first because initUnit and initProfileData write into the views it
		// binds. The unit listener is already attached, so their setChecked calls also run it; the
		// edits are still empty then, so it only sets unitType and the unit labels.
		initUI(view);
		initUnit();
		initProfileData();
		return view;
	}

	/**
	 * Checks the radio button for the stored unit, 0 metric or 1 imperial; any other value leaves
	 * the radios as they are.
	 */
	private void initUnit() {
		if(mPrefs == null){
			mPrefs = getActivity().getSharedPreferences("KEY_WRISTBAND", Context.MODE_PRIVATE);
		}
		int type_unit = ProfileHelper.getUint();
		switch(type_unit){
		case 0:
			radio_metric.setChecked(true);
			break;
		case 1:
			radio_imperial.setChecked(true);
			break;
		}
	}

	@Override
	public void onResume() {
		// Re-read here so a change of the system clock format while paused reaches the wheel
		// labels. initWheel needs wheel_hour, which onCreateView has already bound.
		timeFormat = Settings.System
				.getString(
						getActivity().getContentResolver(),
						Settings.System.TIME_12_24);
		initWheel();
		super.onResume();
	}
	
	@Override
	public void onStop() {
		// Hides the keyboard for both numeric edits so it does not stay open after the screen is
		// left.
		KeyBoardHelper.hideKeyboard3(getActivity(), edit_height);
		KeyBoardHelper.hideKeyboard3(getActivity(), edit_weight);
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement OnProfileUpdateListener; otherwise attaching fails
			// with a ClassCastException naming the activity.
			mCallback = (OnProfileUpdateListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnProfileUpdateListener");
		}
	}

	private View.OnClickListener myOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// IDs come from MResource lookups by name at run time rather than compile-time
			// constants, so they are compared in an if/else chain instead of a switch.
			int id = v.getId();
			if (id == MResource.getId(getActivity(), "button_back")) {// back
				actionBack();
			} else if (id == MResource.getId(getActivity(), "button_save")) {// save
				actionSave();
			}
			else if (id == MResource.getId(getActivity(), "image_title_logo")) {// logo
				ActivityFragment.actionClickLogo(getActivity());
			}
			else if (id == MResource.getId(getActivity(), "layout_name")) {// name
				actionClickName();
			}
			else if (id == MResource.getId(getActivity(), "layout_language")) {// language
				KeyBoardHelper.hideKeyboard(getActivity());
				actionClickLanguage();
			} else if (id == MResource.getId(getActivity(), "button_one_wheel_commit")) {// Commit
				actionClickLanguageCommit();
			} else if (id == MResource.getId(getActivity(), "button_two_wheel_commit")) {// Commit time
				actionTimeCommit();
			} else if (id == MResource.getId(getActivity(), "text_date_time_begin")) {
				KeyBoardHelper.hideKeyboard(getActivity());
				// clickTimeType must be set before actionClickTime; actionTimeCommit and the
				// wheel's scroll listener also read it.
				clickTimeType = 1;/* time begin*/
				actionClickTime();
				
			}  else if (id == MResource.getId(getActivity(), "text_date_time_end")) {
				KeyBoardHelper.hideKeyboard(getActivity());
				clickTimeType = 2;/* time end*/
				actionClickTime();
			}
		}
	};

	private void actionBack() {
		fHelper.actionBack(getActivity(), this);
	}

	/**
	 * Validates and stores the form. Height and weight are saved in metric: imperial input goes
	 * through inchToCm and LbsToKg before the 0 to 300 range check. If any check fails nothing is
	 * written, and only the first failure among height, weight and hours gets a toast.
	 */
	private void actionSave() {
		if (mPrefs == null){
			mPrefs = getActivity().getSharedPreferences("KEY_WRISTBAND", Context.MODE_PRIVATE);
		}
		int unit = 0;
		if(radio_imperial.isChecked()){
			unit = 1;
		}
		
		String time_begin = text_time_begin.getText().toString();
		String time_end = text_time_end.getText().toString();
		// The hour range is checked on the displayed strings, the same way actionTimeCommit checks
		// it.
		boolean isTimeOk = checkDatatime(getActivity(),time_begin, time_end);
		
		// An empty field keeps its flag true and its value 0, so a blank height or weight is saved
		// as 0.
		boolean isHeightOk = true;
		boolean isWeihtOk = true;
		String heightStr = edit_height.getText().toString();
		String weightStr = edit_weight.getText().toString();
		
		double height = 0,weight = 0;
		
		Log.i(TAG, "height database = "+height_database+"   weight database = "+weight_database);
		Log.i(TAG, "height show = "+height_show+"   weight show = "+weight_show);
		Log.i(TAG, "heightStr = "+heightStr+"   weightStr = "+weightStr);
		Log.i(TAG, " is h = "+heightStr.equalsIgnoreCase(height_show) + "  is w = "+weightStr.equalsIgnoreCase(weight_show));
		
		// Unchanged text reuses the unrounded loaded value, which is in the unit shown at load;
		// with imperial selected it is converted back to centimetres.
		if(heightStr.equalsIgnoreCase(height_show)){
			isHeightOk = true;
			if(unit == 1)
				height = CalculateHelper.inchToCm(height_database);
			else 
				height = height_database;
		}else{
			if(heightStr != null && !heightStr.equals("")){
				height = Double.parseDouble(heightStr);
				if(unit == 1)
					height = CalculateHelper.inchToCm(height);
				// The limit always applies to the metric value; for example, imperial input 70 is
				// converted to centimetres before this check.
				if(height>300||height<0)
					isHeightOk = false;
				else
					isHeightOk = true;
			}
		}
		
		if(weightStr.equalsIgnoreCase(weight_show)){
			isWeihtOk = true;
			if(unit == 1)
				weight = CalculateHelper.LbsToKg(weight_database);
			else 
				weight = weight_database;
		}else{
			if(weightStr != null && !weightStr.equals("")){
				weight = Double.parseDouble(weightStr);
				if(unit == 1)
					weight = CalculateHelper.LbsToKg(weight);
				if(weight>300||weight<0)
					isWeihtOk = false;
				else
					isWeihtOk = true;
			}
		}
		
		Log.i(TAG, "   height = "+height+"      weight = "+weight);

		if(isTimeOk && isHeightOk && isWeihtOk){
			Profile profile = new Profile();
			if (radio_man.isChecked()) {
				profile.setGender(1);
			} else if (radio_woman.isChecked()) {
				profile.setGender(0);
			}
			String nameTemp = text_name.getText().toString();
			final String name;
			// The localized placeholder is stored as the literal "NAME", and initProfileData maps
			// it back to the localized text, so the placeholder profile keeps the same key in any
			// language.
			if(nameTemp.equalsIgnoreCase(getString(MResource.getString(getActivity(), "NAME"))) || nameTemp.equalsIgnoreCase("NAME"))
				name =  "NAME";
			else 
				name = nameTemp;
			profile.setName(name);
			profile.setLanguage(text_language.getText().toString());
			profile.setHeight(height);
			profile.setWeight(weight);
					String time = null;
					int hour;
						Log.i("daytime", "time_begin = " + time_begin);
						if (time_begin != null && !time_begin.equals("")) {
							// The first two characters are the hour. Begin hours map to 0 to 23:
							// "12:00AM" gives 0 and "03:00PM" gives 15, while 24-hour text has no
							// unit and is kept as is.
							time = time_begin.substring(0, 2);
								hour = Integer.parseInt(time);
								if (time_begin.contains(getString(MResource.getString(getActivity(), "AM")))) {
									if (hour == 12) {
										hour = 0;
									}
								} else if (time_begin.contains(getString(MResource.getString(getActivity(), "PM")))) {
									if (hour != 12) {
										hour += 12;
									}
								}
							profile.setDatetimeBegin(hour);
						}
						if (time_end != null && !time_end.equals("")) {
							// End hours map to 1 to 24: "12:00AM" gives 24 and "12:00PM" stays 12,
							// so the end can compare as later than any begin hour.
							time = time_end.substring(0, 2);
							hour = Integer.parseInt(time);
							if (time_end.contains(getString(MResource.getString(getActivity(), "AM")))) {
								if (hour == 12) {
									hour = 24;
								}
							} else if (time_end.contains(getString(MResource.getString(getActivity(), "PM")))) {
								if (hour != 12) {
									hour += 12;
								}
							}
							profile.setDatetimeEnd(hour);
						}
				// The name is the key: an existing row with this name is updated, otherwise a new
				// row is inserted.
				Profile temp = DatabaseProvider.queryProfile(getActivity(), name);
				Log.i(TAG, "text name:"+text_name.getText().toString());
				if(temp == null){
					Log.i(TAG, "insert");
					DatabaseProvider.insertProfile(getActivity(), profile);
					
				}else{
					Log.i(TAG, "update");
					DatabaseProvider.updateProfile(getActivity(), name, profile);
				}
			if (mPrefs == null){
				mPrefs = getActivity().getSharedPreferences("KEY_WRISTBAND", Context.MODE_PRIVATE);
			}
			
			// Records the saved name and unit, then asks MainActivity to refresh the profile ID.
			ProfileHelper.setProfileName(name);

			ProfileHelper.setUint(unit);

			int profileID = MainActivity.initProfileID(getActivity());
			Log.i(TAG, "profile ID = " + profileID);
			
			// During first-time setup this fragment is replaced by the goal settings fragment;
			// otherwise a success toast is shown and the back action runs.
			boolean isNewsStartup = MainActivity.getIsNewStartup();
			if(isNewsStartup){
				FragmentManager fMgr = getActivity().getFragmentManager();
				fHelper.removeFragment(fMgr, this);
				fHelper.addFragment(fMgr, new SettingsGoalFragment() ,"FRAGMENT_SETTINGS_GOAL");
			}else{
				Toast.makeText(getActivity(), getString(MResource.getString(getActivity(), "Save_succeeded")), Toast.LENGTH_SHORT)
						.show();
				fHelper.actionBack(getActivity(), this);
			}
			// The broadcast and the callback run in both branches, after navigation has been
			// started.
			Intent intent = new Intent("com.selmemex.wristband.ACTION_SET_PROFILE_SUCCESS");
			getActivity().sendBroadcast(intent);
			
			mCallback.onProfileUpdate();
		}else{
			// Only one toast is shown, in the order height, weight, hours.
			if(!isHeightOk)
				Toast.makeText(getActivity(), getString(MResource.getString(getActivity(), "Profile_save_fail_height")), Toast.LENGTH_SHORT)
				.show();
			else if(!isWeihtOk)
				Toast.makeText(getActivity(), getString(MResource.getString(getActivity(), "Profile_save_fail_weight")), Toast.LENGTH_SHORT)
				.show();
			else if(!isTimeOk)
				Toast.makeText(getActivity(), getString(MResource.getString(getActivity(), "Profile_save_fail_datetime")), Toast.LENGTH_SHORT)
				.show();
		}
	}

	/**
	 * Opens a dialog with a 20-character input. A non-empty name is copied to text_name, which
	 * reaches the database only through actionSave; an empty one produces a toast. Cancel closes
	 * the dialog and hides the keyboard.
	 */
	private void actionClickName(){
		inputServer = new EditText(getActivity());
		inputServer.setFocusable(true);
		inputServer.setFocusableInTouchMode(true);
		inputServer.requestFocus();

		inputServer
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		new AlertDialog.Builder(getActivity())
				.setTitle(MResource.getString(getActivity(), "Enter_your_name"))
				.setView(inputServer)
				.setPositiveButton(MResource.getString(getActivity(), "Commit"),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								DialogHelper.closeDialogByClickButton(
										dialog, false);
								String name = inputServer.getEditableText()
										.toString();
								if (!name.equals("")) {
									DialogHelper.closeDialogByClickButton(
											dialog, true);
									text_name.setText(name);
									KeyBoardHelper.hideKeyboard3(
											getActivity(), inputServer);
								} else
									Toast.makeText(
											getActivity(),
											MResource.getString(
													getActivity(),
													"name_can_not_be_empty"),
											Toast.LENGTH_SHORT).show();
							}
						})
				.setNegativeButton(
						MResource.getString(getActivity(), "Cancel"),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								DialogHelper.closeDialogByClickButton(
										dialog, true);
								KeyBoardHelper.hideKeyboard3(getActivity(),
										inputServer);
							}
						}).show();

		// The keyboard is requested 400 ms after the dialog is shown, from a Timer thread, and
		// targets the dialog's input.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) inputServer
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(inputServer, 0);

			}
		}, 400);
	}

	/**
	 * Opens the hour wheel for the begin or end hour chosen by clickTimeType. It hides the height
	 * and weight edits until actionTimeCommit shows them again, and closes the language panel.
	 */
	private void actionClickTime() {
		edit_height.setVisibility(View.INVISIBLE);
		edit_weight.setVisibility(View.INVISIBLE);
		hideWheel(view_select);

			if (clickTimeType == 1) {/*Begin*/
				wheel_hour.setViewAdapter(adapter_hour_23);
				String time = text_time_begin.getText().toString();
				// The text before ":" is the hour. The begin wheel index equals the 24-hour value:
				// "12:00AM" gives 0, "12:00PM" gives 12 and "03:00PM" gives 15.
				String[] index = time.split(":");
				String hourStr = index[0];
				int hour = Integer.parseInt(hourStr);
				if(time.contains(getString(MResource.getString(getActivity(), "AM")))){
					if(hour == 12)
						hour = 0;
					wheel_hour.setCurrentItem(hour);
				}else if(time.contains(getString(MResource.getString(getActivity(), "PM")))){
					if(hour == 12)
						wheel_hour.setCurrentItem(hour);
					else 
						wheel_hour.setCurrentItem(hour+12);
				}else 
					wheel_hour.setCurrentItem(hour);
				
				// In 12-hour mode indices 12 to 23 get the PM label and 0 to 11 get AM; in 24-hour
				// mode the label is cleared.
				if(timeFormat != null && timeFormat.equals("12")){
					if(wheel_hour.getCurrentItem()>11)
						wheel_hour.setUint(getString(MResource.getString(getActivity(), "PM")));
					else 
						wheel_hour.setUint(getString(MResource.getString(getActivity(), "AM")));
				}else{
					wheel_hour.setUint("");
				}
			} else if(clickTimeType == 2) {/*end*/
				wheel_hour.setViewAdapter(adapter_hour_24);
				String time = text_time_end.getText().toString();
				// The end wheel index is the hour minus one because end hours run 1 to 24:
				// "12:00AM" gives hour 24 and index 23, "12:00PM" gives index 11 and "09:00PM"
				// gives index 20.
				String[] index = time.split(":");
				String hourStr = index[0];
				int hour = Integer.parseInt(hourStr);
				if(time.contains(getString(MResource.getString(getActivity(), "AM")))){
					if(hour == 12)
						hour = 24;
					wheel_hour.setCurrentItem(hour-1);
				}else if(time.contains(getString(MResource.getString(getActivity(), "PM")))){
					if(hour == 12)
						wheel_hour.setCurrentItem(hour-1);
					else 
						wheel_hour.setCurrentItem(hour+11);
				}else
					wheel_hour.setCurrentItem(hour-1);
				if(timeFormat != null && timeFormat.equals("12")){
					int currentItem = wheel_hour.getCurrentItem();
					// Indices 11 to 22 are 12 PM to 11 PM and index 23 is 12 AM (hour 24); indices
					// 0 to 10 are 1 AM to 11 AM.
					if(currentItem>10){
						if(currentItem == 23)
							wheel_hour.setUint(getString(MResource.getString(getActivity(), "AM")));
						else 
							wheel_hour.setUint(getString(MResource.getString(getActivity(), "PM")));
					}else{
						wheel_hour.setUint(getString(MResource.getString(getActivity(), "AM")));
					}
				}else{
					wheel_hour.setUint("");
				}
			}
			showWheel(view_time);
	}
	
	/**
	 * Closes the hour panel, then opens the language wheel positioned from the current language
	 * text.
	 */
	private void actionClickLanguage() {
		hideWheel(view_time);
		wheel_select.setViewAdapter(adapter_language);
		String language = text_language.getText().toString();
		WheelHelper.setWheelCurrentItem(language, Global.ARRAY_LANGUAGE,
				wheel_select);
		showWheel(view_select);

	}
	
	/**
	 * adapter_language is built from the same Global.ARRAY_LANGUAGE, so the wheel index picks the
	 * label the user sees.
	 */
	private void actionClickLanguageCommit(){
		hideWheel(view_select);
		String language = Global.ARRAY_LANGUAGE[wheel_select
		                                       						.getCurrentItem()];
		text_language.setText(language);
	}
	
	/**
	 * Builds the picked time as hour label, ":00" and the wheel's unit label. It accepts the time
	 * only if checkDatatime passes against the other end; otherwise the panel stays open with a
	 * toast. The height and weight edits are made visible first, whatever the outcome.
	 */
	private void actionTimeCommit() {
		edit_height.setVisibility(View.VISIBLE);
		edit_weight.setVisibility(View.VISIBLE);
			Log.i("daytime","type == "+clickTimeType);
			if (clickTimeType == 1) {
				String hour = ARRAY_HOUR_BEGIN[wheel_hour
						.getCurrentItem()];
				// Example in 12-hour mode: index 15 takes ARRAY_HOUR_BEGIN[15], the label for 3,
				// and the unit PM; in 24-hour mode the unit is empty.
				String time_begin = hour + ":00"
						+ wheel_hour.getUnit();
				String time_end = text_time_end.getText().toString();
				if(checkDatatime(getActivity(), time_begin, time_end)){
					text_time_begin.setText(time_begin);/*Begin*/
					hideWheel(view_time);
				}else{
					Toast.makeText(getActivity(), getString(MResource.getString(getActivity(), "Profile_save_fail_datetime")), Toast.LENGTH_SHORT).show();
				}
				
				Log.i("daytime", "time_begin = " + time_begin);
			} else if (clickTimeType == 2) {
				String hour = ARRAY_HOUR_END[wheel_hour
						.getCurrentItem()];
				String time_begin = text_time_begin.getText().toString();
				String time_end = hour + ":00"
						+ wheel_hour.getUnit();
				
				if(checkDatatime(getActivity(), time_begin, time_end)){
					text_time_end.setText(time_end);/*End*/
					hideWheel(view_time);
				}else{
					Toast.makeText(getActivity(), getString(MResource.getString(getActivity(), "Profile_save_fail_datetime")), Toast.LENGTH_SHORT).show();
				}
				Log.i("daytime", "time_end = "
								+ time_end);
		}
	}

	/**
	 * Sets VISIBLE only when the panel is not already shown; a null view is ignored.
	 */
	public static void showWheel(View view_wheel) {
		if (view_wheel != null && !view_wheel.isShown())
			view_wheel.setVisibility(View.VISIBLE);
	}

	/**
	 * Resets both wheels to index 0 only when the panel was hidden, so calling this on an open
	 * panel keeps the current selection.
	 */
	public static void showWheel(View view_wheel, WheelView wheel1,
			WheelView wheel2) {
		if (view_wheel != null && !view_wheel.isShown()) {
			view_wheel.setVisibility(View.VISIBLE);
			wheel1.setCurrentItem(0);
			wheel2.setCurrentItem(0);
		}
	}

	/**
	 * Sets GONE only when isShown is true, which also requires visible ancestors, so a panel
	 * inside a hidden parent is left unchanged.
	 */
	public static void hideWheel(View view_wheel) {
		if (view_wheel != null && view_wheel.isShown())
			view_wheel.setVisibility(View.GONE);
	}

	/**
	 * check time range: the end hour must be after the begin hour
	 */
	private boolean checkDatatime(Context context,String datetime_begin, String datetime_end) {
		boolean temp = false;
		if (datetime_begin != null && datetime_end != null) {
			// Both strings must start with a two-digit hour, and a null argument returns false.
			// Begin maps to 0 to 23 and end to 1 to 24, so begin "09:00PM" (21) with end "12:00AM"
			// (24) passes, while equal hours fail.
			String hour_begin = datetime_begin.substring(0, 2);
			String hour_end = datetime_end.substring(0, 2);
			
			int begin = Integer.parseInt(hour_begin);
			int end = Integer.parseInt(hour_end);
			if(datetime_begin.contains(context.getString(MResource.getString(getActivity(), "PM")))){
				if(begin != 12)
					begin += 12;
			}else if(datetime_begin.contains(context.getString(MResource.getString(getActivity(), "AM")))){
				if(begin == 12)
					begin = 0;
			}
			if(datetime_end.contains(context.getString(MResource.getString(getActivity(), "PM")))){
				if(end != 12)
					end += 12;
			}else if(datetime_end.contains(context.getString(MResource.getString(getActivity(), "AM")))){
				if(end == 12)
					end = 24;
			}
			if (end > begin) {
				temp = true;
			}
		}
		return temp;
	}

	/**
	 * Fills the form from the profile stored under profile_name, or with defaults when no such
	 * profile exists.
	 */
	private void initProfileData() {
		String nameQuery = profile_name;
		Profile profile = DatabaseProvider.queryProfile(getActivity(), nameQuery);
		if (profile != null) {
			Log.i(TAG, profile.getID()+","+profile.getName()+", "+profile.getGender()+", "+profile.getHeight()+", "+profile.getWeight());
			String name = profile.getName();
			// A stored placeholder, literal or localized, is shown as the localized placeholder
			// text.
			if(name.equalsIgnoreCase("NAME") || name.equalsIgnoreCase(getString(MResource.getString(getActivity(), "NAME"))))
				text_name.setText(getString(MResource.getString(getActivity(), "NAME")));
			else
				text_name.setText(name);
			text_language.setText(profile.getLanguage());

			// Gender 1 checks man; any other value checks woman.
			if (profile.getGender() == 1) 
				radio_man.setChecked(true);
			else 
				radio_woman.setChecked(true);
			
			double height = profile.getHeight();
			double weight = profile.getWeight();
			if (mPrefs == null){
				mPrefs = getActivity().getSharedPreferences("KEY_WRISTBAND", Context.MODE_PRIVATE);
			}
			int unit = ProfileHelper.getUint();
			// Stored values are metric. For imperial they are converted for display, and the
			// metric snapshots are rebuilt from the converted numbers; all snapshots are truncated
			// to int for the toggle listener.
			switch(unit){
			case 0:
				unitType = 0;
				radio_metric.setChecked(true);
				text_height.setText(getString(MResource.getString(getActivity(), "Height_cm")));
				text_weight.setText(getString(MResource.getString(getActivity(), "Weight_kg")));
				height_current_metric = (int) height;
				weight_current_metric = (int) weight;
				height_save_imperial = (int) CalculateHelper.cmToInch(height);
				weight_current_imperial = (int) CalculateHelper.kgToLbs(weight);
				break;
			case 1:
				unitType = 1;
				radio_imperial.setChecked(true);
				text_height.setText(getString(MResource.getString(getActivity(), "Height_inch")));
				text_weight.setText(getString(MResource.getString(getActivity(), "Weight_lbs")));
				height = CalculateHelper.cmToInch(height);
				weight = CalculateHelper.kgToLbs(weight);
				height_save_imperial = (int) height;
				weight_current_imperial = (int) weight;
				height_current_metric = (int)CalculateHelper.inchToCm(height);
				weight_current_metric = (int)CalculateHelper.LbsToKg(weight);
				break;
			}
			
			// Kept in the displayed unit, together with the formatted text that actionSave
			// compares against.
			height_database = height;
			weight_database = weight;
			height_show = Global.df_1_1.format(height);
			weight_show = Global.df_1_1.format(weight);
			Log.i(TAG, "show height = "+height_show+"   weight = "+weight_show);
			Log.i(TAG, "init height = "+height+"   weight = "+weight);
			// A zero value leaves the edit empty instead of showing 0.
			if(height != 0.0)
				edit_height.setText(height_show);
			if(weight != 0.0)
				edit_weight.setText(weight_show);
			int hourBegin = profile.getDatetimeBegin();
			int hourEnd = profile.getDatetimeEnd();
			Log.i("daytime","hourBegin = "+hourBegin);
			// Stored begin hours run 0 to 23: 0 shows as 12 AM, 12 as 12 PM and 15 as 3 PM.
			if(timeFormat != null && timeFormat.equals("12")){
				int hour = hourBegin;
				if(hourBegin>=12){
					if(hour != 12)
						hourBegin = hour - 12;
					else 
						hourBegin = hour;
					text_time_begin.setText(Global.df_1.format(hourBegin)+":"+ Global.ARRAY_MINUTE_ONE[0]+getString(MResource.getString(getActivity(), "PM")));
				}else{
					if(hour == 0)
						hourBegin = 12;
					else 
						hourBegin = hour;
					text_time_begin.setText(Global.df_1.format(hourBegin)+":"+ Global.ARRAY_MINUTE_ONE[0]+getString(MResource.getString(getActivity(), "AM")));
				}
				
				int hourForEnd = hourEnd;
				// Stored end hours run 1 to 24: 12 shows as 12 PM, 20 as 8 PM and 24 as 12 AM,
				// while hours below 12 keep their number with AM.
				if(hourEnd>=12&&hourEnd<24){
					if(hourEnd != 12)
						hourForEnd = hourForEnd - 12;
					text_time_end.setText(Global.df_1.format(hourForEnd)+":"+ Global.ARRAY_MINUTE_ONE[0]+getString(MResource.getString(getActivity(), "PM")));
				}else {
					if(hourEnd == 24){
						hourForEnd = 12;
						text_time_end.setText(Global.df_1.format(hourForEnd)+":"+ Global.ARRAY_MINUTE_ONE[0]+getString(MResource.getString(getActivity(), "AM")));
					}
					text_time_end.setText(Global.df_1.format(hourForEnd)+":"+ Global.ARRAY_MINUTE_ONE[0]+getString(MResource.getString(getActivity(), "AM")));
				}
			}else{
				// In 24-hour mode the stored numbers are shown directly, so an end hour can read
				// 24.
				text_time_begin.setText(Global.df_1.format(hourBegin)+":"+ Global.ARRAY_MINUTE_ONE[0]);
				text_time_end.setText(Global.df_1.format(hourEnd)+":"+ Global.ARRAY_MINUTE_ONE[0]);						
			}
		} else {
			// With no stored profile the unit snapshots come from the example string resources,
			// which must parse as integers, and the height and weight edits are cleared.
			if (mPrefs == null){
				mPrefs = getActivity().getSharedPreferences("KEY_WRISTBAND", Context.MODE_PRIVATE);
			}
			int unit = ProfileHelper.getUint();
			switch(unit){
			case 0:
				radio_metric.setChecked(true);
				text_height.setText(getString(MResource.getString(getActivity(), "Height_cm")));
				text_weight.setText(getString(MResource.getString(getActivity(), "Weight_kg")));
				height_current_metric = Integer.parseInt(getString(MResource.getString(getActivity(), "height_example")));
				weight_current_metric = Integer.parseInt(getString(MResource.getString(getActivity(), "weight_example")));
				height_save_imperial = Integer.parseInt(getString(MResource.getString(getActivity(), "height_example_imperial")));
				weight_current_imperial = Integer.parseInt(getString(MResource.getString(getActivity(), "weight_example_imperial")));
				break;
			case 1:
				radio_imperial.setChecked(true);
				text_height.setText(getString(MResource.getString(getActivity(), "Height_inch")));
				text_weight.setText(getString(MResource.getString(getActivity(), "Weight_lbs")));
				height_current_metric = Integer.parseInt(getString(MResource.getString(getActivity(), "height_example")));
				weight_current_metric = Integer.parseInt(getString(MResource.getString(getActivity(), "weight_example")));
				height_save_imperial = Integer.parseInt(getString(MResource.getString(getActivity(), "height_example_imperial")));
				weight_current_imperial = Integer.parseInt(getString(MResource.getString(getActivity(), "weight_example_imperial")));
				break;
			}
			
			text_name.setText(getString(MResource.getString(getActivity(), "NAME")));
			text_language.setText(getString(MResource.getString(getActivity(), "English")));
			radio_man.setChecked(true);
			edit_height.setText("");
			edit_weight.setText("");
				// The default range is hours 9 to 21, shown as 9 AM to 9 PM in 12-hour mode.
				int hour = 9;
				int hourBegin = 9;
				int hourEnd = 21;
				Log.i("daytime","hourBegin = "+hourBegin);
				if(timeFormat != null && timeFormat.equals("12")){
					if(hour>11){
						hourBegin = hour - 12;
						text_time_begin.setText(Global.df_1.format(hourBegin)+":"+ Global.ARRAY_MINUTE_ONE[0]+getString(MResource.getString(getActivity(), "PM")));
					}else{
						if(hour == 0)
							hourBegin = 12;
						else 
							hourBegin = hour;
						text_time_begin.setText(Global.df_1.format(hourBegin)+":"+ Global.ARRAY_MINUTE_ONE[0]+getString(MResource.getString(getActivity(), "AM")));
					}
					
					int hourForEnd = hourEnd;
					if(hourEnd>11&&hourEnd<24){
						hourForEnd = hourForEnd - 12;
						text_time_end.setText(Global.df_1.format(hourForEnd)+":"+ Global.ARRAY_MINUTE_ONE[0]+getString(MResource.getString(getActivity(), "PM")));
					}else {
						if(hourEnd == 24){
							hourForEnd = 12;
							text_time_end.setText(Global.df_1.format(hourForEnd)+":"+ Global.ARRAY_MINUTE_ONE[0]+getString(MResource.getString(getActivity(), "AM")));
						}
						text_time_end.setText(Global.df_1.format(hourForEnd)+":"+ Global.ARRAY_MINUTE_ONE[0]+getString(MResource.getString(getActivity(), "AM")));
					}
				}else{
					text_time_begin.setText(Global.df_1.format(hourBegin)+":"+ Global.ARRAY_MINUTE_ONE[0]);
					text_time_end.setText(Global.df_1.format(hourEnd)+":"+ Global.ARRAY_MINUTE_ONE[0]);
				}
		}
	}

	/**
	 * Rebuilds both hour label arrays and their adapters for the current format, then attaches the
	 * scroll listener that keeps the AM/PM label in step with the selection.
	 */
	private void initWheel() {
		ARRAY_HOUR_BEGIN = new String[24];
		if(timeFormat != null && timeFormat.equals("12")){
			// 12-hour begin labels run 12, 1 to 11 twice: indices 0 to 11 are AM hours and 12 to
			// 23 are PM, with indices 0 and 12 set to "12".
			for (int i = 0; i < ARRAY_HOUR_BEGIN.length/2; i++) {
				ARRAY_HOUR_BEGIN[i] = Global.df_1.format(i);
				ARRAY_HOUR_BEGIN[ARRAY_HOUR_BEGIN.length/2+i] = Global.df_1.format(i);
			}
			ARRAY_HOUR_BEGIN[0] = "12";
			ARRAY_HOUR_BEGIN[12] = "12";
		}else{
			for (int i = 0; i < ARRAY_HOUR_BEGIN.length; i++) 
				ARRAY_HOUR_BEGIN[i] = Global.df_1.format(i);
		}
		
		ARRAY_HOUR_END = new String[24];
		if(timeFormat != null && timeFormat.equals("12")){
			// 12-hour end labels run 1 to 12 twice, so index 11 is 12 PM (noon) and index 23 is 12
			// AM (hour 24); 24-hour end labels run 1 to 24.
			for (int i = 0; i < ARRAY_HOUR_END.length/2; i++) {
				ARRAY_HOUR_END[i] = Global.df_1.format(i+1);
				ARRAY_HOUR_END[ARRAY_HOUR_END.length/2+i] = Global.df_1.format(i+1);
			}
		}else{
			for (int i = 0; i < ARRAY_HOUR_END.length; i++)
				ARRAY_HOUR_END[i] = Global.df_1.format(i+1);
		}
		adapter_hour_23 = new ArrayWheelAdapter<String>(getActivity(), ARRAY_HOUR_BEGIN);
		adapter_hour_24 = new ArrayWheelAdapter<String>(getActivity(), ARRAY_HOUR_END);
		// The begin adapter is the initial one; actionClickTime swaps adapters according to
		// clickTimeType.
		wheel_hour.setViewAdapter(adapter_hour_23);
		wheel_hour.addScrollingListener(new OnWheelScrollListener() {
			
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}
			
			@Override
			public void onScrollingFinished(WheelView wheel) {
				// getString needs an attached fragment, so a scroll that finishes after detaching
				// is ignored.
				if(!isAdded()) return;
					int currentItem = wheel.getCurrentItem();
					// Uses the same unit rules as actionClickTime: a begin index above 11 is PM,
					// an end index from 11 to 22 is PM and index 23 is AM. With a null format
					// neither branch runs and the label is left unchanged.
					if(timeFormat != null && timeFormat.equals("24"))
						wheel.setUint("");
					else if(timeFormat != null && timeFormat.equals("12")){
						if(clickTimeType == 1){
							if(currentItem>11){
								wheel.setUint(getString(MResource.getString(getActivity(), "PM")));
							}else
								wheel.setUint(getResources().getString(MResource.getString(getActivity(), "AM")));
						}else if(clickTimeType == 2){
							if(currentItem>10){
								if(currentItem == 23)
									wheel.setUint(getResources().getString(MResource.getString(getActivity(), "AM")));
								else 
									wheel.setUint(getString(MResource.getString(getActivity(), "PM")));
							}else{
								wheel.setUint(getResources().getString(MResource.getString(getActivity(), "AM")));
							}
						}
					}
			}
		});
	}

	/**
	 * Binds views by name through MResource and attaches the shared listeners; the language
	 * adapter is built once here, the hour adapters in initWheel.
	 */
	private void initUI(View view) {
		radio_metric = (RadioButton) view.findViewById(MResource.getId(getActivity(), "radio_metric"));
		radio_metric.setOnCheckedChangeListener(myOnCheckedChangeListener);
		radio_imperial = (RadioButton) view.findViewById(MResource.getId(getActivity(), "radio_imperial"));
		radio_imperial.setOnCheckedChangeListener(myOnCheckedChangeListener);
		ImageView button_back = (ImageView) view
				.findViewById(MResource.getId(getActivity(), "button_back"));
		button_back.setOnClickListener(myOnClickListener);
		ImageView button_save = (ImageView) view
				.findViewById(MResource.getId(getActivity(), "button_save"));
		button_save.setOnClickListener(myOnClickListener);
		radio_man = (RadioButton) view.findViewById(MResource.getId(getActivity(), "radio_man"));
		// Man is the default until initProfileData sets the gender.
		radio_man.setChecked(true);
		radio_woman = (RadioButton) view
				.findViewById(MResource.getId(getActivity(), "radio_woman"));
		edit_height = (EditText) view.findViewById(MResource.getId(getActivity(), "edit_height"));
		edit_height.addTextChangedListener(textWatcher_height);
		edit_weight = (EditText) view.findViewById(MResource.getId(getActivity(), "edit_weight"));
		edit_weight.addTextChangedListener(textWatcher_weight);
		
		text_name = (TextView) view.findViewById(MResource.getId(getActivity(), "text_name"));
		text_language = (TextView) view.findViewById(MResource.getId(getActivity(), "text_language"));
		
		View view_name = view.findViewById(MResource.getId(getActivity(), "layout_name"));
		view_name.setOnClickListener(myOnClickListener);
		View view_language = view.findViewById(MResource.getId(getActivity(), "layout_language"));
		view_language.setOnClickListener(myOnClickListener);
		
		ImageView image_logo = (ImageView) view
				.findViewById(MResource.getId(getActivity(), "image_title_logo"));
		image_logo.setOnClickListener(myOnClickListener);
		view_select = view.findViewById(MResource.getId(getActivity(), "layout_wheel_language"));
		wheel_select = (WheelView) view.findViewById(MResource.getId(getActivity(), "wheel_wheel"));
		view.findViewById(MResource.getId(getActivity(), "button_one_wheel_commit")).setOnClickListener(myOnClickListener);
		
		adapter_language = new ArrayWheelAdapter<String>(getActivity(),
				Global.ARRAY_LANGUAGE);
		
		view_time = view.findViewById(MResource.getId(getActivity(), "layout_wheel_time"));
		Button button_time_commit = (Button) view
				.findViewById(MResource.getId(getActivity(), "button_two_wheel_commit"));
		button_time_commit.setOnClickListener(myOnClickListener);

		wheel_hour = (WheelView) view.findViewById(MResource.getId(getActivity(), "wheel_hour"));
		
		text_height = (TextView) view.findViewById(MResource.getId(getActivity(), "text_height"));
		text_weight = (TextView) view.findViewById(MResource.getId(getActivity(), "text_weight"));
		
		text_time_begin = (TextView) view.findViewById(MResource.getId(getActivity(), "text_date_time_begin"));
		text_time_begin.setOnClickListener(myOnClickListener);
		text_time_end = (TextView) view.findViewById(MResource.getId(getActivity(), "text_date_time_end"));
		text_time_end.setOnClickListener(myOnClickListener);
		
	}
	
	/**
	 * Clamps the height text while typing: 0 to 255 in metric, 0 to 100 in imperial. The cursor is
	 * moved to the end before and after each change.
	 */
	private TextWatcher textWatcher_height = new TextWatcher(){
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			edit_height.setSelection(edit_height.length());
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if(start >= 0){
				int max = 255;
				int min = 0;
				if(unitType == 1)
					max = 100;
				if(!s.toString().equalsIgnoreCase(""))
				{
					// The text is parsed as an integer. Setting the limit runs this watcher again,
					// but the new value is in range, so it stops there; for example, typing 300 in
					// metric becomes 255.
					int num = Integer.parseInt(s.toString());
					if(num>max){
						edit_height.setText(String.valueOf(max));
					}else if(num<min){
						edit_height.setText(String.valueOf(min));
					}
				}
			}
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			edit_height.setSelection(edit_height.length());
		}
		
	};
	
	/**
	 * Applies the same clamping to weight: 0 to 255 in metric, 0 to 562 in imperial.
	 */
	private TextWatcher textWatcher_weight = new TextWatcher(){
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			edit_weight.setSelection(edit_weight.length());
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if(start >= 0){
				int max = 255;
				int min = 0;
				if(unitType == 1)
					max = 562;
				if(!s.toString().equalsIgnoreCase(""))
				{
					// As for height, writing the limit re-enters the watcher once with an in-range
					// value; for example, 600 in imperial becomes 562.
					int num = Integer.parseInt(s.toString());
					if(num>max){
						edit_weight.setText(String.valueOf(max));
					}else if(num<min){
						edit_weight.setText(String.valueOf(min));
					}
				}
			}
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			edit_weight.setSelection(edit_weight.length());
		}
		
	};
	
	/**
	 * Converts the height and weight text when a unit radio becomes checked; unchecked events are
	 * ignored.
	 */
	private CompoundButton.OnCheckedChangeListener myOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener(){

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			int id = buttonView.getId();
			if(id == MResource.getId(getActivity(), "radio_metric")){
				if(isChecked){
					unitType = 0;
					if(edit_height.getText().toString() != null && !edit_height.getText().toString().equalsIgnoreCase("")){
						double height = Double.parseDouble(edit_height.getText().toString());
						// If the text still equals the imperial snapshot, the cached metric value
						// is restored, so toggling back and forth returns the same numbers.
						// Otherwise the typed imperial value is converted, truncated to int, and
						// both snapshots are updated. For example, 170 shown in metric comes back
						// as 170.
						if(height == height_save_imperial){
							edit_height.setText(String.valueOf(height_current_metric));
						}else{
							height_save_imperial = (int) height;
							height = CalculateHelper.inchToCm(height);
							edit_height.setText(String.valueOf((int)height));
							height_current_metric = (int) height;
						}
					}
					if(edit_weight.getText().toString() != null && !edit_weight.getText().toString().equalsIgnoreCase("")){
						double weight = Double.parseDouble(edit_weight.getText().toString());
						if(weight == weight_current_imperial){
							edit_weight.setText(String.valueOf(weight_current_metric));
						}else{
							weight_current_imperial = (int) weight;
							weight = CalculateHelper.LbsToKg(weight);
							edit_weight.setText(String.valueOf((int)weight));
							weight_current_metric = (int) weight;
						}
					}
					
					text_height.setText(getString(MResource.getString(getActivity(), "Height_cm")));
					text_weight.setText(getString(MResource.getString(getActivity(), "Weight_kg")));
				}	
			}else if(id == MResource.getId(getActivity(), "radio_imperial")){
				if(isChecked){
					unitType = 1;
					if(edit_height.getText().toString() != null && !edit_height.getText().toString().equalsIgnoreCase("")){
						double height = Double.parseDouble(edit_height.getText().toString());
						// Mirror of the metric branch: an unchanged metric value restores the
						// imperial snapshot, and a new value is converted with cmToInch or
						// kgToLbs, truncated, and stored in both snapshots.
						if(height == height_current_metric){
							edit_height.setText(String.valueOf(height_save_imperial));
						}else{
							height_current_metric = (int) height;
							height = CalculateHelper.cmToInch(height);
							edit_height.setText(String.valueOf((int)height));
							height_save_imperial = (int) height;
						}
					}
					if(edit_weight.getText().toString() != null && !edit_weight.getText().toString().equalsIgnoreCase("")){
						double weight = Double.parseDouble(edit_weight.getText().toString());
						if(weight == weight_current_metric){
							edit_weight.setText(String.valueOf(weight_current_imperial));
						}else{
							weight_current_metric = (int) weight;
							weight = CalculateHelper.kgToLbs(weight);
							edit_weight.setText(String.valueOf((int)weight));
							weight_current_imperial = (int) weight;
						}
					}
					
					text_height.setText(getString(MResource.getString(getActivity(), "Height_inch")));
					text_weight.setText(getString(MResource.getString(getActivity(), "Weight_lbs")));					
				}
			}
		}
	};
	
	/**
	 * Implemented by the host activity; onProfileUpdate runs after each successful save.
	 */
	public interface OnProfileUpdateListener {
		public void onProfileUpdate();
	}
}
