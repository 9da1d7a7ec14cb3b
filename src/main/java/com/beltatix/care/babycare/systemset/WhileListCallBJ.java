/*
 * An Android screen that edits up to ten allowed incoming numbers and a call-in mode for a device,
 * then uploads them in one request. onCreate fills each row from MobileInfo.whileListInfo_bj (keys
 * 1 to 10) through getMobile, and adds a TextWatcher per row that calls userCheck to mark the row
 * as changed and set that row's existFlag on a duplicate. The contact-picker icons go through
 * onClick, openPhoneBook and onActivityResult back into the same text fields. saveListener sends
 * the request only when no existFlag is set, the rows differ from the cached values and every row
 * passes Util.isPhoneNum.
 */
package com.beltatix.care.babycare.systemset;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.beltatix.care.R;
import com.beltatix.care.babycare.main.BaseActivity;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.util.HttpUtil;
import com.beltatix.care.babycare.util.Util;
import com.beltatix.care.studentcare.util.ApplicationUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * 允许呼入电话白名单设置
 *
 */
public class WhileListCallBJ extends BaseActivity {
	/**
	 * Number input rows 1 to 10. Row N pairs with checkbox cN, the cached entry
	 * whileListInfo_bj.get(N), picker icon whileaddN and request code N.
	 */
	public EditText user1;
	public EditText user2;
	public EditText user3;
	public EditText user4;
	public EditText user5;
	public EditText user6;
	public EditText user7;
	public EditText user8;
	public EditText user9;
	public EditText user10;
	/**
	 * A ticked checkbox makes getPhoneNum append "*" to that row's number when saving; getMobile
	 * turns a stored trailing "*" back into a tick.
	 */
	public CheckBox c1;
	public CheckBox c2;
	public CheckBox c3;
	public CheckBox c4;
	public CheckBox c5;
	public CheckBox c6;
	public CheckBox c7;
	public CheckBox c8;
	public CheckBox c9;
	public CheckBox c10;
	/**
	 * Last text read from each row. The TextWatchers overwrite these, and the save listener
	 * rewrites them into the exact strings that are sent.
	 */
	public String user01;
	public String user02;
	public String user03;
	public String user04;
	public String user05;
	public String user06;
	public String user07;
	public String user08;
	public String user09;
	public String user010;

	/**
	 * Per-row result of Util.isPhoneNum, recomputed on every save; all ten must be true before the
	 * request is sent.
	 */
	boolean phoneLengFlag1 = false;
	boolean phoneLengFlag2 = false;
	boolean phoneLengFlag3 = false;
	boolean phoneLengFlag4 = false;
	boolean phoneLengFlag5 = false;
	boolean phoneLengFlag6 = false;
	boolean phoneLengFlag7 = false;
	boolean phoneLengFlag8 = false;
	boolean phoneLengFlag9 = false;
	boolean phoneLengFlag10 = false;
	
	/**
	 * Per-row duplicate markers, copied from userCheck's second result on each edit. Any true
	 * value blocks saving until that row is edited again.
	 */
	boolean existFlag1 = false;
	boolean existFlag2 = false;
	boolean existFlag3 = false;
	boolean existFlag4 = false;
	boolean existFlag5 = false;
	boolean existFlag6 = false;
	boolean existFlag7 = false;
	boolean existFlag8 = false;
	boolean existFlag9 = false;
	boolean existFlag10= false;
	

	RelativeLayout rl;
	/**
	 * Contact-picker icons, looked up in setupView and bound to this activity's onClick in
	 * setupListener.
	 */
	private ImageView whileadd1;
	private ImageView whileadd2;
	private ImageView whileadd3;
	private ImageView whileadd4;
	private ImageView whileadd5;
	private ImageView whileadd6;
	private ImageView whileadd7;
	private ImageView whileadd8;
	private ImageView whileadd9;
	private ImageView whileadd10;


