/*
 * Lets the user edit three alarm slots, each a stored time-and-days string plus an on/off
 * checkbox, and save them to the server together. initData parses MobileInfo.AlarmManager into the
 * alarm1–alarm3 fields and the views. Tapping a time opens SelectAlarmTimeActivity, and
 * onActivityResult writes the chosen time and days back into the matching field. Tapping a close
 * icon clears a slot. Save runs check() for overlapping slots, sends one combined request on a
 * worker thread, and the handler reports the reply on the main thread.
 */
package com.beltatix.care.babycare.systemset;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltatix.care.R;
import com.beltatix.care.babycare.main.BaseActivity;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.util.HttpUtil;
import com.beltatix.care.babycare.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 闹钟管理
 */
public class AlarmManagerActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {
	private LinearLayout layout1, layout2, layout3;
	private TextView tv_time1, tv_time2, tv_time3;
	private CheckBox cb1, cb2, cb3;
	/**
	 * Holds slot 1 in server form: a time such as 0730, then Constant.SEPERATOR, then day digits
	 * such as 135. A cleared slot is "-1|-1".
	 */
	private String alarm1 = "";
	private String alarm2 = "";
	private String alarm3 = "";
	private ImageView img_close1, img_close2, img_close3;
	private final int requestCode = 1629;
	/**
	 * Receives the reply from the save thread on the thread that created the activity. "0" means
	 * success, shows a toast and closes the screen. Any other reply is shown as the toast text.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			String result = (String) msg.obj;
			if (result.equals("0")) {
				showToast("设置完成");
				finish();
			} else {
				showToast(result);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarmmanager);
		// initData runs before initListener, so its setChecked calls do not reach
		// onCheckedChanged. It styles each row itself through updateView.
		initView();
		initData();
		initListener();
	}

	private void initView() {
		initTitle();
		tv_Title.setText("闹钟");
		btn_right.setText("保存");

		layout1 = (LinearLayout) findViewById(R.id.layout1);
		layout2 = (LinearLayout) findViewById(R.id.layout2);
		layout3 = (LinearLayout) findViewById(R.id.layout3);

		tv_time1 = (TextView) findViewById(R.id.tv_time1);
		tv_time2 = (TextView) findViewById(R.id.tv_time2);
		tv_time3 = (TextView) findViewById(R.id.tv_time3);

		cb1 = (CheckBox) findViewById(R.id.cb1);
		cb2 = (CheckBox) findViewById(R.id.cb2);
		cb3 = (CheckBox) findViewById(R.id.cb3);

		img_close1 = (ImageView) findViewById(R.id.img_close1);
		img_close2 = (ImageView) findViewById(R.id.img_close2);
		img_close3 = (ImageView) findViewById(R.id.img_close3);

	}

	private void initListener() {
		cb1.setOnCheckedChangeListener(this);
		cb2.setOnCheckedChangeListener(this);
		cb3.setOnCheckedChangeListener(this);

		tv_time1.setOnClickListener(this);
		tv_time2.setOnClickListener(this);
		tv_time3.setOnClickListener(this);

		btn_right.setOnClickListener(this);

		img_close1.setOnClickListener(this);
		img_close2.setOnClickListener(this);
		img_close3.setOnClickListener(this);

	}

	/**
	 * Each stored entry starts with a one-character on/off flag. substring(2) drops that flag and
	 * the character after it. An entry "1?0730?135" gives the checked state "1" and the alarm
	 * "0730?135".
	 */
	private void initData() {
		alarm1 = MobileInfo.AlarmManager[0].substring(2);
		alarm2 = MobileInfo.AlarmManager[1].substring(2);
		alarm3 = MobileInfo.AlarmManager[2].substring(2);

		cb1.setChecked(MobileInfo.AlarmManager[0].substring(0, 1).equals("1"));
		cb2.setChecked(MobileInfo.AlarmManager[1].substring(0, 1).equals("1"));
		cb3.setChecked(MobileInfo.AlarmManager[2].substring(0, 1).equals("1"));

		updateView(cb1.isChecked(), layout1, tv_time1, img_close1);
		updateView(cb2.isChecked(), layout2, tv_time2, img_close2);
		updateView(cb3.isChecked(), layout3, tv_time3, img_close3);

		setViewData(tv_time1, alarm1);
		setViewData(tv_time2, alarm2);
		setViewData(tv_time3, alarm3);

	}

	/**
	 * Fills a row from a stored alarm; an empty alarm, or one with "-1" in either part, leaves the
	 * row text as it is. The time part must have at least two characters: "0730" becomes "07:30"
	 * and the days "135" become "星期一三五".
	 */
	private void setViewData(TextView tv_time, String alarm) {
		if (!TextUtils.isEmpty(alarm)) {
			String[] arr = alarm.split("\\" + Constant.SEPERATOR);
			if (!arr[0].equals("-1") && !arr[1].equals("-1")) {
				String starttime = arr[0].substring(0, 2) + ":"
						+ arr[0].substring(2);
				tv_time.setText(starttime + " " + setWeek(arr[1]));
			}
		}
	}

