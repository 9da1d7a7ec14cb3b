/*
 * Edits four silence time slots kept in the static arrays of SilenceModel. Each slot has a start
 * and end time, an on/off checkbox, a weekday screen and a control-type screen. onCreate binds the
 * views, fills them from SilenceModel, then fetches the current settings on a worker thread. Every
 * network reply is posted to MyHandler, which runs on the UI thread and updates the views. Time
 * pickers write HHMM strings into temStartTime and temEndTime. The save button either re-queries,
 * when week[0] is "-1", or checks the enabled slots (start before end, no crossing) and uploads
 * all four as action "1020".
 */
package com.beltatix.care.studentcare.misandroid.appmanage;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.beltatix.care.R;
import com.beltatix.care.studentcare.misandroid.appmanage.silence.ControlType1;
import com.beltatix.care.studentcare.misandroid.appmanage.silence.ControlType2;
import com.beltatix.care.studentcare.misandroid.appmanage.silence.ControlType3;
import com.beltatix.care.studentcare.misandroid.appmanage.silence.ControlType4;
import com.beltatix.care.studentcare.misandroid.appmanage.silence.Week1;
import com.beltatix.care.studentcare.misandroid.appmanage.silence.Week2;
import com.beltatix.care.studentcare.misandroid.appmanage.silence.Week3;
import com.beltatix.care.studentcare.misandroid.appmanage.silence.Week4;
import com.beltatix.care.studentcare.model.OrderModel;
import com.beltatix.care.studentcare.model.PConstant;
import com.beltatix.care.studentcare.model.SilenceModel;
import com.beltatix.care.studentcare.smres.activity.LoginActivity;
import com.beltatix.care.studentcare.util.ApplicationUtil;
import com.beltatix.care.studentcare.util.PHttpUtil;
import com.beltatix.care.studentcare.util.PUtil;
import com.beltatix.care.studentcare.util.Util;

/**
 * Every button, image, checkbox and toggle row registered in setListener is handled by onClick,
 * keyed by view id.
 */
public class SilenceControl extends Activity implements View.OnClickListener {
	Button bt_back;
	Button bt_save;
	/**
	 * Created in onCreate on the UI thread, so messages from the worker threads are handled there;
	 * it must exist before reGet_a runs.
	 */
	MyHandler myHandler;

	int flag;
	boolean cross_flag = true;
	CheckBox cb1;
	CheckBox cb2;
	CheckBox cb3;
	CheckBox cb4;
	/**
	 * Reassigned on the worker threads in reGet_a, reGetBefore and communicate_a as well as in
	 * onResume, each time from the "sp_njzx_care" preferences.
	 */
	SharedPreferences sp_account;
	SharedPreferences.Editor editor_sp_account;

	/**
	 * A vcf view opens the weekday screen of its slot and a vyx view opens the control-type screen
	 * (see onClick).
	 */
	View vcf1;
	View vcf2;
	View vcf3;
	View vcf4;

	View vyx1;
	View vyx2;
	View vyx3;
	View vyx4;

	EditText et11;
	EditText et12;

	EditText et21;
	EditText et22;
	EditText et31;
	EditText et32;
	EditText et41;
	EditText et42;
	/**
	 * The eight time fields in slot order, start then end for each slot.
	 */
	EditText[] et_arr_0;

	TextView tvExp1;
	TextView tvExp2;
	TextView tvExp3;
	TextView tvExp4;

	String[] weekdays = { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日" };

	/**
	 * Per slot, clicking sl hides it and shows linear; clicking part brings sl back and hides
	 * linear.
	 */
	View sl1;
	View part1;
	View linear1;

	View sl2;
	View part2;
	View linear2;

	View sl3;
	View part3;
	View linear3;

	View sl4;
	View part4;
	View linear4;


	/**
	 * Slot n (1 to 4) uses id 2(n-1) for its start picker and 2(n-1)+1 for its end picker, so slot
	 * 3 uses 4 and 5. onCreateDialog maps each id to mTimeSetListener numbered id+1.
	 */
	private static final int TIME_DIALOG_BEGIN1 = 0;
	private static final int TIME_DIALOG_END1 = 1;
	private static final int TIME_DIALOG_BEGIN2 = 2;
	private static final int TIME_DIALOG_END2 = 3;
	private static final int TIME_DIALOG_BEGIN3 = 4;
	private static final int TIME_DIALOG_END3 = 5;
	private static final int TIME_DIALOG_BEGIN4 = 6;
	private static final int TIME_DIALOG_END4 = 7;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, otherwise it
		// throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.silence_control);
		ApplicationUtil.getInstance().addActivity(SilenceControl.this);
		TextView temt = (TextView) findViewById(R.id.NavigateTitle);
		temt.setText("静默时段");
		// iniViews must come before setListener, which dereferences the views it finds. myHandler
		// must exist before reGet_a, whose thread posts to it.
		iniViews();
		setListener();

		myHandler = new MyHandler();

		// The form first shows what SilenceModel already held (fun_in inside iniViews). This query
		// reloads it when the reply is "0".
		reGet_a();
	}