	/**
	 * The adapter item id of the selected spinner entry, turned into a string at save time,
	 * becomes the call-in mode sent to the server.
	 */
	Spinner spinner;
	String callInSelect;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			// The window feature has to be requested before setContentView adds content, or the
			// framework throws.
			getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.whilelistbj);
			// Registers this activity with the shared ApplicationUtil instance.
			ApplicationUtil.getInstance().addActivity(this);

			initTitle();
			tv_Title.setText("允许呼入电话");
			btn_right.setText("同步");

			spinner = (Spinner) findViewById(R.id.callin);// xml布局文件id
			spinner.setPrompt("电话接入设置");
			// The adapter positions matter: 0, 1 and 2 are what the save listener reads back as
			// the call-in mode, and the block below selects them from MobileInfo.callIn.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.browser_link_context_header);
			adapter.setDropDownViewResource(
					android.R.layout.simple_spinner_dropdown_item);
			adapter.add("白名单+按键");
			adapter.add("所有电话");
			adapter.add("按键号码");
			spinner.setAdapter(adapter);// 设置数据来源
			spinner.setOnItemSelectedListener(
					new OnItemSelectedListener() {

						// Styles only the closed spinner's displayed view; the selection itself is
						// read later in saveListener.
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							TextView tv = (TextView) view;
							tv.setTextColor(Color.WHITE);
							tv.setTextSize(12);
							tv.setGravity(Gravity.CENTER_HORIZONTAL);
						}

						public void onNothingSelected(AdapterView<?> parent) {
						}

					});

			// Maps the cached mode onto a spinner position: CALLIN_ALL to 1, CALLIN_MOBILESET to
			// 2, CALLIN_LIST_MOBILESET to 0. A value matching none leaves the adapter's default
			// position.
			if (MobileInfo.callIn.equals(Constant.CALLIN_ALL)) {
				spinner.setSelection(1, true);
			}
			if (MobileInfo.callIn.equals(Constant.CALLIN_MOBILESET)) {
				spinner.setSelection(2, true);
			}
			if (MobileInfo.callIn.equals(Constant.CALLIN_LIST_MOBILESET)) {
				spinner.setSelection(0, true);
			}

			user1 = (EditText) findViewById(R.id.user1);
			c1 = (CheckBox) findViewById(R.id.checkBox1);
			// Blocks ticking the box while the row is empty: it shows a toast and unticks again.
			// Unticking calls this listener with isChecked false, so nothing loops.
			c1.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					boolean clicked = isChecked;
					if (clicked && Util.isEmpty(user1.getText().toString())) {
						Toast.makeText(getBaseContext(), "请先填写白名单号码",
								Toast.LENGTH_SHORT).show();
						c1.setChecked(false);
					}

				}
			});
			// The text is set before the box is ticked, so the empty-row guard above sees a number
			// and keeps the tick. Example: stored "12345*" gives {"12345","1"}, so "12345" is
			// shown ticked. A missing entry or "-1" gives {"-1","0"}, which leaves the field
			// empty.
			String[] result = getMobile(MobileInfo.whileListInfo_bj.get(1));
			if (!result[0].equalsIgnoreCase("-1"))
				user1.setText(result[0]);
			if (result[1].equalsIgnoreCase("1")) {
				c1.setChecked(true);
			}
			
			// Label next to row 1 showing userCheck's verdict: "否" unchanged, "是" changed, "已设置"
			// duplicate.
			final TextView flag1 =  (TextView) findViewById(R.id.flag1);
			// The watcher is attached after the initial setText, so filling the row from the cache
			// does not run userCheck or mark it changed.
			user1.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
		
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// Clearing the text also unticks the box, which keeps the "*" marker off empty
					// rows.
					user01 = user1.getText().toString();
					if (Util.isEmpty(user01)) {
						c1.setChecked(false);
					}
					boolean changeFlag[] = userCheck(
							user01,
							flag1,
							1);
					// Only the duplicate result is kept. When the text returns to the cached value
					// userCheck leaves index 1 false, so restoring the original number clears a
					// duplicate block.
					existFlag1 = changeFlag[1];
				}
			});

			user2 = (EditText) findViewById(R.id.user2);
			c2 = (CheckBox) findViewById(R.id.checkBox2);
			c2.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					boolean clicked = isChecked;
					if (clicked && Util.isEmpty(user2.getText().toString())) {
						Toast.makeText(getBaseContext(), "请先填写白名单号码",
								Toast.LENGTH_SHORT).show();
						c2.setChecked(false);
					}

				}
			});
			result = getMobile(MobileInfo.whileListInfo_bj.get(2));
			if (!result[0].equalsIgnoreCase("-1"))
				user2.setText(result[0]);
			if (result[1].equalsIgnoreCase("1")) {
				c2.setChecked(true);
			}
			final TextView flag2 =  (TextView) findViewById(R.id.flag2);
			user2.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					user02 = user2.getText().toString();
					if (Util.isEmpty(user02)) {
						c2.setChecked(false);
					}
					boolean changeFlag[] = userCheck(
							user02,
							flag2,
							2);
					existFlag2 = changeFlag[1];
				}
			});

			user3 = (EditText) findViewById(R.id.user3);
			c3 = (CheckBox) findViewById(R.id.checkBox3);
			c3.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					boolean clicked = isChecked;
					if (clicked && Util.isEmpty(user3.getText().toString())) {
						Toast.makeText(getBaseContext(), "请先填写白名单号码",
								Toast.LENGTH_SHORT).show();
						c3.setChecked(false);
					}

				}
			});
			result = getMobile(MobileInfo.whileListInfo_bj.get(3));
			if (!result[0].equalsIgnoreCase("-1"))
				user3.setText(result[0]);
			if (result[1].equalsIgnoreCase("1")) {
				c3.setChecked(true);
			}
			final TextView flag3 =  (TextView) findViewById(R.id.flag3);
			user3.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// This label is overwritten by userCheck in afterTextChanged during the same
					// edit.
					flag3.setText("是");
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					user03 = user3.getText().toString();
					if (Util.isEmpty(user03)) {
						c3.setChecked(false);
					}
					boolean changeFlag[] = userCheck(
							user03,
							flag3,
							3);
					existFlag3 = changeFlag[1];
				}
			});

			user4 = (EditText) findViewById(R.id.user4);
			c4 = (CheckBox) findViewById(R.id.checkBox4);
			c4.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					boolean clicked = isChecked;
					if (clicked && Util.isEmpty(user4.getText().toString())) {
						Toast.makeText(getBaseContext(), "请先填写白名单号码",
								Toast.LENGTH_SHORT).show();
						c4.setChecked(false);
					}

				}
			});
			result = getMobile(MobileInfo.whileListInfo_bj.get(4));
			if (!result[0].equalsIgnoreCase("-1"))
				user4.setText(result[0]);
			if (result[1].equalsIgnoreCase("1")) {
				c4.setChecked(true);
			}
			final TextView flag4 =  (TextView) findViewById(R.id.flag4);
			user4.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					flag4.setText("是");
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					user04 = user4.getText().toString();
					if (Util.isEmpty(user04)) {
						c4.setChecked(false);
					}
					boolean changeFlag[] = userCheck(
							user04,
							flag4,
							4);
					existFlag4 = changeFlag[1];
				}
			});

			user5 = (EditText) findViewById(R.id.user5);
			c5 = (CheckBox) findViewById(R.id.checkBox5);
			c5.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					boolean clicked = isChecked;
					if (clicked && Util.isEmpty(user5.getText().toString())) {
						Toast.makeText(getBaseContext(), "请先填写白名单号码",
								Toast.LENGTH_SHORT).show();
						c5.setChecked(false);
					}

				}
			});
			result = getMobile(MobileInfo.whileListInfo_bj.get(5));
			if (!result[0].equalsIgnoreCase("-1"))
				user5.setText(result[0]);
			if (result[1].equalsIgnoreCase("1")) {
				c5.setChecked(true);
			}
			final TextView flag5 =  (TextView) findViewById(R.id.flag5);
			user5.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					flag5.setText("是");
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					user05 = user5.getText().toString();
					if (Util.isEmpty(user05)) {
						c5.setChecked(false);
					}
					boolean changeFlag[] = userCheck(
							user05,
							flag5,
							5);
					existFlag5 = changeFlag[1];
				}
			});

			user6 = (EditText) findViewById(R.id.user6);
			c6 = (CheckBox) findViewById(R.id.checkBox6);
			c6.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					boolean clicked = isChecked;
					if (clicked && Util.isEmpty(user6.getText().toString())) {
						Toast.makeText(getBaseContext(), "请先填写白名单号码",
								Toast.LENGTH_SHORT).show();
						c6.setChecked(false);
					}

				}
			});
			result = getMobile(MobileInfo.whileListInfo_bj.get(6));
			if (!result[0].equalsIgnoreCase("-1"))
				user6.setText(result[0]);
			if (result[1].equalsIgnoreCase("1")) {
				c6.setChecked(true);
			}
			final TextView flag6 =  (TextView) findViewById(R.id.flag6);
			user6.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// Rows 6 to 10 trim surrounding spaces before checking. Rows 1 to 5 compare
					// the raw text.
					user06 = user6.getText().toString().trim();
					if (Util.isEmpty(user06)) {
						c6.setChecked(false);
					}
					boolean changeFlag[] = userCheck(
							user06,
							flag6,
							6);
					existFlag6 = changeFlag[1];
				}
			});

			user7 = (EditText) findViewById(R.id.user7);
			c7 = (CheckBox) findViewById(R.id.checkBox7);
			c7.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					boolean clicked = isChecked;
					if (clicked && Util.isEmpty(user7.getText().toString())) {
						Toast.makeText(getBaseContext(), "请先填写白名单号码",
								Toast.LENGTH_SHORT).show();
						c7.setChecked(false);
					}

				}
			});
			result = getMobile(MobileInfo.whileListInfo_bj.get(7));
			if (!result[0].equalsIgnoreCase("-1"))
				user7.setText(result[0]);
			if (result[1].equalsIgnoreCase("1")) {
				c7.setChecked(true);
			}
			final TextView flag7 =  (TextView) findViewById(R.id.flag7);
			user7.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					user07 = user7.getText().toString().trim();
					if (Util.isEmpty(user07)) {
						c7.setChecked(false);
					}
					boolean changeFlag[] = userCheck(
							user07,
							flag7,
							7);
					existFlag7 = changeFlag[1];
				}
			});

			user8 = (EditText) findViewById(R.id.user8);
			c8 = (CheckBox) findViewById(R.id.checkBox8);
			c8.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					boolean clicked = isChecked;
					if (clicked && Util.isEmpty(user8.getText().toString())) {
						Toast.makeText(getBaseContext(), "请先填写白名单号码",
								Toast.LENGTH_SHORT).show();
						c8.setChecked(false);
					}

				}
			});
			result = getMobile(MobileInfo.whileListInfo_bj.get(8));
			if (!result[0].equalsIgnoreCase("-1"))
				user8.setText(result[0]);
			if (result[1].equalsIgnoreCase("1")) {
				c8.setChecked(true);
			}
			
			final TextView flag8 =  (TextView) findViewById(R.id.flag8);
			user8.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					user08 = user8.getText().toString().trim();
					if (Util.isEmpty(user08)) {
						c8.setChecked(false);
					}
					boolean changeFlag[] = userCheck(
							user08,
							flag8,
							8);
					existFlag8 = changeFlag[1];
				}
			});

			user9 = (EditText) findViewById(R.id.user9);
			c9 = (CheckBox) findViewById(R.id.checkBox9);
			c9.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					boolean clicked = isChecked;
					if (clicked && Util.isEmpty(user9.getText().toString())) {
						Toast.makeText(getBaseContext(), "请先填写白名单号码",
								Toast.LENGTH_SHORT).show();
						c9.setChecked(false);
					}

				}
			});
			result = getMobile(MobileInfo.whileListInfo_bj.get(9));
			if (!result[0].equalsIgnoreCase("-1"))
				user9.setText(result[0]);
			if (result[1].equalsIgnoreCase("1")) {
				c9.setChecked(true);
			}
			final TextView flag9 =  (TextView) findViewById(R.id.flag9);
			user9.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					user09 = user9.getText().toString().trim();
					if (Util.isEmpty(user09)) {
						c9.setChecked(false);
					}
					boolean changeFlag[] = userCheck(
							user09,
							flag9,
							9);
					existFlag9 = changeFlag[1];
				}
			});

			user10 = (EditText) findViewById(R.id.user10);
			c10 = (CheckBox) findViewById(R.id.checkBox10);
			c10.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					boolean clicked = isChecked;
					if (clicked && Util.isEmpty(user10.getText().toString())) {
						Toast.makeText(getBaseContext(), "请先填写白名单号码",
								Toast.LENGTH_SHORT).show();
						c10.setChecked(false);
					}

				}
			});
			result = getMobile(MobileInfo.whileListInfo_bj.get(10));
			if (!result[0].equalsIgnoreCase("-1"))
				user10.setText(result[0]);
			if (result[1].equalsIgnoreCase("1")) {
				c10.setChecked(true);
			}
			final TextView flag10 =  (TextView) findViewById(R.id.flag10);
			user10.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					user010 = user10.getText().toString().trim();
					if (Util.isEmpty(user010)) {
						c10.setChecked(false);
					}
					boolean changeFlag[] = userCheck(
							user010,
							flag10,
							10);
					existFlag10 = changeFlag[1];

				}
			});

			// The title bar's right-hand button starts the sync/save.
			btn_right.setOnClickListener(saveListener);
			setupView();
			setupListener();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 检查输入的号码是否有变化，以及是否与已设置的号码重复
	 * 
	 * @param user
	 *            输入的号码
	 * @param flag
	 *            显示是否修改的标签
	 * @param index
	 *            白名单中的序号
	 * @return [0] 号码是否有变化，[1] 号码是否与已设置的号码重复
	 */
	public boolean[] userCheck(String user, TextView flag,
			int index) {
		boolean[] changeFlag = new boolean[2];
		// An empty row is compared as "-1", the form the cache uses for an unset slot, so clearing
		// an already-empty slot counts as unchanged.
		if (user.length() == 0)
			user = "-1";
		// A row is unchanged if it equals the cached entry with or without the "*" marker.
		// Example: cache "12345*" and input "12345" match through the second test, so unticking a
		// box alone is not reported here.
		if (user.equalsIgnoreCase(MobileInfo.whileListInfo_bj.get(index)
				.toString())
				|| (user + "*").equalsIgnoreCase(MobileInfo.whileListInfo_bj.get(index)
				.toString())) // 号码没有变化
		{
			flag.setText("否");
			changeFlag[0] = false;
		} else {
			flag.setText("是");
			changeFlag[0] = true;
			changeFlag[1] = false;// 可用
			// Numbers of two characters or fewer, including the "-1" empty marker, skip both
			// duplicate checks, so several empty rows never count as duplicates.
			if (user.length() > 2) {
				// First checks against the key-setting numbers in mobileSetMap, then against every
				// cached whitelist entry in plain or "*" form. The current row's own cached entry
				// cannot match because the number has already been found to differ from it.
				if (MobileInfo.mobileSetMap.containsValue(user)) {
					Toast.makeText(getBaseContext(), "允呼号码与按键设置号码有重复，请修改保存",
							Toast.LENGTH_SHORT).show();
					flag.setText("已设置");
					changeFlag[1] = true;// 重复

				} else if (MobileInfo.whileListInfo_bj.containsValue(user)
						|| MobileInfo.whileListInfo_bj.containsValue(user + "*")
						|| MobileInfo.mobileSetMap.containsValue(user)) {
					Toast.makeText(getBaseContext(), "允呼号码中重复号码设置，请修改保存",
							Toast.LENGTH_SHORT).show();
					flag.setText("已设置");
					changeFlag[1] = true;// 重复
					System.out.println("existFlag1******************"+existFlag1);
				}
			}
		}
		// Returns three possible states: [false,false] unchanged, [true,false] changed and usable,
		// [true,true] changed but duplicated.
		return changeFlag;// 无变化/有变化&&可用/有变化&&不可用
	}

	/**
	 * Turns a cached entry into {number, ticked}. Null and "-1" both mean an unset slot. Every "*"
	 * is removed from the number, not only the trailing one.
	 */
	public String[] getMobile(String mobile) {
		String[] result = { "-1", "0" };
		if (!(mobile == null || mobile.equals("-1"))) {
			if (mobile.endsWith("*")) {
				result[0] = mobile.replace("*", "");
				result[1] = "1";
			} else {
				result[0] = mobile;
				result[1] = "0";
			}
		}
		return result;
	}

	/**
	 * Builds the stored form of a row: the number, with "*" appended when the box is ticked,
	 * unless the row is the "-1" empty marker. Example: "12345" ticked gives "12345*", and "-1"
	 * ticked stays "-1".
	 */
	public String getPhoneNum(String user, CheckBox c) {
		if (!user.equalsIgnoreCase("-1") && c.isChecked())
			return user + "*";
		else
			return user;
	}

	// 保存按钮的监听器
	View.OnClickListener saveListener = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				Set<String> setOld = new HashSet<String>();
				Set<String> setNew = new HashSet<String>();
				// For an ArrayAdapter the item id is the position, so this yields "0", "1" or "2".
				// The following checks reassign the same string when it equals one of the Constant
				// modes.
				callInSelect = String.valueOf(spinner.getSelectedItemId());
				if (callInSelect.equalsIgnoreCase(Constant.CALLIN_ALL))
					callInSelect = Constant.CALLIN_ALL;
				if (callInSelect.equalsIgnoreCase(Constant.CALLIN_MOBILESET))
					callInSelect = Constant.CALLIN_MOBILESET;
				if (callInSelect.equalsIgnoreCase(Constant.CALLIN_LIST_MOBILESET))
					callInSelect = Constant.CALLIN_LIST_MOBILESET;
				// Saving goes ahead only when no row is marked as a duplicate. Each row then goes
				// through the same steps: normalise, length-check, add the "*" marker, and
				// collect.
				if (!existFlag1 && !existFlag2 && !existFlag3 && !existFlag4 && !existFlag5  && !existFlag6 && !existFlag7 &&!existFlag8 && !existFlag9 && !existFlag10){
					user01 = user1.getText().toString();
					// Util.emptyPhone runs before the length check and getPhoneNum, so the "*"
					// marker is never part of the value that is checked.
					user01 = Util.emptyPhone(user01);
					phoneLengFlag1 = Util.isPhoneNum(user01, 13);
					user01 = getPhoneNum(user01, c1);
					setOld.add(user01);
	
					user02 = user2.getText().toString();
					user02 = Util.emptyPhone(user02);
					phoneLengFlag2 = Util.isPhoneNum(user02, 13);
					user02 = getPhoneNum(user02, c2);
					setOld.add(user02);
	
					user03 = user3.getText().toString();
					user03 = Util.emptyPhone(user03);
					phoneLengFlag3 = Util.isPhoneNum(user03, 13);
					user03 = getPhoneNum(user03, c3);
					setOld.add(user03);
	
					user04 = user4.getText().toString();
					user04 = Util.emptyPhone(user04);
					phoneLengFlag4 = Util.isPhoneNum(user04, 13);
					user04 = getPhoneNum(user04, c4);
					setOld.add(user04);
	
					user05 = user5.getText().toString();
					user05 = Util.emptyPhone(user05);
					phoneLengFlag5 = Util.isPhoneNum(user05, 13);
					user05 = getPhoneNum(user05, c5);
					setOld.add(user05);
	
					user06 = user6.getText().toString();
					user06 = Util.emptyPhone(user06);
					phoneLengFlag6 = Util.isPhoneNum(user06, 13);
					user06 = getPhoneNum(user06, c6);
					setOld.add(user06);
	
					user07 = user7.getText().toString();
					user07 = Util.emptyPhone(user07);
					phoneLengFlag7 = Util.isPhoneNum(user07, 13);
					user07 = getPhoneNum(user07, c7);
					setOld.add(user07);
	
					user08 = user8.getText().toString();
					user08 = Util.emptyPhone(user08);
					phoneLengFlag8 = Util.isPhoneNum(user08, 13);
					user08 = getPhoneNum(user08, c8);
					setOld.add(user08);
	
					user09 = user9.getText().toString();
					user09 = Util.emptyPhone(user09);
					phoneLengFlag9 = Util.isPhoneNum(user09, 13);
					user09 = getPhoneNum(user09, c9);
					setOld.add(user09);
	
					user010 = user10.getText().toString();
					user010 = Util.emptyPhone(user010);
					phoneLengFlag10 = Util.isPhoneNum(user010, 13);
					user010 = getPhoneNum(user010, c10);
					setOld.add(user010);
	
					// The selected mode is added to the same set as the numbers, so a change of
					// mode alone also makes the two sets differ.
					setOld.add(callInSelect);
					// 已保存的白名单号码
					for (int j = 0; j < MobileInfo.whileListInfo_bj.size(); j++) {
						// The loop reads keys 1 through size(), which matches the 1-based row
						// indexes used throughout.
						System.out.println("sssss" + MobileInfo.whileListInfo_bj.get(j + 1));
						setNew.add(MobileInfo.whileListInfo_bj.get(j + 1));
					}						
					// The cached mode goes into the comparison set, mirroring how callInSelect was
					// added to setOld.
					setNew.add(MobileInfo.callIn);//设置呼入设置
					// Equal sets mean nothing to upload, so the user gets a toast and no request
					// is made.
					if (setOld.equals(setNew)) {
						Toast.makeText(getBaseContext(), "用户信息没有修改，不用保存",
								Toast.LENGTH_SHORT).show();
					} else {
						// The error toast below says numbers must be 3 to 13 digits; the exact
						// rule is whatever Util.isPhoneNum applies with the limit 13.
						if (phoneLengFlag1 && phoneLengFlag2 && phoneLengFlag3
								&& phoneLengFlag4 && phoneLengFlag5
								&& phoneLengFlag6 && phoneLengFlag7
								&& phoneLengFlag8 && phoneLengFlag9
								&& phoneLengFlag10)
						{
							// The network call runs off the UI thread. Looper.prepare gives this
							// thread a message queue so Toast can be shown from it.
							new Thread(new Runnable() {
								public void run() {
									// 产生 Looper 对象
									Looper.prepare();
									
									// The request body is the device id, the mode, then the ten
									// row strings in row order, joined by Constant.SEPERATOR with
									// spaces removed; an empty row is sent in whatever form the
									// normalising steps left it.
									String actType = Constant.WHILELIST_ACTTYPE_BJ;
									String reqContent = MobileInfo.SUBMOBILE + Constant.SEPERATOR + callInSelect + Constant.SEPERATOR 
											+ Util.removeSpace(user01) + Constant.SEPERATOR +Util.removeSpace(user02)
											+Constant.SEPERATOR+Util.removeSpace(user03)+Constant.SEPERATOR+Util.removeSpace(user04)
											+Constant.SEPERATOR+Util.removeSpace(user05)+Constant.SEPERATOR+Util.removeSpace(user06)
											+Constant.SEPERATOR+Util.removeSpace(user07)+Constant.SEPERATOR+Util.removeSpace(user08)
											+Constant.SEPERATOR+Util.removeSpace(user09)+Constant.SEPERATOR+Util.removeSpace(user010);
									// HttpUtil.getResult turns the raw response into either
									// "success" or a message for the user.
									String result = HttpUtil.httGetMethod(actType, reqContent);
									String show = HttpUtil.getResult(result);
									if (!show.equalsIgnoreCase("success")) {
										Toast.makeText(getBaseContext(), show,
												Toast.LENGTH_LONG).show();
									} else {
										// After a successful exchange, a raw result of "0" means
										// the server accepted the settings, and the screen closes.
										// Any other result is shown as it is.
										if (result.equalsIgnoreCase("0")) {
											Toast.makeText(getBaseContext(),
													"设置成功", Toast.LENGTH_SHORT)
													.show();
											WhileListCallBJ.this.finish();
										} else {
											Toast.makeText(getBaseContext(),
													result, Toast.LENGTH_SHORT)
													.show();
										}
									}
									// Keeps the worker thread's looper running so the queued
									// toasts can be shown; this thread does not end on its own
									// afterwards.
									Looper.loop();
								}
							}).start();
						} else {
							// Reached when at least one row fails the length check. Nothing is
							// sent and all rows keep their text.
							Toast.makeText(getBaseContext(), "号码长度设置错误，号码长度必须为3-13位，请修改后重新保存",
									Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					// Reached when any existFlag is set. The user must edit the flagged row, which
					// reruns userCheck, before saving can pass.
					Toast.makeText(getBaseContext(), "允呼号码中或与按键设置有重复号码，请修改后保存",
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onClick(View view) {
		super.onClick(view);
		// Each picker icon passes its row number as the request code, which onActivityResult uses
		// to choose the field to fill.
		switch (view.getId()) {
		case R.id.whileadd1:
			openPhoneBook(1);
			break;
		case R.id.whileadd2:
			openPhoneBook(2);
			break;
		case R.id.whileadd3:
			openPhoneBook(3);
			break;
		case R.id.whileadd4:
			openPhoneBook(4);
			break;
		case R.id.whileadd5:
			openPhoneBook(5);
			break;
		case R.id.whileadd6:
			openPhoneBook(6);
			break;
		case R.id.whileadd7:
			openPhoneBook(7);
			break;
		case R.id.whileadd8:
			openPhoneBook(8);
			break;
		case R.id.whileadd9:
			openPhoneBook(9);
			break;
		case R.id.whileadd10:
			openPhoneBook(10);
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the system contact picker for a single phone item. The result comes back in
	 * onActivityResult with the same requestCode.
	 */
	public void openPhoneBook(int requestCode) {
		try {
			Intent phonebook = new Intent();
			phonebook.setAction(Intent.ACTION_GET_CONTENT);
			// 从通讯录中选择一个电话号码
			phonebook.setType("vnd.android.cursor.item/phone");
			startActivityForResult(phonebook, requestCode);
		} catch (Exception e) {
			// If no activity can handle the intent, the user gets a toast and types the number
			// instead.
			Toast.makeText(getBaseContext(), "无法打开电话本，请手动输入",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("abcd", "ok");
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks are ignored. Any failure reading the returned row, such as a null intent
		// or an empty cursor, is caught below and only logged.
		if (resultCode == Activity.RESULT_OK) {
			try {
				Uri uri = data.getData();
				// Only the "number" column of the picked contact row is requested.
				String[] projection = { "number" };
				System.out.println("uri=" + uri);
				// managedQuery ties the cursor's lifetime to this activity, so it is not closed
				// here.
				Cursor cursor = managedQuery(uri, projection, null, null, null);
				cursor.moveToFirst();
				int phoneColumn = cursor
						.getColumnIndex("number");
				String number = cursor.getString(phoneColumn);
				// Dashes are removed before the number goes into the field. setText then fires
				// that row's TextWatcher, so a picked number goes through userCheck like a typed
				// one.
				switch (requestCode) {
				case 1:
					user1.setText(number.replace("-", ""));
					break;
				case 2:
					user2.setText(number.replace("-", ""));
					break;
				case 3:
					user3.setText(number.replace("-", ""));
					break;
				case 4:
					user4.setText(number.replace("-", ""));
					break;
				case 5:
					user5.setText(number.replace("-", ""));
					break;
				case 6:
					user6.setText(number.replace("-", ""));
					break;
				case 7:
					user7.setText(number.replace("-", ""));
					break;
				case 8:
					user8.setText(number.replace("-", ""));
					break;
				case 9:
					user9.setText(number.replace("-", ""));
					break;
				case 10:
					user10.setText(number.replace("-", ""));
					break;
				default:
					break;
				}
			} catch (Exception e) {
				// An exception with no message makes e.getMessage() return null here, and Log.e
				// would then fail on the null message.
				Log.e("abcd", e.getMessage());
			}
		}

	}

	/**
	 * This must run before setupListener, which calls methods on these fields. onCreate calls them
	 * in that order.
	 */
	public void setupView() {
		whileadd1 = (ImageView) findViewById(R.id.whileadd1);
		whileadd2 = (ImageView) findViewById(R.id.whileadd2);
		whileadd3 = (ImageView) findViewById(R.id.whileadd3);
		whileadd4 = (ImageView) findViewById(R.id.whileadd4);
		whileadd5 = (ImageView) findViewById(R.id.whileadd5);
		whileadd6 = (ImageView) findViewById(R.id.whileadd6);
		whileadd7 = (ImageView) findViewById(R.id.whileadd7);
		whileadd8 = (ImageView) findViewById(R.id.whileadd8);
		whileadd9 = (ImageView) findViewById(R.id.whileadd9);
		whileadd10 = (ImageView) findViewById(R.id.whileadd10);

	}

	/**
	 * All ten icons share this activity as their listener, and onClick tells them apart by view
	 * id.
	 */
	public void setupListener() {
		whileadd1.setOnClickListener(this);
		whileadd2.setOnClickListener(this);
		whileadd3.setOnClickListener(this);
		whileadd4.setOnClickListener(this);
		whileadd5.setOnClickListener(this);
		whileadd6.setOnClickListener(this);
		whileadd7.setOnClickListener(this);
		whileadd8.setOnClickListener(this);
		whileadd9.setOnClickListener(this);
		whileadd10.setOnClickListener(this);

	}

}
