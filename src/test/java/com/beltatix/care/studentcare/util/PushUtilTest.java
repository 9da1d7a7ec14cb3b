package com.beltatix.care.studentcare.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.beltatix.care.studentcare.groupadmin.AccountTemInfo;
import com.beltatix.care.studentcare.misandroid.activity.QuerySuperviseActivity;
import com.beltatix.care.studentcare.model.StudentList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushUtilTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private List<String> broadcasts() {
		List<String> actions = new ArrayList<String>();
		for (Intent i : shadowOf(app).getBroadcastIntents())
			actions.add(i.getAction());
		return actions;
	}

	@Test
	public void aSupervisionRequestPushedToAParentOpensTheQuestion() throws Exception {
		Constants.USER_TYPE = "2";
		app.sendBroadcast(new Intent("org.androidpn.client.SHOW_NOTIFICATION").putExtra("NOTIFICATION_TITLE", "5010")
				.putExtra("NOTIFICATION_MESSAGE", "<13900000001|13800000001|1|a1|1|王老师>"));
		Intent[] next = new Intent[1];
		com.beltatix.care.ServerTest.waitUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(QuerySuperviseActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals("13800000001|1|13900000001|王老师", AccountTemInfo.stuMobile + "|" + AccountTemInfo.groupId + "|"
				+ AccountTemInfo.manageMobile + "|" + AccountTemInfo.manageNick);
	}

	@Test
	public void eachKindIsStoredOrAnnouncedOnlyForThisPhone() {
		String me = Util.getDeviceId(app);
		StudentList.phone_s_add = "13800000001";
		Constants.USER_TYPE = "1";
		PushUtil.parseInfo("2081", "<x|other|0|1|2|3|4|1>", app);
		PushUtil.parseInfo("2081", "<x|" + me + "|0|13900000001|13900000002|13900000003|13900000004|1>", app);
		PushUtil.parseInfo("2003", "<x|13800000001|0|0|1>", app);
		PushUtil.parseInfo("6010", "<13900000001|13800000001|1|a1|1|王老师|1|0>", app);
		PushUtil.parseInfo("5010", "<13900000001|13800000001|1|a1|1|王老师>", app);
		SharedPreferences p = app.getSharedPreferences("sp_relativePhone_key" + StudentList.phone_s0, Context.MODE_PRIVATE);
		assertEquals("13900000001", p.getString("relativePhone_key1" + StudentList.phone_s0, null));
		assertEquals("13900000004", p.getString("relativePhone_key4" + StudentList.phone_s0, null));
		assertEquals("[title.no.2081, title.no.2003, title.no.4012]", broadcasts().toString());
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
