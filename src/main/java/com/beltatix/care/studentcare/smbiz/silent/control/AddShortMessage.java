/*
 * Copies each SMS record in a list into the device's SMS content provider, filling one
 * ContentValues row per message and inserting it under the inbox or sent URI that its message type
 * selects. The URI, the ContentValues and the split remark array are kept in fields and reused
 * across loop passes, so each pass clears and refills them before inserting.
 */
package com.beltatix.care.studentcare.smbiz.silent.control;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.beltatix.care.studentcare.model.SMS;

import java.util.List;

/**
* 将新增短信写到手机数据库
*/
public class AddShortMessage {
	/**
	 * Static, so all instances share it; add2Message reassigns it, and it keeps whichever URI the
	 * last matching message chose.
	 */
	public static Uri mSmsUri = Uri.parse("content://sms/inbox");
	public final String ADDRESS = "address";
	public final String DATE = "date";
	public final String READ = "read";
	public final String STATUS = "status";
	public final String TYPE = "type";
	public final String BODY = "body";
	/**
	 * Compared as strings against the record's type, so "1" means inbox and "2" means sent.
	 */
	public int MESSAGE_TYPE_INBOX = 1;
	public int MESSAGE_TYPE_SENT = 2;
	public ContentValues values = new ContentValues();
	public String[] smRemarkInfo;

	/**
	 * 
	 * <p>Method: add2Message</p>
	 * <p>Description: 获取短信信息并插入数据库</p>
	 * @param shortMessages
	 * @param cx
	 */
	public void add2Message(List<SMS> shortMessages, Context cx) {
		for (SMS smContent : shortMessages) {
			// Clearing is needed because the same object is reused; without it a key such as TYPE
			// from the previous message would carry over.
			values.clear();
			// The first "-"-separated part becomes service_center; for example "12-ab" gives "12",
			// and a remark with no "-" is used whole. A null remark throws NullPointerException
			// here.
			smRemarkInfo = smContent.getSmRemarkInfo().split("-");
			values.put(ADDRESS, smContent.getSmSendTel());
			values.put(BODY, smContent.getSmMesContent());
			values.put(DATE, smContent.getSmSendTime());
			values.put(READ, 3);// 阅读状态
			values.put(STATUS, -1);
			values.put("service_center", smRemarkInfo[0]);// 短信服务中心号码编号
			// If the type is neither "1" nor "2", TYPE is not put and the insert uses the URI left
			// from the previous message.
			if (smContent.getSmMesType().equals(String.valueOf(MESSAGE_TYPE_INBOX))) {
				mSmsUri = Uri.parse("content://sms/inbox");
				values.put(TYPE, MESSAGE_TYPE_INBOX);
			}
			if (smContent.getSmMesType().equals(String.valueOf(MESSAGE_TYPE_SENT))) {
				mSmsUri = Uri.parse("content://sms/sent");
				values.put(TYPE, MESSAGE_TYPE_SENT);
			}
			cx.getContentResolver().insert(mSmsUri, values);
		}
	}
}
