package com.selmemex.max.main.settings;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.selmemex.max.been.Goal;
import com.selmemex.max.been.MResource;
import com.selmemex.max.database.DatabaseProvider;
import com.selmemex.max.global.Global;
import com.selmemex.max.helper.FragmentHelper;
import com.selmemex.max.helper.ParserHelper;
import com.selmemex.max.main.ActivityFragment;
import com.selmemex.max.main.MainActivity;

/**
 * 每天的目标：步数（写给手环）、卡路里和睡眠时间
 */
public class SettingsGoalFragment extends Fragment {

	private FragmentHelper fHelper;
	private OnGoalUpdateListener mCallback;
	private EditText edit_step, edit_burn, edit_sleep;
	private int profileID = -1;

	public interface OnGoalUpdateListener {
		public void onGoalUpdate();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(MResource.getLayout(getActivity(), "fragment_settings_goal"), container, false);
		profileID = MainActivity.initProfileID(getActivity());
		fHelper = new FragmentHelper(getActivity());
		initUI(view);
		initGoal();
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mCallback = (OnGoalUpdateListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnGoalUpdateListener");
		}
	}

	private View.OnClickListener myOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == MResource.getId(getActivity(), "button_back")) {
				actionBack();
			} else if (id == MResource.getId(getActivity(), "button_save")) {
				actionSave();
			} else if (id == MResource.getId(getActivity(), "image_title_logo")) {
				ActivityFragment.actionClickLogo(getActivity());
			}
		}
	};

	private void actionBack() {
		if (MainActivity.getIsNewStartup()) {
			FragmentManager fMgr = getActivity().getFragmentManager();
			fHelper.removeFragment(fMgr, this);
			fHelper.addFragment(fMgr, new SettingsProfileFragment(), "FRAGMENT_SETTINGS_PROFILE");
		} else {
			fHelper.actionBack(getActivity(), this);
		}
	}

	private void actionSave() {
		int step = parse(edit_step.getText().toString());
		int burn = parse(edit_burn.getText().toString());
		int sleep = parse(edit_sleep.getText().toString());
		// the band takes the step goal in two bytes
		if (step <= 0 || step > 0xFFFF || burn <= 0 || sleep <= 0 || sleep > 24) {
			Toast.makeText(getActivity(), getString(MResource.getString(getActivity(), "Goal_save_fail")),
					Toast.LENGTH_SHORT).show();
			return;
		}
		Goal goal = new Goal();
		goal.setStep(step);
		goal.setBurn(burn);
		goal.setSleep(sleep);
		if (profileID != -1) {
			if (DatabaseProvider.queryGoal(getActivity(), profileID) == null) {
				DatabaseProvider.insertGoal(getActivity(), profileID, goal);
			} else {
				DatabaseProvider.updateGoal(getActivity(), profileID, goal);
			}
		}

		if (MainActivity.getIsNewStartup()) {
			FragmentManager fMgr = getActivity().getFragmentManager();
			fHelper.removeFragment(fMgr, this);
			fHelper.addFragment(fMgr, new SettingsAlarmFragment(), "FRAGMENT_SETTINGS_ALARM");
		} else {
			Toast.makeText(getActivity(), getString(MResource.getString(getActivity(), "Save_succeeded")),
					Toast.LENGTH_SHORT).show();
			fHelper.actionBack(getActivity(), this);
		}
		getActivity().sendBroadcast(new Intent("com.selmemex.wristband.ACTION_SET_GOAL_SUCCESS"));
		mCallback.onGoalUpdate();
	}

	private int parse(String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private void initGoal() {
		Goal goal = DatabaseProvider.queryGoal(getActivity(), profileID);
		int step = ParserHelper.DEFAULT_GOAL_STEP;
		double burn = ParserHelper.DEFAULT_GOAL_BURN;
		double sleep = ParserHelper.DEFAULT_GOAL_SLEEP;
		if (goal != null) {
			step = goal.getStep();
			burn = goal.getBurn();
			sleep = goal.getSleep();
		}
		edit_step.setText(String.valueOf(step));
		edit_burn.setText(Global.df_2.format(burn));
		edit_sleep.setText(Global.df_2.format(sleep));
	}

	private void initUI(View view) {
		ImageView button_back = (ImageView) view.findViewById(MResource.getId(getActivity(), "button_back"));
		button_back.setOnClickListener(myOnClickListener);
		ImageView button_save = (ImageView) view.findViewById(MResource.getId(getActivity(), "button_save"));
		button_save.setOnClickListener(myOnClickListener);
		ImageView image_logo = (ImageView) view.findViewById(MResource.getId(getActivity(), "image_title_logo"));
		image_logo.setOnClickListener(myOnClickListener);

		edit_step = (EditText) view.findViewById(MResource.getId(getActivity(), "edit_goal_step"));
		edit_burn = (EditText) view.findViewById(MResource.getId(getActivity(), "edit_goal_burn"));
		edit_sleep = (EditText) view.findViewById(MResource.getId(getActivity(), "edit_goal_sleep"));
	}
}
