package com.beltatix.care.babycare.systemset;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.beltatix.care.R;
import com.beltatix.care.babycare.main.BaseActivity;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.model.MobileInfo;

/**
 * SOS号码（北京平台）：从按键号码中选一个作为SOS号码
 */
public class SOS extends BaseActivity {
	// 1-4号键的号码在 MobileInfo.mobileSetMap 中的序号
	private final int[] keys = { 1, 3, 5, 6 };
	private RadioButton[] rbs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sos);
		initTitle();
		tv_Title.setText("SOS号码");
		btn_right.setText("同步");
		rbs = new RadioButton[] { (RadioButton) findViewById(R.id.rb_sos1), (RadioButton) findViewById(R.id.rb_sos2),
				(RadioButton) findViewById(R.id.rb_sos3), (RadioButton) findViewById(R.id.rb_sos4) };
		for (int i = 0; i < rbs.length; i++) {
			String number = MobileInfo.mobileSetMap.get(keys[i]);
			if (number == null || number.equals("-1")) {
				rbs[i].setVisibility(View.GONE);
			} else {
				rbs[i].setText(number);
				rbs[i].setChecked(number.equals(MobileInfo.sos));
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() != R.id.save) {
			return;
		}
		String sos = null;
		for (RadioButton rb : rbs) {
			if (rb.getVisibility() == View.VISIBLE && rb.isChecked()) {
				sos = rb.getText().toString();
			}
		}
		if (sos == null) {
			showToast("请先在按键号码中选择SOS号码");
		} else if (sos.equals(MobileInfo.sos)) {
			showToast("SOS号码没有修改，不用保存");
		} else {
			saveSetting(Constant.SOS_ACTTYPE, MobileInfo.SUBMOBILE + Constant.SEPERATOR + sos);
		}
	}
}
