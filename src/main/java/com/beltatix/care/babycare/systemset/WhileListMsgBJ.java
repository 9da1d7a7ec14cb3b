package com.beltatix.care.babycare.systemset;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.beltatix.care.R;
import com.beltatix.care.babycare.main.BaseActivity;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.util.Util;

import java.util.HashSet;
import java.util.Set;

/**
 * 允许接收短信白名单设置（北京平台），与允许呼入电话（WhileListCallBJ）对应
 */
public class WhileListMsgBJ extends BaseActivity {
	private final int[] ids = { R.id.user1, R.id.user2, R.id.user3, R.id.user4, R.id.user5, R.id.user6, R.id.user7,
			R.id.user8, R.id.user9, R.id.user10 };
	private EditText[] users = new EditText[ids.length];
	private Spinner spinner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.whilelistmsgbj);
		initTitle();
		tv_Title.setText("允许接收短信");
		btn_right.setText("同步");

		spinner = (Spinner) findViewById(R.id.msgin);
		spinner.setPrompt("短信接收设置");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter.add("白名单+按键");
		adapter.add("所有短信");
		adapter.add("按键号码");
		spinner.setAdapter(adapter);
		if (MobileInfo.msgIn.equals(Constant.CALLIN_ALL)) {
			spinner.setSelection(1, true);
		} else if (MobileInfo.msgIn.equals(Constant.CALLIN_MOBILESET)) {
			spinner.setSelection(2, true);
		}

		for (int i = 0; i < ids.length; i++) {
			users[i] = (EditText) findViewById(ids[i]);
			String mobile = MobileInfo.whileListMsg_bj.get(i + 1);
			if (mobile != null && !mobile.equals("-1")) {
				users[i].setText(mobile);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() != R.id.save) {
			return;
		}
		final String msgInSelect = String.valueOf(spinner.getSelectedItemPosition());
		boolean changed = !msgInSelect.equals(MobileInfo.msgIn);
		Set<String> numbers = new HashSet<String>();
		String list = "";
		for (int i = 0; i < users.length; i++) {
			String user = Util.emptyPhone(Util.removeSpace(users[i].getText().toString()));
			if (!Util.isPhoneNum(user, 13)) {
				showToast("号码长度设置错误，号码长度必须为3-13位，请修改后重新保存");
				return;
			}
			if (!user.equals("-1") && !numbers.add(user)) {
				showToast("短信白名单中有重复号码，请修改后保存");
				return;
			}
			String old = MobileInfo.whileListMsg_bj.get(i + 1);
			changed |= !user.equals(old == null ? "-1" : old);
			list += Constant.SEPERATOR + user;
		}
		if (!changed) {
			showToast("用户信息没有修改，不用保存");
			return;
		}
		saveSetting(Constant.WHILELISTMSG_ACTTYPE_BJ, MobileInfo.SUBMOBILE + Constant.SEPERATOR + msgInSelect + list);
	}
}
