/*
 * Edits up to three incoming-call vibration time slots, each with an on/off CheckBox and begin and
 * end EditTexts, and submits them to a server. initData fills in the switched-on slots from
 * MobileInfo.vibrateList. On save, each slot is rebuilt through setInfo into the static vibrateMap
 * and, when switched on, also into vibrateUseMap. compare, checkTime and checkTimeCross then gate
 * the request. The request runs on a new thread that sends one separator-joined parameter string
 * and shows the server reply as a Toast.
 */
package com.beltatix.care.babycare.systemset;

import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.beltatix.care.R;
import com.beltatix.care.babycare.main.BaseActivity;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.model.TimeInfo;
import com.beltatix.care.babycare.util.DialogUtil;
import com.beltatix.care.babycare.util.HttpUtil;
import com.beltatix.care.babycare.util.Util;
import com.beltatix.care.babycare.view.SelectTimeDialog;
import com.beltatix.care.studentcare.util.ApplicationUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class VibrateTime extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
	CheckBox sb1;
	CheckBox sb2;
	CheckBox sb3;
	EditText mTimeDisplay11;// 第一时段 开始、结束时间
	EditText mTimeDisplay12;
	RelativeLayout rl;// 头标签
	EditText mTimeDisplay21;// 第2时段 开始、结束时间
	EditText mTimeDisplay22;
	EditText mTimeDisplay31;// 第3时段 开始、结束时间
	EditText mTimeDisplay32;
	String timeBegin1, timeBegin2, timeBegin3;
	String timeEnd1, timeEnd2, timeEnd3;
	int mHour;
	int mMinute;
	 /**
	  * Static, so entries outlive an instance. Each save overwrites keys "1", "2" and "3", and
	  * compare reads this map against MobileInfo.vibrateList.
	  */
	 public static Map<String, TimeInfo> vibrateMap = new HashMap<String, TimeInfo>();
	String checkFlag1;
	String checkFlag2;
	String checkFlag3;
	TimeInfo timeInfo;
	/**
	 * Holds only the switched-on slots. It is created fresh at each save, and setInfo must not run
	 * before that because it writes into this map.
	 */
	public Map<String, TimeInfo> vibrateUseMap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vibrate);
		ApplicationUtil.getInstance().addActivity(this); // 加入到activity管理队列

		initView();
		initListener();

		Calendar c = Calendar.getInstance();
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);
		initData();
		// A dialog with the call_vibrator string is shown only when MobileInfo.SUBMOBILE equals
		// this fixed number.
		if ("18900000000".equalsIgnoreCase(MobileInfo.SUBMOBILE)) {
			new DialogUtil(this).show(getString(R.string.call_vibrator));
		}

	}

	@Override
	public void initTitle() {

		super.initTitle();
		tv_Title.setText("来电震动");
		btn_right.setText("保存");
	}

	private void initView() {
		initTitle();
		sb1 = (CheckBox) findViewById(R.id.myCheckBox1);
		sb2 = (CheckBox) findViewById(R.id.myCheckBox2);
		sb3 = (CheckBox) findViewById(R.id.myCheckBox3);

		mTimeDisplay11 = (EditText) findViewById(R.id.timeDisplay11);
		mTimeDisplay12 = (EditText) findViewById(R.id.timeDisplay12);
		mTimeDisplay21 = (EditText) findViewById(R.id.timeDisplay21);
		mTimeDisplay22 = (EditText) findViewById(R.id.timeDisplay22);
		mTimeDisplay31 = (EditText) findViewById(R.id.timeDisplay31);
		mTimeDisplay32 = (EditText) findViewById(R.id.timeDisplay32);
		rl = (RelativeLayout) findViewById(R.id.setheader);
	}

	private void initListener() {
		mTimeDisplay11.setOnClickListener(this);
		mTimeDisplay12.setOnClickListener(this);
		mTimeDisplay21.setOnClickListener(this);
		mTimeDisplay22.setOnClickListener(this);
		mTimeDisplay31.setOnClickListener(this);
		mTimeDisplay32.setOnClickListener(this);
		sb1.setOnCheckedChangeListener(this);
		sb2.setOnCheckedChangeListener(this);
		sb3.setOnCheckedChangeListener(this);

	}

	private void initData() {
		// Only entries with id "1" to "3" and check flag "1" fill a slot; slots with no match keep
		// their layout text. The listener is already set, so setChecked here also fires
		// onCheckedChanged, which enables the fields.
		for (TimeInfo info : MobileInfo.vibrateList.values()) {
			if (info.getId().equals("1") && info.getChenckFlag().equalsIgnoreCase("1")) {
				sb1.setChecked(true);
				mTimeDisplay11.setEnabled(true);
				mTimeDisplay12.setEnabled(true);
				mTimeDisplay11.setText(Util.modiTime1(info.getBeginTime()));
				mTimeDisplay12.setText(Util.modiTime1(info.getEndTime()));
			} else if (info.getId().equals("2") && info.getChenckFlag().equalsIgnoreCase("1")) {
				sb2.setChecked(true);
				mTimeDisplay21.setEnabled(true);
				mTimeDisplay22.setEnabled(true);
				mTimeDisplay21.setText(Util.modiTime1(info.getBeginTime()));
				mTimeDisplay22.setText(Util.modiTime1(info.getEndTime()));
			} else if (info.getId().equals("3") && info.getChenckFlag().equalsIgnoreCase("1")) {
				sb3.setChecked(true);
				mTimeDisplay31.setEnabled(true);
				mTimeDisplay32.setEnabled(true);
				mTimeDisplay31.setText(Util.modiTime1(info.getBeginTime()));
				System.out.println("kooo" + info.getEndTime());
				mTimeDisplay32.setText(Util.modiTime1(info.getEndTime()));
			}
		}
	}

	/**
	 * Every slot goes into vibrateMap whether on or off. Only slots with flag "1" also go into
	 * vibrateUseMap, which is the map checkTimeCross walks.
	 */
	public void setInfo(String id, String checkFlag, String beginTime, String endTime) {
		TimeInfo conInfo = new TimeInfo();
		conInfo.setId(id);
		conInfo.setCheckFlag(checkFlag);
		conInfo.setBeginTime(beginTime);
		conInfo.setEndTime(endTime);
		vibrateMap.put(id, conInfo);
		if (checkFlag.equalsIgnoreCase("1")) { // 开着的时段
			vibrateUseMap.put(id, conInfo);
		}
	}

	// 比较是否修改过时间段
	public boolean compare() {
		// Returns true at the first slot whose id, flag, begin or end differs from the entry with
		// the same key in MobileInfo.vibrateList. That entry must exist, or the lookup yields
		// null.
		boolean result = false;
		System.out.println("比较 结果 " + vibrateMap.equals(MobileInfo.contiList));
		for (String key : vibrateMap.keySet()) {
			TimeInfo con1 = vibrateMap.get(key);
			TimeInfo con2 = MobileInfo.vibrateList.get(key);
			if (!con1.getBeginTime().equals(con2.getBeginTime()) || !con1.getEndTime().equals(con2.getEndTime())
					|| !con1.getChenckFlag().equals(con2.getChenckFlag()) || !con1.getId().equals(con2.getId())) {
				result = true;
				break;
			}
		}
		return result;
	}

	// 判断设置时间是否正确
	public boolean checkTime() {
		// Slots with flag "0" are skipped. Any other slot fails when its begin is not strictly
		// before its end under plain string comparison, so equal begin and end fail.
		boolean result = true;
		for (TimeInfo info : vibrateMap.values()) {
			if (!info.getChenckFlag().equalsIgnoreCase("0")) {
				if (info.getBeginTime().compareTo(info.getEndTime()) >= 0) {
					result = false;
					break;
				}
			}
		}
		return result;
	}

	// 判断时间段是否有交叉
	public boolean checkTimeCross() {
		// Checks each ordered pair of distinct switched-on slots and fails when the second slot's
		// begin or end lies strictly inside the first slot's range. For example, 08:00–12:00 and
		// 10:00–13:00 fail because 10:00 falls inside the first range. Touching ends, where one
		// slot ends as another begins, pass. The break leaves only the inner loop, but result
		// stays false.
		boolean result = true;
		for (TimeInfo info1 : vibrateUseMap.values()) {
			for (TimeInfo info2 : vibrateUseMap.values()) {
				if (!info1.getId().equalsIgnoreCase(info2.getId())) {
					if (info2.getBeginTime().compareToIgnoreCase(info1.getBeginTime()) > 0
							&& info2.getBeginTime().compareToIgnoreCase(info1.getEndTime()) < 0) {
						result = false;
						break;
					} else if (info2.getEndTime().compareToIgnoreCase(info1.getBeginTime()) > 0
							&& info2.getEndTime().compareToIgnoreCase(info1.getEndTime()) < 0) {
						result = false;
						break;
					}
				}
			}
		}
		return result;
	}

	private void showDialog(final EditText target) {// 时间选择器
		// Same bottom-left picker as in the profile screen. The chosen value is written into the
		// given field as two parts joined by a colon.
		SelectTimeDialog d = new SelectTimeDialog(VibrateTime.this);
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

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.timeDisplay11:
				showDialog(mTimeDisplay11);
				break;
			case R.id.timeDisplay12:
				showDialog(mTimeDisplay12);
				break;
			case R.id.timeDisplay21:
				showDialog(mTimeDisplay21);
				break;
			case R.id.timeDisplay22:
				showDialog(mTimeDisplay22);
				break;
			case R.id.timeDisplay31:
				showDialog(mTimeDisplay31);
				break;
			case R.id.timeDisplay32:
				showDialog(mTimeDisplay32);
				break;
			case R.id.save:
				// 保存提交到服务器
				vibrateUseMap = new HashMap<String, TimeInfo>();
				checkFlag1 = "0";
				if (sb1.isChecked()) {
					checkFlag1 = "1";
				}

				// Field text is converted with Util.modiTime2 before it is stored, and the same
				// converted values feed both the checks and the request.
				timeBegin1 = Util.modiTime2(mTimeDisplay11.getText().toString());
				timeEnd1 = Util.modiTime2(mTimeDisplay12.getText().toString());
				setInfo("1", checkFlag1, timeBegin1, timeEnd1);

				checkFlag2 = "0";
				if (sb2.isChecked()) {
					checkFlag2 = "1";
				}
				timeBegin2 = Util.modiTime2(mTimeDisplay21.getText().toString());
				timeEnd2 = Util.modiTime2(mTimeDisplay22.getText().toString());
				setInfo("2", checkFlag2, timeBegin2, timeEnd2);

				checkFlag3 = "0";
				if (sb3.isChecked()) {
					checkFlag3 = "1";
				}

				timeBegin3 = Util.modiTime2(mTimeDisplay31.getText().toString());
				timeEnd3 = Util.modiTime2(mTimeDisplay32.getText().toString());
				setInfo("3", checkFlag3, timeBegin3, timeEnd3);

				// 时间是否有变动，时间段未修改不用保存
				if (!compare()) {
					Toast.makeText(getBaseContext(), "时间设置没有修改，不用保存", Toast.LENGTH_SHORT).show();
					break;
				}
				// 判断设置的时间是否正确
				if (!checkTime()) {
					Toast.makeText(getBaseContext(), "结束时间必须大于开始时间", Toast.LENGTH_SHORT).show();
					break;
				}
				if (!checkTimeCross()) {
					Toast.makeText(getBaseContext(), "来电振动时间不能交叉设置，请检查修改后重新保存",
							Toast.LENGTH_SHORT).show();
					break;
				}
				// The network call runs off the main thread. Looper.prepare lets this thread
				// create Toasts, and Looper.loop keeps it running so they can be displayed.
				new Thread(new Runnable() {
					@Override
					public void run() {
						Looper.prepare();
						String url = Constant.VIBRATE_ACTTYPE;
						// The sub mobile number comes first, then flag, begin and end for slots 1,
						// 2 and 3, all joined by Constant.SEPERATOR.
						String params = MobileInfo.SUBMOBILE + Constant.SEPERATOR + checkFlag1 + Constant.SEPERATOR + timeBegin1
								+ Constant.SEPERATOR + timeEnd1 + Constant.SEPERATOR + checkFlag2 + Constant.SEPERATOR + timeBegin2
								+ Constant.SEPERATOR + timeEnd2 + Constant.SEPERATOR + checkFlag3 + Constant.SEPERATOR + timeBegin3
								+ Constant.SEPERATOR + timeEnd3;
						String msg = HttpUtil.httGetMethod(url, params);
						String result = HttpUtil.getResult(msg);
						// The screen finishes only when getResult reports "success" and the raw
						// reply equals "0". Any other reply text is shown as it is, and a result
						// other than success is shown as a long Toast.
						if (result.equalsIgnoreCase("success")) {
							if (msg.equalsIgnoreCase("0")) {
								Toast.makeText(getBaseContext(), "设置成功", Toast.LENGTH_SHORT).show();
								finish();
							} else {
								Toast.makeText(getBaseContext(), msg, Toast.LENGTH_SHORT).show();
							}
							Looper.loop();
						} else {
							Toast.makeText(getBaseContext(), result, Toast.LENGTH_LONG).show();
							Looper.loop();
						}
					}
				}).start();
				break;
			default:
				break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton bt, boolean ischage) {
		switch (bt.getId()) {
			case R.id.myCheckBox1:
				mTimeDisplay11.setEnabled(ischage);
				mTimeDisplay12.setEnabled(ischage);
				if (!ischage) {
					mTimeDisplay11.setText("00:00");
					mTimeDisplay12.setText("00:00");
				}
				break;
			case R.id.myCheckBox2:
				mTimeDisplay21.setEnabled(ischage);
				mTimeDisplay22.setEnabled(ischage);
				if (!ischage) {
					mTimeDisplay21.setText("00:00");
					mTimeDisplay22.setText("00:00");
				}
				break;
			case R.id.myCheckBox3:
				mTimeDisplay31.setEnabled(ischage);
				mTimeDisplay32.setEnabled(ischage);
				if (!ischage) {
					mTimeDisplay31.setText("00:00");
					mTimeDisplay32.setText("00:00");
				}
				break;
			default:
				break;
		}
	}
}
