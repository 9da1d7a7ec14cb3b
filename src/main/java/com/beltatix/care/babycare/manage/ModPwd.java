/*
 * Changes the account password for MobileInfo.SUBMOBILE. The reset button runs check(), which
 * reads the three fields into oldPass, newPass and newPassConfirm. Only if check() passes does a
 * worker thread send the old and new passwords and toast the outcome. A second path, resetDialog
 * then resetPWD, asks for a number in a popup and sends a reset request on a worker thread. That
 * thread hands the raw reply to MyHandler in a Message, and the handler shows the outcome in a
 * DialogUtil dialog.
 */
package com.beltatix.care.babycare.manage;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.beltatix.care.R;
import com.beltatix.care.babycare.main.BaseActivity;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.util.DialogUtil;
import com.beltatix.care.babycare.util.HttpUtil;
import com.beltatix.care.babycare.util.Util;

import java.util.regex.Pattern;

public class ModPwd extends BaseActivity {

	private EditText oldPwd;
	private EditText newPwd;
	private EditText newPwdConfirm;
	private String oldPass;
	private String newPass;
	private String newPassConfirm;
	private Button save;
	private Button reset;
	private TextView title;
	private TextView tvMod;
	private AlertDialog dialog;
	/**
	 * This handler is created during field initialisation, so it is bound to the Looper of the
	 * thread that builds the activity, which is the main thread; that is what lets MyHandler touch
	 * the UI.
	 */
	MyHandler myHandler = new MyHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.modpwd);
		 setupView();
		 setupListener(); 
	}

	public void setupView() {
		 initTitle();
		 save = (Button) findViewById(R.id.save); 
		 reset = (Button) findViewById(R.id.reset);
		 title = (TextView) findViewById(R.id.NavigateTitle);
		 title.setText("密码修改");
		 oldPwd = (EditText) findViewById(R.id.oldPwd);
		 newPwd = (EditText) findViewById(R.id.newPwd); 
		 newPwdConfirm = (EditText) findViewById(R.id.newPwdConfirm);
		 tvMod = (TextView)findViewById(R.id.textView1);
		 try
		 {
			 if(!Util.isEmpty(MobileInfo.SUBMOBILE))
			 {
				 tvMod.setText("终端号码:  "+MobileInfo.SUBMOBILE);
			 }
			 else
			 {
				 tvMod.setText("");
			 }
		 }
		 catch(Exception ex)
		 {
			 ex.printStackTrace();
		 }
	}

	public void setupListener() {
		save.setOnClickListener(this);
		reset.setOnClickListener(this);
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Only the reset button starts the change request. check() must run first, because the
		// thread reads the oldPass and newPass fields that check() fills.
		case R.id.reset:
		{
			if (check()) {
				new Thread(new Runnable() {
					public void run() {
						Looper.prepare();
						String actType = Constant.MOD_PWD_ACTTYPE;
						// The request is the terminal number, the old password and the new
						// password joined by Constant.SEPERATOR.
						String reqContent = MobileInfo.SUBMOBILE + Constant.SEPERATOR
								+ oldPass + Constant.SEPERATOR + newPass;
						String result = HttpUtil.httGetMethod(actType,
								reqContent);
						String show = HttpUtil.getResult(result);
						if (!show.equalsIgnoreCase("success")) {
							Toast.makeText(getBaseContext(), show, Toast.LENGTH_LONG).show();
							Looper.loop();
							return;
						} else {
							// A raw reply of "0" means the change went through and the screen
							// closes; any other reply is toasted as the message.
							if (result.equalsIgnoreCase("0")) {
								Toast.makeText(getBaseContext(), "密码修改成功",
										Toast.LENGTH_SHORT).show();
								finish();
							} else {
								Toast.makeText(getBaseContext(), result,
										Toast.LENGTH_SHORT).show();
							}
							Looper.loop();

						}

					}
				}).start();
			}
		}
		default:
			break;
		}
	}

	/**
	 * Returns true only when all three fields are non-empty, the new password differs from the old
	 * one, both new entries match, and both old and new fit the pattern. Every failure shows a
	 * toast and returns false. The comparisons ignore case, so changing "Secret1" to "secret1" is
	 * rejected as unchanged, and "abc123" with a confirmation of "ABC123" counts as matching.
	 */
	public boolean check() {
		oldPass = oldPwd.getText().toString();
		newPass = newPwd.getText().toString();
		newPassConfirm = newPwdConfirm.getText().toString();
		if (!Util.isEmpty(oldPass)) {
			if (!Util.isEmpty(newPass)) {
				if (!Util.isEmpty(newPassConfirm)) {
					if (newPass.equalsIgnoreCase(oldPass)) {
						Toast.makeText(getBaseContext(), "新密码和旧密码不能一致，请修改",
								Toast.LENGTH_SHORT).show();
						return false;
					} else if (!newPass.equalsIgnoreCase(newPassConfirm)) {
						Toast.makeText(getBaseContext(), "两次输入密码不一致，请重新输入",
								Toast.LENGTH_SHORT).show();
						return false;
					} else {// 密码须为6到20位字母、数字或下划线
						// Six to twenty letters, digits or underscores: "abc_12" passes, while
						// "abc12" (five characters) and "abc-123" (hyphen) fail.
						String test = "^[a-zA-Z0-9_]{6,20}$";
						Pattern p = Pattern.compile(test);
						System.out.println("ddfkf"+oldPass.matches(test));
						System.out.println("ddff"+p.matcher(newPass).matches());
						if (p.matcher(oldPass).matches()&&p.matcher(newPass).matches()) {
							return true;
						} else {
							Toast.makeText(getBaseContext(),
									"请输入密码至少六位，使用字母，数字和下划线的组合",
									Toast.LENGTH_SHORT).show();
							return false;
						}
					}
				} else {
					Toast.makeText(getBaseContext(), "密码不能为空",
							Toast.LENGTH_SHORT).show();
					return false;
				}
			} else {
				Toast.makeText(getBaseContext(), "密码不能为空",
						Toast.LENGTH_SHORT).show();
				return false;
			}
		} else {
			Toast.makeText(getBaseContext(), "密码不能为空", Toast.LENGTH_SHORT)
					.show();
			return false;
		}
		
	}
	
	public void resetDialog()
	{
		try
		{
				dialog = dialog = new AlertDialog.Builder(this)
				.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setView(new EditText(this));
		dialog.show();
		Window window = dialog.getWindow();
		// The layout is set on the window after show(), so the number field and the buttons are
		// looked up on the window, not on the activity.
		window.setContentView(R.layout.reset_pwd_popup);
		final EditText keyPhone = (EditText) window
				.findViewById(R.id.key_phone);
		Button OK = (Button) window.findViewById(R.id.yes);
		Button NO = (Button) window.findViewById(R.id.no);
		OK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final String keyphone = keyPhone
						.getText().toString();
				Log.i("keyphone", keyphone);
				System.out.println("------KEY---------" + keyphone);
				// An empty number keeps the popup open with a toast. Otherwise the reset request
				// starts and the popup closes without waiting for the reply.
				if (Util.isEmpty(keyphone)) {
					Toast.makeText(getBaseContext(), "号码不能为空！",
							Toast.LENGTH_LONG).show();
				} else {
					resetPWD(keyphone);
					dialog.cancel();
				}
			}
		});
		NO.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public void resetPWD(final String keyPhone)
	{
		try
		{
			new Thread(new Runnable() {
				public void run() {
					String actType = Constant.RESET_PASSWORD;
					String reqContent = MobileInfo.SUBMOBILE
							+ Constant.SEPERATOR + keyPhone;					
					String result = HttpUtil.httGetMethod(actType,
							reqContent);
					// The reply travels in the Message bundle under "result", so MyHandler can
					// show it on the main thread rather than on this worker thread.
					Message msg = new Message();
					Bundle data = new Bundle();
					data.putString("result", result);
					msg.setData(data);
					myHandler.sendMessage(msg);
				}
			}).start();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	class MyHandler extends Handler {
		
		public void handleMessage(Message msg) {
			try{
				super.handleMessage(msg);
				Bundle b = msg.getData();
				String result = b.getString("result");

				String show = HttpUtil.getResult(result);
				// A reply that is not a success is toasted and ends handling. On success, a dialog
				// appears only when foretest1 accepts the reply; "0" shows the reset-done text and
				// anything else is shown raw.
				if (!show.equalsIgnoreCase("success")) {
					Toast.makeText(ModPwd.this, show, Toast.LENGTH_SHORT).show();
					return;
				}
				else
				{
					Util util = new Util();
					boolean b1 = util.foretest1(result);
					if(b1==true)
					{
						if (result.equalsIgnoreCase("0")) {
							new DialogUtil(ModPwd.this).showComStyle("重置密码操作成功，密码已被重置成关爱终端号码后六位");
						}else{
							new DialogUtil(ModPwd.this).showComStyle(result);
						}
					}
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}
}
