package com.beltatix.care.babycare.systemset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.beltatix.care.R;
import com.beltatix.care.babycare.model.MobileInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The GA366 watch: contacts, alarm clocks, alarm switches and scene profiles. */
public class GA366Test extends SettingTest {

	@Before
	public void ga366() {
		login("13800000011", "1", "11", "36", "40", "41", "6002");
	}

	@Test
	public void contactIsAddedWithItsRelationThenDeleted() throws Exception {
		ContactListActivity list = open(R.id.layout_mobileset, ContactListActivity.class);
		ListView lv = list.findViewById(R.id.listview);
		assertEquals(1, lv.getAdapter().getCount());
		list.findViewById(R.id.img_save).performClick();
		SelectRelationActivity rel = started(list, SelectRelationActivity.class);
		GridView grid = rel.findViewById(R.id.gridview);
		grid.performItemClick(null, 2, 2);
		assertEquals("已经存在该联系人了!", ShadowToast.getTextOfLatestToast());
		grid.performItemClick(null, 3, 3);
		AddContactActivity add = started(rel, AddContactActivity.class);
		assertEquals("妈妈", text(add, R.id.et_nickname));
		type(add, R.id.et_phonenum, "13900000001");
		assertEquals("已经存在该号码了!", click(add, R.id.save));
		type(add, R.id.et_phonenum, "13611112222");
		assertEquals("添加完成", click(add, R.id.save));
		assertEquals("13900000001,爸爸;13611112222,妈妈;", data.phone("13800000011").get("contacts.2"));
		assertTrue(rel.isFinishing());
		assertEquals(2, lv.getAdapter().getCount());

		shadowOf(lv).populateItems();
		lv.getChildAt(0).findViewById(R.id.iv_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		waitUntil(() -> MobileInfo.ContactList.size() == 1);
		assertEquals("13611112222,妈妈;", data.phone("13800000011").get("contacts.2"));
		assertEquals("妈妈", MobileInfo.ContactList.get(0).get("nickName"));
	}

	@Test
	public void alarmClocksAreSetReadBackAndMayNotCoincide() throws Exception {
		AlarmManagerActivity m = open(R.id.layout_alarmclock, AlarmManagerActivity.class);
		setAlarm(m, R.id.tv_time1, 7, 30, R.id.week1, R.id.week3);
		setAlarm(m, R.id.tv_time2, 7, 30, R.id.week3);
		assertEquals("07:30 星期一三", text(m, R.id.tv_time1));
		((CheckBox) m.findViewById(R.id.cb1)).setChecked(true);
		assertEquals("设置的时间存在交叉，请重新设置！", click(m, R.id.save));
		setAlarm(m, R.id.tv_time2, 21, 0, R.id.week3);
		assertEquals("设置完成", click(m, R.id.save));
		assertEquals("1|0730|13|0|2100|3|0|-1|-1", fields("alarm", 9));
		AlarmManagerActivity again = open(R.id.layout_alarmclock, AlarmManagerActivity.class);
		assertEquals("21:00 星期三", text(again, R.id.tv_time2));
		assertTrue(((CheckBox) again.findViewById(R.id.cb1)).isChecked());
	}

	private void setAlarm(AlarmManagerActivity m, int row, int hour, int minute, int... days) {
		m.findViewById(row).performClick();
		SelectAlarmTimeActivity s = started(m, SelectAlarmTimeActivity.class);
		pickTime(s.findViewById(R.id.tv_starttime), hour, minute);
		for (int d : days)
			((CheckBox) s.findViewById(d)).setChecked(true);
		s.findViewById(R.id.save).performClick();
		shadowOf(m).receiveResult(s.getIntent(), Activity.RESULT_OK, shadowOf(s).getResultIntent());
	}

	@Test
	public void fallAlarmSwitchIsSaved() throws Exception {
		AlarmSetActivity a = open(R.id.layout_alarmset, AlarmSetActivity.class);
		assertEquals("设置完成", click(a, R.id.checkbox));
		assertEquals("1", data.phone("13800000011").get("alarmSwitch.1"));
		assertTrue(MobileInfo.fallSwitch);
	}

	@Test
	public void profilePeriodIsEditedAndSaved() throws Exception {
		ProfilesActivity p = open(R.id.layout_messageforbid, ProfilesActivity.class);
		p.findViewById(R.id.tv_time1).performClick();
		UpdateProfileActivity u = started(p, UpdateProfileActivity.class);
		pickTime(u.findViewById(R.id.tv_starttime), 12, 0);
		pickTime(u.findViewById(R.id.tv_endtime), 8, 0);
		assertEquals("终止时间需大于起始时间！", click(u, R.id.save));
		pickTime(u.findViewById(R.id.tv_starttime), 8, 0);
		pickTime(u.findViewById(R.id.tv_endtime), 12, 0);
		assertEquals("请选择星期", click(u, R.id.save));
		((CheckBox) u.findViewById(R.id.week1)).setChecked(true);
		((CheckBox) u.findViewById(R.id.week5)).setChecked(true);
		u.findViewById(R.id.rb3).performClick();
		u.findViewById(R.id.save).performClick();
		shadowOf(p).receiveResult(u.getIntent(), Activity.RESULT_OK, shadowOf(u).getResultIntent());
		assertEquals("震动", text(p, R.id.tv_profiles1));
		((CheckBox) p.findViewById(R.id.cb1)).setChecked(true);
		assertEquals("设置完成", click(p, R.id.save));
		assertEquals("1|0800|1200|15|2", fields("profile", 5));
		assertEquals("08:00-12:00 星期一五", text(open(R.id.layout_messageforbid, ProfilesActivity.class), R.id.tv_time1));
	}

	private <T extends Activity> T started(Activity from, Class<T> screen) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(screen, i).setup().get();
	}

	private String fields(String field, int n) {
		String s = data.phone("13800000011").get(field + ".1");
		for (int i = 2; i <= n; i++)
			s += "|" + data.phone("13800000011").get(field + "." + i);
		return s;
	}
}
