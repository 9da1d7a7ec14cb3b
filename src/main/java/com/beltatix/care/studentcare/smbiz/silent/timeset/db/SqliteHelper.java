package com.beltatix.care.studentcare.smbiz.silent.timeset.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
* 类描述： 数据库Helper
 */
public class SqliteHelper extends SQLiteOpenHelper {

	// 表名
	public static final String TB_SILENT = "silent";
	/**
	 * These names must match the table names written literally in the SQL below.
	 */
	public static final String TB_APP_WHILELIST = "whileapp";
	public static final String TB_RECORD = "record";
	public static final String TB_SMSINFO = "smsinfo";
	public static final String TB_YJSK = "yjsk";
	public static final String TB_QQHM = "qqhm";

	// DataHelper类对象
	@SuppressWarnings("unused")
	private DataHelper dataHelper;

	/**
	 * 
	 * public SqliteHelper(Context context, String name, CursorFactory factory,
	 * int version) <p>
	 * Description: 对数据库及表进行创建及升级操作</p>;
	 * 
	 * @param context
	 * @param name
	 * @param factory
	 * @param version
	 */
	public SqliteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		// Raising version runs onUpgrade, which drops most tables and loses their rows.
		super(context, name, factory, version);

	}

	/**
	 * 
	 * Override onCreate<p>
	 * Description: 创建数据库表</p>;
	 * 
	 * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
	 * @param db
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// created table 静音应用信息表
		db.execSQL("CREATE TABLE IF NOT EXISTS silent(id integer primary key,"
				+ "idSet varchar,start_time varchar,end_time varchar,"
				+ "week varchar,open_close varchar,infor_tel_net_flag varchar)");
		// 白名单 表
		db.execSQL("CREATE TABLE IF NOT EXISTS whileapp(id integer primary key,"
				+ "packageName varchar,appName varchar,netFlag varchar)");
		// 录音记录 表
		db.execSQL("CREATE TABLE IF NOT EXISTS record(id integer primary key,"
				+ "sender_num varchar,receiver_num varchar,"
				+ "record_type varchar,call_time varchar,record_date varchar)");
		// 短信 表
		db.execSQL("CREATE TABLE IF NOT EXISTS smsinfo(id integer primary key,"
				+ "sm_send_time varchar,sm_mes_content varchar,sm_accept_tel varchar,"
				+ "sm_send_tel varchar,sm_mes_type varchar,sm_remark_info varchar)");
		// 短信 表
		db.execSQL("CREATE TABLE IF NOT EXISTS smsinfo(id integer primary key,"
				+ "sm_send_time varchar,sm_mes_content varchar,sm_accept_tel varchar,"
				+ "sm_send_tel varchar,sm_mes_type varchar,sm_remark_info varchar)");

		// qqhm 表：昵称和手机号
		db.execSQL("CREATE TABLE IF NOT EXISTS qqhm(id integer primary key,"
				+ "nick varchar,mobile varchar)");

		// yjsk 表
		db.execSQL("CREATE TABLE IF NOT EXISTS yjsk(id integer primary key,"
				+ "idSet varchar,start_time varchar,"
				+ "end_time varchar,invalid_day varchar,"
				+ "control varchar,manage_mobile varchar,student_mobile varchar"
				+ ",flag varchar)");
		Log.e("Database", "onCreate");
	}

	/**
	 * 
	 * Override onUpgrade<p>
	 * Description: 更新数据库表</p>;
	 * 
	 * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase,
	 *      int, int)
	 * @param db
	 * @param oldVersion
	 * @param newVersion
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 删除原来老版本表
		db.execSQL("DROP TABLE IF EXISTS silent");
		// Every upgrade drops these tables whatever oldVersion is; yjsk is never dropped, so its
		// rows and columns carry over and CREATE ... IF NOT EXISTS leaves it unchanged.
		db.execSQL("DROP TABLE IF EXISTS whileapp");
		db.execSQL("DROP TABLE IF EXISTS record");
		db.execSQL("DROP TABLE IF EXISTS smsinfo");
		db.execSQL("DROP TABLE IF EXISTS qqhm");
		// 创建新版本表
		onCreate(db);
		Log.e("Database", "onUpgrade");
	}

	/**
	 * 
	 * public void updateColumn(SQLiteDatabase db, String oldColumn, String
	 * newColumn, String typeColumn) <p>
	 * Description: 更新表信息</p>;
	 * 
	 * @param db
	 * @param oldColumn
	 * @param newColumn
	 * @param typeColumn
	 */
	public void updateColumn(SQLiteDatabase db, String oldColumn,
			String newColumn, String typeColumn) {
		try {
			// Only the silent table is renamed. RENAME COLUMN needs SQLite 3.25 or later; any
			// failure, such as a missing column, is caught and printed, so this never throws.
			db.execSQL("ALTER TABLE silent RENAME COLUMN " + oldColumn
					+ " TO " + newColumn);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
