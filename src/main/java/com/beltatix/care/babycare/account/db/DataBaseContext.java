package com.beltatix.care.babycare.account.db;

import android.content.Context;

/**
 * 全局唯一的账号库
 */
public class DataBaseContext {
	private static DataHelper dataHelper;

	public static synchronized DataHelper getInstance(Context context) {
		if (dataHelper == null) {
			dataHelper = new DataHelper(context.getApplicationContext());
		}
		return dataHelper;
	}
}
