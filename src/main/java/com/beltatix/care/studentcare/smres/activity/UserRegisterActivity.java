/*
 * Builds a phone registration screen in code, sized from the display, that signs a device up as
 * either a manager or a student terminal. Getting a code sends an SMS with a random value and,
 * when the send call succeeds, saves the number and value to shared preferences. Pressing register
 * checks the form against that saved value, stores the fields in StudentInfo and starts
 * RegisterThread. RegisterThread reads those values back, calls the HTTP server off the UI thread
 * and posts the raw response to RegisterHandler. The handler shows the outcome, saves student
 * credentials and may start a re-registration with flag "1"; it must exist before the thread runs,
 * since the thread's last step sends to it.
 */
package com.beltatix.care.studentcare.smres.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.beltatix.care.R;
import com.beltatix.care.studentcare.misandroid.activity.RoleChooseActivity;
import com.beltatix.care.studentcare.smres.service.MoniService;
import com.beltatix.care.studentcare.util.ApplicationUtil;
import com.beltatix.care.studentcare.util.Constants;
import com.beltatix.care.studentcare.util.Formatter;
import com.beltatix.care.studentcare.util.HttpUtil;
import com.beltatix.care.studentcare.util.LogUtil;
import com.beltatix.care.studentcare.util.MD5Util;
import com.beltatix.care.studentcare.util.StudentInfo;
import com.beltatix.care.studentcare.util.Util;

/**
 * Acts as its own click listener; onClick tells buttons apart by the numeric ids given to them in
 * initViews (1, 7 and 8).
 */
public class UserRegisterActivity extends Activity implements OnClickListener{

	private static final String LOGTAG = LogUtil.makeLogTag(UserRegisterActivity.class);
	/*
	 * 设备屏幕分辨率
	 */
	private static int width;
	/**
	 * Screen size in pixels, filled by computeWindowSize before initViews scales every view from a
	 * 480 by 800 reference; being static, the values are shared by all instances.
	 */
	private static int height;
	
	private MD5Util md5Util;
	private SharedPreferences sharedPrefs;
	private RegisterThread registerThread;
	/**
	 * Created in onClick on the UI thread and kept, so a re-registration thread started from the
	 * already-registered dialog posts to this same handler.
	 */
	private RegisterHandler registerHandler;
	
	private RelativeLayout relativeLayout;
	/**
	 * Each layoutParamsN places the view built in the matching step of initViews; layoutParams9
	 * centres the title text in the title bar.
	 */
	private LayoutParams layoutParams1;
	private LayoutParams layoutParams2;
	private LayoutParams layoutParams3;
	private LayoutParams layoutParams4;
	private LayoutParams layoutParams5;
	private LayoutParams layoutParams6;
	private LayoutParams layoutParams7;
	private LayoutParams layoutParams8;
	private LayoutParams layoutParams9;
	
	private TextView textView_navigateTitle;
	
	private Button button_acquireAuthcode;
	private Button button_register;
	private Button button_cancel;
	private Button button_cancel_input;//输入本机号码弹窗
	private Button button_ok_input;//输入本机号码弹窗
	private Button button_ok_reRegi;//重新注册弹窗
	private Button button_cancel_reRegi;//重新注册弹窗
	
	private Dialog dialog;//输入本机号码弹窗
	private AlertDialog alertDialog_reRegi;//重新注册弹窗
	
	private EditText editText_ahthcode;
	private EditText editText_nickname;
	private EditText editText_password;
	private EditText editText_passwordConfirm;
	private EditText editText_deviceId;
	
	private EditText editText_mobile_input;//输入本机号码弹窗
	
	private TextView textView_title_input;//输入本机号码弹窗
	
	private TextView textView_title_reRegi;//重新注册弹窗
	private TextView textView_content_reRegi;//重新注册弹窗
	
