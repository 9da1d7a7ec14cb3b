/*
 * Edits the call and SMS reminder switches for the current profile. On create, the profile id is
 * resolved and the switches are filled from the stored Remind row. Save writes a new Remind,
 * inserting or updating the row by profile id, shows a toast, broadcasts ACTION_SET_REMIND_SUCCESS
 * and then navigates back.
 */
package com.selmemex.max.main.settings;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.selmemex.max.been.MResource;
import com.selmemex.max.been.Remind;
import com.selmemex.max.database.DatabaseProvider;
import com.selmemex.max.helper.FragmentHelper;
import com.selmemex.max.main.ActivityFragment;
import com.selmemex.max.main.MainActivity;

public class SettingsRemindFunctionFragment extends Fragment {

	private FragmentHelper fHelper;
	private ToggleButton button_call_switch,button_sms_switch;

	/**
	 * -1 means no profile was resolved. In that case both initRemind and actionSave skip the
	 * database entirely.
	 */
	private int profileID = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mSettingsWirstbandView = inflater.inflate(MResource.getLayout(
				getActivity(), "fragment_settings_remind"), container,
				false);
		profileID = MainActivity.initProfileID(getActivity());
		fHelper = new FragmentHelper(getActivity());
		initUI(mSettingsWirstbandView);
		initRemind();
		return mSettingsWirstbandView;
	}

	private void actionBack() {
		fHelper.actionBack(getActivity(), this);
	}
	
	private void actionSave() {
		Remind remind = new Remind();
		// The encoding is inverted: a checked switch is stored as 0 and an unchecked one as 1.
		// initRemind decodes it the same way.
		if (button_call_switch.isChecked()) {
			remind.setCallRemindState(0);
		} else {
			remind.setCallRemindState(1);
		}

		if (button_sms_switch.isChecked()) {
			remind.setSMSRemindState(0);
		} else {
			remind.setSMSRemindState(1);
		}

		// Inserts when the profile has no row yet and updates it otherwise. With no profile,
		// nothing is saved and no toast or broadcast is sent, yet onClick still navigates back.
		if(profileID!=-1){
			Remind temp = DatabaseProvider.queryRemind(
					getActivity(), profileID);
			if (temp == null) {
				DatabaseProvider.insertRemind(getActivity(),
						profileID, remind);
			} else {
				DatabaseProvider.updateRemind(getActivity(),
						profileID, remind);
			}
			Toast.makeText(getActivity(), getString(MResource.getString(getActivity(), "Save_succeeded")),
					Toast.LENGTH_SHORT).show();

			Intent intent = new Intent("com.selmemex.wristband.ACTION_SET_REMIND_SUCCESS");
			getActivity().sendBroadcast(intent);
		}

	}

	private void initRemind() {
		// With no profile, the switches keep whatever state the layout gives them.
		if(profileID!=-1){
			Remind remind = DatabaseProvider.queryRemind(getActivity(),
					profileID);
			if (remind != null) {
				int callState = remind.getCallRemindState();
				if (callState == 0) {
					button_call_switch.setChecked(true);
				} else {
					button_call_switch.setChecked(false);
				}
	
				int smsState = remind.getSMSRemindState();
				if (smsState == 0) {
					button_sms_switch.setChecked(true);
				} else {
					button_sms_switch.setChecked(false);
				}
			}else{
				// If no row is stored, both reminders show as off.
				button_call_switch.setChecked(false);
				button_sms_switch.setChecked(false);
			}
		}
	}

	private void initUI(View view) {
		ImageView button_back = (ImageView) view.findViewById(MResource.getId(
				getActivity(), "button_back"));
		button_back.setOnClickListener(myOnClickListener);

		ImageView button_save = (ImageView) view.findViewById(MResource.getId(
				getActivity(), "button_save"));
		button_save.setOnClickListener(myOnClickListener);
		
		ImageView image_logo = (ImageView) view.findViewById(MResource.getId(
				getActivity(), "image_title_logo"));
		image_logo.setOnClickListener(myOnClickListener);

		button_call_switch = (ToggleButton) view.findViewById(MResource.getId(getActivity(), "button_call_switch"));
		button_sms_switch = (ToggleButton) view.findViewById(MResource.getId(getActivity(), "button_message_switch"));
	}

	private View.OnClickListener myOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == MResource.getId(getActivity(), "button_back")) {
				actionBack();
			}else if (id == MResource.getId(getActivity(), "button_save")) {
				// Saving runs before navigating back, so the activity is still available for the
				// database calls, the toast and the broadcast.
				actionSave();
				actionBack();
			} else if (id == MResource.getId(getActivity(), "image_title_logo")) {
				ActivityFragment.actionClickLogo(getActivity());
			}
			
		}
	};

}
