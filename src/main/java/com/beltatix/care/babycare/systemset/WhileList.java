/*
 * Edits a list of up to six allowed phone numbers for the monitored number in
 * MobileInfo.SUBMOBILE. The six fields are prefilled from MobileInfo.whileListInfo_hz, keyed 1 to
 * 6. Each add icon opens a phone picker, and the slot index is used as the request code, so
 * onActivityResult knows which field to fill. The sync button checks all six numbers and sends
 * them to the server on a worker thread. The values are written to user01 to user06 on the UI
 * thread and then read by that worker.
 */
package com.beltatix.care.babycare.systemset;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

/**
 *设置白名单（允许号码）
 */
public class WhileList extends BaseActivity {
	/**
	 * Add icons for slots 1 to 6. Each one opens the phone picker for its own field.
	 */
	private ImageView whileadd1, whileadd2, whileadd3, whileadd4, whileadd5,
			whileadd6;

	/**
	 * Editable number fields for slots 1 to 6. They are read again when the user saves.
	 */
	public EditText user1, user2, user3, user4, user5, user6;

	RelativeLayout rl;
	/**
	 * Normalized copies of the six fields, made by saveListener. The worker thread reads these
	 * copies instead of the views.
	 */
	public String user01, user02, user03, user04, user05, user06;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.whilelist);
			ApplicationUtil.getInstance().addActivity(this);
			// setupView must run before setupListener, because setupListener registers listeners
			// on the icons that setupView looks up.
			setupView(); 
			setupListener(); 
			rl = (RelativeLayout) findViewById(R.id.setheader);  
			user1 = (EditText) findViewById(R.id.user1);
			// A slot holding "-1" is treated as empty and left blank. The same check is repeated
			// for slots 2 to 6.
			if (MobileInfo.whileListInfo_hz.get(1) != null && !MobileInfo.whileListInfo_hz.get(1).toString().equals("-1"))
				user1.setText(MobileInfo.whileListInfo_hz.get(1).toString());
			user2 = (EditText) findViewById(R.id.user2);
			if (MobileInfo.whileListInfo_hz.get(2) != null && !MobileInfo.whileListInfo_hz.get(2).toString().equals("-1"))
				user2.setText(MobileInfo.whileListInfo_hz.get(2).toString());
			user3 = (EditText) findViewById(R.id.user3);
			if (MobileInfo.whileListInfo_hz.get(3) != null && !MobileInfo.whileListInfo_hz.get(3).toString().equals("-1"))
				user3.setText(MobileInfo.whileListInfo_hz.get(3).toString());
			user4 = (EditText) findViewById(R.id.user4);
			if (MobileInfo.whileListInfo_hz.get(4) != null && !MobileInfo.whileListInfo_hz.get(4).toString().equals("-1"))
				user4.setText(MobileInfo.whileListInfo_hz.get(4).toString());
			user5 = (EditText) findViewById(R.id.user5);
			if (MobileInfo.whileListInfo_hz.get(5) != null && !MobileInfo.whileListInfo_hz.get(5).toString().equals("-1"))
				user5.setText(MobileInfo.whileListInfo_hz.get(5).toString());
			user6 = (EditText) findViewById(R.id.user6);
			if (MobileInfo.whileListInfo_hz.get(6) != null && !MobileInfo.whileListInfo_hz.get(6).toString().equals("-1"))
				user6.setText(MobileInfo.whileListInfo_hz.get(6).toString());
			// When the monitored number equals this fixed value, a dialog shows the whitelist
			// notice string instead of blocking the screen.
			if("18900000000".equalsIgnoreCase(MobileInfo.SUBMOBILE)){
				new DialogUtil(this).show(getString(R.string.phone_whitelist));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 按钮
	 */
	public void setupView() {
		initTitle(); 
		tv_Title.setText("允许号码");
		btn_right.setText("同步");
		whileadd1 = (ImageView) findViewById(R.id.whileadd1);
		whileadd2 = (ImageView) findViewById(R.id.whileadd2);
		whileadd3 = (ImageView) findViewById(R.id.whileadd3);
		whileadd4 = (ImageView) findViewById(R.id.whileadd4);
		whileadd5 = (ImageView) findViewById(R.id.whileadd5);
		whileadd6 = (ImageView) findViewById(R.id.whileadd6); 
		
	}

	/**
	 * 为按钮添加监听者
	 */
	public void setupListener() {
		whileadd1.setOnClickListener(this);
		whileadd2.setOnClickListener(this);
		whileadd3.setOnClickListener(this);
		whileadd4.setOnClickListener(this);
		whileadd5.setOnClickListener(this);
		whileadd6.setOnClickListener(this);
		btn_right.setOnClickListener(saveListener);
	}

	/* 对手机号进行有效性验证 */
	public boolean[] userCheck(String user, TextView flag, int index) {
		boolean[] changeFlag = new boolean[2];
		if (user.length() == 0)
			user = "-1";
		 if (user.equalsIgnoreCase(MobileInfo.whileListInfo_hz.get(index)
				.toString())) {
			flag.setText("否");
			changeFlag[0] = false;
		 } else { 
			flag.setText("是"); 
			changeFlag[0] = true; 
			changeFlag[1] = false; 
			if (user != "" && user.equals("-1") == false && (user.length() > 2) && (MobileInfo.whileListInfo_hz.containsValue(user) ||   MobileInfo.mobileSetMap.containsValue(user))) {
				Toast.makeText(getBaseContext(), "此手机号码已设置", Toast.LENGTH_SHORT).show(); 
				flag.setText("已设置");
				changeFlag[1] = true;
			} 
		} 
		return changeFlag;
	}

	/* 监听 */
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		// The number passed to openPhoneBook becomes the request code. That code must match the
		// case labels in onActivityResult.
		case R.id.whileadd1: {
			openPhoneBook(1); // 打开电话本
			break;
		}
		case R.id.whileadd2: {
			openPhoneBook(2); // 打开电话本
			break;
		}
		case R.id.whileadd3: {
			openPhoneBook(3); // 打开电话本
			break;
		}
		case R.id.whileadd4: {
			openPhoneBook(4); // 打开电话本
			break;
		}
		case R.id.whileadd5: {
			openPhoneBook(5); // 打开电话本
			break;
		}
		case R.id.whileadd6: {
			openPhoneBook(6); // 打开电话本
			break;
		}
		default:
			break;
		}
	}

	/* 打开电话本 */
	public void openPhoneBook(int requestCode) {
		try {
			final Intent intent = new Intent();
			// A GET_CONTENT request with the phone item MIME type asks a contacts app to return
			// the URI of one phone entry.
			intent.setAction("android.intent.action.GET_CONTENT");
			intent.setType("vnd.android.cursor.item/phone");
			startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			// If no app can handle the request, the user is told to type the number by hand.
			Toast.makeText(getBaseContext(), "无法打开电话本，请手动输入", Toast.LENGTH_SHORT).show();
		}
	}

	/* 选择的结果 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("abcd", "ok");
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK. A cancelled pick leaves every field unchanged.
		if (resultCode == -1) {
			try {
				Uri uri = data.getData();
				String[] projection = { "number" };
				System.out.println("uri=" + uri);

				// The "number" column is read from the first row of the returned entry. A null URI
				// or an empty cursor throws, and the catch below only logs it.
				Cursor cursor = managedQuery(uri, projection, null, null, null);
				cursor.moveToFirst();
				String number = cursor.getString(cursor.getColumnIndex("number"));
				switch (requestCode) { 
				case 1: {
					// Dashes are stripped before display, so "12-34-56" becomes "123456".
					user1.setText(number.replace("-", ""));
					break;
				}
				case 2: {
					user2.setText(number.replace("-", ""));
					break;
				}
				case 3: {
					user3.setText(number.replace("-", ""));
					break;
				}
				case 4: {
					user4.setText(number.replace("-", ""));
					break;
				}
				case 5: {
					user5.setText(number.replace("-", ""));
					break;
				}
				case 6: {
					user6.setText(number.replace("-", ""));
					break;
				}
				default:
					break;
				}
			} catch (Exception e1) {
				Log.e("abcd", e1.getMessage());
			}
		}
	}

	View.OnClickListener saveListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {

				// Each field is normalized with Util.emptyPhone and then checked with
				// Util.isPhoneNum using a limit of 13. Saving goes ahead only if all six checks
				// pass.
				user01 = user1.getText().toString();
				user01 = Util.emptyPhone(user01);
				boolean phoneLengFlag1 = Util.isPhoneNum(user01, 13);
				user02 = user2.getText().toString();
				user02 = Util.emptyPhone(user02);
				boolean phoneLengFlag2 = Util.isPhoneNum(user02, 13);
				user03 = user3.getText().toString();
				user03 = Util.emptyPhone(user03);
				boolean phoneLengFlag3 = Util.isPhoneNum(user03, 13);
				user04 = user4.getText().toString();
				user04 = Util.emptyPhone(user04);
				boolean phoneLengFlag4 = Util.isPhoneNum(user04, 13);
				user05 = user5.getText().toString();
				user05 = Util.emptyPhone(user05);
				boolean phoneLengFlag5 = Util.isPhoneNum(user05, 13);
				user06 = user6.getText().toString();
				user06 = Util.emptyPhone(user06);
				boolean phoneLengFlag6 = Util.isPhoneNum(user06, 13);
				if (phoneLengFlag1 && phoneLengFlag2 && phoneLengFlag3
						&& phoneLengFlag4 && phoneLengFlag5 && phoneLengFlag6) {
					// The network call runs off the UI thread. The values it needs were copied
					// into user01 to user06 beforehand.
					new Thread(new Runnable() {
						@Override
						public void run() {  
							{ 
								// Looper.prepare lets this worker thread show Toasts.
								Looper.prepare();
								String actType = Constant.WHILELIST_ACTTYPE; 
								// The request is built as the monitored number followed by six
								// numbers, all joined by Constant.SEPERATOR. That gives seven
								// fields and six separators, for example SUBMOBILE, sep, n1, sep,
								// n2, and so on through n6. Spaces are removed from each number
								// first.
								String reqContent = MobileInfo.SUBMOBILE
										+ Constant.SEPERATOR
										+ Util.removeSpace(user01)
										+ Constant.SEPERATOR + Util.removeSpace(user02)
										+ Constant.SEPERATOR + Util.removeSpace(user03)
										+ Constant.SEPERATOR + Util.removeSpace(user04)
										+ Constant.SEPERATOR + Util.removeSpace(user05)
										+ Constant.SEPERATOR + Util.removeSpace(user06);
								String result = HttpUtil.httGetMethod(actType,
								reqContent);
								
								// HttpUtil.getResult turns the raw reply into a status text. Any
								// status other than "success" is shown to the user as it is.
								String show=HttpUtil.getResult(result);
								if(!show.equalsIgnoreCase("success")){
									Toast.makeText(getBaseContext(), show, Toast.LENGTH_LONG).show();
								}else{
									// Even when the status is "success", the raw reply must be "0"
									// for the screen to report success and finish. Any other reply
									// is shown as a Toast.
									if (result.equalsIgnoreCase("0")) {
										Toast.makeText(getBaseContext(),
												"设置成功", Toast.LENGTH_SHORT).show();
										finish();
									} 
									else
										Toast.makeText(getBaseContext(), result, Toast.LENGTH_SHORT).show();
								}  
								// 后台线程需运行消息循环，Toast才能显示
								Looper.loop();
							}
						}
					}).start();
				} else {
					// Reached when any one of the six length checks fails. Nothing is sent, and
					// the fields stay as entered.
					Toast.makeText(
							getBaseContext(),
							"号码长度设置错误，号码长度必须为3-13位，请修改后重新保存",
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}; 
}
