/*
 * Activates the terminal number passed in the "mob" extra. Pressing active calls activating, which
 * sends the request on a new thread and hands the raw reply to MyHandler in a Bundle under "key".
 * MyHandler is created on the main thread in onCreate. For each reply it shows an error, finishes
 * on "0", or schedules another activating call after Constant.ACTIVE_INTERVAL. Once its limit is
 * reached, it sends the user to LoginActivity. saveUserDB stores a user in the database and in
 * preferences.
 */
package com.beltatix.care.babycare.active;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.beltatix.care.R;
import com.beltatix.care.babycare.account.db.DataBaseContext;
import com.beltatix.care.babycare.account.db.DataHelper;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.model.UserInfo;
import com.beltatix.care.babycare.util.HttpUtil;
import com.beltatix.care.studentcare.smres.activity.LoginActivity;

/**
 * 提示版监
 * 
 */
public class ViewBJ_ZJ extends Activity implements View.OnClickListener {

	private Button active, back;
	private DataHelper dataHelper;

	private String mob;// 手机号

	protected MyHandler myHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.pzj);

			dataHelper = DataBaseContext.getInstance(getApplicationContext());

			active = (Button) findViewById(R.id.active);
			active.setOnClickListener(this);

			back = (Button) findViewById(R.id.back);
			back.setOnClickListener(this);

			TextView mobile = (TextView) findViewById(R.id.mobile);
			mob = getIntent().getStringExtra("mob");

			mobile.setText("终端号：" + mob);
			myHandler = new MyHandler();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 点击响应
	 */

	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.active:

				activating();

				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存用户信息
	 */
	public void saveUserDB(String nick, String mob, String pass) {
		// Only Resources.NotFoundException is caught, so any other exception from the database
		// calls reaches the caller.
		try {
			UserInfo user = new UserInfo();
			user.setNickName(nick);
			user.setMobile(mob);
			user.setPassword(pass);

			Long insertId = Long.valueOf(0);
			Boolean flag = false;
			// Inserts when HaveUserInfo reports no record for mob and updates otherwise; insertId
			// is used only for the log line.
			flag = dataHelper.HaveUserInfo(mob);
			if (!flag) {
				insertId = dataHelper.SaveUserInfo(user, null);
				System.out.println("插入id" + insertId);
			} else {
				dataHelper.UpdateUserInfo(user);
			}

			// 保存登录用户
			SharedPreferences preferences = getSharedPreferences(
					"default_user", MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("login_user", mob);
			// commit writes synchronously and stores mob as the remembered login user.
			editor.commit(); // 提交

		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	/*
	 * 监听返回值
	 */

	class MyHandler extends Handler {
		/**
		 * The count lives as long as the handler, so every retry across activating calls adds to
		 * the same total.
		 */
		int pCount = 0;
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = msg.getData().getString("key");
			// Replies are handled while pCount is below ACTIVE_COUNT. With ACTIVE_COUNT 3, replies
			// one to three are processed and the fourth takes the fallback to LoginActivity.
			if (pCount < Constant.ACTIVE_COUNT) {
				pCount++;
				String show = HttpUtil.getResult(result);

				// Any getResult value other than "success" is toasted and ends the cycle, because
				// no new request is scheduled.
				if (!show.equalsIgnoreCase("success")) {
					Toast.makeText(getBaseContext(), show, Toast.LENGTH_LONG).show();
				} else {
					// A raw reply of "0" ends activation and closes the screen. Any other
					// successful reply schedules another activating call.
					if (!result.equalsIgnoreCase("0")) {
						if (pCount == 0) {
							active.setEnabled(false);
							Toast.makeText(getBaseContext(), "正在激活，请稍候", Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(getBaseContext(), "正在激活，请稍候", Toast.LENGTH_LONG).show();
						}

						// Runs on the handler's main thread after ACTIVE_INTERVAL milliseconds and
						// starts a fresh request thread.
						postDelayed(new Runnable() {
							public void run() {
								activating();
							}
						}, Constant.ACTIVE_INTERVAL);
					} else {
						Toast.makeText(getBaseContext(), "激活短信已发送，请稍候重新登录", Toast.LENGTH_LONG)
								.show();
						ViewBJ_ZJ.this.finish();
					}

				}
			} else {
				Toast.makeText(getBaseContext(), "激活失败，请重新登录激活   ", Toast.LENGTH_LONG).show();
				Intent intent = new Intent();
				intent.setClass(ViewBJ_ZJ.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
		}
	}

	/*
	 * 激活
	 */
	void activating() {
		// The blocking HTTP call runs on a new thread, and only myHandler receives its reply.
		new Thread(new Runnable() {

			public void run() {

				String actType1 = Constant.ACTIVETYPE;
				String reqContent1 = mob;
				String result1 = HttpUtil.httGetMethod(actType1, reqContent1);
				Bundle b = new Bundle();
				b.putString("key", result1);
				Message m = new Message();
				m.setData(b);
				myHandler.sendMessage(m);
			}
		}).start();
	}

	/*
	 * 激活
	 */
	void activation() {
		// Sends the activation request on a new thread. On a "0" reply it disables active and
		// polls the login request (mob, SEPERATOR, mobilePwd) every ACTIVE_INTERVAL until that
		// request returns "0" or the tries run out.
		new Thread(new Runnable() {

			public void run() {
				System.out.println("herekkkkkkkkkkkkkkkkkkkkkkkkkkk");
				String actType1 = Constant.ACTIVETYPE;
				String reqContent1 = mob;
				String result1 = HttpUtil.httGetMethod(actType1, reqContent1);

				String show1 = HttpUtil.getResult(result1);

				if (!show1.equalsIgnoreCase("success")) {
					Toast.makeText(getBaseContext(), show1, Toast.LENGTH_LONG).show();
				} else {
					// "0" here starts the polling. Any other reply is shown raw, and the user is
					// sent to LoginActivity.
					if (result1.equalsIgnoreCase("0")) {
						active.setEnabled(false);
						Toast.makeText(getBaseContext(), "激活终端信息已发送，请稍候", Toast.LENGTH_SHORT).show();

						Handler handler = new Handler();
						Runnable r = new Runnable() {
							// Starts at 1, so the poll makes at most ACTIVE_COUNT minus 1 login
							// requests; with ACTIVE_COUNT 3 that is two.
							int pCount = 1;

							public void run() {

								if (pCount < Constant.ACTIVE_COUNT) {
									pCount++;
									String actType = Constant.LOGIN_ACTTYPE;
									String reqContent = mob + Constant.SEPERATOR + MobileInfo.mobilePwd;
									String result = HttpUtil.httGetMethod(actType, reqContent);
									String show = HttpUtil.getResult(result);

									if (!show.equalsIgnoreCase("success")) {
										Toast.makeText(getBaseContext(), show, Toast.LENGTH_LONG).show();
									} else {
										if (!result.equalsIgnoreCase("0")) {
											Toast.makeText(getBaseContext(), "正在激活，请稍候", Toast.LENGTH_LONG).show();

											// Reposts the same runnable, so pCount carries over
											// between polls.
											handler.postDelayed(this, Constant.ACTIVE_INTERVAL);

										} else {
											Toast.makeText(getBaseContext(),
													"激活短信发送成功，请稍候重新登录", Toast.LENGTH_LONG).show();
											 ViewBJ_ZJ.this.finish();

										}

									}
								} else {
									Toast.makeText(getBaseContext(), "激活失败，请重新登录激活   ",Toast.LENGTH_LONG)
											.show();
									Intent intent = new Intent();
									intent.setClass(ViewBJ_ZJ.this,
											LoginActivity.class);
									startActivity(intent);
									finish();
								}

							}
						};
						handler.postDelayed(r, Constant.ACTIVE_INTERVAL);

					} else {
						Toast.makeText(getBaseContext(), result1, Toast.LENGTH_LONG).show();
						Intent intent = new Intent();
						intent.setClass(ViewBJ_ZJ.this, LoginActivity.class);
						startActivity(intent);
						finish();
					}

				}

			}
		}).start();
	}

}
