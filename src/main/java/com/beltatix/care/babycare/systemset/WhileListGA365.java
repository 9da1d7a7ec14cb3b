/*
 * Lets the user edit six call-allow phone slots and an incoming-call mode, then sends them all to
 * the server in one request. onCreate fills each slot from MobileInfo.whileListInfo_bj through
 * getMobile: a trailing "*" marks the slot's checkbox as ticked, and "-1" marks an empty slot.
 * Each edit runs userCheck, which labels the slot as changed and records in an existFlag field
 * whether the number clashes with another slot or with MobileInfo.mobileSetMap. The save listener
 * refuses to send while any existFlag is set or when nothing differs from the stored values.
 * Otherwise it rebuilds the stored form with getPhoneNum and posts it on a worker thread. Numbers
 * can also be picked from a contacts app, which returns through onActivityResult into the same
 * text fields.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
 * The activity also serves as the click listener for the contact-picker buttons, and its onClick
 * calls BaseActivity's handler first.
 */
public class WhileListGA365 extends BaseActivity {

	
	/**
	 * These buttons open the contact picker for slots one to six. setupView looks them up and
	 * setupListener wires them, so both must run before a tap works.
	 */
	private ImageView whileadd1;
	private ImageView whileadd2;
	private ImageView whileadd3;
	private ImageView whileadd4;
	private ImageView whileadd5;
	private ImageView whileadd6;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try{
		super.onCreate(savedInstanceState);
		// requestFeature has to come before setContentView, because Android rejects window
		// features once content has been added.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.whilelistga365);
		ApplicationUtil.getInstance().addActivity(this);
		initTitle();
		
		rl = (RelativeLayout)findViewById(R.id.setheader);
		TextView title = (TextView)rl.findViewById(R.id.NavigateTitle);
		title.setText("电话允呼");
		btn_right.setText("同步");
		
		spinner = (Spinner) findViewById(R.id.callin);
		spinner.setPrompt("电话接入设置");
		// An ArrayAdapter's item ids are its positions, so the save listener reads 0, 1 or 2 back
		// as the mode: whitelist plus keys, all calls, or key numbers only.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.browser_link_context_header);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter.add("白名单+按键");
		adapter.add("所有电话");
		adapter.add("按键号码");
		spinner.setAdapter(adapter);
		// 下列语句设置已选项文字为白色、水平居中
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The selected view comes from browser_link_context_header and is cast to
				// TextView, so the layout must stay a plain text row.
				TextView tv = (TextView) view;
				tv.setTextColor(Color.WHITE);
				tv.setTextSize(12);
				tv.setGravity(Gravity.CENTER_HORIZONTAL);
			}
			public void onNothingSelected(AdapterView<?> parent) {
			
			}
		});
		
		// Maps the stored mode to a spinner position: CALLIN_ALL goes to 1, CALLIN_MOBILESET to 2
		// and CALLIN_LIST_MOBILESET to 0. Any other value leaves the spinner's default position 0.
		if(MobileInfo.callIn.equals(Constant.CALLIN_ALL))
			spinner.setSelection(1,true);
		if(MobileInfo.callIn.equals(Constant.CALLIN_MOBILESET))
			spinner.setSelection(2,true);
		if(MobileInfo.callIn.equals(Constant.CALLIN_LIST_MOBILESET))
			spinner.setSelection(0,true);
	
		user1 = (EditText) findViewById(R.id.user1);
		c1 =(CheckBox) findViewById(R.id.checkBox1);
		// Refuses a tick while the slot is empty: it shows a toast asking for the number first and
		// unticks itself. That re-enters this listener with isChecked false, which does nothing.
		c1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					if(Util.isEmpty(user1.getText().toString())){
						Toast.makeText(getBaseContext(), "请先填写白名单号码", Toast.LENGTH_SHORT).show();
						c1.setChecked(false);
						return ;
					}			
				}
			}
		});
		
		// Slot 1 reads key 1 of whileListInfo_bj. A stored "13800000000*" gives the text
		// "13800000000" with the box ticked, while "-1" leaves the field empty and unticked.
		String[] result = getMobile(MobileInfo.whileListInfo_bj.get(1));
		String sms = result[0];
		if(!sms.equalsIgnoreCase("-1"))
			user1.setText(sms);
		// The text is set before the box is ticked, so the checkbox listener above finds a
		// non-empty field and keeps the tick.
		if(result[1].equalsIgnoreCase("1"))
			c1.setChecked(true);
		final TextView  flag1 = (TextView)findViewById(R.id.flag1);
		// The watcher is attached after the stored value is loaded, so that initial setText does
		// not run userCheck, and existFlag1 stays false until the text changes.
		user1.addTextChangedListener(new TextWatcher(){
			@Override
			public void afterTextChanged(Editable s) {
				user01 = user1.getText().toString();
				// Clearing the field also unticks the box, so a tick stays only on slots that hold
				// a number.
				if(Util.isEmpty(user01))
					c1.setChecked(false);
			
				boolean[] result = userCheck(user01 , flag1,1);
				// Only the duplicate result is kept here; the save listener reads existFlag1 and
				// blocks while it is true.
				existFlag1 = result[1];
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}	
		});

		user2 = (EditText) findViewById(R.id.user2);
		c2 =(CheckBox) findViewById(R.id.checkBox2);
		c2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					if(Util.isEmpty(user2.getText().toString())){
						Toast.makeText(getBaseContext(), "请先填写白名单号码", Toast.LENGTH_SHORT).show();
						c2.setChecked(false);
						return ;
					}			
				}
			}
		});
		// Slots 2 to 6 repeat slot 1's setup, each with its own map key, field, checkbox, label
		// and existFlag.
		result = getMobile(MobileInfo.whileListInfo_bj.get(2));
		sms = result[0];
		if(!sms.equalsIgnoreCase("-1"))
			user2.setText(sms);
		if(result[1].equalsIgnoreCase("1"))
			c2.setChecked(true);
		final TextView flag2 = (TextView)findViewById(R.id.flag2);
		user2.addTextChangedListener(new TextWatcher(){
			@Override
			public void afterTextChanged(Editable s) {
				user02 = user2.getText().toString();
				if(Util.isEmpty(user02))
					c2.setChecked(false);
				
				boolean[] result = userCheck(user02 , flag2,2);
				existFlag2 = result[1];
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}	
		});

		user3 = (EditText) findViewById(R.id.user3);
		c3 =(CheckBox) findViewById(R.id.checkBox3);
		c3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					if(Util.isEmpty(user3.getText().toString())){
						Toast.makeText(getBaseContext(), "请先填写白名单号码", Toast.LENGTH_SHORT).show();
						c3.setChecked(false);
						return ;
					}			
				}
			}
		});
		result = getMobile(MobileInfo.whileListInfo_bj.get(3));
		sms = result[0];
		if(!sms.equalsIgnoreCase("-1"))
			user3.setText(sms);
		if(result[1].equalsIgnoreCase("1"))
			c3.setChecked(true);
		final TextView flag3 = (TextView)findViewById(R.id.flag3);
		user3.addTextChangedListener(new TextWatcher(){
			@Override
			public void afterTextChanged(Editable s) {
				user03 = user3.getText().toString();
				if(Util.isEmpty(user03))
					c3.setChecked(false);
			
				boolean[] result = userCheck(user03 , flag3,3);
				existFlag3 = result[1];
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				flag3.setText("是");	
			}	
		});

		user4 = (EditText) findViewById(R.id.user4);
		c4 =(CheckBox) findViewById(R.id.checkBox4);
		c4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					if(Util.isEmpty(user4.getText().toString())){
						Toast.makeText(getBaseContext(), "请先填写白名单号码", Toast.LENGTH_SHORT).show();
						c4.setChecked(false);
						return ;
					}			
				}
			}
		});
		result = getMobile(MobileInfo.whileListInfo_bj.get(4));
		sms = result[0];
		if(!sms.equalsIgnoreCase("-1"))
			user4.setText(sms);
		if(result[1].equalsIgnoreCase("1"))
			c4.setChecked(true);
		final TextView flag4 = (TextView)findViewById(R.id.flag4);
		user4.addTextChangedListener(new TextWatcher(){
			@Override
			public void afterTextChanged(Editable s) {
				user04 = user4.getText().toString();
				if(Util.isEmpty(user04))
					c4.setChecked(false);
			
				boolean[] result = userCheck(user04,flag4 ,4);
				existFlag4 = result[1];
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				flag4.setText("是");	
			}	
		});

		user5= (EditText) findViewById(R.id.user5);
		c5 =(CheckBox) findViewById(R.id.checkBox5);
		c5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					if(Util.isEmpty(user5.getText().toString())){
						Toast.makeText(getBaseContext(), "请先填写白名单号码", Toast.LENGTH_SHORT).show();
						c5.setChecked(false);
						return ;
					}			
				}
			}
		});
		result = getMobile(MobileInfo.whileListInfo_bj.get(5));
		sms = result[0];
		if(!sms.equalsIgnoreCase("-1"))
			user5.setText(sms);
		if(result[1].equalsIgnoreCase("1"))
			c5.setChecked(true);
		final TextView flag5= (TextView)findViewById(R.id.flag5);
		user5.addTextChangedListener(new TextWatcher(){
			@Override
			public void afterTextChanged(Editable s) {
				user05 = user5.getText().toString();
				if(Util.isEmpty(user05))
					c5.setChecked(false);
			
				boolean[] result = userCheck(user05 , flag5,5);
				existFlag5= result[1];
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				flag5.setText("是");	
			}	
		});

		user6 = (EditText) findViewById(R.id.user6);
		c6 =(CheckBox) findViewById(R.id.checkBox6);
		c6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					if(Util.isEmpty(user6.getText().toString())){
						Toast.makeText(getBaseContext(), "请先填写白名单号码", Toast.LENGTH_SHORT).show();
						c6.setChecked(false);
						return ;
					}			
				}
			}
		});
		result = getMobile(MobileInfo.whileListInfo_bj.get(6));
		sms = result[0];
		if(!sms.equalsIgnoreCase("-1"))
			user6.setText(sms);
		if(result[1].equalsIgnoreCase("1"))
			c6.setChecked(true);
		final TextView flag6 = (TextView)findViewById(R.id.flag6);
		user6.addTextChangedListener(new TextWatcher(){
			@Override
			public void afterTextChanged(Editable s) {
				// Unlike the other slots, this value is trimmed before the empty test and
				// userCheck.
				user06 = user6.getText().toString().trim();
				if(Util.isEmpty(user06))
					c6.setChecked(false);
		
				boolean[] result = userCheck(user06 , flag6,6);
				existFlag6 = result[1];
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}	
		});
		
		// The save button is looked up in the header layout rl, not in the main content.
		Button save = (Button)rl.findViewById(R.id.save);
		save.setOnClickListener(saveListener);
		
		// setupView must run before setupListener, because setupListener uses the image views that
		// setupView finds.
		setupView();
		
		setupListener();
		
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Returns {changed, duplicate} and updates the slot's label. If the text equals the stored
	 * value, with or without the "*" marker, the label reads "否" and both flags stay false.
	 * Otherwise the label reads "是", and a duplicate hit sets the label to "已设置" and the second
	 * flag. Example: slot 1 typed "1390" while slot 2 stores "1390*" gives {true, true}.
	 */
	public boolean[] userCheck(String user, TextView flag,  int index){
		boolean[] changeFlag = new boolean[2];
		
		// Empty text becomes "-1", so it matches an empty stored slot and counts as unchanged.
		if(user.length() == 0) user = "-1";
		if(user.equalsIgnoreCase(MobileInfo.whileListInfo_bj.get(index).toString())
				|| (user+"*").equalsIgnoreCase(MobileInfo.whileListInfo_bj.get(index).toString())){
			flag.setText("否");
			changeFlag[0] = false;
		}else{
			flag.setText("是");
			changeFlag[0] = true;
			changeFlag[1] = false;
			// This length test skips the "-1" placeholder and any one- or two-character input, so
			// those are never reported as duplicates.
			if(user.length() > 2){ 
				// Key-setting numbers are checked first, so a number found in both maps gets the
				// key-setting message.
				if(MobileInfo.mobileSetMap.containsValue(user)){ 
					Toast.makeText(getBaseContext(), "允呼号码与按键设置号码有重复，请修改保存", Toast.LENGTH_SHORT).show();
					flag.setText("已设置");
					changeFlag[1] = true;
				}else if(MobileInfo.whileListInfo_bj.containsValue(user) 
						|| MobileInfo.whileListInfo_bj.containsValue(user+"*")
						|| MobileInfo.mobileSetMap.containsValue(user)){
					Toast.makeText(getBaseContext(), "允呼号码中重复号码设置，请修改保存", Toast.LENGTH_SHORT).show();
					flag.setText("已设置");
					changeFlag[1] = true;
					System.out.println("existFlag1******************"+existFlag1);
				} 
			}
		}
		return changeFlag;
	}
	
	/**
	 * Each flag is set during save from Util.isPhoneNum(number, 13), and all six must be true
	 * before the request is sent.
	 */
	boolean phoneLengFlag1 = false;
	boolean phoneLengFlag2 = false;
	boolean phoneLengFlag3 = false;
	boolean phoneLengFlag4 = false;
	boolean phoneLengFlag5 = false;
	boolean phoneLengFlag6 = false;
	/**
	 * These hold the duplicate results from userCheck; each slot's text watcher writes its flag
	 * and the save listener reads them.
	 */
	boolean existFlag1 = false;
	boolean existFlag2 = false;
	boolean existFlag3 = false;
	boolean existFlag4 = false;
	boolean existFlag5 = false;
	boolean existFlag6 = false;
	
	/**
	 * Splits a stored slot value into {number, ticked}. Null or "-1" gives {"-1","0"}, a value
	 * ending in "*" gives the number plus "1", and anything else gives itself plus "0".
	 */
	public String[] getMobile(String mobile ){
		String[] result = {"-1","0" };
		
		if(mobile == null || mobile.equals("-1"))
			return result;
		
		if(mobile.endsWith("*")){
			// replace removes every '*', not only the trailing one.
			String mobileSet = mobile.replace("*", "");
			result[0] = mobileSet;
			result[1] = "1";
		}else{
			result[0] = mobile;
			result[1] = "0";
		}
		return result;
	}

	
	View.OnClickListener saveListener = new View.OnClickListener() {
		public void onClick(View v) {
			try{
		
			// set1 collects the values about to be sent and set2 the stored ones. The spinner's
			// item id is its position, so callInSelect becomes "0", "1" or "2".
			Set<String> set1 = new HashSet<String>();
			Set<String> set2 = new HashSet<String>();
			
			//取得电话接入设置
			callInSelect = Long.toString(spinner.getSelectedItemId());
			if(callInSelect.equalsIgnoreCase(Constant.CALLIN_ALL))
				callInSelect = Constant.CALLIN_ALL;
			if(callInSelect.equalsIgnoreCase(Constant.CALLIN_MOBILESET))
				callInSelect= Constant.CALLIN_MOBILESET;
			if(callInSelect.equalsIgnoreCase(Constant.CALLIN_LIST_MOBILESET))
				callInSelect= Constant.CALLIN_LIST_MOBILESET;
			
			// This runs before any field is read, so a known clash stops the save with a toast and
			// nothing is sent.
			if(existFlag1 || existFlag2 || existFlag3 || existFlag4 || existFlag5 || existFlag6){
				Toast.makeText(getBaseContext(), "允呼号码中或与按键设置有重复号码，请修改后保存", Toast.LENGTH_SHORT).show();
				return;
			}
				
			// Each slot goes through Util.emptyPhone, then a length check with limit 13, then
			// getPhoneNum, which adds "*" if the box is ticked, matching the form stored in
			// whileListInfo_bj.
			user01 = user1.getText().toString();
			user01 = Util.emptyPhone(user01);
			phoneLengFlag1 = Util.isPhoneNum(user01,13);
			user01 = getPhoneNum(user01,c1);
			set1.add(user01);
			
			user02 = user2.getText().toString();
			user02 = Util.emptyPhone(user02);
			phoneLengFlag2 = Util.isPhoneNum(user02,13);
			user02 = getPhoneNum(user02,c2);
			set1.add(user02);
			
			user03 = user3.getText().toString();
			user03 = Util.emptyPhone(user03);
			phoneLengFlag3 = Util.isPhoneNum(user03,13);
			user03 = getPhoneNum(user03,c3);
			set1.add(user03);
			
			user04 = user4.getText().toString();
			user04 = Util.emptyPhone(user04);
			phoneLengFlag4 = Util.isPhoneNum(user04,13);
			user04 = getPhoneNum(user04,c4);
			set1.add(user04);
			
			user05 = user5.getText().toString();
			user05 = Util.emptyPhone(user05);
			phoneLengFlag5 = Util.isPhoneNum(user05,13);
			user05 = getPhoneNum(user05,c5);
			set1.add(user05);
			
			user06 = user6.getText().toString();
			user06 = Util.emptyPhone(user06);	
			phoneLengFlag6 = Util.isPhoneNum(user06,13);
			user06 = getPhoneNum(user06,c6);
			set1.add(user06);
			
			//取得界面上允呼状态
			set1.add(callInSelect);
			
			//取得原有设置情况，包括不启用信息
			for(int i = 0; i< MobileInfo.whileListInfo_bj.size(); i++){
				// whileListInfo_bj keys are read as 1 to size, the same slot numbers used on load.
				System.out.println("sssss"+MobileInfo.whileListInfo_bj.get(i+1));
				set2.add(MobileInfo.whileListInfo_bj.get(i+1));
			}
			
			// The stored mode joins the set, so changing only the mode still counts as an edit.
			set2.add(MobileInfo.callIn);
			
			// The two sides are compared as sets, so slot order and repeated values do not count.
			// Equal sets mean nothing changed, and no request is made.
			if(set1.equals(set2)){
				Toast.makeText(getBaseContext(), "用户信息没有修改，不用保存", Toast.LENGTH_SHORT).show();
				
				return;
			}		
			// All six length flags must pass; a single failing slot blocks the whole save with the
			// 3–13 digit message.
			if(phoneLengFlag1 && phoneLengFlag2 && phoneLengFlag3 && phoneLengFlag4 && phoneLengFlag5 && phoneLengFlag6 ){
				// The request runs off the UI thread and reads the user01..user06 and callInSelect
				// fields built just above.
				new Thread(  new Runnable() {
					public void run() {
						// Looper.prepare lets this worker thread show Toasts, and Looper.loop at
						// the end runs its queue so they actually appear.
						Looper.prepare();
						String actType = Constant.WHILELIST_ACTTYPE_BJ;
						// The fields are joined by Constant.SEPERATOR: the SUBMOBILE value, the
						// mode, the six slot values with spaces removed, then four "-1"
						// placeholders, twelve fields in all.
						String reqContent = MobileInfo.SUBMOBILE + Constant.SEPERATOR+callInSelect+Constant.SEPERATOR+
								Util.removeSpace(user01) + Constant.SEPERATOR + Util.removeSpace(user02) +Constant.SEPERATOR+
								Util.removeSpace(user03) +Constant.SEPERATOR+ Util.removeSpace(user04) +Constant.SEPERATOR+
								Util.removeSpace(user05)+Constant.SEPERATOR+Util.removeSpace(user06)+Constant.SEPERATOR+"-1"+Constant.SEPERATOR+"-1"+Constant.SEPERATOR+
								"-1"+Constant.SEPERATOR+"-1";
								
						String result = HttpUtil.httGetMethodGA365(actType, reqContent);
						String show = HttpUtil.getResult(result);
						// The raw reply is read only when getResult gives "success". A reply of
						// "0" shows success and closes the screen, and any other reply is shown as
						// is. Otherwise getResult's own text is shown.
						if(show.equalsIgnoreCase("success")){
							if(result.equalsIgnoreCase("0")){
								Toast.makeText(getBaseContext(), "设置成功", Toast.LENGTH_SHORT).show();
								finish();
							}else{							
								Toast.makeText(getBaseContext(), result, Toast.LENGTH_SHORT).show();
							}
						}else{
							Toast.makeText(getBaseContext(), show, Toast.LENGTH_LONG).show();	
						}
						Looper.loop();
					}
				}).start();
			}else{
				Toast.makeText(getBaseContext(), "号码长度设置错误，号码长度必须为3-13位，请修改后重新保存", Toast.LENGTH_SHORT).show();				
			}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};

	/**
	 * Adds the "*" tick marker to a real number when its checkbox is ticked, so "139" ticked gives
	 * "139*". "-1" stays "-1" whatever the box shows.
	 */
	public String getPhoneNum(String user,CheckBox c){
		if(!user.equalsIgnoreCase("-1")){
			if(c.isChecked())
				user = user + "*";
		}
		return user;
	}
	
	/**
	 * callInSelect and user01..user06 carry the values built in the save listener into the worker
	 * thread's request string.
	 */
	Spinner spinner;
	String callInSelect;
	public EditText user1;
	public String user01;
	public EditText user2;
	public String user02;
	public EditText user3;
	public String user03;
	public EditText user4;
	public String user04;
	public EditText user5;
	public String user05;
	public EditText user6;
	public String user06;

	public CheckBox c1;
	public CheckBox c2;
	public CheckBox c3;
	public CheckBox c4;
	public CheckBox c5;
	public CheckBox c6;
	
	RelativeLayout rl;
	
	//获取从电话本选号的按钮
	public void setupView(){
		whileadd1 = (ImageView) findViewById( R.id.whileadd1 );
		whileadd2 = (ImageView) findViewById( R.id.whileadd2 );
		whileadd3 = (ImageView) findViewById( R.id.whileadd3 );
		whileadd4 = (ImageView) findViewById( R.id.whileadd4 );
		whileadd5 = (ImageView) findViewById( R.id.whileadd5 );
		whileadd6 = (ImageView) findViewById( R.id.whileadd6 );
	}
	
	/**
	 * Passes the activity itself as listener, so every tap arrives in onClick below.
	 */
	public void setupListener(){
		whileadd1.setOnClickListener(this);
		whileadd2.setOnClickListener(this);
		whileadd3.setOnClickListener(this);
		whileadd4.setOnClickListener(this);
		whileadd5.setOnClickListener(this);
		whileadd6.setOnClickListener(this);
	}
	
	
	
	/**
	 * The slot number becomes the request code, which tells onActivityResult which field to fill.
	 */
	public void onClick(View view){
		super.onClick(view);
		switch(view.getId()){
			case R.id.whileadd1:{
				openPhoneBook(1);
				break;
			}
			case R.id.whileadd2:{
				openPhoneBook(2);
				break;
			}
			case R.id.whileadd3:{
				openPhoneBook(3);
				break;
			}
			case R.id.whileadd4:{
				openPhoneBook(4);
				break;
			}
			case R.id.whileadd5:{
				openPhoneBook(5);
				break;
			}
			case R.id.whileadd6:{
				openPhoneBook(6);
				break;
			}
			case R.id.whileadd7:{
				openPhoneBook(7);
				break;
			}
			case R.id.whileadd8:{
				openPhoneBook(8);
				break;
			}
			case R.id.whileadd9:{
				openPhoneBook(9);
				break;
			}
			case R.id.whileadd10:{
				openPhoneBook(10);
				break;
			}
		}
	}
	
	/**
	 * Asks for any app that can pick a phone contact item. A failure, such as no app being able to
	 * handle the intent, shows a toast asking for manual entry.
	 */
	public void openPhoneBook(int requestCode){
		try{
			Intent intent=new Intent();

			intent.setAction("android.intent.action.GET_CONTENT");

			intent.setType("vnd.android.cursor.item/phone");
			// requestCode is the slot number: 1 to 6 for the buttons this screen wires.
			startActivityForResult(intent, requestCode); 
		}catch(Exception e){
			Toast.makeText(getBaseContext(), "无法打开电话本，请手动输入", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	protected void onActivityResult(int requestCode,int resultCode, Intent data) {
			Log.e("abcd", "ok");
			super.onActivityResult(requestCode, resultCode, data);
			// Cancelled or failed picks are ignored, and the field keeps its text.
			if (resultCode == Activity.RESULT_OK) {   
					try{
						Uri uri=data.getData();
	
						String[] projection = {"number" };
						System.out.println("uri="+uri);
						// Only the "number" column of the first row is read. An empty cursor or a
						// missing column throws, and the exception is logged.
						Cursor cursor = managedQuery(uri, projection, null, null, null);
					    cursor.moveToFirst();
	
						String phoneNum=cursor.getString(cursor.getColumnIndex(projection[0]));
	
						// Dashes are stripped, and setting the text fires that slot's watcher, so
						// a picked number is checked for duplicates just like a typed one.
						switch (requestCode) {
							case 1:
								user1.setText(phoneNum.replace("-", ""));
								break;
							case 2: 
								user2.setText(phoneNum.replace("-", ""));
								break;
							case 3: 
								user3.setText(phoneNum.replace("-", ""));
								break;
							case 4: 
								user4.setText(phoneNum.replace("-", ""));
								break;
							case 5: 
								user5.setText(phoneNum.replace("-", ""));
								break;
							case 6: 
								user6.setText(phoneNum.replace("-", ""));
								break;
						}
					} catch (Exception e) {
						Log.e("abcd", e.getMessage());
					}
			} 
	}
	
}
