package com.beltatix.care.babycare.systemset;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.beltatix.care.R;
import com.beltatix.care.babycare.main.BaseActivity;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.model.TimeInfo;
import com.beltatix.care.babycare.position.zj.conpos.UserRelate;
import com.beltatix.care.babycare.util.Util;
import com.beltatix.care.babycare.view.SelectTimeDialog;

/**
 * 连续定位：三个时间段内终端连续上报位置；非GA365终端还可设置各时间段的关联用户
 */
public class ContinuePosSet extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
	private CheckBox[] checks;
	private EditText[] begins, ends;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.continuepos);
		initTitle();
		tv_Title.setText("连续定位");
		btn_right.setText("同步");
		checks = new CheckBox[] { (CheckBox) findViewById(R.id.checkBox1), (CheckBox) findViewById(R.id.checkBox2),
				(CheckBox) findViewById(R.id.checkBox3) };
		begins = new EditText[] { (EditText) findViewById(R.id.timeDisplay11),
				(EditText) findViewById(R.id.timeDisplay21), (EditText) findViewById(R.id.timeDisplay31) };
		ends = new EditText[] { (EditText) findViewById(R.id.timeDisplay12),
				(EditText) findViewById(R.id.timeDisplay22), (EditText) findViewById(R.id.timeDisplay32) };
		for (int i = 0; i < checks.length; i++) {
			TimeInfo info = MobileInfo.contiList.get(Integer.toString(i + 1));
			boolean on = info != null && info.getChenckFlag().equals("1");
			checks[i].setChecked(on);
			begins[i].setEnabled(on);
			ends[i].setEnabled(on);
			if (on) {
				begins[i].setText(Util.modiTime1(info.getBeginTime()));
				ends[i].setText(Util.modiTime1(info.getEndTime()));
			}
			checks[i].setOnCheckedChangeListener(this);
			begins[i].setOnClickListener(this);
			ends[i].setOnClickListener(this);
		}
		View userRelate = findViewById(R.id.btn_userrelate);
		if (getIntent().getBooleanExtra("is365", false)) {
			userRelate.setVisibility(View.GONE);
		}
		userRelate.setOnClickListener(this);
	}

	private void showDialog(final EditText target) {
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
				target.setText(hour + ":" + minute);
			}
		});
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		for (int i = 0; i < checks.length; i++) {
			if (checks[i] == button) {
				begins[i].setEnabled(isChecked);
				ends[i].setEnabled(isChecked);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.save) {
			save();
		} else if (v.getId() == R.id.btn_userrelate) {
			startActivity(new Intent(this, UserRelate.class));
		} else if (v instanceof EditText) {
			showDialog((EditText) v);
		}
	}

	private void save() {
		String[] begin = new String[checks.length];
		String[] end = new String[checks.length];
		String reqContent = MobileInfo.SUBMOBILE;
		for (int i = 0; i < checks.length; i++) {
			if (!checks[i].isChecked()) {
				reqContent += Constant.SEPERATOR + "-1" + Constant.SEPERATOR + "-1" + Constant.SEPERATOR + "-1";
				continue;
			}
			begin[i] = Util.modiTime2(begins[i].getText().toString());
			end[i] = Util.modiTime2(ends[i].getText().toString());
			if (Util.isEmpty(begin[i]) || Util.isEmpty(end[i])) {
				showToast("开启的时间段不能为空！");
				return;
			}
			if (begin[i].compareTo(end[i]) >= 0) {
				showToast("结束时间必须大于开始时间");
				return;
			}
			for (int j = 0; j < i; j++) {
				if (begin[j] != null && Util.CompareTime(begin[j], end[j], begin[i], end[i])) {
					showToast("连续定位时间段不能交叉设置，请检查修改后重新保存");
					return;
				}
			}
			reqContent += Constant.SEPERATOR + "1" + Constant.SEPERATOR + begin[i] + Constant.SEPERATOR + end[i];
		}
		saveSetting(Constant.CONTINUE_ACTYPE, reqContent);
	}
}
