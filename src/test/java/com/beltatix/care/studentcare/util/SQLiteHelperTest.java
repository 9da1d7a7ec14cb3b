package com.beltatix.care.studentcare.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SQLiteHelperTest {

	private static HashMap<String, String> user(String mobile, String password) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mobile", mobile);
		map.put("password", password);
		return map;
	}

	@Test
	public void savedAccountsAreReadUpdatedAndDeleted() {
		SQLiteHelper helper = new SQLiteHelper(RuntimeEnvironment.getApplication(), "db.njzx.care");
		SQLiteDatabase db = helper.getWritableDatabase();
		helper.writeListToTable(db, "userinfo", Arrays.asList(user("13800000001", "111111"), user("13800000002", "222222")));
		helper.insertOneRecordToTable(db, "userinfo", user("13800000003", "333333"));

		List<HashMap<String, String>> users = helper.readTableToList(db, "userinfo");
		assertEquals(3, users.size());
		assertEquals("222222", users.get(1).get("password"));
		assertFalse(users.get(0).containsKey("ID"));

		helper.updateColumn(db, "userinfo", "mobile", "13800000001", "password", "654321");
		assertEquals("654321", helper.selectOneFieldFromTable(db, "userinfo", "mobile", "13800000001", "password"));

		helper.deleteRecordFromTable(db, "userinfo", "mobile", "13800000001");
		assertTrue(helper.selectOneRecordFromTable(db, "userinfo", "mobile", "13800000001").isEmpty());
		assertEquals("333333", helper.selectOneRecordFromTable(db, "userinfo", "mobile", "13800000003").get("password"));
		db.close();
	}
}