	/**
	 * Maps each digit 1–7 to a Chinese weekday name after "星期", with 7 mapping to "日". Any other
	 * character is skipped, so "17x" gives "星期一日".
	 */
	private String setWeek(String week) {
		String result = "星期";
		for (int i = 0; i < week.length(); i++) {
			String arr = week.charAt(i) + "";
			if (arr.equals("1")) {
				result += "一";
			} else if (arr.equals("2")) {
				result += "二";
			} else if (arr.equals("3")) {
				result += "三";
			} else if (arr.equals("4")) {
				result += "四";
			} else if (arr.equals("5")) {
				result += "五";
			} else if (arr.equals("6")) {
				result += "六";
			} else if (arr.equals("7")) {
				result += "日";
			}
		}
		return result;
	}

	private void updateView(boolean ischecked, LinearLayout layout,
			TextView tv, ImageView delete) {

		if (ischecked) {
			layout.setBackgroundResource(R.drawable.buitton_shape);
			tv.setTextColor(Color.WHITE);
			delete.setImageResource(R.drawable.icon_close);
		} else {
			layout.setBackgroundResource(R.drawable.login_shape);
			tv.setTextColor(getResources().getColor(R.color.blacktext));
			delete.setImageResource(R.drawable.icon_closed);
		}
	}

	/**
	 * Joins the comma-separated day names from the picker, so "一,三" gives "星期一三".
	 */
	private String getWeekStr(String week) {
		String[] arr = week.split(",");
		String weekStr = "星期";
		for (int i = 0; i < arr.length; i++) {
			weekStr += arr[i];
		}

		return weekStr;
	}

	/**
	 * Reverses the picker's day names into server digits, so "一,三" gives "13". Any name not
	 * matched, including 日, becomes "7".
	 */
	private String getServerWeek(String week) {
		String[] arr = week.split(",");
		String result = "";
		for (int i = 0; i < arr.length; i++) {
			String weekStr = "";
			if (arr[i].equals("一")) {
				weekStr = "1";
			} else if (arr[i].equals("二")) {
				weekStr = "2";
			} else if (arr[i].equals("三")) {
				weekStr = "3";
			} else if (arr[i].equals("四")) {
				weekStr = "4";
			} else if (arr[i].equals("五")) {
				weekStr = "5";
			} else if (arr[i].equals("六")) {
				weekStr = "6";
			} else {
				weekStr = "7";
			}
			result += weekStr;
		}

		return result;
	}

	/**
	 * Applies a picker result to slot 1, 2 or 3; any other number changes nothing. The colon is
	 * dropped from the time, so "07:30" with "一,三" stores "0730", the separator, then "13".
	 */
	private void setViewData(String week, String starttime, int textview) {
		if (textview == 1) {
			tv_time1.setText(starttime + " " + getWeekStr(week));
			alarm1 = starttime.replace(":", "") + Constant.SEPERATOR
					+ getServerWeek(week);
		} else if (textview == 2) {
			tv_time2.setText(starttime + " " + getWeekStr(week));
			alarm2 = starttime.replace(":", "") + Constant.SEPERATOR
					+ getServerWeek(week);
		} else if (textview == 3) {
			tv_time3.setText(starttime + " " + getWeekStr(week));
			alarm3 = starttime.replace(":", "") + Constant.SEPERATOR
					+ getServerWeek(week);
		}

	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		// The intent is built on every click but only the three time views use it. Each passes its
		// slot number and current alarm to the picker.
		Intent intent = new Intent(this, SelectAlarmTimeActivity.class);
		switch (view.getId()) {
		case R.id.tv_time1:
			intent.putExtra("textview", 1);
			intent.putExtra("alarm", alarm1);
			startActivityForResult(intent, requestCode);
			break;
		case R.id.img_close1:
			// Clears the slot and unchecks its box. The uncheck fires onCheckedChanged, which
			// restyles the row.
			alarm1 = "-1|-1";
			tv_time1.setText("未设置");
			cb1.setChecked(false);
			break;
		case R.id.tv_time2:
			intent.putExtra("textview", 2);
			intent.putExtra("alarm", alarm2);
			startActivityForResult(intent, requestCode);
			break;
		case R.id.img_close2:
			alarm2 = "-1|-1";
			cb2.setChecked(false);
			tv_time2.setText("未设置");
			break;
		case R.id.tv_time3:
			intent.putExtra("textview", 3);
			intent.putExtra("alarm", alarm3);
			startActivityForResult(intent, requestCode);
			break;
		case R.id.img_close3:
			alarm3 = "-1|-1";
			cb3.setChecked(false);
			tv_time3.setText("未设置");
			break;
		case R.id.save:

			// The request is the sub-mobile id, event type "1", then the flag and alarm of each
			// slot in order, all joined by Constant.SEPERATOR.
			if (check()) {
				String checkFlag1 = cb1.isChecked() ? "1" : "0";
				String checkFlag2 = cb2.isChecked() ? "1" : "0";
				String checkFlag3 = cb3.isChecked() ? "1" : "0";
				String event_type = "1";
				final String reqContent = MobileInfo.SUBMOBILE
						+ Constant.SEPERATOR + event_type + Constant.SEPERATOR
						+ checkFlag1 + Constant.SEPERATOR + alarm1
						+ Constant.SEPERATOR + checkFlag2 + Constant.SEPERATOR
						+ alarm2 + Constant.SEPERATOR + checkFlag3
						+ Constant.SEPERATOR + alarm3;

				// The HTTP call runs off the main thread, and its result goes back through handler
				// so the UI is touched only there.
				new Thread(new Runnable() {
					@Override
					public void run() {
						String actype = Constant.ALARMMANAGER_ACTTYPE;
						String result = HttpUtil
								.httGetMethod(actype, reqContent);
						Message msg = new Message();
						msg.obj = result;
						handler.sendMessage(msg);
					}
				}).start();
			}

			break;
		default:
			break;
		}

	}

