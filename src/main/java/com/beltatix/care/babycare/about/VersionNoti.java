/*
 * An activity that only shows the versionnotify layout and has no logic of its own.
 */
package com.beltatix.care.babycare.about;

import android.app.Activity;
import android.os.Bundle;

import com.beltatix.care.R;

/**
 * 新版本提醒
 */
public class VersionNoti extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.versionnotify);

	}

}
