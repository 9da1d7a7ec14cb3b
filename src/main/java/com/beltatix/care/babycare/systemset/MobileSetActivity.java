/*
 * Lets the user edit the phone numbers bound to up to four keys, plus two SMS flags, and sends
 * them to a server. onCreate fills the fields from slots 1 to 6 of MobileInfo.mobileSetMap, which
 * hold number 1, SMS flag 1, number 2, SMS flag 2, number 3 and number 4. Listeners keep
 * smsFlag1/smsFlag2 and each checkbox's enabled state in step with the fields. A short tap on a
 * key button picks a contact number through onActivityResult, and a long tap dials the number in
 * that field. On save, comparePhone, isExist and isPhoneNum run in that order, then save sends the
 * joined values on a worker thread. comparePhone must run first because it refreshes user1–4 and
 * mobileMap, which the later two methods read.
 */
package com.beltatix.care.babycare.systemset;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SlidingDrawer;
import android.widget.SlidingDrawer.OnDrawerCloseListener;
import android.widget.SlidingDrawer.OnDrawerOpenListener;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.beltatix.care.R;
import com.beltatix.care.babycare.main.BaseActivity;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.util.DialogUtil;
import com.beltatix.care.babycare.util.HttpUtil;
import com.beltatix.care.babycare.util.Util;
import com.beltatix.care.studentcare.util.ApplicationUtil;

import java.util.HashMap;
import java.util.Map;

public class MobileSetActivity extends BaseActivity {

	private ImageButton contactButton1;
	private ImageView mImageView;

	private ImageButton contactButton2;
	private ImageButton contactButton3;
	private ImageButton contactButton4;

	private EditText mobile1;
	private EditText mobile2;
	private EditText mobile3;
	private EditText mobile4;

	private Button saveButton;

	/**
	 * Start as the values loaded from the shared map. comparePhone then overwrites them with the
	 * trimmed field text after Util.emptyPhone. save sends these fields, so it sends whatever the
	 * last comparePhone call produced.
	 */
	private String user1;
	private String user2;
	private String user3;
	private String user4;

	/**
	 * Start as the raw stored flags. After any checkbox change they hold onValue "1" or offValue
	 * "0", and save sends them unchanged.
	 */
	private String smsFlag1;
	private String smsFlag2;

	private String onValue = "1";
	private String offValue = "0";

	private ImageView mobileImage;

	// 按键索引与号码/短信标志的对应关系
	@SuppressLint("UseSparseArrays")
	Map<Integer, String> mobileMap = new HashMap<Integer, String>();

