/*
 * Card-password top-up screen: it shows the current sub-mobile number and takes a card password
 * from the input field. The header's save button checks the password, then sends the mobile number
 * and password, joined by a separator, to the server on a new thread. A successful reply opens the
 * cardCZResult screen and closes this one; any other reply is shown as a toast.
 */
package com.beltatix.care.babycare.manage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltatix.care.R;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.util.HttpUtil;
import com.beltatix.care.babycare.util.Util;

import java.util.regex.Pattern;

/**
 * 点卡充值界面
 */
public class CardCZ extends Activity implements View.OnClickListener {
	private Button back;
	private Button submit;
	private TextView mobile;
	private RelativeLayout rl;
	private TextView navigateTitle;
	private EditText cardPwd;
	private View v;
	private ProgressBar mProgress;
	private static Dialog downloadDialog;
	private TextView proText;
	private String cardPssword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cardcz);
		setView();
		setupListener();
	}

	/**
	 * A message whose what is 0 runs the same submission as the save button.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				submitDate();
				break;
			}
		};
	};
	
	public void setView() {
		mobile = (TextView) findViewById(R.id.mobile);
		mobile.setText(MobileInfo.SUBMOBILE);
		rl = (RelativeLayout) findViewById(R.id.setheader);
		back = (Button) rl.findViewById(R.id.back);
		submit = (Button) rl.findViewById(R.id.save);
		submit.setText("提交");
		navigateTitle = (TextView) rl.findViewById(R.id.NavigateTitle);
		navigateTitle.setText("点卡充值");
		// The progress view is only inflated here, with its bar fixed at 50; showDownloadDialog
		// later uses it as the content of a dialog.
		v = LayoutInflater.from(this).inflate(R.layout.progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.progress);
		proText = (TextView) v.findViewById(R.id.pro_int);
		proText.setText("正在充值");
		mProgress.setProgress(50);
		cardPwd = (EditText) findViewById(R.id.cardPwd);

	}

	public void setupListener() {
		back.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.save:
			submitDate();
			break;
		}
	}

	private void showDownloadDialog() {
		// 构造进度对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// 给对话框增加进度条
		builder.setView(v);

		downloadDialog = builder.create();
		downloadDialog.show();
	}

	public void submitDate() {
		// Trimming stops leading or trailing spaces from counting toward the 16-character length
		// check.
		cardPssword = cardPwd.getText().toString().trim();
		//验证输入
		if (checkCard()) {
			new Thread(new Runnable() {
				public void run() {
					// The worker thread needs its own Looper before it can show a Toast, and
					// Looper.loop keeps the thread running so the toast can appear.
					Looper.prepare();
					String actType = Constant.ACCOUNT_CZ_ACTTYPE;
					String reqContent = MobileInfo.SUBMOBILE + Constant.SEPERATOR
							+ cardPssword;
					String result = HttpUtil.httGetMethod(actType, reqContent);
					
					String show = HttpUtil.getResult(result);
					// Only when getResult returns "success", ignoring case, is the raw result
					// checked; any other text is shown as a long toast and the thread stops there.
					if(!show.equalsIgnoreCase("success")){
						Toast.makeText(getBaseContext(), show, Toast.LENGTH_LONG)
								.show();
						Looper.loop();
						return;
					}
					
					// A raw result of exactly "0" counts as a completed top-up; this branch
					// returns before Looper.loop, so the thread ends at once.
					if (result.equalsIgnoreCase("0")) {
						Intent intent = new Intent();
						intent.setClass(CardCZ.this, cardCZResult.class);
						startActivity(intent);
						finish();
						return;
					} else {
						Toast.makeText(getBaseContext(), result,
								Toast.LENGTH_SHORT).show();
					}
					Looper.loop();
				}
			}).start();
		}

	}

	/**
	 * Checks run in order (empty, length, then characters), and each failure shows its own toast
	 * and returns false. For example, "abcd1234efgh567!" has 16 characters but fails the pattern
	 * because of "!". The pattern also accepts underscores.
	 */
	private boolean checkCard() {
		boolean valid = false;
		if (Util.isEmpty(cardPssword)) {
			Toast.makeText(this, "充值卡密码不能为空", Toast.LENGTH_SHORT).show();
		} else if (cardPssword.length() != 16) {
			Toast.makeText(this, "充值卡密码长度错误", Toast.LENGTH_SHORT).show();
		} else {
			String test = "^[a-zA-Z0-9_]{16}$";
			Pattern p = Pattern.compile(test);
			System.out.println("ddfkf" + cardPssword.matches(test));
			if (p.matcher(cardPssword).matches()) {
				valid = true;
			} else {
				Toast.makeText(this, "充值卡密码必须为字母和数字",
						Toast.LENGTH_SHORT).show();
			}
		}
		return valid;
	}
}
