package com.selmemex.max.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.beltatix.care.R;
import com.selmemex.max.been.HistoryHour;
import com.selmemex.max.database.DatabaseProvider;
import com.selmemex.max.helper.CalendarHelper;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends BandTest {

	@Test
	public void findsBindsAndReconnectsTheBand() throws Exception {
		MainActivity activity = start();
		click(activity, R.id.text_settings);
		click(activity, R.id.button_bluetooth_switch);
		waitUntil(band::advertise);
		waitUntil(() -> prefs.getString("KEY_DEVICE_ADDRESS", null) != null);
		assertEquals(band.address, prefs.getString("KEY_DEVICE_ADDRESS", null));
		assertEquals("84123456", prefs.getString("KEY_DEVICE_ID", null));
		waitUntil(() -> "84123456".equals(text("FRAGMENT_SETTINGS", R.id.text_device_id)));

		main.pause().stop().destroy();
		start();
		waitUntil(band::advertise);
		waitUntil(band::isConnected);
	}

	@Test
	public void syncShowsTodaysProgressAndStoresItByHour() throws Exception {
		band.walk(0, 8, 1200);
		band.walk(0, 9, 800);
		band.sleep(0, 2, 40);
		band.walk(1, 18, 3000);
		startConnected();
		waitUntil(() -> "2000".equals(text("FRAGMENT_PROGRESS", R.id.text_value_steps)));
		assertEquals("1h", text("FRAGMENT_PROGRESS", R.id.text_value_sleep));
		assertEquals("78", text("FRAGMENT_PROGRESS", R.id.text_value_burn));

		Calendar[] days = CalendarHelper.getLastWeekToTomorrow(CalendarHelper.getToday());
		List<HistoryHour> stored = DatabaseProvider.queryHistoryHour(app, 1, days[0], days[1]);
		assertEquals(48, stored.size());
		assertEquals(3000, stored.get(18).getStep());
		assertEquals(40, stored.get(24 + 2).getSleepGrade());
		assertEquals(1200, stored.get(24 + 8).getStep());
	}

	@Test
	public void bandSettingsNeedTheBandConnected() {
		prefs.edit().putBoolean("KEY_IS_NEW_START_UP", false).commit();
		start();
		click(main.get(), R.id.radio_settings);
		click("FRAGMENT_SETTINGS", R.id.layout_lost_mode);
		assertEquals("请先连接手环", ShadowToast.getTextOfLatestToast());
		click("FRAGMENT_SETTINGS", R.id.layout_camera);
		assertNull(shadowOf(main.get()).getNextStartedActivity());
	}
}
