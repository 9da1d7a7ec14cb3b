/*
 * Feedback form. The typed text is sent to the server on a worker thread, and the reply is posted
 * to resultHandler, which shows a toast on the main thread. A draft is kept in mesSave, written
 * back in onResume and cleared in onStop. The "flag" extra is read for the back button, and the
 * values "old" and "new" both finish the screen.
 */
package com.beltatix.care.studentcare.misandroid.other;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.beltatix.care.R;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.studentcare.model.OrderModel;
import com.beltatix.care.studentcare.model.PConstant;
import com.beltatix.care.studentcare.util.PHttpUtil;
import com.beltatix.care.studentcare.util.Util;

public class Feedback extends Activity implements View.OnClickListener {

	EditText editText;
	Button btnSend, btnBack;
	SharedPreferences spAccount;
	String flag;
	/**
	 * Holds the last non-empty text that differs from the placeholder; onResume writes it back
	 * into editText, and onStop clears it.
	 */
	String mesSave;
	TextView terminalTypeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.feedback);
		
		// Read only by goBack; the shown launcher passes "new".
		flag = getIntent().getStringExtra("flag");
		System.out.println(flag);
		iniViews();
		registerListeners();
	}
	
	void iniViews(){
		editText = (EditText) findViewById(R.id.editText1);
		btnSend = (Button) findViewById(R.id.button1);
		btnBack = (Button) findViewById(R.id.back);
		terminalTypeView = (TextView) findViewById(R.id.textViewT);
		
		if(MobileInfo.terminalType != null){
			terminalTypeView.setText(MobileInfo.terminalType);
		}
	}
	
	void registerListeners(){
		btnSend.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}
	/**
	 * Built with no Looper argument during construction on the main thread, so messages sent from
	 * the worker run on the main thread.
	 */
	Handler resultHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			String result = b.getString("result");
			// A mapped text other than "success" is shown as it is; on "success", a raw "0" shows
			// the sent-confirmation toast, and any other raw value shows OrderModel.toast_msg.
			String show = PHttpUtil.getResult(result);
			if (!show.equalsIgnoreCase("success")) {
				Toast.makeText(getBaseContext(), show, Toast.LENGTH_SHORT).show();
			} else {
				if (result.equalsIgnoreCase("0")) {
					Toast.makeText(getBaseContext(), "成功发送您的反馈意见！", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getBaseContext(), OrderModel.toast_msg, Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
		
	};
	void sendFeedback(){
		String s = editText.getText().toString();
		System.out.println(s);
		// Empty input shows a prompt, and the check further down returns before any request.
		if (Util.isEmpty(s)){
			Toast.makeText(getBaseContext(), "请填写您的反馈意见！", Toast.LENGTH_SHORT).show();
		}
		// Text equal to the placeholder is not saved as a draft, but it is still sent.
		if (!Util.isEmpty(s)
				&& !s.equalsIgnoreCase("请在此填写反馈意见")) {
			mesSave = s;
		}
		if (Util.isEmpty(editText.getText().toString())) {
			
			return;
		}
		new Thread(new Runnable(){

			@Override
			public void run() {
				String phone;
				if (MobileInfo.SUBMOBILE == null) {
					// Fixed default used when MobileInfo.SUBMOBILE is null.
					phone = "18900000000";
				} else {
					phone = MobileInfo.SUBMOBILE;
				}
				String actType = "110";
				// Request body: phone, then PConstant.SEPERATOR, then the feedback text.
				String reqContent = phone
						+ PConstant.SEPERATOR
						+ editText.getText()
								.toString();
				// Blocking call on the worker thread; the result travels in the bundle under
				// "result", the key resultHandler reads.
				String result = PHttpUtil.httGetMethod0(actType, reqContent);
				Message mes = new Message();
				Bundle b = new Bundle();
				b.putString("result", result);
				mes.setData(b);
				resultHandler.sendMessage(mes);
			}
			
		}).start();
	}
	

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restores the saved draft when the screen comes back without having been stopped.
		if (mesSave != null) {
			editText.setText(mesSave);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// After a stop, onResume finds null and leaves editText as it is.
		mesSave = null;
	}

	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		case R.id.button1:
			sendFeedback();
			break;
		case R.id.back:
			goBack();
			break;
		}
		
	}

	void goBack(){
		// "old" and "new" both finish; any other value does nothing.
		if (flag.equalsIgnoreCase("old")) {
			finish();
		} else if (flag.equalsIgnoreCase("new")) {
			finish();
		}
	}
}
