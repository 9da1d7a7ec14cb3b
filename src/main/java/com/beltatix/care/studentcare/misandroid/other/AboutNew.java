/*
 * About and settings screen. It finds eleven row layouts plus the log-off and back buttons, and
 * sends every click to one onClick. That method switches on the view id. It opens in-app
 * activities, opens web pages with ACTION_VIEW, runs a version check or shows a log-off
 * confirmation dialog. The dialog's two buttons use the same listener. Confirming calls
 * fun_unregister, which starts LoginActivity and then asks ApplicationUtil to exit.
 */
package com.beltatix.care.studentcare.misandroid.other;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltatix.care.R;
import com.beltatix.care.babycare.about.Contact;
import com.beltatix.care.babycare.about.version.UpdateManager;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.groupcare.activity.GroupMasterDetailInfo;
import com.beltatix.care.studentcare.smres.activity.LoginActivity;
import com.beltatix.care.studentcare.smres.activity.PAQActivity;
import com.beltatix.care.studentcare.util.ApplicationUtil;

/**
 * Implements OnClickListener, so rows, header buttons and dialog buttons all share the one switch
 * in onClick.
 */
public class AboutNew extends Activity implements View.OnClickListener{
	/**
	 * Created only when the version row is clicked and the version mode differs from
	 * Constant.VERSION_OLD.
	 */
	private UpdateManager mUpdateManager;

