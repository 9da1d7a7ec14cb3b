package com.beltatix.care.studentcare.smbiz.silent.timeset.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SqliteHelperTest {

	private static void addFamilyNumber(SQLiteDatabase db, String nick, String mobile) {
		ContentValues values = new ContentValues();
		values.put("nick", nick);
		values.put("mobile", mobile);
		db.insert(SqliteHelper.TB_QQHM, null, values);
	}

	@Test
	public void familyNumbersAndSilentPeriodsAreStoredAndClearedOnUpgrade() {
		Application app = RuntimeEnvironment.getApplication();
		DataHelper dataHelper = new DataHelper(app);
		SqliteHelper helper = new SqliteHelper(app, "smbiz.db", null, 1);
		SQLiteDatabase db = helper.getWritableDatabase();
		addFamilyNumber(db, "妈妈", "13800000001");
		addFamilyNumber(db, "爸爸", "13800000002");
		assertEquals(Arrays.asList("13800000001", "13800000002"), dataHelper.GetQQHMList(true));

		ContentValues silent = new ContentValues();
		silent.put("start_time", "0800");
		silent.put("end_time", "1130");
		silent.put("week", "1111100");
		db.insert(SqliteHelper.TB_SILENT, null, silent);
		Cursor cursor = db.query(SqliteHelper.TB_SILENT, null, "start_time=?", new String[] { "0800" }, null, null, null);
		assertTrue(cursor.moveToFirst());
		assertEquals("1130", cursor.getString(cursor.getColumnIndex("end_time")));
		cursor.close();

		db.delete(SqliteHelper.TB_QQHM, "mobile=?", new String[] { "13800000001" });
		assertEquals(Arrays.asList("13800000002"), dataHelper.GetQQHMList(true));

		helper.onUpgrade(db, 1, 2);
		assertTrue(dataHelper.GetQQHMList(true).isEmpty());
		cursor = db.query(SqliteHelper.TB_SILENT, null, null, null, null, null, null);
		assertEquals(0, cursor.getCount());
		cursor.close();
		db.close();
	}
}
