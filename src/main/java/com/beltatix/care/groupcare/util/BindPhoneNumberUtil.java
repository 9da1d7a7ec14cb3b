package com.beltatix.care.groupcare.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.studentcare.util.SQLiteHelper;

import java.util.HashMap;

/**
 * 账号当前关爱的号码，保存在本地数据库的 groupinfo 表（loginId → bindphone）
 */
public class BindPhoneNumberUtil {
	private static final String DB_NAME = "db.njzx.care";
	private static final String TABLE = "groupinfo";
	private static BindPhoneNumberUtil instance;

	private BindPhoneNumberUtil() {
	}

	public static synchronized BindPhoneNumberUtil getInstance() {
		if (instance == null) {
			instance = new BindPhoneNumberUtil();
		}
		return instance;
	}

	/** 账号绑定的号码，没有时为空串 */
	public synchronized String getBindPhoneNumber(Context ctx, String loginId) {
		if (loginId == null) {
			return "";
		}
		SQLiteHelper helper = new SQLiteHelper(ctx, DB_NAME);
		SQLiteDatabase db = helper.getReadableDatabase();
		String phone = helper.selectOneFieldFromTable(db, TABLE, "loginId", loginId, "bindphone");
		db.close();
		return phone == null ? "" : phone;
	}

	/** 绑定号码，并作为当前关爱的号码 */
	public synchronized void setBindPhoneNumber(Context ctx, String loginId, String phone) {
		MobileInfo.SUBMOBILE = phone;
		if (loginId == null) {
			return;
		}
		SQLiteHelper helper = new SQLiteHelper(ctx, DB_NAME);
		SQLiteDatabase db = helper.getWritableDatabase();
		helper.deleteRecordFromTable(db, TABLE, "loginId", loginId);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("loginId", loginId);
		map.put("bindphone", phone);
		helper.insertOneRecordToTable(db, TABLE, map);
		db.close();
	}

	/** 注销时取消绑定 */
	public synchronized void unBindPhoneNumber(Context ctx, String loginId) {
		MobileInfo.SUBMOBILE = null;
		if (loginId == null) {
			return;
		}
		SQLiteHelper helper = new SQLiteHelper(ctx, DB_NAME);
		SQLiteDatabase db = helper.getWritableDatabase();
		helper.deleteRecordFromTable(db, TABLE, "loginId", loginId);
		db.close();
	}
}
