/*
 * Handles a parent phone's request for this student phone's password. It reads both numbers from
 * the launching intent, shows a confirm dialog, and replies to the parent by SMS with either the
 * stored password or a refusal. The smsSent flag is shared by the button handlers and the dialog's
 * cancel listener, so a cancel that follows a reply does not send a second message. Screen size is
 * measured before the views are built, because every view size is scaled from it.
 */
package com.beltatix.care.studentcare.smres.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltatix.care.R;
import com.beltatix.care.studentcare.util.ApplicationUtil;
import com.beltatix.care.studentcare.util.LogUtil;
import com.beltatix.care.studentcare.util.StudentInfo;
import com.beltatix.care.studentcare.util.Util;

/**
* 类描述：请求获取密码
 */
public class AcquirePasswordActivity extends Activity implements
		android.view.View.OnClickListener {

	// 日志标记
	private static final String LOGTAG = LogUtil
			.makeLogTag(AcquirePasswordActivity.class);

	// 由启动Intent传递过来的本机手机号和请求获取密码的家长机手机号
	private String studentMobile;
	/**
	 * Used as the SMS destination and shown in the dialog text.
	 */
	private String parentMobile;

	// 手机密码信息
	private String password;

	// 根布局
	private RelativeLayout relativeLayout;

	// 设备屏幕宽和高
	private static int width;
	/**
	 * Static fields, so they keep the last measured size across instances. Layout sizes are scaled
	 * from a 480×800 reference.
	 */
	private static int height;

	// 标题及其布局
	private TextView textView_navigateTitle;
	private RelativeLayout.LayoutParams layoutParams1;

	// 返回按钮及其布局
	private Button button_return;
	private RelativeLayout.LayoutParams layoutParams2;

	// 确认取消提示框
	private AlertDialog alertDialog;

	// 弹出框中的控件,明确提示文字、同意和拒绝按钮
	private TextView textView_content_popup;
	private Button button_agree_popup;
	private Button button_disagree_popup;

	// 短信管理器
	private SmsManager smsManager;

	// 是否已向家长机发送回复短信
	private boolean smsSent;

	// 本地存储
	private SharedPreferences sharedPrefs;

	/* (non-Javadoc)
	 * onCreate
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// computeWindowSize must run before initViews, because initViews multiplies by width and
		// height, which stay 0 until they are measured.
		super.onCreate(savedInstanceState);
		// 设置无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 加入到activity中备销毁用
		ApplicationUtil.getInstance().addActivity(AcquirePasswordActivity.this);

		// 计算window的尺寸
		computeWindowSize();

		// 控件初始化
		initViews();
	}

	/* (non-Javadoc)
	 * onResume
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		// 接收传递的子手机号和父手机号
		Bundle b = getIntent().getExtras();
		// Without extras the numbers keep their previous values, which are null on a fresh
		// instance, so the else branch only logs.
		if (b != null) {
			studentMobile = b.getString("studentmobile");
			parentMobile = b.getString("parentmobile");
		}

		// 如果父手机号和学生手机号都不为空
		if (!Util.isEmpty(studentMobile) && !Util.isEmpty(parentMobile)) {
			// The null check stops a new dialog from being created on every resume once one has
			// been shown.
			if (alertDialog == null) {
				// sms没有发送
				smsSent = false;

				// 弹出框
				popUpViews();
			}
		} else {
			Log.e(LOGTAG, "学生机或家长机号码获取失败");
		}
	}

	/**
	 * <p>Method: computeWindowSize</p>
	 * <p>Description: window的尺寸</p>
	 */
	private void computeWindowSize() {
		// window的尺寸
		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
		Log.d(LOGTAG, "屏幕实际分辨率：" + width + "*" + height);

	}

	/**
	 * <p>Method: initViews</p>
	 * <p>Description: 窗口初始化布置，只是提供一些提示性的文字和一个取消或者关闭的按钮</p>
	 */
	private void initViews() {
		// 创建根布局
		relativeLayout = new RelativeLayout(AcquirePasswordActivity.this);
		// 设置根布局宽和高
		android.widget.RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		relativeLayout.setLayoutParams(param);
		// 设置背景
		relativeLayout.setBackgroundResource(R.drawable.bg_no_logo);

		// 导航条
		RelativeLayout navigate = new RelativeLayout(
				AcquirePasswordActivity.this);
		navigate.setBackgroundColor(Color.rgb(0x84, 0xb7, 0x12));
		// The bar height is 55/800 of the screen height; on a screen 1280 px high that is
		// 55*1280/800 = 88. Multiplying before dividing keeps integer division from truncating the
		// ratio to 0.
		android.widget.RelativeLayout.LayoutParams paramNavigate = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, 55 * height / 800);

		// 导航文本
		textView_navigateTitle = new TextView(AcquirePasswordActivity.this);
		textView_navigateTitle.setText("请求获取密码");
		// The color -1 is 0xFFFFFFFF, which is white.
		textView_navigateTitle.setTextColor(-1);
		textView_navigateTitle.setTextSize(17f);
		// RelativeLayout布局
		layoutParams1 = new RelativeLayout.LayoutParams(
		RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// -1 equals RelativeLayout.TRUE, which turns the rule on.
		layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		navigate.addView(textView_navigateTitle, layoutParams1);

		// 关闭或者取消的按钮
		button_return = new Button(AcquirePasswordActivity.this);
		button_return.setId(1);
		button_return.setBackgroundResource(R.drawable.icon_return);
		button_return.setText("返回");
		button_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// The button is 75/480 of the width and 47/800 of the height; a 720 px wide screen gives
		// 75*720/480 = 112 px.
		layoutParams2 = new RelativeLayout.LayoutParams(75 * width / 480, 47 * height / 800);
		layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		layoutParams2.leftMargin = 7 * width / 480;
		navigate.addView(button_return, layoutParams2);

		relativeLayout.addView(navigate, paramNavigate);
		setContentView(relativeLayout);
	}

	/**
	 * <p>Method: popUpViews</p>
	 * <p>Description: 弹出框</p>
	 */
	private void popUpViews() {
		alertDialog = new AlertDialog.Builder(AcquirePasswordActivity.this)
				.create();
		// Outside touches do not close the dialog, but the back key still cancels it, and that
		// runs the cancel listener.
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				// A refusal goes out only if no reply has been sent yet; for example, pressing
				// back before choosing counts as refusing.
				if (!smsSent) {
					rejected();
				}
			}
		});
		alertDialog.show();
		Window window = alertDialog.getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		// This leaves the background almost undimmed.
		layoutParams.dimAmount = 0.01f;
		window.setAttributes(layoutParams);
		window.setContentView(R.layout.popup_toapprove);
		// These lookups search the popup_toapprove layout set just above, so they must come after
		// setContentView.
		textView_content_popup = (TextView) window
				.findViewById(R.id.textview_content_popuptoapprove);
		textView_content_popup.setText(parentMobile + "想获取您的密码，同意吗？");
		button_agree_popup = (Button) window
				.findViewById(R.id.button_agree_popuptoapprove);
		// Both buttons are handled by this activity's onClick.
		button_agree_popup.setOnClickListener(this);
		button_disagree_popup = (Button) window
				.findViewById(R.id.button_disagree_popuptoapprove);
		button_disagree_popup.setOnClickListener(this);
	}

	/**
	 * <p>Method: onClick</p>
	 * <p>Description: 点击处理</p>
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_agree_popuptoapprove:// 同意提供密码
			// approved runs before cancel, so if a password was sent, smsSent is already true when
			// the cancel listener checks it.
			approved();
			alertDialog.cancel();
			break;
		case R.id.button_disagree_popuptoapprove:// 不同意提供密码
			// rejected sets smsSent, so the cancel that follows does not send a second refusal.
			rejected();
			alertDialog.cancel();
			break;
		default:
			break;
		}
	}

	/**
	 * <p>Method: getSharedPrefs</p>
	 * <p>Description: 获取存储密码的SharedPreferences</p>
	 * @return
	 */
	private SharedPreferences getSharedPrefs() {
		// Loaded once and cached for later calls.
		if (sharedPrefs == null) {
			// 根据名字和模式获取SharedPreferences
			sharedPrefs = getSharedPreferences("sp_njzx_care",
					MODE_PRIVATE); 
		}
		return sharedPrefs;
	}

	/**
	 * <p>Method: approved</p>
	 * <p>Description: 点击同意，并发送短信至家长机</p>
	 */
	private void approved() {
		// 取设备内存中的密码
		password = StudentInfo.getPassword();
		// The in-memory password is tried first, then the "PASSWORD" key in prefs, which defaults
		// to "".
		if (Util.isEmpty(password)) {
			// 取SharedPreferences中的密码
			password = getSharedPrefs().getString("PASSWORD", "");
		}
		
		// 如果密码为空
		if (Util.isEmpty(password)) {
			// smsSent stays false on this path, so the cancel that follows in onClick sends the
			// parent a refusal instead.
			Log.e(LOGTAG, "获取学生机密码失败");
			Toast.makeText(AcquirePasswordActivity.this, "本机密码已丢失，您可以尝试重新注册",
					Toast.LENGTH_LONG).show();
		} else {
			smsManager = SmsManager.getDefault();
			try {
				// The broadcast intent is passed as the sent-status callback; nothing in this
				// class listens for it.
				PendingIntent pendingIntent = PendingIntent.getBroadcast(
						AcquirePasswordActivity.this, 0, new Intent(), 0);
				// 向家长机发送同意提供密码的消息
				smsManager.sendTextMessage(parentMobile, null, "守护宝：" + studentMobile
						+ "的密码为：" + password, pendingIntent, null);
				// This is logged as soon as sendTextMessage returns without throwing; the delivery
				// result is not checked.
				Log.i(LOGTAG, "向" + parentMobile + "发送短信成功");
				Toast.makeText(AcquirePasswordActivity.this,
						"您的密码已通过短信发送到" + parentMobile, Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				Log.e(LOGTAG, "向" + parentMobile + "发送短信失败，原因：" + e.toString());
				e.printStackTrace();
				Toast.makeText(AcquirePasswordActivity.this, "发送短信失败",
						Toast.LENGTH_LONG).show();
			}
			// 已回复家长机，取消弹框时不再发送拒绝短信
			smsSent = true;
		}
	}

	/**
	 * <p>Method: rejected</p>
	 * <p>Description: 拒绝提供密码给家长机</p>
	 */
	private void rejected() {
		// Sends a refusal SMS to the parent number.
		smsManager = SmsManager.getDefault();
		try {
			PendingIntent pendingIntent = PendingIntent.getBroadcast(
					AcquirePasswordActivity.this, 0, new Intent(), 0);
			smsManager.sendTextMessage(parentMobile, null, "守护宝：" + studentMobile
					+ "拒绝了您的获取密码请求", pendingIntent, null);
			Log.i(LOGTAG, "向" + parentMobile + "发送短信成功");
		} catch (Exception e) {
			Log.e(LOGTAG, "向" + parentMobile + "发送短信失败，原因：" + e.toString());
			e.printStackTrace();
		}
		// The toast is shown whether or not sending threw.
		Toast.makeText(AcquirePasswordActivity.this,
				"您拒绝了" + parentMobile + "的获取密码请求", Toast.LENGTH_LONG).show();
		// 已回复家长机，取消弹框时不再发送拒绝短信
		smsSent = true;
	}
}
