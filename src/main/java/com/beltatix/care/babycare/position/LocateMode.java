/*
 * Stores and reads the chosen locating mode as a string in a private shared-preferences file,
 * through one lazily created instance bound to the application context instead of a launched
 * activity.
 */
package com.beltatix.care.babycare.position;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.beltatix.care.babycare.model.Constant;

public class LocateMode extends Activity {	
	private String locateMode,posSelect;
	private SharedPreferences settingPos;
	
	//单例对象
	private static LocateMode instance ;
	
	/**
	 * 构造函数私有化
	 */
	private LocateMode(){
	}
	
	/**
	 * 单例
	 * @return
	 */
	public static LocateMode getInstance(Context context){
		if(instance == null){
			instance = new LocateMode();
			// Attaching the application context lets the preference calls work without an activity
			// lifecycle.
			instance.attachBaseContext(context.getApplicationContext());
		}
		return instance;
	}
	
	/**
	 * 获取定位模式
	 * @return
	 */
	public String getLocateMode(){
		settingPos = getSharedPreferences(Constant.pos, MODE_PRIVATE);
		// A mode that was never saved comes back as the empty string.
		locateMode = settingPos.getString(Constant.pos, "");
		if(locateMode == null){
			locateMode = Constant.netPlatform;
		}
		return locateMode;
	}
	
	/**
	 * 设置定位方式
	 * @param mode
	 */
	public void setLocateMode(String mode){
		SharedPreferences.Editor edit=getSharedPreferences(Constant.pos, MODE_PRIVATE).edit();
		edit.putString(Constant.pos, mode);
		// commit writes synchronously, so a following getLocateMode call returns the new mode.
		edit.commit();
	}
}
