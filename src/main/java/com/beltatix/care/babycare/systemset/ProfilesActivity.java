/*
 * Shows and edits six scheduled phone-mode slots, each with an enable checkbox, a start-end time,
 * a set of weekdays and a mode, then uploads them together. Slot data starts in
 * MobileInfo.profile, where each entry is a one-character enable flag, a separator and then a
 * "start|end|week|mode" string. initData splits these entries into the profile1..profile6 fields
 * and fills the views. Tapping a time opens UpdateProfileActivity for that slot, and its result
 * rebuilds the slot string in the second setViewData; tapping a close icon resets the slot to the
 * unset value. Saving runs check() for overlaps, sends the flags and slot strings on a worker
 * thread, and the handler reports the reply on the main thread.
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

public class ProfilesActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {
	private CheckBox cb1, cb2, cb3, cb4, cb5, cb6;
	private TextView tv_time1, tv_time2, tv_time3, tv_time4, tv_time5, tv_time6;
	private TextView tv_profiles1, tv_profiles2, tv_profiles3, tv_profiles4,
			tv_profiles5, tv_profiles6;
	private LinearLayout layout1, layout2, layout3, layout4, layout5, layout6;
	private ImageView img_close1, img_close2, img_close3, img_close4,
			img_close5, img_close6;
	/**
	 * Request code for UpdateProfileActivity. onActivityResult never compares against it, so any
	 * returned data is applied.
	 */
	private final int requestCode = 1214;
	/**
	 * Per-slot "start|end|week|mode" strings without the enable flag. Times are four digits such
	 * as "0830", week is digits 1-7, and "-1|-1|-1|0" marks an unset slot. check() and the save
	 * request read all six strings, so each must keep at least three separated fields.
	 */
	private String profile1 = "";
	private String profile2 = "";
	private String profile3 = "";
	private String profile4 = "";
	private String profile5 = "";
	private String profile6 = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profiles);

		// initView must run first because the other two methods use the views it looks up.
		// initData runs before initListener, so its setChecked calls never reach onCheckedChanged;
		// that is why initData calls updateView itself.
		initView();
		initData();
		initListener();

	}

	private void initView() {
		initTitle();
		tv_Title.setText("情景模式");
		btn_right.setText("保存");

		layout1 = (LinearLayout) findViewById(R.id.layout1);
		layout2 = (LinearLayout) findViewById(R.id.layout2);
		layout3 = (LinearLayout) findViewById(R.id.layout3);
		layout4 = (LinearLayout) findViewById(R.id.layout4);
		layout5 = (LinearLayout) findViewById(R.id.layout5);
		layout6 = (LinearLayout) findViewById(R.id.layout6);

		tv_profiles1 = (TextView) findViewById(R.id.tv_profiles1);
		tv_profiles2 = (TextView) findViewById(R.id.tv_profiles2);
		tv_profiles3 = (TextView) findViewById(R.id.tv_profiles3);
		tv_profiles4 = (TextView) findViewById(R.id.tv_profiles4);
		tv_profiles5 = (TextView) findViewById(R.id.tv_profiles5);
		tv_profiles6 = (TextView) findViewById(R.id.tv_profiles6);

		tv_time1 = (TextView) findViewById(R.id.tv_time1);
		tv_time2 = (TextView) findViewById(R.id.tv_time2);
		tv_time3 = (TextView) findViewById(R.id.tv_time3);
		tv_time4 = (TextView) findViewById(R.id.tv_time4);
		tv_time5 = (TextView) findViewById(R.id.tv_time5);
		tv_time6 = (TextView) findViewById(R.id.tv_time6);

		cb1 = (CheckBox) findViewById(R.id.cb1);
		cb2 = (CheckBox) findViewById(R.id.cb2);
		cb3 = (CheckBox) findViewById(R.id.cb3);
		cb4 = (CheckBox) findViewById(R.id.cb4);
		cb5 = (CheckBox) findViewById(R.id.cb5);
		cb6 = (CheckBox) findViewById(R.id.cb6);

		img_close1 = (ImageView) findViewById(R.id.img_close1);
		img_close2 = (ImageView) findViewById(R.id.img_close2);
		img_close3 = (ImageView) findViewById(R.id.img_close3);
		img_close4 = (ImageView) findViewById(R.id.img_close4);
		img_close5 = (ImageView) findViewById(R.id.img_close5);
		img_close6 = (ImageView) findViewById(R.id.img_close6);

	}

	private void initData() {
		// substring(2) drops the leading flag character and the separator after it. A stored
		// "1|0830|1730|135|2" becomes "0830|1730|135|2", and its box is checked because the first
		// character is "1".
		profile1 = MobileInfo.profile[0].substring(2);
		profile2 = MobileInfo.profile[1].substring(2);
		profile3 = MobileInfo.profile[2].substring(2);
		profile4 = MobileInfo.profile[3].substring(2);
		profile5 = MobileInfo.profile[4].substring(2);
		profile6 = MobileInfo.profile[5].substring(2);

		cb1.setChecked(MobileInfo.profile[0].substring(0, 1).equals("1"));
		cb2.setChecked(MobileInfo.profile[1].substring(0, 1).equals("1"));
		cb3.setChecked(MobileInfo.profile[2].substring(0, 1).equals("1"));
		cb4.setChecked(MobileInfo.profile[3].substring(0, 1).equals("1"));
		cb5.setChecked(MobileInfo.profile[4].substring(0, 1).equals("1"));
		cb6.setChecked(MobileInfo.profile[5].substring(0, 1).equals("1"));

		updateView(cb1.isChecked(), layout1, tv_time1, img_close1);
		updateView(cb2.isChecked(), layout2, tv_time2, img_close2);
		updateView(cb3.isChecked(), layout3, tv_time3, img_close3);
		updateView(cb4.isChecked(), layout4, tv_time4, img_close4);
		updateView(cb5.isChecked(), layout5, tv_time5, img_close5);
		updateView(cb6.isChecked(), layout6, tv_time6, img_close6);

		setViewData(tv_profiles1, tv_time1, profile1);
		setViewData(tv_profiles2, tv_time2, profile2);
		setViewData(tv_profiles3, tv_time3, profile3);
		setViewData(tv_profiles4, tv_time4, profile4);
		setViewData(tv_profiles5, tv_time5, profile5);
		setViewData(tv_profiles6, tv_time6, profile6);

	}

	/**
	 * Fills one slot's labels from its stored string. The separator is escaped because split takes
	 * a regex. Example: "0830|1730|135|2" gives "08:30-17:30 ", then weekdays one, three and five
	 * from setWeek, and the label for mode 2. If start, end or week is "-1", or the mode is "0",
	 * the views keep their layout text.
	 */
	private void setViewData(TextView tv_profiles, TextView tv_time,
			String profile) {
		if (!TextUtils.isEmpty(profile)) {
			String[] arr = profile.split("\\" + Constant.SEPERATOR);
			if (!(arr[0].equals("-1") || arr[1].equals("-1")
					|| arr[2].equals("-1") || arr[3].equals("0"))) {
				String starttime = arr[0].substring(0, 2) + ":"
						+ arr[0].substring(2);
				String endtime = arr[1].substring(0, 2) + ":"
						+ arr[1].substring(2);
				tv_time.setText(starttime + "-" + endtime + " "
						+ setWeek(arr[2]));
				tv_profiles.setText(getProfileStr(Integer.parseInt(arr[3])));
			}
		}
	}

	private void initListener() {
		cb1.setOnCheckedChangeListener(this);
		cb2.setOnCheckedChangeListener(this);
		cb3.setOnCheckedChangeListener(this);
		cb4.setOnCheckedChangeListener(this);
		cb5.setOnCheckedChangeListener(this);
		cb6.setOnCheckedChangeListener(this);

		// Time labels and close icons all route to onClick, which tells them apart by view id.
		// btn_right is handled there under the save id.
		tv_time1.setOnClickListener(this);
		tv_time2.setOnClickListener(this);
		tv_time3.setOnClickListener(this);
		tv_time4.setOnClickListener(this);
		tv_time5.setOnClickListener(this);
		tv_time6.setOnClickListener(this);

		btn_right.setOnClickListener(this);

		img_close1.setOnClickListener(this);
		img_close2.setOnClickListener(this);
		img_close3.setOnClickListener(this);
		img_close4.setOnClickListener(this);
		img_close5.setOnClickListener(this);
		img_close5.setOnClickListener(this);
		img_close6.setOnClickListener(this);
	}

	/**
	 * Turns stored weekday digits into display text: the weekday prefix followed by one character
	 * per digit 1-7, in stored order. Any other character adds nothing, so "135" yields exactly
	 * three day characters.
	 */
	private String setWeek(String week) {
		String result = "星期";
		for (int i = 0; i < week.length(); i++) {
			String dayStr = week.charAt(i) + "";
			if (dayStr.equals("1")) {
				result += "一";
			} else if (dayStr.equals("2")) {
				result += "二";
			} else if (dayStr.equals("3")) {
				result += "三";
			} else if (dayStr.equals("4")) {
				result += "四";
			} else if (dayStr.equals("5")) {
				result += "五";
			} else if (dayStr.equals("6")) {
				result += "六";
			} else if (dayStr.equals("7")) {
				result += "日";
			}
		}
		return result;
	}

	// 根据返回的值获取对应情景模式的字符
	private String getProfileStr(int profile) {
		// Modes 1 and 2 have their own labels. Every other value, 0 included, falls through to the
		// third label.
		return profile == 1 ? "静音" : (profile == 2 ? "震动" : "静默");
	}

	// 根据周一，周二...等排列方式获取相应的星期字符串(用于设置新时间返回显示)
	private String getWeekStr(String week) {
		// The week from UpdateProfileActivity is comma-separated weekday characters. They are
		// concatenated after the prefix, so the display order is the order they arrive in.
		String[] arr = week.split(",");
		String weekStr = "星期";
		for (int i = 0; i < arr.length; i++) {
			weekStr += arr[i];
		}
		return weekStr;
	}

	/**
	 * Reverses the display form for picked weekdays: each comma-separated character becomes its
	 * digit. Anything not matching the first six, Sunday's character included, becomes "7". Monday
	 * and Wednesday give "13". An empty week string still yields "7", because split returns one
	 * empty element.
	 */
	private String getServerWeek(String week) {
		String[] arr = week.split(",");
		String result = "";
		for (int i = 0; i < arr.length; i++) {
			String weekStr = null;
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
	 * Styles a slot by its enabled state. Enabled gets the filled background, white time text and
	 * the active close icon; disabled gets the plain background, dark text and the other icon.
	 * Only appearance changes; the slot string is untouched.
	 */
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
	 * Applies a result from UpdateProfileActivity to the slot 1-6 chosen by textview. It updates
	 * that slot's labels and rebuilds its string with colons removed. For example, "08:30",
	 * "17:30", Monday and Wednesday, and mode 2 give "0830", "1730", "13" and "2" joined by the
	 * separator. A textview outside 1-6 changes nothing.
	 */
	private void setViewData(String week, String starttime, String endtime,
			int profile, int textview) {
		if (textview == 1) {
			tv_time1.setText(starttime + "-" + endtime + " "
					+ getWeekStr(week));
			tv_profiles1.setText(getProfileStr(profile));
			profile1 = starttime.replace(":", "") + Constant.SEPERATOR
					+ endtime.replace(":", "") + Constant.SEPERATOR
					+ getServerWeek(week) + Constant.SEPERATOR + profile;
		} else if (textview == 2) {
			tv_time2.setText(starttime + "-" + endtime + " "
					+ getWeekStr(week));
			tv_profiles2.setText(getProfileStr(profile));
			profile2 = starttime.replace(":", "") + Constant.SEPERATOR
					+ endtime.replace(":", "") + Constant.SEPERATOR
					+ getServerWeek(week) + Constant.SEPERATOR + profile;
		} else if (textview == 3) {
			tv_time3.setText(starttime + "-" + endtime + " "
					+ getWeekStr(week));
			tv_profiles3.setText(getProfileStr(profile));
			profile3 = starttime.replace(":", "") + Constant.SEPERATOR
					+ endtime.replace(":", "") + Constant.SEPERATOR
					+ getServerWeek(week) + Constant.SEPERATOR + profile;
		} else if (textview == 4) {
			tv_time4.setText(starttime + "-" + endtime + " "
					+ getWeekStr(week));
			tv_profiles4.setText(getProfileStr(profile));
			profile4 = starttime.replace(":", "") + Constant.SEPERATOR
					+ endtime.replace(":", "") + Constant.SEPERATOR
					+ getServerWeek(week) + Constant.SEPERATOR + profile;
		} else if (textview == 5) {
			tv_time5.setText(starttime + "-" + endtime + " "
					+ getWeekStr(week));
			tv_profiles5.setText(getProfileStr(profile));
			profile5 = starttime.replace(":", "") + Constant.SEPERATOR
					+ endtime.replace(":", "") + Constant.SEPERATOR
					+ getServerWeek(week) + Constant.SEPERATOR + profile;
		} else if (textview == 6) {
			tv_time6.setText(starttime + "-" + endtime + " "
					+ getWeekStr(week));
			tv_profiles6.setText(getProfileStr(profile));
			profile6 = starttime.replace(":", "") + Constant.SEPERATOR
					+ endtime.replace(":", "") + Constant.SEPERATOR
					+ getServerWeek(week) + Constant.SEPERATOR + profile;
		}
	}

	/**
	 * Created on the main thread with the default constructor, so its messages run there and can
	 * touch views. The worker thread posts the HTTP result string here. "0" means success and
	 * closes the screen; any other text is shown as the message.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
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
	public void onClick(View view) {
		super.onClick(view);

		// Built for every click, but only started for the time labels.
		Intent intent = new Intent(this, UpdateProfileActivity.class);

		switch (view.getId()) {
		case R.id.tv_time1:
			// The slot number and current string go to the editor. It must send "textview" back so
			// that onActivityResult updates the same slot.
			intent.putExtra("textview", 1);
			intent.putExtra("profile", profile1);
			startActivityForResult(intent, requestCode);
			break;
		case R.id.img_close1:
			// Resetting to the unset string makes setViewData skip the slot and check() ignore it.
			// setChecked(false) also restyles the slot through onCheckedChanged.
			profile1 = "-1|-1|-1|0";
			tv_time1.setText("未设置");
			cb1.setChecked(false);
			tv_profiles1.setText("");
			break;
		case R.id.tv_time2:
			intent.putExtra("textview", 2);
			intent.putExtra("profile", profile2);
			startActivityForResult(intent, requestCode);
			break;
		case R.id.img_close2:
			profile2 = "-1|-1|-1|0";
			cb2.setChecked(false);
			tv_time2.setText("未设置");
			tv_profiles2.setText("");
			break;
		case R.id.tv_time3:
			intent.putExtra("textview", 3);
			intent.putExtra("profile", profile3);
			startActivityForResult(intent, requestCode);
			break;
		case R.id.img_close3:
			profile3 = "-1|-1|-1|0";
			cb3.setChecked(false);
			tv_time3.setText("未设置");
			tv_profiles3.setText("");
			break;
		case R.id.tv_time4:
			intent.putExtra("textview", 4);
			intent.putExtra("profile", profile4);
			startActivityForResult(intent, requestCode);
			break;
		case R.id.img_close4:
			profile4 = "-1|-1|-1|0";
			cb4.setChecked(false);
			tv_time4.setText("未设置");
			tv_profiles4.setText("");
			break;
		case R.id.tv_time5:
			intent.putExtra("textview", 5);
			intent.putExtra("profile", profile5);
			startActivityForResult(intent, requestCode);
			break;
		case R.id.img_close5:
			profile5 = "-1|-1|-1|0";
			cb5.setChecked(false);
			tv_time5.setText("未设置");
			tv_profiles5.setText("");
			break;
		case R.id.tv_time6:
			intent.putExtra("textview", 6);
			intent.putExtra("profile", profile6);
			startActivityForResult(intent, requestCode);
			break;
		case R.id.img_close6:
			profile6 = "-1|-1|-1|0";
			cb6.setChecked(false);
			tv_time6.setText("未设置");
			tv_profiles6.setText("");
			break;
		case R.id.save:
			if (check()) {
				// Each enable flag is sent in the same leading position it was read from in
				// MobileInfo.profile.
				String checkFlag1 = cb1.isChecked() ? "1" : "0";
				String checkFlag2 = cb2.isChecked() ? "1" : "0";
				String checkFlag3 = cb3.isChecked() ? "1" : "0";
				String checkFlag4 = cb4.isChecked() ? "1" : "0";
				String checkFlag5 = cb5.isChecked() ? "1" : "0";
				String checkFlag6 = cb6.isChecked() ? "1" : "0";

				// The request is SUBMOBILE followed by each slot's flag and string, all joined by
				// the separator. The slots go in order 1-6, the same order initData reads them.
				final String reqContent = MobileInfo.SUBMOBILE
						+ Constant.SEPERATOR + checkFlag1 + Constant.SEPERATOR
						+ profile1 + Constant.SEPERATOR + checkFlag2
						+ Constant.SEPERATOR + profile2 + Constant.SEPERATOR
						+ checkFlag3 + Constant.SEPERATOR + profile3
						+ Constant.SEPERATOR + checkFlag4 + Constant.SEPERATOR
						+ profile4 + Constant.SEPERATOR + checkFlag5
						+ Constant.SEPERATOR + profile5 + Constant.SEPERATOR
						+ checkFlag6 + Constant.SEPERATOR + profile6;

				// The HTTP call runs off the main thread; only the handler touches the UI with its
				// result.
				new Thread(new Runnable() {
					@Override
					public void run() {
						String actype = Constant.PROFILE_ACTTYPE;
						String result = HttpUtil.httGetMethod(actype,
								reqContent);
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

	/**
	 * Returns false and shows a toast when two set slots conflict. Each slot with real start, end
	 * and week values is collected, and every pair is compared once because t starts after j. A
	 * pair conflicts when Util.matchWeek reports their weeks as matching and Util.CompareTime
	 * reports their time ranges as overlapping. The mode and the enable flag play no part, so
	 * disabled slots still count.
	 */
	private boolean check() {
		boolean ischeck = true;
		List<Map<String, String>> slist = new ArrayList<Map<String, String>>();

		String[] week = new String[6];
		week[0] = profile1.split("\\" + Constant.SEPERATOR)[2];
		week[1] = profile2.split("\\" + Constant.SEPERATOR)[2];
		week[2] = profile3.split("\\" + Constant.SEPERATOR)[2];
		week[3] = profile4.split("\\" + Constant.SEPERATOR)[2];
		week[4] = profile5.split("\\" + Constant.SEPERATOR)[2];
		week[5] = profile6.split("\\" + Constant.SEPERATOR)[2];

		String[] arrstartTime = {
				profile1.split("\\" + Constant.SEPERATOR)[0],
				profile2.split("\\" + Constant.SEPERATOR)[0],
				profile3.split("\\" + Constant.SEPERATOR)[0],
				profile4.split("\\" + Constant.SEPERATOR)[0],
				profile5.split("\\" + Constant.SEPERATOR)[0],
				profile6.split("\\" + Constant.SEPERATOR)[0] };

		String[] arrendTime = { profile1.split("\\" + Constant.SEPERATOR)[1],
				profile2.split("\\" + Constant.SEPERATOR)[1],
				profile3.split("\\" + Constant.SEPERATOR)[1],
				profile4.split("\\" + Constant.SEPERATOR)[1],
				profile5.split("\\" + Constant.SEPERATOR)[1],
				profile6.split("\\" + Constant.SEPERATOR)[1], };
		for (int i = 0; i < 6; i++) {
			// Only start, end and week are tested here, so a slot with mode "0" but real times is
			// still compared.
			if (!(week[i].equals("-1") || arrstartTime[i].equals("-1") || arrendTime[i]
					.equals("-1"))) {
				Map<String, String> m = new HashMap<String, String>();
				m.put("match_week", week[i]);
				m.put("startTime", arrstartTime[i]);
				m.put("endTime", arrendTime[i]);
				slist.add(m);
			}
		}
		for (int j = 0; j < slist.size(); j++) {
			Map<String, String> m1 = slist.get(j);
			String week1 = m1.get("match_week");
			String start1 = m1.get("startTime");
			String end1 = m1.get("endTime");
			for (int t = j + 1; t < slist.size(); t++) {
				Map<String, String> m2 = slist.get(t);
				String week2 = m2.get("match_week");
				String start2 = m2.get("startTime");
				String end2 = m2.get("endTime");
				Boolean flag = Util.matchWeek(week1, week2);
				Boolean istime = false;
				if (flag && Util.CompareTime(start1, end1, start2, end2)) {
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
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		// reqCode and resultCode are not checked; any non-null data is applied. Missing "profile"
		// or "textview" extras default to 1, so a result without a slot number lands in slot 1.
		if (data != null) {
			String week = data.getStringExtra("week");
			String starttime = data.getStringExtra("starttime");
			String endtime = data.getStringExtra("endtime");
			int profile = data.getIntExtra("profile", 1);
			int textview = data.getIntExtra("textview", 1);
			setViewData(week, starttime, endtime, profile, textview);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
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
		case R.id.cb4:
			updateView(isChecked, layout4, tv_time4, img_close4);
			break;
		case R.id.cb5:
			updateView(isChecked, layout5, tv_time5, img_close5);
			break;
		case R.id.cb6:
			updateView(isChecked, layout6, tv_time6, img_close6);
			break;

		}
	}
}
