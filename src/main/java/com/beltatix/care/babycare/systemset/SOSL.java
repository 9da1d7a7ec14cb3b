package com.beltatix.care.babycare.systemset;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.beltatix.care.R;
import com.beltatix.care.babycare.main.BaseActivity;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.model.SOSInfo;
import com.beltatix.care.babycare.util.Util;

/**
 * SOS号码（杭州等平台）：最多5个，GA366只有1个
 */
public class SOSL extends BaseActivity {
	private EditText[] et_sos;
	private boolean isGA366;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sosl);
		initTitle();
		tv_Title.setText("SOS号码");
		btn_right.setText("同步");
		isGA366 = MobileInfo.mobileType.equals(Constant.MOBILE_GA366);
		et_sos = new EditText[] { (EditText) findViewById(R.id.sos1), (EditText) findViewById(R.id.sos2),
				(EditText) findViewById(R.id.sos3), (EditText) findViewById(R.id.sos4),
				(EditText) findViewById(R.id.sos5) };
		for (int i = 0; i < et_sos.length; i++) {
			if (isGA366 && i > 0) {
				et_sos[i].setVisibility(View.GONE);
			} else if (!SOSInfo.sos[i].equals("-1")) {
				et_sos[i].setText(SOSInfo.sos[i]);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() != R.id.save) {
			return;
		}
		int count = isGA366 ? 1 : et_sos.length;
		boolean changed = false;
		String reqContent = MobileInfo.SUBMOBILE;
		for (int i = 0; i < count; i++) {
			String sos = Util.emptyPhone(Util.removeSpace(et_sos[i].getText().toString()));
			if (!Util.isPhoneNum(sos, 13)) {
				showToast("号码长度设置错误，号码长度必须为3-13位，请修改后重新保存");
				return;
			}
			changed |= !sos.equals(SOSInfo.sos[i]);
			reqContent += Constant.SEPERATOR + sos;
		}
		if (!changed) {
			showToast("SOS号码没有修改，不用保存");
			return;
		}
		saveSetting(isGA366 ? Constant.SOSGA366 : Constant.SOSL, reqContent);
	}
}
