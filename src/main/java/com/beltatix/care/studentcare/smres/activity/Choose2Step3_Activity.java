/*
 * Activity for a child or elder phone that is owned but has no account. It gives three buttons,
 * each of which opens a dialog built at runtime. onCreate inflates the layout, and then ini and
 * register wire the shared navigation views and the three buttons to onClick, which dispatches by
 * view id. The input dialog's confirm passes the trimmed card number to send2Server, which sends a
 * keyword message that carries that number through Util.sendSMS. The two-button dialog can reopen
 * the input dialog or dial a call, and the success dialog leads to LoginActivity. Dialog and view
 * fields are overwritten on every show.
 */
package com.beltatix.care.studentcare.smres.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.beltatix.care.R;
import com.beltatix.care.babycare.util.Util;
import com.beltatix.care.studentcare.util.ApplicationUtil;

/**
 *  已拥有(儿童机、老人机) 未开户场景 三种情况
 */
public class Choose2Step3_Activity  extends Activity implements OnClickListener{
	/* 公共 UI组件 */
	private TextView title;				// 3个场景 公共UI组件
	private ImageView back;		    	// 3个场景 公共UI组件
	private Button save;				// 3个场景 公共UI组件，隐藏
	
	/* 场景一 UI组件  */
	private Button btnxzkh;    			// 新开户
	private Button btnsddx;				// 弹出开户成功提示
	private Button btnhwsd;				// 弹出重新开户/拨打客服电话
	
	/* 单输入框Dialog*/
	private AlertDialog dialog_input;
	private TextView textView_title_input;
	private EditText editText_IMSI_input;
	private Button button_ok_input;
	private Button button_cancel_input;
	
	/* 提示Dialog*/
	private AlertDialog alertDialog_toLogin;
	private TextView textView_content_toLogin;
	private Button button_ok_toLogin;
	private Button button_cancel_toLogin;
	
	/* 正反双按钮弹出框 */
	private AlertDialog alertDialog_confirm;
	private ImageButton button_close;
	private Button button_1_confirm;
	private Button button_2_confirm;
	
	@Override
	public void onCreate(Bundle savedInstanceState) { 
	    super.onCreate(savedInstanceState);
	    ApplicationUtil.getInstance().addActivity(this);
		// This must come before setContentView, because Android rejects window feature requests
		// after content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.l_choose2_step2);
		// The order matters: register reads the view fields that ini fills.
		this.ini();
		this.register();
	}

    void ini() {
    	/* 初始化 公共 UI 组件  */
		title = (TextView) findViewById(R.id.NavigateTitle);
		title.setText("已拥有(儿童机、老人机)未开户");
		title.setTextSize(16);
		back=(ImageView)findViewById(R.id.back);
		save = (Button) findViewById(R.id.save);
		// save is taken out of the layout entirely with GONE.
		save.setVisibility(View.GONE);
		/* 初始化 场景一  UI组件  */
		btnxzkh = (Button) this.findViewById(R.id.button_xzkh);
		btnsddx = (Button) this.findViewById(R.id.button_sddx);
		btnhwsd = (Button) this.findViewById(R.id.button_hwsd);
    }
    
    /**
     * 所有按键注册 ， 起到沟通各个组件的作用
     */
    void register() {
    	back.setOnClickListener(this);
    	btnxzkh.setOnClickListener(this);
    	btnsddx.setOnClickListener(this);
    	btnhwsd.setOnClickListener(this);

    	
    }
    @Override
    public void onClick(View arg0) {
    	// A click from any other view id matches no case and is ignored.
    	switch (arg0.getId()) {
		case R.id.back:   
			finish();
			break;
		case R.id.button_xzkh:  
			this.showDialog2();
			break;
		case R.id.button_sddx:  
			this.showDialog();
			break;
		case R.id.button_hwsd:  
			this.showDialog1();
			break;
		}
    }

	

