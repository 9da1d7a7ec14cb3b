/*
 * Hands out shared Intent objects for the login, main and bind-phone screens; each getter returns
 * its static field or, while that field is null, a new empty Intent.
 */
package com.beltatix.care.groupcare.activity;

import android.content.Intent;

public class StaticActivityIntent {
	private static  Intent loginActivity=null;
	private static  Intent mainActivity=null;
	private static  Intent bindPhoneActivity=null;
	
	public static Intent getLoginActivity(){
		return loginActivity==null ? new Intent():loginActivity;
	}
	public static Intent getMainActivity(){
		return mainActivity==null? new Intent():mainActivity;
	}
	public static Intent getBindPhoneActivity(){
		return bindPhoneActivity==null ? new Intent():bindPhoneActivity;
	}
}
