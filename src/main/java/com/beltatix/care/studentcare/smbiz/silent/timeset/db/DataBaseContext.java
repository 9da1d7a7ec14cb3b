package com.beltatix.care.studentcare.smbiz.silent.timeset.db;

import android.content.Context;

/**
 * 全局唯一的学生机本地库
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
