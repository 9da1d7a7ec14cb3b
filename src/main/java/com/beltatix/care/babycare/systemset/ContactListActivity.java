/*
 * Shows a device's contact list and an on/off switch, and sends both to a server. The activity
 * edits a local copy, ContactList, of the shared MobileInfo.ContactList. Deleting a row removes it
 * from the copy at once and posts the remaining list on a worker thread. The handler then either
 * writes the copy back to the shared list or reloads the copy from it. Toggling the switch posts
 * the shared list with mode "3" (checked) or "1" (unchecked). A refresh broadcast reloads the copy
 * so the list redraws.
 */
package com.beltatix.care.babycare.systemset;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beltatix.care.R;
import com.beltatix.care.babycare.main.BaseActivity;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.util.HttpUtil;
import com.beltatix.care.babycare.view.AlertDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContactListActivity extends BaseActivity {
	private CheckBox checkbox;
	private ListView listview;
	/**
	 * Working copy that the adapter reads. While a delete request is in flight it holds one entry
	 * fewer than MobileInfo.ContactList.
	 */
	private List<Map<String, String>> ContactList = new ArrayList();
	
	/**
	 * Created on the main thread, so worker threads report here and the UI can be touched.
	 * msg.what is 0 after a switch save and 1 after a delete. msg.obj is the server reply, where
	 * "0" means success and any other text is shown to the user.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String resode = (String) msg.obj;
			if (resode.equals("0")) {
				if (msg.what == 0) {
					if (checkbox.isChecked()) {
						showToast("已开启");
					} else {
						showToast("已关闭");
					}
				} else {
					showPromptDialog("删除成功");
					// A successful delete is made permanent by copying the local list over the
					// shared one.
					MobileInfo.ContactList.clear();
					MobileInfo.ContactList.addAll(ContactList);
					mAdapter.notifyDataSetChanged();
				}
			} else {
				showPromptDialog(resode);
				// On failure the copy is rebuilt from the shared list, which brings back a row
				// removed optimistically. After a failed switch save the checkbox is not changed
				// back.
				initData();
				mAdapter.notifyDataSetChanged();
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_contactlist);
		initView();
		initData();

		IntentFilter filter = new IntentFilter("com.beltatix.care.babycare.systemset.refresh");
		registerReceiver(myrReceiver, filter);

	}

	/**
	 * Clears and refills the same list object rather than replacing it, so the adapter keeps
	 * reading the list it was given.
	 */
	private void initData() {
		ContactList.clear();
		ContactList.addAll(MobileInfo.ContactList);
	}

	private void initView() {
		initTitle();
		tv_Title.setText("通讯录");

		img_save.setVisibility(View.VISIBLE);
		img_save.setImageResource(R.drawable.icon_add_contact);

		checkbox = (CheckBox) findViewById(R.id.checkbox);
		listview = (ListView) findViewById(R.id.listview);
		// Mode "3" checks the box and "1" unchecks it; any other value leaves the layout default.
		// This runs before the listener is attached below, so restoring the state does not send a
		// request.
		if (MobileInfo.ContactListMethod.equals("3")) {
			checkbox.setChecked(true);
		} else if (MobileInfo.ContactListMethod.equals("1")) { 
			checkbox.setChecked(false);
		}
		listview.setAdapter(mAdapter);
		img_save.setOnClickListener(this);

		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// With an empty shared list only a toast appears and no request is sent, but the
				// box keeps its new state.
				if (MobileInfo.ContactList.size() == 0) {
					showToast("请先添加通讯录");
				} else {
					save(isChecked);
				}

			}
		});

	}

	private BaseAdapter mAdapter = new BaseAdapter() {
		
		// Rows are recycled through the ViewHolder kept in the view tag. Click listeners are set
		// again on every bind, so they always capture this row's current position.
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.item_contactlist, null);
				viewHolder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
				viewHolder.tv_phonenum = (TextView) convertView.findViewById(R.id.tv_phonenum);
				viewHolder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
				viewHolder.iv_set = (ImageView) convertView.findViewById(R.id.iv_set);
				viewHolder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
				convertView.setTag(viewHolder);
				
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			String nickName = ContactList.get(position).get("nickName");
			viewHolder.tv_nickname.setText(nickName);
			viewHolder.tv_phonenum.setText(ContactList.get(position).get("mobile"));

			int resourceid = 0;
			int resourceid2 = 0;
			// The nickname picks two drawables: one for the row icon and one passed to the edit
			// screen. For example, "妈妈" gives icon_mama and addcontact_mama, and any unlisted name
			// gives the "other" pair.
			if (nickName.equals("爷爷")) {
				resourceid = R.drawable.icon_yeye;
				resourceid2 = R.drawable.addcontact_yeye;
			} else if (nickName.equals("奶奶")) {
				resourceid = R.drawable.icon_nainai;
				resourceid2 = R.drawable.addcontact_nainai;
			} else if (nickName.equals("爸爸")) {
				resourceid = R.drawable.icon_baba;
				resourceid2 = R.drawable.addcontact_baba;
			} else if (nickName.equals("妈妈")) {
				resourceid = R.drawable.icon_mama;
				resourceid2 = R.drawable.addcontact_mama;
			} else if (nickName.equals("外公")) {
				resourceid2 = R.drawable.addcontact_waigong;
				resourceid = R.drawable.icon_waigong;
			} else if (nickName.equals("外婆")) {
				resourceid = R.drawable.icon_waipo;
				resourceid2 = R.drawable.addcontact_waipo;
			} else  {
				resourceid = R.drawable.icon_other;
				resourceid2 = R.drawable.addcontact_other;
			}
			viewHolder.iv_head.setImageResource(resourceid);

			final int  addResourceId = resourceid2;
			viewHolder.iv_set.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					Intent intent = new Intent(ContactListActivity.this, AddContactActivity.class);
					// The edit screen gets the switch state, the row index and the current values
					// so it can rebuild the upload.
					intent.putExtra("checkbox", checkbox.isChecked());
					intent.putExtra("position", position);
					intent.putExtra("nickname", ContactList.get(position).get("nickName"));
					intent.putExtra("mobile", ContactList.get(position).get("mobile"));
					intent.putExtra("resourceid", addResourceId);
					startActivity(intent);
				}
			});

			viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The last remaining contact cannot be deleted.
					if (ContactList.size() == 1) {
						showPromptDialog("请至少保留一个通讯录!");
					} else {
						new AlertDialog(mContext).builder().setTitle("删除通讯录").setMsg("您确定删除该通讯录吗？")
								.setPositiveButton("确认删除", new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// The row is removed before the request so it disappears
										// at once. The handler message with what=1 later commits
										// or undoes the removal.
										ContactList.remove(position);
										mAdapter.notifyDataSetChanged();
										new Thread(new Runnable() {

											@Override
											public void run() {
												
												String actype = Constant.CONTACTlIST_ACTTYPE;
												String info = "";
												String checkboxParam = "";
												if (checkbox.isChecked()) {
													checkboxParam = "3";
												} else {
													checkboxParam = "1";
												}
												// Each contact becomes "mobile,nickName;". Two
												// contacts give "m1,爸爸;m2,妈妈;", so data reads
												// SUBMOBILE, separator, mode, separator, that list.
												for (int i = 0; i < ContactList.size(); i++) {
													info += ContactList.get(i).get("mobile") + "," + ContactList.get(i).get("nickName") + ";";
												}
												String data = MobileInfo.SUBMOBILE + Constant.SEPERATOR + checkboxParam + Constant.SEPERATOR + info;
												try {
													// If encoding throws, no message is sent and the
													// handler never runs for this delete.
													String reCode = HttpUtil.httGetMethod(actype, URLEncoder.encode(data, "UTF-8"));

													Message msg = new Message();
													msg.obj = reCode;
													msg.what = 1;
													handler.sendMessage(msg);

												} catch (UnsupportedEncodingException e) {
													e.printStackTrace();
												}
											}
										}).start();

									}
								}).setNegativeButton("取消", new View.OnClickListener() {
									@Override
									public void onClick(View v) {

									}
								}).show();

					}

				}
			});

			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return ContactList.get(position);
		}

		@Override
		public int getCount() {
			return ContactList.size();
		}
	};

	/**
	 * Reloads the copy from the shared list when the refresh action registered in onCreate
	 * arrives.
	 */
	private BroadcastReceiver myrReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			initData();
			mAdapter.notifyDataSetChanged();
		}

	};

	/**
	 * 保存开关设置
	 */
	private void save(final boolean ischeck) {

		new Thread(new Runnable() {

			@Override
			public void run() {

				String actype = Constant.CONTACTlIST_ACTTYPE;
				String info = "";
				String checkboxParam = "";
				if (ischeck) {
					checkboxParam = "3";
				} else {
					checkboxParam = "1";
				}
				// Unlike a delete, the switch save sends the shared list, so a pending local
				// removal is not included.
				for (int i = 0; i < MobileInfo.ContactList.size(); i++) {
					info += MobileInfo.ContactList.get(i).get("mobile") + "," + MobileInfo.ContactList.get(i).get("nickName") + ";";
				}
				String data = MobileInfo.SUBMOBILE + Constant.SEPERATOR + checkboxParam + Constant.SEPERATOR + info;
				try {
					String reCode = HttpUtil.httGetMethod(actype, URLEncoder.encode(data, "UTF-8"));

					Message msg = new Message();
					msg.what = 0;
					msg.obj = reCode;
					handler.sendMessage(msg);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	protected void onDestroy() {

		// Matches the registerReceiver call in onCreate. Without it the destroyed activity would
		// stay registered.
		unregisterReceiver(myrReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.img_save:
			// Adding is capped at 20 contacts, counted from the local copy.
			if (ContactList.size() >= 20) {
				showToast("最多只能添加20个通讯录，请删除后再添加!");
			} else {

				Intent intent = new Intent(this, SelectRelationActivity.class);
				// The current switch state goes with the add request so the next screen can send
				// it with the new list.
				intent.putExtra("checkbox", checkbox.isChecked());
				startActivity(intent);
			}

			break;

		default:
			break;
		}
	}

	private class ViewHolder {
		TextView tv_nickname, tv_phonenum;
		ImageView iv_head, iv_set, iv_delete;
	}

}
