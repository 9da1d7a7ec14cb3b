/*
 * Shows up to four family phone numbers for the student device, lets the user edit them, and sends
 * changes to the server. When the screen is created, the fields are filled from the static
 * OrderModel values. A worker thread then sends request 101, and back on the main thread the
 * fields are refilled if the reply passes foretest1. Saving sends request 1081 from a worker
 * thread and passes the reply to MyHandler, which copies the entered numbers into OrderModel only
 * when the reply is "0". Empty fields are sent as "-1", and spIni_1 shows them as empty again.
 */
package com.beltatix.care.studentcare.misandroid.appmanage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.beltatix.care.R;
import com.beltatix.care.studentcare.model.OrderModel;
import com.beltatix.care.studentcare.model.PConstant;
import com.beltatix.care.studentcare.smres.activity.LoginActivity;
import com.beltatix.care.studentcare.util.ApplicationUtil;
import com.beltatix.care.studentcare.util.PHttpUtil;
import com.beltatix.care.studentcare.util.PUtil;
import com.beltatix.care.studentcare.util.Util;

public class SpecialPhone extends Activity implements OnClickListener{

	Button btn1, btn2, btn3, btn4, bt_back, bt_save;
	EditText et1, et2, et3, et4;
	/**
	 * phone1 to phone4 hold the values last entered for sending, with "-1" for empty; phone11 to
	 * phone44 hold the values shown, with "-1" turned into empty.
	 */
	String phone1, phone11;
	String phone2, phone22;
	String phone3, phone33;
	String phone4, phone44;
	/**
	 * Reassigned from the "sp_njzx_care" preferences before each use, so every read sees the
	 * current account and server address.
	 */
	SharedPreferences sp_account;
	/**
	 * Created in onCreate on the main thread, so its posted runnables and messages run on the UI
	 * thread; fun_save_a relies on it already existing.
	 */
	MyHandler myHandler;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.pactivity_special_phone);
	        ApplicationUtil.getInstance().addActivity(this);
			TextView tv = (TextView) findViewById(R.id.NavigateTitle);
			tv.setText("亲情号码");
			setUpView();
			setUpListener();
			// Fills the fields from OrderModel right away, so they are not blank while the 101
			// query is in flight.
			spIni_1();
			myHandler = new MyHandler();
			// 查询学生机当前的亲情号码（101 的应答写入 OrderModel）后显示
			new Thread(new Runnable() {
				public void run() {
					sp_account = getBaseContext().getSharedPreferences("sp_njzx_care", Context.MODE_PRIVATE);
					// The account number comes from phone_s0 and the host:port from NEW_URI, with
					// the built-in address as fallback.
					final String result = PHttpUtil.httGetMethod1("101", sp_account.getString("phone_s0", "0"), sp_account.getString("NEW_URI", "203.0.113.10:8082"));
					myHandler.post(new Runnable() {
						public void run() {
							String show = PHttpUtil.getResult(result);
							// getResult turns the raw reply into "success" or a message; any
							// message other than "success" is shown as a toast instead of
							// refreshing.
							if (!show.equalsIgnoreCase("success")) {
								Toast.makeText(getBaseContext(), show, Toast.LENGTH_SHORT).show();
							} else if (foretest1(result)) {
								spIni_1();
							}
						}
					});
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
 	@Override
 	protected void onSaveInstanceState(Bundle outState) {
 	    super.onSaveInstanceState(outState);
 	}
	void setUpView(){
		btn1 = (Button) findViewById(R.id.myButton1);
		btn2 = (Button) findViewById(R.id.myButton2);
		btn3 = (Button) findViewById(R.id.myButton3);
		btn4 = (Button) findViewById(R.id.myButton4);
		bt_back = (Button) findViewById(R.id.back);
		bt_save = (Button) findViewById(R.id.save);
		et1 = (EditText) findViewById(R.id.timeDisplay12);
		et2 = (EditText) findViewById(R.id.timeDisplay22);
		et3 = (EditText) findViewById(R.id.timeDisplay32);
		et4 = (EditText) findViewById(R.id.timeDisplay42);
	}
	void setUpListener(){
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		btn4.setOnClickListener(this);
		bt_back.setOnClickListener(this);
		bt_save.setOnClickListener(this);
		et1.setOnClickListener(this);
		et2.setOnClickListener(this);
		et3.setOnClickListener(this);
		et4.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		try {
			// Only back and save act; clicks on the four number buttons and the edit fields fall
			// through to default and do nothing.
			switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.save:
				fun_save_a();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Runs the 1081 request off the main thread, since it blocks on the network, then hands the
	 * reply to myHandler under the keys "result" and "flag".
	 */
	void fun_save_a(){
		new Thread(new Runnable() {
			public void run() {
				phone1 = et1.getText().toString().trim();
				phone2 = et2.getText().toString().trim();
				phone3 = et3.getText().toString().trim();
				phone4 = et4.getText().toString().trim();
				// Each empty field becomes "-1" so all four slots are present in the request;
				// fields "A", "", "", "" give A, -1, -1, -1.
				if (PUtil.isEmpty(phone1)) {
					phone1 = "-1";
				}
				if (PUtil.isEmpty(phone2)) {
					phone2 = "-1";
				}
				if (PUtil.isEmpty(phone3)) {
					phone3 = "-1";
				}
				if (PUtil.isEmpty(phone4)) {
					phone4 = "-1";
				}
				// get url from local
				sp_account = getBaseContext().getSharedPreferences("sp_njzx_care", Context.MODE_PRIVATE);
				 String user = sp_account.getString("phone_s0", "0");
			    	String ip_address = sp_account.getString("NEW_URI", "203.0.113.10:8082");
			    	user = sp_account.getString("user", "0");
				// Field order is account number, device id, the constant 1, then the four numbers,
				// joined by PConstant.SEPERATOR.
				String reqContent = sp_account.getString("phone_s0", "0") + PConstant.SEPERATOR
						+ Util.getDeviceId(getBaseContext()) + PConstant.SEPERATOR
						+ 1 + PConstant.SEPERATOR
						+ phone1 + PConstant.SEPERATOR
						+ phone2 + PConstant.SEPERATOR
						+ phone3 + PConstant.SEPERATOR
						+ phone4;
				String result =  PHttpUtil.httGetMethod("1081", reqContent, ip_address);
				Message msg = new Message();
				Bundle b = new Bundle();// 存放数据
				b.putString("result", result);
				// handleMessage reads this flag, but its branches depend only on the result.
				b.putString("flag", "fun");
				msg.setData(b);
				myHandler.sendMessage(msg);
			}
		}).start();
	}
	/**
	 * Builds the same 1081 request as fun_save_a but handles the reply inline on the calling
	 * thread; on "0" it updates OrderModel with no success toast.
	 */
	void fun_save(){
		try {
			phone1 = et1.getText().toString().trim();
			phone2 = et2.getText().toString().trim();
			phone3 = et3.getText().toString().trim();
			phone4 = et4.getText().toString().trim();
			if (PUtil.isEmpty(phone1)) {
				phone1 = "-1";
			}
			if (PUtil.isEmpty(phone2)) {
				phone2 = "-1";
			}
			if (PUtil.isEmpty(phone3)) {
				phone3 = "-1";
			}
			if (PUtil.isEmpty(phone4)) {
				phone4 = "-1";
			}
			// get url from local
			sp_account = getBaseContext().getSharedPreferences("sp_njzx_care", Context.MODE_PRIVATE);
			 String user = sp_account.getString("phone_s0", "0");
		    	String ip_address = sp_account.getString("NEW_URI", "203.0.113.10:8082");
		    	user = sp_account.getString("user", "0");
			String reqContent = sp_account.getString("phone_s0", "0") + PConstant.SEPERATOR
					+ Util.getDeviceId(getBaseContext()) + PConstant.SEPERATOR
					+ 1 + PConstant.SEPERATOR
					+ phone1 + PConstant.SEPERATOR
					+ phone2 + PConstant.SEPERATOR
					+ phone3 + PConstant.SEPERATOR
					+ phone4;
			String result =  PHttpUtil.httGetMethod("1081", reqContent, ip_address);
			String show = PHttpUtil.getResult(result);
			if (!show.equalsIgnoreCase("success")) {
				Toast.makeText(getBaseContext(), show,
						Toast.LENGTH_SHORT).show();
			} else {
				if (foretest1(result)) {
					if (result.equalsIgnoreCase("0")) {
						spModify_1();
					} else if (result.equalsIgnoreCase("1")){
						Toast.makeText(
								this,
								OrderModel.toast_msg, Toast.LENGTH_SHORT).show();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Turns "-1" back into empty text. A null OrderModel value throws before any setText, and the
	 * catch leaves all four fields unchanged.
	 */
	void spIni_1(){
		try {
			phone11 = OrderModel.phone1;
			phone22 = OrderModel.phone2;
			phone33 = OrderModel.phone3;
			phone44 = OrderModel.phone4;
			if (phone11.equalsIgnoreCase("-1")) {
				phone11 = "";
			} if (phone22.equalsIgnoreCase("-1")) {
				phone22 = "";
			} if (phone33.equalsIgnoreCase("-1")) {
				phone33 = "";
			} if (phone44.equalsIgnoreCase("-1")) {
				phone44 = "";
			}
			et1.setText(phone11);
			et2.setText(phone22);
			et3.setText(phone33);
			et4.setText(phone44);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Stores the "-1"-encoded values, so a later spIni_1 shows empty slots as empty; it is called
	 * only after a "0" reply.
	 */
	void spModify_1() {
		try {
			OrderModel.phone1 = phone1;
			OrderModel.phone2 = phone2;
			OrderModel.phone3 = phone3;
			OrderModel.phone4 = phone4;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		sp_account = getBaseContext().getSharedPreferences("sp_njzx_care", Context.MODE_PRIVATE);
    	String user = sp_account.getString("phone_s0", "0");
    	// "0" is the default when no account number is stored, so the user is sent to login and
    	// the app's activities are closed.
    	if (user.equalsIgnoreCase("0")) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			ApplicationUtil.getInstance().exit();
		}
    	// Registered here and unregistered in onPause, so the receiver is active only while this
    	// screen is in the foreground; the filter matches only "title.no.2090".
    	IntentFilter ifr_no = new IntentFilter("title.no.2090");
		registerReceiver(brr, ifr_no);
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(brr);
	}
	/**
	 * Compares case-insensitively. It returns false after a toast for 902, 903, 990, 997, 998 and
	 * 999, and true for anything else, so "0" and "1" pass.
	 */
	public boolean foretest1(String behavior_class) {
		boolean flag = false;// 默认失败
        if (behavior_class.equalsIgnoreCase("902")) {
        	Toast.makeText(getBaseContext(), "密码错误",
        			Toast.LENGTH_SHORT).show();
        }
        else if(behavior_class.equalsIgnoreCase("903")){
        	Toast.makeText(getBaseContext(), "修改配置信息失败，请重试",
        			Toast.LENGTH_SHORT).show();
        }
        else if(behavior_class.equalsIgnoreCase("990")){
        	Toast.makeText(getBaseContext(), "服务器正忙，请稍后",
        			Toast.LENGTH_SHORT).show();
        }
        else if(behavior_class.equalsIgnoreCase("997")){
        	Toast.makeText(getBaseContext(), "请求动作类型（actType）或参数（reqContent）不能为空或空格",
        			Toast.LENGTH_SHORT).show();
        }
        else if(behavior_class.equalsIgnoreCase("998")){
        	Toast.makeText(getBaseContext(), "动作类型错误请修改",
        			Toast.LENGTH_SHORT).show();
        }
        else if(behavior_class.equalsIgnoreCase("999")){
        	Toast.makeText(getBaseContext(), "该号码未注册",
        			Toast.LENGTH_SHORT).show();
        }
        else{
        	flag = true;
        }
        return flag;
	}
	BroadcastReceiver brr = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("title.ok.2090")) {
            }
            // Starts a fresh instance and finishes this one, which reloads the fields from
            // OrderModel and reruns the 101 query.
            if (intent.getAction().equalsIgnoreCase("title.no.2090")) {
              Intent restartIntent = new Intent(context,
              SpecialPhone.class);
              startActivity(restartIntent);
              finish();
            }
        }
    };

	/**
	 * Receives the reply from fun_save_a on the main thread, where toasts and OrderModel updates
	 * happen.
	 */
	class MyHandler extends Handler {
		public MyHandler() {

		}
		@Override
		public void handleMessage(Message msg) { // 此处可以更新UI
			super.handleMessage(msg);
			Bundle b = msg.getData();// 获取Messge中的数据
			String result = b.getString("result");
			String flag = b.getString("flag");
			String show = PHttpUtil.getResult(result);
			if (!show.equalsIgnoreCase("success")) {
				Toast.makeText(getBaseContext(), show,
						Toast.LENGTH_SHORT).show();
			} else {
				if (foretest1(result)) {
					// "0" means the new numbers were accepted and are copied into OrderModel; "1"
					// shows the server text stored in OrderModel.toast_msg; any other code that
					// passes foretest1 does nothing.
					if (result.equalsIgnoreCase("0")) {
						spModify_1();
						Toast.makeText(
								getBaseContext(),
								"设置请求 发送成功！", Toast.LENGTH_SHORT).show();
					} else if (result.equalsIgnoreCase("1")){
						Toast.makeText(
								getBaseContext(),
								OrderModel.toast_msg, Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}


}
