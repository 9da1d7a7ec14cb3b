/*
 * Screen for editing timed location slots and the mobiles to notify. Six slots are shown, or eight
 * when the intent extra "is365" is true. refresh() fills the checkboxes and fields from the static
 * arrays in LocTimingInfo and the map in MobileInfo. save() checks the ticked entries and joins
 * them into one separator-delimited string, which it sends on a worker thread. MyHandler receives
 * the server reply on the main thread and shows a toast, redraws the screen or closes it. The
 * flag, time and mobile String fields carry the checked values from save() to that worker thread.
 */
package com.beltatix.care.babycare.systemset;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.beltatix.care.R;
import com.beltatix.care.babycare.main.BaseActivity;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.model.LocTimingInfo;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.model.TimeInfo;
import com.beltatix.care.babycare.util.HttpUtil;
import com.beltatix.care.babycare.util.Util;
import com.beltatix.care.babycare.view.SelectTimeDialog;
import com.beltatix.care.studentcare.model.OrderModel;
import com.beltatix.care.studentcare.util.ApplicationUtil;
import com.beltatix.care.studentcare.util.PHttpUtil;

/**
 * Acts as the click listener for the time fields and save button, and as a check-change listener
 * that enables or disables the field paired with a checkbox.
 */
public class LocTiming extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {
	EditText mTimeDisplay11, mTimeDisplay32, mTimeDisplay31, mTimeDisplay22,
			mTimeDisplay21, mTimeDisplay12, mTimeDisplay41, mTimeDisplay42;
	TextView mUser1, mUser2, mUser3, mUser4;
	CheckBox timingCheck1, timingCheck2, timingCheck3, timingCheck4,
			timingCheck5, timingCheck6, timingCheck7, timingCheck8,
			informCheck1, informCheck2, informCheck3, informCheck4;
	private Button save;
	int mHour, mMinute;
	TimeInfo timeInfo;
	MyHandler myHandler;// 处理更改设置时的结果
	/**
	 * Taken from the intent; switches on the seventh and eighth slots, their layout rows and the
	 * longer request type.
	 */
	private boolean is365 = false;
	/**
	 * Per-slot flags written by save(): "1" when the slot's checkbox is ticked, "0" when it is
	 * not.
	 */
	String checkFlag1, checkFlag2, checkFlag3, checkFlag4, checkFlag5,
			checkFlag6, checkFlag7, checkFlag8;
	/**
	 * Per-slot times written by save(), converted with Util.modiTime2, or "-1" for a slot whose
	 * box is unticked.
	 */
	String locationTime1, locationTime2, locationTime3, locationTime4,
			locationTime5, locationTime6, locationTime7, locationTime8;
	/**
	 * Text of the matching user label when its inform box is ticked, otherwise "-1".
	 */
	String informMobile1, informMobile2, informMobile3, informMobile4;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title request above has to come before this call, because Android refuses window
		// features once the content view is set.
		setContentView(R.layout.ff);
		ApplicationUtil.getInstance().addActivity(this);
		// Read before setupView() and refresh(), since both branch on it.
		is365 = getIntent().getBooleanExtra("is365", false);
		initTitle();
		setupView();
		setListeners();
		refresh();
		// Only the worker thread started in save() posts to this handler, and that happens after a
		// user click. Created here on the UI thread, it delivers its messages on the main looper.
		myHandler = new MyHandler();
	}

	@Override
	public void initTitle() {
		// The base class sets up tv_Title and btn_right; this only relabels them.
		super.initTitle();
		tv_Title.setText("定时定位");
		btn_right.setText("同步");
	}

	/**
	 * Opens the time picker pinned to the bottom-left corner with zero offset. When the user
	 * picks, its two values are joined with a colon into tv, so "08" and "30" give "08:30".
	 */
	private void showDialog(final TextView tv) {
		SelectTimeDialog selectTimeDialog=new SelectTimeDialog(this);
		Window dialogWindow = selectTimeDialog.getWindow();
        // Gravity LEFT|BOTTOM together with x = 0, y = 0 places the dialog flush against that
        // corner.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;        
        dialogWindow.setAttributes(lp);
        selectTimeDialog.show();
        selectTimeDialog.setTimeListener(new SelectTimeDialog.OnTimeListener() {
			
			@Override
			public void onClick(String month, String day) {
				tv.setText(new StringBuilder().append(month).append(":")
						.append(day).toString());
			}
		});
	}

	/**
	 * Registers only the eight time fields and the save button; every one of them is handled in
	 * onClick's switch.
	 */
	private void setListeners() {
		mTimeDisplay11.setOnClickListener(this);
		mTimeDisplay12.setOnClickListener(this);
		mTimeDisplay21.setOnClickListener(this);
		mTimeDisplay22.setOnClickListener(this);
		mTimeDisplay31.setOnClickListener(this);
		mTimeDisplay32.setOnClickListener(this);
		mTimeDisplay41.setOnClickListener(this);
		mTimeDisplay42.setOnClickListener(this);
		save.setOnClickListener(this);
	}

	// 指定名字对应的控件元素ID
	private void setupView() {
		// The numbering crosses over: user1→slot 1, user2→slot 2, user3→slot 3, user4→slot 4,
		// user5→slot 5, user6→slot 6, user7/user8→slots 7/8. The field names follow a pair-style
		// scheme instead.
		mTimeDisplay11 = (EditText) findViewById(R.id.user1);
		mTimeDisplay32 = (EditText) findViewById(R.id.user6);
		mTimeDisplay31 = (EditText) findViewById(R.id.user5);
		mTimeDisplay22 = (EditText) findViewById(R.id.user4);
		mTimeDisplay21 = (EditText) findViewById(R.id.user3);
		mTimeDisplay12 = (EditText) findViewById(R.id.user2);
		mTimeDisplay41 = (EditText) findViewById(R.id.user7);
		mTimeDisplay42 = (EditText) findViewById(R.id.user8);

		// Labels holding the four mobiles to notify map to user10 through user13 in order.
		mUser2 = (TextView) findViewById(R.id.user11);
		mUser3 = (TextView) findViewById(R.id.user12);
		mUser4 = (TextView) findViewById(R.id.user13);
		mUser1 = (TextView) findViewById(R.id.user10);

		timingCheck1 = (CheckBox) findViewById(R.id.checkBox1);
		timingCheck2 = (CheckBox) findViewById(R.id.checkBox2);
		timingCheck3 = (CheckBox) findViewById(R.id.checkBox3);
		timingCheck4 = (CheckBox) findViewById(R.id.checkBox4);
		timingCheck5 = (CheckBox) findViewById(R.id.checkBox5);
		timingCheck6 = (CheckBox) findViewById(R.id.checkBox6);
		timingCheck7 = (CheckBox) findViewById(R.id.checkBox7);
		timingCheck8 = (CheckBox) findViewById(R.id.checkBox8);
		informCheck1 = (CheckBox) findViewById(R.id.checkBox10);
		informCheck2 = (CheckBox) findViewById(R.id.checkBox11);
		informCheck3 = (CheckBox) findViewById(R.id.checkBox12);
		informCheck4 = (CheckBox) findViewById(R.id.checkBox13);
		save = (Button) findViewById(R.id.save);

		// In 365 mode the rows for slots 7 and 8 are revealed and the layout_365 block is hidden.
		if (is365) {
			findViewById(R.id.rl_7).setVisibility(View.VISIBLE);
			findViewById(R.id.rl_8).setVisibility(View.VISIBLE);
			findViewById(R.id.tv_7).setVisibility(View.VISIBLE);
			findViewById(R.id.tv_8).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_365).setVisibility(View.GONE);
		}
	}

	// 刷新页面
	protected void refresh() {
		// An exception anywhere here, such as an array too short or a null entry, is printed and
		// stops the redraw, leaving later widgets as they were.
		try {
			// 时间段1
			if (LocTimingInfo.checkFlag[0].equalsIgnoreCase("0")) {
				timingCheck1.setChecked(false);
				mTimeDisplay11.setText("");
			} else {
				timingCheck1.setChecked(true);
				mTimeDisplay11
						.setText(Util
								.modiTime1(LocTimingInfo.locationTime[0]));
			}
			// 时间段2
			if (LocTimingInfo.checkFlag[1].equalsIgnoreCase("0")) {
				timingCheck2.setChecked(false);
				mTimeDisplay12.setText("");
			} else {
				timingCheck2.setChecked(true);
				mTimeDisplay12
						.setText(Util
								.modiTime1(LocTimingInfo.locationTime[1]));
			}
			// 时间段3
			if (LocTimingInfo.checkFlag[2].equalsIgnoreCase("0")) {
				mTimeDisplay21.setText("");
				timingCheck3.setChecked(false);
			} else {
				timingCheck3.setChecked(true);
				mTimeDisplay21
						.setText(Util
								.modiTime1(LocTimingInfo.locationTime[2]));
			}
			// 时间段4
			if (LocTimingInfo.checkFlag[3].equalsIgnoreCase("0")) {
				timingCheck4.setChecked(false);
				mTimeDisplay22.setText("");
			} else {
				timingCheck4.setChecked(true);
				mTimeDisplay22
						.setText(Util
								.modiTime1(LocTimingInfo.locationTime[3]));
			}
			// 时间段5
			if (LocTimingInfo.checkFlag[4].equalsIgnoreCase("0")) {
				mTimeDisplay31.setText("");
				timingCheck5.setChecked(false);
			} else {
				timingCheck5.setChecked(true);
				mTimeDisplay31
						.setText(Util
								.modiTime1(LocTimingInfo.locationTime[4]));
			}
			// 时间段6
			if (LocTimingInfo.checkFlag[5].equalsIgnoreCase("0")) {
				mTimeDisplay32.setText("");
				timingCheck6.setChecked(false);
			} else {
				timingCheck6.setChecked(true);
				mTimeDisplay32
						.setText(Util
								.modiTime1(LocTimingInfo.locationTime[5]));
			}

			// Indices 6 and 7 of LocTimingInfo are read only in 365 mode, so the arrays need eight
			// entries only then.
			if (is365) {
				// 时间段7
				if (LocTimingInfo.checkFlag[6].equalsIgnoreCase("0")) {
					timingCheck7.setChecked(false);
					mTimeDisplay41.setText("");
				} else {
					timingCheck7.setChecked(true);
					mTimeDisplay41
							.setText(Util
									.modiTime1(LocTimingInfo.locationTime[6]));
				}
				if (LocTimingInfo.checkFlag[7].equalsIgnoreCase("0")) {
					timingCheck8.setChecked(false);
					mTimeDisplay42.setText("");
				} else {
					timingCheck8.setChecked(true);
					mTimeDisplay42
							.setText(Util
									.modiTime1(LocTimingInfo.locationTime[7]));
				}
			}
			// 被匹配用户1
			String t1 = MobileInfo.mobileSetMap.get(1) == null ? null : MobileInfo.mobileSetMap.get(1).toString();
			String t2 = MobileInfo.mobileSetMap.get(3) == null ? null : MobileInfo.mobileSetMap.get(3).toString();
			String t3 = MobileInfo.mobileSetMap.get(5) == null ? null : MobileInfo.mobileSetMap.get(5).toString();
			String t4 = MobileInfo.mobileSetMap.get(6) == null ? null : MobileInfo.mobileSetMap.get(6).toString();
			mUser1.setText(t1);
			mUser2.setText(t2);
			mUser3.setText(t3);
			mUser4.setText(t4);

			// Both a null entry and the marker "-1" show as an empty label.
			if (t1 != null && !t1.equals("-1")) {
				mUser1.setText(t1);
			} else {
				mUser1.setText("");
			}
			// 被匹配用户2
			if (t2 != null && !t2.equals("-1")) {
				mUser2.setText(t2);
			} else {
				mUser2.setText("");
			}
			// 被匹配用户3
			if (t3 != null && !t3.equals("-1")) {
				mUser3.setText(t3);
			} else {
				mUser3.setText("");
			}
			// 被匹配用户4
			if (t4 != null && !t4.equals("-1")) {
				mUser4.setText(t4);
			} else {
				mUser4.setText("");
			}
			// 匹配状态
			if (!LocTimingInfo.informMobile[0].equals("-1")) {
				informCheck1.setChecked(true);
			} else {
				informCheck1.setChecked(false);
			}
			if (!LocTimingInfo.informMobile[1].equals("-1")) {
				informCheck2.setChecked(true);
			} else {
				informCheck2.setChecked(false);
			}
			if (!LocTimingInfo.informMobile[2].equals("-1")) {
				informCheck3.setChecked(true);
			} else {
				informCheck3.setChecked(false);
			}
			if (!LocTimingInfo.informMobile[3].equals("-1")) {
				informCheck4.setChecked(true);
			} else {
				informCheck4.setChecked(false);
			}
			

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View arg0) {
		// Base handling runs first, then this switch routes each time field to the picker for that
		// same field.
		super.onClick(arg0);
		switch (arg0.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.user1:
			showDialog(mTimeDisplay11);
			break;
		case R.id.user2:
			showDialog(mTimeDisplay12);
			break;
		case R.id.user3:
			showDialog(mTimeDisplay21);
			break;
		case R.id.user4:
			showDialog(mTimeDisplay22);
			break;
		case R.id.user5:
			showDialog(mTimeDisplay31);
			break;
		case R.id.user6:
			showDialog(mTimeDisplay32);
			break;
		case R.id.save:
			save();
			break;
		case R.id.user7:
			showDialog(mTimeDisplay41);
			break;
		case R.id.user8:
			showDialog(mTimeDisplay42);
			break;
		}
	}

	/**
	 * Checks run in slot order and then mobile order. The first ticked slot whose converted time
	 * is empty, or ticked mobile whose label is empty, shows a toast and returns, so nothing is
	 * sent. Flags already written for earlier slots stay in the fields until the next call.
	 */
	private void save() {
		if (timingCheck1.isChecked()) {
			checkFlag1 = "1";
			locationTime1 = Util.modiTime2(mTimeDisplay11.getText().toString());
			if (Util.isEmpty(locationTime1)) {
				Toast.makeText(getBaseContext(), "开启的时间段不能为空！", Toast.LENGTH_LONG)
						.show();
				return;
			}
		} else {

			checkFlag1 = "0";
			locationTime1 = "-1";
		}
		if (timingCheck2.isChecked()) {
			checkFlag2 = "1";
			locationTime2 = Util.modiTime2(mTimeDisplay12.getText().toString());
			if (Util.isEmpty(locationTime2)) {
				Toast.makeText(getBaseContext(), "开启的时间段不能为空！", Toast.LENGTH_LONG)
						.show();
				return;
			}
		} else {
			checkFlag2 = "0";
			locationTime2 = "-1";
		}
		if (timingCheck3.isChecked()) {
			checkFlag3 = "1";
			locationTime3 = Util.modiTime2(mTimeDisplay21.getText().toString());
			if (Util.isEmpty(locationTime3)) {
				Toast.makeText(getBaseContext(), "开启的时间段不能为空！", Toast.LENGTH_LONG)
						.show();
				return;
			}
		} else {
			checkFlag3 = "0";
			locationTime3 = "-1";
		}

		if (timingCheck4.isChecked()) {
			checkFlag4 = "1";
			locationTime4 = Util.modiTime2(mTimeDisplay22.getText().toString());
			if (Util.isEmpty(locationTime4)) {
				Toast.makeText(getBaseContext(), "开启的时间段不能为空！", Toast.LENGTH_LONG)
						.show();
				return;
			}
		} else {
			checkFlag4 = "0";
			locationTime4 = "-1";
		}
		if (timingCheck5.isChecked()) {
			checkFlag5 = "1";
			locationTime5 = Util.modiTime2(mTimeDisplay31.getText().toString());
			if (Util.isEmpty(locationTime5)) {
				Toast.makeText(getBaseContext(), "开启的时间段不能为空！", Toast.LENGTH_LONG)
						.show();
				return;
			}
		} else {
			checkFlag5 = "0";
			locationTime5 = "-1";
		}
		if (timingCheck6.isChecked()) {
			checkFlag6 = "1";
			locationTime6 = Util.modiTime2(mTimeDisplay32.getText().toString());
			if (Util.isEmpty(locationTime6)) {
				Toast.makeText(getBaseContext(), "开启的时间段不能为空！", Toast.LENGTH_LONG)
						.show();
				return;
			}
		} else {
			checkFlag6 = "0";
			locationTime6 = "-1";
		}

		// Outside 365 mode, slots 7 and 8 are neither read nor written here, and the six-slot
		// request does not use them.
		if (is365) {
			if (timingCheck7.isChecked()) {
				checkFlag7 = "1";
				locationTime7 = Util.modiTime2(mTimeDisplay41.getText()
						.toString());
				if (Util.isEmpty(locationTime7)) {
					Toast.makeText(getBaseContext(), "开启的时间段不能为空！",
							Toast.LENGTH_LONG).show();
					return;
				}
			} else {
				checkFlag7 = "0";
				locationTime7 = "-1";
			}
			if (timingCheck8.isChecked()) {
				checkFlag8 = "1";
				locationTime8 = Util.modiTime2(mTimeDisplay42.getText()
						.toString());
				if (Util.isEmpty(locationTime8)) {
					Toast.makeText(getBaseContext(), "开启的时间段不能为空！",
							Toast.LENGTH_LONG).show();
					return;
				}
			} else {
				checkFlag8 = "0";
				locationTime8 = "-1";
			}
		}

		// 手机1
		if (informCheck1.isChecked()) {
			informMobile1 = mUser1.getText().toString();
			if (Util.isEmpty(informMobile1)) {
				Toast.makeText(getBaseContext(), "被匹配的用户不能为空！", Toast.LENGTH_LONG)
						.show();
				return;
			}

		} else {
			informMobile1 = "-1";
		}
		// 手机2
		if (informCheck2.isChecked()) {
			informMobile2 = mUser2.getText().toString();
			if (Util.isEmpty(informMobile2)) {
				Toast.makeText(getBaseContext(), "被匹配的用户不能为空！", Toast.LENGTH_LONG)
						.show();
				return;
			}
		} else {
			informMobile2 = "-1";
		}
		// 手机3
		if (informCheck3.isChecked()) {
			informMobile3 = mUser3.getText().toString();
			if (Util.isEmpty(informMobile3)) {
				Toast.makeText(getBaseContext(), "被匹配的用户不能为空！", Toast.LENGTH_LONG)
						.show();
				return;
			}
		} else {
			informMobile3 = "-1";
		}
		// 手机4
		if (informCheck4.isChecked()) {
			informMobile4 = mUser4.getText().toString();
			if (Util.isEmpty(informMobile4)) {
				Toast.makeText(getBaseContext(), "被匹配的用户不能为空！", Toast.LENGTH_LONG)
						.show();
				return;
			}
		} else {
			informMobile4 = "-1";
		}

		// The request runs off the main thread. The flag, time and mobile fields are all written
		// before start(), so the thread sees their final values.
		new Thread(new Runnable() {

			@Override
			public void run() {

				String act_type = Constant.LOC_TIMING_L;
				// Six-slot layout: SUBMOBILE, then flag and time for each slot, then the four
				// mobiles, 17 fields in all. With only slot 1 ticked it begins SUBMOBILE, "1",
				// time1, "0", "-1", and so on.
				String content = MobileInfo.SUBMOBILE + Constant.SEPERATOR
						+ checkFlag1 + Constant.SEPERATOR + locationTime1
						+ Constant.SEPERATOR + checkFlag2 + Constant.SEPERATOR
						+ locationTime2 + Constant.SEPERATOR + checkFlag3
						+ Constant.SEPERATOR + locationTime3 + Constant.SEPERATOR
						+ checkFlag4 + Constant.SEPERATOR + locationTime4
						+ Constant.SEPERATOR + checkFlag5 + Constant.SEPERATOR
						+ locationTime5 + Constant.SEPERATOR + checkFlag6
						+ Constant.SEPERATOR
						+ locationTime6 + Constant.SEPERATOR + informMobile1
						+ Constant.SEPERATOR + informMobile2 + Constant.SEPERATOR
						+ informMobile3 + Constant.SEPERATOR + informMobile4;

				// 365 layout: SUBMOBILE, eight flag/time pairs, then mobiles one to three and a
				// fixed "-1" in the fourth place, 21 fields. informMobile4 does not appear in this
				// string.
				if (is365) {
					act_type = Constant.LOC_TIMING_GA365;
					content = MobileInfo.SUBMOBILE + Constant.SEPERATOR
							+ checkFlag1 + Constant.SEPERATOR + locationTime1
							+ Constant.SEPERATOR + checkFlag2 + Constant.SEPERATOR
							+ locationTime2 + Constant.SEPERATOR + checkFlag3
							+ Constant.SEPERATOR + locationTime3
							+ Constant.SEPERATOR + checkFlag4 + Constant.SEPERATOR
							+ locationTime4 + Constant.SEPERATOR + checkFlag5
							+ Constant.SEPERATOR + locationTime5
							+ Constant.SEPERATOR + checkFlag6 + Constant.SEPERATOR
							+ locationTime6 + Constant.SEPERATOR + checkFlag7
							+ Constant.SEPERATOR + locationTime7
							+ Constant.SEPERATOR + checkFlag8 + Constant.SEPERATOR
							+ locationTime8 + Constant.SEPERATOR + informMobile1
							+ Constant.SEPERATOR + informMobile2
							+ Constant.SEPERATOR + informMobile3
							+ Constant.SEPERATOR + "-1";
				}

				// The raw reply goes into the message bundle under "result" for MyHandler to
				// interpret on the main thread.
				String result = HttpUtil.httGetMethod(act_type, content);
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("result", result);
				msg.setData(b);
				myHandler.sendMessage(msg);
			}
		}).start();
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {

		// The pairing follows setupView's crossed numbering, so checkBox3 governs mTimeDisplay21
		// and checkBox10 to checkBox13 govern the user labels.
		switch (arg0.getId()) {
		case R.id.checkBox1:
			mTimeDisplay11.setEnabled(arg1);
			break;
		case R.id.checkBox2:
			mTimeDisplay12.setEnabled(arg1);
			break;
		case R.id.checkBox3:
			mTimeDisplay21.setEnabled(arg1);
			break;
		case R.id.checkBox4:
			mTimeDisplay22.setEnabled(arg1);
			break;
		case R.id.checkBox5:
			mTimeDisplay31.setEnabled(arg1);
			break;
		case R.id.checkBox6:
			mTimeDisplay32.setEnabled(arg1);
			break;
		case R.id.checkBox10:
			mUser1.setEnabled(arg1);
			break;
		case R.id.checkBox11:
			mUser2.setEnabled(arg1);
			break;
		case R.id.checkBox12:
			mUser3.setEnabled(arg1);
			break;
		case R.id.checkBox13:
			mUser4.setEnabled(arg1);
			break;
		case R.id.checkBox7:
			mTimeDisplay41.setEnabled(arg1);
			break;
		case R.id.checkBox8:
			mTimeDisplay42.setEnabled(arg1);
			break;
		}
	}

	// 处理设置的结果
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = msg.getData().getString("result");
			String show = PHttpUtil.getResult(result);
			if (!show.equalsIgnoreCase("success")) {
				Toast.makeText(getBaseContext(), show, Toast.LENGTH_SHORT)
						.show();
			} else {
				if (result.equalsIgnoreCase("0")) {
					Toast.makeText(getBaseContext(), "设置成功", Toast.LENGTH_SHORT)
							.show();
					// The redraw reads LocTimingInfo and MobileInfo again, not the values just
					// sent, so the screen shows whatever those static holders contain at that
					// moment.
					refresh();
					finish();
				} else if (result.equalsIgnoreCase("1")) {// 信息有误
					Toast.makeText(getBaseContext(), OrderModel.toast_msg,
							Toast.LENGTH_SHORT).show();
					refresh();
				} else {
					showPromptDialog(result);
				}
			}
		}
	}
}
