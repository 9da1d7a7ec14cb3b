/*
 * Opens an SQLite database with a caller-chosen name at schema version 2 and offers generic
 * helpers that move rows as maps from column name to string. Every helper first runs createTables,
 * so the four fixed tables exist before the requested statement runs. Values are bound as
 * arguments, while table and column names are concatenated into the SQL text.
 */
package com.beltatix.care.studentcare.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SQLiteHelper extends SQLiteOpenHelper {
	
	private static final String LOGTAG = LogUtil.makeLogTag(SQLiteHelper.class);

	/**
	 * Version 2 is fixed here, so opening a file created at a lower version runs onUpgrade; no
	 * cursor factory is used.
	 */
	public SQLiteHelper(Context context, String name) {
		super(context, name, null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.d(LOGTAG, "访问数据库...");
		createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(LOGTAG, "清空数据库...");
		// groupinfo is not dropped, so its rows survive an upgrade while the other three tables
		// are recreated empty.
		db.execSQL("DROP TABLE IF EXISTS userinfo");
		db.execSQL("DROP TABLE IF EXISTS serverinfo");
		db.execSQL("DROP TABLE IF EXISTS service2moni");
		createTables(db);
	}
	
	 /**
     * 对表进行dropTable操作
     *
     * @param db
     * @param tableName
     */
    public void dropTable(SQLiteDatabase db, String tableName) {
        db.execSQL("DROP TABLE IF EXISTS " + tableName);
    }

   /**
    * 对表进行createTable操作
    *
    * @param db
    * @param tableName
    */
   public void createTable(SQLiteDatabase db, String tableName) {
        // tableName is appended verbatim, so the caller must pass the name together with its
        // parenthesised column list, e.g. "t(ID integer)".
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName);
   }	
    /**
     * 读取某表到ArrayList
     *
     * @param db
     * @param table
     * @return
     */
    public ArrayList<HashMap<String, String>> readTableToList(SQLiteDatabase db, String table) {
        createTables(db);
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        Cursor cursor = db.query(table, null, null, null, null, null, null);
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            HashMap<String, String> map = new HashMap<String, String>();
            // Starting at index 1 skips the first column, which is ID in every table created here,
            // so the maps never carry the row key; NULL values become empty strings.
            for (int i = 1; i <= cursor.getColumnCount() - 1; i++) {
                if (cursor.getString(i) == null) {
                    map.put(cursor.getColumnName(i), "");
                } else {
                    map.put(cursor.getColumnName(i), cursor.getString(i));
                }
            }
            // Each row gets a fresh map, so an empty table yields an empty list.
            list.add(map);
        }
        cursor.close();
        
        return list;
    }
    
    /**
     * 将List写入到表table
     *
     * @param db
     * @param table
     * @param list
     */
    public void writeListToTable(SQLiteDatabase db, String table, List<HashMap<String, String>> list) {
        createTables(db); 
        if (!list.isEmpty()) {
            Iterator<HashMap<String, String>> iterator = list.iterator();
            // One ContentValues is reused and cleared per row so no column carries over from the
            // previous map. SQLiteDatabase.insert returns -1 instead of throwing on a constraint
            // failure, such as a repeated mobile, so that row is skipped.
            ContentValues values = new ContentValues();
            while (iterator.hasNext()) {
                HashMap<String, String> map = iterator.next();
                values.clear();
                for (String key : map.keySet()) {
                    values.put(key, map.get(key));
                }
                db.insert(table, "ID", values);
            }
        }
    }

    /**
     * 将HashMap写入到表table
     *
     * @param db
     * @param table
     * @param map
     */
    public void insertOneRecordToTable(SQLiteDatabase db, String table, HashMap<String, String> map) {
        createTables(db);
        // An empty map inserts nothing; when the map has no ID, the integer primary key receives
        // the next rowid.
        if (!map.isEmpty()) {
            ContentValues values = new ContentValues();
            for (String key : map.keySet()) {
                values.put(key, map.get(key));
            }
            db.insert(table, "ID", values);
        }
    }
    
    /**
     * 读取表中一条Record
     *
     * @param db
     * @param table
     * @param columnName
     * @param value
     */
    public HashMap<String, String> selectOneRecordFromTable(SQLiteDatabase db, String table, String columnName, String value) {
        createTables(db);
        HashMap<String, String> map = new HashMap<String, String>();
        Cursor cursor = db.query(table, null, columnName + " = ?", new String[]{value}, null, null, null);
        // All matching rows fold into one map, so with several matches the last row's values win;
        // no match returns an empty map.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            for (int i = 1; i <= cursor.getColumnCount() - 1; i++) {
                if (cursor.getString(i) == null) {
                    map.put(cursor.getColumnName(i), "");
                } else {
                    map.put(cursor.getColumnName(i), cursor.getString(i));
                }
            }
        }
        cursor.close();
        return map;
    }
    
    /**
     * 删除表中一条Record
     *
     * @param db
     * @param table
     * @param columnName
     * @param value
     */
    public void deleteRecordFromTable(SQLiteDatabase db, String table, String columnName, String value) {
        createTables(db); 
        // Removes every row whose column equals value, not just one.
        db.delete(table, columnName + " = ?", new String[]{value});
    }
    
    /**
     * 从表中读取字段
     *
     * @param db
     * @param table
     * @param where
     * @param whereValue
     * @param column
     * @return
     */
    public String selectOneFieldFromTable(SQLiteDatabase db, String table, String where, String whereValue, String column) {
        createTables(db);
        String returnValue = "";
        Cursor cursor = db.query(table, new String[]{column}, where + " = ?", new String[]{whereValue}, null, null, null);
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            // The loop keeps the last matching row's value; no match leaves "", while a NULL field
            // yields null.
            if (cursor.getColumnIndex(column) != -1) {
                returnValue = cursor.getString(cursor.getColumnIndex(column));
            }
        }
        cursor.close();
        
        return returnValue;
    }

    /**
     * 修改表中某一行的某个字段值
     *
     * @param db
     * @param table
     * @param where
     * @param whereValue
     * @param column
     * @param value
     */
    public void updateColumn(SQLiteDatabase db, String table, String where, String whereValue, String column, String
            value) {
        createTables(db);
        ContentValues values = new ContentValues();
        values.put(column, value);
        // Changes the column in every row that matches, not only the first.
        db.update(table, values, where + " = ?", new String[]{whereValue});
    }

    private void createTables(SQLiteDatabase db) {
    
    	// Declaring ID integer as the primary key makes it an alias for SQLite's rowid, so it is
    	// auto-numbered. IF NOT EXISTS lets this run before every helper without touching existing
    	// data. loginId and mobile are unique, so inserting a repeated value fails.
    	db.execSQL("CREATE TABLE IF NOT EXISTS " + "groupinfo" + "(ID integer, loginId varchar unique, bindphone varchar, primary key(\"ID\"))");
        
    	db.execSQL("CREATE TABLE IF NOT EXISTS " + "userinfo" + "(ID integer, mobile varchar unique, password varchar, nickname varchar," +
                "clienttype varchar, deviceid varchar, appversion varchar, osversion varchar, primary key(\"ID\"))");
        
    	db.execSQL("CREATE TABLE IF NOT EXISTS " + "serverinfo" + "(ID integer, xmpphost varchar, xmppport varchar, httpurl varchar, " +
                "primary key(\"ID\"))");
        

        db.execSQL("CREATE TABLE IF NOT EXISTS " + "service2moni" + "(ID integer, packagename varchar, servicename varchar, primary key(\"ID\"))");
        
    }

}
