package com.beltatix.care.babycare.systemset;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.beltatix.care.R;
import com.beltatix.care.babycare.main.BaseActivity;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.view.SelectTimeDialog;

/**
 * 设置闹钟时间和星期，结果（starttime、week、textview）返回给闹钟管理
 */
public class SelectAlarmTimeActivity extends BaseActivity {

	private TextView tv_starttime;
	private CheckBox[] weeks;
	private final String[] weekNames = { "一", "二", "三", "四", "五", "六", "日" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectalarmtime);
		initTitle();
		tv_Title.setText("闹钟时间");
		btn_right.setText("保存");
		tv_starttime = (TextView) findViewById(R.id.tv_starttime);
		weeks = new CheckBox[] { (CheckBox) findViewById(R.id.week1), (CheckBox) findViewById(R.id.week2),
				(CheckBox) findViewById(R.id.week3), (CheckBox) findViewById(R.id.week4),
				(CheckBox) findViewById(R.id.week5), (CheckBox) findViewById(R.id.week6),
				(CheckBox) findViewById(R.id.week7) };
		tv_starttime.setOnClickListener(this);
		initData(getIntent().getStringExtra("alarm"));
	}

	// 闹钟：时间（hhmm）|星期（如 135）
	private void initData(String alarm) {
		if (TextUtils.isEmpty(alarm)) {
			return;
		}
		String[] arr = alarm.split("\\" + Constant.SEPERATOR);
		if (arr.length < 2 || arr[0].equals("-1") || arr[1].equals("-1")) {
			return;
		}
		tv_starttime.setText(arr[0].substring(0, 2) + ":" + arr[0].substring(2));
		for (int i = 0; i < arr[1].length(); i++) {
			int day = arr[1].charAt(i) - '1';
			if (day >= 0 && day < weeks.length) {
				weeks[day].setChecked(true);
			}
		}
	}

	private void showDialog() {
		SelectTimeDialog d = new SelectTimeDialog(this);
		Window window = d.getWindow();
		window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = 0;
		window.setAttributes(wl);
		d.show();
		d.setTimeListener(new SelectTimeDialog.OnTimeListener() {
			@Override
			public void onClick(String hour, String minute) {
				tv_starttime.setText(hour + ":" + minute);
			}
		});
	}

	// 选中的星期，如 "一,三,五"
	private String getWeekStr() {
		String weekstr = "";
		for (int i = 0; i < weeks.length; i++) {
			if (weeks[i].isChecked()) {
				weekstr += (weekstr.length() > 0 ? "," : "") + weekNames[i];
			}
		}
		return weekstr;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_starttime:
			showDialog();
			break;
		case R.id.save:
			if (!tv_starttime.getText().toString().contains(":")) {
				showToast("请选择闹钟时间");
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
			i.putExtra("textview", getIntent().getIntExtra("textview", 1));
			setResult(RESULT_OK, i);
			finish();
			break;
		default:
			break;
		}
	}
}
