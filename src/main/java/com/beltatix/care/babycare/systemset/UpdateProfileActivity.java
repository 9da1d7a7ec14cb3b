/*
 * Lets the user edit one time slot of a profile mode: a start and end time, a set of weekdays, and
 * one of three radio-button modes. The incoming "profile" extra is split and used to fill the
 * views in initData, which must run after initView has bound them. Clicking a time field opens a
 * SelectTimeDialog that writes the picked time back into that field. The save button validates the
 * fields, returns them to the caller as Intent extras with setResult, and finishes.
 */
package com.beltatix.care.babycare.systemset;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.beltatix.care.R;
import com.beltatix.care.babycare.main.BaseActivity;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.view.SelectTimeDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 修改情景模式时间段
 * 
 */
public class UpdateProfileActivity extends BaseActivity {

	private TextView tv_time;
	private TextView tv_starttime;
	private TextView tv_endtime;
	private CheckBox week1, week2, week3, week4, week5, week6, week7;
	private RadioButton rb1, rb2, rb3;
	private RadioGroup rg;
	private String profile;// 情景模式

	private final int resultCode = 1705;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updateprofile);
		// May be null or empty when the caller sends no profile; initData then leaves the views at
		// their layout defaults.
		profile = getIntent().getStringExtra("profile");
		initView();
		initData();
		initListener();

	}

	private void initView() {
		initTitle();
		tv_Title.setText("修改情景模式时间段");
		btn_right.setText("保存");
		// TextView
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_starttime = (TextView) findViewById(R.id.tv_starttime);
		tv_endtime = (TextView) findViewById(R.id.tv_endtime);
		// CheckBox
		week1 = (CheckBox) findViewById(R.id.week1);
		week2 = (CheckBox) findViewById(R.id.week2);
		week3 = (CheckBox) findViewById(R.id.week3);
		week4 = (CheckBox) findViewById(R.id.week4);
		week5 = (CheckBox) findViewById(R.id.week5);
		week6 = (CheckBox) findViewById(R.id.week6);
		week7 = (CheckBox) findViewById(R.id.week7);
		// RadioButton
		rb1 = (RadioButton) findViewById(R.id.rb1);
		rb2 = (RadioButton) findViewById(R.id.rb2);
		rb3 = (RadioButton) findViewById(R.id.rb3);
		// RadioGroup
		rg = (RadioGroup) findViewById(R.id.rg);

	}

	private void initData() {
		// 时间
		if (!TextUtils.isEmpty(profile)) {
			// The backslash quotes the separator so split treats it literally. The expected parts
			// are start as HHmm, end as HHmm, weekday digits and a mode code, so "0830" becomes
			// "08:30". Fewer than four parts makes the indexing below throw.
			String[] profiles = profile.split("\\" + Constant.SEPERATOR);
			// The views are filled only when none of the first three parts is "-1" and the mode
			// part is not "0".
			if (!profiles[0].equals("-1") && !profiles[1].equals("-1") && !profiles[2].equals("-1") && !profiles[3].equals("0")) {
				tv_starttime.setText(profiles[0].substring(0, 2) + ":" + profiles[0].substring(2));
				tv_endtime.setText(profiles[1].substring(0, 2) + ":" + profiles[1].substring(2));
				setWeek(profiles[2]);
				setPfofile(profiles[3]);
			}
		}
	}

	// 情景模式
	private void setPfofile(String str) {
		// Mode "1" selects rb2 and "2" selects rb3; any other value selects rb1. getProfileStr
		// maps back the other way, so rb1 is saved as 3.
		if (str.equals("1")) {
			rb2.setChecked(true);
		} else if (str.equals("2")) {
			rb3.setChecked(true);
		} else {
			rb1.setChecked(true);
		}
	}

	// 设置星期几选中
	private void setWeek(String str) {
		// Each digit 1 to 7 checks the matching weekday box, so "135" checks week1, week3 and
		// week5. Other characters are skipped, and no box is ever unchecked here.
		for (int i = 0; i < str.length(); i++) {
			String chars = str.charAt(i) + "";
			if (chars.equals("1")) {
				week1.setChecked(true);
			} else if (chars.equals("2")) {
				week2.setChecked(true);
			} else if (chars.equals("3")) {
				week3.setChecked(true);
			} else if (chars.equals("4")) {
				week4.setChecked(true);
			} else if (chars.equals("5")) {
				week5.setChecked(true);
			} else if (chars.equals("6")) {
				week6.setChecked(true);
			} else if (chars.equals("7")) {
				week7.setChecked(true);
			}
		}
	}

	private void initListener() {
		btn_right.setOnClickListener(this);
		tv_starttime.setOnClickListener(this);
		tv_endtime.setOnClickListener(this);
	}

	private void showDialog(final TextView target) {// 时间选择器
		// The picker is anchored bottom-left with zero offset. The listener is set after show and
		// writes the two picked values, joined by a colon, into the target view.
		SelectTimeDialog d = new SelectTimeDialog(UpdateProfileActivity.this);
		Window window = d.getWindow();
		window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = 0;
		window.setAttributes(wl);
		d.show();
		d.setTimeListener(new SelectTimeDialog.OnTimeListener() {

			@Override
			public void onClick(String month, String day) {
				target.setText(month + ":" + day);

			}

		});
	}

	/***
	 * 获取星期
	 * 
	 * @return
	 */
	private String getWeekStr() {
		// Builds a comma-separated label of the checked days with Sunday last and no comma after
		// it; week1 and week3 give "一,三,". With no box checked it returns "", which blocks saving.
		String weekstr = "";
		if (week1.isChecked()) {
			weekstr += "一,";
		}
		if (week2.isChecked()) {
			weekstr += "二,";
		}
		if (week3.isChecked()) {
			weekstr += "三,";
		}
		if (week4.isChecked()) {
			weekstr += "四,";
		}
		if (week5.isChecked()) {
			weekstr += "五,";
		}
		if (week6.isChecked()) {
			weekstr += "六,";
		}
		if (week7.isChecked()) {
			weekstr += "日";
		}
		return weekstr;
	}

	/**
	 * 获取情景模式类型
	 * 
	 * @return
	 */
	private int getProfileStr() {
		// This is the reverse of setPfofile. With nothing checked the id matches neither button,
		// and 2 is returned.
		if (rg.getCheckedRadioButtonId() == R.id.rb1) {
			return 3;
		} else if (rg.getCheckedRadioButtonId() == R.id.rb2) {
			return 1;
		} else {
			return 2;
		}
	}

	public boolean checkTime(String startTime, String endTime) {
		// Parses both strings as HH:mm and returns true only when start is strictly earlier, so
		// "08:00" and "08:00" give false. If parsing fails, the message is printed and that
		// Calendar keeps the current time from getInstance.
		SimpleDateFormat df = new SimpleDateFormat("HH:mm");
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		try {
			c1.setTime(df.parse(startTime));
			c2.setTime(df.parse(endTime));
		} catch (ParseException e) {
			System.err.println("格式不正确");
		}
		int result = c1.compareTo(c2);
		if (result < 0) {
			return true;
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.beltatix.care.babycare.main.BaseActivity#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_starttime:
			showDialog(tv_starttime);
			break;
		case R.id.tv_endtime:
			showDialog(tv_endtime);
			break;
		case R.id.save:// 保存按钮
			// A time field that still shows its literal prompt text means no time has been picked
			// yet.
			if (tv_starttime.getText().toString().equals("起始时间")) {
				showToast("请选择起始时间");
				return;
			}
			if (tv_endtime.getText().toString().equals("终止时间")) {
				showToast("请选择终止时间");
				return;
			}
			if (!checkTime(tv_starttime.getText().toString(), tv_endtime.getText().toString())) {
				showToast("终止时间需大于起始时间！");
				return;
			}
			String weekstr = getWeekStr();
			if (TextUtils.isEmpty(weekstr)) {
				showToast("请选择星期");
				return;
			}
			Intent i = new Intent();
			i.putExtra("week", weekstr);
			i.putExtra("starttime", tv_starttime.getText().toString());
			i.putExtra("endtime", tv_endtime.getText().toString());
			i.putExtra("profile", getProfileStr());
			// The caller's "textview" extra, defaulting to 1, is echoed back unchanged in the
			// result.
			i.putExtra("textview", getIntent().getIntExtra("textview", 1));
			setResult(resultCode, i);
			finish();
			break;
		default:
			break;
		}
	}

}