	/**
	 * Back finishes the activity on key down and returns false without calling super, so the
	 * framework's own back handling is skipped. Key-up events and other keys pass through to
	 * super.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {  
        if (event.getAction() == KeyEvent.ACTION_DOWN) {  
            switch (event.getKeyCode()) {  
            case KeyEvent.KEYCODE_BACK:  
            	finish();
                return false;  
            }  
        }  
        return super.dispatchKeyEvent(event);  
    }
    
	
	/* 三个场景 Dialog弹出框 */
	/**开户成功弹出框*/
	public void showDialog() {
		// A new dialog is built on every call, and alertDialog_toLogin always points at the latest
		// one, which is the one the listeners close.
		alertDialog_toLogin = new AlertDialog.Builder(this).create();
		alertDialog_toLogin.setCanceledOnTouchOutside(false);
		// The dialog is shown before its window content is swapped, so the custom layout replaces
		// what show() installed, and window.findViewById resolves against that layout.
		alertDialog_toLogin.show();
		Window window = alertDialog_toLogin.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogStyle);
		window.setContentView(R.layout.popu_alert_dialog);		
		textView_content_toLogin = (TextView) window.findViewById(R.id.dialog_content);
		textView_content_toLogin.setText("恭喜您开户成功，现在就登录吗？");
		button_ok_toLogin =(Button)window.findViewById(R.id.dialog_button_confirm);
		button_ok_toLogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The order is login start, then dialog close, then finish(), so back from login
				// does not return here.
				startActivity(new Intent(Choose2Step3_Activity.this, LoginActivity.class));
				alertDialog_toLogin.cancel();
				finish();
			}
		});		
		button_cancel_toLogin =(Button)window.findViewById(R.id.dialog_button_cancel);	   
		button_cancel_toLogin.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// This closes only the dialog, and the activity remains.
				alertDialog_toLogin.cancel();

			}
		});

		}
	
	/**
	 * 弹出框 正反按钮1 再次开户按钮点击
	 */		
	public void showDialog1() {
		// Same build-show-then-replace-content pattern as showDialog, but the default gravity and
		// animation are kept.
		alertDialog_confirm  = new AlertDialog.Builder(this).create();
		alertDialog_confirm.setCanceledOnTouchOutside(false);
		alertDialog_confirm.show();
		Window window = alertDialog_confirm.getWindow();
	    window.setContentView(R.layout.popu_double_button);	    
	    button_close = (ImageButton) window.findViewById(R.id.btn_close);
	    button_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog_confirm.cancel();
			}
		});
	    button_1_confirm =(Button)window.findViewById(R.id.btn_1_confirm);
	    button_1_confirm.setText("重  新  开  户");
	    button_1_confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The input dialog opens as its own object before this confirm dialog is
				// cancelled, so the input dialog stays up.
				showDialog2();
				alertDialog_confirm.cancel();

			}
		});
		button_2_confirm =(Button)window.findViewById(R.id.btn_2_confirm);
		button_2_confirm.setText("点击拨打客服电话4000-123-456");
		button_2_confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The number is given as plain digits for the tel: URI.
				dial("4000123456");
				alertDialog_confirm.cancel();

			}
		});

	}
	
	/**重新开户Dialog*/
	public void showDialog2() {
		dialog_input = new AlertDialog.Builder(this).create();
		dialog_input.setCanceledOnTouchOutside(false);
		// With the dummy EditText, AlertDialog treats its window as text-capable, so the keyboard
		// can appear for the real EditText inflated below; setContentView discards the dummy.
		dialog_input.setView(new EditText(this));
		dialog_input.show();
		Window window = dialog_input.getWindow();   
		window.setContentView(R.layout.popu_single_input);
		textView_title_input = (TextView) window.findViewById(R.id.singleinput_title);
		textView_title_input.setText("请输入儿童机SIM卡卡号");
		editText_IMSI_input = (EditText) window.findViewById(R.id.singleinput_content);
		editText_IMSI_input.setHint("卡号");	
		button_ok_input = (Button)window.findViewById(R.id.singleinput_button_confirm);
		button_ok_input.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			// send2Server reads the field before cancel, and the dialog closes on empty input as
			// well.
			send2Server();
			dialog_input.cancel();
			}
		});		
		button_cancel_input = (Button) window.findViewById(R.id.singleinput_button_cancel);	    
		button_cancel_input.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				dialog_input.cancel();
			}
		});		
	}

	/**
	 * 发送开户申请短信
	 */
	void send2Server() {
		// The entry is trimmed, so input of only spaces is checked as an empty string.
		String user = editText_IMSI_input.getText().toString().trim();
		if (Util.isEmpty(user)) {
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
		} else {
			// The body wraps the trimmed number between the keyword and # marks: input " 123 " is
			// trimmed to "123", giving the body "SHBKH#123#". The toast is shown right after,
			// without checking the send result.
			Util.sendSMS(user, "SHBKH#"+user+"#", this);
			Toast.makeText(this, "开户申请已发送，请稍后查看短信", Toast.LENGTH_LONG).show();
		}
	}
	
	/* 拨打电话 */
	public void dial(String phone){
		// ACTION_CALL dials at once. Exceptions from startActivity are caught and printed so the
		// activity survives a refused or unhandled call intent.
		try{
		this.startActivity(new Intent("android.intent.action.CALL",
		Uri.parse("tel:" + phone)));
		}catch (Exception e) {
		e.printStackTrace();
		}
		}
}
