/*
 * Shows the bound phone numbers from GroupMasterInfo.childPhoneNumber in a grid, each with a head
 * image from external storage and a nickname, followed by one "add" entry. initData fills list and
 * map_img, and the adapter reads both at draw time. A broadcast on the refresh action reruns
 * initData and redraws the grid. Tapping a number starts the DistributedThread switch, tapping
 * "add" opens AddBabyDespActivity, and a long press offers edit or delete. Deletion sends a
 * request on a worker thread and returns through mHandler, which updates the list, the shared
 * number list, the image file and the stored nickname.
 */
package com.beltatix.care.babycare.mycarecenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltatix.care.R;
import com.beltatix.care.babycare.main.BaseActivity;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.util.HttpUtil;
import com.beltatix.care.babycare.util.Util;
import com.beltatix.care.babycare.view.ActionSheetDialog;
import com.beltatix.care.babycare.view.ActionSheetDialog.OnSheetItemClickListener;
import com.beltatix.care.babycare.view.ActionSheetDialog.SheetItemColor;
import com.beltatix.care.groupcare.model.GroupMasterInfo;
import com.beltatix.care.groupcare.util.BindPhoneNumberUtil;
import com.beltatix.care.studentcare.misandroid.handlers.DistributedThreadHandler;
import com.beltatix.care.studentcare.misandroid.threads.DistributedThread;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 宝贝中心，用于切换当前账号，和设置当前宝贝的头像等信息 一个标题，一个GRIDVIEW，有+号
 *
 */
