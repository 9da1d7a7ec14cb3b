/*
 * Shows the installed app's version name and the watch version kept in the "KEY_WRISTBAND"
 * preferences under "KEY_VERSION_WATCH". onCreateView inflates the layout looked up by name
 * through MResource, wires the back and logo clicks, then creates the FragmentHelper that the back
 * click needs. The watch version is read again on each onResume, so a value stored while this
 * screen was hidden appears when it returns, and "--" shows when none is stored.
 */
package com.selmemex.max.main.settings;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmemex.max.been.MResource;
import com.selmemex.max.helper.FragmentHelper;
import com.selmemex.max.main.ActivityFragment;

public class SettingsAboutUsFragment extends Fragment {
	
	private FragmentHelper fHelper;
	private TextView text_version_watch;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(MResource.getLayout(getActivity(), "fragment_settings_about_us"), container, false);
		initUI(view);
		fHelper = new FragmentHelper(getActivity());
		return view;
	}
	
	@Override
	public void onResume() {
		SharedPreferences mPrefs = getActivity().getSharedPreferences("KEY_WRISTBAND", Context.MODE_PRIVATE);
		String version_code = mPrefs.getString("KEY_VERSION_WATCH", "--");
		text_version_watch.setText(version_code);
		super.onResume();
	}
	
	private View.OnClickListener myOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Ids are resolved by resource name at run time, so they are compared in an if/else
			// chain rather than a switch.
			if (id == MResource.getId(getActivity(), "button_back")) {
				fHelper.actionBack(getActivity(), SettingsAboutUsFragment.this);
			} else if (id == MResource.getId(getActivity(), "image_title_logo")) {
				ActivityFragment.actionClickLogo(getActivity());
			}
		}
	};
	
	private void initUI(View view) {
		ImageView button_back = (ImageView) view.findViewById(MResource.getId(getActivity(), "button_back"));
		button_back.setOnClickListener(myOnClickListener);

		ImageView image_logo = (ImageView) view.findViewById(MResource.getId(getActivity(), "image_title_logo"));
		image_logo.setOnClickListener(myOnClickListener);
		
		text_version_watch = (TextView) view.findViewById(MResource.getId(getActivity(), "text_version_watch"));
		TextView text_version = (TextView) view.findViewById(MResource.getId(getActivity(), "text_version"));
		
		PackageInfo pi;
		try {
			// Flag 0 asks for no extra package details; if the lookup fails, text_version keeps
			// whatever text the layout gave it.
			pi = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
			text_version.setText(pi.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
	}
}
