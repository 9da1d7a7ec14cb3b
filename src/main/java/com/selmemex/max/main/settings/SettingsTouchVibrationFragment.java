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

import com.beltatix.care.babycare.view.wheel.widget.adapters.ArrayWheelAdapter;
import com.beltatix.care.babycare.view.wheel.widget.views.WheelView;

/**
 * 触摸手环时振动：开关和振动时长
 */
public class SettingsTouchVibrationFragment extends Fragment {

	public static final String[] ARRAY_TIME = { "1", "2", "3", "4", "5" };

	private FragmentHelper fHelper;
	private ToggleButton button_switch;
	private WheelView wheel_time;

	private OnTouchVibrationUpdateListener mCallback;

	public interface OnTouchVibrationUpdateListener {
		public void onTouchVibrationUpdate();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(MResource.getLayout(getActivity(), "fragment_settings_touch_vibration"),
				container, false);
		fHelper = new FragmentHelper(getActivity());
		initUI(view);
		button_switch.setChecked(SpHelper.isTouchVibration(getActivity()));
		wheel_time.setCurrentItem(SpHelper.getTouchVibrationTime(getActivity()) - 1);
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mCallback = (OnTouchVibrationUpdateListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnTouchVibrationUpdateListener");
		}
	}

	private void actionSave() {
		SpHelper.setTouchVibration(getActivity(), button_switch.isChecked());
		SpHelper.setTouchVibrationTime(getActivity(), wheel_time.getCurrentItem() + 1);
		Toast.makeText(getActivity(), getString(MResource.getString(getActivity(), "Save_succeeded")),
				Toast.LENGTH_SHORT).show();
		mCallback.onTouchVibrationUpdate();
	}

	private void initUI(View view) {
		ImageView button_back = (ImageView) view.findViewById(MResource.getId(getActivity(), "button_back"));
		button_back.setOnClickListener(myOnClickListener);
		ImageView button_save = (ImageView) view.findViewById(MResource.getId(getActivity(), "button_save"));
		button_save.setOnClickListener(myOnClickListener);
		ImageView image_logo = (ImageView) view.findViewById(MResource.getId(getActivity(), "image_title_logo"));
		image_logo.setOnClickListener(myOnClickListener);

		button_switch = (ToggleButton) view.findViewById(MResource.getId(getActivity(), "button_switch"));
		wheel_time = (WheelView) view.findViewById(MResource.getId(getActivity(), "wheel_wheel"));
		wheel_time.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), ARRAY_TIME));
	}

	private View.OnClickListener myOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == MResource.getId(getActivity(), "button_back")) {
				fHelper.actionBack(getActivity(), SettingsTouchVibrationFragment.this);
			} else if (id == MResource.getId(getActivity(), "button_save")) {
				actionSave();
				fHelper.actionBack(getActivity(), SettingsTouchVibrationFragment.this);
			} else if (id == MResource.getId(getActivity(), "image_title_logo")) {
				ActivityFragment.actionClickLogo(getActivity());
			}
		}
	};
}
