package com.beltatix.care.studentcare.smbiz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;
import android.widget.ListView;

import com.beltatix.care.R;
import com.beltatix.care.studentcare.model.Constant;
import com.beltatix.care.studentcare.smbiz.silent.control.YJSKControl;
import com.beltatix.care.studentcare.smbiz.silent.timeset.db.DataBaseContext;
import com.beltatix.care.studentcare.smbiz.silent.timeset.db.SqliteHelper;
import com.beltatix.care.studentcare.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private SQLiteDatabase db;

	@Before
	public void freshDatabase() throws Exception {
		Field helper = DataBaseContext.class.getDeclaredField("dataHelper");
		helper.setAccessible(true);
		helper.set(null, null);
		db = new SqliteHelper(app, "smbiz.db", null, 1).getWritableDatabase();
		Util.setLockMode(app, Constant.SCREEN_UNLOCK, "0");
	}

	private void period(String control, String start, String end) {
		ContentValues v = new ContentValues();
		v.put("control", control);
		v.put("start_time", start);
		v.put("end_time", end);
		db.insert(SqliteHelper.TB_YJSK, null, v);
	}

	@Test
	public void lockedInsideAStoredPeriodWithTheAllowedNumbersToCall() {
		assertTrue(Robolectric.buildActivity(LockScreen.class).setup().get().isFinishing());
		period("3", "0000", "2400");
		LockScreen lock = Robolectric.buildActivity(LockScreen.class).setup().get();
		assertFalse(lock.isFinishing());

		ContentValues v = new ContentValues();
		v.put("nick", "妈妈");
		v.put("mobile", "13900000001");
		db.insert(SqliteHelper.TB_QQHM, null, v);
		lock.findViewById(R.id.dialphone).performClick();
		PhoneShowActivity phones = Robolectric.buildActivity(PhoneShowActivity.class, shadowOf(lock).getNextStartedActivity()).setup().get();
		ListView list = (ListView) ((ViewGroup) phones.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(5, list.getCount());
		assertEquals("13900000001", list.getItemAtPosition(0));
		assertEquals("110", list.getItemAtPosition(1));
	}

	@Test
	public void onlyAPeriodOfTheTypeThatHoldsNowCounts() {
		period("3", "0000", "0000");
		period("1", "0000", "2400");
		assertFalse(YJSKControl.hasYJSKTime(app, "3"));
		assertTrue(YJSKControl.hasYJSKTime(app, "1"));
	}
}
