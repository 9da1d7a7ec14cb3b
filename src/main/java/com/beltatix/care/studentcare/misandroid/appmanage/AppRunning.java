package com.beltatix.care.studentcare.misandroid.appmanage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.beltatix.care.studentcare.model.AppRunList;
import com.beltatix.care.studentcare.model.PConstant;
import com.beltatix.care.studentcare.util.PHttpUtil;
import com.beltatix.care.studentcare.util.Util;

import java.util.List;

// 学生机上正在运行的应用；学生机尚未上报时，等它上报后的推送（title.ok.2035）再刷新
public class AppRunning extends AppInstalled {

	BroadcastReceiver brr = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showApps();
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(brr, new IntentFilter("title.ok.2035"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(brr);
	}

	@Override
	String title() {
		return "正在运行";
	}

	@Override
	String query(SharedPreferences sp, String mob1, String newUri) {
		String reqContent = sp.getString("phone_s0", "0") + PConstant.SEPERATOR + Util.getDeviceId(getBaseContext())
				+ PConstant.SEPERATOR + "1" + PConstant.SEPERATOR + PConstant.flag1;
		return PHttpUtil.httGetMethod("1035", reqContent, newUri);
	}

	@Override
	List<String> names() {
		return AppRunList.appName;
	}

	@Override
	List<String> ids() {
		return AppRunList.appId;
	}

	@Override
	void answered(String result) {
		if (result.equalsIgnoreCase("00")) {
			Toast.makeText(getBaseContext(), "已通知学生机上报正在运行的应用", Toast.LENGTH_SHORT).show();
		} else {
			super.answered(result);
		}
	}
}