	/**
	 * Registration kind. "M" in any case means manager registration; anything else, including null
	 * from extras without REG_TYPE, takes the student path because "M".equalsIgnoreCase(null) is
	 * false. Stays "S" when the intent has no extras.
	 */
	private String reg_flag = "S";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 getWindow().requestFeature(Window.FEATURE_NO_TITLE);//去掉标题
		 ApplicationUtil.getInstance().addActivity(this);
		 // Must run before initViews, whose sizes and margins are all computed from width and
		 // height.
		 computeWindowSize();
		 Bundle b = getIntent().getExtras();
		 if (b != null) {
			 reg_flag = b.getString("REG_TYPE");
		 }
		 Log.d(LOGTAG, reg_flag);
		 initViews();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down of Back is taken here. It returns to RoleChooseActivity and finishes
		// this screen without passing that event to super; every other event goes to the default
		// dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, RoleChooseActivity.class);
			startActivity(intent);
			finish();
			return false;
		}
		return super.dispatchKeyEvent(event); 
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()) {
			case 1 : //获取验证码
				popupViewsForInput();
				//详情见popupViewsForInput()方法体中的button_ok_input的click方法
				break;
			case 7 : //确认注册
				String authcode = editText_ahthcode.getText().toString();
				String nickname = editText_nickname.getText().toString();
				String password = editText_password.getText().toString();
				String password_confirm = editText_passwordConfirm.getText().toString();
				String deviceId = editText_deviceId.getText().toString();
				// verify already shows a toast for the first failing check, so the failing branch
				// needs no action.
				if (!verify(authcode, nickname, password, password_confirm)) {
					
				} else {
					Log.d(LOGTAG, "用户确认注册，authcode: " + authcode + ", nickname: " 
							+ nickname + ", deviceId: " + deviceId);
					StudentInfo.setNickname(nickname);
					StudentInfo.setPassword(password);
					// This device id is only the displayed one; RegisterThread calls
					// Util.getDeviceId again and overwrites it in StudentInfo.
					StudentInfo.setDeviceId(deviceId);
					//初始化Handler
					registerHandler = new RegisterHandler();
					//注册时注册类型regFlag的确定 
					Log.d(LOGTAG, "用户注册类型，authcode: " + reg_flag);
					// The handler built just above is created on the UI thread, so handleMessage
					// can show toasts and dialogs. The flag passed here becomes the last query
					// field: "2" for manager, "0" otherwise.
					if ("M".equalsIgnoreCase(reg_flag)) {//管理机注册
						registerThread = new RegisterThread("2");//管理机注册
					} else {
						registerThread = new RegisterThread("0");//正常注册
					}
		            // The HTTP call runs on a new thread, and its result comes back through
		            // registerHandler.
		            new Thread(registerThread).start();
				}
				break;
			case 8 : //取消
				// Cancel behaves like Back: it returns to role choice and closes this screen.
				startActivity(new Intent(this, RoleChooseActivity.class));
				finish();
			default :
				;
		}
	}
	
	/*
     * 计算窗口大小
     */
    private void computeWindowSize() {
    	Display dis = getWindowManager().getDefaultDisplay();		
    	// getWidth and getHeight give the whole display in pixels, for example 720 and 1280 on
    	// such a screen.
    	width = dis.getWidth();//获取当前屏幕的分辨率
    	height = dis.getHeight();
    	Log.d(LOGTAG, "当前屏幕分辨率：" + width + "×" + height);
    }
	
	private void initViews() {
		relativeLayout = new RelativeLayout(this);
		// Views are placed by pixel values scaled from a 480 by 800 reference: size = width * n /
		// 480 or height * n / 800, with integer division truncating. On 720 by 1280, an input
		// field is 720*240/480 = 360 by 1280*50/800 = 80 pixels, with left margin 300 and a first
		// top margin of 192.
		LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		relativeLayout.setLayoutParams(layoutParams);
		relativeLayout.setBackgroundResource(R.drawable.bg_sturegister);//设置背景图片
		
		RelativeLayout relativeLayout0 = new RelativeLayout(this);
		relativeLayout0.setBackgroundColor(Color.rgb(132, 183, 18));//绿色
		// Green title bar 55/800 of the screen high; it holds the title and the get-code button.
		LayoutParams layoutParams0 = new LayoutParams(LayoutParams.FILL_PARENT, height * 55 / 800);
		textView_navigateTitle = new TextView(this);
		if ("M".equalsIgnoreCase(reg_flag)) {
			textView_navigateTitle.setText("管理机注册");
		} else {
			textView_navigateTitle.setText("学生机注册");
		}
		textView_navigateTitle.setTextColor(Color.WHITE);
		textView_navigateTitle.setTextSize(17);
		layoutParams9 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams9.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);//水平和竖直剧中
		relativeLayout0.addView(textView_navigateTitle, layoutParams9);
		
		button_acquireAuthcode = new Button(this);
		button_acquireAuthcode.setId(1);//给id设定一个常量
		button_acquireAuthcode.setBackgroundResource(R.drawable.btn_acquireauthcode_register);
		button_acquireAuthcode.setText("获取验证码");
		button_acquireAuthcode.setOnClickListener(this);
		layoutParams1 = new LayoutParams(width * 118 / 480, height * 47 / 800);
		layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);//右对齐
		layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);//竖直居中
		// The right margin is 7/480 of the width; on a 540-pixel screen, 3780/480 truncates to 7.
		layoutParams1.rightMargin = width * 7 / 480;
		relativeLayout0.addView(button_acquireAuthcode, layoutParams1);
		
		editText_ahthcode = new EditText(this);
		editText_ahthcode.setId(2);//给id设定一个常量
		editText_ahthcode.setBackgroundResource(R.drawable.edittext_register);
		editText_ahthcode.setPadding(width * 13 / 480, 0, 0, 0);
		editText_ahthcode.setTextSize(16);
		layoutParams2 = new LayoutParams(width * 240 / 480, height * 50 / 800);
		layoutParams2.leftMargin = width * 200 / 480;
		// The five fields share one left edge and size and step down by 85/800 of the height, with
		// tops at 120, 205, 290, 375 and 460 on the reference screen.
		layoutParams2.topMargin = height * 120 / 800;
		
		editText_nickname = new EditText(this);
		editText_nickname.setId(3);//给id设定一个常量
		editText_nickname.setBackgroundResource(R.drawable.edittext_register);
		editText_nickname.setPadding(width * 13 / 480, 0, 0, 0);
		editText_nickname.setTextSize(16);
		layoutParams3 = new LayoutParams(width * 240 / 480, height * 50 / 800);
		layoutParams3.leftMargin = width * 200 / 480;
		layoutParams3.topMargin = height * 205 / 800;
		
		editText_password = new EditText(this);
		editText_password.setId(4);//给id设定一个常量
		editText_password.setBackgroundResource(R.drawable.edittext_register);
		editText_password.setPadding(width * 13 / 480, 0, 0, 0);
		editText_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//密码
		editText_password.setTextSize(16);
		layoutParams4 = new LayoutParams(width * 240 / 480, height * 50 / 800);
		layoutParams4.leftMargin = width * 200 / 480;
		layoutParams4.topMargin = height * 290 / 800;
		
		editText_passwordConfirm = new EditText(this);
		editText_passwordConfirm.setId(5);//给id设定一个常量
		editText_passwordConfirm.setBackgroundResource(R.drawable.edittext_register);
		editText_passwordConfirm.setPadding(width * 13 / 480, 0, 0, 0);
		editText_passwordConfirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//密码
		editText_passwordConfirm.setTextSize(16);
		layoutParams5 = new LayoutParams(width * 240 / 480, height * 50 / 800);
		layoutParams5.leftMargin = width * 200 / 480;
		layoutParams5.topMargin = height * 375 / 800;
		
		editText_deviceId = new EditText(this);
		editText_deviceId.setId(6);//给id设定一个常量
		editText_deviceId.setBackgroundResource(R.drawable.edittext_register);
		editText_deviceId.setPadding(width * 13 / 480, 0, 0, 0);
		// Not focusable, so the user cannot edit it; it only shows Util.getDeviceId. The later
		// setPadding(0, 0, 0, 0) replaces the left padding set just above.
		editText_deviceId.setFocusable(false);//使文本不能输入和获取焦点
		editText_deviceId.setText(Util.getDeviceId(this));
		editText_deviceId.setTextColor(Color.GRAY);
		editText_deviceId.setTextSize(16);
		editText_deviceId.setPadding(0, 0, 0, 0);
		layoutParams6 = new LayoutParams(width * 240 / 480, height * 50 / 800);
		layoutParams6.leftMargin = width * 200 / 480;
		layoutParams6.topMargin = height * 460 / 800;
		
		button_register = new Button(this);
		button_register.setId(7);//给id设定一个常量
		button_register.setBackgroundResource(R.drawable.btn_common);
		button_register.setText("注册");
		button_register.setTextSize(19);
		button_register.setTextColor(Color.WHITE);
		button_register.setPadding(0, 0, 0, 0);
		button_register.setOnClickListener(this);
		layoutParams7 = new LayoutParams(width * 120 / 480, height * 60 / 800);
		layoutParams7.leftMargin = width * 75 / 480;
		// Register and Cancel share a top of 552/800 and sit side by side at left margins 75 and
		// 290 on the reference width.
		layoutParams7.topMargin = height * 552 / 800;
		
		button_cancel = new Button(this);
		button_cancel.setId(8);//给id设定一个常量
		button_cancel.setBackgroundResource(R.drawable.btn_common);
		button_cancel.setText("取消");
		button_cancel.setTextSize(19);
		button_cancel.setTextColor(Color.WHITE);
		button_cancel.setOnClickListener(this);
		layoutParams8 = new LayoutParams(width * 120 / 480, height * 60 / 800);
		layoutParams8.leftMargin = width * 290 / 480;
		layoutParams8.topMargin = height * 552 / 800;
		
		// The title bar has no position rules, so it sits at the top left of the root; the fields
		// are placed by margins only.
		relativeLayout.addView(relativeLayout0, layoutParams0);
		relativeLayout.addView(editText_ahthcode, layoutParams2);
		relativeLayout.addView(editText_nickname, layoutParams3);
		relativeLayout.addView(editText_password, layoutParams4);
		relativeLayout.addView(editText_passwordConfirm, layoutParams5);
		relativeLayout.addView(editText_deviceId, layoutParams6);
		relativeLayout.addView(button_register, layoutParams7);
		relativeLayout.addView(button_cancel, layoutParams8);
		
		setContentView(relativeLayout);
	}
	
	private void popupViewsForInput() {
    	dialog = new Dialog(this);
    	// The layout is set on the window after show, and the lookups below must come after
    	// setContentView to find its views.
    	dialog.setCanceledOnTouchOutside(false);//点击外部不消失
    	dialog.show();
        Window window = dialog.getWindow();
        // A fully transparent window background, so only the layout's own background shows.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));//透明背景
        window.setContentView(R.layout.popup_singleinput);
        
        textView_title_input = (TextView)window.findViewById(R.id.textview_title_popupsingleinput);
        textView_title_input.setText("请输入您的本机号码");
        
        editText_mobile_input = (EditText)window.findViewById(R.id.edittext_content_popupsingleinput);
        editText_mobile_input.setInputType(InputType.TYPE_CLASS_NUMBER);//手机号码
        
        button_ok_input = (Button)window.findViewById(R.id.button_ok_popupsingleinput);
        button_ok_input.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/*
				 * "确定"，发送验证短信，将手机号码保存到SharedPreferences，下次读取
				 */
				String mobile = editText_mobile_input.getText().toString();
				// A new code is generated on each tap, so a later successful send replaces the
				// earlier code in preferences.
				String md5Code = Util.getRandom6();
				/*
				 * 将手机号码和验证码写入到SharedPreferences，供下次注册使用
				 */
	        	if (sendMd5Code(mobile, md5Code)) {
	        		Editor editor = getSharedPrefs().edit();
	        		editor.putString("MOBILE_NUMBER", mobile);
	        		editor.putString("AUTHENTICATION_CODE", md5Code);
	        		editor.commit();
	        	}
				// The dialog closes whether or not the SMS call succeeded.
				dialog.cancel();
			}
        });
        
        button_cancel_input = (Button)window.findViewById(R.id.button_cancel_popupsingleinput);
        button_cancel_input.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
        });
	}
	
	private boolean sendMd5Code(String mobile, String md5Code) {
		Log.i(LOGTAG, "发送验证码到手机：" + mobile + "...");
		SmsManager smsManager = SmsManager.getDefault();
		try {
			// The PendingIntent wraps an empty Intent and is passed as the sent-status callback;
			// the delivery callback is null.
			PendingIntent pi = PendingIntent.getBroadcast(this, 0, new Intent(), 0);
			//发送短信
			smsManager.sendTextMessage(mobile, null, "守护宝：您的验证码为：" + md5Code, pi, null);
		} catch (Exception ex) {
			// Any exception from building the intent or sending, such as one for an empty number,
			// ends here and returns false, so nothing is saved.
			Log.e(LOGTAG, "向" + mobile + "发送验证短信失败，原因：" + ex.toString());
			ex.printStackTrace();
			Toast.makeText(this, "验证短信发送失败，请稍候重试", Toast.LENGTH_LONG).show();
			return false;
		}
		Log.i(LOGTAG, "向" + mobile + "验证短信发送成功");
		Toast.makeText(this, "验证短信发送成功，稍候请查看收件箱", Toast.LENGTH_LONG).show();
		// true only means sendTextMessage returned without throwing; the message is sent
		// asynchronously and its delivery is not checked here.
		return true;
	}
	
    private boolean verify(String authcode, String nickname, String password, String password_confirm) {
		boolean res = false;
		// Checks run in order and stop at the first failure, which gets its own toast. An empty
		// authcode is rejected first, so the empty default for a missing AUTHENTICATION_CODE can
		// never match.
		if (Util.isEmpty(authcode)) {
			Toast.makeText(UserRegisterActivity.this, "请输入6位验证码", Toast.LENGTH_LONG).show();
		} else if (!this.getSharedPrefs().getString("AUTHENTICATION_CODE", "").equals(authcode)) {
			Toast.makeText(UserRegisterActivity.this, "您输入的验证码不正确", Toast.LENGTH_LONG).show();	
		} else if (Util.isEmpty(nickname)) {
			Toast.makeText(UserRegisterActivity.this, "请输入昵称", Toast.LENGTH_LONG).show();
		} else if (Util.isEmpty(password)) {
			Toast.makeText(UserRegisterActivity.this, "请输入密码", Toast.LENGTH_LONG).show();
		} else if (Util.isEmpty(password_confirm)) {
			Toast.makeText(UserRegisterActivity.this, "请再次输入密码", Toast.LENGTH_LONG).show();
		} else if (!password.equals(password_confirm)) {
			Toast.makeText(UserRegisterActivity.this, "您两次输入的密码不一致", Toast.LENGTH_LONG).show();
		} else {
			res = true;
		}
		return res;
	}
	
    private SharedPreferences getSharedPrefs() {
    	if (sharedPrefs == null) {
    		// Opened once and cached; MODE_PRIVATE limits the file to this app. The SMS dialog,
    		// verify, RegisterThread and RegisterHandler all share this one file.
    		sharedPrefs = getSharedPreferences("sp_njzx_care", MODE_PRIVATE);
    	}
    	return sharedPrefs;
    }
	
    /**
     * Runs on a worker thread started from onClick or from the already-registered dialog. It must
     * not touch views directly, so its failure toasts go through runOnUiThread.
     */
    private class RegisterThread implements Runnable {
    	
    	private HttpUtil httpUtil;
    	/**
    	 * Last field of the query: "0" for normal, "2" for manager, and "1" for re-registration
    	 * after the server reports the number as registered.
    	 */
    	private String regFlag;
    	private String mobile;
    	private String password;
    	private String nickname;
    	private String deviceId;
    	private String osVersion;
    	private String appVersion;
    	private String IMSI;
		
    	public RegisterThread (String regFlag) {
    		this.regFlag = regFlag;
    	}
    	
		@Override
		public void run() {
			// The number saved by the SMS step. It is empty when no send has succeeded, and then
			// the user must request a code again.
			mobile = getSharedPrefs().getString("MOBILE_NUMBER", "");
			if (Util.isEmpty(mobile)) {
				Log.e(LOGTAG, "从SharedPreferences读取手机号码失败，需要重新获取验证码");
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(UserRegisterActivity.this, "注册失败，请重新获取验证码并注册", Toast.LENGTH_LONG).show();
					}
				});
				return;
			}
			StudentInfo.setMobile(mobile);
			// Password and nickname come from StudentInfo, set in onClick just before this thread
			// starts.
			password = StudentInfo.getPassword();
			nickname = StudentInfo.getNickname();
			if (Util.isEmpty(password) || Util.isEmpty(nickname)) {
				Log.e(LOGTAG, "密码或昵称获取失败，需要重新注册");
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(UserRegisterActivity.this, "注册失败，请稍候重试", Toast.LENGTH_LONG).show();
					}
				});
				return;
			}
			deviceId = Util.getDeviceId(UserRegisterActivity.this);
			StudentInfo.setDeviceId(deviceId);
			osVersion = Constants.OS_VERSION_DEFAULT;
			StudentInfo.setOsVersion(osVersion);
			
			//获取APP版本
			PackageManager pm = UserRegisterActivity.this.getPackageManager();
			PackageInfo packInfo;
			try {
				packInfo = pm.getPackageInfo(UserRegisterActivity.this.getPackageName(), 0);
				// For example, versionName "2.3" gives "androidV2.3"; if the package lookup fails,
				// the value is "androidV1.0".
				appVersion = "androidV" + packInfo.versionName;
			} catch (NameNotFoundException ex) {
				appVersion = "androidV1.0";
			}
			StudentInfo.setAppVersion(appVersion);
			
			TelephonyManager telManager = (TelephonyManager) UserRegisterActivity.this.getSystemService(Context.TELEPHONY_SERVICE);// 取出IMSI  
            // IMSI and appVersion go only to StudentInfo, for RegisterHandler to save; they are
            // not part of the query.
            IMSI = telManager.getSubscriberId();
            StudentInfo.setIMSI(IMSI);
			
			Log.i(LOGTAG, "注册到http服务器，mobile: " + mobile + ", nickname: " + nickname 
					+ ", deviceId: " + deviceId + ", osVersion: " + osVersion);
			httpUtil = new HttpUtil(UserRegisterActivity.this);
			String actType = "01";//注册
			// Six fields joined by "|": mobile|password|nickname|deviceId|osVersion|regFlag, so a
			// normal student sign-up ends in "|0".
			String queryContent = mobile + "|" + password + "|" + nickname 
					+ "|" + deviceId + "|" + osVersion + "|" + regFlag;//“|”用来区分内容
			// A blocking call, which is why it runs off the UI thread. Its string, possibly empty
			// or "error", goes to the handler unparsed.
			String response = HttpUtil.httGetMethod(actType, queryContent);//调用http服务器注册
			
	        Message msg = new Message();
	        Bundle b = new Bundle();// 存放数据
	        b.putString("response", response);
	        msg.setData(b);
	  
	        // The handler was created on the UI thread, so handleMessage runs there.
	        UserRegisterActivity.this.registerHandler.sendMessage(msg); // 向Handler发送消息
		}
    }
    
    /**
     * The no-argument constructor binds to the Looper of the thread that creates it, which is the
     * UI thread in onClick; the Looper constructor binds to the one given.
     */
    private class RegisterHandler extends Handler {
    	
    	public RegisterHandler() {}
    	
		public RegisterHandler(Looper l) {
			super(l);
		}
		
		@Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String response = msg.getData().getString("response");
            Log.d(LOGTAG, "http服务器响应：" + response);
            // Empty or "error" responses count as a communication failure; only other text is
            // parsed.
            if (Util.isEmpty(response) || "error".equals(response)) {//如果返回为空或者错误
			    String message = "与服务器通信失败，注册失败，请稍候重试";
			    Log.e(LOGTAG, message);
			    Toast.makeText(UserRegisterActivity.this, message, Toast.LENGTH_LONG).show();
			    return;
            } else {//与服务器通信成功
			    // Formatter.checkSuccessful yields the status: "0" means registered, "2" means
			    // already registered, and anything else is a failure whose text comes from the
			    // response.
			    String successFlag = Formatter.checkSuccessful(response);
			    if (successFlag.equals("0")) {//注册成功
			    	String successMessage;
			    	Log.d(LOGTAG, reg_flag);
			    	// Manager registration saves nothing locally; only student registration stores
			    	// credentials and starts MoniService.
			    	if ("M".equalsIgnoreCase(reg_flag)) {//管理机注册
			    		successMessage = "管理机注册成功，管理者可在当前终端上使用该号码登陆";
			    	} else {
			    		Editor editor = getSharedPrefs().edit();
			    		// These values were set by RegisterThread and onClick during this
			    		// registration; MOBILE_NUMBER is rewritten with the same number read from
			    		// preferences.
			    		editor.putString("MOBILE_NUMBER", StudentInfo.getMobile());
			    		editor.putString("PASSWORD", StudentInfo.getPassword());
			    		editor.putString("NICK_NAME", StudentInfo.getNickname());
			    		editor.putString("DEVICE_ID", StudentInfo.getDeviceId());
			    		editor.putString("APP_VERSION", StudentInfo.getAppVersion());
			    		editor.putString("IMSI", StudentInfo.getIMSI());
			    		editor.commit();
			    		//启动MoniService服务
						Intent intent = new Intent(UserRegisterActivity.this, MoniService.class);
			    		startService(intent);
			    		successMessage = "学生机注册成功，家长可在任意终端使用该号码登陆";
			    	}
			    	Log.i(LOGTAG, successMessage);
				    Toast.makeText(UserRegisterActivity.this, successMessage, Toast.LENGTH_LONG).show();
    				// Both success paths go to LoginActivity and close this screen.
    				UserRegisterActivity.this.startActivity(new Intent(UserRegisterActivity.this, LoginActivity.class));
    				finish();
			    } else if (successFlag.equals("2")) {//已经注册
			    	// Asks whether to register again. OK starts a new thread with flag "1", which
			    	// reuses the existing registerHandler and the values still held in StudentInfo
			    	// and preferences.
			    	alertDialog_reRegi = new AlertDialog.Builder(UserRegisterActivity.this).create();
			    	alertDialog_reRegi.setCanceledOnTouchOutside(false);//点击外部不消失
			    	alertDialog_reRegi.show();
			        Window window = alertDialog_reRegi.getWindow();
			        window.setContentView(R.layout.popup_toapprove2);
			        
			        textView_title_reRegi = (TextView)window.findViewById(R.id.textview_title_popuptoapprove2);
			        textView_title_reRegi.setText("提示");
			        
			        textView_content_reRegi = (TextView)window.findViewById(R.id.textview_content_popuptoapprove2);
			        textView_content_reRegi.setText("该号码曾经注册，仍然继续吗？");
			        
			        button_ok_reRegi = (Button)window.findViewById(R.id.button_ok_popuptoapprove2);
			        button_ok_reRegi.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							//初始化Thread，注册时注册类型regFlag的确定 
							registerThread = new RegisterThread("1");//重新注册
				            new Thread(registerThread).start();
							alertDialog_reRegi.cancel();
						}
			        });
			        
			        button_cancel_reRegi = (Button)window.findViewById(R.id.button_cancel_popuptoapprove2);
			        button_cancel_reRegi.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							alertDialog_reRegi.cancel();
						}
			        });
			    } else {//注册失败
				    // The message comes from Formatter.getThirdElement of the formatted response;
				    // when that is null or empty, a generic text is shown instead.
				    String message = Formatter.getThirdElement(Formatter.formatMessage(response));
				    if (message == null | "".equals(message)) {
					    message = "注册失败，未知错误，请稍候重试";
				    }
				    Log.e(LOGTAG, message);
				    Toast.makeText(UserRegisterActivity.this, message, Toast.LENGTH_LONG).show();
				    return;
			    }
            }
        }
    }
}
