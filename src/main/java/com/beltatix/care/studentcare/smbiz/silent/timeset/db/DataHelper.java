package com.beltatix.care.studentcare.smbiz.silent.timeset.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.beltatix.care.studentcare.model.QQHMInfo;
import com.beltatix.care.studentcare.model.YJSKInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生机本地库（表结构见 SqliteHelper）
 */
public class DataHelper {
	private static final String DB_NAME = "smbiz.db";
	private static final int DB_VERSION = 1;

	private SQLiteDatabase db;

	public DataHelper(Context context) {
		db = new SqliteHelper(context, DB_NAME, null, DB_VERSION).getWritableDatabase();
	}

	/** 亲情号码：isSimple 时只取号码，否则为 “昵称 号码” */
	public List<String> GetQQHMList(Boolean isSimple) {
		List<String> list = new ArrayList<String>();
		Cursor cursor = db.query(SqliteHelper.TB_QQHM, null, null, null, null, null, QQHMInfo.ID);
		while (cursor.moveToNext()) {
			String mobile = cursor.getString(cursor.getColumnIndex(QQHMInfo.MOBILE));
			list.add(isSimple ? mobile : cursor.getString(cursor.getColumnIndex(QQHMInfo.NICK)) + " " + mobile);
		}
		cursor.close();
		return list;
	}

	/** 一键上课时段：管控类型为 control 的 “开始-结束”（HHmm） */
	public List<String> GetYJSKList(String control) {
		List<String> list = new ArrayList<String>();
		Cursor cursor = db.query(SqliteHelper.TB_YJSK, null, YJSKInfo.CONTROL + "=?", new String[] { control }, null, null, YJSKInfo.ID);
		while (cursor.moveToNext()) {
			list.add(cursor.getString(cursor.getColumnIndex(YJSKInfo.START_TIME)) + "-" + cursor.getString(cursor.getColumnIndex(YJSKInfo.END_TIME)));
		}
		cursor.close();
		return list;
	}
}
