package com.selmemex.max.main.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.beltatix.care.R;
import com.beltatix.care.babycare.view.wheel.widget.views.WheelView;
import com.selmemex.max.been.Alarm;
import com.selmemex.max.been.Profile;
import com.selmemex.max.database.DatabaseProvider;
import com.selmemex.max.helper.SpHelper;
import com.selmemex.max.main.BandTest;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Each setting the user changes is written to the band and stored. */
public class SettingsTest extends BandTest {

	private static final String SETTINGS = "FRAGMENT_SETTINGS";

	@Before
	public void openSettings() throws Exception {
		startConnected();
		click(main.get(), R.id.radio_settings);
	}

	private byte[] head(int command, int length) {
		return Arrays.copyOf(band.last(command), length);
	}

	@Test
	public void profile() {
		String profile = "FRAGMENT_SETTINGS_PROFILE";
		click(SETTINGS, R.id.layout_profile);
		((EditText) view(profile, R.id.edit_height)).setText("180");
		((EditText) view(profile, R.id.edit_weight)).setText("72");
		click(profile, R.id.layout_language);
		((WheelView) view(profile, R.id.wheel_wheel)).setCurrentItem(1);
		click(profile, R.id.button_one_wheel_commit);
		click(profile, R.id.button_save);

		assertArrayEquals(new byte[] { 0x0C, (byte) 180, 72, 1 }, head(0x0C, 4));
		Profile stored = DatabaseProvider.queryProfile(app, "NAME");
		assertEquals(180, stored.getHeight(), 0);
		assertEquals(72, stored.getWeight(), 0);
		assertEquals("中文", stored.getLanguage());
	}

	@Test
	public void goal() {
		String goal = "FRAGMENT_SETTINGS_GOAL";
		click(SETTINGS, R.id.layout_goal);
		((EditText) view(goal, R.id.edit_goal_step)).setText("0");
		click(goal, R.id.button_save);
		assertEquals("保存失败：目标不正确", ShadowToast.getTextOfLatestToast());
		assertNull(band.last(0x0B));

		((EditText) view(goal, R.id.edit_goal_step)).setText("8000");
		click(goal, R.id.button_save);
		assertArrayEquals(new byte[] { 0x0B, 1, 0x1F, 0x40 }, head(0x0B, 4));
		assertEquals(8000, DatabaseProvider.queryGoal(app, 1).getStep());
		assertEquals(400, DatabaseProvider.queryGoal(app, 1).getBurn(), 0);
	}

	@Test
	public void alarm() {
		String alarm = "FRAGMENT_SETTINGS_ALARM";
		click(SETTINGS, R.id.layout_alarm);
		click(alarm, R.id.button_alarm_switch);
		click(alarm, R.id.button_mon);
		click(alarm, R.id.text_time);
		((WheelView) view(alarm, R.id.wheel_hour)).setCurrentItem(7);
		((WheelView) view(alarm, R.id.wheel_minute)).setCurrentItem(30);
		click(alarm, R.id.button_two_wheel_commit);
		click(alarm, R.id.button_save);

		assertArrayEquals(new byte[] { 0x03, 7, 30, 1 }, head(0x03, 4));
		Alarm stored = DatabaseProvider.queryAlarm(app, 1);
		assertEquals(7, stored.getHour());
		assertEquals(30, stored.getMinute());
		assertEquals(0, stored.getMonday());
	}

	@Test
	public void callReminder() {
		String remind = "FRAGMENT_SETTINGS_REMIND_FUNCTION";
		click(SETTINGS, R.id.layout_remind_function);
		click(remind, R.id.button_call_switch);
		click(remind, R.id.button_save);
		assertEquals(0, DatabaseProvider.queryRemind(app, 1).getCallRemindState());

		TelephonyManager phone = app.getSystemService(TelephonyManager.class);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "+86 138-0000-0001");
		assertEquals("0x20 0 11 13800000001", describe(band.last(0x20)));
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, "");
		assertArrayEquals(new byte[] { 0x20, 1 }, head(0x20, 2));
	}

	private static String describe(byte[] call) {
		return "0x20 " + call[1] + " " + call[2] + " " + new String(call, 3, call[2]);
	}

	@Test
	public void lostModeMakesTheBandAlarmWhenFarAway() throws Exception {
		String lostMode = "FRAGMENT_SETTINGS_LOST_MODE";
		click(SETTINGS, R.id.layout_lost_mode);
		click(lostMode, R.id.button_switch_band);
		assertTrue(prefs.getBoolean("KEY_LOST_MODE_BAND", false));

		band.at(-100);
		waitUntil(() -> band.last(0x23) != null && band.last(0x23)[1] == 2);
		assertEquals("10米以外", text(lostMode, R.id.text_distance));
	}

	@Test
	public void screenTouchVibrationAndVersionOfAnSH07Band() {
		click(SETTINGS, R.id.layout_hv);
		click("FRAGMENT_SETTINGS_HV", R.id.button_switch);
		click("FRAGMENT_SETTINGS_HV", R.id.button_save);
		assertEquals(1, band.last(0x52)[2]);
		assertTrue(SpHelper.isVertical(app));

		String touch = "FRAGMENT_SETTINGS_TOUCH_VIBRATION";
		click(SETTINGS, R.id.layout_touch_vibration);
		click(touch, R.id.button_switch);
		((WheelView) view(touch, R.id.wheel_wheel)).setCurrentItem(2);
		click(touch, R.id.button_save);
		assertEquals(3, band.last(0x54)[2]);
		assertEquals(3, SpHelper.getTouchVibrationTime(app));

		click(SETTINGS, R.id.layout_about_us);
		assertEquals("SH07_V1.2", text("FRAGMENT_SETTINGS_ABOUT_US", R.id.text_version_watch));
	}

	@Test
	public void otherBandsDoNotSupportScreenAndTouchVibration() {
		prefs.edit().putString("KEY_VERSION_WATCH", "SH05_V1.0").commit();
		click(SETTINGS, R.id.layout_touch_vibration);
		assertEquals("手环不支持此功能", ShadowToast.getTextOfLatestToast());
		assertNull(main.get().getFragmentManager().findFragmentByTag("FRAGMENT_SETTINGS_TOUCH_VIBRATION"));
	}

	@Test
	public void unbindingForgetsTheBand() {
		click(SETTINGS, R.id.image_unbound);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(prefs.getString("KEY_DEVICE_ADDRESS", null));
		assertNull(prefs.getString("KEY_DEVICE_ID", null));
		assertFalse(band.isConnected());
		assertEquals("已解除绑定", ShadowToast.getTextOfLatestToast());
	}
}
