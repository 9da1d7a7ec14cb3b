/*
 * Registers the device with a server after confirming a phone number by SMS code. The user asks
 * for a code, types a number, and a random six-digit code is texted to it. Only when sending
 * succeeds are the number and code saved in shared preferences. On confirm, the form is checked
 * against the saved code and its values go into StudentInfo. A RegisterThread sends them to the
 * server off the UI thread, and RegisterHandler turns the reply into success, a
 * repeat-registration prompt, or an error. reg_flag, from the REG_TYPE extra, chooses between
 * management ("M") and student registration; only the student path saves the account locally and
 * starts MoniService.
 */
package com.beltatix.care.studentcare.smres.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.beltatix.care.R;
import com.beltatix.care.studentcare.smres.service.MoniService;
import com.beltatix.care.studentcare.util.ApplicationUtil;
import com.beltatix.care.studentcare.util.Constants;
import com.beltatix.care.studentcare.util.Formatter;
import com.beltatix.care.studentcare.util.HttpUtil;
import com.beltatix.care.studentcare.util.LogUtil;
import com.beltatix.care.studentcare.util.MD5Util;
import com.beltatix.care.studentcare.util.StudentInfo;
import com.beltatix.care.studentcare.util.Util;

public class RegisterActivity extends Activity implements View.OnClickListener{
	private static final String LOGTAG = LogUtil.makeLogTag(RegisterActivity.class);
	private Button button_acquireAuthcode, button_register, button_ok_input, button_cancel_input,button_ok_reRegi,button_cancel_reRegi,button_cancel;
	private TextView text_deviceId, textView_title_input,textView_navigateTitle,textView_title_reRegi,textView_content_reRegi;
	private EditText editText_ahthcode, editText_nickname, editText_password, editText_passwordConfirm, editText_mobile_input;
	private RegisterHandler registerHandler; 
	private RegisterThread registerThread;
	private SharedPreferences sharedPrefs;
	private MD5Util md5Util;
	private AlertDialog dialog,alertDialog_reRegi;
	/**
	 * Defaults to "S" and is replaced by the REG_TYPE extra when extras exist; the code only ever
	 * compares it case-insensitively with "M", so any other value means student registration.
	 */
	private String reg_flag="S";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);	//不显示标题栏，必须在setContentView()之前
		ApplicationUtil.getInstance().addActivity(this); //加入该Activity到ActivityList中，用于软件退出时的处理
		setContentView(R.layout.stu_register);
		Bundle bundle =getIntent().getExtras();
		if(bundle!=null){
			reg_flag = bundle.getString("REG_TYPE");
		}
		Log.d(LOGTAG,reg_flag);
		initViews();
	}

	public void onResume() {
		super.onResume();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_getauthcode_register:// 获取验证码
			popupViewsForInput();
			break;
		case R.id.button_cancel_register:// 取消注册
			startActivity(new Intent(this, LoginActivity.class));
			this.finish();
			break;
		case R.id.button_ok_register:// 确认注册
			String authcode = editText_ahthcode.getText().toString();
			String nickname = editText_nickname.getText().toString();
			String password = editText_password.getText().toString();
			String password_confirm = editText_passwordConfirm.getText().toString();
			String deviceId = text_deviceId.getText().toString();

			// Nothing is written to StudentInfo and no request is sent unless every check in
			// verify passes.
			if (verify(authcode, nickname, password, password_confirm)) {
				Log.d(LOGTAG, "用户确认注册，authcode: " + authcode + ", nickname: " + nickname + ", deviceId: " + deviceId);

				// 用户待注册信息写入StudentInfo
				StudentInfo.setNickname(nickname);
				StudentInfo.setPassword(password);
				StudentInfo.setDeviceId(deviceId);

				// 启动新线程，执行注册动作
				registerHandler = new RegisterHandler();
				Log.d(LOGTAG, "用户注册类型，authcode: " + reg_flag);
				// The flag becomes the last field of the request: "2" for a management device, "0"
				// for a student device; "1" is sent later only when the user confirms
				// re-registering a known number.
				if ("M".equalsIgnoreCase(reg_flag)) {
					registerThread = new RegisterThread("2");		
				} else {
					registerThread = new RegisterThread("0");
				}
				// The blocking HTTP call runs on a separate plain thread, not the UI thread.
				new Thread(registerThread).start();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		boolean result;
		// The back key-down is intercepted and returns to the login screen; super is not called
		// for it, so the default back handling is skipped.
		if(event.getAction() == KeyEvent.ACTION_DOWN &&	event.getKeyCode() == KeyEvent.KEYCODE_BACK)	//检测到返回事件
		{
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			this.finish();
			result = false;
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}

	private void initViews() {
		textView_navigateTitle = (TextView)this.findViewById(R.id.NavigateTitle);
		if ("M".equalsIgnoreCase(reg_flag)) {
			textView_navigateTitle.setText("管理机注册");
		} else {
			textView_navigateTitle.setText("学生机注册");
		}
		button_acquireAuthcode = (Button) this.findViewById(R.id.button_getauthcode_register);
		button_acquireAuthcode.setOnClickListener(this);
		editText_ahthcode = (EditText) this.findViewById(R.id.edittext_authcode_register);
		editText_nickname = (EditText) this.findViewById(R.id.edittext_nickname_register);
		editText_password = (EditText) this.findViewById(R.id.edittext_password_register);
		editText_passwordConfirm = (EditText) this.findViewById(R.id.edittext_passwordconfirm_register);
		text_deviceId = (TextView) this.findViewById(R.id.textview_deviceid);
		// The ID shown here is read back from this view in onClick and stored in StudentInfo, then
		// read again from Util in RegisterThread.
		text_deviceId.setText(Util.getDeviceId(this));
		button_register = (Button) this.findViewById(R.id.button_ok_register);
		button_register.setOnClickListener(this);
		button_cancel = (Button) this.findViewById(R.id.button_cancel_register);
		button_cancel.setOnClickListener(this);
	}

	private void popupViewsForInput() {
		dialog = new AlertDialog.Builder(this).create();
		dialog.setCanceledOnTouchOutside(false); 		//禁止空白处取消对话框的显示
		// An AlertDialog holding an EditText lets the soft keyboard appear. The real layout
		// replaces the content only after show(), when the window exists, so the input field in
		// popu_single_input can receive typing.
		dialog.setView(new EditText(this));
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.popu_single_input);

		textView_title_input = (TextView) window.findViewById(R.id.singleinput_title);
		textView_title_input.setText("请输入您的本机号码");
		editText_mobile_input = (EditText) window.findViewById(R.id.singleinput_content);
		editText_mobile_input.setHint("本机号码");
		editText_mobile_input.setInputType(InputType.TYPE_CLASS_NUMBER);	//限制输入框只可以输入数字
		button_ok_input = (Button) window.findViewById(R.id.singleinput_button_confirm);
		button_ok_input.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final String mobile = editText_mobile_input.getText().toString();	//取得用户输入的手机号码
				// This code is saved in preferences and later compared by exact string equality
				// with what the user types in the authcode field.
				final String md5Code = Util.getRandom6();	//获取一个6位随机数
				// Number and code are saved only if the SMS was handed off without an exception,
				// so a failed send keeps whatever was saved before; the dialog closes in both
				// cases.
				if (sendMd5Code(mobile, md5Code)) {						//发送验证码到指定号码
					SharedPreferences.Editor editor = getSharedPrefs().edit();
					editor.putString("MOBILE_NUMBER", mobile);
					editor.putString("AUTHENTICATION_CODE", md5Code);
					editor.commit();
				}
				dialog.cancel();
			}
		});
		button_cancel_input = (Button) window.findViewById(R.id.singleinput_button_cancel);
		button_cancel_input.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	private boolean sendMd5Code(String mobile, String md5Code) {
		Log.i(LOGTAG, "发送验证码到手机：" + mobile + "...");
		SmsManager smsManager = SmsManager.getDefault();
		try {
			// Passed as the sent callback, this broadcast with an empty Intent, request code 0 and
			// no flags carries no data.
			PendingIntent pi = PendingIntent.getBroadcast(this, 0, new Intent(), 0);
			// Success here means the message was handed to SmsManager without throwing, not that
			// it was delivered.
			smsManager.sendTextMessage(mobile, null, "守护宝：您的验证码为：" + md5Code, pi, null);
		} catch (Exception e) {
			Log.e(LOGTAG, "向" + mobile + "发送验证短信失败，原因：" + e.toString());
			e.printStackTrace();
			Toast.makeText(this, "验证短信发送失败，请稍候重试", Toast.LENGTH_LONG).show();
			return false;
		}

		Log.i(LOGTAG, "向" + mobile + "验证短信发送成功");
		Toast.makeText(this, "验证短信发送成功，稍候请查看收件箱", Toast.LENGTH_LONG).show();
		return true;
	}

	/**
	 * Checks run in order and stop at the first failure, which shows its own toast and returns
	 * false. Because an empty code is rejected first, the empty default for a missing saved code
	 * can never match.
	 */
	private boolean verify(String authcode, String nickname, String password, String password_confirm) {
		boolean result = false;
		if (Util.isEmpty(authcode)) {
			Toast.makeText(this, "请输入6位验证码", Toast.LENGTH_LONG).show();
		} else if (!getSharedPrefs().getString("AUTHENTICATION_CODE", "").equals(authcode)) {
			Toast.makeText(this, "您输入的验证码不正确", Toast.LENGTH_LONG).show();
		} else if (Util.isEmpty(nickname)) {
			Toast.makeText(this, "请输入昵称", Toast.LENGTH_LONG).show();
		} else if (Util.isEmpty(password)) {
			Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
		} else if (Util.isEmpty(password_confirm)) {
			Toast.makeText(this, "请再次输入密码", Toast.LENGTH_LONG).show();
		} else if (!password.equals(password_confirm)) {
			Toast.makeText(this, "您两次输入的密码不一致", Toast.LENGTH_LONG).show();
		} else {
			result = true;
		}
		return result;
	}

	private SharedPreferences getSharedPrefs() {
		// The preferences object is fetched once and cached in the field for later calls.
		return (sharedPrefs == null ? (sharedPrefs = getSharedPreferences("sp_njzx_care", Context.MODE_PRIVATE)) : sharedPrefs);
	}

	/**
	 * The no-argument constructor binds to the looper of the creating thread, here the UI thread,
	 * so toasts, dialogs and startActivity in handleMessage run there.
	 */
	private class RegisterHandler extends Handler {
		public RegisterHandler() { }

		public RegisterHandler(Looper L) {
			super(L);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String response = msg.getData().getString("response");
			Log.d(LOGTAG, "http服务器响应：" + response);

			// An empty reply or the literal "error" is treated as a communication failure;
			// anything else is parsed for a status code.
			if (!Util.isEmpty(response) && !"error".equals(response)) {
				// Status "0" means success; the student branch saves mobile, password, nickname,
				// device ID, app version and IMSI from StudentInfo. Then both branches open the
				// login screen and close this activity.
				if (Formatter.checkSuccessful(response).equals("0")) {		//服务器返回注册成功
					String showMessage = "";
					Log.d(LOGTAG,reg_flag);
					if ("M".equalsIgnoreCase(reg_flag)) {										//管理机注册
						showMessage = "管理机注册成功，管理者可在当前终端上使用该号码登陆";
					} else {
						SharedPreferences.Editor editor = getSharedPrefs().edit();		// 保存注册信息到SharedPreferences中
						editor.putString("MOBILE_NUMBER", StudentInfo.getMobile());
						editor.putString("PASSWORD", StudentInfo.getPassword());
						editor.putString("NICK_NAME", StudentInfo.getNickname());
						editor.putString("DEVICE_ID", StudentInfo.getDeviceId());
						editor.putString("APP_VERSION", StudentInfo.getAppVersion());
						editor.putString("IMSI", StudentInfo.getIMSI());
						editor.commit();
						Intent serviceIntent = new Intent(RegisterActivity.this, MoniService.class);
						startService(serviceIntent);												//启动后台监测服务MoniService
						showMessage = "学生机注册成功，家长可在任意终端使用该号码登陆";
					}
					Log.i(LOGTAG, showMessage);
					Toast.makeText(RegisterActivity.this, showMessage, Toast.LENGTH_LONG).show();
					startActivity(new Intent(RegisterActivity.this, LoginActivity.class));	//启动到登录界面
					RegisterActivity.this.finish();
				} else if (Formatter.checkSuccessful(response).equals("2")) {	//服务器确认该号码曾注册过
					alertDialog_reRegi = new AlertDialog.Builder(RegisterActivity.this).create();
					alertDialog_reRegi.setCanceledOnTouchOutside(false); 		//禁止空白处取消对话框的显示
					alertDialog_reRegi.show();
					Window window = alertDialog_reRegi.getWindow();
					window.setContentView(R.layout.popu_alert_dialog);
					
					textView_content_reRegi = (TextView)window.findViewById(R.id.dialog_content);
					textView_content_reRegi.setText("该号码曾经注册，仍然继续吗？");
					
					button_ok_reRegi = (Button)window.findViewById(R.id.dialog_button_confirm);
					button_ok_reRegi.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// A fresh thread resends the same StudentInfo values with flag "1",
							// and its reply comes back through this same handler and method.
							registerThread = new RegisterThread("1");		//告诉服务器，用户意识到号码曾经注册过
							new Thread(registerThread).start();
							alertDialog_reRegi.cancel();
						}
					});
					
					button_cancel_reRegi = (Button)window.findViewById(R.id.dialog_button_cancel);
					button_cancel_reRegi.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							alertDialog_reRegi.cancel();
						}
					});
				} else {
					// For any other status, the third element of the formatted reply is shown as
					// the error text, with a generic message when it is null or empty.
					String showMessage = Formatter.getThirdElement(Formatter.formatMessage(response));
					if (null == showMessage | "".equals(showMessage)) {
						showMessage = "注册失败，未知错误，请稍候重试";
					}
					Log.e(LOGTAG, showMessage);
					Toast.makeText(RegisterActivity.this, showMessage, Toast.LENGTH_LONG).show();
				}
			} else {
				String showMessage = "与服务器通信失败，注册失败，请稍候重试";
				Log.e(LOGTAG, showMessage);
				Toast.makeText(RegisterActivity.this, showMessage, Toast.LENGTH_LONG).show();
			}
		}

	}

	/**
	 * Gathers the values for one registration request, sends it, and hands the raw reply to
	 * registerHandler; each instance carries only its registration flag.
	 */
	private class RegisterThread implements Runnable {
		private HttpUtil httpUtil;
		private String mobile, password, nickname, osVersion, deviceId,appVersion,IMSI;
		private String regFlag;

		public RegisterThread(String regFlag) {
			this.regFlag = regFlag;
		}

		public void run() {
			// The number comes from preferences, saved when the code was sent, not from a form
			// field, so registration uses the number the code went to.
			mobile = getSharedPrefs().getString("MOBILE_NUMBER", "");	// 从SharedPreferences取得手机号码
			if (Util.isEmpty(mobile)) {						// 若SharedPreferences中的手机号码数据有丢失，则提示用户重新获取验证码并注册
				Log.e(LOGTAG, "从SharedPreferences读取手机号码失败，需要重新获取验证码");
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(RegisterActivity.this, "注册失败，请重新获取验证码并注册", Toast.LENGTH_LONG).show();
					}
				});
			} else {
				// If the number or the password and nickname are missing, only a toast is shown on
				// the UI thread and no request or handler message is sent.
				StudentInfo.setMobile(mobile);		// 从SharedPreferences取得的手机号码写入StudentInfo，供其他程序去取
				password = StudentInfo.getPassword();
				nickname = StudentInfo.getNickname();
				if (Util.isEmpty(password) || Util.isEmpty(nickname)) { //若StudentInfo中的密码或昵称数据有丢失，则提示用户重新注册
					Log.e(LOGTAG, "密码或昵称获取失败，需要重新注册");
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(RegisterActivity.this, "注册失败，请稍候重试", Toast.LENGTH_LONG).show();
						}
					});
				} else {
					//获取设备ID
					deviceId = Util.getDeviceId(RegisterActivity.this);
					StudentInfo.setDeviceId(deviceId);

					// A constant default is sent, not a value read from the device at runtime.
					osVersion = Constants.OS_VERSION_DEFAULT;		//获取操作系统版本号
					StudentInfo.setOsVersion(osVersion);
					
					PackageManager pManager = getPackageManager();
					PackageInfo packInfo;
					try {
						packInfo = pManager.getPackageInfo(getPackageName(),0);
						// For example, versionName "2.1" gives "androidV2.1"; a package-lookup
						// failure falls back to "androidV1.0".
						appVersion = "androidV"+packInfo.versionName;						
					} catch (PackageManager.NameNotFoundException e) {
						// 取不到版本号时默认为第一个版本
						appVersion = "androidV1.0";
					}
					StudentInfo.setAppVersion(appVersion);
					
					//获取IMSI
					TelephonyManager telManager = 
							(TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					// The subscriber ID is stored in StudentInfo as returned; it is not part of
					// the request below.
					IMSI = telManager.getSubscriberId();
					StudentInfo.setIMSI(IMSI);
					
					Log.i(LOGTAG, "注册到http服务器，mobile: " + mobile + ", nickname: " + nickname 
						+ ", deviceId: " + deviceId + ", osVersion: " + osVersion);
					
					httpUtil = new HttpUtil(RegisterActivity.this);
					String actType = "01";		//用户注册的actType = 01
					// Fields are joined with "|" in fixed order:
					// mobile|password|nickname|deviceId|osVersion|regFlag. For example, a student
					// device gives "13800000000|pw|Tom|<deviceId>|<osVersion>|0".
					String queryContent = new StringBuilder(mobile).append("|").append(password).append("|")
							.append(nickname).append("|").append(deviceId).append("|").append(osVersion).append("|")
							.append(regFlag).toString();
					// Blocks this worker thread until the server replies; actType "01" marks a
					// registration request.
					String response = HttpUtil.httGetMethod(actType, queryContent);
					Message msg = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("response", response);
					msg.setData(bundle);
					// The reply travels under the key "response", which handleMessage reads back
					// on the UI thread.
					registerHandler.sendMessage(msg);
				}
			}
		}
	}
}
