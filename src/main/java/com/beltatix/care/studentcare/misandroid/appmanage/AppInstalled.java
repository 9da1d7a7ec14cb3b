package com.beltatix.care.studentcare.misandroid.appmanage;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.beltatix.care.R;
import com.beltatix.care.studentcare.model.AppList;
import com.beltatix.care.studentcare.model.OrderModel;
import com.beltatix.care.studentcare.util.ApplicationUtil;
import com.beltatix.care.studentcare.util.PHttpUtil;
import com.beltatix.care.studentcare.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 学生机上安装的应用：向服务器查询后列出名称和包名
public class AppInstalled extends Activity implements View.OnClickListener {
	SharedPreferences sp_account;
	ListView mListView;

	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = msg.getData().getString("result");
			String show = PHttpUtil.getResult(result);
			if (!show.equalsIgnoreCase("success")) {
				Toast.makeText(getBaseContext(), show, Toast.LENGTH_SHORT).show();
			} else if (result.equalsIgnoreCase("0")) {
				showApps();
			} else {
				answered(result);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.papp_list);
		ApplicationUtil.getInstance().addActivity(this);
		((TextView) findViewById(R.id.NavigateTitle)).setText(title());
		findViewById(R.id.back).setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.main_listview);
		search();
	}

	String title() {
		return "应用管理";
	}

	String query(SharedPreferences sp, String mob1, String newUri) {
		return PHttpUtil.httGetMethod("1030", mob1, newUri);
	}

	List<String> names() {
		return AppList.appName;
	}

	List<String> ids() {
		return AppList.appId;
	}

	void answered(String result) {
		Toast.makeText(getBaseContext(), OrderModel.toast_msg, Toast.LENGTH_SHORT).show();
	}

	void search() {
		new Thread(new Runnable() {
			public void run() {
				sp_account = getBaseContext().getSharedPreferences("sp_njzx_care", Context.MODE_PRIVATE);
				String newUri = sp_account.getString("NEW_URI", "203.0.113.10:8082");
				String mob1 = sp_account.getString("phone_s0", "0");
				if (!Util.isEmpty(mob1) && mob1.startsWith("9")) {
					mob1 = mob1.replaceFirst("9", "1");
				}
				String result = query(sp_account, mob1, newUri);
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("result", result);
				msg.setData(b);
				myHandler.sendMessage(msg);
			}
		}).start();
	}

	void showApps() {
		List<Map<String, String>> apps = new ArrayList<Map<String, String>>();
		for (int i = 0; i < names().size(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("appName", names().get(i));
			map.put("appId", ids().get(i));
			apps.add(map);
		}
		mListView.setAdapter(new SimpleAdapter(this, apps, android.R.layout.simple_list_item_2,
				new String[] { "appName", "appId" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}
}
