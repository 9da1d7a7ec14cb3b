/*
 * Reads and writes string and boolean values in the private SharedPreferences file
 * "pref_baby_encourage". With a null context, getters return "" or false and setters do nothing.
 */
package com.beltatix.care.babycare.encourage.net;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtils {

	private Context mContext;

	public PrefUtils(Context mContext) {
		this.mContext = mContext;
	}

	public String getString(String key) {
		if (mContext != null) {
			SharedPreferences sp = mContext.getSharedPreferences(
					"pref_baby_encourage", Context.MODE_PRIVATE);
			return sp.getString(key, "");
		}
		return "";

	}

	public void setString(String key, String value) {
		if (mContext != null) {
			SharedPreferences sp = mContext.getSharedPreferences(
					"pref_baby_encourage", Context.MODE_PRIVATE);
			// commit writes synchronously, so the caller waits until the value is stored.
			sp.edit().putString(key, value).commit();
		}

	}

	public boolean getBoolean(String key) {
		if (mContext != null) {
			SharedPreferences sp = mContext.getSharedPreferences(
					"pref_baby_encourage", Context.MODE_PRIVATE);
			return sp.getBoolean(key, false);
		}
		return false;

	}

	public void setBoolean(String key, boolean value) {
		if (mContext != null) {
			SharedPreferences sp = mContext.getSharedPreferences(
					"pref_baby_encourage", Context.MODE_PRIVATE);
			sp.edit().putBoolean(key, value).commit();
		}

	}
}
