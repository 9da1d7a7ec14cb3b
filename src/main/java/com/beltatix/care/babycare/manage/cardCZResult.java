/*
 * Displays the last card top-up stored in MobileInfo.cardInfo: the terminal number, points added,
 * points left and the validity dates, with a back button that closes the screen.
 */
package com.beltatix.care.babycare.manage;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.beltatix.care.R;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.util.Util;

public class cardCZResult extends Activity implements View.OnClickListener {
	
	/**
	 * All of the views in the card info page.
	 */
	private Button back;
	private TextView mobile;
	private TextView cz;
	private TextView left;
	private TextView startDate;
	private TextView endDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cardczresult);
		setView();
		// setView must run before setupListener, because it assigns the back button that the
		// listener is attached to.
		setupListener();
	}
	
	/**
	 * Initialize all views.
	 */
	private void setView() {
		
		back = (Button) findViewById(R.id.back);
		mobile = (TextView) findViewById(R.id.mobile);
		mobile.setText(MobileInfo.cardInfo.getMobile());
		cz=(TextView) findViewById(R.id.cz);
		// Point counts get the "点" unit appended, so a value of 50 shows as "50点".
		cz.setText(MobileInfo.cardInfo.getCz()+"点");
		left=(TextView) findViewById(R.id.left);
		left.setText(MobileInfo.cardInfo.getDsLeft()+"点");
		startDate=(TextView) findViewById(R.id.startdate);
		// Both dates go through Util.parseDate before display, so they show in its format rather
		// than as stored.
		startDate.setText(Util.parseDate(MobileInfo.cardInfo.getStartDate()));
		endDate=(TextView) findViewById(R.id.enddate);
		endDate.setText(Util.parseDate(MobileInfo.cardInfo.getEndDate()));
	}
	
	/**
	 * Setup the listeners for all of the views.
	 */
	private void setupListener() {

		back.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back: {
			finish();
		}
			break;
		}
	}

}
