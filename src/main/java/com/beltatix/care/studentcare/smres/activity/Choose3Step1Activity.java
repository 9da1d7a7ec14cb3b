/*
 * Screen explaining how to give an Android phone to a family member. It shows an HTML instruction
 * text with clickable download links and a button that sends a link message to a number the user
 * enters. The layout, view lookups and listeners are all rebuilt in onResume rather than onCreate.
 * Back, whether the on-screen view or the hardware key, opens ChooseTypeActivity and finishes this
 * screen.
 */
package com.beltatix.care.studentcare.smres.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.beltatix.care.R;
import com.beltatix.care.babycare.util.Util;
import com.beltatix.care.studentcare.util.ApplicationUtil;

/**
 * 将android智能机给家人使用 场景
 */
public class Choose3Step1Activity  extends Activity implements OnClickListener{
	/* UI组件 */
	private TextView title;			// 公共 UI组件 
	private Button back;		    // 公共 UI组件 
	private Button save;			// 公共 UI组件
	
	
	private TextView t;
	/*单输入框Dialog*/
	private Dialog dialog_input;
	private TextView textView_title_input;
	private EditText editText_IMSI_input;
	private Button button_ok_input;
	private Button button_cancel_input;

	private TextView textView_IMSI_input;
	private Button sendUrlButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) { 
	    super.onCreate(savedInstanceState);
	    ApplicationUtil.getInstance().addActivity(this);
		// Only the window feature is requested here. Content is set in onResume, which still comes
		// after this request, as Android requires.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// setContentView, ini and register run on every resume, so each return to this screen
		// inflates a new view tree and wires listeners to the new views.
		setContentView(R.layout.choose3_step1);
		this.ini();
		this.register();
	}

    void ini() {
    	/* 初始化 公共 UI 组件  */
		title = (TextView) findViewById(R.id.NavigateTitle);		
		title.setText("将android智能机给家人使用");		
		title.setTextSize(16);
		
		back=(Button)findViewById(R.id.back);
		save = (Button) findViewById(R.id.save);
		save.setVisibility(View.GONE);	
		
		sendUrlButton = (Button)findViewById(R.id.send_url_button);
		t = (TextView) findViewById(R.id.textview_content_admt2);
		String content = "使用守护宝安全产品智能机终端，需要进行下述操作<br>" +
				"1 准备一台Android系统的智能手机<br>" +
				"（适用于系统版本在Android2.2以上）<br>" +
				"2 智能手机准备完毕后，在以下推荐的链接中下载并安装守护宝Android客户端<br>" +
				"官网： <a href=\"http://www.guard-app.example\">http://www.guard-app.example</a><br>" +
				"Android版客户端：<a href=\"http://www.guard-app.example/downloadredirect.html\">http://www.guard-app.example/downloadredirect.html</a>";
		// Html.fromHtml turns the br tags into line breaks and the anchors into link spans.
		// LinkMovementMethod is what makes those spans respond to taps.
		t.setText(Html.fromHtml(content));
		t.setMovementMethod(LinkMovementMethod.getInstance());
    }
    
    /**
     * 所有按键注册 ， 起到沟通各个组件的作用
     */
    void register() {
    	back.setOnClickListener(this);
    	sendUrlButton.setOnClickListener(this);
    }
    @Override
    public void onClick(View arg0) {
    	Intent intent; 
    	switch (arg0.getId()) {
		case R.id.back:   
			// Back explicitly starts ChooseTypeActivity before finishing, rather than relying on
			// whatever screen lies below on the stack.
			intent=new Intent(this,ChooseTypeActivity.class);			
			startActivity(intent);	
			finish();
			break;
		case R.id.send_url_button :
			showDialog2();
			break;
		}
    }
	
	/**
	 * Back key-down repeats the back button's navigation. Returning false without calling super
	 * skips default back handling, while all other events go to super.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {  
    	Intent intent;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {  
            switch (event.getKeyCode()) {  
            case KeyEvent.KEYCODE_BACK:  
            	intent=new Intent(this,ChooseTypeActivity.class);
    			startActivity(intent);	    	
            	finish();
                return false;  
            }  
        }  
        return super.dispatchKeyEvent(event);  
    }
	
	
	/**
	 * 输入号码发送下载链接dialog
	 */
	public void showDialog2() {
		// A plain Dialog is used here, unlike the AlertDialog pattern. Showing it before setting
		// the content lets the window take this layout.
		dialog_input = new Dialog(this);
		dialog_input.setCanceledOnTouchOutside(false);
		dialog_input.show();
		Window window = dialog_input.getWindow();
		// A ColorDrawable of 0 is a fully transparent color, so only the custom layout's own
		// background is visible.
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setContentView(R.layout.popu_single_input);
		textView_title_input = (TextView) window.findViewById(R.id.singleinput_title);
		textView_title_input.setText("请输入智能机手机卡卡号");
		editText_IMSI_input = (EditText) window.findViewById(R.id.singleinput_content);
		editText_IMSI_input.setHint("卡号");
		button_ok_input = (Button)window.findViewById(R.id.singleinput_button_confirm);
		button_ok_input.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The number is read and the message sent before the dialog is cancelled. The
				// dialog closes even when the input was empty.
				send2Server();
				dialog_input.cancel();
			}
		});
		button_cancel_input = (Button) window.findViewById(R.id.singleinput_button_cancel);
		button_cancel_input.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_input.cancel();
			}
		});

	}
	
	/**
	 * 发送客户端下载链接短信到输入的号码
	 */
	void send2Server() {
		// Surrounding spaces are trimmed, so a blank entry is checked as an empty string.
		String user = editText_IMSI_input.getText().toString().trim();
		if (Util.isEmpty(user)) {
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
		} else {
			// The message text is fixed and does not depend on the entered number, which is used
			// only as the recipient argument. The toast follows without checking the send result.
			Util.sendSMS(user, "守护宝客户端下载地址：http://www.guard-app.example/downloadredirect.html", this);
			Toast.makeText(this, "已将链接发送给输入号码，请稍后查看短信", Toast.LENGTH_LONG).show();
		}
	}
}
