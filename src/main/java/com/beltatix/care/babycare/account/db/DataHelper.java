package com.beltatix.care.babycare.account.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.beltatix.care.babycare.model.UserInfo;

/**
 * 本地账号表 users：终端号、昵称、密码、头像
 */
public class DataHelper {
	private static final String DB_NAME = "account.db";
	private static final int DB_VERSION = 1;
	public static final String TB_USER = "users";

	private SQLiteDatabase db;

	public DataHelper(Context context) {
		db = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE IF NOT EXISTS " + TB_USER + "(id integer primary key,"
						+ "mobile varchar unique,nickname varchar,password varchar,icon blob)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				db.execSQL("DROP TABLE IF EXISTS " + TB_USER);
				onCreate(db);
			}
		}.getWritableDatabase();
	}

	public Boolean HaveUserInfo(String mobile) {
		Cursor cursor = db.query(TB_USER, new String[] { "id" }, "mobile=?", new String[] { mobile }, null, null, null);
		boolean have = cursor.moveToFirst();
		cursor.close();
		return have;
	}

	/** 保存账号，icon 为头像数据，可为 null；返回行号 */
	public Long SaveUserInfo(UserInfo user, byte[] icon) {
		ContentValues values = values(user);
		values.put("icon", icon);
		return db.insert(TB_USER, null, values);
	}

	public int UpdateUserInfo(UserInfo user) {
		return db.update(TB_USER, values(user), "mobile=?", new String[] { user.getMobile() });
	}

	private ContentValues values(UserInfo user) {
		ContentValues values = new ContentValues();
		values.put("mobile", user.getMobile());
		values.put("nickname", user.getNickName());
		values.put("password", user.getPassword());
		return values;
	}
}
