/*
 * Right-hand slide menu fragment: it inflates a list of item rows, shows or hides device-specific
 * rows, and routes each tap to a screen, a version check or the logout flow. The host must supply
 * a close-menu callback through setOnMenuCloseListener before items are tapped, because most
 * branches of onClick call it. mContext is set only in onActivityCreated, so onClick and
 * fun_unregister rely on that having run first. Logging out clears saved login data, the
 * third-party platform account and in-memory personal info, then replaces the host activity with
 * the login screen.
 */
package com.beltatix.care.babycare.main.menufragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.beltatix.care.R;
import com.beltatix.care.babycare.about.Contact;
import com.beltatix.care.babycare.about.version.UpdateManager;
import com.beltatix.care.babycare.manage.SynActivity;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.mycarecenter.SmsCodeActivity;
import com.beltatix.care.babycare.view.AlertDialog;
import com.beltatix.care.groupcare.model.GroupMasterInfo;
import com.beltatix.care.groupcare.thread.UpdateThread;
import com.beltatix.care.groupcare.util.BindPhoneNumberUtil;
import com.beltatix.care.groupcare.util.UpdateHandler;
import com.beltatix.care.studentcare.smres.activity.LoginActivity;
import com.beltatix.care.studentcare.smres.activity.PAQActivity;
import com.beltatix.care.studentcare.smres.activity.ProductIntroActivity;
import com.beltatix.care.studentcare.util.HttpUtil;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.weibo.sdk.android.util.AccessTokenKeeper;

public class MenuRightFragment extends Fragment implements View.OnClickListener{

	/**
	 * Supplied by the host through setOnMenuCloseListener; it stays null until then, and onClick
	 * dereferences it in most branches.
	 */
	MenuLeftFragment.CloseMenuCallBack callback;
	
