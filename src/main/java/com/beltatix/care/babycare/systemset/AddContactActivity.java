/*
 * Adds a new contact, or edits the contact at index `position` in the shared
 * `MobileInfo.ContactList`, using the nickname, number, icon, position and checkbox values passed
 * in the intent. The number can be typed or picked through the system contact picker, whose result
 * fills the phone field. On save the input is validated, then a worker thread rebuilds the whole
 * contact list as "mobile,nick;" pairs, URL-encodes the request and sends it. The server's reply
 * is passed through a handler to the UI thread, which on "0" broadcasts a refresh and closes, and
 * otherwise shows the reply text.
 */
package com.beltatix.care.babycare.systemset;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.beltatix.care.R;
import com.beltatix.care.babycare.main.BaseActivity;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.util.HttpUtil;
import com.beltatix.care.babycare.util.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 添加联系人界面
 */
public class AddContactActivity extends BaseActivity {
	private ImageView img_head;
	private EditText et_nickname;
	private EditText et_phonenum;
	private String nickname;
	private String mobile;
	private int resourceid;
	/**
	 * -1 means a new contact is being added; any other value is the index of the entry being
	 * edited.
	 */
	private int position = -1;
	private ImageView img_addcontact;

	/**
	 * Created on the UI thread, so the reply handling runs there; `msg.obj` holds the server's
	 * result string.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = (String) msg.obj;
			if (result.equals("0")) {
				if (position == -1) {
					showToast("添加完成");
				} else {
					showToast("修改完成");
				}
				// The broadcast lets any registered receiver reload the contact list before this
				// screen closes.
				Intent intent = new Intent("com.beltatix.care.babycare.systemset.refresh");
				sendBroadcast(intent);
				finish();
			} else {
				showToast(result);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addcontact);
		nickname = getIntent().getStringExtra("nickname");
		mobile = getIntent().getStringExtra("mobile");
		resourceid = getIntent().getIntExtra("resourceid", 0);
		position = getIntent().getIntExtra("position", -1);
		initView();
	}

	private void initView() {
		initTitle();
		tv_Title.setText("添加联系人");
		btn_right.setText("完成");
		btn_right.setOnClickListener(this);
		img_head = (ImageView) findViewById(R.id.img_head);
		img_addcontact = (ImageView) findViewById(R.id.img_addcontact);
		et_nickname = (EditText) findViewById(R.id.et_nickname);
		et_phonenum = (EditText) findViewById(R.id.et_phonenum);
		// The nickname stays editable only when adding with the preset nickname "其它"; any other
		// case shows the given nickname and locks the field.
		if (nickname.equals("其它") && position == -1) {

		} else {
			et_nickname.setText(nickname);
			et_nickname.setEnabled(false);
		}

		if (mobile != null) {
			et_phonenum.setText(mobile);
		}
		img_head.setImageResource(resourceid);
		img_addcontact.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed pick is used; the "number" column of the first row of the returned URI
		// fills the phone field.
		if (resultCode == RESULT_OK) {
			// 拿到返回的通信录数据
			Uri contactData = data.getData();
			String[] projection = { "number" };
			Cursor cursor = managedQuery(contactData, projection, null, null,
					null);
			cursor.moveToFirst();
			int number = cursor.getColumnIndex("number");
			String str_num = cursor.getString(number);
			// cursor不用关闭和释放，因为activity会自己完成这些事情
			// 把获取的号码值填充到编辑框中
			et_phonenum.setText(str_num);
		}
	}

	/**
	 * Compares the trimmed input with each entry's "mobile" value by exact string equality and
	 * stops at the first match.
	 */
	private boolean isRepeat(String phoneNum) {
		boolean repeat = false;
		for (int i = 0; i < MobileInfo.ContactList.size(); i++) {
			String mobile = MobileInfo.ContactList.get(i).get("mobile");
			if (phoneNum.equals(mobile)) {
				repeat = true;
				break;
			}
		}
		return repeat;
	}

	@Override
	public void onClick(View arg0) {
		super.onClick(arg0);
		switch (arg0.getId()) {
		case R.id.img_addcontact:
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("vnd.android.cursor.item/phone");// 打开Android通信录主界面
			// Request code 1 is not checked in `onActivityResult`; any OK result is treated as a
			// picked number.
			startActivityForResult(intent, 1);
			break;
		case R.id.save:
			// The checks run in order, and only the first failing one shows a message. The
			// whitespace tests catch leading or trailing spaces only: " 123" trims to length 3,
			// which is less than 4, so it is rejected, while "1 23" passes.
			if (TextUtils.isEmpty(et_nickname.getText().toString())) {
				showToast("昵称不能为空");
			} else if (et_nickname.getText().toString().trim().length() < et_nickname.getText().toString().length()) {
				showToast("昵称不能输入空格");
			} else if (Util.containsEmoji(et_nickname.getText().toString())) {
				showToast("昵称含有非法字符，请重新输入");
			} else if (TextUtils.isEmpty(et_phonenum.getText().toString())) {
				showToast("号码不能为空");
			} else if (et_phonenum.getText().toString().trim().length() < et_phonenum.getText().toString().length()) {
				showToast("号码不能输入空格");
			} else if (isRepeat(et_phonenum.getText().toString().trim())) {
				showToast("已经存在该号码了!");
			} else {
				new Thread(new Runnable() {
					@Override
					public void run() {
						String actype = Constant.CONTACTlIST_ACTTYPE;
						String mobile_nick = "";
						// The flag is "1" by default and "3" when the intent's "checkbox" extra is
						// true.
						String flag = "1";
						boolean add = getIntent().getBooleanExtra("checkbox", false);
						if (add) {
							flag = "3";
						}
						// When editing, the entry at `position` is replaced in place. For
						// [(111,A),(222,B)] with position 1 and new values 333,C this gives
						// "111,A;333,C;". When adding, the new pair is appended after all existing
						// pairs.
						if (position != -1) {
							for (int i = 0; i < MobileInfo.ContactList.size(); i++) {

								if (i == position) {
									mobile_nick += et_phonenum.getText().toString() + ","
											+ et_nickname.getText().toString() + ";";
								} else {
									mobile_nick += MobileInfo.ContactList.get(i).get("mobile") + ","
											+ MobileInfo.ContactList.get(i).get("nickName") + ";";
								}
							}
						} else {
							for (int i = 0; i < MobileInfo.ContactList.size(); i++) {
								mobile_nick += MobileInfo.ContactList.get(i).get("mobile") + ","
										+ MobileInfo.ContactList.get(i).get("nickName") + ";";
							}
							mobile_nick += et_phonenum.getText().toString() + "," + et_nickname.getText().toString()
									+ ";";
						}
						// The whole request string, including the separators, is URL-encoded as
						// UTF-8 before it is passed to `HttpUtil`.
						String s = MobileInfo.SUBMOBILE + Constant.SEPERATOR + flag + Constant.SEPERATOR + mobile_nick;
						String encontent;
						try {
							encontent = URLEncoder.encode(s, "UTF-8");
							String result = HttpUtil.httGetMethod(actype, encontent);
							Message msg = new Message();
							msg.obj = result;
							handler.sendMessage(msg);

						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}

					}
				}).start();
			}
			break;

		default:
			break;
		}

	}
}
