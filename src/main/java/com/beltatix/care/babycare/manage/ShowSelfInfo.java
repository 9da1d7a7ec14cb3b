/*
 * Shows read-only account details for the current terminal: the number plus registration time and
 * place from MobileInfo.selfInfo, and the service package translated through Constant.hashMap. The
 * back button closes the screen.
 */
package com.beltatix.care.babycare.manage;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.beltatix.care.R;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.util.Util;

public class ShowSelfInfo extends Activity implements View.OnClickListener {

	private Button back;
	private TextView mobile;
	private TextView registerTime;
	private TextView registerPlace;
	private TextView businessKind;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selfinfo);
		setView();
		setupListener();
	}

	public void setView() {

		back = (Button) findViewById(R.id.back);
		mobile = (TextView) findViewById(R.id.mobile);
		mobile.setText(MobileInfo.SUBMOBILE);
		registerTime = (TextView) findViewById(R.id.registertime);
		registerTime.setText(MobileInfo.selfInfo.getRegisterTime());
		registerPlace = (TextView) findViewById(R.id.registerplace);
		registerPlace.setText(MobileInfo.selfInfo.getRegisterPlace());
		businessKind = (TextView) findViewById(R.id.businesskind);
		String type = MobileInfo.selfInfo.getBusinessKind();
		// Fills Constant.hashMap before the lookup below, which turns the stored business kind
		// code into its display text.
		Constant.setHashMap();
		// An empty kind only raises a toast and leaves the package field as the layout has it.
		if (Util.isEmpty(type)) {
			Toast.makeText(getBaseContext(), "套餐为空", Toast.LENGTH_SHORT).show();
		} else {
			businessKind.setText(Constant.hashMap.get(MobileInfo.selfInfo
					.getBusinessKind()));
		}

	}

	private void setupListener() {

		back.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back: {
			finish();
		}
			break;
		}
	}

}