	private SlidingDrawer mDrawer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobileset);

		ApplicationUtil.getInstance().addActivity(this);
		initTitle();

		mDrawer = (SlidingDrawer) findViewById(R.id.slidingdrawer);
		mImageView = (ImageView) findViewById(R.id.handle);

		mobileImage = (ImageView) this.findViewById(R.id.mob);

		// Swaps the handle image so it shows the close picture while the drawer is open and the
		// open picture while it is closed.
		mDrawer.setOnDrawerOpenListener(new OnDrawerOpenListener() {
			@Override
			public void onDrawerOpened() {
				mImageView
						.setImageResource(R.drawable.drawer_close);
			}
		});

		mDrawer.setOnDrawerCloseListener(new OnDrawerCloseListener() {
			@Override
			public void onDrawerClosed() {
				mImageView.setImageResource(R.drawable.drawer_open);
			}
		});

		// Must run after mobileImage is looked up, because initMobileImg sets its image resource.
		initMobileImg();

		// Keys 1 to 6 must all be present in the shared map, since toString is called on each
		// value.
		user1 = MobileInfo.mobileSetMap.get(1).toString();
		smsFlag1 = MobileInfo.mobileSetMap.get(2).toString();
		user2 = MobileInfo.mobileSetMap.get(3).toString();
		smsFlag2 = MobileInfo.mobileSetMap.get(4).toString();
		user3 = MobileInfo.mobileSetMap.get(5).toString();
		user4 = MobileInfo.mobileSetMap.get(6).toString();

		contactButton1 = (ImageButton) this.findViewById(R.id.image1);
		contactButton2 = (ImageButton) this.findViewById(R.id.image2);
		contactButton3 = (ImageButton) this.findViewById(R.id.image3);
		contactButton4 = (ImageButton) this.findViewById(R.id.image4);

		contactButton1.setOnClickListener(ib1Listener1);
		contactButton2.setOnClickListener(ib1Listener2);
		contactButton3.setOnClickListener(ib1Listener3);
		contactButton4.setOnClickListener(ib1Listener4);

		// Long taps dial. Short taps open the picker with request codes 1 to 4, and
		// onActivityResult matches each code to its field.
		contactButton1.setOnLongClickListener(ib1LongListener);
		contactButton2.setOnLongClickListener(ib2LongListener);
		contactButton3.setOnLongClickListener(ib3LongListener);
		contactButton4.setOnLongClickListener(ib4LongListener);

		//设置界面上sms的图标根据数据库是否为1被选中
		final CheckBox sb1 = (CheckBox) findViewById(R.id.checkBox1);
		if (smsFlag1.equals(onValue)) {
			sb1.setChecked(true);
		} else {
			sb1.setChecked(false);
		}

		mobile1 = (EditText) this.findViewById(R.id.mobile1);
		// "-1" marks an unset slot. The field stays empty and its SMS checkbox is disabled,
		// because an SMS flag only applies to a slot that has a number.
		if (user1 != null && !user1.equals("-1")) {
			mobile1.setText(user1);
		} else {
			sb1.setEnabled(false);
		}

		mobile1.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// Re-checked after every edit, so clearing the number disables the checkbox. The flag
			// value itself is left as it was.
			public void afterTextChanged(Editable s) {
				String tmp = mobile1.getText().toString();
				if (Util.isEmpty(tmp)) {
					sb1.setEnabled(false);
				} else {
					sb1.setEnabled(true);
				}
			}

		});

		sb1.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked)
					smsFlag1 = onValue;
				else
					smsFlag1 = offValue;
			}
		});

		// 设置界面上sms的图标根据数据库是否为1被选中
		final CheckBox sb2 = (CheckBox) findViewById(R.id.checkBox2);
		if (smsFlag2.equals(onValue)) {
			sb2.setChecked(true);
		} else {
			sb2.setChecked(false);
		}

		mobile2 = (EditText) this.findViewById(R.id.mobile2);
		if (user2 != null && !user2.equals("-1")) {
			mobile2.setText(user2);
		} else {
			sb2.setEnabled(false);
		}

		mobile2.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {
				String tmp = mobile2.getText().toString();
				if (Util.isEmpty(tmp)) {
					sb2.setEnabled(false);
				} else {
					sb2.setEnabled(true);
				}
			}

		});

		sb2.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked)
					smsFlag2 = onValue;
				else
					smsFlag2 = offValue;
			}
		});

		// 当北京的手机平台
		if (MobileInfo.mobilePlat.equalsIgnoreCase(Constant.PLAT_BJ)) {
			// On the PLAT_BJ platform the SMS checkboxes and their title are hidden. INVISIBLE
			// keeps the title's space in the layout. The flags are still sent by save.
			sb1.setVisibility(View.GONE);
			sb2.setVisibility(View.GONE);
			TextView kgjtitle = (TextView) findViewById(R.id.kgjtitle);
			kgjtitle.setVisibility(View.INVISIBLE);
		}

		// Slots for keys 3 and 4 carry no SMS flag, so only their text is loaded.
		mobile3 = (EditText) this.findViewById(R.id.mobile3);
		if (user3 != null && !user3.equals("-1")) {
			mobile3.setText(user3);
		}

		mobile4 = (EditText) this.findViewById(R.id.mobile4);
		if (user4 != null && !user4.equals("-1")) {
			mobile4.setText(user4);
		}

		saveButton = (Button) this.findViewById(R.id.save);
		// Replaces whatever label the layout gives the save button.
		saveButton.setText("同步");

		saveButton.setOnClickListener(saveListener);

		ImageView backButton = (ImageView) this.findViewById(R.id.back);
		backButton.setOnClickListener(backListener);

		// When the sub-mobile equals this fixed number, a DialogUtil message built from the
		// key_set string is shown over the screen.
		if ("18900000000"
				.equalsIgnoreCase(MobileInfo.SUBMOBILE)) {
			final DialogUtil dialog = new DialogUtil(this);
			dialog.show(this.getString(R.string.key_set));
		}
	}

	@Override
	public void initTitle() {
		super.initTitle();
		tv_Title.setText("按键设置");
	}

	/**
	 * Picks the handset picture from MobileInfo.mobileType, compared ignoring case. It also hides
	 * the rows for keys 3 and 4 on types with fewer keys: MOBILE_AD hides both rows, while "24",
	 * "34" and MOBILE_S210 hide only tab4. Type "195" and any unmatched type get the same image as
	 * MOBILE_GA300. The fields in hidden rows are still read by comparePhone, so their loaded
	 * values are still sent.
	 */
	private void initMobileImg() {
		TableRow tab3 = (TableRow) findViewById(R.id.tab3);
		TableRow tab4 = (TableRow) findViewById(R.id.tab4);
		if (MobileInfo.mobileType.equalsIgnoreCase(Constant.MOBILE_AD)) {
			mobileImage.setImageResource(R.drawable.ad);
			tab3.setVisibility(View.GONE);
			tab4.setVisibility(View.GONE);
		} else if (MobileInfo.mobileType.equalsIgnoreCase("10")) {
			mobileImage.setImageResource(R.drawable.desai);
		} else if (MobileInfo.mobileType
				.equalsIgnoreCase(Constant.MOBILE_GA200_NEW)
				|| MobileInfo.mobileType
						.equalsIgnoreCase(Constant.MOBILE_GA200_OLD)) {
			mobileImage.setImageResource(R.drawable.ga200);
		} else if (MobileInfo.mobileType.equalsIgnoreCase(Constant.MOBILE_GA300)) {
			mobileImage.setImageResource(R.drawable.ga300);
		} else if (MobileInfo.mobileType.equalsIgnoreCase("13")) {
			mobileImage.setImageResource(R.drawable.ga350);
		} else if (MobileInfo.mobileType.equalsIgnoreCase("14")) {
			mobileImage.setImageResource(R.drawable.ga360);
		} else if (MobileInfo.mobileType.equalsIgnoreCase("24")
				|| MobileInfo.mobileType.equalsIgnoreCase("34")) {
			mobileImage.setImageResource(R.drawable.ga365);
			tab4.setVisibility(View.GONE);
		} else if (MobileInfo.mobileType.equalsIgnoreCase("9")) {
			mobileImage.setImageResource(R.drawable.gasx);
		} else if (MobileInfo.mobileType.equalsIgnoreCase("7")) {
			mobileImage.setImageResource(R.drawable.kddi);
		} else if (MobileInfo.mobileType.equalsIgnoreCase("191")) {
			mobileImage.setImageResource(R.drawable.l510);
		} else if (MobileInfo.mobileType.equalsIgnoreCase("192")) {
			mobileImage.setImageResource(R.drawable.l520);
		} else if (MobileInfo.mobileType.equalsIgnoreCase("193")) {
			mobileImage.setImageResource(R.drawable.l530);
		} else if (MobileInfo.mobileType.equalsIgnoreCase("195")) {
			mobileImage.setImageResource(R.drawable.ga300);
		} else if (MobileInfo.mobileType.equalsIgnoreCase(Constant.MOBILE_S210)) {
			mobileImage.setImageResource(R.drawable.s210);
			tab4.setVisibility(View.GONE);
		} else if (MobileInfo.mobileType.equalsIgnoreCase("8")) {
			mobileImage.setImageResource(R.drawable.xfx);
		} else {
			mobileImage.setImageResource(R.drawable.ga300);
		}
	}

	/**
	 * Returning true consumes the long tap, so the short-tap picker does not also open.
	 */
	OnLongClickListener ib1LongListener = new OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			dial(mobile1.getText().toString());
			return true;
		}
	};

	OnLongClickListener ib2LongListener = new OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			dial(mobile2.getText().toString());
			return true;
		}
	};

	OnLongClickListener ib3LongListener = new OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			dial(mobile3.getText().toString());
			return true;
		}
	};

	OnLongClickListener ib4LongListener = new OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			dial(mobile4.getText().toString());
			return true;
		}
	};

	OnClickListener backListener = new OnClickListener() {
		@Override
		public void onClick(View v) {

			finish();
		}
	};

	OnClickListener saveListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The checks run in order. No change, a duplicate number or a bad length each show a
			// toast and stop. Any exception thrown along the way is printed and swallowed.
			try {
				if (comparePhone()) {
					Toast.makeText(MobileSetActivity.this.getBaseContext(),
							"用户设置没有修改，不用保存", Toast.LENGTH_SHORT).show();
				} else if (isExist()) {
					Toast.makeText(MobileSetActivity.this.getBaseContext(),
							"用户号码已经设置，请修改后重新保存", Toast.LENGTH_SHORT).show();
				} else if (!isPhoneNum()) {
					Toast.makeText(MobileSetActivity.this.getBaseContext(),
							"用户号码长度必须在3-13位，请修改后重新保存", Toast.LENGTH_SHORT).show();
				} else {
					// 北京平台需要检查以下是否包含sos键
					if (MobileInfo.mobilePlat.equalsIgnoreCase(Constant.PLAT_BJ)) {
						// On PLAT_BJ, key 1 must have a number before any SOS handling.
						String mobileSetNo1 = mobile1.getText().toString()
								.trim();
						if (Util.isEmpty(mobileSetNo1)) {
							Toast.makeText(MobileSetActivity.this
									.getBaseContext(), "1号键不能为空",
									Toast.LENGTH_LONG).show();
						} else {

							// Walks indices 1 to the stored map's size. When a stored value equals
							// MobileInfo.sos and the new value at the same index is "-1", it shows
							// a dialog whose buttons only close it, and returns without saving.
							int length = MobileInfo.mobileSetMap.size();
							// 遍历手机索引和sos键的键值对，查看是否包含了sos键
							for (int i = 1; i < length + 1; i++) {
								// 如果包含到了sos键
								if (MobileInfo.mobileSetMap.get(i)
										.equalsIgnoreCase(MobileInfo.sos)) {
									// 当前mobileMap中是否包含了sos的索引
									if (mobileMap.get(i).equalsIgnoreCase("-1")) {
										// 出现提示信息
										AlertDialog dlg = new AlertDialog.Builder(
												MobileSetActivity.this)
												.setTitle("sos键修改提示")
												.setMessage("删除按键中包括sos键，请先修改sos键")
												.setPositiveButton(
														"确定",
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int whichButton) {
															}
														})
												.setNegativeButton(
														"取消",
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int whichButton) {
															}
														}).create();
										dlg.show();
										return;
									}
								}
							}

							// If the SOS number still appears among the new values, the save goes
							// ahead at once. Otherwise the SOS slot was edited, so the user must
							// confirm first, and only the positive button calls save.
							if (mobileMap.containsValue(MobileInfo.sos)) {

								save();

							} else {
								// 出现提示信息
								AlertDialog dlg = new AlertDialog.Builder(
										MobileSetActivity.this)
										.setTitle("sos键修改提示")
										.setMessage(
												"修改用户按键包含SOS号码，若修改此键SOS号码也会同步修改，是否修改?")
										.setPositiveButton(
												"确定",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int whichButton) {
														save();
													}
												})
										.setNegativeButton(
												"取消",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int whichButton) {
													}
												}).create();
								dlg.show();
							}

						}
					} else {
						// Platforms other than PLAT_BJ skip the SOS checks.
						save();
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * The four picker listeners differ only in their request code. The wiring in onCreate matches
	 * them by name, not by the order they are declared here.
	 */
	OnClickListener ib1Listener1 = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent i = new Intent();
			i.setAction(Intent.ACTION_GET_CONTENT);
			i.setType("vnd.android.cursor.item/phone");
			startActivityForResult(i, 1);
		}
	};

	OnClickListener ib1Listener4 = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent i = new Intent();
			i.setAction(Intent.ACTION_GET_CONTENT);
			i.setType("vnd.android.cursor.item/phone");
			startActivityForResult(i, 4);
		}
	};

	OnClickListener ib1Listener2 = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent i = new Intent();
			i.setAction(Intent.ACTION_GET_CONTENT);
			i.setType("vnd.android.cursor.item/phone");
			startActivityForResult(i, 2);
		}
	};

	OnClickListener ib1Listener3 = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent i = new Intent();
			i.setAction(Intent.ACTION_GET_CONTENT);
			i.setType("vnd.android.cursor.item/phone");
			startActivityForResult(i, 3);
		}
	};

	public boolean comparePhone() {
		// Rebuilds mobileMap from the current fields in the same slot layout as the stored map,
		// updating user1–4 as a side effect. It returns true only when Map.equals finds the same
		// keys with equal values. Example: editing only field 3 changes slot 5, so it returns
		// false. Because the SMS flags go into slots 2 and 4, toggling a checkbox alone also
		// counts as a change.
		boolean flag = true;

		user1 = mobile1.getText().toString().trim();
		user1 = Util.emptyPhone(user1);
		mobileMap.put(1, user1);
		mobileMap.put(2, smsFlag1);

		user2 = mobile2.getText().toString().trim();
		user2 = Util.emptyPhone(user2);
		mobileMap.put(3, user2);
		mobileMap.put(4, smsFlag2);

		user3 = mobile3.getText().toString().trim();
		user3 = Util.emptyPhone(user3);
		mobileMap.put(5, user3);

		user4 = mobile4.getText().toString().trim();
		user4 = Util.emptyPhone(user4);
		mobileMap.put(6, user4);

		flag = mobileMap.equals(MobileInfo.mobileSetMap);

		return flag;
	}

	// 修改过的号码若已在白名单中、已被设置或在本界面中重复，则返回true
	public boolean isExist() {
		// Reads mobileMap, so comparePhone must have filled it first. Values shorter than 3
		// characters are skipped, which also skips the "0"/"1" flags in slots 2 and 4.
		boolean flag = false;
		// 遍历mobileMap
		for (int i = 1; i < Constant.MOBILESET_LIST_LENGTH + 1; i++) {
			if (mobileMap.get(i).length() < 3)
				continue;

			// 针对的是更新手机按键后的情况
			if (!mobileMap.get(i).equalsIgnoreCase(MobileInfo.mobileSetMap.get(i))) {
				
				//白名单中已存在该号码
				if(MobileInfo.whileListInfo_hz.containsValue(mobileMap.get(i))){
					flag = true;
					return flag;
				}

				for (int j = 1; j < Constant.MOBILESET_LIST_LENGTH + 1; j++) {
					// 先进行用户按键号码与原电话本中的键值进行比较
					if (mobileMap.get(i).equalsIgnoreCase(MobileInfo.mobileSetMap.get(j))) {
						flag = true;
						return flag;
					} else {
						// 再进行遍历本界面中新修改的键值
						for (int k = i + 1; k < Constant.MOBILESET_LIST_LENGTH + 1; k++) {
							if (mobileMap.get(i).equalsIgnoreCase(mobileMap.get(k))) {
								flag = true;
								return flag;
							}
						}
					}

				}
			}
		}

		return flag;
	}

	// 检查四个号码的长度是否都合法（最长13位）
	public boolean isPhoneNum() {
		// Passes 13 as the limit for each of the four numbers. It uses user1–4 as refreshed by
		// comparePhone, so calling it before comparePhone checks the stale loaded values.
		boolean flag = false;

		if (Util.isPhoneNum(user1, 13) && Util.isPhoneNum(user2, 13)
				&& Util.isPhoneNum(user3, 13) && Util.isPhoneNum(user4, 13))
			flag = true;
		else
			flag = false;

		return flag;
	}

	// 从电话本中读取选中的号码
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("abcd", "ok");
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so a cancelled pick leaves the field unchanged. The "number"
		// column is read from the first row at the returned URI. Any failure, such as null data or
		// an empty cursor, is caught and logged.
		if (resultCode == Activity.RESULT_OK) {
			Uri uri;
			try {
				uri = data.getData();
				String[] projection = new String[] { "number" };
				System.out.println("uri=" + uri);
				Cursor cursor = managedQuery(uri, projection, null, null, null);
				cursor.moveToFirst();
				String number = cursor
						.getString(cursor
								.getColumnIndex("number"));

				// 选择号码时要把“-”去掉
				switch (requestCode) {
				case 1:
					mobile1.setText(number.replace("-", ""));
					break;
				case 2:
					mobile2.setText(number.replace("-", ""));
					break;
				case 3:
					mobile3.setText(number.replace("-", ""));
					break;
				case 4:
					mobile4.setText(number.replace("-", ""));
					break;
				default:
					break;
				}
			} catch (Exception e) {
				Log.e("abcd", e.getMessage());
			}
		}
	}

	// 拨打电话
	public void dial(String mobile) {

		// An empty number only shows a toast. Otherwise ACTION_CALL with a tel: URI is started,
		// which asks to place the call directly rather than just opening the dialer.
		if (!Util.isEmpty(mobile)) {
			Intent dialIntent = new Intent(Intent.ACTION_CALL, Uri
					.parse("tel:" + mobile));
			startActivity(dialIntent);
		} else {
			Toast.makeText(getBaseContext(), "号码为空   ", Toast.LENGTH_SHORT)
					.show();
		}
	}

	// 保存到服务器
	public void save() {
		// The button stays disabled until the reply arrives, so no second request can start. It is
		// re-enabled through runOnUiThread because views must be touched on the UI thread.
		saveButton.setEnabled(false);

		Thread th = new Thread(new Runnable() {

			public void run() {
				// prepare gives this worker thread a Looper so it can create Toasts. The later
				// Looper.loop calls keep that looper running so the toast can be shown.
				Looper.prepare();

				String actType = Constant.MOBILE_ACTTYPE;
				// Sub-mobile first, then number 1, flag 1, number 2, flag 2, number 3 and number
				// 4, joined by Constant.SEPERATOR. Spaces are removed from the numbers only.
				String reqContent = MobileInfo.SUBMOBILE + Constant.SEPERATOR
						+ Util.removeSpace(user1) + Constant.SEPERATOR
						+ smsFlag1 + Constant.SEPERATOR
						+ Util.removeSpace(user2) + Constant.SEPERATOR
						+ smsFlag2 + Constant.SEPERATOR
						+ Util.removeSpace(user3) + Constant.SEPERATOR
						+ Util.removeSpace(user4);

				String result = HttpUtil.httGetMethod(actType, reqContent);

				final String show = HttpUtil.getResult(result);

				runOnUiThread(new Runnable() {

					public void run() {
						saveButton.setEnabled(true);
					}
				});

				// If getResult yields anything other than "success", that text is shown. Otherwise
				// the raw result decides: "0" shows a success toast and finishes the activity, and
				// any other raw result is shown as it is.
				if (!show.equalsIgnoreCase("success")) {
					Toast.makeText(MobileSetActivity.this.getBaseContext(),
							show, Toast.LENGTH_LONG).show();
					Looper.loop();
				} else {

					if (result.equalsIgnoreCase("0")) {

						Toast.makeText(MobileSetActivity.this.getBaseContext(),
								"设置成功", Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Toast.makeText(MobileSetActivity.this.getBaseContext(),
								result, Toast.LENGTH_SHORT).show();
					}
					Looper.loop();
				}
			}

		});

		th.start();

	}

}
