package com.beltatix.care.babycare.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.beltatix.care.babycare.model.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class MessageDao {
	
	private static MessageDao messagedao;
	private SQLiteDatabase db;
	private DBHelper dbHelper;
	
	private static String DB_NAME = "message.db";
	private static int DB_VERSION = 1;
	public static final String TB_NAME = "message";// 表名
	
	/**
	 * Creates one shared instance on first use; the Context given on later calls is ignored.
	 */
	public static MessageDao getInstance(Context ctx){
		if(messagedao == null){
			messagedao = new MessageDao(ctx);
		}
		return messagedao;
	}
	
	private MessageDao(Context ctx){
		dbHelper = new DBHelper(ctx, DB_NAME, null, DB_VERSION);
		db = dbHelper.getWritableDatabase();
	}
	
	public void Close(){
		db.close();
		dbHelper.close();
	}
	
	/**
	 * Pass "0" as unread for a new message; only rows with unread '0' are counted as unread.
	 */
	public void insertMessage(String mobile,String action_type,String action_time,String action_msg,String unrea){
		
		ContentValues cv = new ContentValues();
		cv.put("mobile", mobile);
		cv.put("action_type", action_type);
		cv.put("action_time", action_time);
		cv.put("action_msg", action_msg);
		cv.put("unread", unrea);
		db.insert(TB_NAME, null, cv);
	}
	
	public List<MessageInfo> getMessage(String mobile) {
		List<MessageInfo> messageInfo = new ArrayList<MessageInfo>();
		// action_time is sorted as text, so newest-first holds only if its strings sort
		// chronologically.
		String sql = "select * from " + TB_NAME + " where mobile = ? order by action_time desc";
		// A null mobile becomes the string "null" and matches only rows stored with that text.
		Cursor cursor = db.rawQuery(sql, new String[]{ String.valueOf(mobile) });
		while (cursor.moveToNext()) {
			MessageInfo info = new MessageInfo();
			info.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
			info.setAction_type(cursor.getString(cursor.getColumnIndex("action_type")));
			info.setAction_time(cursor.getString(cursor.getColumnIndex("action_time")));
			info.setAction_msg(cursor.getString(cursor.getColumnIndex("action_msg")));
			info.setUnread(cursor.getString(cursor.getColumnIndex("unread")));
			messageInfo.add(info);
		}
		cursor.close();
		return messageInfo;
	}
	
	public int getUnreadMessageCount(String mobile) {
		String sql = "select * from " + TB_NAME + " where unread = '0' and mobile = ?";
		Cursor cursor = db.rawQuery(sql, new String[]{ String.valueOf(mobile) });
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
	
	/**
	 * Marks unread rows as read for every mobile, not one user.
	 */
	public void UpdateUnreadMessageCount() {
		String sql = "update " + TB_NAME + " set unread = 1 where unread = '0'";
		db.execSQL(sql);
		
	}
	
	public void delete(String mobile){
		String sql = "delete from message where mobile = ?";
		db.execSQL(sql, new Object[]{ String.valueOf(mobile) });
	}
	
	/**
	 * Removes every row with this action_time, whatever its mobile.
	 */
	public void deleteMessage(String action_time){
		String where = "action_time =?";
		String[] whereValue = { action_time };
		db.delete(TB_NAME, where,whereValue );
	}
}
