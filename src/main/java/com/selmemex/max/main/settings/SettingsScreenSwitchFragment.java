/*
 * Lets the user switch the screen orientation setting between vertical and not vertical. The
 * switch starts from SpHelper.isVertical. Save stores the choice through SpHelper, shows a toast,
 * notifies the host activity through OnScreenUpdateListener and then navigates back. The host must
 * implement that interface, and onAttach enforces this.
 */
package com.selmemex.max.main.settings;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.selmemex.max.been.MResource;
import com.selmemex.max.helper.FragmentHelper;
import com.selmemex.max.helper.SpHelper;
import com.selmemex.max.main.ActivityFragment;

public class SettingsScreenSwitchFragment extends Fragment {

	private FragmentHelper fHelper;
	private ToggleButton button_switch;
	
	private OnScreenUpdateListener mCallback;

	public interface OnScreenUpdateListener {
		public void onScreenUpdate();
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mSettingsWirstbandView = inflater.inflate(MResource.getLayout(
				getActivity(), "fragment_settings_hv"), container,
				false);
		
		fHelper = new FragmentHelper(getActivity());
		initUI(mSettingsWirstbandView);
		
		// This must come after initUI, which is where button_switch is assigned.
		button_switch.setChecked(SpHelper.isVertical(getActivity()));
		return mSettingsWirstbandView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host that does not implement OnScreenUpdateListener fails here, when the fragment
		// attaches, with a message naming the activity, instead of failing later in actionSave.
		try {
			mCallback = (OnScreenUpdateListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnScreenUpdateListener");
		}
	}

	private void actionBack() {
		fHelper.actionBack(getActivity(), this);
	}
	
	private void actionSave() {
		// The setting is stored before the callback, so the host sees the new value if it reads
		// SpHelper inside onScreenUpdate.
		SpHelper.setVertical(getActivity(), button_switch.isChecked());
		Toast.makeText(getActivity(), getString(MResource.getString(getActivity(), "Save_succeeded")),
				Toast.LENGTH_SHORT).show();
		mCallback.onScreenUpdate();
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

		button_switch = (ToggleButton) view.findViewById(MResource.getId(getActivity(), "button_switch"));
	}

	private View.OnClickListener myOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == MResource.getId(getActivity(), "button_back")) {
				actionBack();
			}else if (id == MResource.getId(getActivity(), "button_save")) {
				// Saves first, so the host is notified, and then leaves the screen.
				actionSave();
				actionBack();
			} else if (id == MResource.getId(getActivity(), "image_title_logo")) {
				ActivityFragment.actionClickLogo(getActivity());
			}
			
		}
	};

}