	void iniViews() {
		// The control-type and week labels are gathered into slot-indexed arrays so refresh can
		// loop over them.
		tvControlType1 = (TextView) findViewById(R.id.textView14);
		tvControlType2 = (TextView) findViewById(R.id.textView24);
		tvControlType3 = (TextView) findViewById(R.id.textView34);
		tvControlType4 = (TextView) findViewById(R.id.textView44);

		tvWeek1 = (TextView) findViewById(R.id.textView13);
		tvWeek2 = (TextView) findViewById(R.id.textView23);
		tvWeek3 = (TextView) findViewById(R.id.textView33);
		tvWeek4 = (TextView) findViewById(R.id.textView43);

		arrayControlType = new TextView[] { tvControlType1, tvControlType2,
				tvControlType3, tvControlType4 };
		arrayWeek = new TextView[] { tvWeek1, tvWeek2, tvWeek3, tvWeek4 };

		iv1a = (ImageView) findViewById(R.id.imageView11a);
		iv1b = (ImageView) findViewById(R.id.imageView11b);
		iv2a = (ImageView) findViewById(R.id.imageView22a);
		iv2b = (ImageView) findViewById(R.id.imageView22b);
		iv3a = (ImageView) findViewById(R.id.imageView33a);
		iv3b = (ImageView) findViewById(R.id.imageView33b);
		iv4a = (ImageView) findViewById(R.id.imageView44a);
		iv4b = (ImageView) findViewById(R.id.imageView44b);

		cb1 = (CheckBox) findViewById(R.id.checkBox11);
		cb2 = (CheckBox) findViewById(R.id.checkBox21);
		cb3 = (CheckBox) findViewById(R.id.checkBox31);
		cb4 = (CheckBox) findViewById(R.id.checkBox41);
		bt_back = (Button) findViewById(R.id.back);
		bt_save = (Button) findViewById(R.id.save);

		bt_save.setText("同步");
		// When week[0] is "-1" the button is labelled as a query and onClick re-fetches instead of
		// saving; otherwise it is labelled as sync.
		if (SilenceModel.week[0].equalsIgnoreCase("-1")) {
			bt_save.setText("查询");
		}

		et11 = (EditText) findViewById(R.id.editText11);
		et12 = (EditText) findViewById(R.id.editText12);
		et21 = (EditText) findViewById(R.id.editText21);
		et22 = (EditText) findViewById(R.id.editText22);
		et31 = (EditText) findViewById(R.id.editText31);
		et32 = (EditText) findViewById(R.id.editText32);
		et41 = (EditText) findViewById(R.id.editText41);
		et42 = (EditText) findViewById(R.id.editText42);

		tvExp1 = (TextView) findViewById(R.id.textView1expr);
		tvExp2 = (TextView) findViewById(R.id.textView2expr);
		tvExp3 = (TextView) findViewById(R.id.textView3expr);
		tvExp4 = (TextView) findViewById(R.id.textView4expr);

		// fun_in needs the checkboxes, time fields and summary views found above, so it must stay
		// after them.
		fun_in();
		et_arr_0 = new EditText[] { et11, et12, et21, et22, et31, et32, et41,
				et42 };

		vcf1 = (View) findViewById(R.id.cf1);
		vcf2 = (View) findViewById(R.id.cf2);
		vcf3 = (View) findViewById(R.id.cf3);
		vcf4 = (View) findViewById(R.id.cf4);
		vyx1 = (View) findViewById(R.id.yx1);
		vyx2 = (View) findViewById(R.id.yx2);
		vyx3 = (View) findViewById(R.id.yx3);
		vyx4 = (View) findViewById(R.id.yx4);

		sl1 = (View) findViewById(R.id.sl1);
		part1 = (View) findViewById(R.id.part1);
		linear1 = (View) findViewById(R.id.linear1);

		sl2 = (View) findViewById(R.id.sl2);
		part2 = (View) findViewById(R.id.part2);
		linear2 = (View) findViewById(R.id.linear2);

		sl3 = (View) findViewById(R.id.sl3);
		part3 = (View) findViewById(R.id.part3);
		linear3 = (View) findViewById(R.id.linear3);

		sl4 = (View) findViewById(R.id.sl4);
		part4 = (View) findViewById(R.id.part4);
		linear4 = (View) findViewById(R.id.linear4);
	}

	/**
	 * Copies the label texts kept in SilenceModel onto the four control-type and week labels. A
	 * null entry leaves that label's current text in place.
	 */
	void refresh() {
		for (int i = 0; i < 4; i++) {
			if (SilenceModel.controlTypeTextArray[i] != null) {
				arrayControlType[i].setText(SilenceModel.controlTypeTextArray[i]);
			}
			if (SilenceModel.weekTextArray[i] != null) {
				arrayWeek[i].setText(SilenceModel.weekTextArray[i]);
			}
		}
	}

