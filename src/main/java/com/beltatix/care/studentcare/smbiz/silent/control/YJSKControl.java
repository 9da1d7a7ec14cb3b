package com.beltatix.care.studentcare.smbiz.silent.control;

import android.content.Context;

import com.beltatix.care.studentcare.smbiz.silent.timeset.db.DataBaseContext;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 一键上课的管控时段
 */
public class YJSKControl {

	/** 现在是否在本地库中某个管控类型为 type 的一键上课时段内 */
	public static boolean hasYJSKTime(Context context, String type) {
		String now = new SimpleDateFormat("HHmm", Locale.CHINA).format(new Date());
		for (String period : DataBaseContext.getInstance(context).GetYJSKList(type)) {
			String[] time = period.split("-");
			if (time[0].compareTo(now) <= 0 && now.compareTo(time[1]) < 0) {
				return true;
			}
		}
		return false;
	}
}