	// 检测冲突
	private boolean check() {
		boolean ischeck = true;
		List<Map<String, String>> slist = new ArrayList<Map<String, String>>();
		String[] week = new String[6];
		// check() requires each alarm string to contain the separator; index [1] is the day part
		// and [0] is the time part.
		week[0] = alarm1.split("\\" + Constant.SEPERATOR)[1];
		week[1] = alarm2.split("\\" + Constant.SEPERATOR)[1];
		week[2] = alarm3.split("\\" + Constant.SEPERATOR)[1];
		week[3] = alarm1.split("\\" + Constant.SEPERATOR)[1];
		week[4] = alarm1.split("\\" + Constant.SEPERATOR)[1];
		week[5] = alarm1.split("\\" + Constant.SEPERATOR)[1];

		String[] arrstartTime = {
				alarm1.split("\\" + Constant.SEPERATOR)[0],
				alarm2.split("\\" + Constant.SEPERATOR)[0],
				alarm3.split("\\" + Constant.SEPERATOR)[0],
				alarm2.split("\\" + Constant.SEPERATOR)[0],
				alarm2.split("\\" + Constant.SEPERATOR)[0],
				alarm2.split("\\" + Constant.SEPERATOR)[0] };

		// Only slots whose days and time are both set enter the comparison list.
		for (int i = 0; i < 3; i++) {
			if (!week[i].equals("-1") && !arrstartTime[i].equals("-1")) {
				Map<String, String> m = new HashMap<String, String>();
				m.put("match_week", week[i]);
				m.put("startTime", arrstartTime[i]);
				slist.add(m);
			}
		}

		// Compares each pair of set slots once. A pair clashes when Util.matchWeek returns true
		// for their days and Util.CompareTime then returns true for their start times. Any clash
		// shows a toast and makes check() return false.
		for (int j = 0; j < slist.size(); j++) {
			Map<String, String> m1 = slist.get(j);
			String week1 = m1.get("match_week");
			String start1 = m1.get("startTime");

			for (int t = j + 1; t < slist.size(); t++) {
				Map<String, String> m2 = slist.get(t);
				String week2 = m2.get("match_week");
				String start2 = m2.get("startTime");

				Boolean flag = Util.matchWeek(week1, week2);
				Boolean isCover = false;
				if (flag) {
					isCover = Util.CompareTime(start1, start2);
				}
				if (isCover) {
					String err = "设置的时间存在交叉，请重新设置！";
					showToast(err);
					ischeck = false;
					break;
				}
			}
		}

		return ischeck;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// requestCode and resultCode are not checked; any non-null result is applied. A missing
		// "textview" extra falls back to slot 1.
		if (data != null) {
			String week = data.getStringExtra("week");
			String starttime = data.getStringExtra("starttime");
			int textview = data.getIntExtra("textview", 1);

			setViewData(week, starttime, textview);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only restyles the row; the checked state is read again at save time.
		switch (buttonView.getId()) {
		case R.id.cb1:
			updateView(isChecked, layout1, tv_time1, img_close1);
			break;
		case R.id.cb2:
			updateView(isChecked, layout2, tv_time2, img_close2);
			break;
		case R.id.cb3:
			updateView(isChecked, layout3, tv_time3, img_close3);
			break;
		}

	}

}