	void setListener() {
		iv1a.setOnClickListener(this);
		iv1b.setOnClickListener(this);
		iv2a.setOnClickListener(this);
		iv2b.setOnClickListener(this);
		iv3a.setOnClickListener(this);
		iv3b.setOnClickListener(this);
		iv4a.setOnClickListener(this);
		iv4b.setOnClickListener(this);
		cb1.setOnClickListener(this);
		cb2.setOnClickListener(this);
		cb3.setOnClickListener(this);
		cb4.setOnClickListener(this);

		bt_back.setOnClickListener(this);
		bt_save.setOnClickListener(this);

		// Each time field consumes every touch by returning true, so it never takes focus or opens
		// the keyboard; only ACTION_DOWN opens the matching picker. showDialog reuses a dialog
		// once it has been created for an id, so the picker's initial time is mHour:mMinute from
		// the first showing.
		et11.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent arg1) {
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:
					showDialog(TIME_DIALOG_BEGIN1);
					break;
				}
				return true;
			}
		});

		et12.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent arg1) {
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:
					showDialog(TIME_DIALOG_END1);
					break;
				}
				return true;
			}
		});

		et21.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent arg1) {
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:
					showDialog(TIME_DIALOG_BEGIN2);
					break;
				}
				return true;
			}
		});

		et31.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent arg1) {
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:
					showDialog(TIME_DIALOG_BEGIN3);
					break;
				}
				return true;
			}
		});

		et41.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent arg1) {
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:
					showDialog(TIME_DIALOG_BEGIN4);
					break;
				}
				return true;
			}
		});

		et22.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent arg1) {
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:
					showDialog(TIME_DIALOG_END2);
					break;
				}
				return true;
			}
		});

		et32.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent arg1) {
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:
					showDialog(TIME_DIALOG_END3);
					break;
				}
				return true;
			}
		});

		et42.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent arg1) {
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:
					showDialog(TIME_DIALOG_END4);
					break;
				}
				return true;
			}
		});

		// For each slot, the row view and the arrow image lead to the same screen in onClick.
		vcf1.setOnClickListener(this);
		vcf2.setOnClickListener(this);
		vcf3.setOnClickListener(this);
		vcf4.setOnClickListener(this);
		vyx1.setOnClickListener(this);
		vyx2.setOnClickListener(this);
		vyx3.setOnClickListener(this);
		vyx4.setOnClickListener(this);

		part1.setOnClickListener(this);
		sl1.setOnClickListener(this);
		part2.setOnClickListener(this);
		sl2.setOnClickListener(this);
		part3.setOnClickListener(this);
		sl3.setOnClickListener(this);
		part4.setOnClickListener(this);
		sl4.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// finish() only schedules closing, so the lines after it still run. They set every
			// slot's flag in the shared model to "1", the value the rest of the code treats as
			// off.
			finish();
			SilenceModel.checkFlag[0] = "1";
			SilenceModel.checkFlag[1] = "1";
			SilenceModel.checkFlag[2] = "1";
			SilenceModel.checkFlag[3] = "1";
			break;
		case R.id.checkBox11:
			// A checked box means on and stores "0"; unchecked stores "1". The summary is rebuilt
			// at once from the field texts, e.g. "07:00——08:00开启".
			if (cb1.isChecked()) {
				cb1.setText("开启");
				SilenceModel.checkFlag[0] = "0";
			} else {
				cb1.setText("关闭");
				SilenceModel.checkFlag[0] = "1";
			}
			tvExp1.setText(et11.getText() + "——" + et12.getText()
					+ (SilenceModel.checkFlag[0].equalsIgnoreCase("0") ? "开启"
							: "关闭"));
			break;
		case R.id.save:
			// Same "-1" test as the button label in iniViews: re-fetch from the server, or else
			// validate and upload through fun_out.
			if (SilenceModel.week[0].equalsIgnoreCase("-1")) {
				reGet_a();
			} else {
				fun_out();
			}

			break;
		case R.id.cf1: {
			// The weekday and control-type screens are started without extras. This screen's
			// labels are reread from SilenceModel by refresh one second after it resumes.
			Intent intent = new Intent(this, Week1.class);
			startActivity(intent);
		}
			break;
		case R.id.imageView11a: {
			Intent intent = new Intent(this, Week1.class);
			startActivity(intent);
		}
			break;
		case R.id.yx1: {
			Intent intent = new Intent(this, ControlType1.class);
			startActivity(intent);
		}
			break;
		case R.id.imageView11b: {
			Intent intent = new Intent(this, ControlType1.class);
			startActivity(intent);
		}
			break;
		case R.id.checkBox21:
			if (cb2.isChecked()) {
				cb2.setText("开启");
				SilenceModel.checkFlag[1] = "0";
			} else {
				cb2.setText("关闭");
				SilenceModel.checkFlag[1] = "1";
			}
			tvExp2.setText(et21.getText() + "——" + et22.getText()
					+ (SilenceModel.checkFlag[1].equalsIgnoreCase("0") ? "开启"
							: "关闭"));
			break;
		case R.id.cf2: {
			Intent intent = new Intent(this, Week2.class);
			startActivity(intent);
		}
			break;
		case R.id.imageView22a: {
			Intent intent = new Intent(this, Week2.class);
			startActivity(intent);
		}
			break;
		case R.id.yx2: {
			Intent intent = new Intent(this, ControlType2.class);
			startActivity(intent);
		}
			break;
		case R.id.imageView22b: {
			Intent intent = new Intent(this, ControlType2.class);
			startActivity(intent);
		}
			break;
		case R.id.checkBox31:
			if (cb3.isChecked()) {
				cb3.setText("开启");
				SilenceModel.checkFlag[2] = "0";
			} else {
				cb3.setText("关闭");
				SilenceModel.checkFlag[2] = "1";
			}
			tvExp3.setText(et31.getText() + "——" + et32.getText()
					+ (SilenceModel.checkFlag[2].equalsIgnoreCase("0") ? "开启"
							: "关闭"));
			break;
		case R.id.cf3: {
			Intent intent = new Intent(this, Week3.class);
			startActivity(intent);
		}
			break;
		case R.id.imageView33a: {
			Intent intent = new Intent(this, Week3.class);
			startActivity(intent);
		}
			break;
		case R.id.yx3: {
			Intent intent = new Intent(this, ControlType3.class);
			startActivity(intent);
		}
			break;
		case R.id.imageView33b: {
			Intent intent = new Intent(this, ControlType3.class);
			startActivity(intent);
		}
			break;
		case R.id.checkBox41:
			if (cb4.isChecked()) {
				cb4.setText("开启");
				SilenceModel.checkFlag[3] = "0";
			} else {
				cb4.setText("关闭");
				SilenceModel.checkFlag[3] = "1";
			}
			tvExp4.setText(et41.getText() + "——" + et42.getText()
					+ (SilenceModel.checkFlag[3].equalsIgnoreCase("0") ? "开启"
							: "关闭"));
			break;
		case R.id.cf4: {
			Intent intent = new Intent(this, Week4.class);
			startActivity(intent);
		}
			break;
		case R.id.imageView44a: {
			Intent intent = new Intent(this, Week4.class);
			startActivity(intent);
		}
			break;
		case R.id.yx4: {
			Intent intent = new Intent(this, ControlType4.class);
			startActivity(intent);
		}
			break;
		case R.id.imageView44b: {
			Intent intent = new Intent(this, ControlType4.class);
			startActivity(intent);
		}
			break;

		case R.id.sl1:
			// The sl view and linear view of a slot are always left in opposite visibility states,
			// swapped by these two cases.
			sl1.setVisibility(View.GONE);
			linear1.setVisibility(View.VISIBLE);
			break;
		case R.id.part1:
			sl1.setVisibility(View.VISIBLE);
			linear1.setVisibility(View.GONE);
			break;

		case R.id.sl2:
			sl2.setVisibility(View.GONE);
			linear2.setVisibility(View.VISIBLE);
			break;
		case R.id.part2:
			sl2.setVisibility(View.VISIBLE);
			linear2.setVisibility(View.GONE);
			break;

		case R.id.sl3:
			sl3.setVisibility(View.GONE);
			linear3.setVisibility(View.VISIBLE);
			break;
		case R.id.part3:
			sl3.setVisibility(View.VISIBLE);
			linear3.setVisibility(View.GONE);
			break;

		case R.id.sl4:
			sl4.setVisibility(View.GONE);
			linear4.setVisibility(View.VISIBLE);
			break;
		case R.id.part4:
			sl4.setVisibility(View.VISIBLE);
			linear4.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	/**
	 * Scratch time shared by all eight pickers. Each onTimeSet stores its choice here before its
	 * updateDisplay reads it, and dialogs created later open at the last chosen time. Both start
	 * at 0.
	 */
	int mHour;
	int mMinute;

	/**
	 * Listeners 1 to 8 serve dialog ids 0 to 7. Odd-numbered listeners set a slot's start and
	 * even-numbered ones its end.
	 */
	private TimePickerDialog.OnTimeSetListener mTimeSetListener1 = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			mHour = hourOfDay;
			mMinute = minute;
			updateDisplay1();
		}
	};

	/**
	 * Writes the chosen start of slot 1 in three places: "HH:MM" in the field, "HHMM" in
	 * temStartTime[0], and the summary with the end field text and on/off state. For 7:05 with the
	 * end field at 08:00 and the slot on, this gives "07:05", "0705" and "07:05--08:00开启".
	 */
	void updateDisplay1() {
		et11.setText(new StringBuilder().append(pad(mHour)).append(":")
				.append(pad(mMinute)));
		temStartTime[0] = pad(mHour) + pad(mMinute);

		tvExp1.setText(((new StringBuilder().append(pad(mHour)).append(":")
				.append(pad(mMinute))))
				+ "--"
				+ et12.getText()
				+ ("0".equalsIgnoreCase(SilenceModel.checkFlag[0]) ? "开启"
						: "关闭"));
	}

	private TimePickerDialog.OnTimeSetListener mTimeSetListener2 = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			mHour = hourOfDay;
			mMinute = minute;
			updateDisplay2();
		}
	};

	/**
	 * Same as updateDisplay1, but for the end of slot 1; the start field text stays first in the
	 * summary.
	 */
	void updateDisplay2() {
		et12.setText(new StringBuilder().append(pad(mHour)).append(":")
				.append(pad(mMinute)));
		temEndTime[0] = pad(mHour) + pad(mMinute);
		tvExp1.setText(et11.getText()
				+ "--"
				+ ((new StringBuilder().append(pad(mHour)).append(":")
						.append(pad(mMinute))))
				+ ("0".equalsIgnoreCase(SilenceModel.checkFlag[0]) ? "开启"
						: "关闭"));
	}

	private TimePickerDialog.OnTimeSetListener mTimeSetListener3 = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			mHour = hourOfDay;
			mMinute = minute;
			updateDisplay3();
		}
	};

	/**
	 * Start of slot 2: fills et21, temStartTime[1] and tvExp2 in the same way as updateDisplay1.
	 */
	void updateDisplay3() {
		et21.setText(new StringBuilder().append(pad(mHour)).append(":")
				.append(pad(mMinute)));
		temStartTime[1] = pad(mHour) + pad(mMinute);

		tvExp2.setText(((new StringBuilder().append(pad(mHour)).append(":")
				.append(pad(mMinute))))
				+ "--"
				+ et22.getText()
				+ ("0".equalsIgnoreCase(SilenceModel.checkFlag[1]) ? "开启"
						: "关闭"));
	}

	private TimePickerDialog.OnTimeSetListener mTimeSetListener4 = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			mHour = hourOfDay;
			mMinute = minute;
			updateDisplay4();
		}
	};

	/**
	 * End of slot 2: fills et22, temEndTime[1] and tvExp2.
	 */
	void updateDisplay4() {
		et22.setText(new StringBuilder().append(pad(mHour)).append(":")
				.append(pad(mMinute)));
		temEndTime[1] = pad(mHour) + pad(mMinute);

		tvExp2.setText(et21.getText()
				+ "--"
				+ ((new StringBuilder().append(pad(mHour)).append(":")
						.append(pad(mMinute))))
				+ ("0".equalsIgnoreCase(SilenceModel.checkFlag[1]) ? "开启"
						: "关闭"));
	}

	private TimePickerDialog.OnTimeSetListener mTimeSetListener5 = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			mHour = hourOfDay;
			mMinute = minute;
			updateDisplay5();
		}
	};

	/**
	 * Start of slot 3: fills et31, temStartTime[2] and tvExp3.
	 */
	void updateDisplay5() {
		et31.setText(new StringBuilder().append(pad(mHour)).append(":")
				.append(pad(mMinute)));
		temStartTime[2] = pad(mHour) + pad(mMinute);

		tvExp3.setText(((new StringBuilder().append(pad(mHour)).append(":")
				.append(pad(mMinute))))
				+ "--"
				+ et32.getText()
				+ ("0".equalsIgnoreCase(SilenceModel.checkFlag[2]) ? "开启"
						: "关闭"));
	}

	private TimePickerDialog.OnTimeSetListener mTimeSetListener6 = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			mHour = hourOfDay;
			mMinute = minute;
			updateDisplay6();
		}
	};

	/**
	 * End of slot 3: fills et32, temEndTime[2] and tvExp3.
	 */
	void updateDisplay6() {
		et32.setText(new StringBuilder().append(pad(mHour)).append(":")
				.append(pad(mMinute)));
		temEndTime[2] = pad(mHour) + pad(mMinute);

		tvExp3.setText(et31.getText()
				+ "--"
				+ ((new StringBuilder().append(pad(mHour)).append(":")
						.append(pad(mMinute))))
				+ ("0".equalsIgnoreCase(SilenceModel.checkFlag[2]) ? "开启"
						: "关闭"));
	}

	private TimePickerDialog.OnTimeSetListener mTimeSetListener7 = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			mHour = hourOfDay;
			mMinute = minute;
			updateDisplay7();
		}
	};

	/**
	 * Start of slot 4: fills et41, temStartTime[3] and tvExp4.
	 */
	void updateDisplay7() {
		et41.setText(new StringBuilder().append(pad(mHour)).append(":")
				.append(pad(mMinute)));
		temStartTime[3] = pad(mHour) + pad(mMinute);

		tvExp4.setText(((new StringBuilder().append(pad(mHour)).append(":")
				.append(pad(mMinute))))
				+ "--"
				+ et42.getText()
				+ ("0".equalsIgnoreCase(SilenceModel.checkFlag[3]) ? "开启"
						: "关闭"));
	}

	private TimePickerDialog.OnTimeSetListener mTimeSetListener8 = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			mHour = hourOfDay;
			mMinute = minute;
			updateDisplay8();
		}
	};

	/**
	 * End of slot 4: fills et42, temEndTime[3] and tvExp4. As with every picker, fun_out later
	 * rebuilds the temp value from the field text.
	 */
	void updateDisplay8() {
		et42.setText(new StringBuilder().append(pad(mHour)).append(":")
				.append(pad(mMinute)));
		temEndTime[3] = pad(mHour) + pad(mMinute);

		tvExp4.setText(et41.getText()
				+ "--"
				+ ((new StringBuilder().append(pad(mHour)).append(":")
						.append(pad(mMinute))))
				+ ("0".equalsIgnoreCase(SilenceModel.checkFlag[3]) ? "开启"
						: "关闭"));
	}

	/**
	 * Slot-indexed views filled in iniViews, into which refresh writes the SilenceModel texts.
	 */
	TextView[] arrayControlType = new TextView[4];
	TextView[] arrayWeek = new TextView[4];
	TextView tvControlType1;
	TextView tvControlType2;
	TextView tvControlType3;
	TextView tvControlType4;

	TextView tvWeek1;
	TextView tvWeek2;
	TextView tvWeek3;
	TextView tvWeek4;

	/**
	 * An "a" image opens its slot's weekday screen and a "b" image opens its control-type screen.
	 */
	ImageView iv1a;
	ImageView iv1b;

	ImageView iv2a;
	ImageView iv2b;
	ImageView iv3a;
	ImageView iv3b;
	ImageView iv4a;
	ImageView iv4b;

	@Override
	protected Dialog onCreateDialog(int id) {
		TimePickerDialog tpdtem = null;

		switch (id) {
		case TIME_DIALOG_BEGIN1:
			tpdtem = new TimePickerDialog(this, mTimeSetListener1, mHour,
					mMinute, true);
			break;
		case TIME_DIALOG_END1:
			tpdtem = new TimePickerDialog(this, mTimeSetListener2, mHour,
					mMinute, true);
			break;
		case TIME_DIALOG_BEGIN2:
			tpdtem = new TimePickerDialog(this, mTimeSetListener3, mHour,
					mMinute, true);
			break;
		case TIME_DIALOG_END2:
			tpdtem = new TimePickerDialog(this, mTimeSetListener4, mHour,
					mMinute, true);
			break;
		case TIME_DIALOG_BEGIN3:
			tpdtem = new TimePickerDialog(this, mTimeSetListener5, mHour,
					mMinute, true);
			break;
		case TIME_DIALOG_END3:
			tpdtem = new TimePickerDialog(this, mTimeSetListener6, mHour,
					mMinute, true);
			break;
		case TIME_DIALOG_BEGIN4:
			tpdtem = new TimePickerDialog(this, mTimeSetListener7, mHour,
					mMinute, true);
			break;
		case TIME_DIALOG_END4:
			tpdtem = new TimePickerDialog(this, mTimeSetListener8, mHour,
					mMinute, true);
			break;
		}
		return tpdtem;
	}

	/**
	 * Pads to two digits: 7 gives "07" and 12 gives "12". Picker values are hours 0 to 23 and
	 * minutes 0 to 59.
	 */
	private static String pad(int c) {
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}

	/**
	 * Checks the saved SilenceModel times. Every slot whose flag is not "1" must start strictly
	 * before it ends, except that both "0000" is accepted. The comparison is on strings, which
	 * follows numeric order for equal-length digit strings such as the HHMM values pad builds. So
	 * "0800" to "0730" fails, and "2200" to "0600" also fails, meaning a slot cannot run past
	 * midnight. Returns false at the first failing slot.
	 */
	boolean test() {

		boolean check_flag = true;

		for (int i = 0; i < 4; i++) {

			if (!SilenceModel.checkFlag[i].equalsIgnoreCase("1")) {
				if (SilenceModel.startTime[i]
						.compareToIgnoreCase(SilenceModel.endTime[i]) >= 0) {
					if (SilenceModel.startTime[i]
							.compareToIgnoreCase(SilenceModel.endTime[i]) == 0
							&& SilenceModel.startTime[i]
									.equalsIgnoreCase("0000")) {
					} else {
						check_flag = false;
						return check_flag;
					}
				}
			}

		}
		return check_flag;
	}

	/**
	 * Same rule as test, applied to the temp arrays that fun_out fills from the fields; fun_out
	 * uses this check before saving.
	 */
	boolean test1() {

		boolean check_flag = true;

		for (int i = 0; i < 4; i++) {

			if (!SilenceModel.checkFlag[i].equalsIgnoreCase("1")) {
				if (temStartTime[i].compareToIgnoreCase(temEndTime[i]) >= 0) {
					if (temStartTime[i].compareToIgnoreCase(temEndTime[i]) == 0
							&& temStartTime[i].equalsIgnoreCase("0000")) {
					} else {
						check_flag = false;
						return check_flag;
					}
				}
			}

		}
		return check_flag;
	}

	/**
	 * Identical check to test1 on the same temp arrays.
	 */
	boolean test_before() {

		boolean check_flag = true;

		for (int i = 0; i < 4; i++) {

			if (!SilenceModel.checkFlag[i].equalsIgnoreCase("1")) {
				if (temStartTime[i].compareToIgnoreCase(temEndTime[i]) >= 0) {
					if (temStartTime[i].compareToIgnoreCase(temEndTime[i]) == 0
							&& temStartTime[i].equalsIgnoreCase("0000")) {
					} else {
						check_flag = false;
						return check_flag;
					}
				}
			}

		}
		return check_flag;
	}

	/**
	 * For each ordered pair of distinct slots that are both enabled, reports a cross when slot i's
	 * start or end lies strictly inside slot j's range. Because both orders are tried, a slot
	 * wholly inside another is caught too: 0900 to 1000 inside 0800 to 1200 is found when the
	 * inner slot is i. Strict bounds let touching slots pass, e.g. 0800 to 1000 and 1000 to 1200.
	 * Returns at the first cross.
	 */
	public boolean checkTimeCross() {
		boolean cross_flag = false;
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {

				if (i != j) {
					if (SilenceModel.checkFlag[i].equalsIgnoreCase("1")
							|| SilenceModel.checkFlag[j].equalsIgnoreCase("1")) {
						continue;
					}

					if (temStartTime[i].compareToIgnoreCase(temStartTime[j]) > 0
							&& temStartTime[i]
									.compareToIgnoreCase(temEndTime[j]) < 0) {
						cross_flag = true;
						return cross_flag;
					} else if (temEndTime[i]
							.compareToIgnoreCase(temStartTime[j]) > 0
							&& temEndTime[i]
									.compareToIgnoreCase(temEndTime[j]) < 0) {
						cross_flag = true;
						return cross_flag;
					}
				}

			}

		}
		return cross_flag;
	}

	/**
	 * Same test as checkTimeCross, but only slot i must be enabled; a disabled slot j still counts
	 * as a range that can be crossed.
	 */
	public boolean checkTimeCrossBefore() {
		boolean cross_flag = false;
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {

				if (i != j) {
					if (SilenceModel.checkFlag[i].equalsIgnoreCase("1")) {
						continue;
					}

					if (temStartTime[i].compareToIgnoreCase(temStartTime[j]) > 0
							&& temStartTime[i]
									.compareToIgnoreCase(temEndTime[j]) < 0) {
						cross_flag = true;
						return cross_flag;
					} else if (temEndTime[i]
							.compareToIgnoreCase(temStartTime[j]) > 0
							&& temEndTime[i]
									.compareToIgnoreCase(temEndTime[j]) < 0) {
						cross_flag = true;
						return cross_flag;
					}
				}

			}

		}
		return cross_flag;
	}

	/**
	 * Maps server codes 902, 903, 990, 997, 998 and 999 to a toast (wrong password, change failed,
	 * server busy, empty action or content, wrong action type, number not registered) and returns
	 * false. Any other result, including "0" and "1", returns true for the caller to handle.
	 */
	public boolean foretest1(String result) {
		boolean b = false;
		if (result.equalsIgnoreCase("902")) {
			Toast.makeText(getBaseContext(), "密码错误", Toast.LENGTH_SHORT).show();
		} else if (result.equalsIgnoreCase("903")) {
			Toast.makeText(getBaseContext(), "修改配置信息失败，请重试",
					Toast.LENGTH_SHORT).show();
		} else if (result.equalsIgnoreCase("990")) {
			Toast.makeText(getBaseContext(), "服务器正忙，请稍后", Toast.LENGTH_SHORT)
					.show();
		} else if (result.equalsIgnoreCase("997")) {
			Toast.makeText(getBaseContext(), "请求动作类型（actType）或参数（reqContent）不能为空或空格",
					Toast.LENGTH_SHORT).show();
		} else if (result.equalsIgnoreCase("998")) {
			Toast.makeText(getBaseContext(), "动作类型错误请修改", Toast.LENGTH_SHORT)
					.show();
		} else if (result.equalsIgnoreCase("999")) {
			Toast.makeText(getBaseContext(), "该号码未注册", Toast.LENGTH_SHORT).show();
		} else {
			b = true;
		}

		return b;
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(brr);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The Handler binds to the UI thread's looper, so refresh runs there one second after
		// resume.
		Handler handler = new Handler();
		Runnable r = new Runnable() {
			public void run() {
				refresh();
			}
		};
		handler.postDelayed(r, 1000);
		sp_account = getBaseContext().getSharedPreferences("sp_njzx_care",
				Context.MODE_PRIVATE);
		// A missing or "0" phone number sends the user to LoginActivity and calls ApplicationUtil
		// exit. The registrations below still run, so the unregister in onPause still finds a
		// registered receiver.
		if (sp_account.getString("phone_s0", "0").equalsIgnoreCase("0")) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			ApplicationUtil.getInstance().exit();
		}

		// One receiver is registered under two actions; the single unregisterReceiver in onPause
		// removes both.
		IntentFilter ifr = new IntentFilter("title.no.2020");
		registerReceiver(brr, ifr);

		ifr = new IntentFilter("title.dataChange.2099");
		registerReceiver(brr, ifr);

	}

	/**
	 * Either broadcast restarts this screen: a new instance is started and this one finished, so
	 * onCreate runs again and rebuilds every view from SilenceModel.
	 */
	BroadcastReceiver brr = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Intent intent0 = new Intent(context, SilenceControl.class);
			startActivity(intent0);
			finish();
		}
	};

	/**
	 * Writes only the eight time fields from SilenceModel, converted by modiTime1. Checkboxes,
	 * summaries and temp arrays are left as they are.
	 */
	public void reShowTime() {
		et11.setText(PUtil.modiTime1(SilenceModel.startTime[0]));
		et12.setText(PUtil.modiTime1(SilenceModel.endTime[0]));

		et21.setText(PUtil.modiTime1(SilenceModel.startTime[1]));
		et22.setText(PUtil.modiTime1(SilenceModel.endTime[1]));

		et31.setText(PUtil.modiTime1(SilenceModel.startTime[2]));
		et32.setText(PUtil.modiTime1(SilenceModel.endTime[2]));

		et41.setText(PUtil.modiTime1(SilenceModel.startTime[3]));
		et42.setText(PUtil.modiTime1(SilenceModel.endTime[3]));
	}

	public void reGet_a() {
		// The request runs off the UI thread. Its reply comes back through myHandler tagged
		// "reGet", so the views are only touched in handleMessage.
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				String reqContent;
				String result;
				sp_account = getBaseContext().getSharedPreferences(
						"sp_njzx_care", Context.MODE_PRIVATE);
				// Server address from the preferences, with a fixed fallback when none is stored.
				String newUri = sp_account.getString("NEW_URI", "203.0.113.10:8082");

				// numbers stored with a leading 9 are sent with a leading 1
				String mob1 = sp_account.getString("phone_s0", "0");
				// startsWith has already confirmed the leading 9, so replaceFirst changes exactly
				// that digit; "91" becomes "11".
				if (!Util.isEmpty(mob1) && mob1.startsWith("9")) {
					mob1 = mob1.replaceFirst("9", "1");
				}

				reqContent = mob1;
				// Action "101", with the phone number as the whole request content.
				result = PHttpUtil.httGetMethod1("101", reqContent, newUri);

				Message msg = new Message();
				Bundle b = new Bundle(); 
				b.putString("result", result);
				b.putString("flag", "reGet");
				msg.setData(b);
				myHandler.sendMessage(msg);
			}

		});
		t.start();
	}

	/**
	 * Same request as reGet_a, but tagged "reGetBefore", so on success handleMessage only
	 * refreshes the time fields.
	 */
	public void reGetBefore() {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {

				String reqContent;
				String result;
				sp_account = getBaseContext().getSharedPreferences(
						"sp_njzx_care", Context.MODE_PRIVATE);
				String newUri = sp_account.getString("NEW_URI", "203.0.113.10:8082");

				String mob1 = sp_account.getString("phone_s0", "0");
				if (!Util.isEmpty(mob1) && mob1.startsWith("9")) {
					mob1 = mob1.replaceFirst("9", "1");
				}

				reqContent = mob1;
				result = PHttpUtil.httGetMethod1("101", reqContent, newUri);

				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("result", result);
				b.putString("flag", "reGetBefore");
				msg.setData(b);
				myHandler.sendMessage(msg);
			}
		});
		t.start();
	}

	/**
	 * Uploads every slot from SilenceModel as action "1020". fun_out calls this only after the
	 * temp times pass both checks and have been copied into SilenceModel.
	 */
	public void communicate_a() {

		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {

				sp_account = getBaseContext().getSharedPreferences(
						"sp_njzx_care", Context.MODE_PRIVATE);
				sp_account.getString("phone_s0", "0");

				String reqContent;
				String result;
				String actType = "1020";

				// Fields are joined by PConstant.SEPERATOR: phone, device id, "1", then for slots
				// 0 to 3 the start, end, flag, week and validType, 23 fields in all. The phone is
				// sent as stored, without the 9-to-1 change that reGet_a makes.
				reqContent = sp_account.getString("phone_s0", "0")
						+ PConstant.SEPERATOR + Util.getDeviceId(getBaseContext())
						+ PConstant.SEPERATOR + "1" + PConstant.SEPERATOR
						+ SilenceModel.startTime[0] + PConstant.SEPERATOR
						+ SilenceModel.endTime[0] + PConstant.SEPERATOR
						+ SilenceModel.checkFlag[0] + PConstant.SEPERATOR
						+ SilenceModel.week[0] + PConstant.SEPERATOR
						+ SilenceModel.validType[0] + PConstant.SEPERATOR
						+ SilenceModel.startTime[1] + PConstant.SEPERATOR
						+ SilenceModel.endTime[1] + PConstant.SEPERATOR
						+ SilenceModel.checkFlag[1] + PConstant.SEPERATOR
						+ SilenceModel.week[1] + PConstant.SEPERATOR
						+ SilenceModel.validType[1] + PConstant.SEPERATOR
						+ SilenceModel.startTime[2] + PConstant.SEPERATOR
						+ SilenceModel.endTime[2] + PConstant.SEPERATOR
						+ SilenceModel.checkFlag[2] + PConstant.SEPERATOR
						+ SilenceModel.week[2] + PConstant.SEPERATOR
						+ SilenceModel.validType[2] + PConstant.SEPERATOR
						+ SilenceModel.startTime[3] + PConstant.SEPERATOR
						+ SilenceModel.endTime[3] + PConstant.SEPERATOR
						+ SilenceModel.checkFlag[3] + PConstant.SEPERATOR
						+ SilenceModel.week[3] + PConstant.SEPERATOR
						+ SilenceModel.validType[3];

				String newUri = sp_account.getString("NEW_URI", "203.0.113.10:8082");

				result = PHttpUtil.httGetMethod(actType, reqContent, newUri);
				System.out.println("----!!!------reqContent----!!!----"
						+ reqContent);

				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("result", result);
				// The "com" tag makes handleMessage treat the result as a save reply.
				b.putString("flag", "com");
				msg.setData(b);
				myHandler.sendMessage(msg);
			}

		});
		t.start();

	}

	/**
	 * Loads the model into the form. A flag of "0" checks its box and labels it on, while other
	 * flags leave the box as it is. Every time field and summary is set from the saved times
	 * through modiTime1.
	 */
	public void fun_in() {

		try {
			if (SilenceModel.checkFlag[0].equalsIgnoreCase("0")) {
				cb1.setChecked(true);
				cb1.setText("开启");
			}
			if (SilenceModel.checkFlag[1].equalsIgnoreCase("0")) {
				cb2.setChecked(true);
				cb2.setText("开启");
			}
			if (SilenceModel.checkFlag[2].equalsIgnoreCase("0")) {
				cb3.setChecked(true);
				cb3.setText("开启");
			}
			if (SilenceModel.checkFlag[3].equalsIgnoreCase("0")) {
				cb4.setChecked(true);
				cb4.setText("开启");
			}

			et11.setText(PUtil.modiTime1(SilenceModel.startTime[0]));
			et12.setText(PUtil.modiTime1(SilenceModel.endTime[0]));

			et21.setText(PUtil.modiTime1(SilenceModel.startTime[1]));
			et22.setText(PUtil.modiTime1(SilenceModel.endTime[1]));

			et31.setText(PUtil.modiTime1(SilenceModel.startTime[2]));
			et32.setText(PUtil.modiTime1(SilenceModel.endTime[2]));

			et41.setText(PUtil.modiTime1(SilenceModel.startTime[3]));
			et42.setText(PUtil.modiTime1(SilenceModel.endTime[3]));

			tvExp1.setText(PUtil.modiTime1(SilenceModel.startTime[0])
					+ "--"
					+ PUtil.modiTime1(SilenceModel.endTime[0])
					+ ("0".equalsIgnoreCase(SilenceModel.checkFlag[0]) ? "开启"
							: "关闭"));

			tvExp2.setText(PUtil.modiTime1(SilenceModel.startTime[1])
					+ "--"
					+ PUtil.modiTime1(SilenceModel.endTime[1])
					+ ("0".equalsIgnoreCase(SilenceModel.checkFlag[1]) ? "开启"
							: "关闭"));

			tvExp3.setText(PUtil.modiTime1(SilenceModel.startTime[2])
					+ "--"
					+ PUtil.modiTime1(SilenceModel.endTime[2])
					+ ("0".equalsIgnoreCase(SilenceModel.checkFlag[2]) ? "开启"
							: "关闭"));

			tvExp4.setText(PUtil.modiTime1(SilenceModel.startTime[3])
					+ "--"
					+ PUtil.modiTime1(SilenceModel.endTime[3])
					+ ("0".equalsIgnoreCase(SilenceModel.checkFlag[3]) ? "开启"
							: "关闭"));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Collects, validates and uploads the form. Checked boxes set their flag to "0" before
	 * validation, so those flags stay in SilenceModel even when the save is rejected. Unchecked
	 * boxes keep the flag that onClick last stored.
	 */
	public void fun_out() {

		try {
			if (cb1.isChecked()) {
				SilenceModel.checkFlag[0] = "0";
			}
			if (cb2.isChecked()) {
				SilenceModel.checkFlag[1] = "0";
			}
			if (cb3.isChecked()) {
				SilenceModel.checkFlag[2] = "0";
			}
			if (cb4.isChecked()) {
				SilenceModel.checkFlag[3] = "0";
			}

			// The temp arrays are rebuilt from the fields here, replacing what the pickers wrote,
			// so validation sees exactly what the fields show.
			temStartTime[0] = PUtil.modiTime2(et11.getText().toString().trim());
			temEndTime[0] = PUtil.modiTime2(et12.getText().toString().trim());

			temStartTime[1] = PUtil.modiTime2(et21.getText().toString().trim());
			temEndTime[1] = PUtil.modiTime2(et22.getText().toString().trim());

			temStartTime[2] = PUtil.modiTime2(et31.getText().toString().trim());
			temEndTime[2] = PUtil.modiTime2(et32.getText().toString().trim());

			temStartTime[3] = PUtil.modiTime2(et41.getText().toString().trim());
			temEndTime[3] = PUtil.modiTime2(et42.getText().toString().trim());

			// Start before end for every enabled slot is checked first, then crossing. Only when
			// both pass are the times copied into SilenceModel and sent; otherwise a toast
			// explains and the model times stay unchanged.
			if (test1()) {
				if (checkTimeCross()) {
					Toast.makeText(this, "时间段不能交叉", Toast.LENGTH_SHORT).show();
					return;
				} else {
					SilenceModel.startTime[0] = PUtil.modiTime2(et11.getText()
							.toString().trim());
					SilenceModel.endTime[0] = PUtil.modiTime2(et12.getText()
							.toString().trim());

					SilenceModel.startTime[1] = PUtil.modiTime2(et21.getText()
							.toString().trim());
					SilenceModel.endTime[1] = PUtil.modiTime2(et22.getText()
							.toString().trim());

					SilenceModel.startTime[2] = PUtil.modiTime2(et31.getText()
							.toString().trim());
					SilenceModel.endTime[2] = PUtil.modiTime2(et32.getText()
							.toString().trim());

					SilenceModel.startTime[3] = PUtil.modiTime2(et41.getText()
							.toString().trim());
					SilenceModel.endTime[3] = PUtil.modiTime2(et42.getText()
							.toString().trim());

					communicate_a();
				}
			} else {
				Toast.makeText(this, "起始时间应小于终止时间", Toast.LENGTH_SHORT).show();
				return;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Per-slot HHMM strings awaiting validation. They start as "0000" so the checks have values
	 * before any picker is used.
	 */
	String temStartTime[] = { "0000", "0000", "0000", "0000" };
	String temEndTime[] = { "0000", "0000", "0000", "0000" };

	/**
	 * Runs on the UI thread that created it in onCreate, so it can update views and show toasts on
	 * behalf of the worker threads.
	 */
	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			String result = b.getString("result");
			String flag = b.getString("flag");
			// getResult must return "success" for the reply to be acted on. Any other value is
			// shown as a toast and the flag is ignored.
			String show = PHttpUtil.getResult(result);
			if (!show.equalsIgnoreCase("success")) {
				Toast.makeText(getBaseContext(), show, Toast.LENGTH_SHORT)
						.show();
			} else {

				if (flag.equalsIgnoreCase("com"))
				{
					// A save reply of "0" closes the screen. A reply of "1" shows OrderModel's
					// message, then re-fetches through reGet_a, whose reply reloads the form.
					if (foretest1(result)) {
						if (result.equalsIgnoreCase("0")) {
							Toast.makeText(getBaseContext(), "设置成功",
									Toast.LENGTH_SHORT).show();

							finish();

						} else if (result.equalsIgnoreCase("1")) {
							Toast.makeText(getBaseContext(),
									OrderModel.toast_msg, Toast.LENGTH_SHORT)
									.show();
							reGet_a();
						}
					}
				}

				// A query reply of "0" reloads the form and the labels; any other accepted code
				// leaves the form unchanged.
				if (flag.equalsIgnoreCase("reGet"))
				{
					if (foretest1(result)) {
						if (result.equalsIgnoreCase("0")) {
							fun_in();
							refresh();
						} else if (result.equalsIgnoreCase("1")) {
						}
					} else {
						return;
					}
				}

				if (flag.equalsIgnoreCase("reGetBefore"))
				{
					// Only the time fields are refreshed for this query; checkboxes and summaries
					// keep their values.
					if (foretest1(result)) {
						if (result.equalsIgnoreCase("0")) {
							reShowTime();

						} else if (result.equalsIgnoreCase("1")) {
						}
					}
				}
			}
		}
	}

}