public class BabyCenterActivity extends BaseActivity {
	private GridView gridview;
	/**
	 * Numbers in display order, with the literal "add" always last as the marker for the add cell;
	 * the adapter and both click listeners index into it by grid position.
	 */
	private List<String> list = new ArrayList<String>();
	private String rootPath = Environment.getExternalStorageDirectory()
			+ "/ShouHuBao/head/";
	/**
	 * Maps a number to the first file in the head folder whose name starts with it; it stays empty
	 * when no SD card is present, so every cell then shows the default head.
	 */
	private Map<String, File> map_img = new HashMap<String, File>();
	/**
	 * Number marked as selected in the grid; the delete option refuses it.
	 */
	private String currentPhoneNum;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_babycenter);
		// initData runs before initView so the adapter already has its data when it is set on the
		// grid.
		initData();
		initView();
		//注册广播
		IntentFilter filter = new IntentFilter("com.beltatix.care.babycare.refresh");
		// Paired with the unregister in onDestroy, so the receiver lives for the whole activity.
		registerReceiver(myReceiver, filter);
	}
	@Override
	public void initTitle() {
		super.initTitle();
		tv_Title.setText("宝贝中心");

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myReceiver);
	}

	private void initView() {
		initTitle();
		gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(mAdapter);
		gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The add cell opens the add page instead of switching numbers.
				if (list.get(position).equals("add")) {
					Intent intent = new Intent(BabyCenterActivity.this,
							AddBabyDespActivity.class);
					startActivity(intent);
				} else {
					showLoadingDialog("正在初始化信息");
					//切换到该号码
					String bindPhone = list.get(position);
					// The handler gets the same number and context as the thread that carries out
					// the switch off the UI thread.
					DistributedThreadHandler dHandler = new DistributedThreadHandler(mContext,bindPhone);
					new Thread(new DistributedThread(bindPhone,mContext,dHandler)).start();
				}
			}
		});
		// 长按时的操作
		gridview.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
										   final int position, long id) {
				if (list.get(position).equals("add")) {
					// Returning false leaves the long press on the add cell unconsumed, so no
					// sheet appears.
					return false;
				} else {
					// 显示actionsheet
					new ActionSheetDialog(BabyCenterActivity.this).builder()
							.setCancelable(false).setCanceledOnTouchOutside(false)
							.addSheetItem("修改", SheetItemColor.Blue, new OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									// 启动一个修改页面
									Intent intent = new Intent(BabyCenterActivity.this,
											AddBabyActivity.class);
									intent.putExtra("type", "change");
									intent.putExtra("phonenum",
											list.get(position));
									// The edit page gets only the image file name, or an empty
									// string when no head file was matched.
									if (map_img.get(list.get(position)) != null) {
										intent.putExtra("img",
												map_img.get(list.get(position))
														.getName());
									} else {
										intent.putExtra("img", "");
									}
									startActivity(intent);
								}
							}).addSheetItem("删除", SheetItemColor.Blue, new OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									// The selected number is refused with a prompt; any other
									// number goes straight to deletion.
									if (list.get(position).equals(currentPhoneNum)) {
										// 是默认的宝贝则进行提示
										showPromptDialog("本号码为默认登录号码，您可以先设置其他号码为默认号码再删除");
									} else {
										// 是其他宝贝则直接删除
										showLoadingDialog("删除中，请稍候");
										// deleteBaby returns at once; the loading dialog is closed
										// in mHandler once the server answers.
										deleteBaby(list.get(position));
									}
								}
							}).show();

					// Returning true consumes the long press, so the normal item click does not
					// also fire.
					return true;
				}
			}
		});
	}

	private void initData() {
		// 得到当前登录的账号
		currentPhoneNum = BindPhoneNumberUtil.getInstance().getBindPhoneNumber(mContext,GroupMasterInfo.loginId);
		// Both collections are cleared first because the broadcast receiver calls this again on a
		// live activity.
		list.clear();
		map_img.clear();
		list.addAll(GroupMasterInfo.childPhoneNumber);
		list.add("add");
		GroupMasterInfo.getMobileNickKeySet(this);
		// 获取图片的文件
		List<File> list_img = null;
		if (Util.isSdCardExit()) {
			list_img = Util.getAllFiles(new File(rootPath));
		} else {
			// Without an SD card map_img stays empty, so no cell gets a stored head.
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			for (int j = 0; j < list_img.size(); j++) {
				// Matches by name prefix and breaks on the first hit, so when two files start with
				// the same text the one earlier in list_img wins; the "add" marker is checked too.
				if (list_img.get(j).getName().startsWith(list.get(i))) {
					map_img.put(list.get(i), list_img.get(j));
					break;
				}

			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	/**
	 * 删除一个号码操作
	 */
	private void deleteBaby(final String phonenum) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				SharedPreferences sp_log = getSharedPreferences(
						"login_data", MODE_PRIVATE);
				// Uses the login id saved at the last login, with a fixed default when none is
				// stored.
				String loginid = sp_log.getString("LAST_LOGIN_USER_ID",
						"18900000000");
				String actType = Constant.ADDBABY_ACTTYPE;
				String delOrAdd = "-1";
				String addType = "0";
				// Request body: the login id, the number, delOrAdd five times and addType, all
				// joined by Constant.SEPERATOR.
				String reqContent = loginid + Constant.SEPERATOR + phonenum
						+ Constant.SEPERATOR + delOrAdd + Constant.SEPERATOR
						+ delOrAdd + Constant.SEPERATOR + delOrAdd
						+ Constant.SEPERATOR + delOrAdd + Constant.SEPERATOR
						+ delOrAdd
						+ Constant.SEPERATOR + addType;
				String result = HttpUtil.httGetMethod2(actType, reqContent);
				// The number travels in the Bundle with the result because mHandler needs it to
				// know which entry to remove.
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("result", result);
				bundle.putString("phonenum", phonenum);
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Created as a field on the main thread, so handleMessage runs on the UI thread, where the
	 * list and adapter are changed.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissLoadingDialog();
			String result = msg.getData().getString("result");
			String phonenum = msg.getData().getString("phonenum");
			// The backslash makes split treat the separator literally rather than as a regex
			// symbol; a first field of "0" means success, and any other first field is shown in a
			// prompt as the message.
			String arr[] = result.split("\\" + Constant.SEPERATOR);
			if (arr[0].equals("0")) {
				// 已删除服务器上的该号码
				list.remove(phonenum);
				GroupMasterInfo.childPhoneNumber.remove(phonenum);
				mAdapter.notifyDataSetChanged();
				// 删除头像文件
				if (map_img.get(phonenum) != null) {
					// The path is rebuilt from rootPath and the matched file name.
					File file_del = new File(rootPath
							+ map_img.get(phonenum).getName());
					file_del.delete();
				}
				//删除一个别名
				if (GroupMasterInfo.mobileNickKeySet.get(phonenum)!=null) {
					// Putting null removes the key from SharedPreferences; the key is whatever
					// mobileNickKeySet maps this number to, in the preferences named after the
					// login id.
					getSharedPreferences(GroupMasterInfo.loginId, Context.MODE_PRIVATE).
							edit().putString(GroupMasterInfo.mobileNickKeySet.get(phonenum).toString(),
							null).commit();
				}
				showPromptDialog("删除完成");
			} else {
				showPromptDialog(arr[0]);
			}
		}
	};

	/**
	 * Draws one cell per list entry from list, map_img, currentPhoneNum and
	 * GroupMasterInfo.mobileNickKeySet, so notifyDataSetChanged is enough after any of them
	 * changes.
	 */
	private BaseAdapter mAdapter = new BaseAdapter() {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Recycled views keep their ViewHolder in the tag, which avoids repeating the
			// findViewById calls.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.item_babycenter, null);
				viewHolder.tv_nickname = (TextView) convertView
						.findViewById(R.id.tv_nickname);
				viewHolder.iv_head = (ImageView) convertView
						.findViewById(R.id.iv_head);
				viewHolder.iv_selected = (ImageView) convertView
						.findViewById(R.id.iv_selected);
				viewHolder.tv_phone = (TextView) convertView
						.findViewById(R.id.tv_phone);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			String mob = list.get(position);
			if (mob.equals("add")) {
				viewHolder.iv_head.setImageResource(R.drawable.icon_add);
				viewHolder.iv_selected.setVisibility(View.GONE);
			} else if (map_img.get(mob) != null) {
				// The bitmap is decoded from the file on every getView call, with no caching.
				Bitmap bmp = BitmapFactory.decodeFile(rootPath
						+ map_img.get(mob).getName());
				viewHolder.iv_head.setImageBitmap(bmp);
			} else {
				viewHolder.iv_head.setImageResource(R.drawable.head_default);
			}
			// Only the number equal to currentPhoneNum gets the selected icon; every other cell
			// gets the unselected one.
			if (mob.equals(currentPhoneNum)) {
				// 高亮
				viewHolder.iv_selected.setImageResource(R.drawable.icon_selected);
			} else {
				//不高亮
				viewHolder.iv_selected.setImageResource(R.drawable.icon_unselected);
			}
			String nickname = "";
			if ((mob!=null)&&(GroupMasterInfo.mobileNickKeySet.get(mob) != null)) {
				nickname = GroupMasterInfo.mobileNickKeySet.get(mob).toString();
			}
			// With no stored nickname the number itself is the label; for example, a number with
			// no entry in mobileNickKeySet shows the number on both text lines.
			if (Util.isEmpty(nickname)){
			    	nickname = mob;
			}

			// The add cell shows a fixed label and an empty phone line.
			if (mob.equals("add")) {
				viewHolder.tv_nickname.setText("添加");
				viewHolder.tv_phone.setText("");
			} else {
				viewHolder.tv_nickname.setText(nickname);
				viewHolder.tv_phone.setText(mob);
			}

			return convertView;
		}
	};

	private class ViewHolder {
		ImageView iv_head;
		TextView tv_nickname;
		ImageView iv_selected;
		TextView tv_phone;
	}

	//广播接收器
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads numbers and head images from the shared state, then redraws the grid.
			initData();
			mAdapter.notifyDataSetChanged();
		}
	};
}
