package com.selmemex.max.been;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;

import com.selmemex.max.service.BLEService;

public class MyApp extends Application{

	private static MyApp myApp;

	public BLEService mService;

	public boolean isLock = true;	

	public Typeface face;

	/**显示器密度dpi*/
	public int densityDPI;

	private SharedPreferences share; 
	private Editor editor;

	//获取到context对象
	@Override
	public void onCreate() {
		myApp = this;
		share = super.getSharedPreferences("KEY_WRISTBAND", Context.MODE_PRIVATE);
		editor = share.edit();
		face = Typeface.createFromAsset(getAssets(),"fonts/EurostileExtended-Roman-DTC.ttf");
		super.onCreate();
	}

	public static MyApp getIntance(){
		return myApp;
	}

	public SharedPreferences getSharedPreferences(){
		return share;
	}

	public Editor getEditor(){
		return editor;
	}
}
