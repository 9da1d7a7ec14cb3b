/*
 * Shows a contact screen: it sets the title, appends the installed version name to a label, and
 * wires two views so that back closes the screen and the kf1 image places a phone call. onCreate
 * must call setupView before setupListener, because the listeners are attached to the fields that
 * setupView fills.
 */
package com.beltatix.care.babycare.about;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltatix.care.R;
import com.beltatix.care.babycare.main.BaseActivity;

public class Contact extends BaseActivity {
	Button back;
	RelativeLayout backlay;
	ImageView kf1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact);
		initTitle();

		TextView version = (TextView) findViewById(R.id.textView1);

		try {
			// This appends to the text the layout already gives textView1, so a label "v" with
			// versionName "1.2" becomes "v1.2".
			version.setText(version.getText()
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		setupView();

		setupListener();

	}

	@Override
	public void initTitle() {
		super.initTitle();
		tv_Title.setText("联系我们");

	}

	public void setupView() {
		try {
			backlay = (RelativeLayout) findViewById(R.id.backlay);
			back = (Button) backlay.findViewById(R.id.back);

			kf1 = (ImageView) findViewById(R.id.kf1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * If setupView failed, these fields are null; the exception is caught here and the views get
	 * no listeners.
	 */
	public void setupListener() {
		try {

			kf1.setOnClickListener(this);
			back.setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.kf1:
				dial("4000000000");
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * ACTION_CALL asks the system to place the call itself rather than open the dialer. Any
	 * exception from startActivity is printed, and the screen stays open.
	 */
	public void dial(String phone) {
		try {
			Intent dialIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
			startActivity(dialIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
