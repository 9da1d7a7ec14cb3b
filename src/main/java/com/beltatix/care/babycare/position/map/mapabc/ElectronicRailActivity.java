/*
 * Shows the stored fence areas from MobileInfo.areaList in a grid, and appends an "add"
 * placeholder cell while fewer than three entries exist. Tapping a cell opens the detail screen
 * with the new-or-existing choice in its extras. Long-pressing a real area offers deletion, which
 * sends a request on a worker thread and posts the server reply to a handler on the UI thread. A
 * refresh broadcast and each successful delete rebuild the grid from MobileInfo.areaList.
 */
package com.beltatix.care.babycare.position.map.mapabc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.beltatix.care.R;
import com.beltatix.care.babycare.main.BaseActivity;
import com.beltatix.care.babycare.model.AreaAlarmInfo;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.util.HttpUtil;
import com.beltatix.care.babycare.view.ActionSheetDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ElectronicRailActivity extends BaseActivity implements
		AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {
	private GridView gridview;
	public List<AreaAlarmInfo> areaList = new ArrayList<AreaAlarmInfo>();

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissLoadingDialog();
			String result = msg.getData().getString("result");
			// The result "0" counts as success and reloads the list. Any other text is shown to
			// the user as it is.
			if (result.equals("0")) {
				showPromptDialog("删除成功");
				refresh();
			} else {
				showPromptDialog(result);
			}
		}
	};

	private BaseAdapter mAdapter = new BaseAdapter() {
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view;
			// Cells are told apart only by name: the entry named "add" gets the add layout, and
			// every other entry shows its area name.
			if (areaList.get(position).getareaName().equals("add")) {
				view = getLayoutInflater().inflate(R.layout.item_electronicrail_add, null);
			} else {
				view = getLayoutInflater().inflate(R.layout.item_electronicrail, null);
				TextView tv_railname = (TextView) view.findViewById(R.id.tv_railname);
				tv_railname.setText(areaList.get(position).getareaName());
			}
			return view;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return areaList.get(position);
		}

		@Override
		public int getCount() {
			return areaList.size();
		}
	};

	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refresh();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_electronicrail);
		initView();
		// The receiver registered here is unregistered in onDestroy, keeping the pair balanced
		// over the activity's life.
		IntentFilter filter = new IntentFilter("com.beltatix.care.babycare.position.map.mapabc.refresh");
		registerReceiver(myReceiver, filter);
		showToast("长按按钮可以删除!");
	}

	private void initView() {
		initTitle();
		tv_Title.setText("电子围栏");
		gridview = (GridView) findViewById(R.id.gridview);
		// Entries are copied into the local list, so refresh can clear it without touching the
		// shared one. For example, two stored areas give three cells, while three stored areas
		// give three cells with no add cell.
		areaList.addAll(MobileInfo.areaList);
		if(areaList.size() < 3){
			AreaAlarmInfo info = new AreaAlarmInfo();
			info.setareaName("add");
			areaList.add(info);
		}
		gridview.setAdapter(mAdapter);
		gridview.setOnItemLongClickListener(this);
		gridview.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this,ElectronicRail_DetailActivity.class);
		Bundle b = new Bundle();
		// The add cell sends handleType "1" with no area, and any real cell sends "2" along with
		// the tapped area as a serializable extra.
		if (areaList.get(position).getareaName().equals("add")) {
			b.putString("handleType", "1");
		}else{
			b.putString("handleType", "2");
			b.putSerializable("areainfo", areaList.get(position));
		}
		intent.putExtras(b);
		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		// The add cell ignores long presses, but true is returned in every case so the press is
		// always consumed.
		if(!areaList.get(position).getareaName().equals("add")){
			new ActionSheetDialog(this).builder().setCancelable(false)
					.setCanceledOnTouchOutside(false)
					.addSheetItem("删除", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							delete(areaList.get(position));
						}
					}).show();
		}
		return true;
	}

	private void delete(final AreaAlarmInfo info) {
		showLoadingDialog("删除中");
		new Thread(new Runnable() {
			@Override
			public void run() {
				String reqContent = "";
				String actType = "";
				String handleType = "3";
				if (MobileInfo.mobileType.equals(Constant.MOBILE_GA366)) {
					// For GA366 the request has 13 fields: handleType, area id,
					// MobileInfo.SUBMOBILE, "2", "3", then eight "-1" values.
					actType = Constant.AREAALARM_GA366;
					reqContent = handleType + Constant.SEPERATOR
							+ info.getareaId() + Constant.SEPERATOR
							+ MobileInfo.SUBMOBILE + Constant.SEPERATOR + "2"
							+ Constant.SEPERATOR + "3"
							+ Constant.SEPERATOR + "-1"
							+ Constant.SEPERATOR + "-1"
							+ Constant.SEPERATOR + "-1"
							+ Constant.SEPERATOR + "-1"
							+ Constant.SEPERATOR + "-1"
							+ Constant.SEPERATOR + "-1"
							+ Constant.SEPERATOR + "-1"
							+ Constant.SEPERATOR + "-1";
				} else if (MobileInfo.mobileType.equals("34")) {
					// For type "34" the request has 15 fields: handleType, area id,
					// MobileInfo.SUBMOBILE, then twelve "-1" values.
					actType = Constant.AREAALARM;
					reqContent = handleType + Constant.SEPERATOR
							+ info.getareaId() + Constant.SEPERATOR
							+ MobileInfo.SUBMOBILE + Constant.SEPERATOR + "-1"
							+ Constant.SEPERATOR + "-1"
							+ Constant.SEPERATOR + "-1"
							+ Constant.SEPERATOR + "-1"
							+ Constant.SEPERATOR + "-1"
							+ Constant.SEPERATOR + "-1"
							+ Constant.SEPERATOR + "-1"
							+ Constant.SEPERATOR + "-1"
							+ Constant.SEPERATOR + "-1"
							+ Constant.SEPERATOR + "-1"
							+ Constant.SEPERATOR + "-1"
							+ Constant.SEPERATOR + "-1";
				}
				try {
					// The joined request is URL-encoded as UTF-8 before being passed to
					// HttpUtil.httGetMethod. UTF-8 is always supported, so the catch is not
					// expected to run.
					reqContent = URLEncoder.encode(reqContent, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				String result = HttpUtil.httGetMethod(actType, reqContent);
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("result", result);
				msg.setData(b);
				// The reply goes through mHandler because dialogs and list updates must run on the
				// UI thread, not on this worker thread.
				mHandler.sendMessage(msg);
			}
		}).start();
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(myReceiver);
		super.onDestroy();
	}
	
	private void refresh(){
		areaList.clear();
		areaList.addAll(MobileInfo.areaList);
		// This follows the same rule as initView. For example, if the stored list drops from three
		// entries to two, the add cell reappears as the third cell.
		if(areaList.size() < 3){
			AreaAlarmInfo info = new AreaAlarmInfo();
			info.setareaName("add");
			areaList.add(info);
		}
		mAdapter.notifyDataSetChanged();
	}
}