	/**
	 * The host activity, captured in onActivityCreated; fun_unregister also casts it to Activity
	 * so it can finish it.
	 */
	private Context mContext;	
	private RelativeLayout layout_productdesp;
	private RelativeLayout layout_question;
	private RelativeLayout layout_contactus;
	private RelativeLayout layout_sync;
	private RelativeLayout layout_version;
	private RelativeLayout layout_logout;
	private RelativeLayout layout_guardian;
	private TextView tv_version;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.menu_layout_right, container, false);
		initView(view);
		return view;
	}
	
	private void initView(View view){
		layout_productdesp=(RelativeLayout)view.findViewById(R.id.layout_productdesp);
		layout_question=(RelativeLayout)view.findViewById(R.id.layout_question);
		layout_contactus=(RelativeLayout)view.findViewById(R.id.layout_contactus);
		layout_sync=(RelativeLayout)view.findViewById(R.id.layout_sync);
		layout_version=(RelativeLayout)view.findViewById(R.id.layout_version);
		layout_logout=(RelativeLayout)view.findViewById(R.id.layout_logout);
		layout_guardian=(RelativeLayout)view.findViewById(R.id.layout_guardian);
		
		tv_version=(TextView)view.findViewById(R.id.tv_version);
		
		// The row label is a fixed prefix followed by the current_version string resource.
		String version=getResources().getString(R.string.current_version);
		tv_version.setText("版本检测  "+version);
		
		layout_productdesp.setOnClickListener(this);
		layout_question.setOnClickListener(this);
		layout_contactus.setOnClickListener(this);
		layout_sync.setOnClickListener(this);
		layout_version.setOnClickListener(this);
		layout_logout.setOnClickListener(this);
		layout_guardian.setOnClickListener(this);
		
		// Applied once here so the device-specific rows start with the right visibility before the
		// host ever calls it.
		refreshView();
	}
	
	//供Activity调用，更新显示内容
	public void refreshView(){
		// Sync and guardian rows appear only when MobileInfo.mobileType equals
		// Constant.MOBILE_GA366; any other type hides them with GONE, so they take no space in the
		// menu.
		if(MobileInfo.mobileType.equals(Constant.MOBILE_GA366)){
			layout_sync.setVisibility(View.VISIBLE);
			layout_guardian.setVisibility(View.VISIBLE);
		}else{
			layout_sync.setVisibility(View.GONE);
			layout_guardian.setVisibility(View.GONE);
		}
	}
	
	//暴露供Activity获得
	public void setOnMenuCloseListener(MenuLeftFragment.CloseMenuCallBack listener){
		callback=listener;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.mContext = getActivity();
		
		// Starts a version check on a background thread as soon as the fragment is attached; the
		// third UpdateHandler argument is false here and true for the manual check in onClick,
		// which is the only difference between the two.
		UpdateHandler upHandler =new UpdateHandler(mContext, new UpdateManager(mContext), false);
		UpdateThread upThread =new UpdateThread(upHandler,mContext,new HttpUtil(mContext));
		new Thread(upThread).start();
	}
	
    /**
     * Logout: wipes the login_data preferences, signs out the platform matching
     * GroupMasterInfo.loginType, clears cached personal info, unbinds the phone number, then opens
     * LoginActivity and finishes the host. Login types other than "1", "2", "5" and "6" skip the
     * platform step.
     */
    void fun_unregister() {
		SharedPreferences app =
				mContext.getSharedPreferences("login_data", Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedata = app.edit();
		sharedata.clear();
		// commit writes synchronously, so the cleared preferences are stored before the login
		// screen starts.
		sharedata.commit();
		
		// Each platform branch starts ShareSDK, removes that platform's stored account and stops
		// the SDK again; type "1" then clears its token with AccessTokenKeeper, the others with
		// Util.clearSharePersistent.
		if("1".equals(GroupMasterInfo.loginType)){
			ShareSDK.initSDK(mContext);
			Platform weibo =ShareSDK.getPlatform(mContext,SinaWeibo.NAME);
			weibo.removeAccount();
			ShareSDK.stopSDK(mContext);
			
			//清除access_token
			AccessTokenKeeper.clear(mContext);
		}else if("2".equals(GroupMasterInfo.loginType)){
			ShareSDK.initSDK(mContext);
			Platform weibo =ShareSDK.getPlatform(mContext,TencentWeibo.NAME);
			weibo.removeAccount();
			ShareSDK.stopSDK(mContext);
			
			//清除access_token
			Util.clearSharePersistent(mContext);
		}else if("5".equals(GroupMasterInfo.loginType)){
			ShareSDK.initSDK(mContext);
			Platform weibo =ShareSDK.getPlatform(mContext,Wechat.NAME);
			weibo.removeAccount();
			ShareSDK.stopSDK(mContext);
			
			//清除access_token
			Util.clearSharePersistent(mContext);
		}else if("6".equals(GroupMasterInfo.loginType)){
			ShareSDK.initSDK(mContext);
			Platform weibo =ShareSDK.getPlatform(mContext,QQ.NAME);
			weibo.removeAccount();
			ShareSDK.stopSDK(mContext);
			
			//清除access_token
			Util.clearSharePersistent(mContext);
		}
		
		//清除个人信息
		GroupMasterInfo.clearPersonalInfo();
		
		//取消绑定
		BindPhoneNumberUtil.getInstance().unBindPhoneNumber(mContext, GroupMasterInfo.loginId);
		
		// Finishing the host after starting LoginActivity keeps the logged-out menu screen off the
		// back stack; the cast holds because mContext came from getActivity.
		Intent intent = new Intent(mContext,LoginActivity.class);
		startActivity(intent);
		((Activity) mContext).finish();
    }

	@Override
	public void onClick(View view) {
		// One Intent is shared by the navigation branches; the version and logout branches never
		// use it.
		Intent intent=new Intent();
		switch (view.getId()) {
			case R.id.layout_productdesp:
				intent.setClass(mContext, ProductIntroActivity.class);
				mContext.startActivity(intent);
				callback.closeMenu();
				break;
				
			case R.id.layout_question:
				intent.setClass(mContext, PAQActivity.class);
				mContext.startActivity(intent);
				callback.closeMenu();
				break;
				
			case R.id.layout_contactus:
				intent.setClass(mContext, Contact.class);
				mContext.startActivity(intent);
				callback.closeMenu();
				break;
				
			case R.id.layout_sync:
				intent.setClass(mContext, SynActivity.class);
				mContext.startActivity(intent);
				callback.closeMenu();
				break;
				
			// Manual version check from the menu; unlike the launch-time check it passes true to
			// UpdateHandler.
			case R.id.layout_version:
				UpdateHandler updateHandler =new UpdateHandler(mContext, new UpdateManager(mContext), true);
				UpdateThread updateThread =new UpdateThread(updateHandler,mContext,new HttpUtil(mContext));
				new Thread(updateThread).start();
				callback.closeMenu();
				break;
				
			// Unlike the other rows this one does not close the menu; it passes
			// MobileInfo.SUBMOBILE as careMob and the tag menuright as activity to
			// SmsCodeActivity.
			case R.id.layout_guardian:
				intent.setClass(mContext, SmsCodeActivity.class);
				intent.putExtra("careMob", MobileInfo.SUBMOBILE);
				intent.putExtra("activity", "menuright");
				startActivity(intent);
				break;
			case R.id.layout_logout:
				//退出当前之前，要关闭菜单
				callback.closeMenu();
				
				// Only the confirm button runs fun_unregister; the cancel listener is empty, so
				// cancelling leaves the session untouched.
				new AlertDialog(mContext).builder().setTitle("注销当前账号")
						.setMsg("您确定注销当前账户吗？")
						.setPositiveButton("确认退出", new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								//退出当前账号
								fun_unregister();
							}
						})
						.setNegativeButton("取消", new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
							
								
							}
						}).show();
				break;

			default:
				break;
		}
	}

}