	private LinearLayout product,taobao,contact,account,version,weibo,
	suggest,onlineBuy,feedback,book,news;
	/**
	 * Rebuilt on each log-off click by showDialog11; the cancel and confirm cases act on the
	 * latest instance, and they can only fire after it exists.
	 */
	Dialog dialog;
	Button cancelButton,confirmButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires the window feature to be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.suggestion2);
		// Views must be looked up first, because setUpListeners attaches to the fields filled
		// here.
		setUpViews();
		setUpListeners();
	}

	private void setUpViews() {
		// findViewById returns null for an id missing from the layout, so a field can stay null;
		// exceptions are printed, not thrown.
		try {
			product =(LinearLayout) findViewById(R.id.product);//购买产品
			taobao =(LinearLayout) findViewById(R.id.taobao);//淘宝网店
			contact =(LinearLayout) findViewById(R.id.contact);//联系方式
			account =(LinearLayout) findViewById(R.id.account);//用户中心
			version =(LinearLayout) findViewById(R.id.version);//版本升级
			weibo =(LinearLayout) findViewById(R.id.weibo);//微博
			suggest =(LinearLayout) findViewById(R.id.suggest);//常见问题
			onlineBuy =(LinearLayout) findViewById(R.id.onlinebuy);
			feedback = (LinearLayout) findViewById(R.id.feedback);
			book = (LinearLayout) findViewById(R.id.sound_book);
			news = (LinearLayout) findViewById(R.id.news);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setUpListeners() {
		// If any lookup yields null, the exception stops the registrations after it, so later
		// views get no listener.
		try {
			Button logoff =(Button) findViewById(R.id.logoff);
			logoff.setOnClickListener(this);
			product.setOnClickListener(this);
			taobao.setOnClickListener(this);
			contact.setOnClickListener(this);
			version.setOnClickListener(this);
			suggest.setOnClickListener(this);
			account.setOnClickListener(this);
			weibo.setOnClickListener(this);
			onlineBuy.setOnClickListener(this);
			feedback.setOnClickListener(this);
			book.setOnClickListener(this);
			news.setOnClickListener(this);
			
			Button btn_back = (Button)findViewById(R.id.back);
			btn_back.setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		try {
			// The try block means a failing startActivity, such as no app able to handle a web
			// link, is printed instead of crashing the screen.
			switch(v.getId()){
			case R.id.back:
				finish();
				break;
			// The product row and the feedback row both open Feedback with flag "new".
			case R.id.product:
				
				Intent intent1 = new Intent(this, Feedback.class);
				intent1.putExtra("flag", "new");
				startActivity(intent1);
				break;
			case R.id.news:
				// Web links go through ACTION_VIEW, so whichever installed app handles http opens
				// them.
				Uri uri2 = Uri.parse("http://www.news-site.example/news_mob.html");  
				Intent intent7 = new Intent(Intent.ACTION_VIEW, uri2);  
				startActivity(intent7);
				break;
			case R.id.taobao:
				
				Uri uri = Uri.parse("http://shop.example");  
				Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);  
				startActivity(intent2);
				break;
			case R.id.sound_book:
				Intent intent6 = new Intent(this, SoundBook.class);
				startActivity(intent6);
				break;
			case R.id.onlinebuy:
				
				Intent intent5 = new Intent(AboutNew.this, com.beltatix.care.studentcare.smres.activity.ShopOnline.class);
				startActivity(intent5);
				break;
			case R.id.contact:
				Intent i = new Intent(this, Contact.class);
				startActivity(i);
				break;
			case R.id.account:
				Intent i2 = new Intent(this, GroupMasterDetailInfo.class);
				startActivity(i2);
				break;
			case R.id.suggest:
				Intent i1 = new Intent(this, PAQActivity.class);
				startActivity(i1);
				break;
			case R.id.version:
				// Compared case-insensitively; on a match, a toast shows the current version
				// string, otherwise UpdateManager checks for an update.
				if (MobileInfo.versionInfo.getVersionMod().equalsIgnoreCase(Constant.VERSION_OLD)) {
					Toast.makeText(getBaseContext(), "现在已经是最新版本" + this.getResources().getString(R.string.current_version), 
							Toast.LENGTH_SHORT).show();
				}else{
					mUpdateManager = new UpdateManager(this);
					mUpdateManager.checkUpdateInfo(this);
				}
				
				break;
			case R.id.logoff:
				// Log-off only opens the confirmation; the actual sign-out waits for the confirm
				// button.
				showDialog11();
				break;
			case R.id.dialog_button_cancel:
				dialog.cancel();
				break;
			case R.id.dialog_button_confirm:
				// Unregisters before closing the dialog.
				fun_unregister();//注销
				dialog.cancel();
				break;
			case R.id.weibo:
				Uri uriwb = Uri.parse("http://social.example/u/1000000000");  
				Intent intent0 = new Intent(Intent.ACTION_VIEW, uriwb);  
				startActivity(intent0);
				break;
			case R.id.feedback://用户反馈按键
				Intent intent = new Intent(this, Feedback.class);
				intent.putExtra("flag", "new");
				startActivity(intent);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	void fun_unregister(){
		// LoginActivity is started before ApplicationUtil exits.
		Intent intent = new Intent(this,LoginActivity.class);
		startActivity(intent);
		ApplicationUtil.getInstance().exit();
	}
	
	/**
	 * 获取版本号
	 */
	private String getVersionName() {
		// Returns null when the package lookup throws NameNotFoundException.
		PackageManager packageManager = this.getPackageManager();
		String versionName = null;
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(this.
														getPackageName(), 0);
			versionName = packInfo.versionName;
			int versionCode = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	
	
	/**
	 * 注销确认对话框
	 */
	public void showDialog11(){
		
		// A fresh dialog on each call, which also closes on a touch outside it.
		dialog = new Dialog(this);
		dialog.setCanceledOnTouchOutside(true);
		Window win = dialog.getWindow();
		win.setContentView(R.layout.popu_alert_dialog);
		win.setBackgroundDrawable(new ColorDrawable(0));//修改window背景色为透明色
		TextView text = (TextView)win.findViewById(R.id.dialog_content);
		text.setText("您确定注销当前账户吗？");
		dialog.show();
		
		// The buttons are found in the dialog's window and routed to this activity's onClick,
		// where their ids select the cancel and confirm cases.
		cancelButton = (Button)win.findViewById(R.id.dialog_button_cancel);
		confirmButton = (Button)win.findViewById(R.id.dialog_button_confirm);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		
	}
}
