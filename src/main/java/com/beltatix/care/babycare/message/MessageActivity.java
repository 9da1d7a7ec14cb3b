package com.beltatix.care.babycare.message;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.beltatix.care.R;
import com.beltatix.care.babycare.db.MessageDao;
import com.beltatix.care.babycare.main.BaseActivity;
import com.beltatix.care.babycare.model.MessageInfo;
import com.beltatix.care.babycare.model.MobileInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息：当前关爱号码上报的消息（MessageDao），打开后全部记为已读；右上角清空
 */
public class MessageActivity extends BaseActivity {
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	private SimpleAdapter adapter;
	private TextView tv_empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		initTitle();
		tv_Title.setText("消息");
		btn_right.setText("清空");
		btn_right.setVisibility(View.VISIBLE);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		adapter = new SimpleAdapter(this, list, android.R.layout.simple_list_item_2,
				new String[] { "title", "msg" }, new int[] { android.R.id.text1, android.R.id.text2 });
		((ListView) findViewById(R.id.lv_message)).setAdapter(adapter);
		MessageDao.getInstance(mContext).UpdateUnreadMessageCount();
		refresh();
	}

	private void refresh() {
		list.clear();
		for (MessageInfo info : MessageDao.getInstance(mContext).getMessage(MobileInfo.SUBMOBILE)) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("title", info.getAction_time() + "  " + info.getAction_type());
			map.put("msg", info.getAction_msg());
			list.add(map);
		}
		adapter.notifyDataSetChanged();
		tv_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.save) {
			MessageDao.getInstance(mContext).delete(MobileInfo.SUBMOBILE);
			refresh();
		}
	}
}
